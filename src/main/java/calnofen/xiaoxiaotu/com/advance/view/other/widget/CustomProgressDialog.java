/*
 * A borderless progress dialog built in onCreate from custom_progress_dialog. It swallows the back
 * and search keys, ignores outside touches, tints a ProgressWheel, and can add a rounded white
 * panel behind it. The text setters show a percentage or free text in progressText. They need
 * onCreate to have run first, because the views are looked up there. startDown drives a timed
 * count through downloadTask on the caller's Handler, and dismiss stops that count and resets it.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.view.other.view.ProgressWheel;

public class CustomProgressDialog extends Dialog {

	/**
	 * This flag is read only in onCreate, so showWindow must be called before the dialog is first
	 * created.
	 */
	private boolean showBackground = true;
	private LinearLayout layout;
	private TextView progressText;
	private ProgressWheel progressWheel;
	private Context context;

	public CustomProgressDialog(Context context) {
		super(context);
		this.context = context;
	}

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public CustomProgressDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		// A transparent window background, so only the layout's own panel is visible.
		this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		this.setContentView(R.layout.custom_progress_dialog);
		this.setCanceledOnTouchOutside(false);
		this.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Returning true consumes the back and search keys, so they cannot close the
				// dialog.
				if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK)
					return true;
				else
					return false;
			}

		});
		this.progressWheel = (ProgressWheel) this.findViewById(R.id.progress_wheel);
		this.progressWheel.setBarColor(this.context.getResources().getColor(R.color.new_color6));
		this.progressText = (TextView) this.findViewById(R.id.progress_tv);
		this.layout = (LinearLayout) this.findViewById(R.id.window);
		// A white rounded rectangle with a 10-pixel corner radius and a white 2-pixel border is
		// drawn behind the content.
		if (this.showBackground) {
			GradientDrawable g = new GradientDrawable();
			g.setColor(0XFFFFFFFF);
			g.setCornerRadius(10);
			g.setStroke(2, 0XFFFFFFFF);
			this.layout.setBackgroundDrawable(g);
		}
	}

	public void setVisible() {
		this.progressText.setVisibility(View.VISIBLE);
		this.progressText.setText("发送中...");
		// After this call, touching outside the dialog can close it.
		this.setCanceledOnTouchOutside(true);

	}
	
	/**
	 * The counter used by downloadTask. setProgress displays its argument, not this field.
	 */
	private int progress = 0;
	public void setProgress(int progress) {
		this.progressText.setVisibility(View.VISIBLE);
		this.progressText.setText("下载中..." + progress + "%");
	}

	public void setCompressProgess(String progress) {
		this.progressText.setVisibility(View.VISIBLE);
		this.progressText.setText("视频生成中" + progress + "%");
	}
	
	public void setCompressProgessDesc(String desc) {
		this.progressText.setVisibility(View.VISIBLE);
		this.progressText.setText(desc);
	}

	private Handler handler;
	// 每50毫秒进度加一，直到100
	Runnable downloadTask = new Runnable() {
		@Override
		public void run() {
			// The counter is incremented before the check, so the text shows 1 through 99 at 50 ms
			// steps. At 100 it stops posting without displaying that value.
			CustomProgressDialog.this.progress++;
			if (CustomProgressDialog.this.progress < 100) {
				CustomProgressDialog.this.setProgress(CustomProgressDialog.this.progress);
				CustomProgressDialog.this.handler.postDelayed(this, 50);
			}
		}
	};

	/**
	 * The task runs on the given Handler, which dismiss later uses to remove it.
	 */
	public void startDown(Handler handler) {
		this.handler = handler;
		this.handler.post(this.downloadTask);
	}

	public void downloadSuccess() {
		// Forces 100 and shows it. The counter stops at 100 because it no longer passes the check
		// below 100.
		this.progress = 100;
		this.setProgress(this.progress);
	}

	private float maxProgress = 0;

	public void setMaxProgress(float maxProgress) {
		this.maxProgress = maxProgress;
	}

	public LinearLayout getLayout() {
		return this.layout;
	}

	public void showWindow(boolean show) {
		this.showBackground = show;
	}

	@Override
	public void dismiss() {
		// This runs only if startDown was called. It hides the text, resets the counter so a later
		// startDown counts from 1 again, and drops any pending step.
		if (this.handler != null) {
			this.progressText.setVisibility(View.GONE);
			this.progress = 0;
			this.handler.removeCallbacks(this.downloadTask);
		}
		super.dismiss();
	}
}
