/*
 * Binds a list of UrlStructNode entries into group cards for a RecyclerView. Each card's cover,
 * name, member count and join state come from the node's url_extend map, and the final entry is
 * drawn as a "more" tile instead of a group. The holder's click listeners read the same nodes list
 * as the adapter: tapping a card opens that group's topic list by its gid, tapping the final tile
 * posts an RxBus event, and tapping the join button of an unjoined group calls addGroup. On a true
 * result, addGroup writes is_follow "1" back into the node's map and rebinds every row, so the
 * button switches to the joined look.
 */
package calnofen.xiaoxiaotu.com.advance.ui.diary.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.group.activity.PinkGroupTopicListActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.UrlStructNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.GroupBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.view.PinkCornerView;

public class SnsRecommendGroupAdapter extends RecyclerView.Adapter<SnsRecommendGroupAdapter.GroupHolder> {

    private Context context;
    /**
     * Shared with GroupHolder's click listeners, which index into it by layout position; the last
     * entry is always rendered as the "more" tile rather than as a group.
     */
    private List<UrlStructNode> nodes;
    /**
     * True while a join request is in flight; addGroup ignores further calls until onSuccess or
     * onFailure clears it, so at most one join request runs at a time across all rows.
     */
    private boolean requesting;

    public SnsRecommendGroupAdapter(Context context){
        this.context = context;
    }

    /**
     * Only stores the reference; addGroup later writes into the maps of these same node objects,
     * so the caller's list sees the is_follow updates too.
     */
    public void setParams(List<UrlStructNode> nodes){
        this.nodes = nodes;
    }

