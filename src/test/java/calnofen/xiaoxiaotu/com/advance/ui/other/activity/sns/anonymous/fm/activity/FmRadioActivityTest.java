package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.moudel.FMAnswerNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.moudel.FMAudioInfo;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.moudel.FMRadioInfo;

@RunWith(RobolectricTestRunner.class)
public class FmRadioActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void anEndedRadioOpensItsQuestionsWithTheLoadedAnswers() {
        FmRadioActivity screen = Robolectric.buildActivity(FmRadioActivity.class, new Intent(app, FmRadioActivity.class).putExtra("bodyId", 5)).setup().get();
        FMRadioInfo radio = new FMRadioInfo();
        radio.setBody_id("5");
        radio.setStart_time("1000");
        radio.setEnd_time("2000");
        radio.setAudio_duration("300");
        ArrayList<FMAnswerNode> answers = new ArrayList<FMAnswerNode>();
        answers.add(new FMAnswerNode());
        radio.setAnswer(answers);
        FMAudioInfo detail = new FMAudioInfo();
        detail.setAudioInfo(radio);
        FApplication.mServerTime = 3000 * 1000L;

        screen.getAudioDetailSucceed(detail);
        Intent qa = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(QuestionAndAnswerActivity.class.getName(), qa.getComponent().getClassName());
        assertEquals(answers, qa.getSerializableExtra("object"));
    }
}
