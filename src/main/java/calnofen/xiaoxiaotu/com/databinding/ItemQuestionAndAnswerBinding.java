/*
 * Binds one answer item: question title, answer content, like count, and the author's avatar and
 * nickname, which come from a nested user object. setAnswerNode stores the node and raises bit
 * 0x1, and invalidateAll uses 0x2. executeBindings refreshes all five bound views when either bit
 * is set. The like button is exposed as a field, but the binding pass never writes to it.
 */
package calnofen.xiaoxiaotu.com.databinding;

import android.view.View;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.moudel.UserInfo;
import calnofen.xiaoxiaotu.com.advance.util.databinding.common.ImageViewBindingAdapter;
import calnofen.xiaoxiaotu.com.advance.view.image.RoundCornerImageView;

public class ItemQuestionAndAnswerBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The like button is registered by its id at slot 6 instead of through a binding tag, so
        // it is located but gets no binding expressions.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ivLike, 6);
    }
    // views
    public final android.widget.LinearLayout itemPreAnswer;
    public final calnofen.xiaoxiaotu.com.advance.view.likeview.LikeButtonView ivLike;
    public final RoundCornerImageView ivUserPortrait;
    private final android.widget.TextView tvTitle;
    public final android.widget.TextView tvContent;
    public final android.widget.TextView tvLikeCount;
    public final android.widget.TextView tvNickName;
    // variables
    private calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.moudel.FMAnswerNode answerNode;
    /**
     * Every bit is set until the constructor's invalidateAll replaces them with 0x2.
     */
    private long mDirtyFlags = -1L;

    public ItemQuestionAndAnswerBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Seven slots: root 0, title 1, portrait 2, nickname 3, like count 4, content 5, like
        // button 6.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.itemPreAnswer = (android.widget.LinearLayout) bindings[0];
        this.itemPreAnswer.setTag(null);
        // No tag reset here, unlike the other views, because this one was located by id.
        this.ivLike = (calnofen.xiaoxiaotu.com.advance.view.likeview.LikeButtonView) bindings[6];
        this.ivUserPortrait = (RoundCornerImageView) bindings[2];
        this.ivUserPortrait.setTag(null);
        this.tvTitle = (android.widget.TextView) bindings[1];
        this.tvTitle.setTag(null);
        this.tvContent = (android.widget.TextView) bindings[5];
        this.tvContent.setTag(null);
        this.tvLikeCount = (android.widget.TextView) bindings[4];
        this.tvLikeCount.setTag(null);
        this.tvNickName = (android.widget.TextView) bindings[3];
        this.tvNickName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts only id 3, the id setAnswerNode reports; anything else returns false.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (3 == variableId) {
            setAnswerNode((calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.moudel.FMAnswerNode) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the node, marks bit 0x1 under the lock, notifies listeners, then schedules one
     * rebind.
     */
    public void setAnswerNode(calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.moudel.FMAnswerNode answerNode) {
        this.answerNode = answerNode;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.moudel.FMAnswerNode getAnswerNode() {
        return answerNode;
    }

    /**
     * Fields inside the answer node or its user are not observed. A changed like count shows only
     * after setAnswerNode or invalidateAll is called again.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Clears the dirty bits under the lock before reading, so a later setter schedules a fresh
     * pass.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String answerNodeLikeTimes = null;
        UserInfo answerNodeUser = null;
        java.lang.String tvTitleAnswerNodeTitle = null;
        java.lang.String userInfoAvatar = null;
        java.lang.String tvContentAnswerNodeContent = null;
        calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.moudel.FMAnswerNode answerNode = this.answerNode;
        java.lang.String userInfoNickname = null;

        // Mask 0x3 covers the node bit and the full-refresh bit.
        if ((dirtyFlags & 0x3L) != 0) {



                if (answerNode != null) {
                    // read answerNode.likeTimes
                    answerNodeLikeTimes = answerNode.getLikeTimes();
                    // read answerNode.user
                    answerNodeUser = answerNode.getUser();
                    // read answerNode.title
                    tvTitleAnswerNodeTitle = answerNode.getTitle();
                    // read answerNode.content
                    tvContentAnswerNodeContent = answerNode.getContent();
                }
                // The user is null both when the node is null and when the node has no user.
                // Example: a node with a title but no user fills the title, content and like
                // count, while the avatar and nickname stay null.
                if (answerNodeUser != null) {
                    // read answerNode.user.avatar
                    userInfoAvatar = answerNodeUser.getAvatar();
                    // read answerNode.user.nickname
                    userInfoNickname = answerNodeUser.getNickname();
                }
        }
        // All five views are written even when their values are null, so content left from an
        // earlier node is replaced. The avatar goes through the circular network loader.
        if ((dirtyFlags & 0x3L) != 0) {

            ImageViewBindingAdapter.loadNetworkCirclePortrait(this.ivUserPortrait, userInfoAvatar);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, tvTitleAnswerNodeTitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvContent, tvContentAnswerNodeContent);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvLikeCount, answerNodeLikeTimes);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvNickName, userInfoNickname);
        }
    }

    /**
     * The overloads that take a parent inflate through DataBindingUtil; the others inflate with no
     * parent and pass the view to bind, which checks its tag.
     */
    public static calnofen.xiaoxiaotu.com.databinding.ItemQuestionAndAnswerBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static calnofen.xiaoxiaotu.com.databinding.ItemQuestionAndAnswerBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<calnofen.xiaoxiaotu.com.databinding.ItemQuestionAndAnswerBinding>inflate(inflater, calnofen.xiaoxiaotu.com.R.layout.item_question_and_answer, root, attachToRoot, bindingComponent);
    }
    public static calnofen.xiaoxiaotu.com.databinding.ItemQuestionAndAnswerBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static calnofen.xiaoxiaotu.com.databinding.ItemQuestionAndAnswerBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(calnofen.xiaoxiaotu.com.R.layout.item_question_and_answer, null, false), bindingComponent);
    }
    public static calnofen.xiaoxiaotu.com.databinding.ItemQuestionAndAnswerBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static calnofen.xiaoxiaotu.com.databinding.ItemQuestionAndAnswerBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Throws unless the view carries this layout's root tag.
        if (!"layout/item_question_and_answer_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new calnofen.xiaoxiaotu.com.databinding.ItemQuestionAndAnswerBinding(bindingComponent, view);
    }
}
