/*
 * Styles the public or private label on a video diary and shows its formatted duration. It uses
 * the same resources and logic as the text-diary presenter.
 */
package calnofen.xiaoxiaotu.com.advance.ui.diary.presenter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.diary.presenter.contract.KeepVideoContract;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video.util.VideoUtils;

public class KeepVideoPresenter implements KeepVideoContract.IPresenter {

    private Context context;
    private KeepVideoContract.IView view;

    public KeepVideoPresenter(Context context, KeepVideoContract.IView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void settingDiaryState(boolean public_, TextView stateTextView) {
        Drawable drawable;
        if (public_) {
            drawable = ContextCompat.getDrawable(context, R.mipmap.sns_diary_public);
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
    public void settingVideoTime(String videoTime, TextView tvVideoTime) {
        // The raw time string is passed unchanged to VideoUtils.getVideoTime, and whatever it
        // returns is shown.
        tvVideoTime.setText(VideoUtils.getVideoTime(videoTime));
    }
}
