/*
 * Styles the diary visibility label and chooses the icon for a diary's emotion code, drawing on
 * app resources through the stored context.
 */
package calnofen.xiaoxiaotu.com.advance.ui.diary.presenter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.diary.presenter.contract.KeepSnsDiaryContract;

public class KeepSnsDiaryPresenter implements KeepSnsDiaryContract.IPresenter {

    private Context context;
    private KeepSnsDiaryContract.IView view;

    public KeepSnsDiaryPresenter(Context context, KeepSnsDiaryContract.IView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void settingDiaryState(boolean public_, TextView stateTextView) {
        Drawable drawable;
        if (public_) {
            drawable = ContextCompat.getDrawable(context, R.mipmap.sns_diary_public);
            // setCompoundDrawables draws nothing unless bounds are set, so the bounds are set to
            // the drawable's minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            stateTextView.setTextColor(ContextCompat.getColor(context, R.color.sns_location_display));
            stateTextView.setText(context.getResources().getString(R.string.keep_diary_public));
            stateTextView.setCompoundDrawables(drawable, null, null, null);
        } else {
            drawable = ContextCompat.getDrawable(context, R.mipmap.sns_diary_private);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            stateTextView.setTextColor(ContextCompat.getColor(context, R.color.new_color4));
            stateTextView.setText(context.getResources().getString(R.string.keep_diary_private));
            stateTextView.setCompoundDrawables(drawable, null, null, null);
        }
    }

    @Override
    public void settingEmotion(int emotion, ImageView view) {
        // Codes map as 0→emotion1, 4→emotion2, 8→emotion3, 7→emotion4 and 10→emotion5; for
        // example, 8 shows emotion3. Any other code, such as 3, falls back to emotion1, the same
        // as 0.
        switch (emotion) {
            case 0:
                view.setImageResource(R.drawable.emotion1);
                break;
            case 7:
                view.setImageResource(R.drawable.emotion4);
                break;
            case 8:
                view.setImageResource(R.drawable.emotion3);
                break;
            case 4:
                view.setImageResource(R.drawable.emotion2);
                break;
            case 10:
                view.setImageResource(R.drawable.emotion5);
                break;
            default:
                view.setImageResource(R.drawable.emotion1);
                break;
        }
    }
}
