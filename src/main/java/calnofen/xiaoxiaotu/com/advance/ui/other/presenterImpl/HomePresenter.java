/*
 * Presenter behind the home screen: it starts one-shot AMap location fixes and receives their
 * results as the location callback, fetches weather and joined group chats over HttpClient, builds
 * location diaries, loads the user's role node, and resets notes stuck in an error sync state.
 * Results reach the screen through the HomeContract view. Much of the state lives in shared
 * preferences rather than fields, notably the last location text under lbs_location_detail, which
 * onLocationFailed clears and updateLocationView compares against. Network replies arrive in
 * handler callbacks and role data in roleNodeCallback, so the view is updated asynchronously.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.presenterImpl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;

import java.util.ArrayList;
import java.util.List;

import net.calvovel.userbehaviorsdk.bean.AttributeKeyValue;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DaoRequestResultCallback;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.main.MainStorage;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.DiaryStorage;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.NoticeNode;
import calnofen.xiaoxiaotu.com.advance.ui.common.helper.GroupChatMessageHelper;
import calnofen.xiaoxiaotu.com.advance.ui.diary.model.QuickDiaryNode;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.RoleNode;
import calnofen.xiaoxiaotu.com.advance.ui.imagesdk.utils.ImageSdkFilterUtils;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GeoNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GroupChatNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GroupChatNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.AMapLocationCallBack;
import calnofen.xiaoxiaotu.com.advance.ui.other.contract.HomeContract;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.LocalDiaryNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MainNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.GroupChatBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.WeatherBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.GroupChatAllResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.WeatherCityIDResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.WeatherResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.weather.model.WeatherNode;
import calnofen.xiaoxiaotu.com.advance.util.common.Util;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.json.PinkJSON;
import calnofen.xiaoxiaotu.com.advance.util.manager.AMapLocationManager;
import calnofen.xiaoxiaotu.com.advance.util.manager.RoleManager;
import calnofen.xiaoxiaotu.com.advance.util.other.DeskUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.LocationCityUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPTool;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SpUtils;
import calnofen.xiaoxiaotu.com.advance.util.sync.CloudSyncControl;
import calnofen.xiaoxiaotu.com.advance.view.home.HomeQuickLocationView;

public class HomePresenter implements AMapLocationCallBack ,HomeContract.IPresenter {
    private HomeContract.IView view;
    private Context context;
    private String TAG = "HomePresenter";
    /**
     * Last role node received, either from roleNodeCallback or handed in through setRoleNode; null
     * until one arrives.
     */
    private RoleNode roleNode = null;
    /**
     * Replaced with a new manager on every getLbsDiary call.
     */
    private AMapLocationManager locationManager;
    private List<NoticeNode> noticeNodes;
    /**
     * Created once in the constructor; checkErrorNote reads, updates and deletes error notes
     * through it.
     */
    private MainStorage mainStorage;

    public HomePresenter(Context context, HomeContract.IView view) {
        this.view = view;
        this.context = context;
        mainStorage = new MainStorage(context);
    }

    /*
     *高德地图
     */
    public void getLbsDiary(){
        // When the ignore flag is off, this presenter is the callback, so the fix flows to
        // onLocationSuccess or onLocationFailed and on to the view.
        if (!SPUtil.getBoolean(context, "ignore_home_lbs_diary", false)) {
            LogUtil.d(TAG, "2222222222222222222222");
            locationManager = new AMapLocationManager(context);
            locationManager.setAMapLocationCallBack(this);
            locationManager.startOnceLocation();
        } else {
            // With the flag on, a one-shot fix still runs, but its callback ignores both outcomes,
            // so neither the view nor the stored location is touched.
            locationManager = new AMapLocationManager(context);
            locationManager.setAMapLocationCallBack(new AMapLocationCallBack() {
                @Override
                public void onLocationSuccess(AMapLocation location) {
                }

                @Override
                public void onLocationFailed(int errorCode, String errorMessage) {
                }
            });
            locationManager.startOnceLocation();
        }
    }

    /*
     检测是否有错误数据
     将错误数据的同步状态重置为0并上报，使没有同步成功的笔记能重新上传
     然后删除错误笔记并触发云同步
     */
    public void checkErrorNote() {
        if (null != mainStorage && null != context) {
            // Runs on the shared filter pool; the steps after execute() continue on the calling
            // thread without waiting for it.
            ImageSdkFilterUtils.filterPool.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (null != mainStorage){
                            List<MainNode> items = mainStorage.getErrorData();
                            if (Util.listIsValid(items)) {
                                for (MainNode node : items) {
                                    if (null != node) {
                                        // Serialized before the status reset so the reported data
                                        // keeps the node's original sync_status.
                                        String errorStr = JSON.toJSONString(node);
                                        // Status 0 is written back for each non-null error node so
                                        // it can be uploaded again.
                                        node.setSync_status(0);
                                        mainStorage.update(node);
                                        PinkClickEvent.onEvent(FApplication.appContext,"SyncErrorData", new AttributeKeyValue("errorData", errorStr),new AttributeKeyValue("m_type","1"),new AttributeKeyValue("uid","" + MyPeopleNode.getPeopleNode().getUid()));
                                        Log.d("SyncErrorData","" + errorStr);
                                    }
                                }
                            }
                        }

                    } catch (Exception E) {
                        E.printStackTrace();
                    }
                }
            });


            // Deletion happens only for a non-empty list whose first entry is non-null, with a
            // logged-in user and a network connection.
            List<MainNode> list =  mainStorage.selectAllErrorNote();
            if (null != list && list.size() != 0 && null != list.get(0)) {
                if (FApplication.checkLoginAndToken()) {
                    if (NetUtils.isConnected(context)) {
                        // Runs only when deleteErrorData reports success; otherwise the flag, the
                        // saved sync time and autoSync are all left alone.
                        if (mainStorage.deleteErrorData()) {
                            /*云同步上传时间刷新为0*/
                            SPUtil.put(context, "error_note_clean", true);
                            SPTool.saveTime(context, 0);
                            new CloudSyncControl(context).autoSync();
                        }
                    }
                }
            }
        }
    }

    /*
      自动绑定已加入的群聊，同步群聊消息
     */
    @Override
    public void bindMyGroup() {
        // Does nothing without a logged-in user and token.
        if (FApplication.checkLoginAndToken()) {
            int uid = MyPeopleNode.getPeopleNode().getUid();
            HttpClient.getInstance().enqueue(GroupChatBuild.getMyJoinedGroups(uid), new GroupChatAllResponseHandler(context) {
                @Override
                public void onSuccess(HttpResponse response) {
                    super.onSuccess(response);
                    GroupChatNodes groupChatNodes = (GroupChatNodes) response.getObject();
                    // A null reply or a count of zero still calls the sync helper, passing null
                    // instead of a list.
                    if (groupChatNodes != null && groupChatNodes.getCounts() > 0) {
                        ArrayList<GroupChatNode> groupChatNodeArrayList = groupChatNodes.getGroups();
                        new GroupChatMessageHelper(context).syncGroupChatMsg(groupChatNodeArrayList);
                    } else {
                        new GroupChatMessageHelper(context).syncGroupChatMsg(null);
                    }
                }
            });
        }
    }

    @Override
    public void getHomeWeather(String id_510) {
        HttpClient.getInstance().enqueue(WeatherBuild.getWeatherDetail(id_510), new WeatherResponseHandler(context) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                WeatherNode weatherNode = (WeatherNode) response.getObject();
                // The raw reply string is cached in the common store before the parsed node goes
                // to the view.
                SPUtil.put(context, "common", "weather_detail_510", response.getResult());
                view.getWeatherSuccess(weatherNode);
            }
        });
    }

    @Override
    public void getWeatherByIp() {
        // Two-step chain: the city id returned for the device IP is fed straight into
        // getHomeWeather; super.onSuccess is not called here.
        HttpClient.getInstance().enqueue(WeatherBuild.getCityidbyip(), new WeatherCityIDResponseHandler(context) {
            @Override
            public void onSuccess(HttpResponse response) {
                getHomeWeather(response.getResult());
            }
        });
    }

    public void publishLBSDiary(GeoNode geoNode, String address) {
        // Math.random() * 10 gives 0..9, and index % 6 maps that to 0..5, e.g. 8 -> 2, so values 0
        // to 3 come up twice as often as 4 and 5; the array needs at least six entries.
        int index = (int) (Math.random() * 10);
        String[] home_lbs_diary = context.getResources().getStringArray(R.array.home_empty_lbs_diary);
        LocalDiaryNode localDiaryNode = new LocalDiaryNode();
        localDiaryNode.setLbsChange("1");
        localDiaryNode.setContent(home_lbs_diary[index % 6]);
        localDiaryNode.setDate_ymd(CalendarUtil.getNowDate());
        localDiaryNode.setTime_hms(CalendarUtil.getNowTime());
        // The city becomes the title, and the same GeoNode is stored as both geo and lbs.
        localDiaryNode.setTitle(geoNode.getCity());
        localDiaryNode.setGeo(geoNode);
        localDiaryNode.setLbs(geoNode);
        DiaryStorage storage = new DiaryStorage(context);
        boolean result = storage.insert(localDiaryNode);
        if (result) {
            Log.d(TAG, "插入lbs日记成功");
        }
        // The event is sent whether or not the insert succeeded.
        RxBus.getDefault().send(new RxBusEvent(20130));
    }

    /**
     * 获取分身娃
     */ //获取分身娃的请求
    private DaoRequestResultCallback roleNodeCallback = new DaoRequestResultCallback() {
        @Override
        public void onSuccess(Object object) {
            // The result replaces roleNode before the view is told.
            roleNode = (RoleNode) object;
            view.loadRoleNodeSuccess(roleNode);
        }

        @Override
        public void onFail() {
            view.loadRoleNodeFail();
        }
    };

    /**
     * 获取分身娃 以及皮肤
     */
    @Override
    public void getRoleNode() {
        LogUtil.d("xyw", "getRoleNode");
        // The role node arrives later through roleNodeCallback; the desk check below runs without
        // waiting for it.
        RoleManager.getRoleManager(context).getRoleNode(MyPeopleNode.getPeopleNode().getUid(),roleNodeCallback);
        // An empty stored desk resource for this uid switches to the student desk; otherwise event
        // 18042 is posted instead.
        if (TextUtils.isEmpty(SPUtil.getString(context, "new_desk_resource_590" + MyPeopleNode.getPeopleNode().getUid()))) {
            DeskUtil.getInstance(context).useStudentDesk();
        } else {
            RxBus.getDefault().send(new RxBusEvent(18042));
        }
    }

    @Override
    public void setRoleNode(RoleNode roleNode) {
        LogUtil.d(TAG, "setRoleNode" + PinkJSON.toJSONString(roleNode));
        this.roleNode = roleNode;
    }


    public void updateLocationView(AMapLocation location) {
        // Index 1 of the returned array is the current location text compared below.
        String[] locations = LocationCityUtil.getDiaryLocation(location);
        String CurrentlocationTxt = locations[1];
        String lastlocation = SPUtil.getString(context, "lbs_location_detail");
        LogUtil.d(TAG, "MyPeopleNode.getPeopleNode().getUid()=" + MyPeopleNode.getPeopleNode().getUid());
        LogUtil.d(TAG, "oldLocation=" + lastlocation);
        LogUtil.d(TAG, "newLocation=" + CurrentlocationTxt);

        // Three cases: with nothing stored yet, the new text and city code are saved; the same
        // text only refreshes the view; a different text is saved and also yields a quick diary
        // candidate. The view is notified in every case.
        if (TextUtils.isEmpty(lastlocation)) {
            SPUtil.put(context, "lbs_location_detail", CurrentlocationTxt);
            if (location != null) {
                SPUtil.put(context, "city_code", location.getAdCode());
            }
            view.notifyQuickLocationVisibility();
        } else {
            if (lastlocation.equals(CurrentlocationTxt)) {
                view.notifyQuickLocationVisibility();
            } else {
                SPUtil.put(context, "lbs_location_detail", CurrentlocationTxt);

                if (location != null) {
                    SPUtil.put(context, "city_code", location.getAdCode());
                }
                // 并且生成一条写记录的待选项
                GeoNode geoNode = new GeoNode(location);
                // The candidate pairs the new position with the current time in milliseconds and
                // is kept in shared preferences by HomeQuickLocationView.
                QuickDiaryNode quickDiaryNode = new QuickDiaryNode(geoNode, System.currentTimeMillis());
                HomeQuickLocationView.setQuickDiaryNodeToSP(context, quickDiaryNode);
                view.notifyQuickLocationVisibility();
            }
        }
    }


    @Override
    public void onLocationSuccess(AMapLocation location) {
        // The fix is cached as GeoNode JSON under content_form before the view receives it.
        SpUtils.saveToSP("content_form", "home_location_json", JSON.toJSONString(new GeoNode(location)));
        view.getLocationSuccess(location);
    }

    @Override
    public void onLocationFailed(int errorcode, String errorInfo) {
        // Clearing the stored text makes the next updateLocationView call take the first-location
        // branch; the view gets null in place of a location.
        SPUtil.put(context, "lbs_location_detail", "");
        view.getLocationSuccess(null);
        LogUtil.d(TAG, "errorCode=" + errorcode);
        LogUtil.d(TAG, "errorMessage=" + errorInfo);
    }


}
