/*
 * Presents the locally stored alarm list through an AlarmStorage opened in the constructor, and
 * reports each database outcome straight back to the view. Saving reuses the deletion callbacks,
 * deleteSuccess and deleteDbFailure, to report the result of the insert.
 */
package calnofen.xiaoxiaotu.com.advance.ui.alarm.presenter;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.advance.db.sqlite.alarm.AlarmStorage;
import calnofen.xiaoxiaotu.com.advance.ui.alarm.contract.ShowAlarmListContract;
import calnofen.xiaoxiaotu.com.advance.ui.alarm.help.AlarmTool;
import calnofen.xiaoxiaotu.com.advance.ui.alarm.model.bean.AlarmBean;

public class ShowAlaramListPresenter implements ShowAlarmListContract.IPresenter {

    private Context context;
    private AlarmStorage storage;
    private ShowAlarmListContract.IView view;

    public ShowAlaramListPresenter(Context context, ShowAlarmListContract.IView view) {
        this.context = context;
        this.view = view;
        storage = new AlarmStorage(context);
    }

    @Override
    public void saveAlarm(AlarmBean alarmBean) {
        boolean updateById = storage.insert(alarmBean);
        if (updateById) {
            view.deleteSuccess();
        } else {
            view.deleteDbFailure();
        }
    }

    @Override
    public void deleteAlarm(AlarmBean alarmBean) {
        AlarmTool alarmTool = new AlarmTool(context);
        // Scheduled alarms are cancelled before the row is deleted, and this happens even when the
        // delete then fails.
        alarmTool.cancelAlarms(40);

        boolean deletebool = storage.delete(alarmBean);
        if (deletebool) {
            // After a successful delete, this broadcast tells receivers of the action that the
            // stored alarms have changed.
            Intent intent = new Intent("calnofen.xiaoxiaotu.com.alarm_all_action");
            context.sendBroadcast(intent);
            view.deleteSuccess();
        } else {
            view.deleteDbFailure();
        }
    }

    @Override
    public void selectAllAlarm() {
        // The list from selectByType is passed to the view unchanged.
        ArrayList<AlarmBean> mlist = storage.selectByType();
        view.selectAllAlarm(mlist);
    }
}
