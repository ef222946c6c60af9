/*
 * Shows a short animated column of users entering the radio room, one nickname line at a time, and
 * lets each line leave after about one and a half seconds. Callers pass a user list to
 * notifyUserEnterAnimal. enterRunnable, run on the handler, either shows only the newest entry or
 * walks the list one entry per random delay of 400 to 600 ms. addUserEnter adds each line with a
 * timestamp tag. A Timer ticks every 1500 ms and posts to the same handler, which removes one
 * expired line per tick with an exit animation. Removed line views are pooled in recycledViews
 * once detached, and obtainItemView reuses them.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.moudel.UserInfo;

public class FmBottomUserEnterView extends RelativeLayout
{

    private LinearLayout container;
    /**
     * Pool of item views that were detached and have no parent; the item detach listener fills it
     * and obtainItemView drains it.
     */
    private List<View> recycledViews = new ArrayList<>();
    /**
     * One Animation instance, started on every line that is added.
     */
    private TranslateAnimation enterAnimation;
    private TranslateAnimation exitAnimation;
    private Random random;
    private Timer timer;

    /**
     * Holds the caller's list itself, not a copy, so enterRunnable removes or clears entries in
     * the caller's list.
     */
    private List<UserInfo> users;

    private boolean newestFirst = false;
    /**
     * Bound to the looper of the thread that constructs the view; all item work, including the
     * timer's ticks, runs through it.
     */
    private Handler handler = new Handler();

    private Context context;

    public FmBottomUserEnterView(Context context)
    {
        this(context, null);
    }

    public FmBottomUserEnterView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }


    public FmBottomUserEnterView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init()
    {
        initContainer();
        initAnimations();
        // The timer starts at construction, is cancelled on detach and starts again on attach.
        startTimer();
    }

    private void initContainer()
    {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.fm_bottom_user_enter_view, this);
        container = (LinearLayout)contentView.findViewById(R.id.llBottomUserEnter);
    }

    private void initAnimations()
    {
        random = new Random();

        enterAnimation = (TranslateAnimation)AnimationUtils.loadAnimation(context, R.anim.fm_radio_user_enter_in);
        exitAnimation = (TranslateAnimation)AnimationUtils.loadAnimation(context, R.anim.fm_radio_user_enter_out);
    }

    private Runnable enterRunnable = new Runnable()
    {
        @Override
        public void run()
        {

            // Newest-first mode shows only the last entry and clears the whole list, so earlier
            // entries are never shown.
            if (newestFirst)
            {
                // 先获得最新的
                if (users != null && users.size() > 0)
                {
                    UserInfo currentUser = users.get(users.size() - 1);
                    if (currentUser != null)
                    {
                        addUserEnter(currentUser.getNickname());
                    }
                    users.clear();
                }
            }
            else
            {
                // 按顺序添加
                if (users != null && users.size() > 0)
                {
                    // Each pass shows the head entry, removes it and schedules itself again after
                    // getSpeed; the chain stops once the list is empty.
                    UserInfo currentUser = users.get(0);
                    if (currentUser != null)
                    {
                        addUserEnter(currentUser.getNickname());
                    }
                    users.remove(currentUser);

                    handler.postDelayed(enterRunnable, getSpeed());
                }
            }

        }
    };

    /**
     * Each call replaces the mode and the list; with a null or empty list nothing is posted.
     */
    public void notifyUserEnterAnimal(List<UserInfo> userList, boolean newestFirst)
    {
        this.newestFirst = newestFirst;
        this.users = userList;
        if (userList == null || userList.size() == 0)
        {
            return;
        }
        handler.post(enterRunnable);
    }


    /**
     * Reuses the first pooled view when there is one. Otherwise it inflates a new line without a
     * parent, which is why the LinearLayout params, with a 10 px top margin, are set by hand.
     */
    private View obtainItemView()
    {
        if (recycledViews.size() <= 0)
        {
            View view = LayoutInflater.from(context).inflate(R.layout.fm_radio_bottom_item_enter, null);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.topMargin = 10;
            view.setLayoutParams(lp);

            // The listener is added once per inflated view and stays with it, so every later
            // removal of that view returns it to the pool.
            view.addOnAttachStateChangeListener(new OnAttachStateChangeListener()
            {
                @Override
                public void onViewAttachedToWindow(View v)
                {

                }

                @Override
                public void onViewDetachedFromWindow(final View v)
                {
                    // Pooling is posted so the check runs after the removal completes. The parent
                    // and contains checks keep out views still in a layout and views already
                    // pooled.
                    handler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if (v.getParent() == null && !recycledViews.contains(v))
                            {
                                recycledViews.add(v);
                            }
                        }
                    });
                }
            });

            return view;
        }
        else
        {
            View view = recycledViews.get(0);
            recycledViews.remove(view);
            return view;
        }
    }


    /**
     * 动画完毕后，移除子View
     */
    private void removeItemAnimated(final int index)
    {
        // The view is captured now but leaves the container only when its exit animation ends, so
        // it still counts as a child while it animates.
        final View animationView = container.getChildAt(index);
        final Animation exitItemAnimation = AnimationUtils.loadAnimation(context, R.anim.fm_radio_user_enter_out);
        exitItemAnimation.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {

            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                container.removeView(animationView);
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {

            }
        });

        // The animation start is posted to the main looper instead of being run directly.
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                animationView.startAnimation(exitItemAnimation);
            }
        });
    }


    private void addUserEnter(String userName)
    {
        if (TextUtils.isEmpty(userName))
        {
            return;
        }

        //超过两个就按时间来，移除时间最久的那个。为了防止两个同时消失
        if (container.getChildCount() > 2)
        {
            // With three or more lines shown, the older of the first two, judged by their
            // timestamp tags, starts leaving. For tags 1000 and 2000, index 0 is removed.
            TextView tvFirst = (TextView)container.getChildAt(0).findViewById(R.id.tvUserName);
            TextView tvSecond = (TextView)container.getChildAt(1).findViewById(R.id.tvUserName);
            if ((long)tvFirst.getTag() > (long)tvSecond.getTag())
            {
                removeItemAnimated(1);
            }
            else
            {
                removeItemAnimated(0);
            }
        }
        //obtain
        View userContainer = obtainItemView();
        TextView tvName = (TextView)userContainer.findViewById(R.id.tvUserName);
        tvName.setText(userName);
        // The show time is stored as a Long tag; both the trimming above and the timer unbox it to
        // find old lines.
        tvName.setTag(System.currentTimeMillis());
        container.addView(userContainer);
        container.invalidate();
        userContainer.startAnimation(enterAnimation);
    }


    /**
     * Schedules a tick at once and then every 1500 ms on the Timer's own thread. The tick only
     * posts to the handler, so the container is touched on the handler's thread.
     */
    private void startTimer()
    {
        TimerTask task = new TimerTask()
        {
            @Override
            public void run()
            {
                handler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                int count = container.getChildCount();

                for (int i = 0; i < count; i++)
                {
                    View itemView = container.getChildAt(i);
                    TextView tvName = (TextView)itemView.findViewById(R.id.tvUserName);

                    long nowTime = System.currentTimeMillis();
                    // At most one line leaves per tick: the first child shown at least 1500 ms
                    // ago. For a tag of 10000 and a current time of 11600 the age is 1600, so that
                    // line is removed.
                    if (nowTime - (long)tvName.getTag() >= 1500)
                    {
                        removeItemAnimated(i);
                        break;
                    }
                }
                    }
                });
            }
        };

        timer = new Timer();
        timer.schedule(task, 0, 1500);
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // The constructor already started a timer, so the first attach starts nothing new; a timer
        // is recreated only after a detach cancelled it.
        if (timer == null)
        {
            startTimer();
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        if (timer != null)
        {
            timer.cancel();
            // Cleared so the next attach creates a fresh Timer, since a cancelled Timer cannot
            // schedule again.
            timer = null;
        }
    }

    private int getSpeed()
    {
        // nextInt(3) yields 0, 1 or 2, giving delays of 400, 500 or 600 ms.
        return (4 + random.nextInt(3)) * 100;
    }
}
