/*
 * Lets the user choose which cards appear on the home screen and stores that choice through
 * SPUtil. Nine card switches are mirrored in the selectedFlags array. That array is loaded from
 * the comma string under "home_card_selected_by_type" and written back, with a colon-joined list
 * of card type ids under "home_card_manage", only from saveSelection on the back control or back
 * key. Four other switches (weather, daily word, rec foryou, rec robot) skip the array and write
 * their own boolean to the "setting" file on each click. onCreate runs initData before initView
 * and initViewData, because initViewData reads both the parsed flags and the index-to-switch map.
 */
package calnofen.xiaoxiaotu.com.advance.ui.home.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.HashMap;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.util.common.StringUtil;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.SwitchButton;

/**
 * Every row layout and every switch registers this activity as its click listener, so all toggles
 * go through one onClick that branches on the view id; updateSkin is the SkinManager.ISkinUpdate
 * method.
 */
public class HomeCardManageActivity extends BaseActivity implements View.OnClickListener, SkinManager.ISkinUpdate {

  /**
   * Thirteen switches: the first nine, in switchesByIndex order, are card switches backed by
   * selectedFlags, while weatherSwitch, dailyWordSwitch, recForyouSwitch and recRobotSwitch are
   * backed directly by booleans in the "setting" preference file.
   */
  private SwitchButton diarySwitch, plannerSwitch, accountSwitch, mensesSwitch, planSwitch,
      noteSwitch, memorySwitch, bmiSwitch, paintSwitch, weatherSwitch, dailyWordSwitch,
      recForyouSwitch, recRobotSwitch;
  // card type ids, in the same order as the switches in switchesByIndex
  private int[] cardTypes = { 1, 16, 8, 21, 10, 9, 12, 14, 4 };
  private String logTag = "HomeCardManageActivity";
  /**
   * Value initData uses when nothing is stored yet: nine 1s, so every card starts switched on; it
   * needs one entry per element of cardTypes because initViewData indexes selectedFlags up to
   * cardTypes.length.
   */
  private String defaultSelection = "1,1,1,1,1,1,1,1,1";

  /**
   * One int per card, where 1 means shown and any other value is treated as hidden; index i lines
   * up with switchesByIndex key i and cardTypes[i], and onClick changes it in place until
   * saveSelection writes it out.
   */
  private int[] selectedFlags = null;

