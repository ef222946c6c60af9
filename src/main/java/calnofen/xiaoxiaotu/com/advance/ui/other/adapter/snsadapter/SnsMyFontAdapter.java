/*
 * Shows the user's fonts in a RecyclerView, one row per FontDetailNode given to setData, each with
 * a cover, a name, a validity line and a status button. getFontStatus works out each row's status
 * from the expiry rules in isExpired and from downloadedFonts, a cached list of downloaded fonts
 * that the constructor and notifyData reload from FontUtil. Tapping the status button checks the
 * status again. An expired font opens SnsFontDetailActivity to rebuy it, a font not yet downloaded
 * is handed to the OnSetFontStatusListener, and a downloaded font does nothing. The requesting
 * flag blocks further download taps until the caller clears it with setRequesting(false).
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.adapter.snsadapter;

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
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsFontDetailActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.FontDetailNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.FontNode;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.PhoneUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.math.MathUtil;
import calnofen.xiaoxiaotu.com.advance.util.resource.FontUtil;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;

/**
 * 我的字体列表
 */
public class SnsMyFontAdapter extends RecyclerView.Adapter<SnsMyFontAdapter.MyFontViewHolder> {
    /**
     * Used to inflate rows, load strings, look up fonts and start activities. The expired-font tap
     * casts it to BaseActivity, so it must be one for that path.
     */
    private Context context;
    private List<FontDetailNode> fontDetailList;
    /**
     * Receives download requests from handleDownloadClick. It is called without a null check, so
     * it must be set before a user can tap a downloadable font.
     */
    private OnSetFontStatusListener statusListener;
    private final int maxCount = 1000;
    // 控制器多次点击
    private boolean requesting = false;
    /**
     * The three status keys are only compared with equals against what getFontStatus returns: down
     * means downloadable, user means downloaded and current, stale means expired.
     */
    private final String statusDownKey = "fontstatusdown";
    private final String statusUserKey = "fontstatususer";
    // 过期
    private final String statusStaleKey = "fontstatusstale";
    /**
     * Snapshot of the downloaded fonts that changes only when the constructor or notifyData runs.
     * A font downloaded after that keeps showing as downloadable until notifyData is called.
     */
    private List<FontNode> downloadedFonts;

    public SnsMyFontAdapter(Context context) {
        this.context = context;
        downloadedFonts = FontUtil.getFontsDown(context);
    }

    /**
     * Reloads downloadedFonts before redrawing; a plain notifyDataSetChanged would rebind the rows
     * against the old snapshot.
     */
    public void notifyData(){
        downloadedFonts = FontUtil.getFontsDown(context);
        this.notifyDataSetChanged();
    }

    public void setOnFontStatusListener(OnSetFontStatusListener listener) {
        this.statusListener = listener;
    }

    /**
     * Keeps the caller's list itself and sends no notification, so call notifyData or
     * notifyDataSetChanged afterwards. A null list gives zero rows.
     */
    public void setData(List<FontDetailNode> list) {
        fontDetailList = list;
    }

    @Override
    public int getItemCount() {
        return fontDetailList == null ? 0 : fontDetailList.size();
    }

