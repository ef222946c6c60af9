/*
 * Shows an array of strings as a bottom-anchored menu dialog: showAlert hands the items to
 * buildDialog, which fills a ListView through SnsAlertAdapter and shows the dialog at once.
 * Picking a row reports its index to the OnAlertSelectId listener and then dismisses the dialog;
 * tapping outside also closes it.
 */
package calnofen.xiaoxiaotu.com.advance.ui.diary.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.diary.adapter.SnsAlertAdapter;
import calnofen.xiaoxiaotu.com.advance.util.interf.OnAlertSelectId;

public class SnsAlertDialog {

    private Context context;

    public SnsAlertDialog(Context context){
        this.context = context;
    }

    public Dialog showAlert(String[] items, final OnAlertSelectId selectListener){
        return buildDialog(items,selectListener,null);
    }

    private Dialog buildDialog(String[] items, final OnAlertSelectId selectListener, DialogInterface.OnCancelListener cancelListener) {
        final Dialog dialog = new Dialog(context,R.style.MMTheme_DataSheet);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final LinearLayout view = (LinearLayout) inflater.inflate(R.layout.alert_dialog_menu_layout_new, null);

        // The oversized minimum width makes the menu lay out as wide as the dialog window allows.
        view.setMinimumWidth(10000);

        final ListView listView = (ListView) view.findViewById(R.id.content_list);

        SnsAlertAdapter adapter = new SnsAlertAdapter(context, items);
        listView.setAdapter(adapter);
        listView.setDividerHeight(0);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener is called before dismiss, with position 0 for the first string in
                // items.
                selectListener.onClick(position);
                dialog.dismiss();
                listView.requestFocus();
            }
        });

        // Window attributes are set before setContentView and show; gravity BOTTOM anchors the
        // dialog to the bottom edge, and x and y act as offsets from there.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = -1000; // 新位置Y坐标
        lp.gravity = Gravity.BOTTOM;
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);
        // showAlert always passes null here, so no cancel listener is attached through it.
        if(cancelListener!=null){
            dialog.setOnCancelListener(cancelListener);
        }
        dialog.setContentView(view);
        // The dialog is already showing when it is returned; the caller can keep the reference to
        // dismiss it.
        dialog.show();
        return dialog;
    }
}
