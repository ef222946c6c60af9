/*
 * A home-screen card that offers a one-tap location diary for the city of a saved geo point, with
 * publish and delete icons. setQuickDiaryNode either fills the title and city text or hides the
 * card when there is no node or no geo. The icons forward the current node to an
 * OnQuickLocationListener. The static helpers store the node as JSON in the "quick_diary"
 * preferences under KEY_QUICK_LOCATION and read it back. Skin backgrounds are applied at creation
 * and again through changeSkin.
 */
package calnofen.xiaoxiaotu.com.advance.view.home;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

import net.calvovel.userbehaviorsdk.tool.SharePreferencesHelper;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.diary.model.QuickDiaryNode;
import calnofen.xiaoxiaotu.com.advance.util.other.LocationCityUtil;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;

public class HomeQuickLocationView extends LinearLayout {

    public static final String KEY_QUICK_LOCATION = "quick_location";

    private QuickDiaryNode quickDiaryNode;
    private LinearLayout contentLayout;
    private TextView titleText;
    private TextView locationText;
    private ImageView logoImage;
    private ImageView publishImage;
    private ImageView deleteImage;
    private LayoutInflater inflater;
    private SkinResourceUtil skinUtil;
    /**
     * Maps each skinned view to its resource name. changeSkin walks this same map again after a
     * day/night switch.
     */
    private Map<Object, String> skinMap = new HashMap<>();

    /**
     * May be null. In that case the publish and delete taps do nothing.
     */
    private OnQuickLocationListener listener;

    private int width;
    private int height;

    public HomeQuickLocationView(Context context) {
        super(context);
        initViews();
    }

    public HomeQuickLocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public HomeQuickLocationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        skinUtil = new SkinResourceUtil(getContext());
        inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.view_home_quick_location, this);

        contentLayout = (LinearLayout) view.findViewById(R.id.layoutContent);
        titleText = (TextView) view.findViewById(R.id.tvLocationTitle);
        logoImage = (ImageView) view.findViewById(R.id.ivLocationLogo);
        locationText = (TextView) view.findViewById(R.id.tvLocation);
        publishImage = (ImageView) view.findViewById(R.id.ivQuickLocation);
        deleteImage = (ImageView) view.findViewById(R.id.ivLocationDelete);

        skinMap.put(contentLayout, "home_shadow_bg_selector");
        skinUtil.changeSkin(skinMap);
    }

    public void setQuickDiaryNode(QuickDiaryNode node) {
        this.quickDiaryNode = node;
        // A node without a geo is treated like no node at all, and the whole card is set GONE.
        if (this.quickDiaryNode != null && this.quickDiaryNode.getGeo() != null) {
            bindData();
        } else {
            setVisibility(GONE);
        }
    }

    private void bindData() {
        // The first element returned by getCityCode for the node's geo is used both in the
        // formatted title tip and as the plain location text.
        String str = String.format(getContext().getResources().getString(R.string.diary_lbs_title_tip), LocationCityUtil.getCityCode(quickDiaryNode.getGeo())[0]);
        titleText.setText(str);
        locationText.setText(LocationCityUtil.getCityCode(quickDiaryNode.getGeo())[0]);
        // The click handlers read the quickDiaryNode field when the tap happens, so they pass
        // whichever node was set last.
        publishImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.publishLBSDiary(quickDiaryNode);
                }
            }
        });
        deleteImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.deleteQuickLocation(quickDiaryNode);
                }
            }
        });
    }

    public void setOnQuickLocationListener(OnQuickLocationListener listener) {
        this.listener = listener;
    }

    /**
     * Returns null when nothing is stored, when the stored string is empty or when JSON parsing
     * fails. Exceptions are printed and never thrown to the caller.
     */
    public static QuickDiaryNode getQuickDiaryNodeFromSP(Context context) {
        QuickDiaryNode quickDiaryNode = null;
        try {
            SharePreferencesHelper mSPHelper = new SharePreferencesHelper(context, "quick_diary");
            String node = mSPHelper.getPrefString(KEY_QUICK_LOCATION, "");

            if (!TextUtils.isEmpty(node)) {
                try {
                    quickDiaryNode = JSON.parseObject(node, QuickDiaryNode.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return quickDiaryNode;
    }

    public static void setQuickDiaryNodeToSP(Context context, QuickDiaryNode node) {
        SharePreferencesHelper mSPHelper = new SharePreferencesHelper(context, "quick_diary");
        // A null node, or a node without a geo, is saved as an empty string, which
        // getQuickDiaryNodeFromSP reads back as null.
        if (node != null && node.getGeo() != null) {
            mSPHelper.setPrefString(KEY_QUICK_LOCATION, JSON.toJSONString(node));
        } else {
            mSPHelper.setPrefString(KEY_QUICK_LOCATION, "");
        }
    }

    /**
     * The day/night state is refreshed first, so the skin names in skinMap resolve to the current
     * mode's resources.
     */
    public void changeSkin() {
        skinUtil.updateDayNight();
        skinUtil.changeSkin(skinMap);
    }

    public interface OnQuickLocationListener {
        public void publishLBSDiary(QuickDiaryNode node);

        public void deleteQuickLocation(QuickDiaryNode node);
    }

}
