/*
 * Shows a seven-day reward dialog built from a NewUserRewards object, or a single first-charge
 * offer when its current day is 0. The constructor inflates the data-bound layout, wires the click
 * listeners and draws the current day through refreshDayState. The day cells call refreshDayState
 * again to redraw, and so does a successful claim. The status button does one of three things: it
 * follows the first-charge action, sends a claim request, or opens the claimed reward's paper,
 * sticker, desktop or action target. After a successful claim, extras of types 3, 4 and 5 are
 * downloaded and handed to background tasks, and stickerHandler carries sticker results back to
 * open the planner.
 */
package calnofen.xiaoxiaotu.com.advance.ui.home.helper.new_user_reward;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.StickerNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.StickerNodes;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.sticker.SnsMyStickerList;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.StickerUtil;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.activity.CustomTableActivity;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.tool.DesktopShopAsyncTask;
import calnofen.xiaoxiaotu.com.advance.ui.diarynote.activity.KeepDiaryActivity;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.new_user_reward.NewUserReward;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.new_user_reward.NewUserRewards;
import calnofen.xiaoxiaotu.com.advance.ui.home.net.HomeServiceMethods;
import calnofen.xiaoxiaotu.com.advance.ui.imagesdk.utils.ImageSdkFilterUtils;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.PaperBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.PlannerBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.TableBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.DownResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.planner.activity.AddPlannerActivity;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.DisplayUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.math.MathUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.PaperUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.task.DownPaperManagerAsyncTask;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;
import calnofen.xiaoxiaotu.com.advance.util.web.retrofit_rxjava.subscribers.PinkSubscriber;
import calnofen.xiaoxiaotu.com.advance.view.other.view.paper.MyPaperScreen;
import calnofen.xiaoxiaotu.com.databinding.DialogNewUserRewardBinding;

/**
 * 新会员奖励弹窗
 */

