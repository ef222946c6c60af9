package calnofen.xiaoxiaotu.com.advance.ui.article.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.LoginSreen;

@RunWith(RobolectricTestRunner.class)
public class ArticleEditActivityTest {

    private static ArticleEditActivity open() {
        return Robolectric.buildActivity(ArticleEditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ArticleEditActivity.class)).setup().get();
    }

    private static EditText body(ArticleEditActivity screen) {
        return (EditText) ((ViewGroup) screen.findViewById(R.id.richTextEditor)).getChildAt(0);
    }

    @Test
    public void anArticleLeftAsDraftComesBackNextTime() {
        ArticleEditActivity screen = open();
        ((EditText) screen.findViewById(R.id.tvTitle)).setText("My cats");
        body(screen).setText("they sleep all day");
        screen.findViewById(R.id.ivCancel).performClick();
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(choice).clickOnItem(0);   // save
        assertTrue(screen.isFinishing());

        ArticleEditActivity again = open();
        assertEquals("My cats", ((EditText) again.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("they sleep all day", body(again).getText().toString());
    }

    @Test
    public void publishingAsksAGuestToSignInFirst() {
        ArticleEditActivity screen = open();
        ((EditText) screen.findViewById(R.id.tvTitle)).setText("My cats");
        screen.findViewById(R.id.tvNext).performClick();
        Intent login = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginSreen.class.getName(),
                screen.getPackageManager().resolveActivity(login, 0).activityInfo.name);
    }
}
