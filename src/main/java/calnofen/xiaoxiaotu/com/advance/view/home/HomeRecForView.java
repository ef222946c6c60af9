/*
 * Builds a home-feed card from a list of recommended items and shows the first one to three of
 * them in fixed slots. The constructors inflate the layout into this view and cache every child
 * view. setMainNode stores the incoming data and calls bindData. bindData sets the title, picks
 * which slots are visible from the list size, and fills each slot with its image, text, author,
 * verified badge, original mark and tap handlers. Slot taps and badge taps read their target from
 * the view's tag, which is set during binding.
 */
package calnofen.xiaoxiaotu.com.advance.view.home;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.RecommendBean;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.RecommendNode;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.RecommendUserNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MainNode;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.view.image.RoundCornerImageView;

/**
 * Home-feed card that shows up to three recommended items in fixed slots. Each filled slot sets
 * its own verified badge and original mark.
 */
public class HomeRecForView extends RelativeLayout implements OnClickListener {

    private TextView title;
    private ImageView arrowDown;

    private Context context;
    private int displayMode;

    /**
     * Data from the last setMainNode call with a non-null node: beans decides which slots are
     * filled, and recommendNode supplies the header title.
     */
    private RecommendNode recommendNode;
    private MainNode mainNode;
    private List<RecommendBean> beans;

    int index;
    /**
     * Half the screen height in pixels, recomputed by each bindData that gets past the empty-list
     * check; it stays 0 until then, and onClick compares the arrow's screen position with it.
     */
    private int screenHalfHeight;

    private LinearLayout contentLay;
    private RelativeLayout planLay1;
    private RoundCornerImageView image1;
    private RelativeLayout itemLay1;
    private TextView content1;
    private ImageView iv1;
    private TextView author1;
    private ImageView planStatus1;
    private RelativeLayout planLay2;
    private View divider;
    private RoundCornerImageView image2;
    private RelativeLayout itemLay2;
    private TextView content2;
    private ImageView iv2;
    private TextView author2;
    private ImageView planStatus2;
    private RelativeLayout planLay3;
    private View separator;
    private RoundCornerImageView image3;
    private RelativeLayout itemLay3;
    private TextView content3;
    private ImageView iv3;
    private TextView author3;
    /**
     * Looked up by the same id as contentLay, so both fields point to one layout; this view is its
     * click listener.
     */
    public LinearLayout homeRecForContentLay;
    private ImageView originalStatus;
    private ImageView originalStatus2;
    private ImageView originalStatus3;
    private RelativeLayout verifiedLay;

    /**
     * Code-created instances pass null attributes and style 0 down the same constructor chain, so
     * every path ends in initViews.
     */
    public HomeRecForView(Context context) {
        this(context, null);
    }

