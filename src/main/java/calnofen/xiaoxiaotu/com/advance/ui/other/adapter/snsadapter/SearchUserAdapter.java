/*
 * Lists user search results in a RecyclerView: each row shows a shortened nickname with the user
 * id, a VIP icon and nickname colour, the signature, a circular avatar and an identity badge. The
 * signed-in uid is read once at construction and compared on click. Tapping one's own row opens
 * the own-info page, and any other row opens that user's info page. Skin styling is applied
 * through a tag map that collects every created row layout. The badge code casts the context to
 * BaseActivity, so the adapter must be built with such an activity.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.adapter.snsadapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SearchUserInfoNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsUserNode;
import calnofen.xiaoxiaotu.com.advance.util.common.StringUtil;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;

/********************************************************************
 *
 *  搜索页-用户
 *
 ***********************************************************************/
public class SearchUserAdapter extends RecyclerView.Adapter<SearchUserAdapter.SearchUserViewHolder> {

    private ArrayList<SearchUserInfoNode> nodes;
    private Context context;
    private SkinResourceUtil skinUtil;
    /**
     * Maps each created row layout to its skin key; it grows by one entry per created holder and
     * is never cleared, so each changeSkin call re-applies every row seen so far.
     */
    private HashMap<Object, String> skinTags = new HashMap<>();
    /**
     * Snapshot of the signed-in uid at construction; later changes to the people node are not seen
     * by the click handler.
     */
    private int myUid;

    public SearchUserAdapter(Context context) {
        this.context = context;
        skinUtil = new SkinResourceUtil(this.context);
        myUid = MyPeopleNode.getPeopleNode().getUid();
    }

    /**
     * Stores the list by reference without notifying; getItemCount treats null as empty.
     */
    public void setList(ArrayList<SearchUserInfoNode> userList) {
        nodes = userList;
    }

    @Override
    public SearchUserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.sns_item_people_follow, parent, false);
        SearchUserViewHolder holder = new SearchUserViewHolder(view);

        // The new row is registered with its skin key before changeSkin runs, so the freshly
        // inflated layout gets the current skin.
        skinTags.put(holder.itemLayout, "rectangle_center_selector");
        skinUtil.changeSkin(skinTags);
        return holder;
    }

    @Override
    public void onBindViewHolder(SearchUserViewHolder holder, int position) {
        SearchUserInfoNode searchUserInfo = nodes.get(position);

        if (searchUserInfo != null) {
            SnsUserNode userNode = searchUserInfo.getSnsUserNode();

            if (userNode != null) {
                String nickName = userNode.getNickname();
                String signature = userNode.getSignature();

                // Nickname length is limited to 5 through StringUtil, then the localized id label
                // and the uid are appended in parentheses, giving name + "(" + label + uid + ")".
                nickName = StringUtil.getLimitString(nickName, 5);
                String nick = nickName + "(" + context.getString(R.string.sq_ui_id) + userNode.getUid() + ")";
                holder.nicknameView.setText(nick);

                // is_vip 0 hides the VIP icon and picks the night or day normal colour; 1 shows
                // the yearly or regular VIP icon with the VIP colour. Other values leave the
                // recycled row's icon and colour as they were.
                if (userNode.getIs_vip() == 0) {
                    holder.vipView.setVisibility(View.GONE);

                    if (skinUtil.isNight()) {
                        holder.nicknameView.setTextColor(ContextCompat.getColor(context, R.color.new_color1_night));
                    } else {
                        holder.nicknameView.setTextColor(ContextCompat.getColor(context, R.color.new_color1));
                    }

                } else if (1 == userNode.getIs_vip()) {
                    holder.vipView.setVisibility(View.VISIBLE);

                    if (userNode.getIs_year_vip() == 1) {
                        holder.vipView.setImageResource(R.drawable.timeline_svip_year_icon);
                    } else {
                        holder.vipView.setImageResource(R.drawable.info_svip);
                    }

                    holder.nicknameView.setTextColor(ContextCompat.getColor(context, R.color.color_vip));
                }

                // An empty signature shows a fixed placeholder string; otherwise the localized
                // label is prefixed to the signature.
                if (ActivityLib.isEmpty(signature)) {
                    holder.signView.setText(context.getString(R.string.sq_ui_sign_no));
                } else {
                    holder.signView.setText(context.getString(R.string.sq_ui_profile_sign) + signature);
                }

                GlideImageLoader.create(holder.portraitView).loadCirclePortrait(userNode.getAvatar());

                //身份标识
                if (userNode.getVerified() != 0) {
                    // A nonzero verified flag takes precedence and uses the fixed level 999; the
                    // ability branches below apply only to unverified users, and is_ability values
                    // other than 0 or 1 leave the recycled visibility unchanged.
                    holder.abilityView.setVisibility(View.VISIBLE);
                    ((BaseActivity) context).setAbilityImage(holder.abilityView, 999);
                } else if (userNode.getIs_ability() == 0) {
                    holder.abilityView.setVisibility(View.GONE);
                } else if (1 == userNode.getIs_ability()) {
                    holder.abilityView.setVisibility(View.VISIBLE);
                    ((BaseActivity) context).setAbilityImage(holder.abilityView, userNode.getAbility_level());
                }
            }
        }
    }

    private void goUserInfo(SnsUserNode node) {
        if (MyPeopleNode.getPeopleNode().getUid() == node.getUid()) {
            String uri = "pinksns://user/my_info";
            ActionUtil.goActivity(uri, context);
        } else {
            String uri = "pinksns://user/info?uid=" + node.getUid();
            ActionUtil.goActivity(uri, context);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return (nodes == null) ? 0 : nodes.size();
    }

    class SearchUserViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout itemLayout;
        TextView nicknameView;
        TextView signView;
        ImageView portraitView;
        ImageView vipView;
        ImageView abilityView;

        public SearchUserViewHolder(View itemView) {
            super(itemView);

            itemLayout = (RelativeLayout) itemView.findViewById(R.id.sns_item_people_follow_lay);
            nicknameView = (TextView) itemView.findViewById(R.id.sns_nickname);
            signView = (TextView) itemView.findViewById(R.id.sns_sign);
            portraitView = (ImageView) itemView.findViewById(R.id.sns_portrait);
            abilityView = (ImageView) itemView.findViewById(R.id.sns_ability);
            vipView = (ImageView) itemView.findViewById(R.id.vip_iv);

            itemLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Looks up the item at layout position minus one at click time, so a tap in
                    // layout row 4 reads nodes index 3. It compares that node's uid with myUid
                    // taken at construction.
                    if (myUid == nodes.get(getLayoutPosition() - 1).uid) {
                        String userUrl = "pinksns://user/my_info";
                        ActionUtil.goActivity(userUrl, context);
                    } else {
                        String userUrl = "pinksns://user/info?uid=" + nodes.get(getLayoutPosition() - 1).getUid();
                        ActionUtil.goActivity(userUrl, context);
                    }
                }
            });
        }
    }
}
