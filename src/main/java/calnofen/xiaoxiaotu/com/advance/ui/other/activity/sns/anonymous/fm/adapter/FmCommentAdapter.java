/*
 * Feeds comment items to the shared base adapter through two registered row holders: one for
 * comments and one for user-entry rows.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import java.util.List;

import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.BaseAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.adapter.holder.FmCommentHolder;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.adapter.holder.FmUserEnterHolder;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.helper.listener.OnFmRadioItemClickListener;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.moudel.FMCommentNode;

public class FmCommentAdapter extends BaseAdapter<FMCommentNode> {

    private final FmCommentHolder commentHolder;
    private final FmUserEnterHolder userEnterHolder;

    public FmCommentAdapter(Context context, @Nullable List<FMCommentNode> dataList) {
        super(context, dataList);

        commentHolder = new FmCommentHolder(context);
        userEnterHolder = new FmUserEnterHolder(context);

        addItemView(commentHolder);
        addItemView(userEnterHolder);
    }

    /**
     * Only the comment holder gets the listener. User-entry rows have no click handling set here.
     */
    public void setOnItemClickListener(OnFmRadioItemClickListener listener) {
        if (commentHolder != null) {
            commentHolder.setOnItemClickListener(listener);
        }
    }

}
