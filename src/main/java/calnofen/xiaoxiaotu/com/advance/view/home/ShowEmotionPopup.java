/*
 * Shows an image loaded from a URL in a popup centered just above the view wh, and dismisses it as
 * soon as that view receives a move or up touch. The shorter overload passes a null Handler to the
 * full one. The full method measures the inflated layout to place the popup. The dismiss listener
 * then removes the touch listener it installed on wh, leaving that view's touch handling as
 * before.
 */
package calnofen.xiaoxiaotu.com.advance.view.home;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;

public class ShowEmotionPopup {
    public ShowEmotionPopup getEmotionImage(final View view , final Context context, final View wh, String imgUrl, int w,int offsetRgihtX,int offsetY) {
        return getEmotionImage(view, context, wh, imgUrl, w, null, offsetRgihtX,offsetY);
    }

    public ShowEmotionPopup getEmotionImage(final View view,final Context context, final View wh, String imgUrl, int w, final
    Handler handler,int offsetRightX,int offsetRightY) {
        View v = LayoutInflater.from(context).inflate(R.layout.emotion_popup_view, null);
        View layout = v.findViewById(R.id.emotion_popup_lay);
        layout.setBackgroundResource(R.drawable.tag_back);
        final PopupWindow popup = new PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        BitmapDrawable dw = new BitmapDrawable();
        popup.setBackgroundDrawable(dw);
        ImageView iv = (ImageView) v.findViewById(R.id.sns_emotion_popup_image);
         // measure(0, 0) uses UNSPECIFIED specs, giving the content size before the popup is
         // shown; that size centers the popup and lifts it by its own height.
         v.measure(0, 0);
         int width = v.getMeasuredWidth();
         int height = v.getMeasuredHeight();
        int y1;
        // The array length is w - 1 but never below 2, because getLocationOnScreen writes x and y
        // into the first two slots; for example, w = 1 gives 2 and w = 6 gives 5.
        if ((w - 1) < 2) {
            y1 = 2;
        } else {
            y1 = w - 1;
        }
        int[] array = new int[y1];
        wh.getLocationOnScreen(array);
        GlideImageLoader.create(iv).loadImage(imgUrl);
        // x centers the popup over wh: a view at x = 100 with width 80 and a popup 120 wide gives
        // 100 + 40 - 60 = 80. y puts the popup's bottom edge at the top of wh.
        popup.showAtLocation(wh, Gravity.NO_GRAVITY, array[0]+wh.getWidth()/2-width/2, array[1]-height);
        // 触摸底部Btn时，图片Pop消失功能
        wh.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // android 事件传递机制
                v.getParent().requestDisallowInterceptTouchEvent(true);

                // Any up or move event dismisses the popup; the parent was told just above not to
                // intercept, so these events keep reaching this view.
                boolean boolean1 = (MotionEvent.ACTION_UP == event.getAction() || MotionEvent.ACTION_MOVE == event
                        .getAction());

                boolean boolean2 = null != popup;

                boolean canDismiss = boolean1 && boolean2;

                if (canDismiss) {
                    popup.dismiss();
                }
                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs.
                return false;
            }

        });
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Detaches the touch listener once the popup closes, however it was closed.
                wh.setOnTouchListener(null);
            }
        });
        return null;
    }


}
