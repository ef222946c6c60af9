/*
 * Renders a note card with the content text, a reminder time and clock icon, and up to three tags,
 * and opens AddNoteScreen with the note when the card is tapped. initViews inflates the layout and
 * caches the children once. setNoteNode ignores null; otherwise it stores the node and runs
 * bindData. onClick passes the stored node to the editor with start_type 1.
 */
package calnofen.xiaoxiaotu.com.advance.view.home.playbackroom;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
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
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;

/**
 * 首页记忆室-便签
 * 
 */
public class PlayBackRoomNoteView extends RelativeLayout implements View.OnClickListener {
    private NoteNode noteNode;
    public TextView homeNoteContent;
    public TextView mNoteNoticeTime;
    private Context context;
    private ImageView noticeIcon;
    private ImageView tagsIcon;
    private TextView tagText1;
    private TextView tagText2;
    private TextView tagText3;

    public PlayBackRoomNoteView(Context context) {
        this(context, null);
    }

    public PlayBackRoomNoteView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayBackRoomNoteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.playback_room_note_view, this);
        homeNoteContent = (TextView) findViewById(R.id.homeNoteContent);
        mNoteNoticeTime = (TextView) findViewById(R.id.noteNoticeTime);
        noticeIcon = (ImageView) findViewById(R.id.noteNotice);
        tagsIcon = (ImageView) findViewById(R.id.noteTags);
        tagText1 = (TextView) findViewById(R.id.noticeTagTv1);
        tagText2 = (TextView) findViewById(R.id.noticeTagTv2);
        tagText3 = (TextView) findViewById(R.id.noticeTagTv3);
        findViewById(R.id.rlView).setOnClickListener(this);
    }

    /**
     * A null node is ignored, so the card keeps whatever it last showed.
     */
    public void setNoteNode(NoteNode node) {
        if (node != null) {
            this.noteNode = node;
            bindData();
        }
    }

    private void bindData() {
        String content = noteNode.getContent();
        // Content of 140 or more characters is cut to its first 140 plus "...". For example, a
        // 150-character note shows 140 characters and the dots. Empty content leaves the earlier
        // text in place.
        if (!ActivityLib.isEmpty(content)) {
            if (content.length() >= 140) {
                content = content.substring(0, 140) + "...";
            }
            homeNoteContent.setText(content);
        }

        long remindTime = noteNode.getRemindDate();
        // A remind date of 0 hides the icon and the time. The time text below is still computed
        // and set either way.
        if (0 == remindTime) {
            noticeIcon.setVisibility(View.GONE);
            mNoteNoticeTime.setVisibility(View.GONE);
        } else {
            noticeIcon.setVisibility(View.VISIBLE);
            mNoteNoticeTime.setVisibility(View.VISIBLE);
        }

        String remindTimeStr = CalendarUtil.unixToDateTime(remindTime);
        // A reminder at or before the current time is drawn as expired, with the expired clock,
        // the expire color and struck-through text.
        if (CalendarUtil.getNowTimeMillis() >= noteNode.getRemindDate()) {
            noticeIcon.setImageResource(R.drawable.note_notice_clock_expired);
            mNoteNoticeTime.setTextColor(context.getResources().getColor(R.color.note_notice_time_expire));

            SpannableString spannableString = new SpannableString(remindTimeStr);
            spannableString.setSpan(new StrikethroughSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setStrikeThruText(true);
                }
            }, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mNoteNoticeTime.setText(spannableString);
        } else {
            noticeIcon.setImageResource(R.drawable.note_notice_clock_);
            mNoteNoticeTime.setText(remindTimeStr);

            // The pending branch replaces the plain text set just above with a span that
            // explicitly turns strikethrough off.
            SpannableString spannableString = new SpannableString(remindTimeStr);
            spannableString.setSpan(new StrikethroughSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setStrikeThruText(false);
                }
            }, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mNoteNoticeTime.setText(spannableString);

            mNoteNoticeTime.setTextColor(context.getResources().getColor(R.color.new_color4));
        }

        // The tag icon shows if any of the three tags is non-empty; all three tag texts are set
        // either way.
        if (!TextUtils.isEmpty(noteNode.getTags_1()) || !TextUtils.isEmpty(noteNode.getTags_2()) || !TextUtils.isEmpty(noteNode.getTags_3())) {
            tagsIcon.setVisibility(View.VISIBLE);
        } else {
            tagsIcon.setVisibility(View.GONE);
        }

        tagText1.setText(noteNode.getTags_1());
        tagText2.setText(noteNode.getTags_2());
        tagText3.setText(noteNode.getTags_3());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.rlView:
            Intent intent_note = new Intent();
            intent_note.setClass(context, AddNoteScreen.class);
            // The stored node is sent as the "object" extra, and AddNoteScreen receives start_type
            // 1.
            intent_note.putExtra("object", noteNode);
            intent_note.putExtra("start_type", 1);
            context.startActivity(intent_note);
            break;
        default:
            break;
        }
    }
}
