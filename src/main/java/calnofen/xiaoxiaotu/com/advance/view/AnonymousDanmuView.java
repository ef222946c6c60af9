/*
 * Shows one comment bubble for an anonymous post, with a round avatar, smiley-rendered text and a
 * like icon, and lets a tap like the comment. setDanmu binds a comment and its liked state, while
 * favoriteComment and removeFavoriteComment change the icon from outside. Tapping an unliked
 * comment sends a "like" request through HttpClient. On a true response the icon and liked flag
 * flip and an RxBus event carrying the comment's position is sent, so other parts of the screen
 * can stay in sync.
 */
package calnofen.xiaoxiaotu.com.advance.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.AnonymousCommentNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.AnonymousBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.view.other.view.smiley.SmileyTextView;

/**
 * 树洞的评论弹幕
 *
 */
public class AnonymousDanmuView extends RelativeLayout implements View.OnClickListener {

    private Context context;
    private AnonymousCommentNode comment;
    private boolean liked;
    private ImageView avatarView;
    private ImageView likeView;
    private SmileyTextView commentView;

    /**
     * True means no like request is in flight. It is cleared when a request starts and set back in
     * both response callbacks, so taps during a request are ignored.
     */
    private boolean requesting = true;

    public AnonymousDanmuView(Context context) {
        this(context, null);
    }

    public AnonymousDanmuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnonymousDanmuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.anonymous_danmu_item, this);
        avatarView = (ImageView) findViewById(R.id.ivAvatar);
        commentView = (SmileyTextView) findViewById(R.id.tvComment);
        findViewById(R.id.rlDanmu).setOnClickListener(this);
        likeView = (ImageView) findViewById(R.id.ivLike);
    }

    /**
     * Requires setDanmu to have been called first, since comment is null until then.
     */
    public int getPosition() {
        return comment.getPosition();
    }


    /**
     * The comment must be non-null. liked is taken from its melike flag and the icon is set to
     * match.
     */
    public void setDanmu(AnonymousCommentNode comment) {
        this.comment = comment;
        liked = comment.isMelike();

        GlideImageLoader.create(avatarView)
                .loadCirclePortrait(comment.getAvatar());

        commentView.setSmileyText(comment.getContent());
        if (liked) {
            likeView.setImageResource(R.mipmap.praise_btn_after);
        } else {
            likeView.setImageResource(R.mipmap.praise_btn_before);
        }
    }

    /**
     * Only changes local state and the icon; no request is sent.
     */
    public void favoriteComment() {
        liked = true;
        likeView.setImageResource(R.mipmap.praise_btn_after);
    }

    public void removeFavoriteComment() {
        liked = false;
        likeView.setImageResource(R.mipmap.praise_btn_before);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlDanmu:
                // Taps do nothing while a request is pending or when the comment is already liked,
                // so this view can only add a like.
                if (requesting) {
                    if (!liked) {
                        //添加喜欢操作
                        requesting = false;
                        BaseResponseHandler favorHandler = new BaseResponseHandler<Boolean>(context, Boolean.class) {
                            @Override
                            public void onSuccess(HttpResponse response) {
                                super.onSuccess(response);
                                Boolean flag = (Boolean) response.getObject();
                                if (flag) {
                                    // The request is only sent when liked is false, so this
                                    // normally takes the else branch and posts 35008. The branch
                                    // that posts 35009 runs only if liked became true while
                                    // waiting, for example through favoriteComment.
                                    if (liked) {
                                        likeView.setImageResource(R.mipmap.praise_btn_before);
                                        liked = false;
                                        RxBus.getDefault().send(new RxBusEvent(35009, comment.getPosition()));
                                    } else {
                                        likeView.setImageResource(R.mipmap.praise_btn_after);
                                        liked = true;
                                        RxBus.getDefault().send(new RxBusEvent(35008, comment.getPosition()));
                                    }
                                }
                                // Reset whether or not the flag was true, so a false result still
                                // allows another tap.
                                requesting = true;
                            }

                            @Override
                            public void onFailure(int errorCode, ResponseNode responseNode) {
                                super.onFailure(errorCode, responseNode);
                                requesting = true;
                            }
                        };

                        // Sends the comment's body id, its position and the "like" action, with
                        // the handler above receiving the result.
                        HttpClient.getInstance().enqueue(AnonymousBuild.favorComment(comment.getBodyId(), comment.getPosition(), "like"), favorHandler);

                    }
                }

                break;
        }
    }
}