public class NewUserRewardDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private LayoutInflater inflater;
    private DialogNewUserRewardBinding binding;
    private NewUserRewards rewards;
    /**
     * Set once the day-two "tomorrow" icon has been shown, so that icon appears at most once per
     * dialog instance; nothing resets it.
     */
    private boolean tomorrowIconShown = false;

    public NewUserRewards getRewards() {
        return rewards;
    }

    /**
     * initViews reads both rewards and binding, so it must run after both are assigned. It also
     * runs before setContentView, so the view is fully drawn before it is attached.
     */
    public NewUserRewardDialog(Context context, NewUserRewards rewards) {
        super(context, R.style.sns_custom_dialog);
        this.rewards = rewards;
        this.context = context;
        inflater = LayoutInflater.from(context);
        binding = (DialogNewUserRewardBinding) DataBindingUtil.inflate(inflater, R.layout.dialog_new_user_reward, null, false);
        initViews();
        setContentView(binding.getRoot());
        //点击外部不关闭弹窗
        setCanceledOnTouchOutside(false);
        //不允许点击返回键关闭弹窗
        setCancelable(false);
    }

    /**
     * In first-charge mode (current 0) the selected day stays 0, while refreshDayState still
     * displays item 0; the status button never passes that 0 to claimReward.
     */
    private void initViews() {
        setClickListeners();
        //设置当前到达的天数。取值范围[1,7]。如果为0，表示第一次充值模式。
        binding.setCurrent(rewards.getCurrent());
        //设置弹窗最初展示的日期数据。
        binding.setCurrentSelectedDay(rewards.getCurrent());
        //刷新日期格子展示的数据、按钮的状态等
        refreshDayState(rewards, rewards.getCurrent());
        trackShowEvent();
    }

    //弹窗展示日志打点
    private void trackShowEvent() {
        // Only days 1 to 7 and the first-charge value 0 are tracked; for example, current 3 sends
        // "freshman_pop_day3_show", and any other value sends nothing.
        if (rewards != null) {
            int current = rewards.getCurrent();
            if (current >= 1 && current <= 7) {
                PinkClickEvent.onEvent(context, "freshman_pop_day" + current + "_show");
            } else if (current == 0) {
                PinkClickEvent.onEvent(context, "first_charging_pop_show");
            }
        }
    }

    private void setClickListeners() {
        binding.rlDay1.setOnClickListener(this);
        binding.rlDay2.setOnClickListener(this);
        binding.rlDay3.setOnClickListener(this);
        binding.rlDay4.setOnClickListener(this);
        binding.rlDay5.setOnClickListener(this);
        binding.rlDay6.setOnClickListener(this);
        binding.rlDay7.setOnClickListener(this);
        binding.tvStatus.setOnClickListener(this);
        binding.ivClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Tapping a day cell only changes which day's data is shown; nothing is claimed until
        // tvStatus is tapped.
        switch (v.getId()) {
            case R.id.ivClose:
                dismiss();
                break;
            case R.id.rlDay1:
                //选择展示第一个格子的日期数据
                refreshDayState(rewards, 1);
                break;
            case R.id.rlDay2:
                //选择展示第二个格子的日期数据
                refreshDayState(rewards, 2);
                break;
            case R.id.rlDay3:
                //选择展示第三个格子的日期数据
                refreshDayState(rewards, 3);
                break;
            case R.id.rlDay4:
                //选择展示第四个格子的日期数据
                refreshDayState(rewards, 4);
                break;
            case R.id.rlDay5:
                //选择展示第五个格子的日期数据
                refreshDayState(rewards, 5);
                break;
            case R.id.rlDay6:
                //选择展示第六个格子的日期数据
                refreshDayState(rewards, 6);
                break;
            case R.id.rlDay7:
                //选择展示第七个格子的日期数据
                refreshDayState(rewards, 7);
                break;
            case R.id.tvStatus:
                // The claim uses the day stored in the binding, which is the last cell tapped and
                // not necessarily the current day.
                if (rewards != null && rewards.getList() != null && binding != null) {
                    if (rewards.getCurrent() == 0) {
                        //第一次充值模式，跳转到对应页面
                        String action = rewards.getList().get(0).getAction();
                        PinkClickEvent.onEvent(context, "first_charging_pop_forward");
                        ActionUtil.stepToWhere(context, action, "");
                        dismiss();
                    } else {
                        //领取奖励
                        claimReward(context, rewards, binding.getCurrentSelectedDay());
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 领取或使用选中日期的奖励。
     * <p>
     * 未登录时去登录；奖励已领取时使用奖励；奖励未领取时请求领取。
     *
     * @param rewards               所有日期奖励数据
     * @param currentDayInReceiving 当前正在领取奖励的日期
     */
    private void claimReward(Context context, NewUserRewards rewards, int currentDayInReceiving) {
        // When not logged in, login starts and the dialog stays open.
        if (!FApplication.checkLoginAndToken()) {
            //未登录，去登录
            ActionUtil.goLogin("", context);
        } else {
            // currentDayInReceiving is 1-based, so day 3 reads list index 2. Statuses other than 1
            // and 0 match neither branch and nothing happens.
            NewUserReward currentDayReward = rewards.getList().get(currentDayInReceiving - 1);
            if (currentDayReward != null && currentDayReward.getStatus() == 1) {
                //这一天的奖励，已领取
                //使用奖励
                if (rewards != null && rewards.getCurrent() >= 1 && rewards.getCurrent() <= 7) {
                    // The tracking name uses the rewards' current day, not the selected day.
                    PinkClickEvent.onEvent(context, "freshman_pop_day" + rewards.getCurrent() + "_use");
                }
                openRewardTarget(currentDayReward, context);
            } else if (currentDayReward != null && currentDayReward.getStatus() == 0) {
                //已到达当前日期，领取
                if (rewards != null && rewards.getCurrent() >= 1 && rewards.getCurrent() <= 7) {
                    PinkClickEvent.onEvent(context, "freshman_pop_day" + rewards.getCurrent() + "_get");
                }
                // Network is checked first; offline, the error string is shown and no request is
                // sent.
                if (NetUtils.isConnected(getContext())) {
                    final NewUserReward.ExtrasBean extras = currentDayReward.getExtras();
                    // The request carries only the uid. extras is captured before the call so the
                    // callback can download the selected day's package.
                    HomeServiceMethods.getInstance().getReward(MyPeopleNode.getPeopleNode().uid,
                            new PinkSubscriber(context) {
                                @Override
                                public void onSuccess(Object o) {
                                    // The result is cast to Boolean; a false result shows the same
                                    // failure toast as onFail.
                                    handleResult((Boolean) o);
                                }

                                @Override
                                public void onFail(boolean isNetError, String errorCode, String errorMsg) {
                                    ToastUtil.makeToast(context, "领取失败");
                                }

                                public void handleResult(Boolean success) {
                                    if (success) {
                                        //领取成功
                                        markRewardReceived();
                                        //如果包含有包等，下载
                                        downloadRewardExtras(currentDayReward, extras);
                                    } else {
                                        //领取失败
                                        ToastUtil.makeToast(context, "领取失败");
                                    }
                                }
                            });
                } else {
                    ToastUtil.makeToast(context, FApplication.appContext.getResources().getString(R.string.error_network));
                }
            }
        }
    }

    /**
     * The branch is chosen by reward type: 3 is a paper, 4 a sticker, 5 a desktop, and anything
     * else, or missing extras, follows reward.getAction(). The dialog is dismissed after every
     * branch, but only when both reward and context are non-null.
     */
    private void openRewardTarget(final NewUserReward reward, final Context context) {
        if (reward != null && context != null) {
            final NewUserReward.ExtrasBean extras = reward.getExtras();
            if (extras != null && reward.getType() == 3) {
                // The package counts as downloaded when data.json exists under the paper folder
                // plus the extras id.
                if (FileUtil.doesExisted(SystemUtil.getPaperFolder() + extras.getId() + "/data.json")) {
                    //如果本地有包的数据文件，用异步线程加载数据入库。展示包。
                    ImageSdkFilterUtils.filterPool.execute(new Runnable() {
                        @Override
                        public void run() {
                            PaperUtil.readPaperJson(context, extras.getTitle(), String.valueOf(extras.getId()), 0, reward.getImage(), 0, 0, "");
                        }
                    });
                    Intent intent = new Intent(context, KeepDiaryActivity.class);
                    intent.putExtra("from", "from_home_dialog");
                    context.startActivity(intent);
                } else {
                    //如果本地没有此包的包文件，则进入包列表
                    context.startActivity(new Intent(context, MyPaperScreen.class));
                }
            } else if (extras != null && reward.getType() == 4) {
                if (FileUtil.doesExisted(SystemUtil.getNewStickerFolder() + extras.getId() + "/data.json")) {
                    //如果本地有贴纸的数据文件，用异步线程加载数据入库。展示贴纸。
                    ImageSdkFilterUtils.filterPool.execute(new Runnable() {
                        @Override
                        public void run() {
                            StickerNodes stickerNodes = StickerUtil.readStickerJson(context, MathUtil.parseInt(extras.getId()), false);
                            Message msg = new Message();
                            msg.obj = stickerNodes == null ? null : stickerNodes.getFirst();
                            stickerHandler.sendMessage(msg);
                        }
                    });
                } else {
                    //如果本地没有此贴纸的贴纸文件，则进入贴纸列表
                    context.startActivity(new Intent(context, SnsMyStickerList.class));
                }
            } else if (extras != null && reward.getType() == 5) {
                //桌面类型，直接打开
                Intent intent = new Intent(context, CustomTableActivity.class);
                intent.putExtra("id", MathUtil.parseInt(extras.getId()));
                context.startActivity(intent);
            } else {
                ActionUtil.stepToWhere(context, reward.getAction(), "");
            }
            dismiss();
        }
    }

    /**
     * Runs only after a successful claim. For papers, the id is saved under reward_paper_id before
     * the download starts; other types save nothing, and types outside 3 to 5 download nothing.
     */
    private void downloadRewardExtras(NewUserReward reward, NewUserReward.ExtrasBean extras) {
        if (reward != null && extras != null) {
            if (reward.getType() == 3) {
                SPUtil.put(context, "reward_paper_id", extras.getId());
                downloadPaper(extras.getUrl(), MathUtil.parseInt(extras.getId()));
            } else if (reward.getType() == 4) {
                downloadSticker(extras.getUrl(), MathUtil.parseInt(extras.getId()));
            } else if (reward.getType() == 5) {
                downloadHomeTable(extras.getUrl(), MathUtil.parseInt(extras.getId()));
            }
        }
    }

    /**
     * Always marks list index current - 1; for example, current 4 sets item 3 to status 1. It then
     * redraws with current as the selected day, so the view returns to today even if another cell
     * was selected.
     */
    private void markRewardReceived() {
        if (rewards != null && rewards.getList() != null) {
            //本地更新状态，并刷新日期展示
            int current = rewards.getCurrent();
            rewards.getList().get(current - 1).setStatus(1);
            refreshDayState(rewards, current);
        }
    }


    /**
     * 刷新日期格子展示的数据、按钮的状态等。
     * <p>
     * 如果rewards数据为空，不动。
     * <p>
     * 如果是第一次充值模式，始终展示第一项数据。
     *
     * @param rewards           所有日期奖励
     * @param indexShow         索引从1开始
     */
    private void refreshDayState(NewUserRewards rewards, int indexShow) {
        if (rewards == null || rewards.getList() == null || rewards.getList().size() == 0) {
            return;
        }
        if (rewards.getCurrent() == 0) {
            //添加第一次充值弹窗模式下的中划线
            binding.tvRemark.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }
        //设置当前选中的日期格子
        binding.setCurrentSelectedDay(indexShow);
        // In normal mode indexShow is 1-based, so indexShow 1 reads item 0.
        NewUserReward reward;
        if (rewards.getCurrent() == 0) {
            //始终展示第一次充值的数据
            reward = rewards.getList().get(0);
        } else {
            //非第一次充值
            reward = rewards.getList().get(indexShow - 1);
        }
        binding.setUserReward(reward);
        // The close button is hidden only while day one is current and unclaimed. Because back and
        // outside touches are disabled, the user has to claim day one before a close button
        // appears.
        if (rewards.getCurrent() == 1 && rewards.getList().get(0).getStatus() == 0) {
            binding.ivClose.setVisibility(View.GONE);
        } else {
            binding.ivClose.setVisibility(View.VISIBLE);
        }
        // Runs on every redraw, so the hint icon is repositioned whenever the selected day
        // changes.
        updateTomorrowIcon(indexShow);
    }


    public void downloadPaper(final String packUrl, final int packId) {
        // The response object's string form goes to DownPaperManagerAsyncTask, which also receives
        // stickerHandler.
        HttpClient.getInstance().download(PaperBuild.downloadFile(packUrl, packId), new DownResponseHandler(context) {

            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                DownPaperManagerAsyncTask downPaperManagerAsyncTask = new DownPaperManagerAsyncTask(context, stickerHandler);
                downPaperManagerAsyncTask.execute(response.getObject().toString());
            }
        });
    }

    public void downloadSticker(final String stickerUrl, final int stickerId) {
        // Uses the same task class and handler as the paper download, built from the sticker
        // request.
        HttpClient.getInstance().download(PlannerBuild.downloadStickerFile(stickerUrl, stickerId), new DownResponseHandler(context) {

            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                DownPaperManagerAsyncTask downStickerManagerAsyncTask = new DownPaperManagerAsyncTask(context, stickerHandler);
                downStickerManagerAsyncTask.execute(response.getObject().toString());
            }
        });
    }

    public void downloadHomeTable(final String tableUrl, final int tableId) {
        // The desktop package download passes the response object's string to DesktopShopAsyncTask
        // after super.onSuccess has run.
        HttpClient.getInstance().download(TableBuild.downloadDesktopFile(tableUrl, tableId), new DownResponseHandler(context) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                DesktopShopAsyncTask desktopShopAsyncTask = new DesktopShopAsyncTask(context, new NetCallbacks.LoadResultCallback() {
                    @Override
                    public void report(boolean isSuccess, Object msg) {
                        handleDesktopResult(isSuccess, (Boolean) msg);
                    }

                    public void handleDesktopResult(boolean isSuccess, Boolean msg) {
                    }
                });
                desktopShopAsyncTask.execute(response.getObject().toString());
            }
        });
    }

    /**
     * Created in a field initializer, so it exists before the constructor body runs and binds to
     * the Looper of the thread that builds the dialog. The sticker import thread posts to it so
     * the activity starts on that thread.
     */
    private Handler stickerHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Only a non-null obj, taken as a StickerNode, opens AddPlannerActivity. Returning
            // false lets Handler.handleMessage run afterward.
            if (msg != null && msg.obj != null) {
                StickerNode stickerNode = (StickerNode) msg.obj;
                Intent intent = new Intent(context, AddPlannerActivity.class);
                intent.putExtra("MaterialMarketActivityStickers", stickerNode);
                intent.putExtra("MaterialMarketActivityType", "stickers");
                intent.putExtra("start_type", 0);
                context.startActivity(intent);
            }
            return false;
        }
    });

    /**
     * 根据已领取状态和点击的日期更新明日的icon展示
     *
     * @param indexShow 当前点击的日期
     */
    private void updateTomorrowIcon(int indexShow) {
        if (rewards == null || rewards.getList() == null || rewards.getList().size() == 0) {
            return;
        }
        // The icon is hidden first so each call starts clean; it is shown again only if one of the
        // two cases below applies.
        binding.ivTomorrow.setVisibility(View.GONE);
        int totalDaysToShow = rewards.getList().size();
        // The top margin is fixed at 51dp; only the left margin follows the cell.
        int marginTop = DisplayUtils.dip2px(getContext(), 51);
        int marginLeft = 0;
        boolean showTomorrowIcon = false;
        // Scans only days already reached (index up to current - 1) for the first unclaimed one
        // that is not the selected cell, and marks it with the "unown" icon. Example: with current
        // 3, statuses 1,0,0 and indexShow 3, index 1 is unclaimed and not shown, so the icon goes
        // to 1*327/7 = 46dp from the left.
        for (int dayToShow = 0; dayToShow < totalDaysToShow; dayToShow++) {
            if (dayToShow <= (rewards.getCurrent() - 1)) {
                NewUserReward reward = rewards.getList().get(dayToShow);
                if (reward != null) {
                    if (reward.getStatus() == 0) {//未获取
                        if (indexShow != dayToShow + 1) {//明日的tab未点击到了
                            showTomorrowIcon = true;
                            // The last cell uses a fixed 250dp instead of the width formula.
                            if (dayToShow == totalDaysToShow - 1) {//最后一天
                                marginLeft = DisplayUtils.dip2px(getContext(), 250);
                            } else {
                                int tableViewWidth = 327;
                                // Cells are taken as 327dp divided by 7, multiplying before the
                                // integer division: index 2 gives 654/7 = 93dp.
                                int wholeDayWidth = dayToShow * tableViewWidth / 7;
                                marginLeft = DisplayUtils.dip2px(getContext(), wholeDayWidth);
                            }
                            break;
                        }
                    }
                }
            } else {//多余的表格，停止
                break;
            }
        }
        if (showTomorrowIcon) {
            binding.ivTomorrow.setVisibility(View.VISIBLE);
            binding.ivTomorrow.setImageResource(R.mipmap.icon_new_user_reward_unown);
            ((RelativeLayout.LayoutParams) binding.ivTomorrow.getLayoutParams()).setMargins(marginLeft, marginTop, 0, 0);
        }
        //处理：第一次进入活跃签到，展示明日到达的情况。
        if (!showTomorrowIcon) {
            if (rewards.getCurrent() == 1) {
                if (!tomorrowIconShown) {//第一次展示
                    //明日需要展示的icon
                    if (indexShow == 1) {//展示的是第一天的数据
                        // Reads index 1, so this case needs at least two list entries.
                        NewUserReward secondDayReward = rewards.getList().get(1);
                        if (secondDayReward != null && secondDayReward.getStatus() == 3) {
                            tomorrowIconShown = true;
                            int tableViewWidth = 327;
                            int tomorrowTableIndex = 1;
                            // Divides before multiplying: 327/7 = 46, times index 1 gives 46dp,
                            // the same as the loop's result for index 1.
                            int wholeDayWidth = tableViewWidth / 7 * tomorrowTableIndex;
                            marginLeft = DisplayUtils.dip2px(getContext(), wholeDayWidth);
                            binding.ivTomorrow.setVisibility(View.VISIBLE);
                            binding.ivTomorrow.setImageResource(R.mipmap.icon_new_user_reward_tomorrow);
                            ((RelativeLayout.LayoutParams) binding.ivTomorrow.getLayoutParams()).setMargins(marginLeft, marginTop, 0, 0);
                        }
                    }
                }
            }
        }
    }

}
