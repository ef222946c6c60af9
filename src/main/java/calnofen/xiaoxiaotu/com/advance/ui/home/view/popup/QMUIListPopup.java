/*
 * Fills a popup from the QMUIPopup base with a list backed by the adapter given at construction.
 * The popup content is set only by create. That method sizes the list to the given width and caps
 * its height, so short lists shrink to fit and long ones scroll.
 */
package calnofen.xiaoxiaotu.com.advance.ui.home.view.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * 列表弹窗
 *
 */
public class QMUIListPopup extends QMUIPopup {

    private BaseAdapter adapter;

    public QMUIListPopup(Context context, int direction, BaseAdapter adapter) {
        super(context, direction);
        this.adapter = adapter;
    }

    /**
     * @param width    弹窗的宽度
     * @param maxHeight 弹窗的最大高度
     * @param onItemClickListener 弹窗内某个item被点击时的回调
     */
    public void create(int width, int maxHeight, AdapterView.OnItemClickListener onItemClickListener) {
        // The list measures itself at most maxHeight tall. Each call to create builds a new list
        // and replaces the popup's content.
        ListView listView = new QMUIWrapContentListView(mContext, maxHeight);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, maxHeight);
        listView.setLayoutParams(params);
        listView.setAdapter(adapter);
        listView.setVerticalScrollBarEnabled(false);
        listView.setOnItemClickListener(onItemClickListener);
        listView.setDivider(null);
        // With no divider and a transparent selector, the item views alone decide how rows look
        // and react to presses.
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        setContentView(listView);
    }

}