    @Override
    public MyFontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.sns_my_font_item, parent, false);
        return new MyFontViewHolder(view);
    }

    //进入界面，如果界面里没有完全显示其中一条item，则调用onCreateViewHolder(),然后调用onBindViewHolder()方法
    @Override
    public void onBindViewHolder(MyFontViewHolder holder, final int position) {
        // The validity line below repeats the checks in isExpired. Times are Unix seconds: an
        // expire_time of 1000 counts as passed once System.currentTimeMillis()/1000 reaches 1001,
        // and a value of 0 turns that check off.
        FontDetailNode fontDetail = fontDetailList.get(position);
        if (fontDetail != null) {
            GlideImageLoader.create(holder.cover).loadImageNoPlaceholder(fontDetail.getCover_s());
            holder.description.setText(fontDetail.getName());
            // 任务类型为4,并且不是vip,显示过期
            if ("4".equals(fontDetail.getTask().getType()) && !UserUtil.isVip()) {
                holder.datelineText.setText(R.string.expired_time_desc2);
                // 过期时间大于0,并且过期
            } else if (MathUtil.parseInt(fontDetail.getExpire_time()) != 0
                    && System.currentTimeMillis() / 1000 > MathUtil.parseInt(fontDetail.getExpire_time())) {
                holder.datelineText.setText(R.string.expired_time_desc2);
                // 截止时间大于0，并且过期
            } else if (MathUtil.parseInt(fontDetail.getDateline()) != 0
                    && System.currentTimeMillis() / 1000 > MathUtil.parseInt(fontDetail.getDateline())) {
                holder.datelineText.setText(R.string.expired_time_desc2);
            } else {
                // Still valid: a zero dateline shows the fixed expire_time_desc text, otherwise
                // CalendarUtil formats the dateline seconds as a date.
                if (MathUtil.parseInt(fontDetail.getDateline()) == 0) {
                    holder.datelineText.setText(R.string.expire_time_desc);
                } else {
                    holder.datelineText.setText(CalendarUtil.timestamp3Date(MathUtil.parseInt(fontDetail.getDateline())));
                }
            }
            // Default selected state. The status branches below set it again, and only the
            // downloaded case turns it off.
            holder.statusLayout.setSelected(true);
            holder.statusText.setSelected(true);
            // 根据是否已经下载进行处理
            String status = getFontStatus(fontDetail);
            if (statusStaleKey.equals(status)) {
                holder.statusText.setText(R.string.expired_time_desc3);
                holder.statusLayout.setSelected(true);
                holder.statusText.setSelected(true);
            } else if (statusDownKey.equals(status)) {
                holder.statusText.setText(R.string.pink_download);
                holder.statusLayout.setSelected(true);
                holder.statusText.setSelected(true);
            } else {
                holder.statusText.setText(R.string.pink_downloaded);
                holder.statusLayout.setSelected(false);
                holder.statusText.setSelected(false);
            }
            holder.statusText.setVisibility(View.VISIBLE);
            holder.loadingBar.setVisibility(View.GONE);
            // handleDownloadClick reads this list back by index (0 node, 1 progress bar, 2 status
            // text), so the order must match there. Keeping it on the view lets the listener act
            // on whichever item the recycled row shows now.
            List<Object> tagList = new ArrayList<>();
            tagList.add(0, fontDetail);
            tagList.add(1, holder.loadingBar);
            tagList.add(2, holder.statusText);

            holder.statusLayout.setTag(tagList);
            holder.statusLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Taps that PhoneUtils.isFastClick reports as fast are dropped.
                    if (!PhoneUtils.isFastClick()) {
                        handleDownloadClick(v);
                    }
                }
            });
        }
    }

    /**
     * Checks run in order, and expiry wins: an expired font that is on disk still shows as stale.
     * A font counts as downloaded only when FontUtil finds it on disk and its id is also in
     * downloadedFonts. Being on disk alone still returns the download key.
     */
    private String getFontStatus(FontDetailNode fontNode) {
        if (isExpired(fontNode)) {
            return statusStaleKey;
        }
        if (FontUtil.doesFontExisted(context, MathUtil.parseInt(fontNode.getId()))) {
            if (isInstalledAndCurrent(fontNode)) {
                return statusUserKey;
            }
            return statusDownKey;
        }
        return statusDownKey;
    }

    // 判断是否过期
    private boolean isExpired(FontDetailNode fontNode) {
        // A task type of "4" counts as expired for any non-VIP user, whatever the dates. Otherwise
        // a passed non-zero expire_time or a passed non-zero dateline makes the font expired, and
        // every other case is valid.
        if ("4".equals(fontNode.getTask().getType()) && !UserUtil.isVip()) {
            return true;
            // 过期时间大于0,并且过期
        } else if (MathUtil.parseInt(fontNode.getExpire_time()) != 0
                && System.currentTimeMillis() / 1000 > MathUtil.parseInt(fontNode.getExpire_time())) {
            return true;
            // 截止时间大于0，并且过期
        } else if (MathUtil.parseInt(fontNode.getDateline()) != 0
                && System.currentTimeMillis() / 1000 > MathUtil.parseInt(fontNode.getDateline())) {
            return true;
        } else {
            if (MathUtil.parseInt(fontNode.getDateline()) == 0) {
                return false;
            } else {
                return false;
            }
        }
    }

    // 判断是否已经下载
    private boolean isInstalledAndCurrent(FontDetailNode fontNode) {
        // Matches by id after parsing the node's string id to int. A null or empty downloaded list
        // means nothing counts as downloaded.
        if (downloadedFonts != null && downloadedFonts.size() != 0) {
            for (FontNode font : downloadedFonts) {
                if (font.getId() == MathUtil.parseInt(fontNode.getId())) {
                    if (!isExpired(fontNode)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Item ids are just positions, so they shift when items are inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    private void handleDownloadClick(View v) {
        @SuppressWarnings("unchecked")
        List<Object> list = (List<Object>) v.getTag();
        // 获取标签
        FontDetailNode fontDetail = (FontDetailNode) list.get(0);
        ProgressBar loadingProgress = (ProgressBar) list.get(1);
        TextView textView = (TextView) list.get(2);
        // The status is computed again at tap time instead of being read from the bound text, so a
        // font that expired while the list was on screen goes to the rebuy path.
        String status = getFontStatus(fontDetail);
        if (statusStaleKey.equals(status)) {
            Intent intent = new Intent(context, SnsFontDetailActivity.class);
            // The "fid" extra is filled from the font id.
            intent.putExtra("fid", MathUtil.parseInt(fontDetail.getId()));
            // Request code 1010 returns to the hosting BaseActivity. The detail screen receives
            // isRebuy true and isVipActivity false.
            intent.putExtra("isRebuy", true);
            intent.putExtra("isVipActivity", false);
            ((BaseActivity) context).startActivityForResult(intent, 1010);
        } else if (statusDownKey.equals(status)) {
            // Only one download request at a time: the first tap sets requesting, and later taps
            // return here until setRequesting(false) is called.
            if (requesting) {
                return;
            } else {
                requesting = true;
            }
            // Per the interface, type 1 means download. The row's progress bar and status text go
            // to the listener so it can update this row.
            statusListener.onFontStatusListener(fontDetail, 1, loadingProgress, textView);
        }
    }

    /**
     * The caller must reset this after a download finishes or fails; otherwise every later
     * download tap is ignored.
     */
    public void setRequesting(boolean requesting) {
        this.requesting = requesting;
    }

    // 回调函数
    public interface OnSetFontStatusListener {
        /**
         * @param fontDetail    item节点
         * @param type          1-下载
         * @param loadingBar    正在加载的进度条
         * @param textView      设置字体状态的文字
         */
        void onFontStatusListener(FontDetailNode fontDetail, int type, ProgressBar loadingBar, TextView textView);
    }

    /* ------------------MyFont--------------- */
    class MyFontViewHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView description; // 字体名称
        TextView statusText; // 下载状态
        ProgressBar loadingBar;
        TextView datelineText; // 时间
        TextView datelineLabel;
        RelativeLayout statusLayout;

        /**
         * Looks up the row's views once so that binding does not search the layout again. The
         * cover image uses the id my_font_name.
         */
        public MyFontViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.my_font_name);
            description = (TextView) itemView.findViewById(R.id.my_font_desc);
            statusText = (TextView) itemView.findViewById(R.id.font_status);
            loadingBar = (ProgressBar) itemView.findViewById(R.id.sns_loading);
            datelineText = (TextView) itemView.findViewById(R.id.use_dateline);
            datelineLabel = (TextView) itemView.findViewById(R.id.use_dateline_txt);
            statusLayout = (RelativeLayout) itemView.findViewById(R.id.rlFontStatus);
        }
    }
}
