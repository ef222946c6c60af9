/*
 * An EditText whose setSmileyText passes the text through the shared SmileyParser's addSmileySpans
 * before showing it, and whose setMaxLength limits input length.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.view.smiley;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;

@SuppressLint("AppCompatCustomView")
public class SmileyInputEditText extends EditText {

    public SmileyInputEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SmileyInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmileyInputEditText(Context context) {
        super(context);
    }

    public void setSmileyText(CharSequence text) {
        SmileyParser parser = SmileyParser.getInstance();
        setText(parser.addSmileySpans(text, SmileyInputEditText.this));
    }

    public void setMaxLength(int maxLength) {
        // setFilters replaces the whole filter array, so any filters set before are dropped.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

}
