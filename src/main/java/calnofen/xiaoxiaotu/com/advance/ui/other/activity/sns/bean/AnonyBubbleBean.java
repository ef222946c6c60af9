/*
 * Pairs a live TextView with an int cid; unlike the other beans it is not Serializable, and it
 * holds a reference to a view.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean;

import android.widget.TextView;

public class AnonyBubbleBean {

    private TextView textView;
    private int cid;

    public TextView getTextView() {
        return textView;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }
}
