/*
 * Binds one square-timeline feed item layout to three inputs: an int flag, an int position and an
 * SnsNode. The constructor maps the inflated views into fields. Each setter stores its value, sets
 * a bit in mDirtyFlags and requests a rebind. executeBindings later reads and clears those bits
 * under the object lock and updates only the views tied to the bits that were set. Flag and
 * position together decide whether the emptyView3 and rlEmpty spacers show, while the node fills
 * the like, comment and repost labels, the topRl visibility and the topic text; instances come
 * from the static inflate and bind methods.
 */
package calnofen.xiaoxiaotu.com.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.DiaryFeedBean;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsNode;
import calnofen.xiaoxiaotu.com.advance.view.PinkCornerView;
import calnofen.xiaoxiaotu.com.advance.view.image.RoundCornerImageView;
import calnofen.xiaoxiaotu.com.advance.view.likeview.LikeButtonView;
import calnofen.xiaoxiaotu.com.advance.view.other.view.PlayAudioView;
import calnofen.xiaoxiaotu.com.advance.view.other.view.SnsUrlStructView;
import calnofen.xiaoxiaotu.com.advance.view.other.view.SudokuGridLayout;
import calnofen.xiaoxiaotu.com.advance.view.other.view.smiley.SmileyTextView;

public class SnsItemSquareTimelineBinding extends ViewDataBinding {
    /**
     * Null because mapBindings is given no included layouts to resolve for this layout.
     */
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Maps ids of views that have no bound expression to their slots in the array that mapBindings
     * returns; the static block fills it once per class load.
     */
    private static final SparseIntArray viewIdToIndex = new SparseIntArray();
    public final RelativeLayout diaryItemLay;
    public final View emptyView;
    public final View emptyView1;
    public final View emptyView3;
    public final SudokuGridLayout imageAttView;
    public final SudokuGridLayout imageAttViewForward;
    public final LikeButtonView ivLike;
    public final ImageView ivOriginal;
    public final ImageView ivRepost;
    public final ImageView ivReview;
    public final RoundCornerImageView ivTranspondVideoThumb;
    public final RelativeLayout layoutDiaryListMain;
    public final RelativeLayout layoutSquare;
    public final RelativeLayout layoutTranspondDiary;
    public final PlayAudioView layoutTranspondDiaryPlayAudio;
    public final RelativeLayout layoutTranspondVideoLay;
    public final ImageView layoutTranspondVideoStart;
    public final ImageView layoutVideoStart;
    public final RoundCornerImageView layoutVideoThumb;
    public final View line;
    /**
     * Inputs read by executeBindings; each setter writes one of them and then marks its own dirty
     * bit.
     */
    private int mFlag;
    private int mPosition;
    private SnsNode mSnsNode;
    /**
     * Pending-work bits: 0x2 flag, 0x8 position, 0x10 snsNode, 0x20 full refresh from
     * invalidateAll. Higher bits are set only on the local copy inside executeBindings, to record
     * which branch each condition took.
     */
    private long mDirtyFlags;
    /**
     * The layout root, taken from slot 0 of the bindings array.
     */
    private final RelativeLayout mboundView0;
    public final PlayAudioView playAudioView;
    public final PinkCornerView rlAuditing;
    public final LinearLayout rlDiaryTool;
    public final RelativeLayout rlEmpty;
    public final RelativeLayout rlEmpty2;
    public final RelativeLayout rlLike;
    public final RelativeLayout rlRepost;
    public final RelativeLayout rlReview;
    public final RelativeLayout rlTitle;
    public final RelativeLayout rlTopEmpty;
    public final SnsUrlStructView snsRepostUrlStructView;
    public final SnsUrlStructView snsUrlStructView;
    public final View snsUserBriefInfoLay;
    public final RelativeLayout snsVideoLay;
    public final RelativeLayout topRl;
    public final TextView tranpondAbbre;
    public final TextView tvLikeTime;
    public final SmileyTextView tvPlazaContent;
    public final SmileyTextView tvPlazaTitle;
    public final TextView tvRecommendTopic;
    public final TextView tvRepostTime;
    public final TextView tvReviewTime;
    public final TextView tvTopicName;
    public final TextView tvTopicTitle;
    public final SmileyTextView tvTranspondDiaryContent;
    public final TextView tvTranspondDiaryTitle;

