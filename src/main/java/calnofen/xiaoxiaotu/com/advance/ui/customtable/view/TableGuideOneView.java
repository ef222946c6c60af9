/*
 * Builds the guide overlay that highlights chosen table items. It reads the stored user role and
 * picks student or non-student guide images. It then collects the diary book, calendar, alarm
 * clock and storage box entries from the table data list, and places one GuideImageView around
 * each entry's position. initData must run before initView, because initView reads the list that
 * initData fills.
 */
package calnofen.xiaoxiaotu.com.advance.ui.customtable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.model.TableDataBean;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.tool.TableDataTool;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.sp.SpUtils;

/**
 * 创建引导需要的发光物件的View容器
 */

public class TableGuideOneView extends RelativeLayout {
    private Context context;
    private List<TableDataBean> lightItemList = new ArrayList<>();

    public TableGuideOneView(Context context) {
        this(context, null);
    }

    public TableGuideOneView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TableGuideOneView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
       init();
    }

    private void init() {
        // The role key includes the current user's uid, so each user has a separately stored role;
        // a missing value reads as -1.
        int userRole = SpUtils.getFromSP("table_form", "pink_table_user_role" + MyPeopleNode.getPeopleNode().getUid(), -1);
        // Roles 1 and -1 both count as student, so a user with no stored role sees the student
        // images.
        boolean isStudent = userRole == 1 || userRole == -1 ? true : false;
        initData(isStudent);
        initView();
    }

    public void initData(boolean isStudent) {
        List<TableDataBean> tableDataList = TableDataTool.getTableDataList(getContext());
        if (tableDataList != null) {
            // The fetched list is also saved as JSON before it is filtered.
            if(tableDataList != null){// 存一份到本地
                TableDataTool.saveTableDataJson(tableDataList);
            }
            // Diary book entries are collected in a first pass so they come first in the list,
            // wherever they sit in the source data; the second pass adds the other three types in
            // source order.
            lightItemList = new ArrayList<TableDataBean>();
            //先匹配diarybook，再匹配calendar、alarmclock、storagebox

            for (TableDataBean tableDataBean : tableDataList) {
                if ("diarybook".equals(tableDataBean.getItemtype())) {
                    if (isStudent) {
                        // The drawable id is written into the item location type field of the bean
                        // itself, replacing whatever value it held.
                        tableDataBean.setItemlocationtype(R.drawable.student_diarybook_guide);
                    } else {
                        tableDataBean.setItemlocationtype(R.drawable.sticknote_diarybook_guide);
                    }
                    lightItemList.add(tableDataBean);
                }
            }
            for (TableDataBean tableDataBean : tableDataList) {
                if ("calendar".equals(tableDataBean.getItemtype())) {
                    if (isStudent) {
                        tableDataBean.setItemlocationtype(R.drawable.student_caclean_guide);
                    } else {
                        tableDataBean.setItemlocationtype(R.drawable.sticknote_caclean_guide);
                    }
                    lightItemList.add(tableDataBean);
                } else if ("alarmclock".equals(tableDataBean.getItemtype())) {
                    if (isStudent) {
                        tableDataBean.setItemlocationtype(R.drawable.student_alarm_guide);
                    } else {
                        tableDataBean.setItemlocationtype(R.drawable.sticknote_alarm_guide);
                    }
                    lightItemList.add(tableDataBean);
                } else if ("storagebox".equals(tableDataBean.getItemtype())) {
                    if (isStudent) {
                        tableDataBean.setItemlocationtype(R.drawable.student_box_guide);
                    } else {
                        tableDataBean.setItemlocationtype(R.drawable.sticknote_box_guide);
                    }
                    lightItemList.add(tableDataBean);
                }

            }
        }
    }

    private void initView() {
        // Clears earlier guide views so that running this again does not stack duplicates.
        removeAllViews();
        if (lightItemList != null && lightItemList.size() > 0) {
            // The value DensityUtils.dpRatio2px returns for 150 is subtracted from every Y, so
            // each guide sits that far above the item's stored Y.
            int dpRatio2px = DensityUtils.dpRatio2px(context, 150);
            for (TableDataBean bean : lightItemList) {
                GuideImageView guideImageView = new GuideImageView(context,bean);
                // Each guide is 40px wider and taller than its item and shifted 20px left and up,
                // leaving a 20px border on every side. An item at (100, 500) sized 60 by 80 gets a
                // 100 by 120 guide at x 80 and y 480 minus the offset.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(bean.getItemW()+40, bean.getItemH()+40);
                layoutParams.leftMargin = bean.getItemX()-20;
                layoutParams.topMargin = bean.getItemY()-dpRatio2px-20;
                addView(guideImageView, layoutParams);
            }
        }
    }

}
