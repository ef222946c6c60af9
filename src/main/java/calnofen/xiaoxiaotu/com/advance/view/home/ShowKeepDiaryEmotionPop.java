/*
 * Opens a popup of five emotion icons to the left of an anchor view. Tapping icon n passes n (1 to
 * 5) to the caller's ChooseCallBack and closes the popup. A new popup and a new set of listeners
 * are built on each call, so nothing is kept between calls.
 */
package calnofen.xiaoxiaotu.com.advance.view.home;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import calnofen.xiaoxiaotu.com.R;

public class ShowKeepDiaryEmotionPop {

    public void showEmotionPop(Context context, View anchor, final ChooseCallBack callBack){
        // 载入popupWindow的布局文件
        View contentView = LayoutInflater.from(context).inflate(R.layout.keep_diary_emotion_view, null);

        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true); // 创建PopupWindow实例
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        // An empty background drawable is set so the outside-touch setting above can dismiss the
        // popup on older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Measuring with unspecified specs gives the content's natural width before the popup is
        // shown, and the placement below needs it.
        contentView.measure(0, 0);
        int width = contentView.getMeasuredWidth();
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // Places the popup's right edge at the anchor's left edge, top-aligned: an anchor at x=900
        // and a 400px-wide popup give x=500.
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] - width, location[1]);

        ImageView emotion1 = (ImageView) contentView.findViewById(R.id.emotion1);
        ImageView emotion2 = (ImageView) contentView.findViewById(R.id.emotion2);
        ImageView emotion3 = (ImageView) contentView.findViewById(R.id.emotion3);
        ImageView emotion4 = (ImageView) contentView.findViewById(R.id.emotion4);
        ImageView emotion5 = (ImageView) contentView.findViewById(R.id.emotion5);

        emotion1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.paramCallBack(1);
                popupWindow.dismiss();
            }
        });
        emotion2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.paramCallBack(2);
                popupWindow.dismiss();
            }
        });
        emotion3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.paramCallBack(3);
                popupWindow.dismiss();
            }
        });
        emotion4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.paramCallBack(4);
                popupWindow.dismiss();
            }
        });
        emotion5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.paramCallBack(5);
                popupWindow.dismiss();
            }
        });


    }

    /**
     * Gets the chosen emotion as 1 to 5, in the order of the emotion1 to emotion5 views.
     */
    public interface ChooseCallBack{
        void paramCallBack(int emotion);
    }


}
