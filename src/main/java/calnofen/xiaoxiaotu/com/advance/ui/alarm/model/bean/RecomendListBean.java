/*
 * Holds the recommended clock list from the server and converts it into AlarmResourceBean entries
 * for the UI. toAlarmResources appends to a list kept in a field, so each call adds one entry per
 * source item on top of what earlier calls left there.
 */
package calnofen.xiaoxiaotu.com.advance.ui.alarm.model.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.advance.ui.material.seiyu.model.RecommendClockBaen;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.TagBean;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;

public class RecomendListBean {

    private List<AlarmResourceBean> alarmResources = new ArrayList<>();
    private List<RecommendClockBaen> clockBaens;

    public List<RecommendClockBaen> getClockBaens() {
        return clockBaens;
    }

    public void setClockBaens(List<RecommendClockBaen> clockBaens) {
        this.clockBaens = clockBaens;
    }

    /**
     * 转成 显示到ui上面的
     *
     * @return
     */
    public List<AlarmResourceBean> toAlarmResources() {

        // A null or empty source list leaves the result list untouched, which is empty unless an
        // earlier call filled it.
        if (clockBaens == null || clockBaens.size() == 0) {
            //已经在初始化的时候做了操作
        } else {
            int len = clockBaens.size();
            for (int k = 0; k < len; k++) {
                RecommendClockBaen ringBean = clockBaens.get(k);
                AlarmResourceBean alarmResourceBean = new AlarmResourceBean();
                // Audio path is the new alarm folder plus the item id, e.g. id "12" gives folder +
                // "12/audio.mp3"; local is set to false to mark the entry as coming from the
                // network.
                String audioPath = SystemUtil.getNewAlarmFolder() + ringBean.getId() + "/audio.mp3";
                alarmResourceBean.setAudio(audioPath);
                alarmResourceBean.setDateline(ringBean.getDateline());
                alarmResourceBean.setLocal(false);
                alarmResourceBean.setCover_s(ringBean.getCover());
                alarmResourceBean.setOwn(ringBean.getOwn());
                alarmResourceBean.setCover(ringBean.getCover_s());
                alarmResourceBean.setDownload_url(ringBean.getDownload_url());
                AlarmResourceDataBean dataBean = new AlarmResourceDataBean();
                // Both title and name come from the item's name, and id from the item's id, which
                // lets isUseAble pass when these are non-empty.
                dataBean.setTitle(ringBean.getName());
                dataBean.setName(ringBean.getName());
                dataBean.setId(ringBean.getId());
                alarmResourceBean.setData(dataBean);

                // Recommended only when the first tag's bg is exactly "rec"; later tags are never
                // examined.
                if (ringBean.getTag() != null && ringBean.getTag().size() != 0 &&
                        ringBean.getTag().get(0) != null && !TextUtils.isEmpty(ringBean.getTag().get(0).getBg())
                        && ringBean.getTag().get(0).getBg().equals("rec")) {
                    alarmResourceBean.setRecommend(true);
                } else {
                    alarmResourceBean.setRecommend(false);
                }

                // VIP only when the task type equals "4"; a missing task or any other type gives
                // false.
                if (ringBean.getTask() != null && !TextUtils.isEmpty(ringBean.getTask().getType()) && "4".equals(ringBean.getTask().getType())) {
                    alarmResourceBean.setVip(true);
                } else {
                    alarmResourceBean.setVip(false);
                }
                alarmResources.add(alarmResourceBean);
            }
        }

        return alarmResources;

    }
}
