/*
 * Tests the account book screens against the SQLite store. It adds an expense from the form and
 * sees it in the month total, and it checks that the list sums price times count for the current
 * month only. It goes from the pie chart to one type's total, searches by date into an empty
 * month, and checks that a list refresh adds no duplicates and that an income type survives a
 * type-list reload. Some screens post totals back from a query thread, so tests poll with short
 * sleeps while idling the main looper. The database singleton is reset around every test.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DBOpenHelper;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.AccountBookStorage;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.AccountBookNode;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.listener.ListenerNode;
import calnofen.xiaoxiaotu.com.advance.view.graphic.WheelView;

@RunWith(RobolectricTestRunner.class)
public class AccountBookTest {

    @Before
    @After
    public void closeDatabase() {
        // Dropped before and after each test, so each test's inserts are the only rows on screen.
        DBOpenHelper.destroyInstance();
    }

    /** 等查询线程把本月合计送回界面 */
    private String shownCost(ShowAccountScreen screen, String before) throws InterruptedException {
        TextView cost = (TextView) screen.findViewById(R.id.account_cost);
        for (int i = 0; i < 100 && before.equals(cost.getText().toString()); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return cost.getText().toString();
    }

    /**
     * The amount counted for an entry is price × number; the time is fixed, and every entry gets
     * the same type, so all expenses fall under one category.
     */
    private static AccountBookNode book(int moneyType, float price, float number, int dateYmd) {
        AccountBookNode node = new AccountBookNode();
        node.setMoney_type(moneyType);
        node.setPrice(price);
        node.setNumber(number);
        node.setDate_ymd(dateYmd);
        node.setTime_hms("12:00:00");
        node.setType("");
        return node;
    }

    @Test
    public void expenseAddedOnTheFormShowsInTheMonthTotal() throws Exception {
        ActivityController<ShowAccountScreen> listScreen = Robolectric.buildActivity(ShowAccountScreen.class).setup();
        ShowAccountScreen list = listScreen.get();
        list.findViewById(R.id.ivCreate).performClick();
        Intent add = shadowOf(list).getNextStartedActivity();
        assertEquals(AddAccountActivity.class.getName(), add.getComponent().getClassName());

        AddAccountActivity form = Robolectric.buildActivity(AddAccountActivity.class, add).setup().get();
        // 新的一笔默认记为支出：支出按钮以选中色显示，收入不是
        int chosen = form.getResources().getColor(R.color.new_color6);
        assertEquals(chosen, ((TextView) form.findViewById(R.id.account_add_cost)).getCurrentTextColor());
        assertNotEquals(chosen, ((TextView) form.findViewById(R.id.account_add_income)).getCurrentTextColor());
        ((EditText) form.findViewById(R.id.account_add_price_edit)).setText("12.50");
        ((EditText) form.findViewById(R.id.account_add_number_edit)).setText("2");
        form.findViewById(R.id.ivSave).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(form.isFinishing());
        listScreen.pause().stop().destroy();

        // Exactly one row shows the save inserted once; its kind and today's date are checked
        // next.
        ArrayList<AccountBookNode> stored = new AccountBookStorage(form).selectByPage(100, 0, 8);
        assertEquals(1, stored.size());
        assertEquals(AddAccountActivity.MONEY_OUT, stored.get(0).getMoney_type());
        assertEquals(CalendarUtil.getNowDate(), stored.get(0).getDate_ymd());

        ActivityController<ShowAccountScreen> again = Robolectric.buildActivity(ShowAccountScreen.class).setup();
        // 12.50 × 2 = 25.00. Starting from "" waits until any total has been posted.
        assertEquals("25.00", shownCost(again.get(), ""));
        again.pause().stop().destroy();
    }

    @Test
    public void monthTotalsMultiplyPriceByCountAndLeaveOtherMonthsOut() throws Exception {
        AccountBookStorage storage = new AccountBookStorage(RuntimeEnvironment.getApplication());
        Calendar now = Calendar.getInstance();
        int today = CalendarUtil.getNowDate();
        now.add(Calendar.MONTH, -1);
        // A yyyymmdd int for the 28th of last month. Day 28 exists in every month, and
        // Calendar.add rolls January back to December of the previous year.
        int lastMonth = now.get(Calendar.YEAR) * 10000 + (now.get(Calendar.MONTH) + 1) * 100 + 28;
        storage.insert(book(AddAccountActivity.MONEY_OUT, 3.5f, 3, today));
        storage.insert(book(AddAccountActivity.MONEY_IN, 100, 1, today));
        storage.insert(book(AddAccountActivity.MONEY_OUT, 40, 1, lastMonth));

        ActivityController<ShowAccountScreen> controller = Robolectric.buildActivity(ShowAccountScreen.class).setup();
        ShowAccountScreen screen = controller.get();
        // 列表先按全部账目算出 50.50，本月查询回来后只算本月
        assertEquals("10.50", shownCost(screen, "50.50"));
        // Income is 100 × 1 = 100.00, and the balance is 100.00 − 10.50 = 89.50. The 40 from last
        // month appears in neither figure.
        assertEquals("100.00", ((TextView) screen.findViewById(R.id.account_income)).getText().toString());
        assertEquals("89.50", ((TextView) screen.findViewById(R.id.account_balance)).getText().toString());
        controller.pause().stop().destroy();
    }

    @Test
    public void categoryFromThePieShowsItsOwnTotal() throws Exception {
        AccountBookStorage storage = new AccountBookStorage(RuntimeEnvironment.getApplication());
        int today = CalendarUtil.getNowDate();
        // The two expenses total 3×2 + 4×1 = 10.00 and share one type, so the pie has a single
        // row.
        storage.insert(book(AddAccountActivity.MONEY_OUT, 3, 2, today));
        storage.insert(book(AddAccountActivity.MONEY_OUT, 4, 1, today));

        ActivityController<ShowAccountScreen> list = Robolectric.buildActivity(ShowAccountScreen.class).setup();
        list.get().findViewById(R.id.money_pie_options).performClick();
        Intent pieIntent = shadowOf(list.get()).getNextStartedActivity();
        list.pause().stop().destroy();
        ActivityController<PieAccountActivity> pie = Robolectric.buildActivity(PieAccountActivity.class, pieIntent).setup();
        ListView types = (ListView) pie.get().findViewById(R.id.account_pie_listview);
        // Waits until the pie's type list has been filled before clicking its first row.
        for (int i = 0; i < 100 && types.getAdapter().getCount() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        types.performItemClick(null, 0, 0);
        Intent typeIntent = shadowOf(pie.get()).getNextStartedActivity();
        assertEquals(TypeAccountActivity.class.getName(), typeIntent.getComponent().getClassName());
        pie.pause().stop().destroy();

        ActivityController<TypeAccountActivity> type = Robolectric.buildActivity(TypeAccountActivity.class, typeIntent).setup();
        TextView total = (TextView) type.get().findViewById(R.id.type_account_total);
        for (int i = 0; i < 100 && !total.getText().toString().endsWith("10.00"); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // The leading space rules out totals such as "110.00", and the message shows the actual
        // text on failure.
        assertTrue(total.getText().toString(), total.getText().toString().endsWith(" 10.00"));
        type.pause().stop().destroy();
    }

    @Test
    public void theSearchByDateShowsTheEmptyReminderForAMonthWithoutEntriesAfterOneWithThem() {
        new AccountBookStorage(RuntimeEnvironment.getApplication()).insert(book(AddAccountActivity.MONEY_OUT, 5, 1, 20240315));
        // as the account book's date dialog opens it
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SearchAccountByDateActivity.class).putExtra("object", 20240315);
        SearchAccountByDateActivity screen = Robolectric.buildActivity(SearchAccountByDateActivity.class, open).setup().get();
        ExpandableListView list = screen.findViewById(R.id.search_account_date);
        View empty = screen.findViewById(R.id.emptyView);
        // One group for the month of the 20240315 entry, shown while the empty view stays hidden.
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        assertTrue(list.isShown());
        assertFalse(empty.isShown());

        // the screen's month picker: April has no entries
        screen.findViewById(R.id.account_date).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelView) picker.findViewById(R.id.time_month)).setCurrentItem(3);
        picker.findViewById(R.id.dialog_ok).performClick();
        TextView remind = empty.findViewById(R.id.first_line);
        // isShown is false unless the view and all its ancestors are visible, so the list must
        // really be hidden.
        assertFalse(list.isShown());
        assertTrue(remind.isShown());
        assertEquals(screen.getString(R.string.no_record), remind.getText().toString());
    }

    @Test
    public void aRefreshOfTheListDoesNotShowEntriesTwice() {
        new AccountBookStorage(RuntimeEnvironment.getApplication()).insert(book(AddAccountActivity.MONEY_OUT, 5, 1, CalendarUtil.getNowDate()));
        ActivityController<ShowAccountScreen> controller = Robolectric.buildActivity(ShowAccountScreen.class).setup();
        ExpandableListView list = controller.get().findViewById(R.id.expandablelist);
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));

        // 分类编辑后通知账本刷新
        ListenerNode.getListenerNode().refreshListener(32012);
        ShadowLooper.idleMainLooper();
        // The counts must still be one, meaning the refresh replaced the rows rather than
        // appending to them.
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));
        controller.pause().stop().destroy();
    }

    @Test
    public void anIncomeTypeKeepsItsTypeWhenTheTypeListIsReloaded() {
        // Built with no intent, which is the plain new-entry form.
        AddAccountActivity form = Robolectric.buildActivity(AddAccountActivity.class).setup().get();
        form.findViewById(R.id.account_add_income).performClick();
        String chosen = ((TextView) form.findViewById(R.id.account_add_type_right)).getText().toString();
        // 分类编辑页保存后通知记账页重读分类
        ListenerNode.getListenerNode().refreshListener(32011);
        // The type text must be unchanged after the reload, so switching to income is not undone
        // by it.
        assertEquals(chosen, ((TextView) form.findViewById(R.id.account_add_type_right)).getText().toString());
        ((EditText) form.findViewById(R.id.account_add_price_edit)).setText("30");
        form.findViewById(R.id.ivSave).performClick();
        ShadowLooper.idleMainLooper();

        AccountBookNode stored = new AccountBookStorage(form).selectByPage(100, 0, 8).get(0);
        assertEquals(AddAccountActivity.MONEY_IN, stored.getMoney_type());
        // The saved row is income and carries a type rather than an empty one.
        assertFalse(stored.getType().isEmpty());
    }
}
