/*
 * RoleManager keeps each user's role record (RoleNode) as a JSON file named by uid in the role
 * folder and keeps it in step with a server. getRoleNode reads the cached file when one exists and
 * otherwise fetches from the server, which saves the result and reports it through a
 * DaoRequestResultCallback. setRoleNode writes the file first and then uploads. The static
 * Constant.isOperateRole flag is shared by these paths: it is set before a read or fetch and
 * cleared before callbacks run. The settings helpers edit a RoleSettingNode and push the whole
 * role back, while the static canAdd methods check card time windows measured in seconds since
 * midnight.
 */
package calnofen.xiaoxiaotu.com.advance.util.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TimePicker;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.constant.Constant;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DaoRequestResultCallback;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.RoleNode;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.RoleSchedulesNode;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.RoleSettingNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.RoleBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.json.PinkJSON;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomTimeDialog;

/**
 * Lazy singleton. Callers reach it through getRoleManager, and the response handlers, dialog and
 * toasts all use the static context.
 */
public class RoleManager {
    public static final int GET_ROLE_SUCCESS = 1;
    private static RoleManager instance = null;
    private static Context context = null;
    private String logTag = "RoleManager";
    private RoleNode roleNode = null;
    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * creates the singleton. A GET_ROLE_SUCCESS message stores its RoleNode in the roleNode field.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_ROLE_SUCCESS:
                    roleNode = (RoleNode) msg.obj;
                    break;
                default:
                    break;
            }
        }
    };

    private RoleManager(Context mContext) {
        context = mContext;
    }

    public static RoleManager getRoleManager(Context mContext) {
        context = mContext;
        if (instance == null)
            instance = new RoleManager(mContext.getApplicationContext());

        return instance;
    }

    /**
     * If another role operation holds the flag, this returns without calling the callback at all.
     * The local-file path clears the flag before it reports. The server path leaves the flag set
     * until the response handler clears it.
     */
    public void getRoleNode(int uid, DaoRequestResultCallback callback) {
        if (!Constant.isOperateRole) {
            Constant.isOperateRole = true;
            if (hasRoleFile(uid)) {
                RoleNode localNode = readRoleFromFile(uid);
                if (null == localNode) {
                    Constant.isOperateRole = false;
                    callback.onFail();
                } else {
                    Constant.isOperateRole = false;
                    callback.onSuccess(localNode);
                }

            } else {
                LogUtil.d(logTag, "---------getRoleNode---------" + CalendarUtil.getNowTimeMillis());
                fetchRoleFromServer(uid, callback);
            }
        }
    }

    /**
     * Does nothing, and never calls the callback, while the flag is set. The upload path below
     * does not set the flag itself.
     */
    public void setRoleNode(final int uid, final RoleNode roleNode, final DaoRequestResultCallback callback) {
        if (Constant.isOperateRole) {
        } else {
            setRoleToServer(uid, roleNode, callback);
        }
    }

    private boolean hasRoleFile(int uid) {
        // The path is the role folder plus uid plus ".json", so uid 42 gives "<folder>42.json".
        // Uid 0 is the file for the role used while no user is logged in.
        return FileUtil.doesExisted(SystemUtil.getRoleFolder() + uid + ".json");
    }

    private RoleNode readRoleFromFile(int uid) {
        String roleStr = FileUtil.getFileValue(new File(SystemUtil.getRoleFolder() + uid + ".json"));
        // Empty or missing content yields null, which callers treat as a failure. Otherwise the
        // JSON is parsed into a RoleNode.
        if (TextUtils.isEmpty(roleStr)) {
            return null;
        } else {
            return PinkJSON.parseObject(roleStr, RoleNode.class);
        }
    }

    private void fetchRoleFromServer(final int uid, final DaoRequestResultCallback callback) {
        LogUtil.d(logTag, "---------getRoleByServer---------");
        // Typed as RoleNode, so response.getObject() below returns the parsed role.
        HttpClient.getInstance().enqueue(RoleBuild.getServerRole(uid), new BaseResponseHandler<RoleNode>(context, RoleNode.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                Constant.isOperateRole = false;
                super.onSuccess(response);
                String result = response.getResult();
                LogUtil.d(logTag, "getRoleByServer->result=" + result);
                // An empty or "{}" reply means the server has no role yet. The logged-out (uid 0)
                // role is moved to this uid and uploaded through setRoleNode, which also saves it
                // locally.
                if ("{}".equals(result) || TextUtils.isEmpty(result)) {
                    RoleNode noLoginRole = setRoleFromNullToUid(uid);
                    if (null == noLoginRole) {
                        callback.onFail();
                    } else {
                        setRoleNode(uid, noLoginRole, callback);
                    }
                } else {
                    RoleNode roleNode = (RoleNode) response.getObject();
                    // If the parsed role is missing or has no uuid, the uid 0 role is moved over
                    // and returned without being uploaded.
                    if (null == roleNode || TextUtils.isEmpty(roleNode.getUuid())) {
                        RoleNode noLoginRole = setRoleFromNullToUid(uid);
                        if (null == noLoginRole) {
                            callback.onFail();
                        } else
                            callback.onSuccess(noLoginRole);
                    } else {
                        // The role is marked HAD_UPDATE before it is cached. The callback succeeds
                        // even if the file write fails.
                        roleNode.setUpdated(RoleNode.HAD_UPDATE);
                        if (saveRoleToFile(uid, roleNode)) {
                        }
                        callback.onSuccess(roleNode);
                        LogUtil.d("角色设置成功");
                    }
                }

            }

            @Override
            public void onFailure(int errorNo, ResponseNode cowboy) {
                super.onFailure(errorNo, cowboy);
                Constant.isOperateRole = false;
                // On a network failure, the cached file is the fallback. If it gives no content,
                // the caller gets onFail.
                RoleNode localRole = readRoleFromFile(uid);
                if (null == localRole) {
                    callback.onFail();
                } else {
                    callback.onSuccess(localRole);
                }
            }
        });
    }

    /**
     * Serializes the role, makes sure the folder and file exist, and returns the result of
     * saveFileValue. It returns false only if createNewFile throws or the write fails.
     */
    private static boolean saveRoleToFile(int uid, RoleNode roleNode) {
        String roleJson = PinkJSON.toJSONString(roleNode);
        LogUtil.d("roleManager", "setRoleToFile->roleJson=" + roleJson);

        String roleFilePath = SystemUtil.getRoleFolder() + uid + ".json";
        if (!FileUtil.doesExisted(SystemUtil.getRoleFolder())) {
            File dir = new File(SystemUtil.getRoleFolder());
            // mkdir creates only the last directory level and its result is ignored. A failure
            // here shows up later, when createNewFile runs.
            dir.mkdir();
        }

        File roleFile = new File(roleFilePath);
        if (!FileUtil.doesExisted(roleFilePath)) {
            try {
                roleFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
        return FileUtil.saveFileValue(roleFile, roleJson);
    }

    private static void setRoleToServer(final int uid, final RoleNode roleNode, final DaoRequestResultCallback callback) {
        // Runs before the request, so the local cache keeps the edit even when the upload fails.
        saveRoleToFile(uid, roleNode);

        HttpClient.getInstance().enqueue(RoleBuild.setServerRole(uid, roleNode), new BaseResponseHandler<String>(context, String.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                Constant.isOperateRole = false;
                // The reply is expected to be the saved role as a JSON string.
                String result = (String) response.getObject();
                try {
                    RoleNode newRole = PinkJSON.parseObject(result, RoleNode.class);
                    newRole.setUpdated(RoleNode.HAD_UPDATE);
                    if (null != callback) {
                        // The callback gets the server's role before the save is attempted. If the
                        // save then fails, onSuccess is called a second time with null.
                        callback.onSuccess(newRole);
                    }
                    if (saveRoleToFile(uid, newRole)) {
                    } else {
                        if (null != callback) {
                            callback.onSuccess(null);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.d("onSuccess Exception", "ssssssssssssssssssssssssssssssssssssssssssssssss");
                    if (saveRoleToFile(uid, roleNode)) {
                        if (null != callback) {
                            callback.onSuccess(null);
                        }
                        LogUtil.d("onSuccess", "ssssssssssssssssssssssssssssssssssssssssssssssss");
                    }
                }
            }

            @Override
            public void onFailure(int errorNo, ResponseNode cowboy) {
                super.onFailure(errorNo, cowboy);
                Constant.isOperateRole = false;
                LogUtil.d("onFailure", "ssssssssssssssssssssssssssssssssssssssssssssssss");
                if (null != callback) {
                    callback.onFail();
                }
            }
        });
    }

    /**
     * Moves the uid 0 role to to_uid by rewriting its uid, saving it under to_uid and deleting the
     * uid 0 file. Returns null if that file is absent, unreadable or cannot be saved.
     */
    public RoleNode setRoleFromNullToUid(int to_uid) {
        File rolenullFile = new File(SystemUtil.getRoleFolder() + "0" + ".json");
        RoleNode finalRole = null;
        if (rolenullFile.exists()) {
            RoleNode noLoginRole = readRoleFromFile(0);
            if (null != noLoginRole) {
                noLoginRole.setUid(to_uid);
                if (saveRoleToFile(to_uid, noLoginRole)) {
                    // deleteNullToUid is evaluated first, so the delete happens for every to_uid,
                    // including 0. The to_uid check only controls the log line.
                    if (deleteNullToUid() && to_uid != 0) {
                        LogUtil.d(logTag, "删除本地为0 的");
                    }
                    finalRole = noLoginRole;

                }
            }
        }
        return finalRole;
    }

    public boolean deleteNullToUid() {
        return FileUtil.deleteFile(SystemUtil.getRoleFolder() + "0" + ".json");
    }

    /**
     * Returns false when no user is logged in (uid 0) or when the user's sex value is 2. Every
     * other case returns true.
     */
    public boolean checkUserHasGender() {
        int uid = MyPeopleNode.getPeopleNode().getUid();
        if (uid == 0) {
            return false;
        } else {
            LogUtil.d(logTag, "checkUserHasGender->MyPeopleNode.getPeopleNode().getSex()=" + MyPeopleNode.getPeopleNode().getSex());
            if (MyPeopleNode.getPeopleNode().getSex() == 2) {
                return false;
            }
            return true;
        }
    }

    /**
     * A null setting leaves the role unchanged and the callback is never called. Otherwise hidden
     * is always set to 1 and the whole role is saved.
     */
    public void ignoreType(RoleNode roleNode, RoleSettingNode roleSettingNode, DaoRequestResultCallback callback) {
        if (null != roleSettingNode) {
            if (roleSettingNode.getHidden() < 3) {
                //hidden<3时 即第一，二次，需记录用户忽略的次数
                roleSettingNode.setIgnore_time(System.currentTimeMillis());
                // The ignore time is stored in milliseconds; canAddCardTime divides it by 1000
                // before comparing dates.
                roleSettingNode.setIgnore(roleSettingNode.getIgnore() + 1);
            }
            roleSettingNode.setHidden(1);
            updateRoleSetting(roleNode, roleSettingNode, callback);
        }
    }

    /**
     * 调整时间
     */
    public void updateRoleSelectTime(final RoleNode roleNode, final RoleSettingNode roleSettingNode, final DaoRequestResultCallback callback) {
        // Requires roleNode and its schedule list to be non-null. The loop keeps the last "sleep"
        // and "getUp" times it finds, or 0 for either one that is absent.
        if (null != roleSettingNode) {
            final List<RoleSchedulesNode> nodes = roleNode.getSchedules();
            int size = nodes.size();
            long a = 0, b = 0;
            for (int i = 0; i < size; i++) {
                RoleSchedulesNode node = nodes.get(i);
                if ("sleep".equals(node.getEvent())) {
                    a = node.getTime();
                }
                if ("getUp".equals(node.getEvent())) {
                    b = node.getTime();
                }
            }
            // The dialog opens preset to the setting's current start time.
            String defaultTime = CalendarUtil.getRoleScheduleEventTime(roleSettingNode.getFrom());
            final long timeA = a;
            final long timeB = b;

            CustomTimeDialog wvDialog = new CustomTimeDialog(context);
            wvDialog.setTitles(R.string.ui_select_time_title_ex)
                    .setDefaultTime(defaultTime)
                    .setDialogInterfaceTimeListener(new DialogListener.DialogTimeListener() {
                        @Override
                        public void onPositiveListener(TimePicker timePicker) {
                            if (null != timePicker) {
                                // Converts the picked time to seconds since midnight. For example,
                                // 22:30 gives 22*3600 + 30*60 = 81000.
                                long from_choose = timePicker.getCurrentHour() * 3600 + timePicker.getCurrentMinute() * 60;
                                // A time is accepted only when it falls between the getUp time and
                                // the sleep time, both ends included. Otherwise a toast is shown
                                // and nothing is saved.
                                if (timeA >= from_choose && timeB <= from_choose) {
                                    roleSettingNode.setFrom(from_choose);
                                    updateRoleSetting(roleNode, roleSettingNode, callback);
                                } else {
                                    ToastUtil.makeToast(context, R.string.role_record_time_tip);
                                }
                            }
                        }

                        @Override
                        public void onNegativeListener() {
                        }
                    }).show();
        }
    }

    /**
     * Each non-null entry must have a non-null card. The first entry whose card matches is
     * replaced. If nothing matches, the list stays unchanged but is still saved for the logged-in
     * user's uid.
     */
    private void updateRoleSetting(final RoleNode roleNode, final RoleSettingNode roleSettingNode, final DaoRequestResultCallback callback) {
        ArrayList<RoleSettingNode> roleSettings = roleNode.getSettings();
        int rssize = roleSettings.size();
        String card = roleSettingNode.getCard();
        for (int i = 0; i < rssize; i++) {
            if (null != roleSettings.get(i) && roleSettings.get(i).getCard().equals(card)) {
                roleSettings.set(i, roleSettingNode);
                break;
            }
        }
        roleNode.setSettings(roleSettings);
        RoleManager.getRoleManager(context).setRoleNode(MyPeopleNode.getPeopleNode().uid, roleNode, callback);
    }

    /**
     * Uses only the first setting whose card matches. Returns that setting's start time when the
     * card is due now, and 0 in every other case, so 0 means "not now".
     */
    public static long canAddCardTime(RoleNode roleNode, String card) {
        if (null == roleNode) {
            return 0;
        } else if (null == roleNode.getSettings() || roleNode.getSettings().size() == 0) {
            return 0;
        } else {
            long hm = CalendarUtil.getHour() * 3600 + CalendarUtil.getMinute() * 60;
            for (RoleSettingNode set : roleNode.getSettings()) {
                if (card.equals(set.getCard())) {
                    long igDate = CalendarUtil.getUnixDate(set.getIgnore_time() / 1000);
                    // A setting ignored earlier on the same calendar day returns 0 regardless of
                    // its window.
                    if (igDate == CalendarUtil.getNowDate()) {
                        return 0;
                    }
                    // Times up to 02:00 (7200 s) are moved into the next day. For example, 01:30
                    // gives 5400 + 86400 = 91800, so a window whose end is past 86400 covers the
                    // early morning.
                    if (hm <= 7200L) {
                        hm += 24 * 60 * 60;
                    }
                    // The window is half-open, [from, to), and it counts only while the setting
                    // has been ignored fewer than 3 times.
                    if ((hm >= set.getFrom() && hm < set.getTo()) && set.getIgnore() < 3) {
                        return set.getFrom();
                    } else {
                        return 0;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Looks at the four record cards and keeps the start time of each window that contains the
     * current time. Unlike canAddCardTime, it has no check for a card ignored today, and its
     * window includes the end time.
     */
    public static long canAddRecordCardTime(RoleNode roleNode) {
        if (null == roleNode) {
            return 0;
        } else if (null == roleNode.getSettings() || roleNode.getSettings().size() == 0) {
            return 0;
        } else {
            List<Long> ds = new ArrayList<>();
            long hm = CalendarUtil.getHour() * 3600 + CalendarUtil.getMinute() * 60;
            for (RoleSettingNode set : roleNode.getSettings()) {
                if ("diary".equals(set.getCard()) || "accountNote".equals(set.getCard()) || "planner".equals(set.getCard()) || "quickNote".equals(set.getCard())) {
                    // Sits inside the loop, but after one shift hm is above 7200, so it is added
                    // at most once.
                    if (hm <= 7200L) {
                        hm += 24 * 3600;
                    }
                    if ((hm >= set.getFrom() && hm <= set.getTo()) && set.getIgnore() < 3) {
                        ds.add(set.getFrom());
                    }
                }
            }
            if (ds.size() == 0) {
                return 0;
            }
            // After the sort, index 0 holds the latest start time among the open windows.
            List<Long> retds = sortDescending(ds);
            return retds.get(0);
        }
    }

    //降序
    private static List<Long> sortDescending(List<Long> ds) {
        // The list is sorted in place and the same list is returned. The comparator returns 1 when
        // the left value is smaller, which puts larger values first.
        Collections.sort(ds, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                Long a = (Long) lhs;
                Long b = (Long) rhs;

                if (a < b) {
                    return 1;
                } else if (a == b) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });
        return ds;
    }

}
