/*
 * Shows a more-options screen for period tracking. It has entries for the cycle screen and the
 * reminder settings, a clear-data action, and a tip pager whose image pages line up with a text
 * array. `initData` loads the storages and the `explainTexts` array before `initView`, because the
 * pager adapter's count and `onPageSelected` both read that array. Clearing data goes through a
 * confirmation dialog. Its positive handler cancels the reminder alarm, deletes the records and
 * settings, and then hands control back to `MensesInitActivity`.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.menses;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.MensesSettingStorage;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.MensesStorage;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.other.ImgResArray;
import calnofen.xiaoxiaotu.com.advance.util.sync.CloudSyncControl;
import calnofen.xiaoxiaotu.com.advance.view.other.view.pagerindicator.CirclePageIndicator;
import calnofen.xiaoxiaotu.com.advance.view.other.view.pagerindicator.HackyViewPager;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;

public class MensesMoreActivity extends BaseActivity
        implements ViewPager.OnPageChangeListener, View.OnClickListener, SkinManager.ISkinUpdate {
    private MensesStorage mensesStorage;
    private MensesSettingStorage settingStorage;

    private HackyViewPager recordViewPager;
    private TextView explainText;
    private CirclePageIndicator indicator;

    private TipPagerAdapter adapter;
    /**
     * Index i holds the caption for tip page i, and `getCount` uses the array's length as the page
     * count.
     */
    private String[] explainTexts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plugins_menses_more);

        // `initData` must run before `initView`, so the adapter sees a loaded `explainTexts` when
        // the pager is attached.
        initData();
        initView();
        updateSkin();
    }

    @Override
    public void initData() {
        mensesStorage = new MensesStorage(this);
        settingStorage = new MensesSettingStorage(this);

        explainTexts = getResources().getStringArray(R.array.menses_more_explain);
    }

    @Override
    public void initView() {
        adapter = new TipPagerAdapter();

        findViewById(R.id.plugins_menses_cycle_btn).setOnClickListener(this);
        findViewById(R.id.plugins_menses_remind_setting_btn).setOnClickListener(this);
        findViewById(R.id.plugins_menses_clear_data_btn).setOnClickListener(this);

        explainText = (TextView) findViewById(R.id.menses_more_explain);
        // The first caption is set here; after that, `onPageSelected` swaps it as pages change.
        explainText.setText(getResources().getStringArray(R.array.menses_more_explain)[0]);

        recordViewPager = (HackyViewPager) findViewById(R.id.menses_more_record_viewpager);
        recordViewPager.setAdapter(adapter);
        recordViewPager.setOnPageChangeListener(this);

        indicator = (CirclePageIndicator) findViewById(R.id.menses_more_indicator);
        indicator.setViewPager(recordViewPager);
        // The indicator is given the same listener as the pager, so both route page changes into
        // `onPageSelected`.
        indicator.setOnPageChangeListener(this);

        findViewById(R.id.ivBack).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                this.finish();
                break;
            case R.id.plugins_menses_cycle_btn: {
                PinkClickEvent.onEvent(this, "plugins_menses_cycle");
                Intent intent = new Intent();
                intent.setClass(this, MensesCycleActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.plugins_menses_remind_setting_btn: {
                PinkClickEvent.onEvent(this, "plugins_menses_remind_setting");
                Intent intent = new Intent();
                intent.setClass(this, MensesRemindSettingActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.plugins_menses_clear_data_btn: {
                // Nothing is deleted here; the data is only cleared when
                // `clearDialogListener.onPositiveListener` runs after the user confirms.
                NewCustomDialog.showDialog(
                        this,
                        R.string.plugins_menses_record_warndig_title,
                        R.string.plugins_mense_clear_data_warn,
                        NewCustomDialog.DIALOG_TYPE.NORMAL,
                        clearDialogListener
                );
            }
            break;
        }
    }

    @Override
    public void updateSkin() {
        // Each view is mapped to a skin resource name, and `changeSkin` applies them all together.
        mapSkin.put(findViewById(R.id.header_container), "s3_top_banner3");

        mapSkin.put(findViewById(R.id.plugins_menses_cycle_btn), "rectangle_top_selector");
        mapSkin.put(findViewById(R.id.plugins_menses_remind_setting_btn), "rectangle_center_selector");
        mapSkin.put(findViewById(R.id.plugins_menses_clear_data_btn), "rectangle_bottom_selector");

        skinResourceUtil.changeSkin(mapSkin);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int pos) {
        // `pos` indexes `explainTexts` directly, which stays in range because `getCount` is that
        // array's length.
        explainText.setText(explainTexts[pos]);
    }

    class TipPagerAdapter extends PagerAdapter {

        /**
         * Removes the page view, which is also the key that `instantiateItem` returned for this
         * position.
         */
        @Override
        public void destroyItem(View parentView, int position, Object object) {
            ((ViewPager) parentView).removeView((View) object);
        }

        @Override
        public int getCount() {
            // With no loaded array the pager shows zero pages, which avoids a null dereference.
            return explainTexts != null ? explainTexts.length : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its own inflated view, so an equality check is enough.
            return view.equals(object);
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // Each page inflates a fresh image item and takes its picture from
            // `ImgResArray.getMensesTipPic()` at the same position as its caption.
            View item = View.inflate(MensesMoreActivity.this,
                    R.layout.item_viewpager_image, null);
            ImageView icon = (ImageView) item.findViewById(R.id.viewpager_image);
            icon.setImageResource(ImgResArray.getMensesTipPic()[position]);
            ((ViewPager) container).addView(item, 0);
            return item;
        }

    }

    private DialogListener.DialogInterfaceListener clearDialogListener = new DialogListener.DialogInterfaceListener() {

        @Override
        public void onPositiveListener() {
            PinkClickEvent.onEvent(MensesMoreActivity.this,
                    "plugins_menses_clear_menses");
            // 取消经期提醒闹钟
            Intent clearAlarm = new Intent("calnofen.xiaoxiaotu.com.cancel_alarm_action");
            // The broadcast carries 20 in the "type" extra, so the receiver can tell which alarm
            // to cancel.
            clearAlarm.putExtra("type", 20);
            sendBroadcast(clearAlarm);
            // Records are deleted before the settings check, so they are gone even when the
            // settings deletion below returns false.
            mensesStorage.deleteAll(21);
            // The sync, the navigation and the finish only run when deleting the settings
            // succeeds; otherwise this screen stays open.
            if (settingStorage.deleteAll(20)) {
                new CloudSyncControl(MensesMoreActivity.this).autoSync();

                // With the data cleared, the user is sent back to the initial setup screen.
                Intent intent = new Intent(MensesMoreActivity.this, MensesInitActivity.class);
                startActivity(intent);

                // Event code 20044 is posted on the shared `RxBus` for other screens that
                // subscribe to it.
                RxBus.getDefault().send(new RxBusEvent(20044));

                // `RESULT_OK` tells a caller that used `startActivityForResult` that the data was
                // cleared.
                MensesMoreActivity.this.setResult(Activity.RESULT_OK);
                finish();
            }
        }

        @Override
        public void onNegativeListener() {

        }
    };
}
