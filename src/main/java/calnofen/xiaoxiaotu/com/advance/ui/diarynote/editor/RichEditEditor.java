/*
 * A scrolling rich-text editor that keeps a vertical stack of blocks (a title, a divider line,
 * plain text fields, and image, audio and video blocks) in contentLayout, with a tappable blank
 * area below it. buildEditData(LocalDiaryNode, boolean) first builds the header, then gathers the
 * attachments, then turns the stored content string into blocks, and finally applies font size and
 * colour. Inserts happen at the cursor of focusedEditText, which can split that field into two
 * fields around the new block. Backspace at the very start of a field selects the block above on
 * the first press and removes it on the second. The end of the removal animation then merges the
 * text fields on either side, using the shared touchedChildIndex. buildEditData() and
 * getContextTextStr() turn the blocks back into models and into a tagged string, and the hosting
 * Context must implement OnRichTextEditorListener.
 */
package calnofen.xiaoxiaotu.com.advance.ui.diarynote.editor;

import android.animation.LayoutTransition;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.util.LruCache;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.diarynote.model.DiaryDataModel;
import calnofen.xiaoxiaotu.com.advance.ui.diarynote.tool.RegexUtils;
import calnofen.xiaoxiaotu.com.advance.ui.imagesdk.utils.ImageSdkFilterUtils;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.bean.SelectedImage;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.bean.SelectedImages;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.FontNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.Attachments;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.LocalDiaryNode;
import calnofen.xiaoxiaotu.com.advance.util.common.KeyBoardUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.manager.FontManager;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;
import calnofen.xiaoxiaotu.com.advance.util.web.UrlUtil;
import calnofen.xiaoxiaotu.com.advance.view.image.RoundCornerImageView;
import calnofen.xiaoxiaotu.com.advance.view.other.view.smiley.SmileyParser;

/**
 * Holds a single child, rootLayout, which stacks contentLayout (all editable blocks) above a fixed
 * blank area.
 */
public class RichEditEditor extends ScrollView {
	private final String logTag = "RichTextEditor";
	private Context context;
	/**
	 * Images of the loaded entry, filled by loadAttachments and read by loadPlainContent and
	 * loadTaggedContent when they build image blocks.
	 */
	private SelectedImages selectedImages = new SelectedImages();
	/**
	 * Set only when the loaded entry has a non-null first audio attachment; otherwise it stays as
	 * it was, which starts out null.
	 */
	private Attachments audioAttachments;
	private Attachments videoAttachments;
	private LayoutInflater inflater;
	private LinearLayout contentLayout;
	private LinearLayout rootLayout;
	private TitleEditText titleEditText;
	private LayoutTransition layoutTransition;
	private OnRichTextEditorListener editorListener;
	/**
	 * Incremented for every block that is created and stored as that view's tag, so each block
	 * gets a distinct increasing tag.
	 */
	private int viewIdCounter = 1;
	/**
	 * The text field that receives inserts. It is updated by focus changes, by addFocusedTextEdit,
	 * by the merge methods and by getBottomEditTextFocus.
	 */
	private RichEditText focusedEditText;
	private View.OnKeyListener keyListener;
	private View.OnClickListener imageEditClickListener;
	private View.OnFocusChangeListener focusChangeListener;
	private View.OnTouchListener touchListener;
	/**
	 * Child index of the block last selected by backspace. mergeAdjacentEditTexts reads it after a
	 * removal, and hideDeleteButtons reads it to clear the highlight.
	 */
	private int touchedChildIndex = 0;
	/**
	 * Counts backspace presses on a non-text block, so that a value of 2 means delete. One counter
	 * is shared by image, audio and video blocks, and hideDeleteButtons resets it.
	 */
	private int deleteClickCount = 0;
	/**
	 * The image block whose edit button was tapped last; editImage writes the edited image back
	 * into it.
	 */
	private RichImageRelativeLayout currentImageLayout;
	private int[] screenWidthHeight = null;
	/**
	 * True while editing a new entry. This clears the title, adds an initial body field, and skips
	 * the trailing-field fix-up in loadContent.
	 */
	private boolean isNewEntry = true;

	/**
	 * Decoded bitmaps keyed by their file path, sized in bytes so that the limit set in the
	 * constructor is a memory budget.
	 */
	private LruCache<String, Bitmap> bitmapCache;

	/**
	 * Runs on each delete key press in a text field and only acts when the cursor is at position
	 * 0. getChildAt returns null for an index outside the children, so the first child has nothing
	 * before it and the key is ignored here.
	 */
	private void handleBackspace(RichEditText editText) {
		int selectionStart = editText.getSelectionStart();
		if (selectionStart == 0) {// 如果光标当前在最前面
			int idx = contentLayout.indexOfChild(editText);
			int preIdx = idx - 1;
			View preWidget = contentLayout.getChildAt(preIdx);
			if (null == preWidget) {// 如果前面已经没有任何View
				return;
			}
			// A media block above the field is not removed at once. These handlers highlight it
			// first and remove it on the next press.
			if (preWidget instanceof RichImageRelativeLayout) {
				// 处理图片的选中状态
				handleImageSelect(preWidget);
			} else if (preWidget instanceof RichAudioRelativeLayout) {
                handleAudioSelect(preWidget);
			} else if (preWidget instanceof RichVideoRelativeLayout) {
                handleVideoSelect(preWidget);
			} else if (preWidget instanceof RichEditText) {
				RichEditText richEditText = (RichEditText) preWidget;
				// Text field directly above: the current field's text is appended to it, and the
				// current field goes away.
				mergeEditTexts(editText, richEditText);
			}
		}
	}

	// 把两个相邻的EditText合并为一个
	private void mergeEditTexts(RichEditText curEditText,
			RichEditText preEditText) {
		// Reads both texts before the current view is removed. Example: previous "ab" and current
		// "cd" become "ab" + "cd" = "abcd" with the cursor at 2, the point where they join.
		String preEdString = preEditText.getText().toString();
		String editString = curEditText.getText().toString();
		// 移除当前的EditText，并把其文字追加到前一个EditText中
		contentLayout.setLayoutTransition(null);
		contentLayout.removeView(curEditText);
		contentLayout.setLayoutTransition(layoutTransition);
		preEditText.setSmileyText(preEdString + editString);
		preEditText.requestFocus();
		preEditText.setSelection(preEdString.length(), preEdString.length());
		focusedEditText = preEditText;
	}

