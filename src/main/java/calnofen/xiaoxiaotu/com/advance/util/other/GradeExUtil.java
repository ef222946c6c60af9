/*
 * Shows gain and level-up feedback as toasts with custom views, and draws a level as a row of
 * small icons. toastEx and toastCoin inflate the same show_ex_bar_layout. They differ only in
 * where the amount comes from and in whether the type icon and label are swapped for the coin
 * ones. showUpGrade shows the new level, then stores it in preferences under
 * "setting"/"user_level". getGrade splits a level into base-4 digits, and setGrade turns those
 * digits into icons, using one icon image per digit position.
 */
package calnofen.xiaoxiaotu.com.advance.util.other;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseProfitInfoNode;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;

/**
 * 等级经验值
 *
 */
public class GradeExUtil {

    private static String GRADE_EX_TAG = "GradeExUtil";

    /**
     * Does nothing when the node reports zero experience gained, so a "+0" toast never appears.
     */
    public static void toastEx(Context c, ResponseProfitInfoNode node) {
        int ex = 0;
        ex = node.getGainExp();
        if (ex != 0) {
            LayoutInflater inflater = LayoutInflater.from(c);
            // Inflated with a null parent because a toast view has no parent. The layout's own
            // icon and label are kept, so this is the default experience display.
            View layout2 = inflater.inflate(R.layout.show_ex_bar_layout, null);
            TextView txtEx = (TextView) layout2.findViewById(R.id.txtEx);
            txtEx.setText(String.valueOf("+" + ex));

            Toast toast = new Toast(c);
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(layout2);
            toast.show();
        }
    }

    /**
     * Same toast as toastEx, but the amount is passed in directly and the icon and label are
     * replaced with the coin drawable and string. An amount of zero shows nothing.
     */
    public static void toastCoin(Context c, int ex) {
        if (ex != 0) {
            LayoutInflater inflater = LayoutInflater.from(c);
            View layout2 = inflater.inflate(R.layout.show_ex_bar_layout, null);
            TextView txtEx = (TextView) layout2.findViewById(R.id.txtEx);
            txtEx.setText(String.valueOf("+" + ex));
            ImageView imgView = (ImageView) layout2.findViewById(R.id.image_ex_type);
            imgView.setImageResource(R.drawable.fenbi);
            TextView tv = (TextView) layout2.findViewById(R.id.txt_ex_type);
            tv.setText(R.string.fenbi);

            Toast toast = new Toast(c);
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(layout2);
            toast.show();
        }
    }

    /**
     * Shows a long toast with the new level, then writes that level to preferences. A level of 0
     * blanks both text views, but the toast is still shown and the 0 is still stored.
     */
    public static void showUpGrade(ResponseProfitInfoNode node, Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.show_upgrade_layout, null);
        TextView txt = (TextView) layout.findViewById(R.id.txt1);
        TextView txtone = (TextView) layout.findViewById(R.id.txtone);
        LinearLayout upLayout = (LinearLayout) layout.findViewById(R.id.upLay);
        if (node.getNewLevel() == 0) {
            txt.setText("");
            txtone.setText("");
        } else
            txt.setText(context.getString(R.string.show_upgrade1, node.getNewLevel()));

        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
        // Runs right after show(), which only queues the toast, so the level is saved whether or
        // not the toast has appeared yet.
        SPUtil.put(context, "setting", "user_level", node.getNewLevel());
    }

    /**
     * Returns the base-4 digits of n, least significant first, and always has at least one entry.
     * Example: 9 gives 9%4=1 and then 2%4=2, so the result is [1, 2]; 0 gives [0]. A negative n
     * yields digits of zero or less, and setGrade draws nothing for those.
     */
    public static ArrayList getGrade(int n) {
        ArrayList arr = new ArrayList();
        while (true) {
            int m = n % 4;
            n = n / 4;
            arr.add(m);
            if (n == 0) {
                break;
            }
        }
        return arr;
    }

    /**
     * Clears the layout, then walks the digits from most significant down and adds that many 15dp
     * icons for each, using the image at that digit's position. For i=9, the digits [1, 2] give
     * two icons of image 1, then one icon of image 0.
     */
    public static void setGrade(Context context, LinearLayout mLayout, int i) {
        ArrayList arr = GradeExUtil.getGrade(i);

        mLayout.removeAllViews();

        for (int j = arr.size() - 1; j >= 0; j--) {
            for (int k = 0; k < Integer.parseInt(arr.get(j).toString()); k++) {
                ImageView imgView = new ImageView(context);
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                params.width = params.height = DensityUtils.dp2px(context, 15);
                imgView.setLayoutParams(params);
                imgView.setPadding(2, 0, 2, 0);
                // Positions past the end of the image array reuse its last image, so high levels
                // still render.
                if (j < ImgResArray.getGradeImgRes().length) {
                    imgView.setImageResource(ImgResArray.getGradeImgRes()[j]);
                } else {
                    imgView.setImageResource(ImgResArray.getGradeImgRes()[ImgResArray.getGradeImgRes().length - 1]);
                }
                mLayout.addView(imgView);
            }
        }
    }
}
