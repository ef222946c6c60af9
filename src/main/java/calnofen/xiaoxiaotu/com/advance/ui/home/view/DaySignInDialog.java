/*
 * Shows the daily sign-in card. It uses the image and sentence from the NoticeNode given to the
 * constructor, or a built-in background and sentence when that node is null, together with the day
 * and a formatted date. When showUserInfo is set and the user is logged in, it also shows the
 * avatar and a sign-in time and day count that are fetched asynchronously. onCreate inflates the
 * layout, looks up the views, and only then binds the data. The share and save buttons both pass
 * shareImageLayout to EarlySignInTool.
 */
package calnofen.xiaoxiaotu.com.advance.ui.home.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.NoticeNode;
import calnofen.xiaoxiaotu.com.advance.ui.home.helper.EarlySignInTool;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.EarlySignStatus;
import calnofen.xiaoxiaotu.com.advance.ui.home.presenter.EarlySignInPresenter;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.util.databinding.common.TextViewBindingAdapter;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.font.FontHelper;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.math.MathUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;

/**
 *   每日签到Dialog，每日一言
 *            每日一言 + 头像  + 打卡时间  + 打卡天数  +   分享 or  保存图片
 */

public class DaySignInDialog extends ProgressDialog implements View.OnClickListener {

    private Context context;
    private AutoTextView autoTextView; //每日一言内容
    private RelativeLayout userPortraitLayout; //分享时，用户头像布局
    private ImageView userPortrait; //用户头像
    private LinearLayout signTimeLayout; //打卡时间及天数布局
    private TextView signTime; //打卡时间
    private TextView signDayTime; //打卡天数
    //底部每日一言 时间，就是绑定tft字体
    private TextView dailyWordDay;
    private TextView dailyWordDate;
    //顶部每日一言背景图
    private ImageView shareImage;

    //是否需要显示用户信息
    private boolean showUserInfo;
    //分享用的布局
    private RelativeLayout shareImageLayout;

    // 判断是否显示每日一言，没有每日一言，显示默认打卡文案
    private NoticeNode dailyWord;

