/*
 * Binds the actionLink attribute: a non-empty link installs a click listener that logs the column
 * click and then navigates through ActionUtil.stepToWhere.
 */
package calnofen.xiaoxiaotu.com.advance.util.databinding;

import android.databinding.BindingAdapter;
import android.view.View;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video.util.StringUtils;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.view.home.HomeRecColumnView;

public class HomeRecColumnBindingAdapter {
    @BindingAdapter("actionLink")
    public static void actionLink(final View target, final String link) {
        if (!StringUtils.isEmpty(link)) {
            target.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click is logged before navigation starts, so it is recorded even if
                    // stepToWhere leaves the screen.
                    HomeRecColumnView.addHomeColumnLog(v.getContext(), link);
                    ActionUtil.stepToWhere(target.getContext(), link, "");
                }
            });
        } else {
            // Clearing the listener stops a recycled view from keeping an earlier item's link.
            target.setOnClickListener(null);
        }
    }
}
