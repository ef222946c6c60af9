/*
 * Builds hard-coded lists of TableDataBean entries that describe items on a desktop. Each entry is
 * keyed by an itemtype string and an itemlocationtype of 0, 1 or 2. Two lists, one for the student
 * layout and one for the worker layout, set an id, own, openView, a fresh ItemImageBean and four
 * geometry values, which they route through initTableData. Three lighter lists set only itemtype
 * and itemlocationtype: a location list and the student and worker default put lists. Each public
 * method builds a new ArrayList and new beans on every call and the class keeps no static state,
 * so no call order is needed and callers may change what they get back.
 */
package calnofen.xiaoxiaotu.com.advance.ui.customtable.tool;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.advance.ui.customtable.model.ItemImageBean;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.model.TableDataBean;

//储存桌面参数数值的静态类
public class CreateTableData {

    /**
     * Returns 27 entries in a fixed order: 9 with itemlocationtype 0, 5 with 1 and 13 with 2, the
     * same split getStudentPutData gives for the same itemtypes. Every entry here satisfies itemX
     * + itemW <= 953 and itemY + itemH <= 404, which are the desktop entry's own width and height.
     * For example, bookshop gives 827 + 123 = 950 and light gives 202 + 192 = 394.
     */
    public static List<TableDataBean> getStudentTableListData(){

        // A new list on every call, so changes a caller makes to it or to its beans never show up
        // in the next call's result.
        List<TableDataBean> mTableListData = new ArrayList<>();
        // Both locals are reused for every entry and reassigned to new objects at the top of each
        // block. No two entries share a TableDataBean, and each entry that receives an
        // ItemImageBean gets its own.
        TableDataBean mTableDataBean = null;
        ItemImageBean itemImageBean = null;
        //背景记录不用重置
        //桌面
        mTableDataBean = new TableDataBean();
        // A fresh ItemImageBean for this entry; nothing is set on it here, so it is attached in
        // whatever state its constructor leaves.
        itemImageBean = new ItemImageBean();
        // Six entries in this list carry id 150050: desktop, sill, curtain, light, lamp and love.
        // The id alone cannot tell them apart; itemtype is the key that is unique across the list.
        mTableDataBean.setId(150050);
        // own is 1 on all 27 entries of this list, weather included.
        mTableDataBean.setOwn(1);
        mTableDataBean.setOpenView(false);
        mTableDataBean.setItemImage(itemImageBean);
        // Across all five lists this field only ever takes the values 0, 1 and 2.
        mTableDataBean.setItemlocationtype(0);
        mTableDataBean.setItemtype("desktop");
        // initTableData changes the bean and returns the same reference, so this reassignment
        // keeps the same object. The arguments run width 953, height 404, x 0, y 0, which is the
        // largest rectangle in the list.
        mTableDataBean = initTableData(mTableDataBean, 953, 404, 0, 0);
        // Added first, so index 0 of the result is the desktop entry; the other four lists also
        // start with desktop.
        mTableListData.add(mTableDataBean);
        //天气站
        mTableDataBean = new TableDataBean();
        // Unlike every other entry in this list, the weather block sets no id, openView or
        // ItemImageBean. Those fields keep whatever the TableDataBean constructor gives them.
        mTableDataBean.setItemlocationtype(0);
        mTableDataBean.setItemtype("weather");
        mTableDataBean.setOwn(1);
        // These are the same four values sill uses below, 248 by 272 at (233, 81). Adding width
        // and height to x and y gives an extent of 481 across and 353 down.
        mTableDataBean = initTableData(mTableDataBean, 248, 272, 233, 81);
        mTableListData.add(mTableDataBean);
        //窗台
        mTableDataBean = new TableDataBean();
        // A new ItemImageBean is created again, so sill does not share the one attached to
        // desktop.
        itemImageBean = new ItemImageBean();
        mTableDataBean.setId(150050);
        mTableDataBean.setOwn(1);
        mTableDataBean.setOpenView(false);
        mTableDataBean.setItemImage(itemImageBean);
        mTableDataBean.setItemlocationtype(0);
        mTableDataBean.setItemtype("sill");
        // Identical geometry to weather. Editing one without the other makes the two rectangles
        // diverge.
        mTableDataBean = initTableData(mTableDataBean, 248, 272, 233, 81);
        mTableListData.add(mTableDataBean);
        //窗帘
        mTableDataBean = new TableDataBean();
        // Each following block repeats the same pattern: new bean, new ItemImageBean, id, own 1,
        // openView false, image, location type, itemtype, geometry, add.
        itemImageBean = new ItemImageBean();
        mTableDataBean.setId(150050);
        mTableDataBean.setOwn(1);
        mTableDataBean.setOpenView(false);
        mTableDataBean.setItemImage(itemImageBean);
        mTableDataBean.setItemlocationtype(0);
        mTableDataBean.setItemtype("curtain");
        // Adding width and height to x and y, curtain spans 192 to 522 across and 80 to 362 down,
        // inside the 953 by 404 desktop.
        mTableDataBean = initTableData(mTableDataBean, 330, 282, 192, 80);
        mTableListData.add(mTableDataBean);
        //电灯
        mTableDataBean = new TableDataBean();
        itemImageBean = new ItemImageBean();
        mTableDataBean.setId(150050);
        mTableDataBean.setOwn(1);
        mTableDataBean.setOpenView(false);
        mTableDataBean.setItemImage(itemImageBean);
        mTableDataBean.setItemlocationtype(0);
        mTableDataBean.setItemtype("light");
        // light reaches y 202 + 192 = 394, the largest bottom edge of any entry here and 10 short
        // of the desktop's 404.
        mTableDataBean = initTableData(mTableDataBean, 201, 192, 128, 202);
        mTableListData.add(mTableDataBean);
        //灯架
        mTableDataBean = new TableDataBean();
        itemImageBean = new ItemImageBean();
        mTableDataBean.setId(150050);
        mTableDataBean.setOwn(1);
        mTableDataBean.setOpenView(false);
        mTableDataBean.setItemImage(itemImageBean);
        mTableDataBean.setItemlocationtype(0);
        mTableDataBean.setItemtype("lamp");
        // lamp starts at y 0 and runs to 249. That passes light's top at 202, and their x spans
        // 188 to 268 and 128 to 329 also overlap, so the two rectangles intersect.
        mTableDataBean = initTableData(mTableDataBean, 80, 249, 188, 0);
        mTableListData.add(mTableDataBean);
        //爱心
        mTableDataBean = new TableDataBean();
        itemImageBean = new ItemImageBean();
        mTableDataBean.setId(150050);
        mTableDataBean.setOwn(1);
        mTableDataBean.setOpenView(false);
        mTableDataBean.setItemImage(itemImageBean);
        mTableDataBean.setItemlocationtype(0);
        mTableDataBean.setItemtype("love");
        // love is the last of the six entries that share id 150050. Its extent is 442 + 160 = 602
        // across and 216 + 150 = 366 down.
        mTableDataBean = initTableData(mTableDataBean, 160, 150, 442, 216);
        mTableListData.add(mTableDataBean);
        //日历
        mTableDataBean = new TableDataBean();
        itemImageBean = new ItemImageBean();
        // From calendar on, the ids in this list are the twenty values 150030 through 150049, each
        // used exactly once.
        mTableDataBean.setId(150036);
        mTableDataBean.setOwn(1);
        mTableDataBean.setOpenView(false);
        mTableDataBean.setItemImage(itemImageBean);
        mTableDataBean.setItemlocationtype(0);
        mTableDataBean.setItemtype("calendar");
        // calendar has the same 80 by 70 size at (10, 182) in both geometry lists; only its
        // position in the sequence differs between them.
        mTableDataBean = initTableData(mTableDataBean, 80, 70, 10, 182);
        mTableListData.add(mTableDataBean);

        //闹钟
        mTableDataBean = new TableDataBean();
        itemImageBean = new ItemImageBean();
        mTableDataBean.setId(150034);
        mTableDataBean.setOwn(1);
        mTableDataBean.setOpenView(false);
        mTableDataBean.setItemImage(itemImageBean);
        // alarmclock opens the type 1 group. Its five members are alarmclock, diarybook, cat,
        // signin and storagebox, and both geometry lists and both put lists give type 1 to exactly
        // these five.
        mTableDataBean.setItemlocationtype(1);
        mTableDataBean.setItemtype("alarmclock");
        // x 0 with width 68 puts it on the desktop's left edge; its bottom edge is 315 + 70 = 385.
        mTableDataBean = initTableData(mTableDataBean, 68, 70, 0, 315);
        mTableListData.add(mTableDataBean);
        //日记本
        mTableDataBean = new TableDataBean();
        itemImageBean = new ItemImageBean();
        mTableDataBean.setId(150039);
        mTableDataBean.setOwn(1);
        mTableDataBean.setOpenView(false);
        mTableDataBean.setItemImage(itemImageBean);
        mTableDataBean.setItemlocationtype(1);
        mTableDataBean.setItemtype("diarybook");
        // diarybook runs 51 to 124 across and 278 to 371 down.
        mTableDataBean = initTableData(mTableDataBean, 73, 93, 51, 278);
        mTableListData.add(mTableDataBean);
        //猫
        mTableDataBean = new TableDataBean();
        itemImageBean = new ItemImageBean();
        mTableDataBean.setId(150037);
        mTableDataBean.setOwn(1);
        mTableDataBean.setOpenView(false);
        mTableDataBean.setItemImage(itemImageBean);
        mTableDataBean.setItemlocationtype(1);
        mTableDataBean.setItemtype("cat");
        // cat is wider than tall, 116 by 68, and spans 115 to 231 across and 311 to 379 down.
        mTableDataBean = initTableData(mTableDataBean, 116, 68, 115, 311);
        mTableListData.add(mTableDataBean);
        //签到
        mTableDataBean = new TableDataBean();
        itemImageBean = new ItemImageBean();
        mTableDataBean.setId(150043);
        mTableDataBean.setOwn(1);
        mTableDataBean.setOpenView(false);
        mTableDataBean.setItemImage(itemImageBean);
        mTableDataBean.setItemlocationtype(1);
        mTableDataBean.setItemtype("signin");
        // signin is narrow and tall, 58 by 116, ending at y 253 + 116 = 369.
        mTableDataBean = initTableData(mTableDataBean, 58, 116, 228, 253);
        mTableListData.add(mTableDataBean);
        //保险箱
        mTableDataBean = new TableDataBean();
        itemImageBean = new ItemImageBean();
        mTableDataBean.setId(150032);
        mTableDataBean.setOwn(1);
        mTableDataBean.setOpenView(false);
        mTableDataBean.setItemImage(itemImageBean);
        mTableDataBean.setItemlocationtype(1);
        mTableDataBean.setItemtype("storagebox");
        // storagebox is the last type 1 entry here and ends at 382 across and 386 down.
        mTableDataBean = initTableData(mTableDataBean, 110, 96, 272, 290);
        mTableListData.add(mTableDataBean);

        //小密
        mTableDataBean = new TableDataBean();
        itemImageBean = new ItemImageBean();
        mTableDataBean.setId(150040);
        mTableDataBean.setOwn(1);
        mTableDataBean.setOpenView(false);
        mTableDataBean.setItemImage(itemImageBean);
        // secret starts the run of 14 entries that ends the list. Of those, only classschedule has
        // type 0, which leaves 13 entries with type 2.
        mTableDataBean.setItemlocationtype(2);
        mTableDataBean.setItemtype("secret");
        mTableDataBean = initTableData(mTableDataBean, 68, 68, 209, 321);
        mTableListData.add(mTableDataBean);
        //记事
        mTableDataBean = new TableDataBean();
        itemImageBean = new ItemImageBean();
        mTableDataBean.setId(150030);
        mTableDataBean.setOwn(1);
        mTableDataBean.setOpenView(false);
        mTableDataBean.setItemImage(itemImageBean);
        mTableDataBean.setItemlocationtype(2);
        mTableDataBean.setItemtype("planner");
        // planner spans 649 to 715 across and 283 to 370 down.
        mTableDataBean = initTableData(mTableDataBean, 66, 87, 649, 283);
        mTableListData.add(mTableDataBean);
        //课程表
        mTableDataBean = new TableDataBean();
        itemImageBean = new ItemImageBean();
        mTableDataBean.setId(150038);
        mTableDataBean.setOwn(1);
        mTableDataBean.setOpenView(false);
        mTableDataBean.setItemImage(itemImageBean);
        // classschedule is type 0 at (90, 192) in this layout. getWorkerTableListData makes it
        // type 2 at (613, 197), one of two entries whose placement differs between the two
        // layouts.
        mTableDataBean.setItemlocationtype(0);
        mTableDataBean.setItemtype("classschedule");
        mTableDataBean = initTableData(mTableDataBean, 95, 71, 90, 192);
        mTableListData.add(mTableDataBean);
        //账本
        mTableDataBean = new TableDataBean();
        itemImageBean = new ItemImageBean();
        mTableDataBean.setId(150033);
        mTableDataBean.setOwn(1);
        mTableDataBean.setOpenView(false);
        mTableDataBean.setItemImage(itemImageBean);
        mTableDataBean.setItemlocationtype(2);
        mTableDataBean.setItemtype("account");
        // account's bottom edge is 328 + 60 = 388, second only to secret's 389 among entries after
        // light.
        mTableDataBean = initTableData(mTableDataBean, 62, 60, 471, 328);
        mTableListData.add(mTableDataBean);
        //便签本
        mTableDataBean = new TableDataBean();
        itemImageBean = new ItemImageBean();
        mTableDataBean.setId(150045);
        mTableDataBean.setOwn(1);
        mTableDataBean.setOpenView(false);
        mTableDataBean.setItemImage(itemImageBean);
        // stickynote is type 2 here; the worker layout moves it to type 0.
        mTableDataBean.setItemlocationtype(2);
        mTableDataBean.setItemtype("stickynote");
        // The size stays 64 by 60 in both layouts, but x moves from 611 here to 106 in the worker
        // layout while y stays 192.
        mTableDataBean = initTableData(mTableDataBean, 64, 60, 611, 192);
        mTableListData.add(mTableDataBean);
        //计划
        mTableDataBean = new TableDataBean();
        itemImageBean = new ItemImageBean();
        mTableDataBean.setId(150042);
        mTableDataBean.setOwn(1);
        mTableDataBean.setOpenView(false);
        mTableDataBean.setItemImage(itemImageBean);
        mTableDataBean.setItemlocationtype(2);
        mTableDataBean.setItemtype("planschedule");
        // planschedule spans 537 to 597 across and 303 to 377 down.
        mTableDataBean = initTableData(mTableDataBean, 60, 74, 537, 303);
        mTableListData.add(mTableDataBean);
        //纪念日
        mTableDataBean = new TableDataBean();
        itemImageBean = new ItemImageBean();
        mTableDataBean.setId(150041);
        mTableDataBean.setOwn(1);
        mTableDataBean.setOpenView(false);
        mTableDataBean.setItemImage(itemImageBean);
        mTableDataBean.setItemlocationtype(2);
        mTableDataBean.setItemtype("memorialday");
        // memorialday spans 371 to 477 across and 285 to 379 down.
        mTableDataBean = initTableData(mTableDataBean, 106, 94, 371, 285);
        mTableListData.add(mTableDataBean);
        //身体质量
        mTableDataBean = new TableDataBean();
        itemImageBean = new ItemImageBean();
        mTableDataBean.setId(150035);
        mTableDataBean.setOwn(1);
        mTableDataBean.setOpenView(false);
        mTableDataBean.setItemImage(itemImageBean);
        mTableDataBean.setItemlocationtype(2);
        mTableDataBean.setItemtype("bmi");
        // bmi spans 751 to 839 across and 290 to 362 down.
        mTableDataBean = initTableData(mTableDataBean, 88, 72, 751, 290);
        mTableListData.add(mTableDataBean);
        //书店
        mTableDataBean = new TableDataBean();
        itemImageBean = new ItemImageBean();
        mTableDataBean.setId(150049);
        mTableDataBean.setOwn(1);
        mTableDataBean.setOpenView(false);
        mTableDataBean.setItemImage(itemImageBean);
        mTableDataBean.setItemlocationtype(2);
        mTableDataBean.setItemtype("bookshop");
        // bookshop reaches furthest right: 827 + 123 = 950, three short of the desktop's 953.
        mTableDataBean = initTableData(mTableDataBean, 123, 78, 827, 286);
        mTableListData.add(mTableDataBean);
        //地铁
        mTableDataBean = new TableDataBean();
        itemImageBean = new ItemImageBean();
        mTableDataBean.setId(150046);
        mTableDataBean.setOwn(1);
        mTableDataBean.setOpenView(false);
        mTableDataBean.setItemImage(itemImageBean);
        mTableDataBean.setItemlocationtype(2);
        mTableDataBean.setItemtype("subway");
        // subway spans 725 to 825 across and 189 to 279 down, which puts it above bmi and
        // bookshop.
        mTableDataBean = initTableData(mTableDataBean, 100, 90, 725, 189);
        mTableListData.add(mTableDataBean);
        //单位换算
        mTableDataBean = new TableDataBean();
        itemImageBean = new ItemImageBean();
        mTableDataBean.setId(150048);
        mTableDataBean.setOwn(1);
        mTableDataBean.setOpenView(false);
        mTableDataBean.setItemImage(itemImageBean);
        mTableDataBean.setItemlocationtype(2);
        mTableDataBean.setItemtype("unitconversion");
        // unitconversion spans 523 to 583 across and 233 to 303 down.
        mTableDataBean = initTableData(mTableDataBean, 60, 70, 523, 233);
        mTableListData.add(mTableDataBean);
        //二维
        mTableDataBean = new TableDataBean();
        itemImageBean = new ItemImageBean();
        mTableDataBean.setId(150031);
        mTableDataBean.setOwn(1);
        mTableDataBean.setOpenView(false);
        mTableDataBean.setItemImage(itemImageBean);
        mTableDataBean.setItemlocationtype(2);
        mTableDataBean.setItemtype("qrcode");
        // qrcode is the smallest entry, 44 by 44, and spans 846 to 890 across.
        mTableDataBean = initTableData(mTableDataBean, 44, 44, 846, 199);
        mTableListData.add(mTableDataBean);
        //运动
        mTableDataBean = new TableDataBean();
        itemImageBean = new ItemImageBean();
        mTableDataBean.setId(150044);
        mTableDataBean.setOwn(1);
        mTableDataBean.setOpenView(false);
        mTableDataBean.setItemImage(itemImageBean);
        mTableDataBean.setItemlocationtype(2);
        mTableDataBean.setItemtype("pinksport");
        // pinksport is square, 80 by 80, ending at 791 across and 386 down.
        mTableDataBean = initTableData(mTableDataBean, 80, 80, 711, 306);
        mTableListData.add(mTableDataBean);
        //快速涂写
        mTableDataBean = new TableDataBean();
        itemImageBean = new ItemImageBean();
        mTableDataBean.setId(150047);
        mTableDataBean.setOwn(1);
        mTableDataBean.setOpenView(false);
        mTableDataBean.setItemImage(itemImageBean);
        mTableDataBean.setItemlocationtype(2);
        mTableDataBean.setItemtype("scrawl");
        // scrawl is added last, so the list holds 27 entries at indexes 0 to 26.
        mTableDataBean = initTableData(mTableDataBean, 70, 70, 589, 310);
        mTableListData.add(mTableDataBean);

        // The caller gets a plain mutable ArrayList whose order is the add order above.
        return mTableListData;

    }

