/*
 * Tests the article editor through three paths. Leaving with the save choice must keep the title
 * and body, and a new editor must restore them. Publishing as a guest must lead to the login
 * screen. A picked 1500 by 1000 picture must go through the crop screen and come back as a 750 by
 * 420 cover. open() builds a fresh editor each time, and body() reaches the editor's first text
 * block.
 */
package calnofen.xiaoxiaotu.com.advance.ui.article.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.imagesdk.edit.ImageSdkCommonCropActivity;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.bean.SelectedImage;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.bean.SelectedImages;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.LoginSreen;

@RunWith(RobolectricTestRunner.class)
public class ArticleEditActivityTest {

    /**
     * Each call gives a new activity with no saved state, so any restored draft must come from
     * storage outside the activity.
     */
    private static ArticleEditActivity open() {
        return Robolectric.buildActivity(ArticleEditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ArticleEditActivity.class)).setup().get();
    }

    private static EditText body(ArticleEditActivity screen) {
        // The body text is read and written through the rich editor's first child, which the test
        // treats as an EditText.
        return (EditText) ((ViewGroup) screen.findViewById(R.id.richTextEditor)).getChildAt(0);
    }

    @Test
    public void anArticleLeftAsDraftComesBackNextTime() {
        ArticleEditActivity screen = open();
        ((EditText) screen.findViewById(R.id.tvTitle)).setText("My cats");
        body(screen).setText("they sleep all day");
        screen.findViewById(R.id.ivCancel).performClick();
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        // Item 0 of the leave dialog is the save choice. Picking it must keep the draft and also
        // finish the screen.
        shadowOf(choice).clickOnItem(0);   // save
        assertTrue(screen.isFinishing());

        ArticleEditActivity again = open();
        // A new instance shows the saved title and body, so the draft outlived the first screen.
        assertEquals("My cats", ((EditText) again.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("they sleep all day", body(again).getText().toString());
    }

    @Test
    public void publishingAsksAGuestToSignInFirst() {
        ArticleEditActivity screen = open();
        ((EditText) screen.findViewById(R.id.tvTitle)).setText("My cats");
        screen.findViewById(R.id.tvNext).performClick();
        Intent login = shadowOf(screen).getNextStartedActivity();
        // The target is found by resolving the intent through the package manager, which works
        // even when the intent names no component.
        assertEquals(LoginSreen.class.getName(),
                screen.getPackageManager().resolveActivity(login, 0).activityInfo.name);
    }

    @Test
    public void aPickedCoverIsCroppedToTheArticleRatio() throws Exception {
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        FileOutputStream out = new FileOutputStream(picked);
        // A real PNG is written to the cache so the crop screen has an actual 1500 by 1000 picture
        // to decode.
        Bitmap.createBitmap(1500, 1000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        ArticleEditActivity screen = open();
        screen.findViewById(R.id.layoutAddCover).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivity();
        // the picker answers with the picked picture
        SelectedImages images = new SelectedImages();
        images.add(new SelectedImage(picked.getPath(), 0));
        // Replays the picker's answer: RESULT_OK with select_result holding one SelectedImage for
        // the written file.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("select_result", images));
        Intent cropIntent = shadowOf(screen).getNextStartedActivity();
        assertEquals(ImageSdkCommonCropActivity.class.getName(), cropIntent.getComponent().getClassName());

        ImageSdkCommonCropActivity crop = Robolectric.buildActivity(ImageSdkCommonCropActivity.class, cropIntent).setup().get();
        // the picture is decoded off the main thread; once shown, the cover ratio is chosen
        RadioButton coverRatio = crop.findViewById(R.id.btnCustomRadio);
        // Polls up to 1000 times, 10 ms apart, about ten seconds at most. Each round runs
        // main-looper tasks, and the loop stops once the cover ratio is checked.
        for (int i = 0; i < 1000 && !coverRatio.isChecked(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        crop.findViewById(R.id.ivConfirm).performClick();
        assertTrue(crop.isFinishing());
        // The crop screen's own result code and intent are handed back to the editor with
        // receiveResult.
        shadowOf(screen).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        Bitmap cover = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.ivCover)).getDrawable()).getBitmap();
        // Halving 1500 by 1000 would give 750 by 500. A height of 420 proves the picture was
        // cropped to the cover ratio, not just scaled.
        assertEquals(750, cover.getWidth());
        assertEquals(420, cover.getHeight());
    }
}
