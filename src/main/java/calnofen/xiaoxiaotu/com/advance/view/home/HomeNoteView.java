/*
 * Shows one note as a home-screen card: it inflates home_note_view into itself, and setNoteNode
 * stores a note and refreshes the child widgets through updateView. The content is cut to 140
 * characters, and the reminder time is drawn with a clock icon, colour and strike-through that
 * depend on whether the reminder time has passed. The three tag labels are filled, with a tag icon
 * shown only when a tag exists. The note and viewType kept by setNoteNode are read later by
 * onClick, so a tap on the content area opens AddNoteScreen with the note last bound.
 */
package calnofen.xiaoxiaotu.com.advance.view.home;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.basket.note.AddNoteScreen;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.NoteNode;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;

public class HomeNoteView extends RelativeLayout implements View.OnClickListener {
    public TextView homeNoteContent;
    public TextView noteTitle;
    public ImageView arrowDown;
    public RelativeLayout homeNoteContentLay;
    private Context context;
    private NoteNode noteNode;
    public TextView mNoticeTagTv1, mNoticeTagTv2, mNoticeTagTv3;
    public TextView mNoteNoticeTime;
    private ImageView noteNoticeImage;
    public ImageView homeTopImg;
    private ImageView noteTagsImage;
    public View view;
    /**
     * Pixel half of the screen height, recomputed on every updateView and compared with the
     * arrow's on-screen y in onClick.
     */
    private int halfScreenHeight;
    private int ignorePosition;
    /**
     * Only the value 1 hides the arrow in updateView; 0 and any other value show it.
     */
    private int viewType = 0;

    public HomeNoteView(Context context) {
        this(context, null);
    }

    public HomeNoteView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeNoteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // Because the layout is inflated with this as the attaching root, inflate returns this, so
        // view is the card itself and findViewById on this reaches the inflated children.
        view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.home_note_view, this);

        noteTitle = (TextView) findViewById(R.id.home_title);
        homeNoteContent = (TextView) findViewById(R.id.homeNoteContent);
        arrowDown = (ImageView) findViewById(R.id.home_item_arrow_down);
        homeNoteContentLay = (RelativeLayout) findViewById(R.id.homenNoteContentLay);
        homeNoteContentLay.setOnClickListener(this);

        mNoteNoticeTime = (TextView) findViewById(R.id.noteNoticeTime);
        noteNoticeImage = (ImageView) findViewById(R.id.noteNotice);
        noteTagsImage = (ImageView) findViewById(R.id.noteTags);
        mNoticeTagTv1 = (TextView) findViewById(R.id.noticeTagTv1);
        mNoticeTagTv2 = (TextView) findViewById(R.id.noticeTagTv2);
        mNoticeTagTv3 = (TextView) findViewById(R.id.noticeTagTv3);

        // updateView assigns this listener again on every bind.
        arrowDown.setOnClickListener(this);

    }

    /**
     * A null node is ignored entirely: viewType, ignorePosition and all widgets keep their
     * previous values.
     */
    public void setNoteNode(NoteNode noteNode, int viewType, int ignorePosition) {
        if (noteNode != null) {
            this.ignorePosition = ignorePosition;
            this.viewType = viewType;
            this.noteNode = noteNode;
            updateView();
        }
    }

    private void updateView() {
        halfScreenHeight = ScreenUtils.getScreenHeight(context) / 2;

        if (1 == viewType) {
            arrowDown.setVisibility(View.GONE);
        } else {
            arrowDown.setVisibility(View.VISIBLE);
        }
        noteTitle.setText(context.getString(R.string.ui_title_note));
        String content = noteNode.getContent();
        // When ActivityLib.isEmpty reports the content empty, setText is skipped and the TextView
        // keeps whatever text it showed before.
        if (!ActivityLib.isEmpty(content)) {
            // The test uses >=, so text of exactly 140 characters also gets the suffix; a
            // 200-character note shows its first 140 characters plus "...", 143 in all.
            if (content.length() >= 140) {
                content = content.substring(0, 140) + "...";
            }
            homeNoteContent.setText(content);
        }

        long timeLong = noteNode.getRemindDate();
        // A remind date of 0 hides the icon and the time, but the code below still formats and
        // styles that hidden time.
        if (0L == timeLong) {
            noteNoticeImage.setVisibility(View.GONE);
            mNoteNoticeTime.setVisibility(View.GONE);
        } else {
            noteNoticeImage.setVisibility(View.VISIBLE);
            mNoteNoticeTime.setVisibility(View.VISIBLE);
        }
        String noticeTime = CalendarUtil.unixToDateTime(timeLong);

        // When the current time has reached the reminder, the expired clock, the expire colour and
        // a strike-through are used; a remind date of 0 always lands here, since the current time
        // is at least 0.
        if (CalendarUtil.getNowTimeMillis() >= noteNode.getRemindDate()) {
            noteNoticeImage.setImageResource(R.drawable.note_notice_clock_expired);
            mNoteNoticeTime.setTextColor(context.getResources().getColor(R.color.note_notice_time_expire));
            SpannableString sp = new SpannableString(noticeTime);
            // The span forces the strike-through flag on the paint and covers the whole string,
            // from 0 to its length.
            StrikethroughSpan span = new StrikethroughSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setStrikeThruText(true);
                }

            };
            sp.setSpan(span, 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mNoteNoticeTime.setText(sp);
        } else {
            noteNoticeImage.setImageResource(R.drawable.note_notice_clock_);
            mNoteNoticeTime.setText(noticeTime);
            // The plain text set just above is replaced at once by this spannable, whose span
            // draws with the strike-through flag turned off.
            SpannableString sp = new SpannableString(noticeTime);
            StrikethroughSpan span = new StrikethroughSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setStrikeThruText(false);
                }
            };
            sp.setSpan(span, 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mNoteNoticeTime.setText(sp);
            mNoteNoticeTime.setTextColor(context.getResources().getColor(R.color.new_color4));
        }


        // The tag icon is hidden only when all three tags are empty; a single non-empty tag shows
        // it.
        if (TextUtils.isEmpty(noteNode.getTags_1()) && TextUtils.isEmpty(noteNode.getTags_2()) && TextUtils.isEmpty(noteNode.getTags_3())) {
            noteTagsImage.setVisibility(View.GONE);
        } else {
            noteTagsImage.setVisibility(View.VISIBLE);
        }

        // All three labels are set even when a tag is empty, so the text from an earlier bind is
        // overwritten.
        mNoticeTagTv1.setText(noteNode.getTags_1());
        mNoticeTagTv2.setText(noteNode.getTags_2());
        mNoticeTagTv3.setText(noteNode.getTags_3());

        arrowDown.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.homenNoteContentLay:
                // Logs a click event, keyed by a string resource, before the editor opens.
                PinkClickEvent.onEvent(context, getResources().getString(R.string.home_basket_quickNote_content_btn));
                Intent intent = new Intent();
                intent.setClass(context, AddNoteScreen.class);
                // The note goes in under the key object with start_type 1; the plan card opens its
                // editor with start_type 2.
                intent.putExtra("object", noteNode);
                intent.putExtra("start_type", 1);
                context.startActivity(intent);
                break;
            case R.id.home_item_arrow_down:
                int[] location = new int[2];
                // getLocationOnScreen fills the array as {x, y}; the y value is compared with
                // halfScreenHeight.
                v.getLocationOnScreen(location);
                if (location[1] > halfScreenHeight) {
                }
                break;
            default:
                break;
        }
    }
}