    public HomeRecForView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeRecForView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stored before initViews because inflation uses it, as do the later string, screen-size
        // and navigation calls.
        this.context = context;
        initViews();
    }

    /**
     * With a null node nothing is stored and the card keeps its previous content; otherwise every
     * argument replaces the stored one and bindData redraws. recommendNode needs a header whenever
     * beans is non-empty, because bindData reads the header title without a null check.
     */
    public void setMainNode(MainNode node, RecommendNode recommendNode, List<RecommendBean> beans, int displayMode, int index) {
        if (null != node) {
            this.index = index;
            this.displayMode = displayMode;
            this.beans=beans;
            this.recommendNode = recommendNode;
            this.mainNode = node;
            bindData();
        }
    }

    private void initViews() {
        // Inflating with this as root attaches the layout as children of this view and returns
        // this view itself, so view.findViewById and findViewById search the same tree.
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.home_rec_for_view, this);
        title = (TextView) view.findViewById(R.id.home_title);
        arrowDown = (ImageView) findViewById(R.id.home_item_arrow_down);
        // The arrow and the content layout share this view as listener; onClick tells them apart
        // by id.
        arrowDown.setOnClickListener(this);
        contentLay = (LinearLayout) findViewById(R.id.homeRecForContentLay);

        // Each slot n has a tappable container planLayn, a cover image, a title, a verified icon
        // and an author; an id missing from home_rec_for_view leaves its field null, and the first
        // call on it throws.
        planLay1 = (RelativeLayout) findViewById(R.id.homePlanLay1);
        image1 = (RoundCornerImageView) findViewById(R.id.homeRecForImage1);
        itemLay1 = (RelativeLayout)findViewById(R.id.homeRecForItemLay);
        content1 = (TextView)findViewById(R.id.homeRecForContent1);
        iv1 = (ImageView)findViewById(R.id.homeRecForIv);
        author1 = (TextView)findViewById(R.id.homeRecForAutor1);
        planStatus1 = (ImageView) findViewById(R.id.homePlanStatus);
        planLay2 = (RelativeLayout) findViewById(R.id.homePlanLay2);
        image2 = (RoundCornerImageView) findViewById(R.id.homeRecForImage2);
        itemLay2 = (RelativeLayout)findViewById(R.id.homeRecForItemLay2);
        content2 = (TextView)findViewById(R.id.homeRecForContent2);
        iv2 = (ImageView)findViewById(R.id.homeRecForIv2);
        author2 = (TextView)findViewById(R.id.homeRecForAutor2);
        planStatus2 = (ImageView) findViewById(R.id.homePlanStatus2);
        planLay3 = (RelativeLayout) findViewById(R.id.homePlanLay3);
        image3 = (RoundCornerImageView) findViewById(R.id.homeRecForImage3);
        itemLay3 = (RelativeLayout)findViewById(R.id.homeRecForItemLay3);
        content3 = (TextView)findViewById(R.id.homeRecForContent3);
        iv3 = (ImageView)findViewById(R.id.homeRecForIv3);
        author3 = (TextView)findViewById(R.id.homeRecForAutor3);
        originalStatus = (ImageView) findViewById(R.id.homeRecForOriginalStatus);
        originalStatus2 = (ImageView) findViewById(R.id.homeRecForOriginalStatus2);
        originalStatus3 = (ImageView) findViewById(R.id.homeRecForOriginalStatus3);
        homeRecForContentLay = (LinearLayout) findViewById(R.id.homeRecForContentLay);
        homeRecForContentLay.setOnClickListener(this);
        verifiedLay = (RelativeLayout) findViewById(R.id.verifiedRl);
    }

    private void bindData() {

        // A null or empty list returns before any view is touched, so the card keeps whatever the
        // previous bind showed.
        if(beans==null){
            return ;
        }
        if(beans.size()==0){
            return;
        }

        // A null or empty header title falls back to the rec_for_you string resource, because
        // TextUtils.isEmpty counts null as empty.
        title.setText(TextUtils.isEmpty(recommendNode.getHeader().getTitle()) ? context.getString(R.string.rec_for_you) : recommendNode.getHeader().getTitle());
        screenHalfHeight = ScreenUtils.getScreenHeight(context) / 2;

        // A displayMode of 1 hides the expand arrow; any other value, including 0, shows it.
        if (1 == displayMode) {
            arrowDown.setVisibility(View.GONE);
        } else {
            arrowDown.setVisibility(View.VISIBLE);
        }

        // Beans and users for slots the size switch does not reach stay null, and the null checks
        // below then skip those slots.
        RecommendBean bean1=null,bean2=null,bean3=null;
        RecommendUserNode user1=null,user2=null,user3=null;

        // Slot 1 is always read. Slot 2 is read from a size of 2, slot 3 from a size of 3.
        bean1 = beans.get(0);
        user1 = bean1.getUser();

        // With more than three beans the first three are shown.
        switch (beans.size()){
            // Example: a list of one bean hides slots 2 and 3 and leaves bean2 and bean3 null.
            case 1:

                planLay2.setVisibility(View.GONE);
                planLay3.setVisibility(View.GONE);
                break;
            case 2:
                bean2 = beans.get(1);
                user2 = bean2.getUser();
                planLay2.setVisibility(View.VISIBLE);
                planLay3.setVisibility(View.GONE);
                break;
            // Every size of three or more lands here, so indexes 1 and 2 are always in range.
            default:
                bean2 = beans.get(1);
                bean3 = beans.get(2);
                user2 = bean2.getUser();
                user3 = bean3.getUser();
                planLay2.setVisibility(View.VISIBLE);
                planLay3.setVisibility(View.VISIBLE);
                break;
        }

        // A slot is filled only when both its bean and its user are present; otherwise none of its
        // views are changed.
        if(bean1!=null&&user1!=null) {
            GlideImageLoader.create(image1).loadImage(bean1.getImage());
            content1.setText(bean1.getTitle());
            // The bean is kept in the tag, so the click handler reads the item from the most
            // recent bind.
            planLay1.setTag(bean1);
            planLay1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the tap under home_recommend_1, then passes the bean's action to
                    // ActionUtil with an empty third argument for navigation.
                    PinkClickEvent.onEvent(context, "home_recommend_1");
                    RecommendBean node = (RecommendBean) v.getTag();
                    ActionUtil.stepToWhere(context, node.getAction(), "");
                }
            });
            // verifiedLay and originalStatus belong to slot 1; slots 2 and 3 use iv2/iv3 and
            // originalStatus2/3, so a badge tap opens the user of its own slot.
            // The author name is set for every user, so a rebind never leaves an earlier name.
            author1.setText(user1.getNickname());
            // is_verified is an int flag: exactly 1 shows the badge and installs its handler, and
            // any other value hides it.
            if (null != user1 && user1.getIs_verified() == 1) {
                verifiedLay.setTag(user1);
                verifiedLay.setVisibility(View.VISIBLE);
                verifiedLay.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RecommendUserNode userNode = (RecommendUserNode) v.getTag();
                        // Opens the profile for the uid stored in the badge's tag, which is the
                        // user from the latest bind.
                        UserUtil.goUserInfoActivity(context, userNode.getUid());
                    }
                });
            } else {
                verifiedLay.setVisibility(View.GONE);
            }
            // is_original is compared as a string; "1".equals is null-safe, so a missing value
            // hides the mark.
            if ("1".equals(bean1.getIs_original())) {
                originalStatus.setVisibility(View.VISIBLE);
            } else {
                originalStatus.setVisibility(View.GONE);
            }
        }
        // bean2 is non-null only for lists of two or more, so this block runs only when slot 2 was
        // made visible above.
        if(bean2!=null&&user2!=null) {
            GlideImageLoader.create(image2).loadImage(bean2.getImage());
            content2.setText(bean2.getTitle());
            planLay2.setTag(bean2);
            planLay2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Slot 2 reports under the same event name as slot 1, so the event alone does
                    // not tell the slots apart.
                    PinkClickEvent.onEvent(context, "home_recommend_1");
                    RecommendBean node = (RecommendBean) v.getTag();
                    ActionUtil.stepToWhere(context, node.getAction(), "");
                }
            });
            author2.setText(user2.getNickname());
            if (null != user2 && user2.getIs_verified() == 1) {
                iv2.setTag(user2);
                iv2.setVisibility(View.VISIBLE);
                iv2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RecommendUserNode userNode = (RecommendUserNode) v.getTag();
                        UserUtil.goUserInfoActivity(context, userNode.getUid());
                    }
                });
            } else {
                iv2.setVisibility(View.GONE);
            }
            if ("1".equals(bean2.getIs_original())) {
                originalStatus2.setVisibility(View.VISIBLE);
            } else {
                originalStatus2.setVisibility(View.GONE);
            }
        }
        // Reached only for lists of three or more, since bean3 is set only in the default branch.
        if(bean3!=null&&user3!=null) {
            GlideImageLoader.create(image3).loadImage(bean3.getImage());
            content3.setText(bean3.getTitle());
            planLay3.setTag(bean3);
            planLay3.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Slot 3 also reports under the slot-1 event name.
                    PinkClickEvent.onEvent(context, "home_recommend_1");
                    RecommendBean node = (RecommendBean) v.getTag();
                    ActionUtil.stepToWhere(context, node.getAction(), "");
                }
            });
            author3.setText(user3.getNickname());
            if (null != user3 && user3.getIs_verified() == 1) {
                iv3.setTag(user3);
                iv3.setVisibility(View.VISIBLE);
                iv3.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RecommendUserNode userNode = (RecommendUserNode) v.getTag();
                        UserUtil.goUserInfoActivity(context, userNode.getUid());
                    }
                });
            } else {
                iv3.setVisibility(View.GONE);
            }
            if ("1".equals(bean3.getIs_original())) {
                originalStatus3.setVisibility(View.VISIBLE);
            } else {
                originalStatus3.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Only the arrow has its own branch; clicks on homeRecForContentLay fall to the default
        // case.
        switch (v.getId()) {
            case R.id.home_item_arrow_down:

                final int[] location = new int[2];
                // getLocationOnScreen writes x to index 0 and y to index 1, so location[1] is the
                // arrow's top edge in screen pixels, compared with the half-height from the last
                // bind.
                v.getLocationOnScreen(location);
                if (location[1] > screenHalfHeight) {

                }
                break;
            default:
                break;
        }
    }

}
