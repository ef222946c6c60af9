/*
 * Imports a timetable term received as JSON into local storage and then opens the schedule screen.
 * Both public entry points look up the term id in ScheduleTermStorage. scanOtherCourse offers a
 * plain copy when the term is unknown and an overwrite dialog when it exists, while scanSelfCourse
 * asks once and then refreshes an existing local term. Storage callbacks and the worker thread
 * that downloads attachments report back by posting numbered messages to handler, and
 * handleMessage turns these into dialogs, progress display, toasts and finally openSelfSchedule.
 * termId and scheduleData are shared fields, so scanOtherCourse must run before the copy or
 * overwrite dialogs use them.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.schedule.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DaoRequestResultCallback;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.ScheduleTermStorage;
import calnofen.xiaoxiaotu.com.advance.ui.basket.schedule.ScheduleActivity;
import calnofen.xiaoxiaotu.com.advance.ui.basket.schedule.dialog.ProgressDialog;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.ScheduleTermNode;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityStack;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomDialog;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;

/**
 * Message codes: 38023 means copying ended, with a Boolean in obj saying whether to show the
 * success toast; 38024 shows the copy error; 38042 and 38043 report that the term was not found or
 * was found, with the local term in obj; 38044 shows progress.
 */
public class CourseScanUtil implements Handler.Callback
{
    private Activity activity;
    /**
     * Built in the constructor with this object as callback, so messages are handled on the looper
     * of the constructing thread, normally the UI thread that the dialogs and toasts need.
     */
    private Handler handler;
    private ProgressDialog progressDialog;

    private ScheduleTermStorage termStorage;

    private String termId;
    /**
     * Set only by scanOtherCourse; handleMessage passes it to the copy and overwrite dialogs.
     */
    private JSONObject scheduleData;
    /**
     * 打开模式    1:打开课程表后关掉所有页面; 其他:关闭当前页面
     **/
    private int openMode = 0;

