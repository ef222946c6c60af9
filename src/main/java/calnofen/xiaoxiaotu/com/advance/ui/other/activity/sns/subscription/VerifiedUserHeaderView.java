/*
 * Builds a user-page header with a portrait, signature, follower count, subscribe button,
 * background image and up to five coloured tag views. updateHeader takes either another user's
 * HerPeopleNode, which gives a live subscribe toggle, or the viewer's MyPeopleNode, which disables
 * the button. Both overloads load the images, fill the tags and then size the background area to
 * the measured info block. The height and background URL are reported through
 * VerifiedUserCallback, and subscribe taps call SubscriptionPresenter. So setCallback must come
 * before any updateHeader call, and setPresenter before a subscribe tap.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.subscription;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsInterestedUserActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.HerPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsTagNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.VerifiedUserCallback;
import calnofen.xiaoxiaotu.com.advance.ui.other.presenterImpl.SubscriptionPresenter;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.JCropImageView;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomTagTextView;

public class VerifiedUserHeaderView extends RelativeLayout implements View.OnClickListener {

    /**
     * Which of myNode and herNode is set decides where a portrait tap goes. herNode is checked
     * first.
     */
    private MyPeopleNode myNode;
    private HerPeopleNode herNode;
    private SubscriptionPresenter presenter;

    private ImageView portraitIv;
    private TextView infoTv;
    private TextView followNumberTv;
    private TextView followTv;
    private RelativeLayout vRl;
    private JCropImageView headIv;
    private ImageView headMask;
    private RelativeLayout headerRl;
    /**
     * Background height in pixels, computed by setTopHeight. It is 0 until the first measure.
     */
    private int headerHeight;
    /**
     * Holds the five tag views in order, sns_tag_tv_1 to sns_tag_tv_5. onClick and setTagTexts
     * index into it by position.
     */
    private List<CustomTagTextView> tagViews = new ArrayList<>();
    private VerifiedUserCallback callback;
    private Activity activity;

    public VerifiedUserHeaderView(Activity activity) {
        this(activity, null);
    }

    public VerifiedUserHeaderView(Activity activity, AttributeSet attrs) {
        this(activity, attrs, 0);
    }

    /**
     * The Activity is kept because startActivity and the result-based navigation in onClick both
     * need it.
     */
    public VerifiedUserHeaderView(Activity context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.activity = context;
        initViews();
    }

    public void setPresenter(SubscriptionPresenter presenter) {
        this.presenter = presenter;
    }

    public void setCallback(VerifiedUserCallback callback) {
        this.callback = callback;
    }

    private void initViews() {
        LayoutInflater inflater =
                (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates directly into this RelativeLayout, so each findViewById below searches the
        // header's own tree.
        inflater.inflate(R.layout.verified_user_header_view, this);
        headerRl = (RelativeLayout) findViewById(R.id.rlUserHeader);
        headIv = (JCropImageView) findViewById(R.id.head_iv);
        headIv.setOnClickListener(this);
        portraitIv = (ImageView) findViewById(R.id.portrait_iv);
        portraitIv.setOnClickListener(this);
        infoTv = (TextView) findViewById(R.id.info_tv);
        followNumberTv = (TextView) findViewById(R.id.follow_number_tv);
        followTv = (TextView) findViewById(R.id.follow_tv);
        vRl = (RelativeLayout) findViewById(R.id.v_rl);
        vRl.setOnClickListener(this);
        headMask = (ImageView) findViewById(R.id.head_mask);

        CustomTagTextView tagTv1 = (CustomTagTextView) findViewById(R.id.sns_tag_tv_1);
        tagTv1.setBackgroundColor(ContextCompat.getColor(activity, R.color.user_tag_color1));
        tagTv1.setOnClickListener(this);
        tagViews.add(tagTv1);

        CustomTagTextView tagTv2 = (CustomTagTextView) findViewById(R.id.sns_tag_tv_2);
        tagTv2.setBackgroundColor(ContextCompat.getColor(activity, R.color.user_tag_color2));
        tagTv2.setOnClickListener(this);
        tagViews.add(tagTv2);

        CustomTagTextView tagTv3 = (CustomTagTextView) findViewById(R.id.sns_tag_tv_3);
        tagTv3.setBackgroundColor(ContextCompat.getColor(activity, R.color.user_tag_color3));
        tagTv3.setOnClickListener(this);
        tagViews.add(tagTv3);

        CustomTagTextView tagTv4 = (CustomTagTextView) findViewById(R.id.sns_tag_tv_4);
        tagTv4.setBackgroundColor(ContextCompat.getColor(activity, R.color.user_tag_color4));
        tagTv4.setOnClickListener(this);
        tagViews.add(tagTv4);

        CustomTagTextView tagTv5 = (CustomTagTextView) findViewById(R.id.sns_tag_tv_5);
        tagTv5.setBackgroundColor(ContextCompat.getColor(activity, R.color.user_tag_color5));
        tagTv5.setOnClickListener(this);
        tagViews.add(tagTv5);
    }

    public void updateHeader(HerPeopleNode node) {
        this.herNode = node;

        GlideImageLoader.create(portraitIv).loadCirclePortrait(node.getAvatar());

        UserUtil.showSign(activity, infoTv, node.getSignature());

        // updateFollow stores the node too, so the follower count and subscribe state come from
        // the same node as the rest of the header.
        updateFollow(node);

        String headUrl = node.getBackground();
        GlideImageLoader.create(headIv).loadImage(headUrl, R.drawable.verified_header_bg);
        // A missing tag list leaves the tag views as they were.
        if (node.getSnsTagListNode() == null || node.getSnsTagListNode().getSnsTagNodes() == null) {
        } else {
            ArrayList<SnsTagNode> list = node.getSnsTagListNode().getSnsTagNodes();
            setUserTags(list);
        }
        // Runs after the signature and tags are filled, so the measured info block includes them.
        setTopHeight(headUrl);
    }

    private void setTopHeight(String headUrl) {
        // UNSPECIFIED specs let user_info_rl report its natural height without any limit from its
        // parent.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        RelativeLayout lay = (RelativeLayout) findViewById(R.id.user_info_rl);
        lay.measure(w, h);

        // The header is the info block plus 60dp. For example, a 200px block on a density where
        // 60dp is 180px makes all three views 380px tall.
        headerHeight = lay.getMeasuredHeight() + DensityUtils.dp2px(activity, 60.0f);
        XxtBitmapUtil.setViewHeight(headIv, headerHeight);
        XxtBitmapUtil.setViewHeight(headMask, headerHeight);
        XxtBitmapUtil.setViewHeight(headerRl, headerHeight);
        // Reports the final height and the background URL to the host.
        callback.setBackGroundCallback(headerHeight, headUrl);
    }

    public void updateHeader(MyPeopleNode node) {

        this.myNode = node;

        GlideImageLoader.create(portraitIv).loadCirclePortrait(node.getAvatar());

        UserUtil.showSign(activity, infoTv, node.getSignature());

        followNumberTv.setText(activity.getString(R.string.subscription_follow, node.getFollowMeTimes()));
        vRl.setBackgroundResource(R.drawable.subscription_follow_bg);
        followTv.setText(activity.getString(R.string.subscription));
        // Disabled so the viewer cannot tap subscribe on their own header. onClick also ignores
        // v_rl while herNode is null.
        vRl.setEnabled(false);

        String headUrl = node.getBackground();
        GlideImageLoader.create(headIv).loadImage(headUrl, R.drawable.verified_header_bg);
        // This report uses headerHeight from any earlier measure, which is 0 on the first call.
        // setTopHeight below reports again with the new height.
        callback.setBackGroundCallback(headerHeight, headUrl);

        if (node.getSnsTagListNode() == null || node.getSnsTagListNode().getSnsTagNodes() == null) {
        } else {
            ArrayList<SnsTagNode> list = node.getSnsTagListNode().getSnsTagNodes();
            setUserTags(list);
        }

        setTopHeight(headUrl);
    }

    public void updateHeaderBg(String url) {
        GlideImageLoader.create(headIv).loadImage(url, R.drawable.verified_header_bg);
        // Reuses the last measured height, since only the image changes.
        callback.setBackGroundCallback(headerHeight, url);
    }

    public void updateFollow(HerPeopleNode node) {
        this.herNode = node;

        followNumberTv.setText(activity.getString(R.string.subscription_follow, node.getFollowMeTimes()));
        // isBeenFollow picks the followed or not-followed background and label. A later tap on
        // v_rl branches on the same flag.
        if (node.isBeenFollow()) {
            vRl.setBackgroundResource(R.drawable.subscription_is_follow_bg);
            followTv.setText(activity.getString(R.string.is_subscribe));
        } else {
            vRl.setBackgroundResource(R.drawable.subscription_follow_bg);
            followTv.setText(activity.getString(R.string.un_subscription));
        }
    }

    private void setUserTags(ArrayList<SnsTagNode> list) {
        if (list != null) {
            String[] texts = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                String text = list.get(i).getTagName();
                // matches() must cover the whole string, so only tags made entirely of ASCII
                // letters, or empty tags, stay on one line.
                if (text.matches("^[a-zA-Z]*")) {
                    texts[i] = text;
                } else {
                    // Other tags are broken into lines of at most 2 and then 3 characters. A tag
                    // 12345ab becomes 12, 345 and ab on three lines, and 1234 becomes 12 and 34 on
                    // two lines.
                    if (text.length() <= 2) {
                        texts[i] = text;
                    } else if (text.length() >= 3 && text.length() <= 5) {
                        texts[i] = text.substring(0, 2) + "\n" + text.substring(2, text.length());
                    } else if (text.length() >= 6) {
                        texts[i] = text.substring(0, 2) + "\n" + text.substring(2, 5) + "\n" + text.substring(5, text.length());
                    }
                }
            }
            setTagTexts(texts);
        }
    }

    private void setTagTexts(String[] texts) {
        // Shows and fills one tag view per text, in order.
        for (int j = 0; j < texts.length; j++) {
            tagViews.get(j).setVisibility(View.VISIBLE);
            tagViews.get(j).setText(texts[j]);
        }
        // Walks back from the last tag view and hides each one past texts.length. With 3 texts, it
        // hides indices 4 and 3.
        for (int j = tagViews.size(); j > texts.length; j--) {
            tagViews.get(j - 1).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.portrait_iv:
                // herNode wins when both nodes are set, so a header that has shown another user
                // keeps opening that user's page.
                if (herNode != null) {
                    ActionUtil.goActivity("pinksns://user/user_info_edit?uid=" + herNode.getUid(), activity);
                } else if (myNode != null) {
                    ActionUtil.goActivityForResult("pinksns://user/my_info_edit", activity);
                }
                break;
            case R.id.sns_tag_tv_1:
                openTagSearch(tagViews.get(0));
                break;
            case R.id.sns_tag_tv_2:
                openTagSearch(tagViews.get(1));
                break;
            case R.id.sns_tag_tv_3:
                openTagSearch(tagViews.get(2));
                break;
            case R.id.sns_tag_tv_4:
                openTagSearch(tagViews.get(3));
                break;
            case R.id.sns_tag_tv_5:
                openTagSearch(tagViews.get(4));
                break;
            case R.id.head_iv:
                // Background taps are passed to the host through the callback.
                callback.headerBackGround();
                break;
            case R.id.v_rl:
                // Only another user's header toggles the subscription. The presenter calls take no
                // user id.
                if (herNode != null) {
                    if (herNode.isBeenFollow()) {
                        presenter.infoRemoveFollowSubscription();
                    } else {
                        presenter.infoFollowSubscription();
                    }
                }
                break;
        }
    }

    private void openTagSearch(TextView textView) {
        Intent intent = new Intent(activity, SnsInterestedUserActivity.class);
        // Strips the newlines that setUserTags added, so the search gets the tag as one word: 12,
        // 345 and ab on three lines become 12345ab.
        intent.putExtra("tag", textView.getText().toString().replace("\n", ""));
        activity.startActivity(intent);
    }
}
