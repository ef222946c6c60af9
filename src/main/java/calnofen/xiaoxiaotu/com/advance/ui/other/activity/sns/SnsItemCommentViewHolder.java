/*
 * Plain holder for the portrait, comment text, nickname and time views of one comment row.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns;

import android.widget.ImageView;
import android.widget.TextView;

public class SnsItemCommentViewHolder
{
    public ImageView imgPortrait;

    public TextView txtComment;

    public TextView txtNickname;

    public TextView txtDatetime;
}
