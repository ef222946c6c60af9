/*
 * An EditText that reports, after every edit, its maximum length and how many characters remain,
 * through its own TextChangedListener. The maximum defaults to 140 and can come from the first
 * attribute of the TextChangedEditText styleable; it is only reported, not enforced on input. The
 * view registers itself as its own TextWatcher while it is being constructed, so the callback
 * fires for typing and for setText alike.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import calnofen.xiaoxiaotu.com.R;

public class TextChangedEditText extends EditText implements TextWatcher {
    private int maxLength = 140;
    private Context context;

    public TextChangedEditText(Context context) {
        super(context);
        initialize(context, null);
    }

    public TextChangedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    public TextChangedEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context, attrs);
    }

    private void initialize(Context context, AttributeSet attrs) {
        this.context = context;
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextChangedEditText);
            // Index 0 is the first entry of the styleable. When the attribute is absent, the
            // default of 140 is kept.
            maxLength = a.getInteger(0, maxLength);
            a.recycle();
        }
        // Runs even when attrs is null, so every constructor path ends up watching its own text.
        this.addTextChangedListener(this);
    }

    /**
     * Receives the limit and the number of remaining characters after each change.
     */
    public interface TextChangedListener {
        void afterTextChanged(int maxLength, int restLength);
    }

    private TextChangedListener listener;


    public void setTextChangedListener(TextChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (listener != null) {
            // Remaining is maxLength minus the current length and goes negative past the limit.
            // For example, 150 characters with a limit of 140 reports -10.
            listener.afterTextChanged(maxLength, maxLength - getText().length());
        }
    }

    public void setTextValue(String content) {
        setText(content);
        // Moves the cursor to the end of the new text. This is skipped for null or empty content,
        // where there is nothing to move past.
        if (!TextUtils.isEmpty(content)) {
            setSelection(content.length());
        }
    }


}