    @Override
    public GroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GroupHolder(LayoutInflater.from(context).inflate(
                R.layout.sns_recommend_group_item, parent, false));
    }

    @Override
    public void onBindViewHolder(GroupHolder holder, final int position) {
        UrlStructNode node = nodes.get(position);

        // Holders are recycled, so both branches set padding: without the reset, a holder first
        // bound at position 0 would carry the 15dp left inset into other rows.
        if (position == 0){
            holder.itemLayout.setPadding(DensityUtils.dp2px(context, 15.0f),0,0,0);
        }else{
            holder.itemLayout.setPadding(0,0,0,0);
        }

        // The final position shows only moreIcon; with 5 nodes, positions 0 to 3 show groups and
        // node 4's map is never read. Other rows restore the group views' visibility because the
        // holder may last have been the "more" tile.
        if (position == (nodes.size() - 1)){
            holder.moreIcon.setVisibility(View.VISIBLE);
            holder.groupIcon.setVisibility(View.GONE);
            holder.groupName.setVisibility(View.GONE);
            holder.memberCount.setVisibility(View.GONE);
            holder.followButton.setVisibility(View.GONE);
        }else{
            holder.moreIcon.setVisibility(View.GONE);
            holder.groupIcon.setVisibility(View.VISIBLE);
            holder.groupName.setVisibility(View.VISIBLE);
            holder.memberCount.setVisibility(View.VISIBLE);
            holder.followButton.setVisibility(View.VISIBLE);

            Map<String, Object> map = node.getUrl_extend();
            if (map != null){
                // Values are cast to String; a value of another type throws ClassCastException,
                // which the catch below swallows, leaving the rest of this card's fields unset for
                // this bind.
                try {
                    if (map.containsKey("cover")){
                        String coverUrl = (String) map.get("cover");
                        GlideImageLoader.create(holder.groupIcon).loadCirclePortrait(coverUrl);
                    }

                    if (map.containsKey("gname")){
                        String gname = (String) map.get("gname");
                        holder.groupName.setText(gname);
                    }

                    if (map.containsKey("member_num")){
                        String memberNum = (String) map.get("member_num");
                        holder.memberCount.setText(context.getString(R.string.sq_gc_member)+" "+memberNum);
                    }

                    if (map.containsKey("is_follow")){
                        // Only the string "0" counts as not joined and gets the join label in
                        // white on the filled style; any other value, such as the "1" written by
                        // addGroup, gets the joined label in new_color6.
                        if ("0".equals((String)map.get("is_follow"))){
                            holder.followButton.configView(R.color.transparent,R.color.new_color6,0);
                            holder.followText.setText(context.getString(R.string.add_group));
                            holder.followText.setTextColor(ContextCompat.getColor(context, R.color.white));
                        } else {
                            holder.followButton.configView(R.color.new_color6,R.color.transparent,1);
                            holder.followText.setText(context.getString(R.string.is_add_group));
                            holder.followText.setTextColor(ContextCompat.getColor(context, R.color.new_color6));
                        }
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Zero until setParams supplies a list, so onBindViewHolder never runs against a null
        // nodes.
        return nodes == null ? 0 : nodes.size();
    }

    /**
     * Non-static, so its listeners can reach the adapter's context, nodes and addGroup.
     */
    class GroupHolder extends RecyclerView.ViewHolder{

        RelativeLayout itemLayout;

        ImageView groupIcon;

        TextView groupName;

        TextView memberCount;

        PinkCornerView followButton;

        TextView followText;

        ImageView moreIcon;

        public GroupHolder(View itemView) {
            super(itemView);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.rlItem);
            groupIcon = (ImageView) itemView.findViewById(R.id.ivGroup);
            groupName = (TextView) itemView.findViewById(R.id.tvGroupName);
            memberCount = (TextView) itemView.findViewById(R.id.tvNum);
            followButton = (PinkCornerView) itemView.findViewById(R.id.pcvAdd);
            followText = (TextView) itemView.findViewById(R.id.tvAddGroup);
            moreIcon = (ImageView) itemView.findViewById(R.id.ivFindMore);

            followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Proceeds only when ActionUtil.needLogin returns false. The node is looked up
                    // at click time through getLayoutPosition, and only an unjoined group
                    // (is_follow "0") that has a gid starts a join; tapping a joined button does
                    // nothing.
                    if (!ActionUtil.needLogin(context)){
                        int position = getLayoutPosition();
                        UrlStructNode node = nodes.get(position);
                        Map<String, Object> map = node.getUrl_extend();

                        if (map!=null && map.containsKey("is_follow")){
                            if ("0".equals((String)map.get("is_follow"))
                                    && map.containsKey("gid")) {
                                try {
                                    String gid = (String) map.get("gid");
                                    // A gid that is not a number makes parseInt throw
                                    // NumberFormatException, which is caught below, so no request
                                    // is sent.
                                    addGroup(Integer.parseInt(gid),position);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }


                    }
                }
            });
            // Uses the same login gate as the join button. For a group card, the gid string is
            // parsed to an int and passed as the "gid" extra to PinkGroupTopicListActivity; a card
            // whose map lacks gid does nothing.
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ActionUtil.needLogin(context)){
                        if (getLayoutPosition() == nodes.size() - 1){
                            // the last item opens the "find more groups" view
                            RxBus.getDefault().send(new RxBusEvent(20157));
                        } else {
                            try {
                                int position = getLayoutPosition();
                                UrlStructNode node = nodes.get(position);
                                Map<String, Object> map = node.getUrl_extend();
                                if (map != null && map.containsKey("gid")){
                                    String gid_str = (String) map.get("gid");
                                    int gid = Integer.parseInt(gid_str);
                                    Intent intent = new Intent();
                                    intent.setClass(context, PinkGroupTopicListActivity.class);
                                    intent.putExtra("gid",gid);
                                    context.startActivity(intent);
                                }
                            } catch (Exception e){
                                e.printStackTrace();
                            }

                        }

                    }
                }
            });
        }
    }

    /**
     * position is the row tapped when the request started, and a successful result is written back
     * to nodes at that index.
     */
    public void addGroup(int groupId, final int position){
        if (!requesting){
            requesting = true;
            HttpClient.getInstance().enqueue(GroupBuild.addGroup(groupId),new BaseResponseHandler<Boolean>(context,Boolean.class){
                @Override
                public void onSuccess(HttpResponse response) {
                    super.onSuccess(response);
                    // A false result leaves the node unchanged and shows no toast, but the flag is
                    // still cleared. On true, is_follow becomes "1" and notifyDataSetChanged
                    // rebinds all rows, so this card's button redraws in the joined style.
                    boolean add_success = (Boolean) response.getObject();
                    if (add_success){
                        nodes.get(position).getUrl_extend().put("is_follow","1");
                        notifyDataSetChanged();
                        ToastUtil.makeToast(context, R.string.add_group_success);
                    }
                    requesting = false;
                }

                @Override
                public void onFailure(int errorCode, ResponseNode errorNode) {
                    super.onFailure(errorCode, errorNode);
                    // Clearing the flag on failure as well keeps a failed request from blocking
                    // later joins.
                    requesting = false;
                }
            });
        }
    }
}
