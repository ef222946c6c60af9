/*
 * Shows a list of answers handed over by the caller, an optional promotional image, and a like
 * toggle on each answer that is sent to the server. onCreate sizes the window, then runs
 * initIntent, initView and initData in that order: initView needs spreadInfo from initIntent, and
 * initData needs the views from initView. Each answer row is bound through data binding. A like
 * tap goes to toggleLike, whose callbacks change the row's icon and the shared answerNodes list.
 * Closing returns that list as the result, so the caller receives any like changes.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import net.calvovel.userbehaviorsdk.bean.AttributeKeyValue;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.BaseViewHolder;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.CommonAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.moudel.FMAnswerNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.moudel.FMSpreadInfo;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.view.PinkEmptyView;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.LikeBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.math.MathUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.databinding.ItemQuestionAndAnswerBinding;

/**
 * 问答页面
 */

public class QuestionAndAnswerActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read from the "object" extra. The adapter displays this same list, like callbacks change its
     * entries in place, and it is returned under "object" when the page closes.
     */
    private ArrayList<FMAnswerNode> answerNodes;
    private RecyclerView recyclerView;
    private CommonAdapter<FMAnswerNode> adapter;
    private PinkEmptyView<FMAnswerNode> emptyView;
    /**
     * Comes from the "object3" extra. Its image decides whether the ad row shows, and its action
     * decides where a tap on the ad leads.
     */
    private FMSpreadInfo spreadInfo;//广告
    private LinearLayout adLayout;
    private ImageView adImage;
    /**
     * Comes from the "object4" extra and is -1 when that extra is missing. It is only sent as an
     * attribute on click events.
     */
    private int bodyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_and_answer);
        // Makes the window span the screen width but only as tall as its content.
        WindowManager.LayoutParams layoutParams = getWindow()
                .getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);
        // The bottom slide animation plays only when the "object2" extra is present and true.
        if (getIntent().hasExtra("object2") && getIntent().getBooleanExtra("object2", false)) {
            overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_out);
        }
        initIntent();
        initView();
        initData();
    }


    @Override
    public void initData() {
        // A null or empty list shows the empty view and hides the list. Otherwise the list is
        // shown and the empty view is hidden.
        if (answerNodes == null || answerNodes.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setEmptyView(answerNodes, true);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        // The adapter wraps the same list instance, so changes made in the like callbacks show up
        // in the rows and in the returned result.
        adapter = new CommonAdapter<FMAnswerNode>(this, R.layout.item_question_and_answer, answerNodes) {

            @Override
            protected void convert(BaseViewHolder holder, FMAnswerNode fmAnswerNode, int position) {
                bindItem(holder, fmAnswerNode, position);
            }

            protected void bindItem(BaseViewHolder holder, final FMAnswerNode node, final int position) {
                if (node != null) {
                    // Binds to the row's own view, so later changes made through this binding only
                    // affect this row.
                    final ItemQuestionAndAnswerBinding binding = DataBindingUtil.bind(holder.getConvertView());
                    binding.setAnswerNode(node);
                    // An is_favor of 1 shows the liked icon. Any other value shows the unliked
                    // icon.
                    if (node.getIs_favor() == 1) {
                        binding.ivLike.setImageResource(R.mipmap.fm_guest_follow);
                    } else {
                        binding.ivLike.setImageResource(R.mipmap.fm_guest_unfollow);
                    }
                    binding.ivLike.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PinkClickEvent.onEvent(QuestionAndAnswerActivity.this, QuestionAndAnswerActivity.this.getResources().getString(R.string.fm_click_guest_question_like),
                                    new AttributeKeyValue("body_id", "" + bodyId),
                                    new AttributeKeyValue("body_id", "" + node.getBodyId()));
                            // Hands over the row's binding and position, so the network callback
                            // can update this row and the matching list entry.
                            toggleLike(node, binding, position);
                        }
                    });
                }
            }
        };
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initIntent() {
        // Unchecked cast; answerNodes is null when the extra is absent, which initData treats as
        // empty.
        answerNodes = (ArrayList<FMAnswerNode>) getIntent().getSerializableExtra("object");
        spreadInfo = (FMSpreadInfo) getIntent().getSerializableExtra("object3");
        bodyId = getIntent().getIntExtra("object4", -1);
    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        BaseViewHolder.setRecycleManager(this, recyclerView);
        findViewById(R.id.ivFinish).setOnClickListener(this);
        emptyView = (PinkEmptyView<FMAnswerNode>) findViewById(R.id.pinkEmptyView);
        findViewById(R.id.llStationPlace).setOnClickListener(this);
        adLayout = (LinearLayout) findViewById(R.id.llAd);
        adImage = (ImageView) findViewById(R.id.ivAd);
        adImage.setOnClickListener(this);
        //设置广告
        if (spreadInfo == null || TextUtils.isEmpty(spreadInfo.getImage())) {
            adLayout.setVisibility(View.GONE);
        } else {
            adLayout.setVisibility(View.VISIBLE);
            GlideImageLoader.create(adImage).loadImage(spreadInfo.getImage());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both close views hand the current list back with RESULT_OK, so the caller can pick
            // up like changes.
            case R.id.llStationPlace:
            case R.id.ivFinish:
                Intent intent = new Intent();
                intent.putExtra("object", answerNodes);
                setResult(RESULT_OK, intent);
                finish();

                break;
            case R.id.ivAd:
                //点击广告
                if (spreadInfo != null && !TextUtils.isEmpty(spreadInfo.getAction())) {
                    PinkClickEvent.onEvent(QuestionAndAnswerActivity.this, getResources().getString(R.string.fm_click_relevant_curriculum),
                            new AttributeKeyValue("body_id", "" + bodyId),
                            new AttributeKeyValue("action", spreadInfo.getAction()));
                    ActionUtil.stepToWeather(QuestionAndAnswerActivity.this, spreadInfo.getAction());
                }

                break;
            default:
                break;
        }
    }

    /**
     * 点赞功能
     */

    private void toggleLike(final FMAnswerNode answerNode, final ItemQuestionAndAnswerBinding binding, final int position) {
        // A user is required because the like request uses the answer author's uid.
        if (answerNode == null || answerNode.getUser() == null) {
            return;
        }
        // Only an is_favor of 0 sends a like. Every other value sends a remove-like request.
        if (answerNode.getIs_favor() == 0) {
            //点赞
            HttpClient.getInstance().enqueue(
                    LikeBuild.doLike(
                            MyPeopleNode.getPeopleNode().uid,
                            MathUtil.parseInt(answerNode.getUser()
                                    .getUid()), 1, answerNode.getBodyId() + "", answerNode.getTitle(), MathUtil.parseInt(answerNode.getId()), "fm"),
                    new BaseResponseHandler(this, Boolean.class) {
                        @Override
                        public void onSuccess(HttpResponse response) {
                            super.onSuccess(response);
                            // The row changes only when the server answers true. A false answer
                            // leaves the row and the node as they were.
                            if (response != null && (Boolean) response.getObject()) {
                                binding.ivLike.setImageResource(R.mipmap.fm_guest_follow);
                                answerNode.setIs_favor(1);
                                // Example: likeTimes "5" becomes 5 + 1 = 6 and is stored back as
                                // "6".
                                int count = MathUtil.parseInt(answerNode.getLikeTimes()) + 1;
                                answerNode.setLikeTimes(count + "");
                                binding.setAnswerNode(answerNode);
                                if (answerNodes != null) {
                                    // Writes the updated node back at the row's position so the
                                    // returned list reflects it.
                                    answerNodes.set(position, answerNode);
                                }
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, ResponseNode responseNode) {
                            super.onFailure(statusCode, responseNode);
                            // On failure the row is reset to the unliked state it had before the
                            // request.
                            binding.ivLike.setImageResource(R.mipmap.fm_guest_unfollow);
                            answerNode.setIs_favor(0);
                        }
                    });
        } else {
            //取消点赞
            HttpClient.getInstance().enqueue(
                    LikeBuild.removeLike(
                            MathUtil.parseInt(answerNode.getId()),
                            MyPeopleNode.getPeopleNode().uid,
                            MathUtil.parseInt(answerNode.getBodyId())),
                    new BaseResponseHandler(this, Boolean.class) {
                        @Override
                        public void onSuccess(HttpResponse response) {
                            super.onSuccess(response);
                            if (response != null && (Boolean) response.getObject()) {
                                binding.ivLike.setImageResource(R.mipmap.fm_guest_unfollow);
                                answerNode.setIs_favor(0);
                                // Example: likeTimes "5" becomes 5 - 1 = 4 and is stored back as
                                // "4".
                                int count = MathUtil.parseInt(answerNode.getLikeTimes()) - 1;
                                answerNode.setLikeTimes(count + "");
                                binding.setAnswerNode(answerNode);
                                if (answerNodes != null) {
                                    answerNodes.set(position, answerNode);
                                }
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, ResponseNode responseNode) {
                            super.onFailure(statusCode, responseNode);
                            // On failure the row is restored to the liked state it had before the
                            // request.
                            binding.ivLike.setImageResource(R.mipmap.fm_guest_follow);
                            answerNode.setIs_favor(1);
                        }
                    });
        }

    }

    @Override
    public void finish() {
        // The transition is set after finish so it applies to the closing of this page.
        super.finish();
        overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_out);
    }
}