    /**
     * Worker layout with the same 27 itemtypes, ids, sizes, own and openView values as
     * getStudentTableListData. There are four differences: calendar is added before love rather
     * than after it; stickynote and classschedule trade places in the sequence; stickynote becomes
     * type 0 at (106, 192); and classschedule becomes type 2 at (613, 197). The split stays at 9
     * entries of type 0, 5 of type 1 and 13 of type 2, as in getWorkerPutData.
     */
    public static List<TableDataBean> getWorkerTableListData(){

        // Built fresh on each call, like the student list, so the two layouts never share bean
        // instances.
        List<TableDataBean> mTableListData = new ArrayList<>();
        TableDataBean mTableDataBean = null;
        ItemImageBean itemImageBean = null;
        //背景记录不用重置
        //桌面
        mTableDataBean = new TableDataBean();
        itemImageBean = new ItemImageBean();
        mTableDataBean.setId(150050);
        mTableDataBean.setOwn(1);
        mTableDataBean.setOpenView(false);
        mTableDataBean.setItemImage(itemImageBean);
        mTableDataBean.setItemlocationtype(0);
        mTableDataBean.setItemtype("desktop");
        // The desktop again spans 953 by 404 from (0, 0), and every worker entry satisfies the
        // same bounds. For example, the moved stickynote gives 106 + 64 = 170 and the moved
        // classschedule gives 197 + 71 = 268.
        mTableDataBean = initTableData(mTableDataBean, 953, 404, 0, 0);
        mTableListData.add(mTableDataBean);
        //天气站
        mTableDataBean = new TableDataBean();
        // As in the student list, weather alone sets no id, openView or ItemImageBean.
        mTableDataBean.setItemlocationtype(0);
        mTableDataBean.setItemtype("weather");
        mTableDataBean.setOwn(1);
        mTableDataBean = initTableData(mTableDataBean, 248, 272, 233, 81);
        mTableListData.add(mTableDataBean);
        //窗台
        mTableDataBean = new TableDataBean();
        itemImageBean = new ItemImageBean();
        mTableDataBean.setId(150050);
        mTableDataBean.setOwn(1);
        mTableDataBean.setOpenView(false);
        mTableDataBean.setItemImage(itemImageBean);
        mTableDataBean.setItemlocationtype(0);
        mTableDataBean.setItemtype("sill");
        // sill again repeats weather's 248 by 272 at (233, 81).
        mTableDataBean = initTableData(mTableDataBean, 248, 272, 233, 81);
        mTableListData.add(mTableDataBean);
        //窗帘
        mTableDataBean = new TableDataBean();
        itemImageBean = new ItemImageBean();
        mTableDataBean.setId(150050);
        mTableDataBean.setOwn(1);
        mTableDataBean.setOpenView(false);
        mTableDataBean.setItemImage(itemImageBean);
        mTableDataBean.setItemlocationtype(0);
        mTableDataBean.setItemtype("curtain");
        // curtain keeps the student layout's 330 by 282 at (192, 80).
        mTableDataBean = initTableData(mTableDataBean, 330, 282, 192, 80);
        mTableListData.add(mTableDataBean);
        //电灯
        mTableDataBean = new TableDataBean();
        itemImageBean = new ItemImageBean();
        mTableDataBean.setId(150050);
        mTableDataBean.setOwn(1);
        mTableDataBean.setOpenView(false);
        mTableDataBean.setItemImage(itemImageBean);
        mTableDataBean.setItemlocationtype(0);
        mTableDataBean.setItemtype("light");
        mTableDataBean = initTableData(mTableDataBean, 201, 192, 128, 202);
        mTableListData.add(mTableDataBean);
        //灯架
        mTableDataBean = new TableDataBean();
        itemImageBean = new ItemImageBean();
        mTableDataBean.setId(150050);
        mTableDataBean.setOwn(1);
        mTableDataBean.setOpenView(false);
        mTableDataBean.setItemImage(itemImageBean);
        mTableDataBean.setItemlocationtype(0);
        mTableDataBean.setItemtype("lamp");
        // lamp keeps the student values, so it still overlaps light in both directions.
        mTableDataBean = initTableData(mTableDataBean, 80, 249, 188, 0);
        mTableListData.add(mTableDataBean);
        //日历
        mTableDataBean = new TableDataBean();
        itemImageBean = new ItemImageBean();
        // calendar is added one place earlier here than in the student list, where it follows
        // love.
        mTableDataBean.setId(150036);
        mTableDataBean.setOwn(1);
        mTableDataBean.setOpenView(false);
        mTableDataBean.setItemImage(itemImageBean);
        mTableDataBean.setItemlocationtype(0);
        mTableDataBean.setItemtype("calendar");
        mTableDataBean = initTableData(mTableDataBean, 80, 70, 10, 182);
        mTableListData.add(mTableDataBean);
        //爱心
        mTableDataBean = new TableDataBean();
        itemImageBean = new ItemImageBean();
        // love keeps id 150050, the sixth entry with that id here as well.
        mTableDataBean.setId(150050);
        mTableDataBean.setOwn(1);
        mTableDataBean.setOpenView(false);
        mTableDataBean.setItemImage(itemImageBean);
        mTableDataBean.setItemlocationtype(0);
        mTableDataBean.setItemtype("love");
        mTableDataBean = initTableData(mTableDataBean, 160, 150, 442, 216);
        mTableListData.add(mTableDataBean);
        //闹钟
        mTableDataBean = new TableDataBean();
        itemImageBean = new ItemImageBean();
        mTableDataBean.setId(150034);
        mTableDataBean.setOwn(1);
        mTableDataBean.setOpenView(false);
        mTableDataBean.setItemImage(itemImageBean);
        // The same five type 1 entries follow, with the same ids and geometry as in the student
        // layout.
        mTableDataBean.setItemlocationtype(1);
        mTableDataBean.setItemtype("alarmclock");
        mTableDataBean = initTableData(mTableDataBean, 68, 70, 0, 315);
        mTableListData.add(mTableDataBean);
        //日记本
        mTableDataBean = new TableDataBean();
        itemImageBean = new ItemImageBean();
        mTableDataBean.setId(150039);
        mTableDataBean.setOwn(1);
        mTableDataBean.setOpenView(false);
        mTableDataBean.setItemImage(itemImageBean);
        mTableDataBean.setItemlocationtype(1);
        mTableDataBean.setItemtype("diarybook");
        mTableDataBean = initTableData(mTableDataBean, 73, 93, 51, 278);
        mTableListData.add(mTableDataBean);
        //猫
        mTableDataBean = new TableDataBean();
        itemImageBean = new ItemImageBean();
        mTableDataBean.setId(150037);
        mTableDataBean.setOwn(1);
        mTableDataBean.setOpenView(false);
        mTableDataBean.setItemImage(itemImageBean);
        mTableDataBean.setItemlocationtype(1);
        mTableDataBean.setItemtype("cat");
        mTableDataBean = initTableData(mTableDataBean, 116, 68, 115, 311);
        mTableListData.add(mTableDataBean);
        //签到
        mTableDataBean = new TableDataBean();
        itemImageBean = new ItemImageBean();
        mTableDataBean.setId(150043);
        mTableDataBean.setOwn(1);
        mTableDataBean.setOpenView(false);
        mTableDataBean.setItemImage(itemImageBean);
        mTableDataBean.setItemlocationtype(1);
        mTableDataBean.setItemtype("signin");
        // signin again ends at y 253 + 116 = 369.
        mTableDataBean = initTableData(mTableDataBean, 58, 116, 228, 253);
        mTableListData.add(mTableDataBean);
        //保险箱
        mTableDataBean = new TableDataBean();
        itemImageBean = new ItemImageBean();
        mTableDataBean.setId(150032);
        mTableDataBean.setOwn(1);
        mTableDataBean.setOpenView(false);
        mTableDataBean.setItemImage(itemImageBean);
        mTableDataBean.setItemlocationtype(1);
        mTableDataBean.setItemtype("storagebox");
        // storagebox closes the type 1 group here too.
        mTableDataBean = initTableData(mTableDataBean, 110, 96, 272, 290);
        mTableListData.add(mTableDataBean);

        //小密
        mTableDataBean = new TableDataBean();
        itemImageBean = new ItemImageBean();
        mTableDataBean.setId(150040);
        mTableDataBean.setOwn(1);
        mTableDataBean.setOpenView(false);
        mTableDataBean.setItemImage(itemImageBean);
        mTableDataBean.setItemlocationtype(2);
        mTableDataBean.setItemtype("secret");
        // secret opens the trailing run, which in this list has no type 0 entry inside it.
        mTableDataBean = initTableData(mTableDataBean, 68, 68, 209, 321);
        mTableListData.add(mTableDataBean);
        //记事
        mTableDataBean = new TableDataBean();
        itemImageBean = new ItemImageBean();
        mTableDataBean.setId(150030);
        mTableDataBean.setOwn(1);
        mTableDataBean.setOpenView(false);
        mTableDataBean.setItemImage(itemImageBean);
        mTableDataBean.setItemlocationtype(2);
        mTableDataBean.setItemtype("planner");
        // planner keeps 66 by 87 at (649, 283).
        mTableDataBean = initTableData(mTableDataBean, 66, 87, 649, 283);
        mTableListData.add(mTableDataBean);
        //便签本
        mTableDataBean = new TableDataBean();
        itemImageBean = new ItemImageBean();
        mTableDataBean.setId(150045);
        mTableDataBean.setOwn(1);
        mTableDataBean.setOpenView(false);
        mTableDataBean.setItemImage(itemImageBean);
        // stickynote is type 0 in this layout.
        mTableDataBean.setItemlocationtype(0);
        mTableDataBean.setItemtype("stickynote");
        // It spans 106 to 170 across and 192 to 252 down, inside the area classschedule covers in
        // the student layout (90 to 185, 192 to 263). This list moves classschedule elsewhere.
        mTableDataBean = initTableData(mTableDataBean, 64, 60, 106, 192);
        mTableListData.add(mTableDataBean);
        //账本
        mTableDataBean = new TableDataBean();
        itemImageBean = new ItemImageBean();
        mTableDataBean.setId(150033);
        mTableDataBean.setOwn(1);
        mTableDataBean.setOpenView(false);
        mTableDataBean.setItemImage(itemImageBean);
        mTableDataBean.setItemlocationtype(2);
        mTableDataBean.setItemtype("account");
        mTableDataBean = initTableData(mTableDataBean, 62, 60, 471, 328);
        mTableListData.add(mTableDataBean);
        //课程表
        mTableDataBean = new TableDataBean();
        itemImageBean = new ItemImageBean();
        mTableDataBean.setId(150038);
        mTableDataBean.setOwn(1);
        mTableDataBean.setOpenView(false);
        mTableDataBean.setItemImage(itemImageBean);
        // classschedule is type 2 here; it was type 0 in the student layout.
        mTableDataBean.setItemlocationtype(2);
        mTableDataBean.setItemtype("classschedule");
        // It spans 613 to 708 across and 197 to 268 down, overlapping the student layout's
        // stickynote area (611 to 675, 192 to 252), the mirror of the move above.
        mTableDataBean = initTableData(mTableDataBean, 95, 71, 613, 197);
        mTableListData.add(mTableDataBean);
        //计划
        mTableDataBean = new TableDataBean();
        itemImageBean = new ItemImageBean();
        mTableDataBean.setId(150042);
        mTableDataBean.setOwn(1);
        mTableDataBean.setOpenView(false);
        mTableDataBean.setItemImage(itemImageBean);
        mTableDataBean.setItemlocationtype(2);
        mTableDataBean.setItemtype("planschedule");
        mTableDataBean = initTableData(mTableDataBean, 60, 74, 537, 303);
        // From planschedule to the end, the order, ids and geometry match the student list entry
        // for entry.
        mTableListData.add(mTableDataBean);
        //纪念日
        mTableDataBean = new TableDataBean();
        itemImageBean = new ItemImageBean();
        mTableDataBean.setId(150041);
        mTableDataBean.setOwn(1);
        mTableDataBean.setOpenView(false);
        mTableDataBean.setItemImage(itemImageBean);
        mTableDataBean.setItemlocationtype(2);
        mTableDataBean.setItemtype("memorialday");
        mTableDataBean = initTableData(mTableDataBean, 106, 94, 371, 285);
        mTableListData.add(mTableDataBean);
        //身体质量
        mTableDataBean = new TableDataBean();
        itemImageBean = new ItemImageBean();
        mTableDataBean.setId(150035);
        mTableDataBean.setOwn(1);
        mTableDataBean.setOpenView(false);
        mTableDataBean.setItemImage(itemImageBean);
        mTableDataBean.setItemlocationtype(2);
        mTableDataBean.setItemtype("bmi");
        mTableDataBean = initTableData(mTableDataBean, 88, 72, 751, 290);
        mTableListData.add(mTableDataBean);
        //书店
        mTableDataBean = new TableDataBean();
        itemImageBean = new ItemImageBean();
        mTableDataBean.setId(150049);
        mTableDataBean.setOwn(1);
        mTableDataBean.setOpenView(false);
        mTableDataBean.setItemImage(itemImageBean);
        mTableDataBean.setItemlocationtype(2);
        mTableDataBean.setItemtype("bookshop");
        mTableDataBean = initTableData(mTableDataBean, 123, 78, 827, 286);
        mTableListData.add(mTableDataBean);
        //地铁
        mTableDataBean = new TableDataBean();
        itemImageBean = new ItemImageBean();
        mTableDataBean.setId(150046);
        mTableDataBean.setOwn(1);
        mTableDataBean.setOpenView(false);
        mTableDataBean.setItemImage(itemImageBean);
        mTableDataBean.setItemlocationtype(2);
        mTableDataBean.setItemtype("subway");
        // subway precedes unitconversion here, as in the student geometry list.
        mTableDataBean = initTableData(mTableDataBean, 100, 90, 725, 189);
        mTableListData.add(mTableDataBean);
        //单位换算
        mTableDataBean = new TableDataBean();
        itemImageBean = new ItemImageBean();
        mTableDataBean.setId(150048);
        mTableDataBean.setOwn(1);
        mTableDataBean.setOpenView(false);
        mTableDataBean.setItemImage(itemImageBean);
        mTableDataBean.setItemlocationtype(2);
        mTableDataBean.setItemtype("unitconversion");
        mTableDataBean = initTableData(mTableDataBean, 60, 70, 523, 233);
        mTableListData.add(mTableDataBean);
        //二维
        mTableDataBean = new TableDataBean();
        itemImageBean = new ItemImageBean();
        mTableDataBean.setId(150031);
        mTableDataBean.setOwn(1);
        mTableDataBean.setOpenView(false);
        mTableDataBean.setItemImage(itemImageBean);
        mTableDataBean.setItemlocationtype(2);
        mTableDataBean.setItemtype("qrcode");
        // qrcode stays 44 by 44 at (846, 199).
        mTableDataBean = initTableData(mTableDataBean, 44, 44, 846, 199);
        mTableListData.add(mTableDataBean);
        //运动
        mTableDataBean = new TableDataBean();
        itemImageBean = new ItemImageBean();
        mTableDataBean.setId(150044);
        mTableDataBean.setOwn(1);
        mTableDataBean.setOpenView(false);
        mTableDataBean.setItemImage(itemImageBean);
        mTableDataBean.setItemlocationtype(2);
        mTableDataBean.setItemtype("pinksport");
        mTableDataBean = initTableData(mTableDataBean, 80, 80, 711, 306);
        mTableListData.add(mTableDataBean);
        //快速涂写
        mTableDataBean = new TableDataBean();
        itemImageBean = new ItemImageBean();
        mTableDataBean.setId(150047);
        mTableDataBean.setOwn(1);
        mTableDataBean.setOpenView(false);
        mTableDataBean.setItemImage(itemImageBean);
        mTableDataBean.setItemlocationtype(2);
        mTableDataBean.setItemtype("scrawl");
        // scrawl is the last of 27 entries, the same count as the student layout.
        mTableDataBean = initTableData(mTableDataBean, 70, 70, 589, 310);
        mTableListData.add(mTableDataBean);

        // Returns the fresh list; this class keeps no reference to it.
        return mTableListData;

    }

