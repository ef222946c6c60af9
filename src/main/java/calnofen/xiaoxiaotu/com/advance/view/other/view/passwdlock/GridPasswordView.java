/*
 * Collects a four-digit code: a transparent EditText takes keyboard input, and a TextWatcher moves
 * each typed digit into the first empty slot of passwordArr, shows it in the matching TextView and
 * empties the EditText again. Deletions come from the delete-key listener of
 * ImeDelBugFixedEditText, which clears the last filled slot. Each change goes through
 * notifyTextChanged, which reports the joined digits and also calls the finish callback when all
 * four are present. Tapping the row focuses the hidden field and asks for the soft keyboard.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.view.passwdlock;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.advance.view.other.view.passwdlock.imebugfixer.ImeDelBugFixedEditText;

/**
 * 格子密码输入框：一排4个格子，每格显示一位（显示成心形），
 * 一个看不见的输入框接收软键盘输入；每输入或删除一位回调 onTextChanged，输满4位回调 onInputFinish。
 */
public class GridPasswordView extends LinearLayout {

    private static final int PASSWORD_LENGTH = 4;

    /**
     * Slots fill left to right with no gaps, so the count of non-null entries is also the index of
     * the next empty slot.
     */
    private final String[] passwordArr = new String[PASSWORD_LENGTH];
    private final TextView[] viewArr = new TextView[PASSWORD_LENGTH];
    private ImeDelBugFixedEditText inputView;
    private OnPasswordChangedListener listener;

    public GridPasswordView(Context context) {
        this(context, null);
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        initViews(context);
        // Any tap on the row opens the keyboard on the hidden field.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                requestFocusView();
            }
        });
    }

    private void initViews(Context context) {
        // One transformation instance built with a heart character is shared by all four cells.
        CustomPasswordTransformationMethod transformation = new CustomPasswordTransformationMethod("❤");
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTransformationMethod(transformation);
            // Zero width with weight 1 splits the row evenly among the cells.
            addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            viewArr[i] = cell;
        }
        // 看不见的输入框，只用来接收软键盘的输入
        inputView = new ImeDelBugFixedEditText(context);
        inputView.setCursorVisible(false);
        inputView.setBackground(null);
        // Alpha 0 and a width of 1 px keep the field out of sight while it can still take focus
        // and input.
        inputView.setAlpha(0f);
        inputView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        addView(inputView, new LayoutParams(1, LayoutParams.WRAP_CONTENT));
        inputView.addTextChangedListener(textWatcher);
        inputView.setDelKeyEventListener(new ImeDelBugFixedEditText.OnDelKeyEventListener() {
            @Override
            public void onDeleteClick() {
                // Removes the last filled digit, so with 3 filled, slot 2 is cleared; nothing is
                // reported when all slots are already empty.
                int filled = countFilled();
                if (filled > 0) {
                    passwordArr[filled - 1] = null;
                    viewArr[filled - 1].setText(null);
                    notifyTextChanged();
                }
            }
        });
    }

    /**
     * 输入框收到的数字依次放进空格子，输入框本身马上清空
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s == null || s.length() == 0) {
                return;
            }
            boolean changed = false;
            // Handles several characters at once: with 1 slot filled, typing '123456' fills slots
            // 1 to 3 with '1', '2' and '3' and drops the rest.
            for (int i = 0; i < s.length(); i++) {
                int filled = countFilled();
                if (filled >= PASSWORD_LENGTH) {
                    break;
                }
                passwordArr[filled] = String.valueOf(s.charAt(i));
                viewArr[filled].setText(passwordArr[filled]);
                changed = true;
            }
            // The watcher is detached while clearing so the empty text does not trigger this
            // method again.
            inputView.removeTextChangedListener(this);
            inputView.setText("");
            inputView.addTextChangedListener(this);
            if (changed) {
                notifyTextChanged();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private int countFilled() {
        int count = 0;
        for (String digit : passwordArr) {
            if (digit != null) {
                count++;
            }
        }
        return count;
    }

    private void notifyTextChanged() {
        if (listener == null) {
            return;
        }
        String password = getPassWord();
        listener.onTextChanged(password);
        // onInputFinish follows onTextChanged whenever a change leaves all four slots filled.
        if (password.length() == PASSWORD_LENGTH) {
            listener.onInputFinish(password);
        }
    }

    public String getPassWord() {
        StringBuilder sb = new StringBuilder();
        for (String digit : passwordArr) {
            if (digit != null) {
                sb.append(digit);
            }
        }
        return sb.toString();
    }

    /**
     * Empties the slots and cells without calling the listener.
     */
    public void clearPassword() {
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            passwordArr[i] = null;
            viewArr[i].setText(null);
        }
    }

    /**
     * 让输入框获得焦点并弹出数字键盘
     */
    public void requestFocusView() {
        // The field is made focusable first so requestFocus can take effect before the keyboard is
        // shown.
        inputView.setFocusable(true);
        inputView.setFocusableInTouchMode(true);
        inputView.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(inputView, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
        this.listener = listener;
    }

    public interface OnPasswordChangedListener {
        /**
         * 每输入或删除一位
         */
        void onTextChanged(String psw);

        /**
         * 输满4位
         */
        void onInputFinish(String psw);
    }
}
