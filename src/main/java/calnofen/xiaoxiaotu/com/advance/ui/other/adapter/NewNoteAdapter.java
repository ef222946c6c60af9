/*
 * Feeds a RecyclerView of notes in which each entry's m_type picks the row: a quick-input header,
 * a note card with date, reminder, tags and a stick toggle, or an empty placeholder. Tapping a
 * card opens the note editor. When the switch column is shown, a tap instead toggles the note in a
 * delete list, which getDeleteNoteNode hands out and selectAllNoteNode rebuilds. Stick taps, tag
 * taps and long presses go to the registered onClickViewListener. Whenever a switch tap leaves the
 * selection empty or non-empty, the QuickDeleteCallback is told which.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.basket.note.AddNoteScreen;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TagNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.QuickDeleteCallback;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MainNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.NoteNode;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ImgResArray;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;
import calnofen.xiaoxiaotu.com.advance.view.basket.note.NoteFastInputView;
import calnofen.xiaoxiaotu.com.advance.view.other.view.EmptyRemindView;
import calnofen.xiaoxiaotu.com.advance.view.other.view.NoteBottomToolView;

public class NewNoteAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private List<NoteNode> notes;
    /**
     * Holds whichever note was bound last; onBindViewHolder reuses it for the card being bound.
     */
    private NoteNode noteNode;
    private Context context;
    private onClickViewListener viewListener;
    private Map<Object, String> skinColors = new HashMap<Object, String>();
    /**
     * The constructor replaces this with the note_text_color resource array, which must cover
     * indices 0 to 9 for random colours and every theme value in use.
     */
    private int[] color = new int[10];
    /**
     * When true, cards show a selection switch and taps toggle deletion instead of opening the
     * note.
     */
    private boolean showSwitch;
    /**
     * Notes picked for deletion, filled by switch taps or by selectAllNoteNode.
     */
    private ArrayList<NoteNode> deleteNodes;
    private QuickDeleteCallback deleteCallback;
    /**
     * Holder of the most recently created header row; null until a type-0 row has been created.
     */
    private NoteFastInputHoler quickInputHolder;
    private NoteBottomToolView bottomTool;
    /**
     * Set once getItemViewType meets an m_type 31 row and never cleared; together with isAllSelect
     * it makes getDeleteNoteNode drop a leading header entry.
     */
    private boolean isFirstFast = false;
    /**
     * Set by selectAllNoteNode while notes exist; switch taps never reset it.
     */
    private boolean isAllSelect = false;
    private SkinResourceUtil skinUtil = null;
    /**
     * Passed to the quick input view when the header binds.
     */
    private boolean deleteMode = false;
    private List<TagNode> selectTags = new ArrayList<>();


    public NewNoteAdapter(Context context) {
        this.context = context;
        deleteNodes = new ArrayList<NoteNode>();
        color = this.context.getResources().getIntArray(R.array.note_text_color);
        skinUtil = new SkinResourceUtil(context);
    }

    /**
     * The header holder must already exist, because the tags go straight to its input view.
     */
    public void setSelectTag(List<TagNode> list) {
        selectTags = list;
        quickInputHolder.mInputView.setSelectTag(list);
    }

    public void setNoteBottomToolView(NoteBottomToolView bottomToolView) {
        this.bottomTool = bottomToolView;
    }

    public void setCallBack(QuickDeleteCallback callBack) {
        this.deleteCallback = callBack;
    }

    public void setData(List<NoteNode> list) {
        // A null or empty list is ignored and the previous list stays, so setData cannot clear the
        // adapter.
        if (list == null || list.size() <= 0) return;
        this.notes = list;
    }

    public void setOnClickViewListener(onClickViewListener listener) {
        this.viewListener = listener;
    }

    /**
     * Changing this needs a rebind of visible cards, because onClick reads view tags in the form
     * the last bind stored them.
     */
    public void setShowSwitch(boolean bool) {
        this.showSwitch = bool;
    }

    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
    }

    public NoteFastInputHoler getHoler() {
        return quickInputHolder;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // viewType comes from getItemViewType; any other value falls back to a note card.
        switch (viewType) {
            case 0:
                View view = LayoutInflater.from(context).inflate(R.layout.cnt_show_note_fast_input, null);
                // Only the latest header holder is kept, so getHoler and setSelectTag see that
                // one.
                quickInputHolder = new NoteFastInputHoler(view);
                holder = quickInputHolder;
                break;
            case 1:
                holder = new NoteViewHoler(LayoutInflater.from(context).inflate(R.layout.cnt_new_show_note_ind, null));
                break;
            case 2:
                holder = new NoteEmptyHolder(LayoutInflater.from(context).inflate(R.layout.cnt_show_note_empty, null));
                break;
            default:
                holder = new NoteViewHoler(LayoutInflater.from(context).inflate(R.layout.cnt_new_show_note_ind, null));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        switch (getItemViewType(position)) {

            case 0: {
                NoteFastInputHoler holder = (NoteFastInputHoler) viewHolder;
                holder.mInputView.setNode(notes.get(position), deleteMode);
                holder.mInputView.setOnClickViewListener(viewListener);
                // setNoteBottomToolView must have been called before a header binds, since
                // bottomTool is used here without a null check.
                bottomTool.setEditText(holder.mInputView.getAddnote_fast_input());
                break;
            }
            case 1:
                NoteViewHoler noteholder = (NoteViewHoler) viewHolder;
                noteholder.noteLayout.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        // Returns false, so the long press is not reported as consumed;
                        // viewListener must be set before a card is long-pressed.
                        viewListener.onLongClickLay(v);
                        return false;
                    }
                });
                if (showSwitch) {
                    noteholder.switchButton.setVisibility(View.VISIBLE);
                } else {
                    noteholder.switchButton.setVisibility(View.GONE);
                }
                // A random 0 to 9 on each bind, so the tag icon and the look of themeless notes
                // can change whenever a card is rebound.
                int num = (int) (Math.random() * 10);
                NoteViewHoler holder = noteholder;
                noteNode = notes.get(position);
                int date = noteNode.getDate_ymd();
                int year = CalendarUtil.getYear(date);
                int month = CalendarUtil.getMonth(date);
                int day = CalendarUtil.getDay(date);
                // Joins year, month and day with dashes and no zero padding, so single-digit
                // months and days stay one digit.
                String rightDate = year + "-" + month + "-" + day;
                holder.showTime.setText(rightDate);
                holder.showContent.setText(noteNode.getContent());
                // num / 3 maps 0-9 to 0-3, e.g. 7 gives index 2, so the tag icon array needs at
                // least four entries.
                holder.tagIcon.setImageResource(ImgResArray.getNoteTagIcon()[num / 3]);
                LogUtil.d("noteNode.getTheme()=" + noteNode.getTheme());
                if (noteNode.getTheme() < 0) {// 没有皮肤色时候的
                    // num / 1 is num itself, so text colour and background share one random index.
                    holder.showContent.setTextColor(color[num / 1]);
                    holder.noteLayout.setBackgroundResource(ImgResArray.getNoteListThemeIcon()[num / 1]);
                } else {
                    // Otherwise the theme value indexes both the colour array and the theme
                    // background array.
                    holder.showContent.setTextColor(color[noteNode.getTheme()]);
                    holder.noteLayout.setBackgroundResource(ImgResArray.getNoteListThemeIcon()[noteNode.getTheme()]);
                }

                // A stick date of 0 means the note is not stuck.
                if (0 == noteNode.getStickDate()) {
                    holder.stickButton.setImageResource(R.drawable.note_sticky);
                } else {
                    holder.stickButton.setImageResource(R.drawable.note_sticky_success);
                }

                // The node rides on the view tags so onClick knows which note was tapped; in
                // switch mode the layout's tag is replaced further down.
                holder.stickButton.setTag(noteNode);
                holder.stickButton.setOnClickListener(this);
                holder.noteLayout.setOnClickListener(this);
                holder.noteLayout.setTag(noteNode);

                // A remind date of 0 hides the reminder; such notes still pass through the expired
                // branch below, but only on hidden views.
                if (0 == noteNode.getRemindDate()) {
                    holder.noticeIcon.setVisibility(View.GONE);
                    holder.noticeTime.setVisibility(View.GONE);
                } else {
                    holder.noticeIcon.setVisibility(View.VISIBLE);
                    holder.noticeTime.setVisibility(View.VISIBLE);
                }

                final String remindDate = CalendarUtil.unixToDateTime(noteNode.getRemindDate());
                long nowLong = CalendarUtil.getNowTimeMillis();
                // A reminder at or before now counts as expired and gets the expired clock, the
                // expired colour and a strikethrough on the time.
                if (nowLong >= noteNode.getRemindDate()) {
                    holder.noticeIcon.setImageResource(R.drawable.note_notice_clock_expired);
                    holder.noticeTime.setTextColor(context.getResources().getColor(R.color.note_notice_time_expire));
                    SpannableString sp = new SpannableString(remindDate);
                    sp.setSpan(new StrikethroughSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setStrikeThruText(true);
                        }
                    }, 0, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.noticeTime.setText(sp);
                } else {
                    holder.noticeIcon.setImageResource(R.drawable.note_notice_clock_);
                    holder.noticeTime.setText(remindDate);
                    SpannableString sp = new SpannableString(remindDate);
                    // For a pending reminder the span sets strikethrough off explicitly.
                    sp.setSpan(new StrikethroughSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setStrikeThruText(false);
                        }
                    }, 0, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.noticeTime.setText(sp);
                    holder.noticeTime.setTextColor(context.getResources().getColor(R.color.note_notice_time));
                }

                // The tags icon shows when at least one of the three tags is non-empty.
                if (TextUtils.isEmpty(noteNode.getTags_1()) && TextUtils.isEmpty(noteNode.getTags_2()) && TextUtils.isEmpty(noteNode.getTags_3())) {
                    holder.tagsIcon.setVisibility(View.GONE);
                } else {
                    holder.tagsIcon.setVisibility(View.VISIBLE);
                }
                holder.tagText1.setText(noteNode.getTags_1());
                // Each tag view carries its own string so a tap can forward it.
                holder.tagText1.setTag(noteNode.getTags_1());
                holder.tagText2.setText(noteNode.getTags_2());
                holder.tagText2.setTag(noteNode.getTags_2());
                holder.tagText3.setText(noteNode.getTags_3());
                holder.tagText3.setTag(noteNode.getTags_3());
                holder.tagText1.setOnClickListener(this);
                holder.tagText2.setOnClickListener(this);
                holder.tagText3.setOnClickListener(this);
                if (showSwitch) {
                    if (noteNode.isSelect()) {
                        holder.switchButton.setBackgroundResource(R.drawable.v1_switch_on);
                    } else {
                        holder.switchButton.setBackgroundResource(R.drawable.v1_switch_off);
                    }
                    // Holds the node then the switch button; onClick reads index 0 as the note and
                    // index 1 as the button to restyle, so the order matters.
                    List<Object> list = new ArrayList<Object>();
                    list.add(noteNode);
                    list.add(holder.switchButton);
                    holder.noteLayout.setTag(list);
                    holder.switchButton.setTag(list);
                    holder.switchButton.setOnClickListener(this);
                    holder.noteLayout.setOnClickListener(this);

                } else {
                    holder.switchButton.setVisibility(View.GONE);
                }

                break;
            case 2:
                NoteEmptyHolder emptyHolder = (NoteEmptyHolder) viewHolder;
                emptyHolder.mRemindView.setEmptyView(true, null, true, 54);
                break;
            default:
                break;
        }
    }


    /**
     * With the header present and all selected, the first entry is removed if it is the header node
     * (m_type 31). An empty selection returns null rather than an empty list.
     */
    public ArrayList<NoteNode> getDeleteNoteNode() {
        if (null != deleteNodes && deleteNodes.size() > 0) {
            if (isFirstFast && isAllSelect && ((MainNode) deleteNodes.get(0)).getM_type() == 31) {
                deleteNodes.remove(0);
            }
            // Hands out the adapter's own list, so later switch taps change what the caller holds
            // until initDeleteNoteNode or selectAllNoteNode puts in a new one.
            return deleteNodes;
        } else {
            return null;
        }
    }

    public void initDeleteNoteNode() {
        // Starts an empty list but leaves each note's isSelect flag and isAllSelect as they were.
        deleteNodes = new ArrayList<NoteNode>();
    }

    public void selectAllNoteNode(boolean isSelect) {
        // Always starts from an empty list; deselecting leaves it empty.
        deleteNodes = new ArrayList<NoteNode>();
        if (null != notes && notes.size() > 0) {
            isAllSelect = isSelect;
            for (int i = 0; i < notes.size(); i++) {
                NoteNode node = notes.get(i);
                // Selecting adds every entry, header and placeholder rows included, which is why
                // getDeleteNoteNode may drop the header. No change notification is sent here, so
                // the caller must refresh the rows.
                if (isSelect) {
                    node.setIsSelect(isSelect);
                    deleteNodes.add(node);
                } else {
                    node.setIsSelect(isSelect);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return notes == null ? 0 : notes.size();
    }

    @Override
    public int getItemViewType(int position) {
        int itemType = 0;
        if (notes == null || notes.size() == 0) {
            itemType = 0;
        } else {
            // Maps m_type 31 to the header (0), 9 to a note card (1) and 150 to the empty
            // placeholder (2). itemType stays 0 for any other m_type, so unknown entries also get
            // the header layout.
            int notetype = ((MainNode) notes.get(position)).getM_type();
            if (notetype == 31) {
                itemType = 0;
                // Records for getDeleteNoteNode that a header exists; this is a side effect of a
                // method RecyclerView may call at any time.
                isFirstFast = true;
            } else if (notetype == 9) {
                itemType = 1;
            } else if (notetype == 150) {
                itemType = 2;
            }
        }

        return itemType;
    }

    @Override
    public void onClick(View v) {
        // The layout and the switch share one path; the tag holds a node or a node-and-button
        // list, depending on showSwitch at bind time.
        switch (v.getId()) {
            case R.id.note_lay:
            case R.id.note_switch_btn:
                if (showSwitch) {
                    @SuppressWarnings("unchecked")
                    List<Object> switchList = (List<Object>) v.getTag();
                    NoteNode node = (NoteNode) switchList.get(0);
                    Button button = (Button) switchList.get(1);
                    if (node.isSelect()) {
                        button.setBackgroundResource(R.drawable.v1_switch_off);
                        deleteNodes.remove(node);
                        node.setIsSelect(false);
                    } else {
                        button.setBackgroundResource(R.drawable.v1_switch_on);
                        deleteNodes.add(node);
                        node.setIsSelect(true);
                    }
                    // Tells the callback true when nothing is selected any more and false
                    // otherwise; setCallBack must have been called before switch taps.
                    if (null == deleteNodes || deleteNodes.size() <= 0) {
                        deleteCallback.setDeleteNote(true);
                    } else {
                        deleteCallback.setDeleteNote(false);
                    }
                } else {
                    // Opens the note editor with the tapped note as "object" and start_type 1.
                    NoteNode node = (NoteNode) v.getTag();
                    // 非选择模式时打开记事
                    Intent intent = new Intent();
                    intent.setClass(context, AddNoteScreen.class);
                    intent.putExtra("object", node);
                    intent.putExtra("start_type", 1);
                    context.startActivity(intent);
                }
                break;
            case R.id.note_list_stick:
                // 修改数据
                NoteNode node = (NoteNode) v.getTag();
                // Toggles the stuck state: 0 becomes the current millis and any non-zero value
                // becomes 0. The icon changes only on the next bind, since no notification is sent
                // here.
                if (0 == node.getStickDate()) {
                    node.setStickDate(CalendarUtil.getNowTimeMillis());
                } else {
                    node.setStickDate(0);
                }

                if (null != viewListener) {
                    viewListener.onClickStickStar(node);
                }
                break;
            case R.id.notice_tag_tv1:
                // Forwards the tag string that onBindViewHolder stored on the view.
                if (null != viewListener) {
                    viewListener.onClickTag((String) v.getTag());
                }
                break;
            case R.id.notice_tag_tv2:
                if (null != viewListener) {
                    viewListener.onClickTag((String) v.getTag());
                }
                break;
            case R.id.notice_tag_tv3:
                if (null != viewListener) {
                    viewListener.onClickTag((String) v.getTag());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Callbacks for card and header interactions, set through setOnClickViewListener.
     */
    public interface onClickViewListener {
        boolean fastInput(NoteNode node);

        void onLongClickLay(View v);

        void onClickStickStar(NoteNode node);

        void onClickTag(String tagString);
    }

    public class NoteFastInputHoler extends RecyclerView.ViewHolder {
        public NoteFastInputView mInputView;

        public NoteFastInputHoler(View itemView) {
            super(itemView);
            mInputView = (NoteFastInputView) itemView.findViewById(R.id.note_fast_lay);
        }
    }

    /**
     * Keeps a note card's views; the ids looked up here are the ones onClick switches on.
     */
    public class NoteViewHoler extends RecyclerView.ViewHolder {
        private TextView showTime;
        private TextView showContent;
        RelativeLayout noteLayout;
        private ImageView noticeIcon;
        private TextView noticeTime;
        private ImageView tagsIcon;
        private TextView tagText1;
        private TextView tagText2;
        private TextView tagText3;
        ImageView tagIcon;
        ImageView stickButton;
        Button switchButton;

        NoteViewHoler(View itemView) {
            super(itemView);
            noteLayout = (RelativeLayout) itemView.findViewById(R.id.note_lay);
            showTime = (TextView) itemView.findViewById(R.id.note_show_time);
            showContent = (TextView) itemView.findViewById(R.id.note_show_cont);
            noticeIcon = (ImageView) itemView.findViewById(R.id.note_notice);
            noticeTime = (TextView) itemView.findViewById(R.id.note_notice_time);
            tagsIcon = (ImageView) itemView.findViewById(R.id.note_tags);
            tagText1 = (TextView) itemView.findViewById(R.id.notice_tag_tv1);
            tagText2 = (TextView) itemView.findViewById(R.id.notice_tag_tv2);
            tagText3 = (TextView) itemView.findViewById(R.id.notice_tag_tv3);
            switchButton = (Button) itemView.findViewById(R.id.note_switch_btn);
            tagIcon = (ImageView) itemView.findViewById(R.id.note_tag);
            stickButton = (ImageView) itemView.findViewById(R.id.note_list_stick);
        }
    }

    public class NoteEmptyHolder extends RecyclerView.ViewHolder {

        public EmptyRemindView mRemindView;

        public NoteEmptyHolder(View itemView) {
            super(itemView);
            mRemindView = (EmptyRemindView) itemView.findViewById(R.id.emptyView);
        }
    }

}
