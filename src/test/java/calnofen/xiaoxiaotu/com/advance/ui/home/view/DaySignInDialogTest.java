/*
 * A daily word that has content but no date, shown in the sign-in dialog, must display today's day
 * taken from CalendarUtil.GetYMDTime.
 */
package calnofen.xiaoxiaotu.com.advance.ui.home.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.NoticeNode;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;

@RunWith(RobolectricTestRunner.class)
public class DaySignInDialogTest {

    @Test
    public void aDailyWordWithoutADateShowsTodaysDate() {
        NoticeNode word = new NoticeNode();
        word.setContent("Keep going");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DaySignInDialog dialog = new DaySignInDialog(activity, false, word);
        dialog.show();

        String today = CalendarUtil.GetYMDTime();
        // The expected day is the pair of characters at indexes 6 and 7 of the string GetYMDTime
        // returns, compared as shown with no trimming of a leading zero.
        assertEquals(today.substring(6, 8), ((TextView) dialog.findViewById(R.id.daily_word_bottom_day)).getText().toString());
    }
}