    /**
     * Writes the four values in the order width, height, x, y and returns the same instance, which
     * lets callers set geometry and add in one line. There are no range checks: zero, negative or
     * oversized values are stored as given. A null bean throws NullPointerException at the first
     * setter.
     */
    private static TableDataBean initTableData(TableDataBean mTableDataBean,int itemW,int itemH,int itemX,int itemY){

        mTableDataBean.setItemW(itemW);
        mTableDataBean.setItemH(itemH);
        mTableDataBean.setItemX(itemX);
        mTableDataBean.setItemY(itemY);

        // Because the argument itself is returned rather than a new bean, the object later added
        // to the list is the one just changed.
        return mTableDataBean;

    }

    /**
     * Location-only list of 27 new beans with itemtype and itemlocationtype set and nothing else,
     * so id, own, openView, image and geometry keep the TableDataBean defaults. It uses only types
     * 0 and 1: 13 entries with 0 (desktop through stickynote) and 14 with 1 (alarmclock through
     * bookshop), and none with 2.
     */
    public static List<TableDataBean> getTableListDataLocation(){

        // New list on each call, separate from the layout lists.
        List<TableDataBean> mTableListData = new ArrayList<>();
        TableDataBean mTableDataBean = null;
        //背景记录不用重置
        //桌面
        mTableDataBean = new TableDataBean();
        mTableDataBean.setItemlocationtype(0);
        mTableDataBean.setItemtype("desktop");
        mTableListData.add(mTableDataBean);
        //天气站
        mTableDataBean = new TableDataBean();
        mTableDataBean.setItemlocationtype(0);
        mTableDataBean.setItemtype("weather");
        mTableListData.add(mTableDataBean);
        //窗台
        mTableDataBean = new TableDataBean();
        mTableDataBean.setItemlocationtype(0);
        mTableDataBean.setItemtype("sill");
        mTableListData.add(mTableDataBean);
        //窗帘
        mTableDataBean = new TableDataBean();
        mTableDataBean.setItemlocationtype(0);
        mTableDataBean.setItemtype("curtain");
        mTableListData.add(mTableDataBean);
        //日历
        mTableDataBean = new TableDataBean();
        // calendar comes before light and lamp here, a different order from both geometry lists.
        mTableDataBean.setItemlocationtype(0);
        mTableDataBean.setItemtype("calendar");
        mTableListData.add(mTableDataBean);
        //电灯
        mTableDataBean = new TableDataBean();
        mTableDataBean.setItemlocationtype(0);
        mTableDataBean.setItemtype("light");
        mTableListData.add(mTableDataBean);
        //灯架
        mTableDataBean = new TableDataBean();
        mTableDataBean.setItemlocationtype(0);
        mTableDataBean.setItemtype("lamp");
        mTableListData.add(mTableDataBean);
        //二维码
        mTableDataBean = new TableDataBean();
        // qrcode is type 0 here, though both geometry lists and both put lists give it type 2.
        mTableDataBean.setItemlocationtype(0);
        mTableDataBean.setItemtype("qrcode");
        mTableListData.add(mTableDataBean);
        //爱心记
        mTableDataBean = new TableDataBean();
        mTableDataBean.setItemlocationtype(0);
        mTableDataBean.setItemtype("love");
        mTableListData.add(mTableDataBean);
        //单位换算
        mTableDataBean = new TableDataBean();
        mTableDataBean.setItemlocationtype(0);
        // unitconversion, classschedule, subway and stickynote are also type 0 here, whatever type
        // the layout lists give them.
        mTableDataBean.setItemtype("unitconversion");
        mTableListData.add(mTableDataBean);
        //课程表
        mTableDataBean = new TableDataBean();
        mTableDataBean.setItemlocationtype(0);
        mTableDataBean.setItemtype("classschedule");
        mTableListData.add(mTableDataBean);
        //地铁线路
        mTableDataBean = new TableDataBean();
        mTableDataBean.setItemlocationtype(0);
        mTableDataBean.setItemtype("subway");
        mTableListData.add(mTableDataBean);
        //便签本
        mTableDataBean = new TableDataBean();
        mTableDataBean.setItemlocationtype(0);
        mTableDataBean.setItemtype("stickynote");
        // stickynote is the 13th and last type 0 entry.
        mTableListData.add(mTableDataBean);
        //闹钟
        mTableDataBean = new TableDataBean();
        // From alarmclock to the end, every entry is type 1, including ones the other lists mark
        // as 2.
        mTableDataBean.setItemlocationtype(1);
        mTableDataBean.setItemtype("alarmclock");
        mTableListData.add(mTableDataBean);
        //日记本
        mTableDataBean = new TableDataBean();
        mTableDataBean.setItemlocationtype(1);
        mTableDataBean.setItemtype("diarybook");
        mTableListData.add(mTableDataBean);
        //猫猫
        mTableDataBean = new TableDataBean();
        mTableDataBean.setItemlocationtype(1);
        mTableDataBean.setItemtype("cat");
        mTableListData.add(mTableDataBean);
        //小密码
        mTableDataBean = new TableDataBean();
        // secret is type 1 here but type 2 in both geometry lists and both put lists.
        mTableDataBean.setItemlocationtype(1);
        mTableDataBean.setItemtype("secret");
        mTableListData.add(mTableDataBean);
        //每日签到
        mTableDataBean = new TableDataBean();
        mTableDataBean.setItemlocationtype(1);
        mTableDataBean.setItemtype("signin");
        mTableListData.add(mTableDataBean);
        //主题商店
        mTableDataBean = new TableDataBean();
        mTableDataBean.setItemlocationtype(1);
        mTableDataBean.setItemtype("storagebox");
        mTableListData.add(mTableDataBean);
        //收支账单
        mTableDataBean = new TableDataBean();
        mTableDataBean.setItemlocationtype(1);
        // account, planschedule and planner follow, all type 1; in the layout lists they are type
        // 2.
        mTableDataBean.setItemtype("account");
        mTableListData.add(mTableDataBean);
        //计划表
        mTableDataBean = new TableDataBean();
        mTableDataBean.setItemlocationtype(1);
        mTableDataBean.setItemtype("planschedule");
        mTableListData.add(mTableDataBean);
        //记事本
        mTableDataBean = new TableDataBean();
        mTableDataBean.setItemlocationtype(1);
        mTableDataBean.setItemtype("planner");
        mTableListData.add(mTableDataBean);
        //纪念日
        mTableDataBean = new TableDataBean();
        mTableDataBean.setItemlocationtype(1);
        mTableDataBean.setItemtype("memorialday");
        mTableListData.add(mTableDataBean);
        //运动
        mTableDataBean = new TableDataBean();
        mTableDataBean.setItemlocationtype(1);
        mTableDataBean.setItemtype("pinksport");
        mTableListData.add(mTableDataBean);
        //快速涂写
        mTableDataBean = new TableDataBean();
        mTableDataBean.setItemlocationtype(1);
        mTableDataBean.setItemtype("scrawl");
        // scrawl is followed by bmi and bookshop here, whereas the layout lists put scrawl last.
        mTableListData.add(mTableDataBean);
        //BMI
        mTableDataBean = new TableDataBean();
        mTableDataBean.setItemlocationtype(1);
        mTableDataBean.setItemtype("bmi");
        mTableListData.add(mTableDataBean);
        //书店
        mTableDataBean = new TableDataBean();
        mTableDataBean.setItemlocationtype(1);
        mTableDataBean.setItemtype("bookshop");
        mTableListData.add(mTableDataBean);

        // The 27 itemtypes returned are the same set as in the geometry lists, each appearing
        // once.
        return mTableListData;

    }
    //学生进入桌面的默认布局
    public static List<TableDataBean> getStudentPutData(){
        // Builds 27 beans carrying only itemtype and itemlocationtype, split into 9 of type 0, 5
        // of type 1 and 13 of type 2. Each itemtype gets the type it has in
        // getStudentTableListData, but the order within the type 0 group differs: calendar,
        // classschedule and love come before light and lamp here.
        List<TableDataBean> mTableListData = new ArrayList<>();
        // Reused for every entry; each block points it at a new bean before setting fields.
        TableDataBean mTableDataBean = null;
        //桌面
        mTableDataBean = new TableDataBean();
        mTableDataBean.setItemlocationtype(0);
        mTableDataBean.setItemtype("desktop");
        // desktop is first here too, so index 0 is the desktop entry in all five lists.
        mTableListData.add(mTableDataBean);
        //天气站
        mTableDataBean = new TableDataBean();
        mTableDataBean.setItemlocationtype(0);
        mTableDataBean.setItemtype("weather");
        mTableListData.add(mTableDataBean);
        //窗台
        mTableDataBean = new TableDataBean();
        mTableDataBean.setItemlocationtype(0);
        mTableDataBean.setItemtype("sill");
        mTableListData.add(mTableDataBean);
        //窗帘
        mTableDataBean = new TableDataBean();
        mTableDataBean.setItemlocationtype(0);
        mTableDataBean.setItemtype("curtain");
        mTableListData.add(mTableDataBean);
        //日历
        mTableDataBean = new TableDataBean();
        mTableDataBean.setItemlocationtype(0);
        mTableDataBean.setItemtype("calendar");
        mTableListData.add(mTableDataBean);
        //课程表
        mTableDataBean = new TableDataBean();
        mTableDataBean.setItemlocationtype(0);
        // classschedule is type 0 for students, matching the student geometry list; the worker put
        // list places it in type 2.
        mTableDataBean.setItemtype("classschedule");
        mTableListData.add(mTableDataBean);
        //爱心记
        mTableDataBean = new TableDataBean();
        mTableDataBean.setItemlocationtype(0);
        mTableDataBean.setItemtype("love");
        mTableListData.add(mTableDataBean);
        //电灯
        mTableDataBean = new TableDataBean();
        mTableDataBean.setItemlocationtype(0);
        mTableDataBean.setItemtype("light");
        mTableListData.add(mTableDataBean);
        //灯架
        mTableDataBean = new TableDataBean();
        mTableDataBean.setItemlocationtype(0);
        mTableDataBean.setItemtype("lamp");
        mTableListData.add(mTableDataBean);
        //闹钟
        mTableDataBean = new TableDataBean();
        // Start of the type 1 group: alarmclock, diarybook, cat, signin and storagebox, the same
        // five and order as in both geometry lists.
        mTableDataBean.setItemlocationtype(1);
        mTableDataBean.setItemtype("alarmclock");
        mTableListData.add(mTableDataBean);
        //日记本
        mTableDataBean = new TableDataBean();
        mTableDataBean.setItemlocationtype(1);
        mTableDataBean.setItemtype("diarybook");
        mTableListData.add(mTableDataBean);
        //猫猫
        mTableDataBean = new TableDataBean();
        mTableDataBean.setItemlocationtype(1);
        mTableDataBean.setItemtype("cat");
        mTableListData.add(mTableDataBean);
        //每日签到
        mTableDataBean = new TableDataBean();
        mTableDataBean.setItemlocationtype(1);
        mTableDataBean.setItemtype("signin");
        mTableListData.add(mTableDataBean);
        //主题商店

        mTableDataBean = new TableDataBean();
        mTableDataBean.setItemlocationtype(1);
        mTableDataBean.setItemtype("storagebox");
        // storagebox ends the type 1 group.
        mTableListData.add(mTableDataBean);
        //小密码
        mTableDataBean = new TableDataBean();
        // secret opens the type 2 group, which runs without a break to the end of the list.
        mTableDataBean.setItemlocationtype(2);
        mTableDataBean.setItemtype("secret");
        mTableListData.add(mTableDataBean);
        //记事本
        mTableDataBean = new TableDataBean();
        mTableDataBean.setItemlocationtype(2);
        mTableDataBean.setItemtype("planner");
        mTableListData.add(mTableDataBean);
        //收支账单
        mTableDataBean = new TableDataBean();
        mTableDataBean.setItemlocationtype(2);
        mTableDataBean.setItemtype("account");
        mTableListData.add(mTableDataBean);
        //便签本
        mTableDataBean = new TableDataBean();
        // stickynote is type 2 for students; getWorkerPutData moves it to type 0.
        mTableDataBean.setItemlocationtype(2);
        mTableDataBean.setItemtype("stickynote");
        mTableListData.add(mTableDataBean);
        //计划表
        mTableDataBean = new TableDataBean();
        mTableDataBean.setItemlocationtype(2);
        mTableDataBean.setItemtype("planschedule");
        mTableListData.add(mTableDataBean);
        //纪念日
        mTableDataBean = new TableDataBean();
        mTableDataBean.setItemlocationtype(2);
        mTableDataBean.setItemtype("memorialday");
        mTableListData.add(mTableDataBean);
        //BMI
        mTableDataBean = new TableDataBean();
        mTableDataBean.setItemlocationtype(2);
        mTableDataBean.setItemtype("bmi");
        mTableListData.add(mTableDataBean);
        //书店
        mTableDataBean = new TableDataBean();
        mTableDataBean.setItemlocationtype(2);
        mTableDataBean.setItemtype("bookshop");
        mTableListData.add(mTableDataBean);
        //单位换算
        mTableDataBean = new TableDataBean();
        mTableDataBean.setItemlocationtype(2);
        mTableDataBean.setItemtype("unitconversion");
        // unitconversion comes before subway here, the reverse of the student geometry list's
        // order.
        mTableListData.add(mTableDataBean);
        //地铁线路
        mTableDataBean = new TableDataBean();
        mTableDataBean.setItemlocationtype(2);
        mTableDataBean.setItemtype("subway");
        mTableListData.add(mTableDataBean);
        //二维码
        mTableDataBean = new TableDataBean();
        mTableDataBean.setItemlocationtype(2);
        mTableDataBean.setItemtype("qrcode");
        mTableListData.add(mTableDataBean);
        //运动指数
        mTableDataBean = new TableDataBean();
        mTableDataBean.setItemlocationtype(2);
        mTableDataBean.setItemtype("pinksport");
        mTableListData.add(mTableDataBean);
        //快速涂写
        mTableDataBean = new TableDataBean();
        mTableDataBean.setItemlocationtype(2);
        mTableDataBean.setItemtype("scrawl");
        // scrawl is last, as in both geometry lists.
        mTableListData.add(mTableDataBean);

        // Returns a fresh mutable list that this class keeps no reference to.
        return mTableListData;
    }
    //上班狗进入桌面的默认布局
    public static List<TableDataBean> getWorkerPutData(){
        // Worker counterpart of getStudentPutData with the same 9, 5 and 13 split and the same 27
        // itemtypes. stickynote takes classschedule's type 0 slot after calendar, and
        // classschedule takes stickynote's type 2 slot after account. subway also comes before
        // unitconversion here.
        List<TableDataBean> mTableListData = new ArrayList<>();
        TableDataBean mTableDataBean = null;
        //桌面
        mTableDataBean = new TableDataBean();
        mTableDataBean.setItemlocationtype(0);
        mTableDataBean.setItemtype("desktop");
        mTableListData.add(mTableDataBean);
        //天气站
        mTableDataBean = new TableDataBean();
        mTableDataBean.setItemlocationtype(0);
        mTableDataBean.setItemtype("weather");
        mTableListData.add(mTableDataBean);
        //窗台
        mTableDataBean = new TableDataBean();
        mTableDataBean.setItemlocationtype(0);
        mTableDataBean.setItemtype("sill");
        mTableListData.add(mTableDataBean);
        //窗帘
        mTableDataBean = new TableDataBean();
        mTableDataBean.setItemlocationtype(0);
        mTableDataBean.setItemtype("curtain");
        mTableListData.add(mTableDataBean);
        //日历
        mTableDataBean = new TableDataBean();
        mTableDataBean.setItemlocationtype(0);
        mTableDataBean.setItemtype("calendar");
        mTableListData.add(mTableDataBean);
        //便签本
        mTableDataBean = new TableDataBean();
        // stickynote is type 0 in this list, matching its type 0 placement in
        // getWorkerTableListData.
        mTableDataBean.setItemlocationtype(0);
        mTableDataBean.setItemtype("stickynote");
        mTableListData.add(mTableDataBean);
        //爱心记
        mTableDataBean = new TableDataBean();
        mTableDataBean.setItemlocationtype(0);
        mTableDataBean.setItemtype("love");
        mTableListData.add(mTableDataBean);
        //电灯
        mTableDataBean = new TableDataBean();
        mTableDataBean.setItemlocationtype(0);
        mTableDataBean.setItemtype("light");
        mTableListData.add(mTableDataBean);
        //灯架
        mTableDataBean = new TableDataBean();
        mTableDataBean.setItemlocationtype(0);
        mTableDataBean.setItemtype("lamp");
        // lamp ends the type 0 group of nine, as in the student put list.
        mTableListData.add(mTableDataBean);
        //闹钟
        mTableDataBean = new TableDataBean();
        mTableDataBean.setItemlocationtype(1);
        mTableDataBean.setItemtype("alarmclock");
        mTableListData.add(mTableDataBean);
        //日记本
        mTableDataBean = new TableDataBean();
        mTableDataBean.setItemlocationtype(1);
        mTableDataBean.setItemtype("diarybook");
        mTableListData.add(mTableDataBean);
        //猫猫
        mTableDataBean = new TableDataBean();
        mTableDataBean.setItemlocationtype(1);
        mTableDataBean.setItemtype("cat");
        mTableListData.add(mTableDataBean);
        //每日签到
        mTableDataBean = new TableDataBean();
        mTableDataBean.setItemlocationtype(1);
        mTableDataBean.setItemtype("signin");
        mTableListData.add(mTableDataBean);
        //主题商店
        mTableDataBean = new TableDataBean();
        mTableDataBean.setItemlocationtype(1);
        mTableDataBean.setItemtype("storagebox");
        // The five type 1 entries are identical in both put lists.
        mTableListData.add(mTableDataBean);
        //小密码
        mTableDataBean = new TableDataBean();
        mTableDataBean.setItemlocationtype(2);
        mTableDataBean.setItemtype("secret");
        mTableListData.add(mTableDataBean);
        //记事本
        mTableDataBean = new TableDataBean();
        mTableDataBean.setItemlocationtype(2);
        mTableDataBean.setItemtype("planner");
        mTableListData.add(mTableDataBean);
        //收支账单
        mTableDataBean = new TableDataBean();
        mTableDataBean.setItemlocationtype(2);
        mTableDataBean.setItemtype("account");
        mTableListData.add(mTableDataBean);

        //课程表
        mTableDataBean = new TableDataBean();
        mTableDataBean.setItemlocationtype(2);
        // classschedule is type 2 for workers, the counterpart of stickynote's move to type 0.
        mTableDataBean.setItemtype("classschedule");
        mTableListData.add(mTableDataBean);
        //计划表
        mTableDataBean = new TableDataBean();
        mTableDataBean.setItemlocationtype(2);
        mTableDataBean.setItemtype("planschedule");
        mTableListData.add(mTableDataBean);
        //纪念日
        mTableDataBean = new TableDataBean();
        mTableDataBean.setItemlocationtype(2);
        mTableDataBean.setItemtype("memorialday");
        mTableListData.add(mTableDataBean);
        //BMI
        mTableDataBean = new TableDataBean();
        mTableDataBean.setItemlocationtype(2);
        mTableDataBean.setItemtype("bmi");
        mTableListData.add(mTableDataBean);
        //书店
        mTableDataBean = new TableDataBean();
        mTableDataBean.setItemlocationtype(2);
        mTableDataBean.setItemtype("bookshop");
        mTableListData.add(mTableDataBean);
        //地铁线路
        mTableDataBean = new TableDataBean();
        mTableDataBean.setItemlocationtype(2);
        mTableDataBean.setItemtype("subway");
        // subway precedes unitconversion here, the reverse of the student put list and the same
        // order as the worker geometry list.
        mTableListData.add(mTableDataBean);
        //单位换算
        mTableDataBean = new TableDataBean();
        mTableDataBean.setItemlocationtype(2);
        mTableDataBean.setItemtype("unitconversion");
        mTableListData.add(mTableDataBean);
        //二维码
        mTableDataBean = new TableDataBean();
        mTableDataBean.setItemlocationtype(2);
        mTableDataBean.setItemtype("qrcode");
        mTableListData.add(mTableDataBean);
        //运动指数
        mTableDataBean = new TableDataBean();
        mTableDataBean.setItemlocationtype(2);
        mTableDataBean.setItemtype("pinksport");
        mTableListData.add(mTableDataBean);
        //快速涂写
        mTableDataBean = new TableDataBean();
        mTableDataBean.setItemlocationtype(2);
        mTableDataBean.setItemtype("scrawl");
        // scrawl is the last of 27 entries; like every list in this class, the result is rebuilt
        // on each call.
        mTableListData.add(mTableDataBean);

        return mTableListData;
    }
}