  /**
   * Maps positions 0 to 8 onto the card switches so initViewData can set them in a loop; filled at
   * the end of initView.
   */
  private HashMap<Integer, SwitchButton> switchesByIndex = new HashMap<Integer, SwitchButton>();
  /**
   * Row containers for the extra toggles; a click anywhere on a row flips its switch through
   * onClick.
   */
  private RelativeLayout dailyWordLayout;
  private RelativeLayout recForyouLayout;
  private RelativeLayout recRobotLayout;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.card_manage);
    // Order matters here: initData must parse selectedFlags first, and initView must fill
    // switchesByIndex before initViewData looks switches up by index.
    initData();
    initView();
    initViewData();
    // Runs last so the views named in initSkin already exist when the skin is applied.
    updateSkin();
  }

  @Override
  public void initView() {
    // The top back control saves before finishing; each card row below is wired the same way, with
    // both the row and its switch reporting to onClick, which tells them apart by view id.
    findViewById(R.id.card_manage_back).setOnClickListener(this);
    findViewById(R.id.diary_lay).setOnClickListener(this);
    diarySwitch = (SwitchButton) findViewById(R.id.btn_diary);
    diarySwitch.setImg(R.drawable.v1_switch_off, R.drawable.v1_switch_on);
    diarySwitch.setOnClickListener(this);
    findViewById(R.id.planner_lay).setOnClickListener(this);
    plannerSwitch = (SwitchButton) findViewById(R.id.btn_planner);
    plannerSwitch.setImg(R.drawable.v1_switch_off, R.drawable.v1_switch_on);
    plannerSwitch.setOnClickListener(this);
    findViewById(R.id.account_lay).setOnClickListener(this);
    accountSwitch = (SwitchButton) findViewById(R.id.btn_account);
    accountSwitch.setImg(R.drawable.v1_switch_off, R.drawable.v1_switch_on);
    accountSwitch.setOnClickListener(this);
    findViewById(R.id.menses_lay).setOnClickListener(this);
    mensesSwitch = (SwitchButton) findViewById(R.id.btn_menses);
    mensesSwitch.setImg(R.drawable.v1_switch_off, R.drawable.v1_switch_on);
    mensesSwitch.setOnClickListener(this);
    findViewById(R.id.plan_lay).setOnClickListener(this);
    planSwitch = (SwitchButton) findViewById(R.id.btn_plan);
    planSwitch.setImg(R.drawable.v1_switch_off, R.drawable.v1_switch_on);
    planSwitch.setOnClickListener(this);
    findViewById(R.id.note_lay).setOnClickListener(this);
    noteSwitch = (SwitchButton) findViewById(R.id.btn_note);
    noteSwitch.setImg(R.drawable.v1_switch_off, R.drawable.v1_switch_on);
    noteSwitch.setOnClickListener(this);
    findViewById(R.id.memory_lay).setOnClickListener(this);
    memorySwitch = (SwitchButton) findViewById(R.id.btn_memory);
    memorySwitch.setImg(R.drawable.v1_switch_off, R.drawable.v1_switch_on);
    memorySwitch.setOnClickListener(this);
    findViewById(R.id.bmi_lay).setOnClickListener(this);
    bmiSwitch = (SwitchButton) findViewById(R.id.btn_bmi);
    bmiSwitch.setImg(R.drawable.v1_switch_off, R.drawable.v1_switch_on);
    bmiSwitch.setOnClickListener(this);
    findViewById(R.id.paint_lay).setOnClickListener(this);
    paintSwitch = (SwitchButton) findViewById(R.id.btn_paint);
    paintSwitch.setImg(R.drawable.v1_switch_off, R.drawable.v1_switch_on);
    paintSwitch.setOnClickListener(this);

    // These four toggles are not part of selectedFlags; their on/off state is restored from
    // "setting" booleans further down.
    dailyWordLayout = (RelativeLayout) findViewById(R.id.daily_word_lay);
    dailyWordLayout.setOnClickListener(this);
    dailyWordSwitch = (SwitchButton) findViewById(R.id.btn_daily_word);
    dailyWordSwitch.setImg(R.drawable.v1_switch_off, R.drawable.v1_switch_on);
    dailyWordSwitch.setOnClickListener(this);

    recForyouLayout = (RelativeLayout) findViewById(R.id.rec_foryou_lay);
    recForyouLayout.setOnClickListener(this);
    recForyouSwitch = (SwitchButton) findViewById(R.id.btn_rec_foryou);
    recForyouSwitch.setImg(R.drawable.v1_switch_off, R.drawable.v1_switch_on);
    recForyouSwitch.setOnClickListener(this);

    recRobotSwitch = (SwitchButton) findViewById(R.id.btn_rec_robot);
    recRobotSwitch.setImg(R.drawable.v1_switch_off, R.drawable.v1_switch_on);
    recRobotSwitch.setOnClickListener(this);
    recRobotLayout = (RelativeLayout) findViewById(R.id.rec_robot_lay);
    recRobotLayout.setOnClickListener(this);

    // The stored booleans default to true, so a toggle that has never been saved shows as on. The
    // key "home_dayly_word" is the same one onClick writes, so a rename must change both places.
    if (SPUtil.getBoolean(HomeCardManageActivity.this, "setting",
        "home_dayly_word", true)) {
      dailyWordSwitch.setChecked(true);
    } else {
      dailyWordSwitch.setChecked(false);
    }

    if (SPUtil.getBoolean(HomeCardManageActivity.this, "setting",
        "home_rec_foryou", true)) {
      recForyouSwitch.setChecked(true);
    } else {
      recForyouSwitch.setChecked(false);
    }

    weatherSwitch = (SwitchButton) findViewById(R.id.btn_weather);
    weatherSwitch.setOnClickListener(this);
    findViewById(R.id.weather_lay).setOnClickListener(this);

    // Weather follows the same pattern with key "home_weather", defaulting to on.
    if (SPUtil.getBoolean(HomeCardManageActivity.this, "setting",
        "home_weather", true)) {
      weatherSwitch.setChecked(true);
    } else {
      weatherSwitch.setChecked(false);
    }
    // Rec robot reads "home_robot", the same key its row and switch write in onClick.
    if (SPUtil.getBoolean(HomeCardManageActivity.this, "setting",
        "home_robot", true)) {
      recRobotSwitch.setChecked(true);
    } else {
      recRobotSwitch.setChecked(false);
    }

    // Keys 0 to 8 must follow the order of cardTypes and of the flag positions used in onClick,
    // e.g. key 2 is accountSwitch, selectedFlags[2] and card type 8.
    switchesByIndex.put(0, diarySwitch);
    switchesByIndex.put(1, plannerSwitch);
    switchesByIndex.put(2, accountSwitch);
    switchesByIndex.put(3, mensesSwitch);
    switchesByIndex.put(4, planSwitch);
    switchesByIndex.put(5, noteSwitch);
    switchesByIndex.put(6, memorySwitch);
    switchesByIndex.put(7, bmiSwitch);
    switchesByIndex.put(8, paintSwitch);
  }

  @Override
  public void initData() {
    super.initData();
    // Reads the stored comma string, such as "1,0,1,1,1,1,1,1,1," after a save with the planner
    // off; defaultSelection is passed alongside the key for the case where nothing has been saved.
    String selectedTagList = SPUtil.getString(HomeCardManageActivity.this,
        "home_card_selected_by_type", defaultSelection);
    LogUtil.d(logTag, "selectedTagList=" + selectedTagList);
    // Turns the string into one int per entry; the result must hold at least nine values, because
    // initViewData and onClick index up to 8.
    selectedFlags = StringUtil.getIntArrFormString(selectedTagList);
  }

  @Override
  public void initViewData() {
    super.initViewData();
    // Iterates cardTypes.length (9) positions, so selectedFlags needs at least that many entries;
    // any value other than 1 leaves the switch off.
    for (int i = 0; i < cardTypes.length; i++) {
      if (selectedFlags[i] == 1) { // 已选中
        switchesByIndex.get(i).setChecked(true);
      } else {
        switchesByIndex.get(i).setChecked(false);
      }
    }
  }

  @Override
  public void onClick(View v) {
    // Row clicks (the *_lay ids) flip the switch themselves and set the matching flag or
    // preference. Switch clicks (the btn_* ids) never call setChecked; they copy whatever
    // isChecked reports at that moment into the flag or preference.
    switch (v.getId()) {
      // The on-screen back control saves through saveSelection and then finishes the activity.
      case R.id.card_manage_back:
        saveSelection();
        finish();
        break;
      case R.id.diary_lay:
        LogUtil.d(logTag, "diary_lay");
        // Marks that something changed. saveSelection writes nothing unless this is true, and
        // every toggle case sets it, including the four preference-only toggles.
        needRefresh = true;
        // Example: with the diary on (flag 1), a row tap turns the switch off and sets
        // selectedFlags[0] to 0; a second tap restores both to on and 1.
        if (diarySwitch.isChecked()) {
          diarySwitch.setChecked(false);
          selectedFlags[0] = 0;
          PinkClickEvent.onEvent(HomeCardManageActivity.this, "card_manage_diary_0");
        } else {
          diarySwitch.setChecked(true);
          selectedFlags[0] = 1;
          PinkClickEvent.onEvent(HomeCardManageActivity.this, "card_manage_diary_1");
        }
        LogUtil.d(logTag, "diary_lay isSelectedTag[0]=" + selectedFlags[0]);

        break;
      case R.id.btn_diary:
        LogUtil.d(logTag, "btn_diary");
        needRefresh = true;
        // No setChecked here: the flag just follows the state isChecked reports when the switch's
        // own click arrives.
        if (diarySwitch.isChecked()) {
          selectedFlags[0] = 1;
          PinkClickEvent.onEvent(HomeCardManageActivity.this, "card_manage_diary_0");
        } else {
          selectedFlags[0] = 0;
          PinkClickEvent.onEvent(HomeCardManageActivity.this, "card_manage_diary_1");
        }
        LogUtil.d(logTag, "btn_diary isSelectedTag[0]=" + selectedFlags[0]);
        break;

      // The remaining card cases repeat the diary pattern with their own index: planner 1, account
      // 2, menses 3, plan 4, note 5, memory 6, bmi 7, paint 8.
      case R.id.planner_lay:
        needRefresh = true;
        if (plannerSwitch.isChecked()) {
          plannerSwitch.setChecked(false);
          selectedFlags[1] = 0;
          PinkClickEvent.onEvent(HomeCardManageActivity.this, "card_manage_planner_0");
        } else {
          plannerSwitch.setChecked(true);
          selectedFlags[1] = 1;
          PinkClickEvent.onEvent(HomeCardManageActivity.this, "card_manage_planner_1");
        }
        break;

      case R.id.btn_planner:
        needRefresh = true;
        if (plannerSwitch.isChecked()) {
          selectedFlags[1] = 1;
          PinkClickEvent.onEvent(HomeCardManageActivity.this, "card_manage_planner_0");
        } else {
          selectedFlags[1] = 0;
          PinkClickEvent.onEvent(HomeCardManageActivity.this, "card_manage_planner_1");
        }
        break;

      // Account uses flag index 2; its click event ids say money rather than account.
      case R.id.account_lay:
        needRefresh = true;
        if (accountSwitch.isChecked()) {
          accountSwitch.setChecked(false);
          selectedFlags[2] = 0;
          PinkClickEvent.onEvent(HomeCardManageActivity.this, "card_manage_money_0");
        } else {
          accountSwitch.setChecked(true);
          selectedFlags[2] = 1;
          PinkClickEvent.onEvent(HomeCardManageActivity.this, "card_manage_money_1");
        }
        break;

      case R.id.btn_account:
        needRefresh = true;
        if (accountSwitch.isChecked()) {
          selectedFlags[2] = 1;
          PinkClickEvent.onEvent(HomeCardManageActivity.this, "card_manage_money_0");
        } else {
          selectedFlags[2] = 0;
          PinkClickEvent.onEvent(HomeCardManageActivity.this, "card_manage_money_1");
        }
        break;

      // Menses is flag index 3, matching switchesByIndex key 3 and card type 21.
      case R.id.menses_lay:
        needRefresh = true;
        if (mensesSwitch.isChecked()) {
          mensesSwitch.setChecked(false);
          selectedFlags[3] = 0;
          PinkClickEvent.onEvent(HomeCardManageActivity.this, "card_manage_mense_0");
        } else {
          mensesSwitch.setChecked(true);
          selectedFlags[3] = 1;
          PinkClickEvent.onEvent(HomeCardManageActivity.this, "card_manage_mense_1");
        }
        break;

      case R.id.btn_menses:
        needRefresh = true;
        if (mensesSwitch.isChecked()) {
          selectedFlags[3] = 1;
          PinkClickEvent.onEvent(HomeCardManageActivity.this, "card_manage_mense_0");
        } else {
          selectedFlags[3] = 0;
          PinkClickEvent.onEvent(HomeCardManageActivity.this, "card_manage_mense_1");
        }
        break;

      // Plan is flag index 4, matching card type 10.
      case R.id.plan_lay:
        needRefresh = true;
        if (planSwitch.isChecked()) {
          planSwitch.setChecked(false);
          selectedFlags[4] = 0;
          PinkClickEvent.onEvent(HomeCardManageActivity.this, "card_manage_plan_0");
        } else {
          planSwitch.setChecked(true);
          selectedFlags[4] = 1;
          PinkClickEvent.onEvent(HomeCardManageActivity.this, "card_manage_plan_1");
        }
        break;

      case R.id.btn_plan:
        needRefresh = true;
        if (planSwitch.isChecked()) {
          selectedFlags[4] = 1;
          PinkClickEvent.onEvent(HomeCardManageActivity.this, "card_manage_plan_0");
        } else {
          selectedFlags[4] = 0;
          PinkClickEvent.onEvent(HomeCardManageActivity.this, "card_manage_plan_1");
        }
        break;

      // Note is flag index 5, matching card type 9.
      case R.id.note_lay:
        needRefresh = true;
        if (noteSwitch.isChecked()) {
          noteSwitch.setChecked(false);
          selectedFlags[5] = 0;
          PinkClickEvent.onEvent(HomeCardManageActivity.this, "card_manage_note_0");
        } else {
          noteSwitch.setChecked(true);
          selectedFlags[5] = 1;
          PinkClickEvent.onEvent(HomeCardManageActivity.this, "card_manage_note_1");
        }
        break;

      case R.id.btn_note:
        needRefresh = true;
        if (noteSwitch.isChecked()) {
          selectedFlags[5] = 1;
          PinkClickEvent.onEvent(HomeCardManageActivity.this, "card_manage_note_0");
        } else {
          selectedFlags[5] = 0;
          PinkClickEvent.onEvent(HomeCardManageActivity.this, "card_manage_note_1");
        }
        break;

      // Memory is flag index 6, matching card type 12.
      case R.id.memory_lay:
        needRefresh = true;
        if (memorySwitch.isChecked()) {
          memorySwitch.setChecked(false);
          selectedFlags[6] = 0;
          PinkClickEvent.onEvent(HomeCardManageActivity.this, "card_manage_memory_0");
        } else {
          memorySwitch.setChecked(true);
          selectedFlags[6] = 1;
          PinkClickEvent.onEvent(HomeCardManageActivity.this, "card_manage_memory_1");

        }
        break;

      case R.id.btn_memory:
        needRefresh = true;
        // Logs the switch state as it is seen inside this click, before it is copied into
        // selectedFlags[6].
        LogUtil.d(logTag, "btn_memory=" + memorySwitch.isChecked());
        if (memorySwitch.isChecked()) {
          selectedFlags[6] = 1;
          PinkClickEvent.onEvent(HomeCardManageActivity.this, "card_manage_memory_0");
        } else {
          selectedFlags[6] = 0;
          PinkClickEvent.onEvent(HomeCardManageActivity.this, "card_manage_memory_1");
        }
        break;

      // Bmi is flag index 7, matching card type 14.
      case R.id.bmi_lay:
        needRefresh = true;
        if (bmiSwitch.isChecked()) {
          bmiSwitch.setChecked(false);
          selectedFlags[7] = 0;
          PinkClickEvent.onEvent(HomeCardManageActivity.this, "card_manage_bmi_0");
        } else {
          bmiSwitch.setChecked(true);
          selectedFlags[7] = 1;
          PinkClickEvent.onEvent(HomeCardManageActivity.this, "card_manage_bmi_1");
        }
        break;

      case R.id.btn_bmi:
        needRefresh = true;
        if (bmiSwitch.isChecked()) {
          selectedFlags[7] = 1;
          PinkClickEvent.onEvent(HomeCardManageActivity.this, "card_manage_bmi_0");
        } else {
          selectedFlags[7] = 0;
          PinkClickEvent.onEvent(HomeCardManageActivity.this, "card_manage_bmi_1");
        }
        break;

      // Paint is flag index 8, the last card position and card type 4.
      case R.id.paint_lay:
        needRefresh = true;
        if (paintSwitch.isChecked()) {
          paintSwitch.setChecked(false);
          selectedFlags[8] = 0;
          PinkClickEvent.onEvent(HomeCardManageActivity.this, "card_manage_paint_0");
        } else {
          paintSwitch.setChecked(true);
          selectedFlags[8] = 1;
          PinkClickEvent.onEvent(HomeCardManageActivity.this, "card_manage_paint_1");
        }
        break;

      case R.id.btn_paint:
        needRefresh = true;
        if (paintSwitch.isChecked()) {
          selectedFlags[8] = 1;
          PinkClickEvent.onEvent(HomeCardManageActivity.this, "card_manage_paint_0");
        } else {
          selectedFlags[8] = 0;
          PinkClickEvent.onEvent(HomeCardManageActivity.this, "card_manage_paint_1");
        }

        break;

      // Weather, daily word, rec foryou and rec robot bypass selectedFlags and write their boolean
      // to the "setting" file at click time rather than in saveSelection. They still set
      // needRefresh, so leaving the screen also rewrites both card strings.
      case R.id.weather_lay:
        needRefresh = true;
        if (weatherSwitch.isChecked()) {
          weatherSwitch.setChecked(false);
          PinkClickEvent.onEvent(HomeCardManageActivity.this, "card_manage_weather_0");
          SPUtil.put(HomeCardManageActivity.this, "setting",
              "home_weather", false);
        } else {
          weatherSwitch.setChecked(true);
          PinkClickEvent.onEvent(HomeCardManageActivity.this, "card_manage_weather_1");
          SPUtil.put(HomeCardManageActivity.this, "setting",
              "home_weather", true);
        }
        break;

      // Stores exactly the state isChecked reports, true or false, under "home_weather".
      case R.id.btn_weather:
        needRefresh = true;
        if (weatherSwitch.isChecked()) {
          PinkClickEvent.onEvent(HomeCardManageActivity.this, "card_manage_weather_0");
          SPUtil.put(HomeCardManageActivity.this, "setting",
              "home_weather", true);
        } else {
          PinkClickEvent.onEvent(HomeCardManageActivity.this, "card_manage_weather_1");
          SPUtil.put(HomeCardManageActivity.this, "setting",
              "home_weather", false);
        }
        break;

      // Writes "home_dayly_word", the key initView reads to restore this switch.
      case R.id.daily_word_lay:
        needRefresh = true;
        if (dailyWordSwitch.isChecked()) {
          dailyWordSwitch.setChecked(false);
          PinkClickEvent.onEvent(HomeCardManageActivity.this, "card_manage_daily_word_0");
          SPUtil.put(HomeCardManageActivity.this, "setting",
              "home_dayly_word", false);
        } else {
          dailyWordSwitch.setChecked(true);
          PinkClickEvent.onEvent(HomeCardManageActivity.this, "card_manage_daily_word_1");
          SPUtil.put(HomeCardManageActivity.this, "setting",
              "home_dayly_word", true);
        }
        break;

      case R.id.btn_daily_word:
        needRefresh = true;
        if (dailyWordSwitch.isChecked()) {
          PinkClickEvent.onEvent(HomeCardManageActivity.this, "card_manage_daily_word_0");
          SPUtil.put(HomeCardManageActivity.this, "setting",
              "home_dayly_word", true);
        } else {
          PinkClickEvent.onEvent(HomeCardManageActivity.this, "card_manage_daily_word_1");
          SPUtil.put(HomeCardManageActivity.this, "setting",
              "home_dayly_word", false);
        }
        break;

      // Writes "home_rec_foryou", read back in initView with a default of true.
      case R.id.rec_foryou_lay:
        needRefresh = true;
        if (recForyouSwitch.isChecked()) {
          recForyouSwitch.setChecked(false);
          PinkClickEvent.onEvent(HomeCardManageActivity.this, "card_manage_rec_foryou_0");
          SPUtil.put(HomeCardManageActivity.this, "setting",
              "home_rec_foryou", false);
        } else {
          recForyouSwitch.setChecked(true);
          PinkClickEvent.onEvent(HomeCardManageActivity.this, "card_manage_rec_foryou_1");
          SPUtil.put(HomeCardManageActivity.this, "setting",
              "home_rec_foryou", true);
        }
        break;

      case R.id.btn_rec_foryou:
        needRefresh = true;
        if (recForyouSwitch.isChecked()) {
          PinkClickEvent.onEvent(HomeCardManageActivity.this, "card_manage_rec_foryou_0");
          SPUtil.put(HomeCardManageActivity.this, "setting",
              "home_rec_foryou", true);
        } else {
          PinkClickEvent.onEvent(HomeCardManageActivity.this, "card_manage_rec_foryou_1");
          SPUtil.put(HomeCardManageActivity.this, "setting",
              "home_rec_foryou", false);
        }
        break;
      // Rec robot is the only toggle here that sends no PinkClickEvent.
      case R.id.rec_robot_lay:
        needRefresh = true;
        if (recRobotSwitch.isChecked()) {
          recRobotSwitch.setChecked(false);
          SPUtil.put(HomeCardManageActivity.this, "setting",
              "home_robot", false);
        } else {
          recRobotSwitch.setChecked(true);
          SPUtil.put(HomeCardManageActivity.this, "setting",
              "home_robot", true);
        }
        break;
      case R.id.btn_rec_robot:
        needRefresh = true;
        if (recRobotSwitch.isChecked()) {
          SPUtil.put(HomeCardManageActivity.this, "setting",
              "home_robot", true);
        } else {
          SPUtil.put(HomeCardManageActivity.this, "setting",
              "home_robot", false);
        }
        break;
      // Any other view id is ignored and leaves needRefresh unchanged.
      default:
        break;
    }
  }

  /**
   * Called from both exits, the back control and the back key, and does nothing unless a toggle
   * set needRefresh.
   */
  private void saveSelection() {
    if (needRefresh) {
      StringBuilder selectedTagList = new StringBuilder();
      // Writes every flag as 1 or 0 followed by a comma, e.g. {1,0,1,1,1,1,1,1,1} gives
      // "1,0,1,1,1,1,1,1,1,", the format initData reads back. Any stored value other than 1 is
      // saved as 0.
      for (int i = 0; i < selectedFlags.length; i++) {
        if (selectedFlags[i] == 1) {
          selectedTagList.append(1).append(",");
        } else {
          selectedTagList.append(0).append(",");
        }
      }
      SPUtil.put(HomeCardManageActivity.this, "home_card_selected_by_type",
          selectedTagList.toString());
      // The value is read straight back only to be logged.
      String s = SPUtil.getString(HomeCardManageActivity.this,
          "home_card_selected_by_type", selectedTagList.toString());
      LogUtil.d(logTag, s);

      StringBuilder selectedTypes = new StringBuilder();
      // Builds the shown card types in cardTypes order, each followed by a colon. With only diary
      // and account on, the result is "1:8:"; with every card off it is an empty string.
      for (int i = 0; i < cardTypes.length; i++) {
        int isSelected = selectedFlags[i];
        if (isSelected == 1) {
          selectedTypes.append(cardTypes[i]);
          if (i < cardTypes.length) selectedTypes.append(":");
        }
      }

      // Written alongside the comma string, so the per-position flags and the list of type ids are
      // stored together on each save.
      SPUtil.put(HomeCardManageActivity.this, "home_card_manage",
          selectedTypes.toString());
      String homeCardManage = SPUtil.getString(HomeCardManageActivity.this,
          "home_card_manage", selectedTypes.toString());
      LogUtil.d(logTag, homeCardManage);

      // Posts an RxBusEvent built with 20062 on the default bus, after both keys have been
      // written.
      RxBus.getDefault().send(new RxBusEvent(20062));
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The hardware back key also saves. super.onKeyDown still receives the key afterwards, and its
    // result is what this method returns.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      saveSelection();
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void initSkin() {
    // mapSkin pairs view ids with skin resource names that updateSkin passes to changeSkin.
    super.initSkin();
    mapSkin.put(R.id.card_manage_lay, "s2_tile_big_bg_efc");
    mapSkin.put(R.id.card_managetop_lay, "s3_top_banner3");
    mapSkin.put(R.id.daily_word_lay, "rectangle_center_selector");
    mapSkin.put(R.id.rec_foryou_lay, "rectangle_bottom_selector");
    mapSkin.put(R.id.weather_lay, "rectangle_top_selector");
    mapSkin.put(R.id.rec_robot_lay, "rectangle_bottom_selector");
    mapSkin.put(R.id.diary_lay, "rectangle_top_selector");
    mapSkin.put(R.id.account_lay, "rectangle_center_selector");
    mapSkin.put(R.id.menses_lay, "rectangle_center_selector");
    mapSkin.put(R.id.plan_lay, "rectangle_center_selector");
    mapSkin.put(R.id.planner_lay, "rectangle_center_selector");
    mapSkin.put(R.id.note_lay, "rectangle_center_selector");
    mapSkin.put(R.id.memory_lay, "rectangle_center_selector");
    mapSkin.put(R.id.bmi_lay, "rectangle_center_selector");
    mapSkin.put(R.id.paint_lay, "rectangle_center_selector");
    // Second put for weather_lay and daily_word_lay, which earlier lines gave
    // rectangle_top_selector and rectangle_center_selector.
    mapSkin.put(R.id.weather_lay, "rectangle_center_selector");
    mapSkin.put(R.id.daily_word_lay, "rectangle_center_selector");

    // Every divider id listed here takes the same line_color resource.
    mapSkin.put(R.id.card_manage_line, "line_color");
    mapSkin.put(R.id.card_manage_line1, "line_color");
    mapSkin.put(R.id.card_manage_line2, "line_color");
    mapSkin.put(R.id.card_manage_line3, "line_color");
    mapSkin.put(R.id.card_manage_line5, "line_color");
    mapSkin.put(R.id.card_manage_line6, "line_color");
    mapSkin.put(R.id.card_manage_line7, "line_color");
    mapSkin.put(R.id.card_manage_line8, "line_color");
    mapSkin.put(R.id.card_manage_line9, "line_color");
    mapSkin.put(R.id.card_manage_line11, "line_color");
    mapSkin.put(R.id.card_manage_line12, "line_color");
    mapSkin.put(R.id.card_manage_line13, "line_color");
  }

  @Override
  public void updateSkin() {
    // Rebuilds mapSkin and hands it to skinResourceUtil.changeSkin. onCreate calls this once after
    // the views are set up, and it is also the ISkinUpdate method.
    initSkin();
    skinResourceUtil.changeSkin(mapSkin);
  }
}