    public CourseScanUtil(Activity activity, int openMode)
    {
        this.activity = activity;
        this.openMode = openMode;
        // If creating the storage throws, the error is only printed and termStorage stays null, so
        // the scan methods would then fail when they use it.
        try
        {
            termStorage = new ScheduleTermStorage(activity);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        handler = new Handler(this);
    }

    public void scanSelfCourse(final String termId, final JSONObject scheduleData)
    {
        // Only termId is stored; scheduleData stays in the callbacks' closure and the field is
        // left unchanged.
        this.termId = termId;
        NewCustomDialog.showDialog(activity, R.string.dialog_notice, R.string.schedule_open_self_data, NewCustomDialog.DIALOG_TYPE.TIP,
                new DialogListener.DialogInterfaceListener()
                {
                    @Override
                    public void onPositiveListener()
                    {
                        // Runs only after the user confirms. The lookup result decides the path:
                        // no local term sends the error message, a term with sync status 3 is
                        // refreshed from the shared data, and any other status goes through
                        // sendCopyFailed.
                        termStorage.selectByTermIdAll(termId, new DaoRequestResultCallback()
                        {
                            @Override
                            public void onSuccess(Object object)
                            {
                                List<ScheduleTermNode> termList = (List<ScheduleTermNode>) object;
                                if (termList != null && termList.size() != 0)
                                {
                                    final ScheduleTermNode scheduleTermNode = termList.get(0);
                                    // 同步状态为3时，先用分享的数据更新本地课程表
                                    if (scheduleTermNode.getSync_status() == 3)
                                    {
                                        // 显示进度
                                        handler.sendEmptyMessage(38044);
                                        // 更新本地的课程表信息
                                        final ScheduleTermNode shareScheduleNode = new ScheduleTermNode(scheduleData);
                                        // Only name, term, education, background and school time
                                        // are taken from the shared data; the local node keeps its
                                        // own id and other fields.
                                        scheduleTermNode.setTerm_name(shareScheduleNode.getTerm_name());
                                        scheduleTermNode.setTerm(shareScheduleNode.getTerm());
                                        scheduleTermNode.setEducation(shareScheduleNode.getEducation());
                                        scheduleTermNode.setTerm_bg(shareScheduleNode.getTerm_bg());
                                        scheduleTermNode.setSchool_time(shareScheduleNode.getSchool_time());
                                        // 然后把状态改下
                                        scheduleTermNode.setSync_status(1);
                                        // The updated fields and status 1 are written back before
                                        // attachments are downloaded.
                                        termStorage.update(scheduleTermNode,null);
                                        // Runs on whichever thread delivers the storage callback,
                                        // unlike downloadAttachment, which starts its own thread.
                                        boolean isCopySuccess = CourseSyncUtil.downDataAttachment(activity, scheduleData, false);
                                        if (isCopySuccess)
                                        {
                                            sendCopyFailed();
                                        } else
                                        {
                                            handler.sendEmptyMessage(38024);
                                        }
                                    } else
                                    {
                                        sendCopyFailed();
                                    }
                                } else
                                {
                                    handler.sendEmptyMessage(38024);
                                }
                            }

                            @Override
                            public void onFail()
                            {
                            	sendCopyFailed();
                            }
                        });
                    }

                    @Override
                    public void onNegativeListener()
                    {
                    }
                });
    }

    private void sendCopyFailed()
    {
        // Reuses code 38023 with false, so the progress is dismissed and the schedule still opens,
        // only without the success toast.
        Message msg = handler.obtainMessage();
        msg.what = 38023;
        msg.obj = false;
        handler.sendMessage(msg);
    }

    /**
     * 打开别人分享的课程表
     */
    public void scanOtherCourse(final String curTermId, final JSONObject newTermData)
    {
        // Both values are stored because handleMessage and the dialogs it opens read the fields,
        // not these parameters.
        termId = curTermId;
        scheduleData = newTermData;
        // 去数据库里面查，是否重复
        termStorage.selectByTermIdAll(curTermId, new DaoRequestResultCallback()
        {
            @Override
            public void onSuccess(Object object)
            {
                @SuppressWarnings("unchecked")
                ArrayList<ScheduleTermNode> termList = (ArrayList<ScheduleTermNode>) object;
                if (termList != null && termList.size() != 0)
                {
                    // Only the first matching term is used; it travels in msg.obj so that
                    // showCoverDialog can act on its sync status.
                    ScheduleTermNode scheduleNode = termList.get(0);
                    Message msg = handler.obtainMessage();
                    msg.what = 38043;
                    msg.obj = scheduleNode;
                    handler.sendMessage(msg);
                } else
                {
                    handler.sendEmptyMessage(38042);
                }
            }

            @Override
            public void onFail()
            {
                // A failed lookup is handled like an unknown term, which leads to the plain copy
                // confirmation.
                handler.sendEmptyMessage(38042);
            }
        });
    }

    private void showCopyConfirm(final JSONObject scheduleData)
    {
        NewCustomDialog.showDialog(activity, R.string.dialog_notice, R.string.schedule_copy_data, NewCustomDialog.DIALOG_TYPE.TIP,
                new DialogListener.DialogInterfaceListener()
                {
                    @Override
                    public void onPositiveListener()
                    {
                        showProgress();
                        // insertNew is true here because no local term with this id was found.
                        downloadAttachment(scheduleData, true);
                    }

                    @Override
                    public void onNegativeListener()
                    {
                    }
                });
    }

    private void showCoverDialog(final ScheduleTermNode termNode, final JSONObject scheduleData)
    {
        CustomDialog.showDialog(activity, R.string.dialog_notice, R.string.schedule_cover_data, new DialogListener.DialogInterfaceListener()
        {
            @Override
            public void onPositiveListener()
            {
                try
                {
                    // Progress is shown through the handler before any branch runs; a status other
                    // than 0, 1 or 3 takes none of the branches below.
                    handler.sendEmptyMessage(38044);
                    // 按本地课程表的同步状态分别处理
                    if (termNode.getSync_status() == 0)
                    {
                        // Status 0: the local term is deleted first, and the copy runs as a new
                        // insert only once deletion succeeds, which chains the two asynchronous
                        // steps.
                        termStorage.delete(termNode, new DaoRequestResultCallback()
                        {
                            @Override
                            public void onSuccess(Object object)
                            {
                                downloadAttachment(scheduleData, true);
                            }

                            @Override
                            public void onFail()
                            {
                                handler.sendEmptyMessage(38024);
                            }
                        });
                    }
                    else if (termNode.getSync_status() == 1) {
                        // Status 1: the term row is updated in place, data under termId is removed
                        // with deleteByTermId, and attachments are downloaded without a new
                        // insert; termId here is the field set by scanOtherCourse.
                        final ScheduleTermNode shareScheduleNode = new ScheduleTermNode(scheduleData);
                        termNode.setTerm_name(shareScheduleNode.getTerm_name());
                        termNode.setTerm(shareScheduleNode.getTerm());
                        termNode.setEducation(shareScheduleNode.getEducation());
                        termNode.setTerm_bg(shareScheduleNode.getTerm_bg());
                        termNode.setSchool_time(shareScheduleNode.getSchool_time());
                        termStorage.update(termNode,null);
                        termStorage.deleteByTermId(termId);
                        downloadAttachment(scheduleData, false);
                    }

                    else if (termNode.getSync_status() == 3)
                    {
                        // 更新本地的课程表信息
                        final ScheduleTermNode shareScheduleNode = new ScheduleTermNode(scheduleData);
                        // Status 3 takes the same fields as status 1, but it also switches the
                        // status to 1 and does not delete by term id.
                        termNode.setTerm_name(shareScheduleNode.getTerm_name());
                        termNode.setTerm(shareScheduleNode.getTerm());
                        termNode.setEducation(shareScheduleNode.getEducation());
                        termNode.setTerm_bg(shareScheduleNode.getTerm_bg());
                        termNode.setSchool_time(shareScheduleNode.getSchool_time());
                        // 然后把状态改下
                        termNode.setSync_status(1);
                        termStorage.update(termNode,null);

                        downloadAttachment(scheduleData, false);
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNegativeListener()
            {
            }
        });
    }

    private void downloadAttachment(final JSONObject scheduleData, final boolean insertNew)
    {
        // The download runs on a new thread so the UI thread is not blocked; its result reaches
        // the UI only as a handler message.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                boolean isCopySuccess = CourseSyncUtil.downDataAttachment(activity, scheduleData, insertNew);
                if (isCopySuccess)
                {
                    sendCopySucceeded();
                } else
                {
                    handler.sendEmptyMessage(38024);
                }
            }
        }).start();
    }

    private void sendCopySucceeded()
    {
        // Code 38023 with true makes handleMessage show the success toast before opening the
        // schedule.
        Message msg = handler.obtainMessage();
        msg.what = 38023;
        msg.obj = true;
        handler.sendMessage(msg);
    }

    public void openSelfSchedule(String termId)
    {
        // Both preference values are saved before ScheduleActivity is started.
        SPUtil.put(activity, "guide_schedule_main_activity", true);
        SPUtil.put(activity, "schedule_main_id", termId);
        Intent intent = new Intent(activity, ScheduleActivity.class);
        activity.startActivity(intent);
        // openMode 1 passes the current activity to ActivityStack.popAllActivity, otherwise only
        // the current activity is finished; in both cases ScheduleActivity has already been
        // started.
        if (openMode == 1)
        {
            ActivityStack.getScreenManager();
            ActivityStack.popAllActivity(activity);
        } else
        {
            activity.finish();
        }

    }

    @Override
    public boolean handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 38023:
                dismissProgress();
                // The cast to boolean expects obj to be a Boolean, which both senders of 38023
                // provide.
                boolean isCopySuccess = (boolean) msg.obj;
                if (isCopySuccess)
                {
                    ToastUtil.makeToast(activity, R.string.schedule_copy_success);
                }
                // The schedule opens whatever the result, using the termId stored by the last scan
                // call.
                openSelfSchedule(termId);
                break;
            case 38024:
                dismissProgress();
                ToastUtil.makeToast(activity, R.string.copy_schedule_error);
                break;
            case 38042:
                // 数据库中查不到重复的，直接询问，是否要拷贝当前课程表
                showCopyConfirm(scheduleData);
                break;
            case 38043:
                ScheduleTermNode scheduleNode = (ScheduleTermNode) msg.obj;
                showCoverDialog(scheduleNode, scheduleData);
                break;
            case 38044:
                showProgress();
                break;
        }
        // Returning false lets the Handler's own handleMessage run afterwards, which does nothing
        // for a plain Handler.
        return false;
    }

    private void showProgress()
    {
        // The dialog is created once and reused, and show is skipped while it is visible, so
        // repeated 38044 messages do not stack dialogs.
        if (progressDialog == null)
        {
            progressDialog = new ProgressDialog(activity);
        }

        if (!progressDialog.isShowing())
        {
            progressDialog.show();
        }
    }

    private void dismissProgress()
    {
        // Does nothing if the dialog was never created or is already hidden, since 38023 and 38024
        // can arrive without any earlier show.
        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }
    }
}