    static {
        // Slots 10 to 46 are fixed here by view id, while slots 0 to 9 are read in the constructor
        // for views that carry bound expressions.
        viewIdToIndex.put(R.id.rlTopEmpty, 10);
        viewIdToIndex.put(R.id.rlEmpty2, 11);
        viewIdToIndex.put(R.id.layoutSquare, 12);
        viewIdToIndex.put(R.id.tvTopicTitle, 13);
        viewIdToIndex.put(R.id.layoutDiaryListMain, 14);
        viewIdToIndex.put(R.id.rlTitle, 15);
        viewIdToIndex.put(R.id.tvPlazaTitle, 16);
        viewIdToIndex.put(R.id.ivOriginal, 17);
        viewIdToIndex.put(R.id.tvPlazaContent, 18);
        viewIdToIndex.put(R.id.sns_video_lay, 19);
        viewIdToIndex.put(R.id.layoutVideoThumb, 20);
        viewIdToIndex.put(R.id.layoutVideoStart, 21);
        viewIdToIndex.put(R.id.rlAuditing, 22);
        viewIdToIndex.put(R.id.snsUrlStructView, 23);
        viewIdToIndex.put(R.id.imageAttView, 24);
        viewIdToIndex.put(R.id.layoutTranspondDiary, 25);
        viewIdToIndex.put(R.id.tranpondAbbre, 26);
        viewIdToIndex.put(R.id.snsRepostUrlStructView, 27);
        viewIdToIndex.put(R.id.tvTranspondDiaryTitle, 28);
        viewIdToIndex.put(R.id.tvTranspondDiaryContent, 29);
        viewIdToIndex.put(R.id.layoutTranspondVideoLay, 30);
        viewIdToIndex.put(R.id.ivTranspondVideoThumb, 31);
        viewIdToIndex.put(R.id.layoutTranspondVideoStart, 32);
        viewIdToIndex.put(R.id.imageAttViewForward, 33);
        viewIdToIndex.put(R.id.layoutTranspondDiaryPlayAudio, 34);
        viewIdToIndex.put(R.id.play_audio_view, 35);
        viewIdToIndex.put(R.id.tvTopicName, 36);
        viewIdToIndex.put(R.id.rlDiaryTool, 37);
        viewIdToIndex.put(R.id.rlLike, 38);
        viewIdToIndex.put(R.id.ivLike, 39);
        viewIdToIndex.put(R.id.ivReview, 40);
        viewIdToIndex.put(R.id.rlRepost, 41);
        viewIdToIndex.put(R.id.ivRepost, 42);
        viewIdToIndex.put(R.id.empty_view, 43);
        viewIdToIndex.put(R.id.line, 44);
        viewIdToIndex.put(R.id.emptyView, 45);
        viewIdToIndex.put(R.id.sns_user_brief_info_lay, 46);
    }

    public SnsItemSquareTimelineBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Setting every bit makes hasPendingBindings report true while the views are still being
        // mapped; invalidateAll at the end of the constructor narrows the bits to 0x20.
        mDirtyFlags = -1L;
        // mapBindings fills a 47-slot array. Views listed in viewIdToIndex go to indexes 10 to 46,
        // and bound views with tags take the lower indexes.
        final Object[] bindings = mapBindings(bindingComponent, root, 47, includedLayouts, viewIdToIndex);

