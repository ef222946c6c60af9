/*
 * Shows a list of announcements in a RecyclerView, each row with a title, optional smiley content,
 * a formatted time, the author's round portrait and ability badge, and an optional banner image.
 * The caller hands in the list through setParams. The adapter keeps that reference and reads it on
 * every bind and click, so the caller must notify the adapter after changing it. One banner size
 * is computed in the constructor from the screen width and applied to each new holder's image
 * view. Tapping a row opens the announcement's action link.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.adapter.snsadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.HashMap;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.AnnounceBean;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.AuthorBean;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.AnnounceDataNode;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.smiley.SmileyTextView;

public class AnnounceAdapter extends RecyclerView.Adapter<AnnounceAdapter.AnnounceViewHolder> {

    private Context context;
    private SkinResourceUtil skinResourceUtil;
    /**
     * Maps each row's root layout to a skin key. It gains one entry per created holder, and the
     * whole map is passed to changeSkin each time.
     */
    private HashMap<Object, String> skinTags = new HashMap<>();
    private ImageSize imageSize;
    private List<AnnounceBean> announces;

    public AnnounceAdapter(Context context) {
        this.context = context;
        skinResourceUtil = new SkinResourceUtil(context);
        // Banner width is the screen width less a 32 dp margin, and height keeps a 640:280 ratio.
        // For example, a 1080 px screen with a 96 px margin gives 984 x 430, since 984 * 280 / 640
        // is 430.5 and the int cast drops the fraction.
        int imageWidth = ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 32);
        int imageHeight = (int) (imageWidth * 280 / 640.0f);
        imageSize = new ImageSize(imageWidth, imageHeight);
    }

    /**
     * Stores the list reference as given, without copying it or sending a change notice, so the
     * caller must notify the adapter itself.
     */
    public void setParams(List<AnnounceBean> announces) {
        this.announces = announces;
    }

    @Override
    public AnnounceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.sns_announce_list_item, parent, false);
        AnnounceViewHolder holder = new AnnounceViewHolder(view);
        // Each new holder adds its root to the shared map and the whole map is reskinned, so rows
        // created earlier get the skin applied again.
        skinTags.put(holder.rootLayout, "rectangle_singel_selector");
        skinResourceUtil.changeSkin(skinTags);
        return holder;
    }

    @Override
    public void onBindViewHolder(AnnounceViewHolder holder, int position) {
        AnnounceBean bean = announces.get(position);
        AnnounceDataNode data = bean.getData();
        // Title and content are set only when the data node exists. Empty content hides the
        // content view rather than leaving a blank gap.
        if (data != null) {
            String title = data.getTitle();
            holder.titleView.setText(title);
            if (!ActivityLib.isEmpty(data.getContent())) {
                holder.contentView.setVisibility(View.VISIBLE);
                holder.contentView.setSmileyText(data.getContent());
            } else {
                holder.contentView.setVisibility(View.GONE);
            }
        }

        // The time is formatted for every row, whether or not the data node is present.
        holder.timeView.setText(CalendarUtil.getDateFormat(bean.getTime()));

        AuthorBean user = bean.getUser();
        // Portrait and ability badge are drawn only when the author is present.
        if (user != null) {
            GlideImageLoader.create(holder.portraitView).loadCirclePortrait(user.getAvatar());
            UserUtil.setAbilityImage(holder.abilityView, user.getAbility_level(), user.getVerified(), user.getIs_ability());
        }

        // The banner shows only when the data node has a non-empty image. Otherwise the view is
        // GONE so the row collapses around the text.
        if (data != null && !ActivityLib.isEmpty(data.getImage())) {
            holder.announceImageView.setVisibility(View.VISIBLE);
            GlideImageLoader.create(holder.announceImageView).loadImage(data.getImage());
        } else {
            holder.announceImageView.setVisibility(View.GONE);
        }
    }

    @Override
    public long getItemId(int position) {
        // Item ids are just positions, so an item's id changes when rows shift.
        return position;
    }

    @Override
    public int getItemCount() {
        // A list never set counts as empty, so no rows appear before setParams.
        return announces == null ? 0 : announces.size();
    }

    class AnnounceViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rootLayout;
        ImageView portraitView;
        ImageView abilityView;
        TextView titleView;
        TextView timeView;
        SmileyTextView contentView;
        ImageView announceImageView;

        public AnnounceViewHolder(View view) {
            super(view);

            rootLayout = (RelativeLayout) view.findViewById(R.id.rlAnnounce);
            portraitView = (ImageView) view.findViewById(R.id.ivPortrait);
            abilityView = (ImageView) view.findViewById(R.id.ivAbility);
            titleView = (TextView) view.findViewById(R.id.tvTitle);
            timeView = (TextView) view.findViewById(R.id.tvTime);
            contentView = (SmileyTextView) view.findViewById(R.id.tvContent);
            announceImageView = (ImageView) view.findViewById(R.id.ivAnnounce);
            // Applies the banner size computed in the constructor, passing height before width.
            XxtBitmapUtil.setViewLay(announceImageView, imageSize.getHeight(), imageSize.getWidth());

            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Subtracts one from the layout position, so the list is indexed as though one
                    // row sits above the first announcement. The tap then follows the data node's
                    // action string, skipping null beans, null data and empty actions.
                    AnnounceBean bean = announces.get(getLayoutPosition() - 1);
                    if (bean != null) {
                        AnnounceDataNode data = bean.getData();

                        if (data != null) {
                            String action = data.getAction();
                            if (!ActivityLib.isEmpty(action)) {
                                ActionUtil.stepToWhere(context, action, "");
                            }
                        }
                    }
                }
            });
        }
    }
}
