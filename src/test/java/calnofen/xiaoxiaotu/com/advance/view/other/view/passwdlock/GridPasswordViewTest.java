package calnofen.xiaoxiaotu.com.advance.view.other.view.passwdlock;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GridPasswordViewTest {

    @Test
    public void fourDigitsFinishTheInputAndDeleteTakesTheLastOneBack() {
        GridPasswordView view = new GridPasswordView(RuntimeEnvironment.getApplication());
        final List<String> events = new ArrayList<>();
        view.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
                events.add("changed " + psw);
            }

            @Override
            public void onInputFinish(String psw) {
                events.add("finish " + psw);
            }
        });
        EditText input = null;
        for (int i = 0; i < view.getChildCount(); i++) {
            if (view.getChildAt(i) instanceof EditText) {
                input = (EditText) view.getChildAt(i);
            }
        }

        input.setText("12");
        input.onCreateInputConnection(new android.view.inputmethod.EditorInfo())
                .sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        input.setText("789");
        assertEquals("1789", view.getPassWord());
        assertEquals("[changed 12, changed 1, changed 1789, finish 1789]", events.toString());

        view.clearPassword();
        assertEquals("", view.getPassWord());
    }
}