	/**
	 * First press sets the counter to 1, records the block's index and shows the ivImageTrack
	 * overlay sized to the image. The second consecutive press (counter 2) resets the counter and
	 * removes the block. The CHANGE_DISAPPEARING transition that follows then merges the text
	 * fields around touchedChildIndex.
	 */
	private void handleImageSelect(View preWidget) {
		deleteClickCount++;
		touchedChildIndex = contentLayout.indexOfChild(preWidget);
		if (deleteClickCount == 2) {
			deleteClickCount = 0;
			contentLayout.removeView(preWidget);
		} else {
			RichImageView ivImage = (RichImageView) preWidget
					.findViewById(R.id.edit_imageView);
			RoundCornerImageView ivTrack = (RoundCornerImageView) preWidget
					.findViewById(R.id.ivImageTrack);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivTrack
					.getLayoutParams();
			// Uses measured sizes, so the overlay matches the picture as laid out and not the
			// sizes in the layout file.
			params.width = ivImage.getMeasuredWidth();
			params.height = ivImage.getMeasuredHeight();
			ivTrack.setLayoutParams(params);
			ivTrack.setVisibility(View.VISIBLE);
		}
	}

    /**
     * 处理语音的选中状态及删除操作
     * @param preWidget
     */
	private void handleAudioSelect(View preWidget) {
		// Same two-press flow as for images, but before removal the block's attachment list is
		// cleared. The overlay is sized to the audio animation view.
		deleteClickCount++;
		touchedChildIndex = contentLayout.indexOfChild(preWidget);
		if (deleteClickCount == 2) {
			deleteClickCount = 0;
			// buildEditData() returns one model per child in child order, so this index points at
			// this block. For an audio block that model is the object returned by getAudioData(),
			// so clearing reaches the list held by that object.
			DiaryDataModel data = buildEditData().get(touchedChildIndex);
			if (data != null && data.getAudioAttachments() != null
					&& data.getAudioAttachments().getAttachments() != null) {
				data.getAudioAttachments().getAttachments().clear();
			}
			contentLayout.removeView(preWidget);
		} else {
			RoundCornerImageView ivImage = (RoundCornerImageView) preWidget
					.findViewById(R.id.ivAudioPlayAnimal);
			RoundCornerImageView ivTrack = (RoundCornerImageView) preWidget
					.findViewById(R.id.ivImageTrack);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivTrack
					.getLayoutParams();
			params.width = ivImage.getMeasuredWidth();
			params.height = ivImage.getMeasuredHeight();
			ivTrack.setLayoutParams(params);
			ivTrack.setVisibility(View.VISIBLE);
		}
	}
    /**
     * 处理视频的选中状态及删除操作
     * @param preWidget
     */
    private void handleVideoSelect(View preWidget) {
        // Same two-press flow for a video block: the video attachment list is cleared on the
        // second press, and on the first press the overlay is sized to the cover image.
        deleteClickCount++;
        touchedChildIndex = contentLayout.indexOfChild(preWidget);
        if (deleteClickCount == 2) {
            deleteClickCount = 0;
            DiaryDataModel data = buildEditData().get(touchedChildIndex);
            if (data != null && data.getVideoAttachments() != null
                    && data.getVideoAttachments().getAttachments() != null) {
                data.getVideoAttachments().getAttachments().clear();
            }
            contentLayout.removeView(preWidget);
        } else {
            RichImageView ivImage = (RichImageView) preWidget
                    .findViewById(R.id.edit_imageView);
            RoundCornerImageView ivTrack = (RoundCornerImageView) preWidget
                    .findViewById(R.id.ivImageTrack);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivTrack
                    .getLayoutParams();
            params.width = ivImage.getMeasuredWidth();
            params.height = ivImage.getMeasuredHeight();
            ivTrack.setLayoutParams(params);
            ivTrack.setVisibility(View.VISIBLE);
        }
    }

	/**
	 * Called on every touch-up in a text field or the title. Any tap there cancels a pending
	 * delete: the counter resets and the overlay of the recorded block is hidden.
	 */
	private void hideDeleteButtons() {
		deleteClickCount = 0;
		if (contentLayout != null) {
			View touchedView = contentLayout.getChildAt(touchedChildIndex);
			if (touchedView != null) {
				if (touchedView instanceof RichImageRelativeLayout) {
					touchedView.findViewById(R.id.ivImageTrack).setVisibility(
							View.GONE);
				} else if (touchedView instanceof RichAudioRelativeLayout) {
					touchedView.findViewById(R.id.ivImageTrack).setVisibility(
							View.GONE);
				} else if (touchedView instanceof RichVideoRelativeLayout) {
					touchedView.findViewById(R.id.ivImageTrack).setVisibility(
							View.GONE);
				}
			}
		}
	}

	/**
	 * Chains to the three-argument constructor with no attributes.
	 */
	public RichEditEditor(Context context) {
		this(context, null);
	}

