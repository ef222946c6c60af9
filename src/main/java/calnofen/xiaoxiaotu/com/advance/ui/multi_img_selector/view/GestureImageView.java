package calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.view;

import android.content.Context;
import android.graphics.Matrix;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * Shows its drawable only through an image matrix. Move and zoom both work by editing that matrix,
 * so the scale type must stay MATRIX.
 */
public class GestureImageView extends ImageView {

	private static final float MAX_SCALE         = 3.f;
	private static final float MIN_SCALE         = 0.3f;
	private static final String LOG_TAG            = "GestureImageView";            // LOG TAG

	// These matrices will be used to scale points of the image
	private Matrix matrix;

	// Gesture Detectors
	private GestureDetectorCompat gestureDetector;
	private ScaleGestureDetector scaleDetector;

	private float currentScale = 1.f;

	/**
	 * Pivot for pinch zoom. It is set to the view centre in onSizeChanged, so it stays 0,0 until
	 * the first size change.
	 */
	private int focusX;
	private int focusY;

	// 上次手指的X坐标
	private float lastX;

	// 上次手指的Y坐标
	private float lastY;

	// X坐标的总偏移量
	private float posX;

	// Y坐标的总偏移量
	private float posY;

	private int touchSlop;

	// Can be called directly or inflated from layout
	public GestureImageView(Context context) {
		super(context);
		initGestureDetectors(context);
	}

	// Called when inflated via layout
	public GestureImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initGestureDetectors(context);
	}

	public GestureImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initGestureDetectors(context);
	}

	// Initialize the detectors and set scale type (MATRIX)
	private void initGestureDetectors(Context context) {
		// scaled touch slop
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();

		// 必须设置图片展示类型为Matrix，因为我们需要通过矩阵来实现“移动”和“缩小放大”
		setScaleType(ScaleType.MATRIX);

		matrix = new Matrix();

		// Instantiate scale detector
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			/**
			 * Called when the user moves two fingers across the screen.
			 */
			public boolean onScale(ScaleGestureDetector detector) {

				// The factor is relative to the previous scale event, so repeated postScale calls
				// compound. For example, 1.1 and then 1.1 gives about 1.21 overall.
				float scale = detector.getScaleFactor();

				// Scale the matrix
				matrix.postScale(scale, scale, focusX, focusY);

				setImageMatrix(matrix);

				return true;
			}
		});

		// Instantiate gesture detector
		gestureDetector = new GestureDetectorCompat(context, new GestureDetector.SimpleOnGestureListener() {

			// Returning true here lets the detector keep receiving the rest of this gesture.
			public boolean onDown(MotionEvent event) {
				return true;
			}

			public boolean onDoubleTap(MotionEvent event) {

				matrix.postScale(1f, 1f, focusX, focusY);

				setImageMatrix(matrix);

				return true;
			}

			public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY) {
				return true;
			}
		});
	}

	// Called whenever the view's size changes, now we have width and height
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// Recentre only when the size really changes. Example: a view 1080 wide with a drawable
		// 600 wide gives x = (1080 - 600) / 2 = 240.
		if (w != oldw || h != oldh) {
			// Calculate the initial offset required to center the image
			// drawable 图片的资源信息
			if (getDrawable() != null) {
				int x = (w - getDrawable().getIntrinsicWidth()) / 2;
				int y = (h - getDrawable().getIntrinsicHeight()) / 2;

				// Translate it to the center
				matrix.setTranslate(x, y);

				setImageMatrix(matrix);
			}

			// Set the pivot point for zooming
			focusX = w / 2;
			focusY = h / 2;
		}
	}

	/**
	 * Both detectors must see every event. The scale result is taken first so the || short-circuit
	 * below can never skip feeding the scale detector.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 先给scaleDetector
		boolean retVal = scaleDetector.onTouchEvent(event);
		retVal = gestureDetector.onTouchEvent(event) || retVal;

		return retVal || super.onTouchEvent(event);
	}
}
