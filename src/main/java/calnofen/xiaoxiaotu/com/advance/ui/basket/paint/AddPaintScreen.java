/*
 * Runs a drawing screen built from a white base XxtPaintView, a transparent XxtPaintView on top
 * that takes strokes, and an ImageView behind them for a photo background, plus tool panels,
 * undo/redo and a draggable text box. Tool buttons toggle three panels kept in toolViews so that
 * at most one stays shown. colorTarget routes colour picks to either the background or the brush.
 * Text comes back from AddPaintTextScreen, floats as an EditText until confirmed, and is then
 * drawn into the stroke canvas. Saving writes a PNG on a background task and then stores a
 * PaintNode pointing at it through PaintStorage.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.paint;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.service.BackupTool;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.PaintStorage;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.bean.SelectedImages;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.FontNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.HideWeightCallback;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.PaintBrushStyleCallback;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.TextStyleCallback;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.domain.EachDaySta;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.Attachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.Attachments;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.PaintNode;
import calnofen.xiaoxiaotu.com.advance.util.common.KeyBoardUtils;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.ColorUtil;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.listener.ListenerNode;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.sync.CloudSyncControl;
import calnofen.xiaoxiaotu.com.advance.util.sync.CloudSyncUIUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.XxtPaintView;
import calnofen.xiaoxiaotu.com.advance.view.other.view.paint.PaintBrushPanel;
import calnofen.xiaoxiaotu.com.advance.view.other.view.paint.PaintColorView;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;

public class AddPaintScreen extends BaseActivity implements View.OnClickListener,
		HideWeightCallback, PaintBrushStyleCallback, TextStyleCallback {
	// 大容器 0 find
	private RelativeLayout parentLayout;

	// 画板 1 find
	private XxtPaintView paintCanvas;
	/**
	 * Opaque layer below paintCanvas that shows the solid background colour; switchBgMode hides it
	 * while a photo background is shown.
	 */
	private XxtPaintView baseCanvas;
	/**
	 * Holds the scaled photo background; when bgMode is 1, its drawing cache is the bitmap
	 * SaveTask passes to the save call.
	 */
	private ImageView bgPhotoLayer;

	/** 位移后的文本编辑框 */
	private EditText textInput;

	/** 界面控件 2 find */
	private ImageView undoBtn;
	private ImageView redoBtn;
	private ImageView bgBtn;
	private ImageView brushSettingImg;// 画笔设置
	private ImageView colorPressedImg;// 画笔颜色
	private ImageView brushRubberBtn;// 画笔橡皮
	private ImageView addTextBtn;// 文本
	private ImageView backBtn;

	/** 画笔、笔刷、背景色调色板颜色选择器数据 */
	private HashMap<Integer, View> toolViews = new HashMap<Integer, View>();

	private RelativeLayout colorLay;
	private ImageView colorBtn;
	private PaintBrushPanel brushPanel;// 画笔

	// 背景色调色板控件
	private PaintColorView bgColorView;

	// 画笔调色板控件
	private PaintColorView brushColorView;

	/** 0:背景。1:画笔 */
	private int colorTarget;

	/** 加文本 */
	private boolean isTextDragging, fromTimeLine;

	// 界面 3
	private int bgMode;// 0:纯色背景，1：图片背景
	private String bgImagePath;

	/**
	 * isErasing mirrors the brush/rubber toggle so the brush panel can show the matching view;
	 * isSaving blocks a second save while one is running and is cleared again on each failure
	 * path.
	 */
	private boolean isErasing, isSaving;

	/** 背景颜色 */
	private int bgColor;

	/** 屏幕宽 */
	private int screenWidth;

	/** 屏幕高 */
	private int screenHeight;

	/** 文本 X */
	private float textX;

	/** 文本 Y */
	private float textY;

	/** 画笔默认颜色-绿 */
	private int paintColor;

	/** 文本颜色 */
	private int textColor;

	/** 文本字号，默认16 */
	private float textSize;

	// 操作数据实体
	private PaintNode paintNode;

	/**
	 * Day passed in by the caller; when present it sets the saved entry's date, otherwise the
	 * current date is used.
	 */
	private EachDaySta dateInfo;

	/**
	 * Set once in initCanvases from the paint folder and the current time in milliseconds, so
	 * every save attempt from one screen writes to the same file name.
	 */
	private String savePath;

	private PaintStorage paintStorage;

	private String logTag = "AddPaintScreen";

	// 操作提示弹出框回调
	private DialogListener.DialogInterfaceListener dialogListener = new DialogListener.DialogInterfaceListener() {
		// Choosing to continue leaves the screen open with the drawing as it is.
		@Override
		public void onPositiveListener() {

		}

		@Override
		public void onNegativeListener() {
			// Leaving closes the screen without saving.
			finish();
		}
	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PinkClickEvent.onEvent(this, "cnt_add_paint");
		setContentView(R.layout.contview_add_paint);
		// initView builds the storage and entity, initIntent reads the caller's extras, and
		// initCanvases may call finish() if the canvases can't be built; the skin is applied last.
		initView();
		initIntent();
		initCanvases();
		initSkin();
	}

	@Override
	public void initView() {
		// Created up front because SaveTask inserts paintNode through it after the file is
		// written.
		paintStorage = new PaintStorage(this);
		paintNode = new PaintNode();
		backBtn = (ImageView) this.findViewById(R.id.add_paint_back);
		backBtn.setOnClickListener(this);
		findViewById(R.id.add_paint_post).setOnClickListener(this);
		undoBtn = (ImageView) this.findViewById(R.id.undo_img);
		redoBtn = (ImageView) this.findViewById(R.id.redo_img);
		bgBtn = (ImageView) this.findViewById(R.id.paint_bg_btn);

		bgColorView = (PaintColorView) this
				.findViewById(R.id.background_color_view);
		// toolViews maps each tool button id to its panel; toggleTool and hideOtherTools work from
		// these three keys, and the rubber button checks them to know whether any panel is open.
		toolViews.put(R.id.paint_bg_btn, bgColorView);

		addTextBtn = (ImageView) this.findViewById(R.id.paint_add_text);

		colorLay = (RelativeLayout) this.findViewById(R.id.paint_color_lay);
		brushColorView = (PaintColorView) this
				.findViewById(R.id.brush_color_view);
		toolViews.put(R.id.paint_color_lay, brushColorView);

		colorBtn = (ImageView) this.findViewById(R.id.paint_color);
		colorPressedImg = (ImageView) this
				.findViewById(R.id.paint_color_pressed_img);
		brushSettingImg = (ImageView) this
				.findViewById(R.id.paint_brush_setting_img);

		brushPanel = (PaintBrushPanel) this.findViewById(R.id.paint_brush_view);
		toolViews.put(R.id.paint_brush_setting_img, brushPanel);

		brushRubberBtn = (ImageView) this
				.findViewById(R.id.paint_brush_or_rubber_btn);

		undoBtn.setOnClickListener(this);
		redoBtn.setOnClickListener(this);
		bgBtn.setOnClickListener(this);
		brushSettingImg.setOnClickListener(this);
		addTextBtn.setOnClickListener(this);

		// Both palettes report picks through textColorCallback; colorTarget, set when a palette
		// button is pressed, decides which one a pick applies to.
		bgColorView.setColorChoose(this);
		brushColorView.setColorChoose(this);

		colorLay.setOnClickListener(this);
		brushPanel.setPaintBrushCallback(this);
		brushRubberBtn.setOnClickListener(this);
	}

	@Override
	public void initIntent() {
		Intent intent = getIntent();
		if (null != intent) {
			// Both extras are optional: without a day the save uses today's date, and
			// from_time_line only decides whether ShowPaintScreen is opened after a save.
			dateInfo = (EachDaySta) intent.getSerializableExtra("date_ime");
			fromTimeLine = intent.getBooleanExtra("from_time_line", false);
		}
	}

	private void initCanvases() {
		paintColor = 0xFF00FF00;// 默认画笔颜色-绿色

		isSaving = false;// 未开始保存图片

		bgMode = 0;// 默认背景是纯色

		textSize = 16;// 默认文本字号16sp

		// 屏幕尺寸
		int[] sizeArray = SystemUtil.getScreenSize(this);

		RelativeLayout baseLayout = (RelativeLayout) this
				.findViewById(R.id.lay_paint_parent);

		// Both canvases and the background photo are sized to the full screen so the layers line
		// up when they are merged on save.
		screenWidth = sizeArray[0];// 画板的宽
		screenHeight = sizeArray[1];// 画板的高
		bgImagePath = ""; // 背景图片路径
		bgColor = 0x000c;
		textColor = 0;
		savePath = SystemUtil.getPaintPath() + "paint_"
				+ System.currentTimeMillis() + ".png";

		bgPhotoLayer = (ImageView) this.findViewById(R.id.tuyabg_photolayer);

		paintCanvas = null;
		baseCanvas = null;
		try {
			// The base layer is added to the layout first, so the stroke layer added after it sits
			// on top.
			baseCanvas = new XxtPaintView(this);
			baseCanvas.initCanvas(screenWidth, screenHeight);// 画布背景建立
			bgColor = Color.WHITE;
			baseCanvas.setBgColor(bgColor);
			baseLayout.addView(baseCanvas);

			paintCanvas = new XxtPaintView(this);
			paintCanvas.initCanvas(screenWidth, screenHeight);// 画布建立
			paintCanvas.setBgColor(Color.TRANSPARENT);// 透明色底
			paintCanvas.setPaintColor(paintColor);

			// Lets the stroke canvas ask for every open tool panel to be closed; see
			// hideWeightCallBack.
			paintCanvas.setHideWeightCallBack(this);// 设置 回调

			baseLayout.addView(paintCanvas);
		} catch (Exception e) {
			paintCanvas = null;
			baseCanvas = null;
			ToastUtil.makeToast(this, R.string.ui_error);
			e.printStackTrace();
			finish();
		} catch (OutOfMemoryError e) {
			paintCanvas = null;
			baseCanvas = null;
			ToastUtil.makeToast(this, R.string.ui_error);
			e.printStackTrace();
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored, so the background, text and colours stay as they were.
		if (resultCode == RESULT_OK) {
			Bundle tmpBund = null;
			switch (requestCode) {
			case 5148: // 自定义背景
				SelectedImages images = (SelectedImages) data.getExtras().get(
						"select_result");
				if (null != images && images.getCount() != 0) {
					// Only the first selected image is used as the background.
					bgImagePath = images.getGestureList().get(0);
					setBgImage(bgImagePath);
				}
				break;
			case 23006: // 在画板上增加文本
				tmpBund = data.getExtras();

				// These keys match the bundle built by AddPaintTextScreen.confirmText.
				String text = tmpBund.getString("TEXT_STR");
				textColor = tmpBund.getInt("TEXT_COLOR");
				textSize = tmpBund.getFloat("TEXT_SIZE");
				addTextInput(text);
				ToastUtil.makeToast(this, R.string.ui_paint_txt_dragging);
				break;
			case 36001:
				// Green is the fallback when no colour extra is present; colorTarget 0 means the
				// background palette was opened, 1 the brush palette.
				int newColor = data.getIntExtra("color", 0xFF00FF00);
				if (colorTarget == 0) {
					applyBgColor(newColor);
					bgColorView.setCustomColor(newColor);
				} else if (colorTarget == 1) {
					paintColor = newColor;
					colorBtn.setBackgroundColor(paintColor);
					paintCanvas.setPaintColor(paintColor);
					brushColorView.setCustomColor(newColor);
				}
				break;
			}
		}
	}

	/**
	 * Keeps only the three components returned by ColorUtil.RGBColor and rebuilds an opaque colour
	 * with Color.rgb, so any alpha in the picked value is dropped; picking a colour also switches
	 * from a photo back to the solid background.
	 */
	private void applyBgColor(int color) {
		int[] colorD = ColorUtil.RGBColor(color);
		bgColor = Color.rgb(colorD[0], colorD[1], colorD[2]);
		LogUtil.d(logTag, "bgColorInt==" + bgColor);
		baseCanvas.setBgColor(bgColor);
		bgMode = 0;
		switchBgMode(0);
	}

	/** 转换预览图为设置值 */
	private void setBgImage(String bmppath) {
		if (!ActivityLib.isEmpty(bmppath)) {
			// The file is scaled to the screen size before it becomes the photo layer's
			// background.
			Bitmap bmp = XxtBitmapUtil.zoomImg(bmppath, screenWidth,
					screenHeight);
			if (null != bmp)
				bgPhotoLayer.setBackgroundDrawable(new BitmapDrawable(bmp));
			bgMode = 1;
			switchBgMode(1);
		}
	}

	/**
	 * Font and size picks do nothing on this screen; only colours are acted on.
	 */
	@Override
	public void textFontCallback(FontNode fontNode) {
	}

	@Override
	public void textSizeCallback(int sizeIndex) {
	}

	@Override
	public void textColorCallback(int color) {
		// Applies a palette pick straight away; the background branch also returns the screen to
		// solid-colour mode.
		if (colorTarget == 0) {
			applyBgColor(color);
		} else if (colorTarget == 1) {
			paintColor = color;
			colorBtn.setBackgroundColor(paintColor);
			paintCanvas.setPaintColor(paintColor);
		}
	}

	private void releaseCanvases() {
		if (paintCanvas != null) {
			paintCanvas.clearMemory();
			paintCanvas = null;
		}
		if (null != baseCanvas) {
			baseCanvas.clearMemory();
			baseCanvas = null;
		}
	}

	private void addTextInput(String text) {
		// While isTextDragging is true, the back button shows a clear icon, back removes the text
		// box, and confirm draws the text into the canvas instead of saving.
		isTextDragging = true;
		// textX and textY start at the screen centre and are replaced by the box's top-left corner
		// on the first drag.
		textX = screenWidth / 2;
		textY = screenHeight / 2;
		backBtn.setImageResource(R.drawable.v2_btn_clear_efc);

		parentLayout = (RelativeLayout) this
				.findViewById(R.id.lay_paint_parent);
		textInput = new EditText(this);
		textInput.setText(text);
		textInput.setTextColor(textColor);
		textInput.setTextSize(textSize);
		textInput.setBackgroundResource(R.color.transparent);
		textInput.setOnTouchListener(new View.OnTouchListener() {
			// Last raw touch point; each move shifts the box by the distance since the previous
			// event, e.g. a finger moving from x 100 to x 130 moves both left and right by 30.
			int downX = 0;
			int downY = 0;

			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					downX = (int) event.getRawX();
					downY = (int) event.getRawY();
					break;
				case MotionEvent.ACTION_MOVE:
					int moveX = (int) event.getRawX() - downX;
					int moveY = (int) event.getRawY() - downY;
					int left = v.getLeft() + moveX;
					int bottom = v.getBottom() + moveY;
					int right = v.getRight() + moveX;
					int top = v.getTop() + moveY;
					// layout() moves the view in place, and the new top-left is kept as the
					// position used when the text is merged into the canvas.
					v.layout(left, top, right, bottom);
					downX = (int) event.getRawX();
					downY = (int) event.getRawY();

					textX = left;
					textY = top;

					v.postInvalidate();

					break;
				case MotionEvent.ACTION_UP:
					break;
				}
				// Returning true stops the EditText's own touch handling, so a touch only drags
				// the box.
				return true;
			}
		});

		RelativeLayout.LayoutParams inputLp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		inputLp.addRule(RelativeLayout.CENTER_IN_PARENT, 1);

		parentLayout.addView(textInput, inputLp);
	}

	// 切换背景
	private void switchBgMode(int mode) {
		// 纯色
		if (mode == 0) {
			// Only the lower layer toggles; paintCanvas with the strokes stays visible in both
			// modes.
			bgPhotoLayer.setVisibility(View.INVISIBLE);
			baseCanvas.setVisibility(View.VISIBLE);
		} else if (mode == 1) {
			// 图片
			bgPhotoLayer.setVisibility(View.VISIBLE);
			baseCanvas.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key and the on-screen back button both go through handleBack.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleBack();
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_paint_back:// 返回
			handleBack();
			break;
		case R.id.undo_img: // 撤销
			paintCanvas.undo();
			break;
		case R.id.redo_img: // 恢复
			paintCanvas.redo();
			break;
		case R.id.add_paint_post:// 确认
			if (isTextDragging) {// 文本框拖动...放置文本框操作
				isTextDragging = false;
				backBtn.setImageResource(R.drawable.sns_btn_back_efc);
				parentLayout.removeView(textInput);
				// The merge uses the last dragged top-left, with x shifted right by the EditText's
				// left compound padding, the gap between the view's edge and its text.
				paintCanvas.combineTextView(textInput.getText().toString(),
						textColor, (int) textSize, textX
								+ textInput.getCompoundPaddingLeft(), textY);
			} else {// 保存操作
				savePaint();
			}
			break;
		case R.id.paint_bg_btn:// 背景色选择
			colorTarget = 0;
			toggleTool(R.id.paint_bg_btn);
			break;
		case R.id.paint_brush_or_rubber_btn:// 铅笔或橡皮
			// While any panel is open, this button closes all of them (0 matches no view id)
			// instead of switching between brush and rubber.
			if (isAnyToolVisible()) {
				hideOtherTools(0);
			} else {
				if (isErasing) {
					isErasing = false;
					brushRubberBtn.setImageResource(R.drawable.paint_brush_selector);
					paintCanvas.switchEraseTool(false);
				} else {
					isErasing = true;
					brushRubberBtn.setImageResource(R.drawable.paint_rubber_selector);
					paintCanvas.switchEraseTool(true);
				}
			}
			break;
		case R.id.paint_color_lay:// 调色板
			colorTarget = 1;
			toggleTool(R.id.paint_color_lay);
			break;
		case R.id.paint_brush_setting_img:// 画笔设置
			toggleTool(R.id.paint_brush_setting_img);
			break;
		case R.id.paint_add_text: {// 插入文字
			// Only one floating text box is allowed at a time.
			if (isTextDragging) {
				ToastUtil.makeToast(this, R.string.ui_paint_txt_dragging);
				return;
			}
			Intent textIntent = new Intent();
			textIntent.setClass(this, AddPaintTextScreen.class);
			startActivityForResult(textIntent, 23006);
			break;
		}
		}
	}

	private void handleBack() {
		if (isTextDragging) {
			parentLayout.removeView(textInput);
			backBtn.setImageResource(R.drawable.sns_btn_back_efc);
			isTextDragging = false;
		} else {
			// If the stroke canvas's savePath list has entries, a dialog asks before leaving; with
			// none, the screen closes at once.
			if (paintCanvas.savePath != null && paintCanvas.savePath.size() > 0) {
				NewCustomDialog.showDialog(this, R.string.ui_save_ask,
						R.string.continue_to_write, R.string.leave_here,
						NewCustomDialog.DIALOG_TYPE.FAILIURE, dialogListener);

			} else {
				finish();
			}
		}
	}

	/** 显示或隐藏工具面板 */
	private void toggleTool(int result) {
		// Each press toggles the matching panel: a shown panel is hidden and its icon reset, while
		// a hidden one is shown and every other panel is closed, so at most one is open.
		if (null != toolViews && toolViews.size() != 0) {
			// 选中当前工具
			View view = toolViews.get(result);
			if (view.getVisibility() == View.VISIBLE) {
				view.setVisibility(View.GONE);
				resetToolIcon(result);
			} else {
				// 刚显示的时候,刷新画笔颜色,用户可能已经调过颜色
				if (R.id.paint_brush_setting_img == result) {
					// The brush panel's preview also follows the current rubber state.
					brushPanel.setColor(paintColor);
					if (isErasing) {
						brushPanel.setRubberView(true);
					} else {
						brushPanel.setRubberView(false);
					}
				}
				pressToolIcon(result);
				view.setVisibility(View.VISIBLE);
				hideOtherTools(result);
			}
		}
	}

	/** 判断是否有工具面板正在显示 */
	private boolean isAnyToolVisible() {
		boolean isVisible = false;
		Iterator<Map.Entry<Integer, View>> iter = toolViews.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<Integer, View> entry = iter
					.next();
			if (entry.getValue().getVisibility() == View.VISIBLE) {
				isVisible = true;
				break;
			}
		}
		return isVisible;
	}

	/** 隐藏其他工具面板 */
	private void hideOtherTools(int except) {
		Iterator<Map.Entry<Integer, View>> iterator = toolViews.entrySet()
				.iterator();
		/* 遍历 */
		while (iterator.hasNext()) {
			Map.Entry<Integer, View> entry = iterator
					.next();
			// The key is already an Integer; the parse turns it into an int to compare with
			// except.
			int code = Integer.parseInt(entry.getKey().toString());
			if (code != except) {
				entry.getValue().setVisibility(View.GONE);
				resetToolIcon(code);
			}
		}
	}

	/**
	 * Undoes pressToolIcon for the same ids; ids with no case are left alone.
	 */
	private void resetToolIcon(int code) {
		switch (code) {
		case R.id.paint_bg_btn:
			bgBtn.setImageResource(R.drawable.paint_bg_normal);
			break;
		case R.id.paint_color_lay:
			colorPressedImg.setVisibility(View.GONE);
			break;
		case R.id.paint_brush_setting_img:
			brushSettingImg.setImageResource(R.drawable.brush_setting_normal);
			break;
		}
	}

	private void pressToolIcon(int result) {
		switch (result) {
		case R.id.paint_bg_btn:
			bgBtn.setImageResource(R.drawable.paint_bg_pressed);
			break;
		case R.id.paint_color_lay:
			colorPressedImg.setVisibility(View.VISIBLE);
			break;
		case R.id.paint_brush_setting_img:
			brushSettingImg.setImageResource(R.drawable.brush_setting_pressed);
			break;
		}
	}

	@Override
	public void brushThicknessCallback(int width) {
		paintCanvas.setBrushWidth(width);
	}

	@Override
	public void brushAlphaCallback(int alpha) {
		paintCanvas.setAlpha(alpha);
	}

	@Override
	public void brushBlurCallback(boolean isSmooth) {
		paintCanvas.switchBlur(isSmooth);
	}

	@Override
	public void brushEmbossCallback(boolean isEnboss) {
		paintCanvas.switchEmboss(isEnboss);
	}

	@Override
	public void hideWeightCallBack(int result) {
		// The result value is ignored; every open panel is closed.
		hideOtherTools(0);
	}

	@Override
	public void operateDBSuccess() {
		super.operateDBSuccess();
		CloudSyncUIUtil.INSTANCE.showNotSyncMessage(this); // 提示保存成功并等待同步
		// After a successful insert, this shows the not-yet-synced message, starts a cloud sync,
		// closes the keyboard, and fires listener 36004 and RxBus event 20044 before the screen
		// closes.
		new CloudSyncControl(this).autoSync();

		KeyBoardUtils.closeKeyboard(this, this.getCurrentFocus());
		ListenerNode.getListenerNode().refreshListener(
				Integer.valueOf(36004)); // 刷新涂鸦主界面列表
		RxBus.getDefault().send(
				new RxBusEvent(20044));
		// Callers that set from_time_line get ShowPaintScreen opened before this screen closes.
		if (fromTimeLine) {
			startActivity(new Intent(this, ShowPaintScreen.class));
		}
		finish();
	}

	/** 将文件的最初保存路径，保存到DB中... */
	private void savePaint() {
		// A second tap while a save is running only shows a toast.
		if (isSaving) {
			ToastUtil.makeToast(this, R.string.ui_saving);
		} else {
			isSaving = true;
			// When BackupTool.canExcute is false, isSaving is cleared again so a later tap can
			// retry.
			if (BackupTool.canExcute) {
				PinkClickEvent.onEvent(this, "save_paint");
				new SaveTask().execute(true);
			} else {
				isSaving = false;
			}
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void initSkin() {
		mapSkin.put(R.id.add_paint_toplayout, "s3_top_banner3");
		mapSkin.put(R.id.add_paint_tool_lay, "write_floor_bg_sns");
		skinResourceUtil.changeSkin(mapSkin);
	}

	/** 文件存储 */
	class SaveTask extends AsyncTask<Boolean, Void, Boolean> {

		private Bitmap bgBitmap;

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread; the photo layer's drawing cache is captured here, so the
			// background thread only receives a finished Bitmap.
			if (bgMode == 1) {
				if (!bgPhotoLayer.isDrawingCacheEnabled()) {
					bgPhotoLayer.setDrawingCacheEnabled(true);
				}
				bgBitmap = bgPhotoLayer.getDrawingCache();
			}
		}

		@Override
		protected Boolean doInBackground(Boolean... params) {
			return saveCanvas(params);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			handleSaveResult(result);
		}

		/**
		 * The canvas writes the strokes plus either the solid bgColor or, in mode 1, the photo
		 * bitmap to savePath. The value is inverted, so true here means the save failed, and
		 * handleSaveResult treats false as success.
		 */
		protected Boolean saveCanvas(Boolean... params) {
			Bitmap photoBitmap = null;
			if (bgMode == 1) {
				photoBitmap = bgBitmap;
			}
			boolean saveResult = paintCanvas.SaveCanvasFile(savePath, bgMode,
					bgColor, photoBitmap);
			return !saveResult;
		}

		/** 处理保存结果 */
		protected void handleSaveResult(Boolean result) {
			if (!result) {// 保存成功
				if (null != dateInfo) {
					// The date is packed as year*10000 + month*100 + day, e.g. year 1, month 2,
					// day 3 gives 10203.
					paintNode.setDate_ymd(dateInfo.getYear() * 10000
							+ dateInfo.getMonth() * 100 + dateInfo.getDay());
					paintNode.setTime_hms(CalendarUtil.getNowTime());
				} else {
					paintNode.setDate_ymd(CalendarUtil.getNowDate());
					paintNode.setTime_hms(CalendarUtil.getNowTime());
				}

				Attachment attachment = new Attachment();
				// The entry carries one attachment, id 1, pointing at the written PNG.
				attachment.setAid(1);
				attachment.setPath(savePath);
				Attachments attachments = new Attachments();
				attachments.add(attachment);
				paintNode.setAttachments(attachments);

				if (paintStorage.insert(paintNode)) {
					operateDBSuccess();
				} else {
					// A failed insert only clears isSaving, so the user can tap save again.
					isSaving = false;
				}
			} else {
				isSaving = false;
				// On a write failure the drawing cache is turned off, and the toast shows whether
				// storage is unusable or some other error occurred.
				bgPhotoLayer.setDrawingCacheEnabled(false);
				if (!SystemUtil.sdcardUsable()) {
					ToastUtil.makeToast(AddPaintScreen.this,
							R.string.ui_app_nosd);
				} else {
					ToastUtil.makeToast(AddPaintScreen.this, R.string.ui_error);
				}
			}
		}
	}
}
