/*
 * A loading dialog with a progress wheel and an optional status line. onCreate inflates the
 * layout, swallows the back and search keys, and paints a rounded white background unless
 * showWindow(false) came first. The text setters touch views found in onCreate, so they work only
 * after the dialog has been shown once. setVisibleTime schedules an automatic dismiss through a
 * Handler. dismiss casts the stored context to Activity and closes only when it is non-null and
 * not finishing; only the one-argument constructor stores that context.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.view.other.view.ProgressWheel;

/**
 * 描述：加载JS toast
 */
public class CustomJSLoadingDialog extends Dialog
{

    private Context context;
    private boolean roundBackground = true;
    private LinearLayout layout;
    private ProgressWheel progressWheel;
    private TextView progressText;
    private int progressValue = 0;
    private float currentProgress = 0;
    private float maxProgress = 0;
    private int visibleTime = 0;
    /**
     * Message code that the dismiss handler matches; setVisibleTime sends it delayed.
     */
    private final int dismissWhat = 100001;

    public CustomJSLoadingDialog(Context context)
    {
        super(context);
        this.context = context;
    }

    public CustomJSLoadingDialog(Context context, int theme)
    {
        super(context, theme);
    }

    public CustomJSLoadingDialog(Context context, boolean cancelable,
                                 OnCancelListener cancelListener)
    {
        super(context, cancelable, cancelListener);
    }

    /**
     * Runs on the first show, so setup here, including the roundBackground check, happens once per
     * dialog instance.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, or the window feature request fails.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Clears the window background, so only the layout's own background, rounded or not, is
        // visible.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setContentView(R.layout.custom_progress_dialog);

        // setVisible later turns touch-outside cancelling back on.
        setCanceledOnTouchOutside(false);
        setOnKeyListener(new OnKeyListener()
        {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event)
            {
                // Swallows the search and back keys, so the loading dialog cannot be
                // closed from the keyboard.
                if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK)
                {
                    return true;
                }
                else
                {
                    return false;
                }
            }
        });

        progressWheel = (ProgressWheel) findViewById(R.id.progress_wheel);
        progressWheel.setBarColor(getContext().getResources().getColor(
                R.color.new_color6));
        progressText = (TextView) findViewById(R.id.progress_tv);

        layout = (LinearLayout) findViewById(R.id.window);

        // roundBackground is true unless showWindow(false) was called before the dialog was shown.
        if (roundBackground)
        {
            // White fill with 10 px corners and a 2 px white stroke, applied to the layout root
            // found above.
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(Color.WHITE);
            shape.setCornerRadius(10);
            shape.setStroke(2, Color.WHITE);
            layout.setBackgroundDrawable(shape);
        }
    }

    /**
     * 显示文字
     *
     * @param text
     */
    public void setJSTitle(String text)
    {
        progressText.setVisibility(View.VISIBLE);
        progressText.setText(text);
    }

    /**
     * 显示文字
     */
    public void setVisible()
    {
        // Also enables cancelling by a touch outside, which onCreate disabled.
        progressText.setVisibility(View.VISIBLE);
        progressText.setText("发送中...");
        setCanceledOnTouchOutside(true);

    }

    public void setProgress(int progress)
    {
        progressText.setVisibility(View.VISIBLE);
        // Example: setProgress(42) appends "42%" to the fixed download prefix.
        progressText.setText("下载中..." + progress + "%");
    }

    public void setCompressProgess(String progress)
    {
        progressText.setVisibility(View.VISIBLE);
        progressText.setText("视频生成中" + progress + "%");
    }

    /**
     * time is in seconds: 3 schedules a dismiss after 3000 ms, and 0 schedules nothing. Each
     * non-zero call queues another message, and earlier ones are not removed.
     */
    public void setVisibleTime(int time)
    {
        visibleTime = time;
        if (visibleTime != 0)
        {
            dismissHandler.sendEmptyMessageDelayed(dismissWhat, visibleTime * 1000);
        }

    }

    public void setMaxProgress(float maxProgress)
    {
        this.maxProgress = maxProgress;
    }

    public LinearLayout getLayout()
    {
        return layout;
    }

    /**
     * Sets whether onCreate applies the rounded white background.
     */
    public void showWindow(boolean isShow)
    {
        roundBackground = isShow;
    }

    @Override
    public void show()
    {
        super.show();
    }

    /**
     * Created with the default constructor, so it delivers on the looper of the thread that builds
     * the dialog.
     */
    private Handler dismissHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case dismissWhat:
                    dismiss();
                    break;
            }
        }
    };


    @Override
    public void dismiss()
    {
        // A context that is not an Activity would fail this cast. A null context, as left by the
        // two- and three-argument constructors, makes dismiss do nothing.
        Activity activity = (Activity) context;
        if (activity != null && !activity.isFinishing())
        {
            super.dismiss();
            if (null != dismissHandler)
            {
                // The status line stays hidden on the next show until a text setter is called
                // again, because onCreate does not run a second time.
                progressText.setVisibility(View.GONE);
            }
        }
    }
}