    /**
     * Only stores the arguments, because views can be looked up only after onCreate sets the
     * content view. A null dailyWord selects the default card.
     */
    public DaySignInDialog(Context context, boolean showUserInfo,NoticeNode dailyWord) {
        super(context, R.style.progress_dialog_pink);
        this.showUserInfo = showUserInfo;
        this.context = context;
        this.dailyWord = dailyWord;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.day_signin_dialog_pink);
        // Lets the back key dismiss the dialog, in addition to the cancel area handled in onClick.
        setCancelable(true);
        // initViews must run first, because bindData writes into the views it finds and those
        // fields are still null until then.
        initViews();
        bindData();
    }

    private void initViews() {
        autoTextView = findViewById(R.id.autoTextView);
        //分享图按钮
        findViewById(R.id.shareDaySign).setOnClickListener(this);
        //保存图按钮
        findViewById(R.id.saveDaySign).setOnClickListener(this);
        //退出按钮
        findViewById(R.id.rlClickCancel).setOnClickListener(this);
        //分享用的布局
        shareImageLayout = findViewById(R.id.rlShareImage);
        shareImageLayout.setOnClickListener(this);
        //顶部图片
        shareImage = findViewById(R.id.ivShareImg);


        //头像
        userPortraitLayout = findViewById(R.id.layoutUserPortrait);
        userPortrait = findViewById(R.id.ivUserPortrait);
        //打卡时间信息布局
        signTimeLayout = findViewById(R.id.llSignTime);
        //打卡时间
        signTime = findViewById(R.id.tvSignTime);
        //打卡天数
        signDayTime = findViewById(R.id.tvSignDayTime);
        //底部日期
        dailyWordDay = findViewById(R.id.daily_word_bottom_day);
        dailyWordDate = findViewById(R.id.daily_word_bottom_date);
        //绑定TFT相关
        TextViewBindingAdapter.setFontStyle(signTime, FontHelper.FontStyle.SignInEarlybold);
        TextViewBindingAdapter.setFontStyle(dailyWordDay, FontHelper.FontStyle.SignInEarlybold);
        TextViewBindingAdapter.setFontStyle(dailyWordDate, FontHelper.FontStyle.SignInEarlybold);
    }

    private void bindData() {

        String YMDTime;
        int YMDTime_int;
        String day;
        String date;


            //顶部图片显示//是否有每日一言。有的情况下，不显示默认。
            if (dailyWord != null) {
                GlideImageLoader.create(shareImage).loadImageNoPlaceholder(dailyWord.getImage_large());
                // getDate is parsed as an eight-digit yyyyMMdd number, so for example "20240315"
                // yields the day "15" from characters 6 to 8; an empty or non-numeric value shows
                // today's date, as when there is no daily word.
                YMDTime_int = MathUtil.parseInt(dailyWord.getDate());
                if (YMDTime_int == 0) {
                    YMDTime_int = Integer.parseInt(CalendarUtil.GetYMDTime());
                }
                day = (YMDTime_int + "").substring(6, 8);
                // getSignInTime receives the same yyyyMMdd number as the substring above, so the
                // day and the date text describe the same day.
                date = CalendarUtil.getSignInTime(YMDTime_int);
                dailyWordDay.setText(day);
                dailyWordDate.setText(date);
                // With spacing 1, each inserted space in AutoTextView is scaled by (1+1)/10 = 0.2.
                autoTextView.setTextSpacing(1, dailyWord.getContent());


            } else {
                // Builds the default card from a fixed background, today's date and a built-in
                // sentence.
                shareImage.setBackgroundResource(R.drawable.signin_day_bg);
                YMDTime = CalendarUtil.GetYMDTime();
                YMDTime_int = Integer.parseInt(YMDTime);
                day = (YMDTime_int + "").substring(6, 8);
                date = CalendarUtil.getSignInTime(YMDTime_int);
                dailyWordDay.setText(day);
                dailyWordDate.setText(date);
                //不显示每日一言，则显示代码预存的文案
                autoTextView.setTextSpacing(1, "直到光追赶上我，把时光堆叠。");
            }


            // For a logged-out user, the early return skips both the avatar load and the else
            // branch. The avatar and sign-in time layouts then keep the visibility the layout file
            // gives them.
            if (showUserInfo) {
                //没登录，不显示头像之类的东西。
                if (!FApplication.checkLoginAndToken())
                    return;

                MyPeopleNode peopleNode = MyPeopleNode.getPeopleNode();
                GlideImageLoader.create(userPortrait).loadCirclePortrait(peopleNode.getAvatar());
                //获取打卡时间及天数
                EarlySignInPresenter.getRecordCardInfo(context, new NetCallbacks.LoadResultCallback() {
                    @Override
                    public void report(boolean b, Object o) {
                        showSignInStatus(b, (EarlySignStatus) o);
                    }

                    public void showSignInStatus(boolean success, EarlySignStatus status) {
                        if (success && status != null) {
                            //获取时间
                            signTime.setText(CalendarUtil.unixToTime(status.getMorning_time()) + " " + "AM");
                            //获取打卡天数
                            signDayTime.setText(context.getResources().getString(R.string.early_signin_day_size, "" + status.getDays()));
                        }
                    }
                });


            } else {
                userPortraitLayout.setVisibility(View.GONE);
                signTimeLayout.setVisibility(View.GONE);
            }


    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
    }

    @Override
    public void setMessage(CharSequence message) {
        // A null message leaves the current message in place instead of being passed on to
        // ProgressDialog.
        if (message != null) {
            super.setMessage(message);
        }
    }

    @Override
    public void onClick(View view) {

        // Both cancel ids dismiss the dialog. Any other clicked id, such as the card layout, falls
        // to the default branch and does nothing.
        switch (view.getId()) {
            case R.id.ivCloseDialog:
            case R.id.rlClickCancel:
                dismiss();
                break;
            case R.id.shareDaySign:
                // Shares from shareImageLayout, the same view the save case passes, so both
                // actions use the one card.
                EarlySignInTool.shareDailyWord(context, shareImageLayout, new NetCallbacks.ResultCallback() {
                    @Override
                    public void report(Object o) {
                        handleShareResult((Boolean) o);
                    }

                    public void handleShareResult(Boolean b) {
                        if (b) {
                        }
                    }
                });
                break;
            case R.id.saveDaySign:
                EarlySignInTool.savePhotoToSD(context, shareImageLayout, new NetCallbacks.ResultCallback() {
                    @Override
                    public void report(Object o) {
                        // The toast appears only when the reported result is true.
                        handleSaveResult((Boolean) o);
                    }

                    public void handleSaveResult(Boolean b) {
                        // Boolean.TRUE.equals treats a null result as not saved, so the toast is
                        // skipped instead of failing on unboxing.
                        if (Boolean.TRUE.equals(b)) {
                            ToastUtil.makeToast(context, context.getResources().getString(R.string.schedule_share_save_success));
                        }
                    }
                });
                break;
            default:
                break;
        }
    }
}
