/*
 * Shows a quick-import bar made of a text field with photo and add icons, plus a panel that slides
 * in from the right edge. While the field has focus, the add and photo icons are swapped for a
 * more icon, and tapping that icon clears focus to swap them back. Tapping add runs
 * toggleMorePanel, which fades the bar and slides the panel in or out over 400 ms, and ignores new
 * taps until the slide finishes.
 */
package calnofen.xiaoxiaotu.com.advance.view.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomClearEditText;

public class QuickImportView extends LinearLayout implements View.OnClickListener {
	/**
	 * Duration in ms shared by every animator in toggleMorePanel.
	 */
	private static final int ANIMATION_DURATION = 400;
	private ImageView photoIv;
	private LinearLayout moreLay;
	private CustomClearEditText importEdit;
	private RelativeLayout importLay;
	/**
	 * True from the start of a panel toggle until its slide animation ends; any toggle requested
	 * in that time is dropped.
	 */
	private boolean animating;
	private Context context;
	private ImageView moreIv;
	private ImageView addIv;

	public QuickImportView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public QuickImportView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public QuickImportView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		init();
	}

	private void init() {
		initViews();
	}

	private void initViews() {
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.home_quick_import_view, this);
		importLay = (RelativeLayout) findViewById(R.id.rlImport);
		photoIv = (ImageView) findViewById(R.id.ivPhoto);
		photoIv.setOnClickListener(this);
		moreLay = (LinearLayout) findViewById(R.id.rlMore);
		moreLay.setOnClickListener(this);
		importEdit = (CustomClearEditText) findViewById(R.id.etImport);
		// Focus is cleared before the listener is attached, so moreIv and addIv, which are looked
		// up further down, are assigned by the time any focus change reaches the listener.
		importEdit.clearFocus();
		importEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					importEdit.setCursorVisible(true);
					moreIv.setVisibility(View.VISIBLE);
					addIv.setVisibility(View.GONE);
					photoIv.setVisibility(View.GONE);
				} else {
					importEdit.setCursorVisible(false);
					moreIv.setVisibility(View.GONE);
					addIv.setVisibility(View.VISIBLE);
					photoIv.setVisibility(View.VISIBLE);
				}
			}
		});
		moreIv = (ImageView) findViewById(R.id.ivQuickMore);
		moreIv.setOnClickListener(this);
		addIv = (ImageView) findViewById(R.id.ivQuickAdd);
		addIv.setOnClickListener(this);
	}

	/**
	 * Only the add and more icons take any action here; photoIv and moreLay also register this
	 * listener but fall to the default branch.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ivQuickAdd:
				toggleMorePanel();
				break;
			case R.id.ivQuickMore:
				importEdit.clearFocus();
				break;
			default:
				break;
		}
	}

	/**
	 * Four animators start together, and only the panel slide carries the listener that clears
	 * animating, so the end of the slide marks the end of the toggle. Adding the listener after
	 * start still works because the end event comes later.
	 */
	private void toggleMorePanel() {
		if (animating) {
			return;
		}
		animating = true;
		ObjectAnimator animator;
		// When the panel is visible, the bar and photo fade back in, the add icon turns from -45
		// to 0 degrees, and the panel slides out by the screen width; it is set to GONE once the
		// slide ends.
		if (moreLay.getVisibility() == VISIBLE) {
			animator = ObjectAnimator.ofFloat(importLay, "alpha", 0.0f, 1.0f)
					.setDuration(ANIMATION_DURATION);
			animator.start();
			animator = ObjectAnimator.ofFloat(photoIv, "alpha", 0.0f, 1.0f)
					.setDuration(ANIMATION_DURATION);
			animator.start();
			animator = ObjectAnimator.ofFloat(addIv, "rotation", -45f, 0f)
					.setDuration(ANIMATION_DURATION);
			animator.start();
			animator = ObjectAnimator.ofFloat(moreLay, "translationX", 0.0f, ScreenUtils.getScreenWidth(context))
					.setDuration(ANIMATION_DURATION);
			animator.start();
			animator.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {

				}
				@Override
				public void onAnimationEnd(Animator animation) {
					animating = false;
					moreLay.setVisibility(GONE);
				}
				@Override
				public void onAnimationCancel(Animator animation) {

				}
				@Override
				public void onAnimationRepeat(Animator animation) {

				}
			});
		} else {
			// The panel must be VISIBLE before it slides in from the screen width to 0; meanwhile
			// the bar and photo fade out and the add icon turns to -45 degrees.
			moreLay.setVisibility(VISIBLE);

			animator = ObjectAnimator.ofFloat(importLay, "alpha", 1.0f, 0.0f)
					.setDuration(ANIMATION_DURATION);
			animator.start();
			animator = ObjectAnimator.ofFloat(addIv, "rotation", 0f, -45f)
					.setDuration(ANIMATION_DURATION);
			animator.start();
			animator = ObjectAnimator.ofFloat(photoIv, "alpha", 1.0f, 0.0f)
					.setDuration(ANIMATION_DURATION);
			animator.start();
			animator = ObjectAnimator.ofFloat(moreLay, "translationX", ScreenUtils.getScreenWidth(context), 0.0f)
					.setDuration(ANIMATION_DURATION);
			animator.start();
			animator.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {

				}
				@Override
				public void onAnimationEnd(Animator animation) {
					animating = false;
				}
				@Override
				public void onAnimationCancel(Animator animation) {

				}
				@Override
				public void onAnimationRepeat(Animator animation) {

				}
			});
		}
	}
}
