/*
 * Binds a list of NoticeNode entries to RecyclerView rows: each row shows a date text and a
 * HomeDailyWordView filled from the entry's toMainNode(). The list is kept by reference from
 * setNoticeNodes, which ignores null or empty input, and the caller must call notifyDataSetChanged
 * itself. During each bind the row's daily word layout is also registered in skinMap, and the skin
 * is applied to every layout registered so far.
 */
package calnofen.xiaoxiaotu.com.advance.ui.dailyword.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.NoticeNode;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.math.MathUtil;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;
import calnofen.xiaoxiaotu.com.advance.view.home.HomeDailyWordView;

/**
 * 序言适配器
 */

public class DailyWordHistoryAdapter extends RecyclerView.Adapter {

    /**
     * Starts empty so getItemCount returns 0 until the first non-empty list arrives.
     */
    private List<NoticeNode> noticeNodes = new ArrayList<NoticeNode>();
    private Context context;
    private SkinResourceUtil skinResourceUtil;
    private Map<Object, String> skinMap = new HashMap<>();

    public DailyWordHistoryAdapter(Context context) {
        this.context = context;
        skinResourceUtil = new SkinResourceUtil(context);
    }

    /**
     * A null or empty list returns early and the previous list stays in place; otherwise the
     * caller's own list object is stored, so later in-place changes the caller makes show up after
     * a notify.
     */
    public void setNoticeNodes(List<NoticeNode> noticeNodes) {
        if (noticeNodes == null || noticeNodes.size() == 0) {
            return;
        }
        this.noticeNodes = noticeNodes;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.daily_word_history_list_item,
            null);
        DailyWordViewHoler viewHoler = new DailyWordViewHoler(view);
        return viewHoler;
    }

    @Override
    public int getItemCount() {
        return noticeNodes.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null entry makes the method return early without touching the holder, so the row keeps
        // whatever it showed from an earlier bind.
        NoticeNode noticeNode = noticeNodes.get(position);
        if (noticeNode == null) {
            return;
        }
        DailyWordViewHoler dailyWordViewHoler = (DailyWordViewHoler) holder;
        // An empty or non-numeric date parses as 0, which shows today's date.
        int time = MathUtil.parseInt(noticeNode.getDate());
        dailyWordViewHoler.dateView.setText(CalendarUtil.getAccountTime(time));
        dailyWordViewHoler.homeDailyWordView.setData(noticeNode.toMainNode(), true);
        // skinMap is keyed by the layout object, so binding a recycled holder again overwrites its
        // entry instead of adding one. The map therefore grows with the number of holders, not the
        // number of items, and changeSkin re-applies every stored entry on each bind.
        skinMap.put(dailyWordViewHoler.homeDailyWordView.mHomeDailyWordLay, "home_shadow_bg_selector");
        skinResourceUtil.changeSkin(skinMap);
    }

    /**
     * Looks up the date text view and the daily word view once per inflated row so that binding
     * does not search the view tree again.
     */
    public class DailyWordViewHoler extends RecyclerView.ViewHolder {

        private HomeDailyWordView homeDailyWordView;
        private TextView dateView;

        public DailyWordViewHoler(View itemView) {
            super(itemView);
            dateView = (TextView) itemView.findViewById(R.id.dailyWordDate);
            homeDailyWordView = (HomeDailyWordView) itemView.findViewById(R.id.dailyWordHistory);
        }

    }

}
