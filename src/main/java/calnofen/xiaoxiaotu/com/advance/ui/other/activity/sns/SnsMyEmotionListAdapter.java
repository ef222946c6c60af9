/*
 * Backs a RecyclerView of the user's emotion packs, one row per EmotionDetailNode, each showing a
 * cover, a name, expiry text and a status button. Each row's status comes from getEmotionStatus:
 * expired packs are stale, packs whose file exists locally and whose id appears in the local nodes
 * are in use, and every other pack needs a download. Tapping the status of a stale row opens the
 * detail screen for a rebuy, while a row needing a download shows its progress bar and hands the
 * node to the listener with flag 3. setData must be called before binding, and the host clears the
 * requesting flag through setRequesting.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.material.emotion.activity.SnsEmotionDetailScreen;
import calnofen.xiaoxiaotu.com.advance.ui.material.emotion.model.EmotionDetailNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.LocalUsableEmotionNodes;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.PhoneUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.image.emotion.EmotionUtil;
import calnofen.xiaoxiaotu.com.advance.util.math.MathUtil;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;

public class SnsMyEmotionListAdapter extends RecyclerView.Adapter<SnsMyEmotionListAdapter.EmotionViewHolder> {

    private final int clickDelay = 1000;
    private OnSetEmotionStatusListener statusListener;
    private Context context;
    private List<EmotionDetailNode> emotionNodes;
    private List<LocalUsableEmotionNodes> localNodes;//用户本地表情的节点
    /**
     * Set when a download-state tap hands a node to the listener, and blocks further such taps
     * until the host clears it through setRequesting.
     */
    private boolean requesting = false;
    /**
     * Node of the most recently tapped status button, which the host reads through
     * getEmotionObject.
     */
    private EmotionDetailNode selectedNode;

    /**
     * Status tokens returned by getEmotionStatus and compared with equals in binding and in click
     * handling; only their identity matters, not their text.
     */
    private final String statusDown = "emotionstatusdown";
    private final String statusUser = "emotionstatususer";
    private final String statusStale = "emotionstatusstale";

    public SnsMyEmotionListAdapter(Context context) {
        this.context = context;
    }

    public void setOnEmotionStatusListener(OnSetEmotionStatusListener statusListener) {
        this.statusListener = statusListener;
    }

    /**
     * Stores both references as given, so later changes to these lists show on the next bind;
     * notifying the adapter is left to the caller.
     */
    public void setData(List<EmotionDetailNode> emotionNodes, List<LocalUsableEmotionNodes> localNodes) {
        this.emotionNodes = emotionNodes;
        this.localNodes = localNodes;
    }

    public void setRequesting(boolean requesting) {
        this.requesting = requesting;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so the adapter can be attached before setData.
        return emotionNodes == null ? 0 : emotionNodes.size();
    }

    @Override
    public EmotionViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.my_emotion_list_item, parent, false);
        return new EmotionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final EmotionViewHolder holder, final int position) {
        EmotionDetailNode node = emotionNodes.get(position);
        if (node != null) {
            GlideImageLoader.create(holder.coverView).loadImage(node.getCover_s());

            holder.nameText.setText(node.getName());

            // Uses the same order of checks as isExpired: a type "4" task for a non-VIP user, then
            // an ended activity, then a passed dateline, each shows as expired; a zero dateline
            // means no expiry, and otherwise the dateline is formatted as a date. Timestamps are
            // in seconds, so the clock is divided by 1000; for example an expire_time of
            // 1700000000 with a clock of 1700000500000 ms gives 1700000500 > 1700000000, which
            // shows as expired.
            if ("4".equals(node.getTask().getType()) && !UserUtil.isVip()) {
                holder.setExpireText.setText(R.string.expired_time_desc2);
            } else if (MathUtil.parseInt(node.getExpire_time()) != 0 && System.currentTimeMillis() / 1000 > MathUtil.parseInt(node.getExpire_time())) {
                holder.setExpireText.setText(R.string.expired_time_desc2);  //活动已结束
            } else if (MathUtil.parseInt(node.getDateline()) != 0 && System.currentTimeMillis() / 1000 > MathUtil.parseInt(node.getDateline())) {
                holder.setExpireText.setText(R.string.expired_time_desc2); //已买过的到期时间活动结束算过期
            } else if (MathUtil.parseInt(node.getDateline()) == 0) {
                holder.setExpireText.setText(R.string.expire_time_desc); //过期时间为0
            } else {
                final String time = CalendarUtil.timestamp3Date(MathUtil.parseInt(node.getDateline()));
                holder.setExpireText.setText(time);
            }

            holder.statusLayout.setSelected(true);
            holder.statusText.setSelected(true);
            String status = getEmotionStatus(node);
            // Stale rows and rows needing a download keep both views selected; only a pack already
            // in use clears the selection.
            if (statusStale.equals(status)) {//已过期
                holder.statusText.setText(R.string.expired_time_desc3);
                holder.statusLayout.setSelected(true);
                holder.statusText.setSelected(true);
            } else if (statusDown.equals(status)) {//未下载
                holder.statusText.setText(R.string.pink_download);
                holder.statusLayout.setSelected(true);
                holder.statusText.setSelected(true);
            } else {//已使用
                holder.statusText.setText(R.string.pink_downloaded);
                holder.statusLayout.setSelected(false);
                holder.statusText.setSelected(false);
            }

            // Resets a recycled row: a row whose earlier tap showed the progress bar goes back to
            // showing its status text when rebound.
            holder.statusText.setVisibility(View.VISIBLE);
            holder.loadingBar.setVisibility(View.GONE);

            //元素
            List list = new ArrayList();
            // onEmotionClick reads the tag back by index, so the node, progress bar and status
            // text must stay at positions 0, 1 and 2 in this order.
            list.add(0, node);
            list.add(1, holder.loadingBar);
            list.add(2, holder.statusText);

            holder.statusLayout.setTag(list);
            holder.statusLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rapid repeat taps are filtered out before the click is handled.
                    if (!PhoneUtils.isFastClick()) {
                        onEmotionClick(v);
                    }
                }
            });
        }
    }

    private void onEmotionClick(View v) {
        List modelList  = (List) v.getTag();
        // Updated on every tap, including taps on stale rows that only open the detail screen.
        selectedNode  = (EmotionDetailNode) modelList.get(0);

        ProgressBar progressBar = (ProgressBar) modelList .get(1);
        TextView textView = (TextView) modelList .get(2);

        // The status is worked out again at tap time, not taken from the bind, so it reflects the
        // clock and the local files at the moment of the tap.
        String status = getEmotionStatus(selectedNode);
        if (statusStale.equals(status)) {//过期了就跳活动详情
            // Requires context to be a BaseActivity, because the screen is started for a result
            // with request code 1010 on that activity.
            Intent intent = new Intent(context, SnsEmotionDetailScreen.class);
            intent.putExtra("eid", MathUtil.parseInt(selectedNode.getId()));
            intent.putExtra("isRebuy", true);
            intent.putExtra("isVipActivity", false);
            ((BaseActivity) context).startActivityForResult(intent, 1010);
        } else if (statusDown.equals(status)) {//未下载时购买即下载
            // A second download-state tap is ignored while the flag is set; it stays set until the
            // host calls setRequesting(false).
            if (requesting) return;
            requesting = true;
            progressBar.setVisibility(View.VISIBLE);
            textView.setVisibility(View.GONE);

            // setOnEmotionStatusListener must have been called before any row in the download
            // state is tapped.
            statusListener.onEmotionStatusListener(selectedNode, 3); //购买即下载
        }
    }

    /**
     * Expiry wins over everything else; a pack counts as in use only when its file exists on the
     * device and isOwned finds it among the local nodes, so a file on disk that is not listed
     * locally still reads as needing a download.
     */
    private String getEmotionStatus(EmotionDetailNode emotionNode) {
        if (isExpired(emotionNode)) {
            return statusStale;
        } else {
            if (EmotionUtil.doesEmotionExisted(context, MathUtil.parseInt(emotionNode.getId()))) {//文件存在,判断是否属于用户
                return isOwned(emotionNode) ? statusUser : statusDown;
            } else {
                return statusDown;
            }
        }
    }

    /**
     * 根据是否过期
     */
    private boolean isExpired(EmotionDetailNode emotionNode) {
        boolean isExpire = false;
        // Checks run in order and the first match decides; a nonzero dateline still in the future
        // matches no branch and leaves the result false, as a zero dateline does. Example:
        // expire_time 0 and dateline 1700000000 with a clock of 1600000000 seconds gives not
        // expired.
        if ("4".equals(emotionNode.getTask().getType()) && !UserUtil.isVip()) {
            isExpire = true;
        } else if (MathUtil.parseInt(emotionNode.getExpire_time()) != 0
                && System.currentTimeMillis() / 1000 > MathUtil.parseInt(emotionNode.getExpire_time())) {
            isExpire = true;  //活动已结束
        } else if (MathUtil.parseInt(emotionNode.getDateline()) != 0
                && System.currentTimeMillis() / 1000 > MathUtil.parseInt(emotionNode.getDateline())) {
            isExpire = true;  //在活动结束内，表情已过期
        } else if (MathUtil.parseInt(emotionNode.getDateline()) == 0) {
            isExpire = false; //这里永久的显示返回0
        }
        return isExpire;
    }

    /**
     * 根据是否属于用户
     */
    private boolean isOwned(EmotionDetailNode emotionNode) {
        // Linear scan comparing each local node's eid with the parsed pack id; a null or empty
        // local list means nothing is owned, and a match still requires the pack to be unexpired.
        if (localNodes != null && localNodes.size() > 0) {
            for (int i = 0; i < localNodes.size(); i++) {
                if (localNodes.get(i).getEid() == MathUtil.parseInt(emotionNode.getId())
                        && !isExpired(emotionNode)) {
                    return true;
                }
            }
        }
        return false;
    }

    public EmotionDetailNode getEmotionObject() {
        return selectedNode ;
    }
    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they change when rows are inserted or removed.
        return position;
    }

    class EmotionViewHolder extends RecyclerView.ViewHolder {
        ImageView coverView;
        TextView nameText;
        ProgressBar loadingBar;
        TextView statusText;
        TextView expireText, setExpireText;
        RelativeLayout statusLayout;

        public EmotionViewHolder(View itemView) {
            super(itemView);
            coverView = (ImageView) itemView.findViewById(R.id.emotion_cover);
            nameText = (TextView) itemView.findViewById(R.id.emotion_name);
            loadingBar = (ProgressBar) itemView.findViewById(R.id.sns_loading);
            statusText = (TextView) itemView.findViewById(R.id.emotion_status);
            expireText = (TextView) itemView.findViewById(R.id.expire_time_tv);
            setExpireText = (TextView) itemView.findViewById(R.id.set_expire_time_tv);
            statusLayout = (RelativeLayout) itemView.findViewById(R.id.rlEmotionStatus);
        }
    }

    /**
     * Callback to the host; this adapter passes flag 3 for a download request.
     */
    public interface OnSetEmotionStatusListener {
        void onEmotionStatusListener(EmotionDetailNode node, int flag);
    }
}
