/*
 * Drives the menses screen: it loads anonymous messages and recommended column messages through
 * HttpClient, fills a two-tab pager, and scrolls the messages across layoutBarrage as animated
 * TextViews. Secret messages are cached in shared preferences after a successful load and read
 * back when the request fails, while column messages have no cache. updateRecColumnMessages shows
 * the progress dialog, loads columns, and then either builds the pager through setupColumnPager or
 * switches to the empty view. updateSecretMessages picks the message list for a cycle type and
 * hands each non-empty entry to addBarrage, which positions and animates it. The fragments list is
 * replaced on each pager build and read by the page-change listener.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.menses.presenter;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.calvovel.userbehaviorsdk.bean.AttributeKeyValue;

import org.jetbrains.annotations.NotNull;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.basket.menses.MensesActivity;
import calnofen.xiaoxiaotu.com.advance.ui.basket.menses.calendar.CalendarPicker;
import calnofen.xiaoxiaotu.com.advance.ui.basket.menses.fragment.MensesArticleFragment;
import calnofen.xiaoxiaotu.com.advance.ui.basket.menses.model.MenseRecColumnArticles;
import calnofen.xiaoxiaotu.com.advance.ui.basket.menses.model.MensesRecColumnMessages;
import calnofen.xiaoxiaotu.com.advance.ui.basket.menses.model.MensesSecretMessages;
import calnofen.xiaoxiaotu.com.advance.ui.basket.menses.model.MensesSecretMessagesInfo;
import calnofen.xiaoxiaotu.com.advance.ui.basket.menses.net.MensesBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.fragment.scrollable.ScrollAbleFragment;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.snsadapter.MyFragmentPagerAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpRequest;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.toutiao.fragment.ToutiaoChildFragment;
import calnofen.xiaoxiaotu.com.advance.util.common.Util;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.sp.SpUtils;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;
import calnofen.xiaoxiaotu.com.advance.view.common.PinkProgressDialog;
import calnofen.xiaoxiaotu.com.databinding.ActivityMensesBinding;

public class MensesPresenter {


    private ActivityMensesBinding binding;
    private MensesActivity activity;
    private PinkProgressDialog progressDialog;
    /**
     * Store name "menses_barrage_form" plus this key locate the cached secret messages; the write
     * in onSuccess and the read in onFailure must use the same pair or the fallback finds nothing.
     */
    private String barrageCacheKey = "barrages";
    /**
     * 两个不同的tab容器
     */
    private ArrayList<ScrollAbleFragment> fragments = new ArrayList<>();
    /**
     * Makes the tab-two click event fire only the first time page 1 is selected; it is never
     * reset, so rebuilding the pager does not report again.
     */
    protected boolean isFirst = true;

    public MensesPresenter(@NotNull MensesActivity activity, @NotNull ActivityMensesBinding binding) {
        this.binding = binding;
        this.activity = activity;
        // One dialog per presenter, shown when a column load starts and dismissed in its callback.
        progressDialog = new PinkProgressDialog(activity);
    }


    /**
     * On success with a non-null object the response is cached and then reported as true; a null
     * response or object reports false and leaves the cache untouched.
     */
    public void loadSecretMessages(@NotNull final NetCallbacks.LoadResultCallback<MensesSecretMessages> callback) {
        HttpRequest httpRequest = MensesBuild.getSecretMessage();
        HttpClient.getInstance().enqueue(httpRequest, new BaseResponseHandler<MensesSecretMessages>(activity, MensesSecretMessages.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                if (null == response || null == response.getObject()) {
                    //请求失败
                    callback.report(false, null);
                    return;
                }

                MensesSecretMessages object = (MensesSecretMessages) response.getObject();
                // Cached before reporting so that a later failed request can still show this last
                // good response.
                SpUtils.setObjectSP("menses_barrage_form", barrageCacheKey, object);
                //请求成功
                callback.report(true, object);

            }


            @Override
            public void onFailure(int code, ResponseNode node) {
                super.onFailure(code, node);
                // A failed request still reports true when the cached copy has a non-null list, so
                // callers cannot tell stale data from fresh; a missing cache, a null list or an
                // exception while reading all report false.
                try {
                    //读取缓存的形式吧
                    Object object = SpUtils.getObjectSP("menses_barrage_form", barrageCacheKey, MensesSecretMessages.class);
                    if (null != object && null != ((MensesSecretMessages) object).getList()) {
                        //请求成功
                        callback.report(true, (MensesSecretMessages) object);
                        return;
                    }
                    //请求失败
                    callback.report(false, null);

                } catch (Exception e) {
                    e.printStackTrace();
                    //请求失败
                    callback.report(false, null);
                }

            }
        });
    }

    /**
     * Unlike loadSecretMessages there is no cached fallback: a null result and a network failure
     * both show the same toast and report false.
     */
    @SuppressWarnings("Convert2Lambda")
    public void loadColumnMessages(@NotNull final NetCallbacks.LoadResultCallback<MensesRecColumnMessages> callback) {
        HttpRequest httpRequest = MensesBuild.getColumnMessageList();
        HttpClient.getInstance().enqueue(httpRequest, new BaseResponseHandler<MensesRecColumnMessages>(activity, MensesRecColumnMessages.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                if (null == response || null == response.getObject()) {
                    ToastUtil.makeToast(activity, "没有获取到推荐文章哦~");
                    //请求失败
                    callback.report(false, null);
                    return;
                }

                MensesRecColumnMessages object = (MensesRecColumnMessages) response.getObject();
                //请求成功
                callback.report(true, object);

            }


            @Override
            public void onFailure(int code, ResponseNode node) {
                super.onFailure(code, node);
                ToastUtil.makeToast(activity, "没有获取到推荐文章哦~");
                //请求失败
                callback.report(false, null);

            }
        });

    }

    /**
     * 更新资源推荐(关于经期)
     */
    @SuppressWarnings("Convert2Lambda")
    public void updateRecColumnMessages() {
        binding.viewpager.setFixed(true);

        // Shown before the request is queued; handleResult dismisses it on both the success and
        // the failure path, so it cannot stay open after a reply.
        progressDialog.show();
        // The raw callback type makes report receive Object, which is cast here; on failure obj is
        // null and the cast simply yields null.
        loadColumnMessages(new NetCallbacks.LoadResultCallback() {
            @Override
            public void report(boolean success, Object obj) {
                MensesRecColumnMessages messages = (MensesRecColumnMessages) obj;
                handleResult(success, messages);
            }

            private void handleResult(boolean success, MensesRecColumnMessages messages) {


                if (success) {


                    setupColumnPager(messages);

                    showEmptyView(false);
                } else {

                    //显示空页面
                    showEmptyView(true);

                }
                if (null != progressDialog) {
                    progressDialog.dismiss();
                }


            }
        });
    }

    /**
     * Builds exactly two tabs, index 0 the article fragment and index 1 the sharing feed;
     * fragments and titles must stay in the same order because the page listener looks fragments
     * up by position.
     */
    private void setupColumnPager(MensesRecColumnMessages messages) {
        //初始化fragment
        fragments = new ArrayList<>();

        //初始化标题
        List<String> titles = new ArrayList<>();

        //初始化贴心读物的fragment
        MensesArticleFragment articleFragment = new MensesArticleFragment();

        Bundle bundle = new Bundle();

        List<MenseRecColumnArticles> shownArticls = new ArrayList<>();
        //如果获取到的数据有值那么展示第二项(不足两项时展示第一项) 不然就展示默认的
        if (null != messages && Util.listIsValid(messages.getColumns())) {
            List<MenseRecColumnArticles> articles = messages.getColumns();

            if (articles.size() >= 2) {
                shownArticls.add(articles.get(1));
            } else {
                shownArticls.add(articles.get(0));
            }

            // Falls back to the default title when the chosen column has an empty title.
            titles.add(TextUtils.isEmpty(shownArticls.get(0).getTitle()) ? "贴心读物" : shownArticls.get(0).getTitle());
            bundle.putSerializable("articles", (Serializable) shownArticls);
        } else {
            titles.add("贴心读物");
            // Both branches put a list under "articles", so the fragment always gets that key,
            // even when it is empty.
            bundle.putSerializable("articles", new ArrayList<>());
        }
        //初始化两性分享标题
        titles.add("两性分享");


        articleFragment.setArguments(bundle);

        fragments.add(articleFragment);


        //初始化两性分享的fragment
        ToutiaoChildFragment toutiaoChildFragment = new ToutiaoChildFragment();
        Bundle twoBundle = new Bundle();
        twoBundle.putBoolean("object2", false);
        twoBundle.putString("object", "3");
        twoBundle.putBoolean("object3", false);
        toutiaoChildFragment.setArguments(twoBundle);
        fragments.add(toutiaoChildFragment);

        //初始化viewpager

        binding.viewpager.setAdapter(new MyFragmentPagerAdapter(activity.getSupportFragmentManager(), fragments, titles));
        binding.viewpager.setCurrentItem(0);
        // Set by hand to match setCurrentItem(0), because the page-change listener only runs on
        // later page changes.
        binding.scrollableContent.getHelper().setCurrentScrollableContainer(fragments.get(0));
        binding.tabPager.setViewPager(binding.viewpager);

        binding.tabPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the scrollable helper pointed at the fragment that is now on screen, so
                // scrolling goes to the visible tab.
                binding.scrollableContent.getHelper().setCurrentScrollableContainer(fragments.get(position));

                // Position 1 is the sharing tab; the "tab" attribute value 2 is its one-based
                // number.
                if (position == 1 && isFirst) {
                    isFirst = false;
                    PinkClickEvent.onEvent(activity, activity.getResources().getString(R.string.secret_feed),
                            new AttributeKeyValue("uid",
                                    String.valueOf(MyPeopleNode.getPeopleNode().getUid())),
                            new AttributeKeyValue("tab", String.valueOf(2)));

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    /**
     * Shows either the empty view or the pager together with its tab row, never both.
     */
    private void showEmptyView(boolean isShow) {

        if (isShow) {
            binding.emptyView.setVisibility(View.VISIBLE);
            binding.emptyView.setNoDataEmptyView(true, new ArrayList<>());

            binding.viewpager.setVisibility(View.GONE);
            binding.rlTable.setVisibility(View.GONE);
        } else {
            binding.emptyView.setVisibility(View.GONE);
            binding.viewpager.setVisibility(View.VISIBLE);
            binding.rlTable.setVisibility(View.VISIBLE);
        }

    }


    /**
     * 弹幕的适配器
     */
    public void updateSecretMessages(CalendarPicker.SimpleMensesType simpleMensesType, MensesSecretMessages secretMessages) {
        // Cleared before any early return, so a null or unmatched input leaves no messages; views
        // removed while attached to a window cancel their endless animators through the detach
        // listener set in addBarrage.
        binding.layoutBarrage.removeAllViews();

        if (null == secretMessages) return;

        MensesSecretMessagesInfo info = secretMessages.getList();
        if (null == info) return;

        // Stays null for any cycle type not handled below, and the method then returns with no
        // messages shown.
        List<String> contents = null;

        //这里去看是经期中还是安全期还是 预测中
        //默认为空
        if (simpleMensesType == CalendarPicker.SimpleMensesType.MENSES_PERIOD) {
            //经期
            contents = info.getMenses();

        } else if (simpleMensesType == CalendarPicker.SimpleMensesType.FORCAST_MENSES_PERIOD) {
            //预测中
            contents = info.getMenses_front();
        } else if (simpleMensesType == CalendarPicker.SimpleMensesType.SAFETY_PERIOD) {
            //安全期
            contents = info.getMenses_behind();
        } else if (simpleMensesType == CalendarPicker.SimpleMensesType.OVULATORY_PERIOD || simpleMensesType == CalendarPicker.SimpleMensesType.OVULATORY_DAY) {
            //排卵期
            //排卵日
            contents = info.getOvulation();
        }

        if (null == contents) {
            return;
        }

        // count includes empty strings that are skipped, so the timing uses the full list size,
        // while index only advances for shown entries and keeps row slots contiguous.
        int count = contents.size();
        //把 需要展示的内容加入layoutBarrage 中
        int index = 0;
        for (String content : contents) {
            //判断空串
            if (TextUtils.isEmpty(content)) continue;


            addBarrage(content, index, count);
            index++;
        }
    }

    /**
     * 添加弹幕并实现其动画
     */
    private void addBarrage(String content, final int index, int count) {
        final TextView textView = new TextView(activity);
        textView.setText(content);


        //弹幕大小
        textView.setTextSize(12);

        //弹幕颜色
        textView.setTextColor(activity.getResources().getColor(R.color.white_50));

        //显示起始位置从上到下
        textView.setY(DensityUtils.dp2px(activity, 35) * (index % 5));

        binding.layoutBarrage.addView(textView);

        //默认隐藏
        textView.setVisibility(View.GONE);


        // UNSPECIFIED specs give the text's natural width before layout, so the animation can end
        // at -width, fully past the left edge.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        textView.measure(w, h);
        int width = textView.getMeasuredWidth();
        //每行平均要走20秒
        //每行平均要走 1/5 的内容
        int waitTime = 20000 / (int) Math.ceil(count / 5.0);
        // Starts at the screen width plus 20px per row, so the rows are slightly staggered, and
        // moves left over 20 seconds.
        final ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(textView, "translationX", activity.screenWidthHeight[0] + 20 * (index % 5), -width).setDuration(20000L);

        // Integer.MAX_VALUE repeats with RESTART make each message loop from the right edge for as
        // long as it lives.
        objectAnimator.setRepeatCount(Integer.MAX_VALUE);
        objectAnimator.setRepeatMode(ValueAnimator.RESTART);
        // The view stays GONE until the animator reports its start, then becomes visible.
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (textView.getVisibility() == View.GONE) {
                    textView.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onAnimationEnd(Animator animator) {
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        // Integer division groups messages in batches of five: indexes 0–4 start at once, and 5–9
        // wait one waitTime (6666 ms in the count-12 example).
        objectAnimator.setStartDelay(index / 5 * waitTime);
        objectAnimator.start();
        // Cancelling on detach stops the endlessly repeating animator once removeAllViews takes
        // the view off the window.
        textView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                objectAnimator.cancel();
            }
        });
    }


}