	public RichEditEditor(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Builds the fixed view tree and the shared listeners. Content blocks are added later, by
	 * buildEditData(LocalDiaryNode, boolean) and the insert methods.
	 */
	public RichEditEditor(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		// The hosting Context must implement OnRichTextEditorListener; any other Context makes
		// this cast throw ClassCastException.
		editorListener = (OnRichTextEditorListener) context;
		inflater = LayoutInflater.from(context);
		// Screen size in pixels, used later as the decode bounds in loadImage.
		screenWidthHeight = ScreenUtils.getScreenWidthHeight(context);
		rootLayout = new LinearLayout(context);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
		addView(rootLayout, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		// Must run after contentLayout is created, because it installs the transition on it.
		initLayoutTransition();
		contentLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
		rootLayout.addView(contentLayout, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		// Sits below contentLayout, so it always stays under the last block; a tap on it reports
		// onBottomImageClick.
		rootLayout.addView(createBlankSpaceView(), layoutParams);

		keyListener = new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Acts only on key down, so one press is counted once and not again on key up.
				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
					RichEditText myEdit = (RichEditText) v;
					handleBackspace(myEdit);
				}
				// Returning false lets the field still process the delete key normally after
				// handleBackspace.
				return false;
			}
		};
		// Handles the edit button inside an image block, whose parent is the
		// RichImageRelativeLayout. The block is remembered for editImage. If the local file is
		// missing, the image is fetched from its server path into the local path and onEditImage
		// runs only when that succeeds. With no local file and no server path, nothing happens.
		imageEditClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v instanceof Button) {
					currentImageLayout = (RichImageRelativeLayout) v
							.getParent();
					final SelectedImage image = currentImageLayout
							.getImageData().getImage();
					if (image != null && !TextUtils.isEmpty(image.getPath())) {
						//本地没有图片，先从服务器拉取
						if (!FileUtil.doesExisted(image.getPath())) {
							if (!TextUtils.isEmpty(image.getServer_path())) {
								String path = UrlUtil
										.getWebpUrl("http://media.example"
												+ image.getServer_path());
								currentImageLayout.downloadImage(path,
										image.getPath(),
										new NetCallbacks.LoadResultCallback() {
											@Override
											public void report(boolean success,
													Object result) {
												handleResult(success,
														(Boolean) result);
											}

											// Only the success flag decides; the Boolean result is
											// not read.
											public void handleResult(
													boolean success,
													Boolean result) {
												if (success){
													editorListener.onEditImage(image);  //已经下载好图片，编辑图片
												}
											}
										});
							}
						} else if (editorListener != null) {
							editorListener.onEditImage(image);  //已经下载好图片，编辑图片
						}
					}
				}
			}
		};

		// Keeps focusedEditText on the field that last gained focus, so later inserts go there,
		// and asks the host to focus the smiley panel.
		focusChangeListener = new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					focusedEditText = (RichEditText) v;
					if (v instanceof RichEditText) {
						if (editorListener != null) {
							editorListener.onSmileyPanelFocus();
						}
					}
				}
			}
		};

		// On touch-up, clears any pending block delete and tells the host which kind of field was
		// touched. Returning false keeps normal touch handling such as focusing and cursor
		// placement.
		touchListener = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					hideDeleteButtons();
					if (v instanceof RichEditText) {
						if (editorListener != null) {
							editorListener
									.onFocusEditClick("touch_edit_text");
							editorListener.onSmileyPanelFocus();
						}
					} else if (v instanceof TitleEditText) {
						if (editorListener != null) {
							editorListener
									.onFocusEditClick("touch_title_edit_text");
						}
					}
				}
				return false;
			}
		};
		// The cache gets one eighth of the VM heap limit. Example: a 256 MB limit gives a 32 MB
		// cache.
		int maxMemory = (int) Runtime.getRuntime().maxMemory();
		int cacheSize = maxMemory / 8;
		bitmapCache = new LruCache<String, Bitmap>(cacheSize) {

			@Override
			protected int sizeOf(String key, Bitmap value) {
				// Bytes per row times the number of rows, which is the same unit as cacheSize.
				return value.getRowBytes() * value.getHeight();
			}
		};

	}

    /**
     * 释放图片缓存
     */
	public void onDiaryDestroy() {
		// Eviction runs on ImageSdkFilterUtils.threadPool, not on the calling thread.
		ImageSdkFilterUtils.threadPool.execute(new Runnable() {

			@Override
			public void run() {
				if (bitmapCache != null) {
					bitmapCache.evictAll();
				}

			}
		});
	}

	/**
	 * Inflates the divider placed under the title and sets its line to 2 dp.
	 */
	private LinearLayout createLineView() {
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.edit_edittext_line, null);
		View view = layout.findViewById(R.id.viewLine);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
		params.height = DensityUtils.dp2px(context, 2);
		view.setLayoutParams(params);
		return layout;
	}

	/**
	 * Inflates the blank area below the content and sets its image to 200 dp high.
	 */
	private LinearLayout createBlankSpaceView() {
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.editor_blank_space, null);
		ImageView imageView = (ImageView) layout.findViewById(R.id.ivBlackSpace);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
		params.height = DensityUtils.dp2px(context, 200);
		imageView.setLayoutParams(params);
		imageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (editorListener != null) {
					editorListener.onBottomImageClick();
				}
			}
		});
		return layout;
	}

	/**
	 * Each call replaces the titleEditText field with the title view's field, so only the latest
	 * title view is read by getTitleTextStr and fillTitle.
	 */
	private RichTitleView createTitleView(String hint, int paddingTop) {
		RichTitleView titleView = (RichTitleView) inflater.inflate(
				R.layout.edit_edittext_title, null);
		final TextView tvCountNum = (TextView) titleView.findViewById(R.id.tvCountNum);
		titleEditText = (TitleEditText) titleView
				.findViewById(R.id.titleEditText);
		titleEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				// Counts the trimmed title. Beyond 15 characters the counter shows how far over
				// the limit it is, as a negative number: 18 characters show "-3". At 15 or fewer
				// it is hidden, and an all-blank title leaves it as it was.
				String content = charSequence.toString().trim();
				if(content.isEmpty()){
				}else{
					int length = content.length();
					if(length > 15){
						tvCountNum.setText(""+(15-length));
						tvCountNum.setVisibility(View.VISIBLE);
					}else{
						tvCountNum.setVisibility(View.INVISIBLE);
					}
				}

			}

			@Override
			public void afterTextChanged(Editable editable) {
			}
		});
		titleView.setTag(viewIdCounter++);
		titleView.setPadding(0, paddingTop, 0, paddingTop);
		titleEditText.setHint(hint);
		titleEditText.setOnTouchListener(touchListener);
		return titleView;
	}

	/**
	 * Every body field gets the key, focus and touch listeners here. That wiring is what makes
	 * backspace merging, focus tracking and cancelling a delete work for any field added later.
	 */
	public RichEditText createEditText(String hint, int paddingTop) {
		RichEditText editText = (RichEditText) inflater.inflate(
				R.layout.edit_edittext_item, null);
		editText.setOnKeyListener(keyListener);
		editText.setTag(viewIdCounter++);
		editText.setPadding(0, paddingTop, 0, paddingTop);
		editText.setHint(hint);
		editText.setOnFocusChangeListener(focusChangeListener);
		editText.setOnTouchListener(touchListener);
		return editText;
	}

	/**
	 * Only image blocks get the edit-button listener; audio and video blocks are created without
	 * click wiring.
	 */
	private RichImageRelativeLayout createImageLayout() {
		RichImageRelativeLayout imageRelativeLayout = (RichImageRelativeLayout) inflater
				.inflate(R.layout.edit_imageview, null);
		int padding = DensityUtils.dp2px(context, 15);
		imageRelativeLayout.setPadding(padding, 0, padding, 0);
		imageRelativeLayout.setTag(viewIdCounter++);
		Button btnDiaryEdit = (Button) imageRelativeLayout
				.findViewById(R.id.btnDiaryImgEdit);
		btnDiaryEdit.setOnClickListener(imageEditClickListener);
		return imageRelativeLayout;
	}
    /**
     * 创建音频布局
     * @return
     */
	private RichAudioRelativeLayout createAudioLayout() {
		RichAudioRelativeLayout audioRelativeLayout = (RichAudioRelativeLayout) inflater
				.inflate(R.layout.edit_audioview, null);
		int padding = DensityUtils.dp2px(context, 15);
		audioRelativeLayout.setPadding(padding, 0, padding, 0);
		audioRelativeLayout.setTag(viewIdCounter++);
		return audioRelativeLayout;
	}
	/**
     * 创建视频布局
     * @return
     */
    private RichVideoRelativeLayout createVideoLayout() {
        RichVideoRelativeLayout videoRelativeLayout = (RichVideoRelativeLayout) inflater
                .inflate(R.layout.diary_edit_video, null);
        int padding = DensityUtils.dp2px(context, 15);
        videoRelativeLayout.setPadding(padding, 0, padding, 0);
        videoRelativeLayout.setTag(viewIdCounter++);
        return videoRelativeLayout;
    }

    /**
     * 插入图片
     */
	public void insertImages(ArrayList<SelectedImage> imagePaths) {
		// A single image goes through insertData. Several images are wrapped as image models and
		// inserted together, and the batch path runs only when more than one non-null image
		// remains.
		if (imagePaths != null && imagePaths.size() > 0) {
			if (imagePaths.size() == 1) {
				SelectedImage image = imagePaths.get(0);
				if (image != null) {
					DiaryDataModel data = new DiaryDataModel();
					data.setType("image");
					data.setImage(image);
					insertData(data);
				}
			} else {
				List<DiaryDataModel> datas = new ArrayList<DiaryDataModel>();
				for (SelectedImage image : imagePaths) {
					if (image != null) {
						DiaryDataModel data = new DiaryDataModel();
						data.setType("image");
						data.setImage(image);
						datas.add(data);
					}
				}
				if (datas != null && datas.size() > 1) {
					insertModels(datas);
				}
			}
		}

	}

    /**
     * 编辑图片
     * @param selectedImage
     */
	public void editImage(SelectedImage selectedImage) {
		// Does nothing unless an edit button was tapped earlier, because currentImageLayout is set
		// only there. It then replaces that block's image and reloads its preview.
		if (selectedImage == null || currentImageLayout == null
				|| currentImageLayout.getImageData() == null) {
			return;
		}
		currentImageLayout.getImageData().setImage(selectedImage);
		loadImage(
				(RichImageView) currentImageLayout.findViewById(R.id.edit_imageView),
				selectedImage);

	}

    /**
     * 添加数据
     *
     * @param dataModel
     */
	public void insertData(DiaryDataModel dataModel) {
		// Null models are ignored, and the insert position comes from focusedEditText.
		if (dataModel != null) {
			insertModel(dataModel);
		}
	}

	/**
	 * Does nothing without a focused field. The split uses trimmed text, so spaces next to the
	 * cursor are dropped. Example: "hello world" with the cursor at 5 becomes "hello", then the
	 * block, then a new field holding "world".
	 */
	private void insertModel(DiaryDataModel model) {
		if (focusedEditText != null) {
			String content = focusedEditText.getText().toString();
			final int index = focusedEditText.getSelectionStart();// 获取Edittext光标所在位置
			// 获取光标所在位置前面的文字内容
			String preStrContent = content.substring(0, index).trim();
			// 获取光标所在位置后面的文字内容
			String lastStrContent = content.substring(index).trim();
			// 获取EditText所在View的位置
			int focusEdIdx = contentLayout.indexOfChild(focusedEditText);

			// Empty field: a new empty field goes in at idx+1 and the block is then inserted at
			// idx+1, pushing the new field down. Example with idx 2: the field stays at 2, the
			// block is at 3 and the empty field at 4.
			if (content.length() == 0) {
				// 添加空EditText
				addFocusedTextEdit(focusEdIdx + 1, "");
				if ("image".equals(model.getType())) {
					addImageAt(focusEdIdx + 1, model);
				} else if ("audio".equals((model
						.getType()))) {
					addAudioAt(focusEdIdx + 1, (model));
				} else if ("video".equals((model
						.getType()))) {
					addVideoAt(focusEdIdx + 1, (model));
				}
			} else if (preStrContent.length() == 0) {
				// When the cursor is at the start and the child above is not a text field, an
				// empty field is inserted above first, so the new block sits between two text
				// fields. That empty field also becomes focusedEditText.
				if (contentLayout.getChildCount() > 1
						&& !(contentLayout.getChildAt(focusEdIdx - 1) instanceof RichEditText)) {
					// 光标之前没有文字内容，说明真正的光标在其上一个EditText中，并且图片视频音乐等在列表中不是第一个
					addFocusedTextEdit(focusEdIdx, "");
					focusEdIdx++;
				}
				if ("image".equals(model.getType())) {
					addImageAt(focusEdIdx, model);
				} else if ("audio".equals((model
						.getType()))) {
					addAudioAt(focusEdIdx, (model));
				} else if ("video".equals((model
						.getType()))) {
					addVideoAt(focusEdIdx, (model));
				}

			} else if (lastStrContent.length() == 0) {
				// 添加空EditText
				addFocusedTextEdit(focusEdIdx + 1, "");
				if ("image".equals(model.getType())) {
					addImageAt(focusEdIdx + 1, model);
				} else if ("audio".equals((model
						.getType()))) {
					addAudioAt(focusEdIdx + 1, (model));
				} else if ("video".equals((model
						.getType()))) {
					addVideoAt(focusEdIdx + 1, (model));
				}
			} else {
				// 分割当前EditText，拆分为2个EditText和一个插入的View
				focusedEditText.setSmileyText(preStrContent);

				// 添加一个新的EditText
				addFocusedTextEdit(focusEdIdx + 1, lastStrContent);
				// 添加图片View
				if ("image".equals(model.getType())) {
					addImageAt(focusEdIdx + 1, model);
				} else if ("audio".equals((model
						.getType()))) {
					addAudioAt(focusEdIdx + 1, (model));
				} else if ("video".equals((model
						.getType()))) {
					addVideoAt(focusEdIdx + 1, (model));
				}
			}
			// Hides the soft keyboard from the field that is focused after the insert.
			KeyBoardUtils.closeKeyboard(context, focusedEditText);
		}
	}

	/**
	 * Works like insertModel, but each model adds a block and usually a text field, hence the
	 * stride of 2. Example for an empty field at index 2 with two images: field 2, image 3, empty
	 * 4, image 5, empty 6.
	 */
	private void insertModels(List<DiaryDataModel> models) {
		if (focusedEditText != null) {
			String content = focusedEditText.getText().toString();
			final int index = focusedEditText.getSelectionStart();// 获取Edittext光标所在位置
			// 获取光标所在位置前面的文字内容
			String preStrContent = content.substring(0, index).trim();
			// 获取光标所在位置后面的文字内容
			String lastStrContent = content.substring(index).trim();
			// 获取EditText所在View的位置
			int focusEdIdx = contentLayout.indexOfChild(focusedEditText);

			if (content.length() == 0) {
				for (int i = 0; i < models.size(); i++) {
					DiaryDataModel model = models.get(i);
					// 添加空EditText
					addFocusedTextEdit(2 * i + focusEdIdx + 1, "");
					if ("image".equals(model.getType())) {
						addImageAt(2 * i + focusEdIdx + 1, model);
					} else if ("audio".equals((model
							.getType()))) {
						addAudioAt(2 * i + focusEdIdx + 1, (model));
					} else if ("video".equals((model
							.getType()))) {
						addVideoAt(2 * i + focusEdIdx + 1, (model));
					}
				}
			} else if (preStrContent.length() == 0) {
				// Counts the extra empty field inserted above, so later indexes shift by one.
				// Example with idx 4 and dv 1, for two models: empty 4, image 5, empty 6, image 7,
				// and the original field moves to 8.
				int dv = 0;
				if (contentLayout.getChildCount() > 1
						&& !(contentLayout.getChildAt(focusEdIdx - 1) instanceof RichEditText)) {
					// 光标之前没有文字内容，说明真正的光标在其上一个EditText中，并且图片视频音乐等在列表中不是第一个
					addFocusedTextEdit(focusEdIdx, "");
					dv++;
				}
				for (int i = 0; i < models.size(); i++) {
					DiaryDataModel model = models.get(i);
					if ("image".equals(model.getType())) {
						addImageAt(2 * i + focusEdIdx + dv, model);
					} else if ("audio".equals((model
							.getType()))) {
						addAudioAt(2 * i + focusEdIdx + dv, (model));
					} else if ("video".equals((model
							.getType()))) {
						addVideoAt(2 * i + focusEdIdx + dv, (model));
					}
					// No empty field after the last block, because the original field already
					// follows it.
					if (i != models.size() - 1) {
						addFocusedTextEdit(2 * i + focusEdIdx + dv + 1, "");
					}
				}
			} else if (lastStrContent.length() == 0) {
				for (int i = 0; i < models.size(); i++) {
					DiaryDataModel model = models.get(i);
					// 添加空EditText
					addFocusedTextEdit(2 * i + focusEdIdx + 1, "");
					// 添加图片ImageView
					if ("image".equals(model.getType())) {
						addImageAt(2 * i + focusEdIdx + 1, model);
					} else if ("audio".equals((model
							.getType()))) {
						addAudioAt(2 * i + focusEdIdx + 1, (model));
					} else if ("video".equals((model
							.getType()))) {
						addVideoAt(2 * i + focusEdIdx + 1, (model));
					}
				}
			} else {
				// 分割当前EditText，拆分为2个EditText和一个插入的View
				focusedEditText.setSmileyText(preStrContent);
				// 添加一个新的EditText
				addFocusedTextEdit(focusEdIdx + 1, lastStrContent);
				// 添加图片View
				for (int i = 0; i < models.size(); i++) {
					DiaryDataModel model = models.get(i);
					if (i != models.size() - 1) {
						addFocusedTextEdit(2 * i + focusEdIdx + 1, "");
					}
					if ("image".equals(model.getType())) {
						addImageAt(2 * i + focusEdIdx + 1, model);
					} else if ("audio".equals((model
							.getType()))) {
						addAudioAt(2 * i + focusEdIdx + 1, (model));
					} else if ("video".equals((model
							.getType()))) {
						addVideoAt(2 * i + focusEdIdx + 1, (model));
					}
				}
			}
			KeyBoardUtils.closeKeyboard(context, focusedEditText);
		}
	}

	/**
	 * 直接添加数据，添加到最后面
	 * 
	 * @param model
	 */
	private void appendModel(final DiaryDataModel model) {
		// Used while loading. When a non-text block follows another non-text block, an empty field
		// is added in between. childCount > 1 excludes the case where only the header is present.
		int childCount = contentLayout.getChildCount();
		if (childCount > 1) {
			if (!(contentLayout.getChildAt(childCount - 1) instanceof RichEditText)
					&& !"text".equals(model.getType())) {
				// 最后一个不是EditText时，先在末尾补一个空EditText
				addTextEdit(contentLayout.getChildCount(), "");
			}
		}
		if ("image".equals(model.getType())) {
			addImageAt(contentLayout.getChildCount(), model);
		} else if ("audio".equals((model.getType()))) {
			addAudioAt(contentLayout.getChildCount(), (model));
		} else if ("video".equals((model.getType()))) {
			addVideoAt(contentLayout.getChildCount(), (model));
		} else if ("text".equals(model.getType())) {
			addTextEdit(contentLayout.getChildCount(), model.getText());
		}
	}

	/**
	 * Adds a field without moving focus and with the transition left on; used while loading.
	 */
	private void addTextEdit(int index, CharSequence editStr) {
		RichEditText editText1 = createEditText("", 10);
		if (editStr != null && editStr.length() > 0) {
			editText1.setSmileyText(editStr);
		}
		contentLayout.addView(editText1, index);
	}

	/**
	 * Adds a field with no animation, makes it focusedEditText and puts the cursor at the end of
	 * its text. editStr must not be null, since its length is read; callers pass "".
	 */
	private void addFocusedTextEdit(int index, CharSequence editStr) {
		RichEditText editText1 = createEditText("", 10);
		if (editStr != null && editStr.length() > 0) {
			editText1.setSmileyText(editStr);
		}
		contentLayout.setLayoutTransition(null);
		contentLayout.addView(editText1, index);
		contentLayout.setLayoutTransition(layoutTransition);
		focusedEditText = editText1;
		focusedEditText.requestFocus();
		focusedEditText.setSelection(editStr.length(), editStr.length());
		if (editorListener != null) {
			editorListener.onAddEditView();
		}
	}

	/**
	 * The block is added to the layout only when the model carries an image; otherwise the created
	 * layout is dropped.
	 */
	private void addImageAt(int index, DiaryDataModel model) {
		RichImageRelativeLayout imageLayout = createImageLayout();
		imageLayout.setImageData(model);
		RichImageView imageView = (RichImageView) imageLayout
				.findViewById(R.id.edit_imageView);
		if (model.getImage() != null) {
			loadImage(imageView, model.getImage());
			contentLayout.addView(imageLayout, index);
		}
	}

	/**
	 * Source order: an existing filtered file first, then the original local file, then the server
	 * path loaded through GlideImageLoader without caching. Local decodes are bounded by the
	 * screen size and cached under their path. Bitmaps shorter than 56 dp raise the view height to
	 * 56 dp; at a density of 3 that is 168 px, so a 100 px bitmap gets a 168 px view.
	 */
	private void loadImage(RichImageView imageView, SelectedImage image) {
		if (FileUtil.doesExisted(image.getFilter_path())) {
			String filterPath = image.getFilter_path();
			Bitmap bitmap = bitmapCache.get(filterPath);
			if (bitmap == null) {
				bitmap = XxtBitmapUtil.getBitmapFromSD(filterPath,
						screenWidthHeight[0], screenWidthHeight[1]);
				if (bitmap != null) {
					int height = bitmap.getHeight();
					int bitmapHeight = DensityUtils.dp2px(context, 56);
					if (height < bitmapHeight) {
						RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView
								.getLayoutParams();
						params.height = bitmapHeight;
						imageView.setLayoutParams(params);
					}
					imageView.setImageBitmap(bitmap);
					bitmapCache.put(filterPath, bitmap);
				}
			} else {
				int height = bitmap.getHeight();
				int bitmapHeight = DensityUtils.dp2px(context, 56);
				if (height < bitmapHeight) {
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView
							.getLayoutParams();
					params.height = bitmapHeight;
					imageView.setLayoutParams(params);
				}
				imageView.setImageBitmap(bitmap);
			}

		}else if(FileUtil.doesExisted(image.getPath())){
			String path = image.getPath();
			Bitmap bitmap = bitmapCache.get(path);
			if (bitmap == null) {
				bitmap = XxtBitmapUtil.getBitmapFromSD(path,
						screenWidthHeight[0], screenWidthHeight[1]);
				if (bitmap != null) {
					int height = bitmap.getHeight();
					int bitmapHeight = DensityUtils.dp2px(context, 56);
					if (height < bitmapHeight) {
						RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView
								.getLayoutParams();
						params.height = bitmapHeight;
						imageView.setLayoutParams(params);
					}
					imageView.setImageBitmap(bitmap);
					bitmapCache.put(path, bitmap);
				}
			} else {
				int height = bitmap.getHeight();
				int bitmapHeight = DensityUtils.dp2px(context, 56);
				if (height < bitmapHeight) {
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView
							.getLayoutParams();
					params.height = bitmapHeight;
					imageView.setLayoutParams(params);
				}
				imageView.setImageBitmap(bitmap);
			}
			
		} else if (!TextUtils.isEmpty(image.getServer_path())) {
			String url = UrlUtil.getWebpUrl("http://media.example"
					+ image.getServer_path());
			GlideImageLoader.create(imageView).loadNoCacheImage(url);
		}
	}

	/**
	 * Audio blocks are always added, whatever the model holds.
	 */
	private void addAudioAt(int index, DiaryDataModel model) {
		RichAudioRelativeLayout audioLayout = createAudioLayout();
		audioLayout.initView(audioLayout);
		audioLayout.setAudioData(model);
		audioLayout.setAudioAttachment(model);
		contentLayout.addView(audioLayout, index);
	}
    /**
     * The block is added at once, and the cover is loaded asynchronously by Glide with a center
     * crop. It appears in the image view once the resource is ready.
     */
    private void addVideoAt(int index, DiaryDataModel model) {
		RichVideoRelativeLayout videoLayout = createVideoLayout();
		videoLayout.initView(videoLayout);
		videoLayout.setVidoData(model);
		videoLayout.setVideoAttachment(model);
		final RichImageView imageView = (RichImageView) videoLayout.findViewById(R.id.edit_imageView);
		Glide.with(context).load(model.getCoverPath()).apply(new RequestOptions().centerCrop()).into(new SimpleTarget<Drawable>() {
			@Override
			public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
				imageView.setImageDrawable(resource);
			}
		});
		contentLayout.addView(videoLayout, index);
	}
	/**
	 * Every removal from contentLayout animates over 300 ms. Once the last CHANGE_DISAPPEARING
	 * transition has finished, the fields around the removed block are merged.
	 */
	private void initLayoutTransition() {
		layoutTransition = new LayoutTransition();
		contentLayout.setLayoutTransition(layoutTransition);

		layoutTransition
				.addTransitionListener(new LayoutTransition.TransitionListener() {

					@Override
					public void startTransition(LayoutTransition transition,
							ViewGroup container, View view, int transitionType) {
					}

					@Override
					public void endTransition(LayoutTransition transition,
							ViewGroup container, View view, int transitionType) {
						// Waiting until nothing is running makes sure the siblings have finished
						// shifting before the children are read by index.
						if (!transition.isRunning()
								&& transitionType == LayoutTransition.CHANGE_DISAPPEARING) {
							mergeAdjacentEditTexts();
						}
					}
				});
		layoutTransition.setDuration(300);
	}

	/**
	 * 当图片View或者其他View被移除时，对相邻的两个EditText进行合并。
	 */
	private void mergeAdjacentEditTexts() {
		// After a removal the removed block's old index holds the next child, so the neighbours
		// are touchedChildIndex-1 and touchedChildIndex. Their texts are joined with a newline:
		// "ab" and "cd" become "ab\ncd", with the cursor at 2. An empty lower field adds no
		// newline.
		View preChild = contentLayout.getChildAt(touchedChildIndex - 1);
		View nextChild = contentLayout.getChildAt(touchedChildIndex);
		if (null != preChild && preChild instanceof RichEditText) {
			if (null != nextChild && nextChild instanceof RichEditText) {
				Log.d("LeiTest", "合并EditText");
				RichEditText nextEditText = (RichEditText) nextChild;
				RichEditText preEditText = (RichEditText) preChild;

				String nextEdStr = nextEditText.getText().toString();
				String preEdStr = preEditText.getText().toString();
				String text = preEdStr;
				if (nextEdStr.length() > 0) {
					text += "\n" + nextEdStr;
				}
				// The transition is off while removing the merged field, so this removal does not
				// start another merge.
				contentLayout.setLayoutTransition(null);
				contentLayout.removeView(nextEditText);
				preEditText.setSmileyText(text);
				preEditText.requestFocus();
				preEditText.setSelection(preEdStr.length(), preEdStr.length());
				contentLayout.setLayoutTransition(layoutTransition);
			}
		}
	}

	/**
	 * 生成编辑区的数据列表
	 */
	public List<DiaryDataModel> buildEditData() {
		// Builds one model per child, in order, so list index equals child index. The title and
		// divider get an untyped blank model. An empty field becomes "\n", and media blocks return
		// the model objects they hold.
		List<DiaryDataModel> datas = new ArrayList<DiaryDataModel>();
		int count = contentLayout.getChildCount();
		for (int i = 0; i < count; i++) {
			View itemView = contentLayout.getChildAt(i);
			DiaryDataModel model = new DiaryDataModel();

			if (itemView instanceof RichEditText) {
				RichEditText item = (RichEditText) itemView;
				String itemData = item.getText().toString();
				if (TextUtils.isEmpty(itemData)) {
					model.setText("\n");
				} else {
					model.setText(itemData);
				}
				model.setType("text");
			} else if (itemView instanceof RichImageRelativeLayout) {
				model = ((RichImageRelativeLayout) itemView).getImageData();
			} else if (itemView instanceof RichAudioRelativeLayout) {
				model = ((RichAudioRelativeLayout) itemView).getAudioData();
			} else if (itemView instanceof RichVideoRelativeLayout) {
				model = ((RichVideoRelativeLayout) itemView).getVidoData();
			}

			datas.add(model);
		}
		return datas;
	}

	/**
	 * Returns the field inserts go to, which can be null before any body field exists.
	 */
	public RichEditText getEditTextFocus() {
		return focusedEditText;
	}

	/**
	 * 获取View中最后一个EditText
	 * 
	 * @return
	 */
	public RichEditText getBottomEditTextFocus() {
		// Scans from the last child down to index 1, so index 0 (the title) is skipped. It sets
		// and returns the lowest text field; with none found, the previous focusedEditText is
		// returned unchanged.
		int count = contentLayout.getChildCount();
		for (int i = count - 1; i > 0; i--) {
			View itemView = contentLayout.getChildAt(i);
			if (itemView instanceof RichEditText) {
				focusedEditText = (RichEditText) itemView;
				break;
			}
		}
		return focusedEditText;
	}

	/**
	 * 设置编辑数据
	 * 
	 * @param diarySave
	 * @param isNewLog
	 */
	public void buildEditData(LocalDiaryNode diarySave, boolean isNewLog) {
		// Order matters: the header must exist before fillTitle, attachments must be loaded before
		// content so tags can resolve, and the font goes last so it reaches every field. A null
		// node only records the new-entry flag.
		isNewEntry = isNewLog;
		if (diarySave == null) {
			return;
		}
		initHeaderViews();
		loadAttachments(diarySave);
		fillTitle(diarySave);
		loadContent(diarySave);
		applyFontStyle(diarySave);
	}

	/**
	 * A blank stored title falls back to a fixed default, but a new entry always starts with an
	 * empty title.
	 */
	private void fillTitle(LocalDiaryNode diarySave) {
		if (titleEditText != null) {
			String title = ActivityLib.isEmpty(diarySave.getTitle()) ? "日记"
					: diarySave.getTitle();
			title = isNewEntry ? "" : title;
			titleEditText.setText(title);
		}
	}

	private void applyFontStyle(LocalDiaryNode diarySave) {
		int fontSize = diarySave.getFont_size();
		// Sizes below 14 are raised to 14.
		fontSize = fontSize >= 14 ? fontSize : 14;
		setTextSize(fontSize);
		// Forces full alpha on the stored colour: 0x336699 becomes 0xff336699.
		int fontColor = 0xff000000 | diarySave.getFont_color();
		setTextColor(fontColor);
	}

	/**
	 * The title lands at index 0 and the divider at 1, so body blocks start at index 2. Only a new
	 * entry gets an initial hinted body field, which becomes focusedEditText.
	 */
	private void initHeaderViews() {
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		RichTitleView defaultTitleView = createTitleView(getResources()
				.getString(R.string.pink_title),
				DensityUtils.dp2px(context, 10));
		contentLayout.addView(defaultTitleView, titleParams);

		LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout lineView = createLineView();
		contentLayout.addView(lineView, lineParams);

		if (isNewEntry) {
			LinearLayout.LayoutParams firstEditParam = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			RichEditText firstEdit = createEditText(getResources().getString(
					R.string.sq_ui_keep_body_hint), DensityUtils.dp2px(context,
					10));
			contentLayout.addView(firstEdit, firstEditParam);
			focusedEditText = firstEdit;
		}
	}

	private void loadAttachments(LocalDiaryNode diarySave) {
		// Images come from the attachment list when its first entry is non-null. Otherwise a
		// stored SelectedImages object replaces the current one if present.
		boolean isImgHaveData = diarySave.getAttachments() != null
				&& diarySave.getAttachments().getAttachments() != null
				&& diarySave.getAttachments().getAttachments().size() > 0
				&& diarySave.getAttachments().getAttachments().get(0) != null;
		if (isImgHaveData) {
			selectedImages.setListSelectedImages(diarySave.getAttachments()
					.getList(), diarySave.getAttachments().getServerPathList());
		} else {
			SelectedImages images = diarySave.getSelectedImages();
			if (images != null) {
				selectedImages = images;
			}
		}
		boolean isAudioHaveData = diarySave.getAudioAttachments() != null
				&& diarySave.getAudioAttachments().getAttachments() != null
				&& diarySave.getAudioAttachments().getAttachments().size() > 0
				&& diarySave.getAudioAttachments().getAttachments().get(0) != null;
		if (isAudioHaveData) {
			audioAttachments = diarySave.getAudioAttachments();
		}
		boolean isVideoHaveData = diarySave.getVideoAttachments() != null
				&& diarySave.getVideoAttachments().getAttachments() != null
				&& diarySave.getVideoAttachments().getAttachments().size() > 0
				&& diarySave.getVideoAttachments().getAttachments().get(0) != null;
		if (isVideoHaveData) {
			videoAttachments = diarySave.getVideoAttachments();
		}
	}

	/**
	 * Splits the content on attachment tags. Tagged text is rebuilt block by block; untagged text
	 * gets all attachments after it. For a stored entry, focus goes to the first text field with
	 * the cursor at its end, and a trailing empty field is added when the last block is not text.
	 */
	private void loadContent(LocalDiaryNode diarySave) {
		String content = ActivityLib.isEmpty(diarySave.getContent()) ? ""
				: diarySave.getContent();
		List<String> contents = RegexUtils.cutStringByImgTag(content);
		if (contents != null && contents.size() > 0) {
			boolean isTagged = RegexUtils.containImgTag(content);
			if (isTagged) {
				loadTaggedContent(contents);
			} else {
				loadPlainContent(contents);
			}
			// 设置EditText的焦点，便于后面的插入操作
			if (!isNewEntry) {
				setSmileyTextFocus();
				int count = contentLayout.getChildCount();
				if (count > 1) {
					if (!(contentLayout.getChildAt(count - 1) instanceof RichEditText)) {
						addTextEdit(contentLayout.getChildCount(), "");
					}
				}
			}
		}
	}

	/**
	 * Only the first piece is used as text. After it come every image, then one audio block and
	 * one video block, each added through appendModel, which puts empty fields between adjacent
	 * media blocks.
	 */
	private void loadPlainContent(List<String> contents) {
		List<DiaryDataModel> models = new ArrayList<DiaryDataModel>();

		DiaryDataModel modelText = new DiaryDataModel();
		if (TextUtils.isEmpty(contents.get(0))) {
			modelText.setText("");
		} else {
			modelText.setText(contents.get(0));
		}
		modelText.setType("text");

		models.add(modelText);
		if (selectedImages != null
				&& selectedImages.getListSelectedImage() != null) {
			ArrayList<SelectedImage> list = selectedImages
					.getListSelectedImage();
			for (int i = 0; i < list.size(); i++) {
				DiaryDataModel data = new DiaryDataModel();
				data.setType("image");
				data.setImage(list.get(i));
				models.add(data);
			}
		}
		if (audioAttachments != null) {
			DiaryDataModel audioData = new DiaryDataModel();
			audioData.setAudioAttachments(audioAttachments);
			audioData.setType("audio");
			models.add(audioData);
		}
		if (videoAttachments != null) {
			DiaryDataModel videoData = new DiaryDataModel();
			videoData.setVideoAttachments(videoAttachments);
			videoData.setType("video");
			models.add(videoData);
		}
		for (DiaryDataModel model : models) {
			appendModel(model);
		}
	}

	/**
	 * Images are taken in list order: the nth image tag gets the nth image, whatever number the
	 * tag carries. A tag with no matching attachment leaves an untyped model, for which
	 * appendModel adds no block and at most an empty field. Text made only of newlines or spaces
	 * becomes "".
	 */
	private void loadTaggedContent(List<String> contents) {
		List<DiaryDataModel> models = new ArrayList<DiaryDataModel>();
		int imgIndex = 0;
		for (String str : contents) {
			DiaryDataModel model = new DiaryDataModel();
			if (str.startsWith("[ATT_IMAGE_")) {
				if (selectedImages != null
						&& selectedImages.getListSelectedImage() != null) {
					ArrayList<SelectedImage> list = selectedImages
							.getListSelectedImage();
					if (list.size() > imgIndex) {
						model.setImage(list.get(imgIndex));
						model.setType("image");
						imgIndex++;
					}
				}
			} else if (str.startsWith("[ATT_AUDIO_")) {
				if (audioAttachments != null) {
					model.setAudioAttachments(audioAttachments);
					model.setType("audio");
				}
			} else if (str.startsWith("[ATT_VIDEO_")) {
				if (videoAttachments != null) {
					model.setVideoAttachments(videoAttachments);
					model.setType("video");
				}
			} else {
				if (TextUtils.isEmpty(str)) {
					model.setText("");
				} else {
					String content = str.replace("\n", "").trim();
					if (TextUtils.isEmpty(content)) {
						model.setText("");
					} else {
						model.setText(str);
					}
				}
				model.setType("text");
			}
			models.add(model);
		}
		for (DiaryDataModel model : models) {
			appendModel(model);
		}

	}

	/**
	 * A null font resets every text field to Typeface.DEFAULT.
	 */
	public void setTypeface(FontNode font) {
		int count = contentLayout.getChildCount();
		for (int i = 0; i < count; i++) {
			View itemView = contentLayout.getChildAt(i);
			if (itemView instanceof RichEditText) {
				RichEditText item = (RichEditText) itemView;
				if (font == null) {
					item.setTypeface(Typeface.DEFAULT);
				} else {
					item.setTypeface(FontManager.getFontManager(context)
							.getTypeface(font.getId(), font.getFile_name()));
				}
			}
		}
	}

	/**
	 * 设置所有文本框的字体颜色
	 * 
	 * @param color
	 */
	public void setTextColor(int color) {
		// Applies only to text fields present now, not to fields added later.
		int count = contentLayout.getChildCount();
		for (int i = 0; i < count; i++) {
			View itemView = contentLayout.getChildAt(i);
			if (itemView instanceof RichEditText) {
				RichEditText item = (RichEditText) itemView;
				item.setTextColor(color);
			}
		}
	}

	/**
	 * 设置所有文本框的字体大小
	 * 
	 * @param size
	 */
	public void setTextSize(int size) {
		// Applies only to text fields present now; the value is passed to TextView.setTextSize,
		// which reads it as sp.
		int count = contentLayout.getChildCount();
		for (int i = 0; i < count; i++) {
			View itemView = contentLayout.getChildAt(i);
			if (itemView instanceof RichEditText) {
				RichEditText item = (RichEditText) itemView;
				item.setTextSize(size);
			}
		}
	}

	/**
	 * 设置全部文字内容
	 */
	public void setSmileyText(String content) {
		// Puts the same content into every text field.
		int count = contentLayout.getChildCount();
		for (int i = 0; i < count; i++) {
			View itemView = contentLayout.getChildAt(i);
			if (itemView instanceof RichEditText) {
				RichEditText editText = (RichEditText) itemView;
				editText.setSmileyText(content);
			}
		}
	}

	/**
	 * 设置光标位置到文字末尾
	 */
	public void setSmileyTextFocus() {
		// Picks the first text field in layout order and moves its cursor to the end of its text.
		int count = contentLayout.getChildCount();
		for (int i = 0; i < count; i++) {
			View itemView = contentLayout.getChildAt(i);
			if (itemView instanceof RichEditText) {
				focusedEditText = (RichEditText) itemView;
				focusedEditText.setSelection(focusedEditText.getText()
						.toString().length(), focusedEditText.getText()
						.toString().length());
				break;
			}
		}
	}

	/**
	 * 获取标题的内容
	 * 
	 * @return
	 */
	public String getTitleTextStr() {
		// Returns "" before the header has been built.
		return titleEditText != null ? titleEditText.getText().toString() : "";
	}

	/**
	 * 获取正文的内容
	 * 
	 * @return
	 */
	public String getContextTextStr() {
		// The reverse of loadTaggedContent: text is written as is and each media block as a tag
		// numbered per type from 0. Example: text "a", an image, an empty field, an image gives
		// "a[ATT_IMAGE_0]\n[ATT_IMAGE_1]". The title and divider models have no type and are
		// skipped.
		StringBuilder sb = new StringBuilder("");
		List<DiaryDataModel> datas = buildEditData();
		if (datas == null) {
			return sb.toString();
		}
		int imgCount = 0;
		int audioCount = 0;
		int videoCount = 0;
		for (DiaryDataModel model : datas) {
			if ("text".equals(model.getType())) {
				sb.append(model.getText());
			} else if ("image".equals(model.getType())) {
				sb.append("[ATT_IMAGE_").append(imgCount)
						.append("]");
				imgCount++;
			} else if ("audio".equals(model.getType())) {
				sb.append("[ATT_AUDIO_").append(audioCount)
						.append("]");
				audioCount++;
			} else if ("video".equals(model.getType())) {
				sb.append("[ATT_VIDEO_").append(videoCount)
						.append("]");
				videoCount++;
			}
		}
		return sb.toString();
	}

	/**
	 * 获取正文内容的长度
	 * 
	 * @return
	 */
	public int getTextLength() {
		// Sums the character counts of every RichEditText child.
		int length = 0;
		int count = contentLayout.getChildCount();
		for (int i = 0; i < count; i++) {
			View itemView = contentLayout.getChildAt(i);
			if (itemView instanceof RichEditText) {
				RichEditText item = (RichEditText) itemView;
				length += item.getText().toString().length();
			}
		}
		return length;
	}

	/**
	 * Collects images in layout order, which is the order the ATT_IMAGE numbers follow in
	 * getContextTextStr.
	 */
	public SelectedImages getImageAttachemData() {
		SelectedImages images = new SelectedImages();
		int count = contentLayout.getChildCount();
		for (int i = 0; i < count; i++) {
			View itemView = contentLayout.getChildAt(i);
			if (itemView instanceof RichImageRelativeLayout) {
				RichImageRelativeLayout item = (RichImageRelativeLayout) itemView;
				if (item.getImageData() != null
						&& item.getImageData().getImage() != null) {
					images.add(item.getImageData().getImage());
				}
			}
		}
		return images;
	}

	/**
	 * Joins the text of all fields and reports true when SmileyParser says no more smileys can be
	 * added.
	 */
	public boolean isExceedTenSmiley() {
		StringBuilder sb = new StringBuilder();
		int count = contentLayout.getChildCount();
		for (int i = 0; i < count; i++) {
			View itemView = contentLayout.getChildAt(i);
			if (itemView instanceof RichEditText) {
				RichEditText editText = (RichEditText) itemView;
				sb.append(editText.getText().toString());
			}
		}
		return !SmileyParser.getInstance().isCanAddSmiley(sb.toString());
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
	}

	/**
	 * Callbacks the hosting Context must provide; the constructor casts the Context to this type.
	 */
	public interface OnRichTextEditorListener {
		void onSmileyPanelFocus();

		void onBottomImageClick();

		void onEditImage(SelectedImage selectedImage);

		void onAddEditView();

		void onFocusEditClick(String type);

		void onScrollStatus();
	}

}