        this.diaryItemLay = (RelativeLayout) bindings[5];
        // Clearing the tag that mapBindings used to locate a bound view leaves the tag free, so
        // the later setTag calls on rlReview and tvRecommendTopic hold only bound data.
        this.diaryItemLay.setTag(null);
        this.emptyView = (View) bindings[43];
        this.emptyView1 = (View) bindings[45];
        this.emptyView3 = (View) bindings[2];
        this.emptyView3.setTag(null);
        this.imageAttView = (SudokuGridLayout) bindings[24];
        this.imageAttViewForward = (SudokuGridLayout) bindings[33];
        this.ivLike = (LikeButtonView) bindings[39];
        this.ivOriginal = (ImageView) bindings[17];
        this.ivRepost = (ImageView) bindings[42];
        this.ivReview = (ImageView) bindings[40];
        this.ivTranspondVideoThumb = (RoundCornerImageView) bindings[31];
        this.layoutDiaryListMain = (RelativeLayout) bindings[14];
        this.layoutSquare = (RelativeLayout) bindings[12];
        this.layoutTranspondDiary = (RelativeLayout) bindings[25];
        this.layoutTranspondDiaryPlayAudio = (PlayAudioView) bindings[34];
        this.layoutTranspondVideoLay = (RelativeLayout) bindings[30];
        this.layoutTranspondVideoStart = (ImageView) bindings[32];
        this.layoutVideoStart = (ImageView) bindings[21];
        this.layoutVideoThumb = (RoundCornerImageView) bindings[20];
        this.line = (View) bindings[44];
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.playAudioView = (PlayAudioView) bindings[35];
        this.rlAuditing = (PinkCornerView) bindings[22];
        this.rlDiaryTool = (LinearLayout) bindings[37];
        this.rlEmpty = (RelativeLayout) bindings[1];
        this.rlEmpty.setTag(null);
        this.rlEmpty2 = (RelativeLayout) bindings[11];
        this.rlLike = (RelativeLayout) bindings[38];
        this.rlRepost = (RelativeLayout) bindings[41];
        this.rlReview = (RelativeLayout) bindings[7];
        this.rlReview.setTag(null);
        this.rlTitle = (RelativeLayout) bindings[15];
        this.rlTopEmpty = (RelativeLayout) bindings[10];
        this.snsRepostUrlStructView = (SnsUrlStructView) bindings[27];
        this.snsUrlStructView = (SnsUrlStructView) bindings[23];
        this.snsUserBriefInfoLay = (View) bindings[46];
        this.snsUserBriefInfoLay.setTag(null);
        this.snsVideoLay = (RelativeLayout) bindings[19];
        this.topRl = (RelativeLayout) bindings[3];
        this.topRl.setTag(null);
        this.tranpondAbbre = (TextView) bindings[26];
        this.tvLikeTime = (TextView) bindings[6];
        this.tvLikeTime.setTag(null);
        this.tvPlazaContent = (SmileyTextView) bindings[18];
        this.tvPlazaTitle = (SmileyTextView) bindings[16];
        this.tvRecommendTopic = (TextView) bindings[4];
        this.tvRecommendTopic.setTag(null);
        this.tvRepostTime = (TextView) bindings[9];
        this.tvRepostTime.setTag(null);
        this.tvReviewTime = (TextView) bindings[8];
        this.tvReviewTime.setTag(null);
        this.tvTopicName = (TextView) bindings[36];
        this.tvTopicTitle = (TextView) bindings[13];
        this.tvTranspondDiaryContent = (SmileyTextView) bindings[29];
        this.tvTranspondDiaryTitle = (TextView) bindings[28];
        // setRootTag attaches this binding to the root view so DataBindingUtil can look it up
        // later, and invalidateAll schedules the first executeBindings.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning rather than OR-ing is enough because 0x20 lies in both masks that
            // executeBindings tests, 0x2a and 0x30, so every view update runs on the next pass.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from any setter or invalidateAll until executeBindings copies and clears the
            // bits.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for the ids this layout accepts. Ids 30 and 70 unbox an Integer, so passing
        // null for them throws NullPointerException, and a value of the wrong type throws
        // ClassCastException.
        boolean variableSet = true;
        switch (variableId) {
            case 30:
                setFlag((Integer) variable);
                break;
            case 31:
            case 85:
                // accepted without storing a value
                break;
            case 70:
                setPosition((Integer) variable);
                break;
            case 81:
                setSnsNode((SnsNode) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * The argument is discarded and nothing is marked dirty, so getFollowTimeLine reports false
     * whatever is passed.
     */
    public void setFollowTimeLine(boolean followTimeLine) {
    }
    public boolean getFollowTimeLine() {
        return false;
    }

    /**
     * The argument is discarded in the same way, so getTopicBanner reports false whatever is
     * passed.
     */
    public void setTopicBanner(boolean topicBanner) {
    }
    public boolean getTopicBanner() {
        return false;
    }

    public void setFlag(int flag) {
        // The field is written outside the lock and the bit under it; notifyPropertyChanged uses
        // the same id, 30, that setVariable maps to this setter.
        this.mFlag = flag;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }
    public int getFlag() {
        return mFlag;
    }

    public void setPosition(int position) {
        // Bit 0x8 lies only in mask 0x2a, so a position change refreshes the spacer views and not
        // the node's labels.
        this.mPosition = position;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(70);
        super.requestRebind();
    }
    public int getPosition() {
        return mPosition;
    }

    public void setSnsNode(SnsNode snsNode) {
        // Bit 0x10 lies only in mask 0x30, so a new node refreshes the labels, tags and topic
        // views and leaves the spacers as they were.
        this.mSnsNode = snsNode;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(81);
        super.requestRebind();
    }
    public SnsNode getSnsNode() {
        return mSnsNode;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor passes 0 observable fields to the superclass, so there is never a field
        // change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copying and clearing under the lock means a setter that runs while binding is in
        // progress sets a fresh bit for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String likeTimesText = null;
        String likeText = null;
        String reviewText = null;
        boolean positionZero = false;
        int flag = mFlag;
        boolean positionNotZero = false;
        int position = mPosition;
        String repostText = null;
        SnsNode snsNode = mSnsNode;
        boolean flagIsTwo = false;

        // Mask 0x2a covers flag, position and full refresh. Bits 0x20000 and 0x200000 record
        // whether position is zero or not, and the later steps use them to decide which comparison
        // to evaluate.
        if ((dirtyFlags & 0x2aL) != 0) {
            positionZero = position == 0;
            positionNotZero = position != 0;
            if ((dirtyFlags & 0x2aL) != 0) {
                if (positionZero) {
                    dirtyFlags |= 0x20000L;
                }
                else {
                    dirtyFlags |= 0x10000L;
                }
            }
            if ((dirtyFlags & 0x2aL) != 0) {
                if (positionNotZero) {
                    dirtyFlags |= 0x200000L;
                }
                else {
                    dirtyFlags |= 0x100000L;
                }
            }
        }
        int likeTimes;
        DiaryFeedBean feedData;
        int topVisibility;
        int commentTimes;
        boolean hasReposts;
        boolean hasLikes;
        String title;
        boolean hasComments;
        int topicVisibility;
        int repostTimes;
        // Mask 0x30 covers snsNode and full refresh. A null node yields zero counts and a null
        // title, so every label falls back to its resource string and tvRecommendTopic is hidden.
        if ((dirtyFlags & 0x30L) != 0) {
            int isDiaryTop;
            if (snsNode != null) {
                feedData = snsNode.getFeedData();
                commentTimes = snsNode.getCommentTimes();
                likeTimes = snsNode.getLikeTimes();
                repostTimes = snsNode.getRepostTimes();
                isDiaryTop = snsNode.getIs_diarytop();
            }
            else {
                repostTimes = 0;
                likeTimes = 0;
                isDiaryTop = 0;
                feedData = null;
                commentTimes = 0;
            }
            if (feedData != null) {
                title = feedData.getTitle();
            }
            else {
                title = null;
            }
            hasComments = commentTimes > 0;
            hasLikes = likeTimes > 0;
            hasReposts = repostTimes > 0;
            // Only the value 1 counts as top; 0 or any other value hides topRl.
            boolean isTop = isDiaryTop == 1;
            if ((dirtyFlags & 0x30L) != 0) {
                if (hasComments) {
                    dirtyFlags |= 0x2000L;
                }
                else {
                    dirtyFlags |= 0x1000L;
                }
            }
            if ((dirtyFlags & 0x30L) != 0) {
                if (hasLikes) {
                    dirtyFlags |= 0x800L;
                }
                else {
                    dirtyFlags |= 0x400L;
                }
            }
            if ((dirtyFlags & 0x30L) != 0) {
                if (hasReposts) {
                    dirtyFlags |= 0x2000000L;
                }
                else {
                    dirtyFlags |= 0x1000000L;
                }
            }
            if ((dirtyFlags & 0x30L) != 0) {
                if (isTop) {
                    dirtyFlags |= 0x80000L;
                }
                else {
                    dirtyFlags |= 0x40000L;
                }
            }
            // TextUtils.isEmpty treats null and "" alike, so a null feedData or an empty title
            // both give View.GONE.
            boolean titleEmpty = TextUtils.isEmpty(title);
            topVisibility = isTop ? View.VISIBLE : View.GONE;
            topicVisibility = titleEmpty ? View.GONE : View.VISIBLE;
            if ((dirtyFlags & 0x30L) != 0) {
                if (titleEmpty) {
                    dirtyFlags |= 0x800000L;
                }
                else {
                    dirtyFlags |= 0x400000L;
                }
            }
        }
        else {
            // These defaults never reach a view, because every view write further down sits behind
            // the same 0x30 mask.
            commentTimes = 0;
            feedData = null;
            hasComments = false;
            hasLikes = false;
            topVisibility = 0;
            hasReposts = false;
            title = null;
            repostTimes = 0;
            likeTimes = 0;
            topicVisibility = 0;
        }
        // The count becomes text only when it is above zero. For example, likeTimes 3 gives "3",
        // while with 0 the text stays null and the sq_like string is used instead.
        if ((dirtyFlags & 0x800L) != 0) {
            likeTimesText = String.valueOf(likeTimes);
        }
        String repostTimesText = (dirtyFlags & 0x2000000L) != 0 ? String.valueOf(repostTimes) : null;
        boolean positionOne;
        // position == 1 is tested only when position is not zero; otherwise positionOne stays
        // false.
        if ((dirtyFlags & 0x200000L) != 0) {
            positionOne = position == 1;
            if ((dirtyFlags & 0x200000L) != 0) {
                if (positionOne) {
                    dirtyFlags |= 0x8000L;
                }
                else {
                    dirtyFlags |= 0x4000L;
                }
            }
        }
        else {
            positionOne = false;
        }
        // flag is compared with 2 only when position is zero, the only case in which rlEmpty can
        // be shown.
        if ((dirtyFlags & 0x20000L) != 0) {
            flagIsTwo = flag == 2;
        }
        String commentTimesText = (dirtyFlags & 0x2000L) != 0 ? String.valueOf(commentTimes) : null;
        if ((dirtyFlags & 0x30L) != 0) {
            // Each label shows its count when it is positive and a resource string otherwise. For
            // example, commentTimes 12 shows "12", and commentTimes 0 shows the sq_comment string.
            likeText = hasLikes ? likeTimesText : tvLikeTime.getResources().getString(R.string.sq_like);
            reviewText = hasComments ? commentTimesText : tvReviewTime.getResources().getString(R.string.sq_comment);
            repostText = hasReposts ? repostTimesText : tvRepostTime.getResources().getString(R.string.sq_transpond);
        }
        int rlEmptyVisibility;
        if ((dirtyFlags & 0x2aL) != 0) {
            // rlEmpty is VISIBLE only for position 0 with flag 2. For example, position 0 with
            // flag 2 gives VISIBLE, position 0 with flag 3 gives GONE, and position 4 with flag 2
            // gives GONE, because this step forces flagIsTwo to false.
            if (!positionZero) {
                flagIsTwo = false;
            }
            if ((dirtyFlags & 0x2aL) != 0) {
                if (flagIsTwo) {
                    dirtyFlags |= 0x80L;
                }
                else {
                    dirtyFlags |= 0x40L;
                }
            }
            rlEmptyVisibility = flagIsTwo ? View.VISIBLE : View.GONE;
        }
        else {
            rlEmptyVisibility = 0;
        }
        // The short-circuit means flag == 3 is checked only when bit 0x8000, position == 1, was
        // recorded above.
        boolean flagIsThree = (dirtyFlags & 0x8000L) != 0 && flag == 3;
        boolean showEmptyView3;
        if ((dirtyFlags & 0x200000L) != 0) {
            // The spacer is hidden only for the pairing position 1 with flag 3; any other non-zero
            // position keeps it.
            showEmptyView3 = !(positionOne && flagIsThree);
        }
        else {
            showEmptyView3 = false;
        }
        int emptyView3Visibility;
        if ((dirtyFlags & 0x2aL) != 0) {
            // Position 0 always hides emptyView3. Traced through: position 0 gives GONE, position
            // 1 with flag 3 gives GONE, position 1 with flag 2 gives VISIBLE, and position 5 with
            // any flag gives VISIBLE.
            if (!positionNotZero) {
                showEmptyView3 = false;
            }
            if ((dirtyFlags & 0x2aL) != 0) {
                if (showEmptyView3) {
                    dirtyFlags |= 0x200L;
                }
                else {
                    dirtyFlags |= 0x100L;
                }
            }
            emptyView3Visibility = showEmptyView3 ? View.VISIBLE : View.GONE;
        }
        else {
            emptyView3Visibility = 0;
        }
        // View writes are grouped by mask, so a change of only the node leaves both spacer
        // visibilities untouched, and a change of only flag or position leaves the labels
        // untouched.
        if ((dirtyFlags & 0x2aL) != 0) {
            this.emptyView3.setVisibility(emptyView3Visibility);
            this.rlEmpty.setVisibility(rlEmptyVisibility);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            // rlReview's tag holds the whole node and tvRecommendTopic's tag holds its feed bean;
            // with a null node both tags become null.
            this.rlReview.setTag(snsNode);
            this.topRl.setVisibility(topVisibility);
            TextViewBindingAdapter.setText(this.tvLikeTime, likeText);
            this.tvRecommendTopic.setTag(feedData);
            TextViewBindingAdapter.setText(this.tvRecommendTopic, title);
            this.tvRecommendTopic.setVisibility(topicVisibility);
            TextViewBindingAdapter.setText(this.tvRepostTime, repostText);
            TextViewBindingAdapter.setText(this.tvReviewTime, reviewText);
        }
    }

    /**
     * Inflates through DataBindingUtil with the default binding component, optionally attaching
     * the result to root.
     */
    public static SnsItemSquareTimelineBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static SnsItemSquareTimelineBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // Inflating by layout id lets DataBindingUtil create this binding class for the resulting
        // view.
        return DataBindingUtil.<SnsItemSquareTimelineBinding>inflate(inflater, R.layout.sns_item_square_timeline, root, attachToRoot, bindingComponent);
    }
    public static SnsItemSquareTimelineBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static SnsItemSquareTimelineBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then runs bind, so the root-tag check
        // also applies on this path.
        return bind(inflater.inflate(R.layout.sns_item_square_timeline, null, false), bindingComponent);
    }
    /**
     * Uses the default binding component.
     */
    public static SnsItemSquareTimelineBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static SnsItemSquareTimelineBinding bind(View view, DataBindingComponent bindingComponent) {
        // The data binding layout processing puts this tag on the layout's root, so a view
        // inflated from any other layout is rejected with a RuntimeException before any view
        // lookup happens.
        if (!"layout/sns_item_square_timeline_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SnsItemSquareTimelineBinding(bindingComponent, view);
    }
}
