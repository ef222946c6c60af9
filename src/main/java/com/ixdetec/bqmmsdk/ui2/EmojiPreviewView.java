/*
 * Renders an emoji or sticker message as styled text, swapping placeholder image spans for loaded
 * or animated ones. A setter builds EmojiParams and, only when its hash changes, refresh draws
 * hidden placeholders, posts SHOW_TEXT to reveal them 50 ms later, and starts either a batch load
 * or a web download. The load callbacks post their results to MessageHandler tagged with the hash
 * taken at load start. The handler discards any result whose hash no longer matches the current
 * params, so a reused view never shows an older message's result.
 */
package com.ixdetec.bqmmsdk.ui2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.valnezo.sdk.DensityUtil;
import com.valnezo.store.resource.DrawableIds;
import com.valnezo.store.session.SessionToken;
import com.valnezo.sdk.widget.mediacontrol.AssetBitmapDrawable;
import com.ixdetec.baseframe.util.LogUtil2;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.bean.WebEmoji;
import com.ixdetec.bqmmsdk.bean.WebGifInfo;
import com.ixdetec.bqmmsdk.cache.EmojiBatchLoader;
import com.ixdetec.bqmmsdk.cache.EmojiSpanUtil;
import com.ixdetec.bqmmsdk.cache.PreferenceHelper;
import com.ixdetec.bqmmsdk.emoji.animation.EmojiAnimationDrawable;
import com.ixdetec.bqmmsdk.emoji.animation.EmojiSpan;
import com.ixdetec.bqmmsdk.event.ViewCounters;
import com.ixdetec.bqmmsdk.image.EmojiFrames;
import com.ixdetec.bqmmsdk.image.EmojiRemoteLoader;
import com.ixdetec.bqmmsdk.manager.BqmmManager;
import com.ixdetec.bqmmsdk.manager.EmojiDao;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class EmojiPreviewView extends TextView implements LoadCallback {
	
	public interface TextProcessor {
		
		public CharSequence onSetText(CharSequence text);
	}
	
	/**
	 * Normalises the inputs into a JSON array of [text, flag] entries (or one web object), plus
	 * the plain key text and the emoji codes.
	 */
	final class EmojiParams {
		
		private String key;

		private String type;

		private JSONArray array;

		private List<String> emojiCodes;

		public EmojiParams(String key, String type, JSONArray array) throws JSONException {
			
			boolean isStickerArry = (!TextUtils.equals(type, "facetype") && emojiCodes != null && emojiCodes.size() > 0);
			
			if(TextUtils.equals(type, "webtype")){
			
				this.array = array;
			
			} else {
			
				// A face message keeps only the first entry's code and forces flag "2", so it
				// renders as a single big sticker.
				if (TextUtils.equals(type, "facetype")){
					JSONArray firstEntry = array.getJSONArray(0);
					
					array = new JSONArray();
					
					JSONArray faceEntry = new JSONArray();
					faceEntry.put(firstEntry.get(0));
					faceEntry.put("2");
					
					array.put(faceEntry);
				}
				
				if (array != null) {
					
					this.array = array;
					emojiCodes = DensityUtil.getMsgEmojiCodes(array);
					this.key = DensityUtil.getMsgContentString(array);
					
				} else {
					
					// With no array, the key becomes one entry flagged "0". Because emojiCodes
					// stays null, loadEmoji then sets the key as plain text.
					JSONArray tempArray = new JSONArray();
					tempArray.put(key);
					tempArray.put("0");
					
					this.array = new JSONArray();
					this.array.put(tempArray);
					
					this.key = key;
				}
			}
			
			this.type = type.equals("webtype") ? "webtype":(type.equals("facetype")? "facetype" : (type.equals("emojitype") && isStickerArry? "emojitype" : "textType"));
 		}

		@Override
		public int hashCode() {
			// This sum is what arg1 and loadingFlags carry and what setMessage compares, so two
			// params with equal sums count as the same request.
			int hashCode = 0;
			if (type != null)
				hashCode += type.hashCode();
			if (key != null)
				hashCode += key.hashCode();
			if (array != null)
				hashCode += array.hashCode();
			return hashCode;
		}

		public String getType() {
			return type;
		}

		public List<String> getEmojiCodes() {
			return emojiCodes;
		}

		public String getKey() {
			return key;
		}

		public JSONArray getArray() {
			return array;
		}
	}

	static final class MessageHandler extends Handler {
		/**
		 * A weak reference, so pending messages do not keep the view alive; messages for a
		 * collected view are dropped.
		 */
		private WeakReference<EmojiPreviewView> owner;

		MessageHandler(EmojiPreviewView view) {
			owner = new WeakReference<EmojiPreviewView>(view);
		}

		@Override
		public void handleMessage(Message msg) {
			final EmojiPreviewView view = owner.get();
			if (view == null) {
				return;
			}

			// Drops results from loads that were started for earlier params of a reused view.
			if (view.params.hashCode() != msg.arg1)
				return;

			switch (msg.what) {
			case SHOW_EMOJI:
				@SuppressWarnings("unchecked")
				List<Object> result = (List<Object>) msg.obj;

				// A null obj means the callback had nothing to show.
				if (result == null || result.size() == 0) {
					view.showFailed();
					return;
				}

				// Clearing spans stops a pending SHOW_TEXT from revealing the placeholders that
				// are about to be replaced.
				view.spans.clear();
				Drawable drawable;
				
				SpannableStringBuilder builder = new SpannableStringBuilder();
				for (int i = 0; i < result.size(); i++) {
					final Object item = result.get(i);
					
					if (item instanceof Emoji) {

						final Emoji emoji = (Emoji) item;
						// currentCode ends up as the text of the last emoji in the result, which
						// is what getSelectedCode returns.
						view.currentCode = SessionToken.parse(emoji.getEmoCode()).text;
						final String emojiText = "[" + view.currentCode + "]";
						
						builder.append(emojiText);

						int size;
						if (view.emojiSize > 0) {
							size = view.emojiSize;
						} else {
							size = (int) view.getTextSize();
						}

						// The key is the params hash as a decimal string, the same form
						// refreshIfMatch parses back to compare with the current params.
						final String key = String.valueOf(view.params
								.hashCode());

						// Emojis with both a guid and an image path get an animated span. The rest
						// get the fail icon, sized by the flag of params entry i, so result item i
						// is read against entry i.
						if (!TextUtils.isEmpty(emoji.getGuid()) && !TextUtils.isEmpty(emoji.getPathofImage())) {
							
							view.hasGifSpans = true;
							EmojiAnimationDrawable animDrawable = new EmojiAnimationDrawable(emoji,key,size,view.bigSize,view);	

							EmojiSpan span = new EmojiSpan(animDrawable,new EmojiSpan.ViewInvalidator(view));												
							builder.setSpan(span,
									builder.length() - emojiText.length(),builder.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						
						} else {
							drawable = ResourceHelper.getDrawable2("bqmm_emoji_eo_fail_default", (Drawable) null);
							
							if (drawable != null) {
								String type = "smallEmoji";
								String emojiType;
								
								try {
									JSONArray paramsArray = view.params.getArray();
									if(paramsArray!=null&&paramsArray.length()>0&&paramsArray.length()>i){
										JSONArray typeArray = paramsArray.getJSONArray(i);
										if(typeArray.get(1).equals("1"))
											emojiType = "smallEmoji";
										else if(typeArray.get(1).equals("2"))
											emojiType = "bigEmoji";
										else 
											emojiType = "textType";
									} else
										emojiType = "textType";
								} catch (JSONException e) {
									emojiType = "smallEmoji";
									e.printStackTrace();
								}

								// Flag "1" uses the emoji size and "2" the sticker size; any other
								// flag leaves the drawable's own bounds.
								if (emojiType.equals(type))
									drawable.setBounds(0, 0, size, size);
								else if (emojiType.equals("bigEmoji")) {
									drawable.setBounds(0, 0, view.bigSize, view.bigSize);
								}
								
								builder.setSpan(new ImageSpan(drawable),
										builder.length() - emojiText.length(),
										builder.length(),
										Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							}
						}
					} else {
						builder.append(result.get(i).toString());
					}
				}
				
				
				// Removing the flag lets a later refreshIfMatch for this request reload again.
				int key = view.params.hashCode();
				loadingFlags.remove(key);
				view.setText(builder);
				break;
			case SHOW_WEB_EMOJI:
				view.showWebEmoji((WebEmoji) msg.obj);
				break;
				
			case SHOW_TEXT:
				// Reveals the placeholder or failure spans that renderSpans created hidden.
				for (Iterator<StickerSpan> iterator = view.spans.iterator(); iterator
						.hasNext();) {
					StickerSpan span = iterator.next();
					span.setHidden(false);
				}

				view.postInvalidate();
				break;
			}
		}
	}
	
	// Request keys already reloaded through refreshIfMatch; cleared once a result is shown
	private static SparseArray<Boolean> loadingFlags = new SparseArray<Boolean>();
	
	/**
	 * Small and big placeholders shown while a load is in flight, both decoded from the same
	 * asset.
	 */
	private Drawable loadingDrawable,placeholderDrawable;

	private EmojiParams params;

	Handler handler = new MessageHandler(this);

	private TextProcessor textFilter;

	private float scale = 1.0f;
	
	private Class[] spanClasses = null;

	/**
	 * In pixels; -1 means emojis take the current text size.
	 */
	private int emojiSize = -1;

	/**
	 * Bounds in pixels for entries with flag "2".
	 */
	private int bigSize = 120;

	/**
	 * Boxed, so setText checks for null before unboxing it.
	 */
	private Boolean attached = false;

	private String currentCode;

	/**
	 * Set through setScrolling; while true, refresh draws placeholders but starts no load.
	 */
	private boolean suppressLoad = false;

	/**
	 * The placeholder spans of the current text, revealed by SHOW_TEXT.
	 */
	private List<StickerSpan> spans = new ArrayList<StickerSpan>();

	private boolean preloadEnabled = true;

	/**
	 * Becomes true once any animated span is built and is never reset in this class; isSuccess
	 * reports it.
	 */
	private boolean hasGifSpans = false;

	/**
	 * Web sticker size in pixels, computed by setWebGif and used for both placeholder and animated
	 * spans.
	 */
	private int webWidth;

	private int webHeight;

	public EmojiPreviewView(Context context) {
		this(context, null);
	}

	private EmojiPreviewView(Context context, AttributeSet attrs) {
		this(context, null, 0);
	}

	private EmojiPreviewView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, 0);
		
		attached = false;

		try {
			loadingDrawable = new AssetBitmapDrawable(context.getResources(),"bqmm_emoji_loading.png");
			placeholderDrawable = new AssetBitmapDrawable(context.getResources(),"bqmm_emoji_loading.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public String getSelectedCode() {
		return currentCode;
	}

	public boolean isSuccess() {
		return hasGifSpans;
	}

	public void setScrolling(boolean suppressLoad) {
		this.suppressLoad = suppressLoad;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		attached = true;
		resumeAnimations();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		attached = false;
		pauseAnimations();
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		switch (visibility) {
		case View.GONE:
		case View.INVISIBLE:
			pauseAnimations();
			break;
		case View.VISIBLE:
			resumeAnimations();
			break;
		}
	}

	@Override
	public final void setText(CharSequence text, BufferType type) {
		// Stops the outgoing text's animations before it is replaced; the new ones restart only
		// while attached.
		pauseAnimations();

		Spannable spannable;
		if (text instanceof Spannable) {
			spannable = (Spannable) text;
		} else {
			spannable = new SpannableString(text);
		}
		// Unicode emoji spans are applied before the text processor runs, so the processor sees
		// them.
		EmojiSpanUtil.applyEmojis(spannable, 0, spannable.length(),scale, getPaint(), spanClasses);

		CharSequence cs = textFilter != null ? textFilter.onSetText(spannable): spannable;
		super.setText(cs, type);

		if (attached != null && attached) {
			resumeAnimations();
		}
	}
	
	private static EmojiSpan[] getEmojiSpans(CharSequence text) {
		EmojiSpan[] emojiSpans = null;
		if (text instanceof Spanned) {
			Spanned spanned = (Spanned) text;
			emojiSpans = spanned.getSpans(0, spanned.length(), EmojiSpan.class);
		}
		return emojiSpans;
	}

	private static void startAnimations(EmojiSpan[] emojiSpans) {
		for (EmojiSpan span : emojiSpans) {
			span.start();
		}
	}

	private static void stopAnimations(EmojiSpan[] emojiSpans) {
		for (EmojiSpan span : emojiSpans) {
			span.stop();
		}
	}

	private void resumeAnimations() {
		EmojiSpan[] emojiSpans = getEmojiSpans(getText());
		if (emojiSpans != null) {
			startAnimations(emojiSpans);
		}
	}

	private void pauseAnimations() {
		EmojiSpan[] emojiSpans = getEmojiSpans(getText());
		if (emojiSpans != null) {
			stopAnimations(emojiSpans);
		}
	}

	public void setUnicodeEmojiSpanSizeRatio(float scale) {
		this.scale = scale;
	}
	
	public void setConflictSpanClasses(Class[] spanClasses) {
		this.spanClasses = spanClasses;
	}

	public void setStickerSize(int bigSize) {
		this.bigSize = bigSize;
	}

	public void setEmojiSize(int emojiSize) {
		this.emojiSize = emojiSize;
	}

	/**
	 * Wraps one emoji as a single big-sticker entry [code, "2"].
	 */
	public void setEmoji(Emoji emoji) {
		JSONArray array = new JSONArray();
		array.put(emoji.getEmoCode());
		array.put("2");

		JSONArray arr = new JSONArray();
		arr.put(array);
		showEmojis(arr);
	}

	public void showEmojis(JSONArray array) {
		setMessage(DensityUtil.getMsgContentString(array), "facetype", array);
	}

	public void setWebGif(String tempKey, String url, int tempWidth,
			int tempHeight, int frameCount) {
		ViewCounters.gifViewCounter.record(tempKey);
		float scale = 1;
		// Clamps the larger side into 75 to 110 dp while keeping the ratio. 220x100 gives scale
		// 0.5 and 110x50 dp; 50x30 gives scale 1.5 and 75x45 dp.
		if (Math.max(tempWidth, tempHeight) > 110) {
			scale = (float) 110 / Math.max(tempWidth, tempHeight);
		} else if (Math.max(tempWidth, tempHeight) < 75) {
			scale = (float) 75 / Math.max(tempWidth, tempHeight);
		}

		webWidth = Math.round(DensityUtil.dpToPxWithApp(tempWidth * scale));
		webHeight = Math.round(DensityUtil.dpToPxWithApp(tempHeight * scale));

		try {
			JSONArray array = new JSONArray();
			JSONObject object = new JSONObject();
			object.put("url", url);
			object.put("guid", tempKey);
			object.put("isGif", true);
			object.put("packageId", "websticker_main_package");

			array.put(object);
			// loadWebEmoji reads this object back field by field.
			setMessage(url, "webtype", array);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void showWebEmoji(WebEmoji emoji) {
		if (emoji == null) {
			showFailed();
		} else {
			emoji.setWebEmoji(true);
			emoji.setIsEmoji(false);

			SpannableStringBuilder builder = new SpannableStringBuilder();
			String expressionTitle = "bqmmGif";
			builder.append(expressionTitle);

			hasGifSpans = true;

			String key = String.valueOf(params.hashCode());

			EmojiAnimationDrawable animDrawable = new EmojiAnimationDrawable(emoji, key, this,webWidth,webHeight);
			EmojiSpan span = new EmojiSpan(animDrawable,new EmojiSpan.ViewInvalidator(this));
			builder.setSpan(span, builder.length() - expressionTitle.length(),
					builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			int hashCode = params.hashCode();
			loadingFlags.remove(hashCode);

			setText(builder);
		}
	}

	public void setMessage(String key, String type, JSONArray array) {
		EmojiParams oldParams = params;
		try {
			params = new EmojiParams(key, type, array);
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		
		// Only face messages record a view, and only for their first emoji code.
		final boolean isSticker = TextUtils.equals(type,"facetype");
		
		if(isSticker){
			
			final String sticker = params.emojiCodes != null && !params.emojiCodes.isEmpty()? params.emojiCodes.get(0):null;
			if(sticker!=null)
				ViewCounters.stickerViewCounter.record(sticker);
		
		}
		
		// Only a changed hash reloads, so repeating the same message keeps the result already
		// shown.
		if (oldParams == null || params.hashCode() != oldParams.hashCode()) {
			
			refresh();
		}
	}

	private void refresh() {
		// Cleared so that getSelectedCode reports nothing until new emojis arrive.
		currentCode = null;

		if (preloadEnabled) {
			showLoading();
		}
		
		if (!suppressLoad) {
			if (TextUtils.equals(params.getType(), "webtype")) {
				loadWebEmoji();
			} else {
				loadEmoji();
			}
		}
	}

	private void loadWebEmoji() {
		try {
			String url = params.getArray().getJSONObject(0).getString("url");
			String guid = params.getArray().getJSONObject(0).getString("guid");
			boolean isGif = params.getArray().getJSONObject(0).getBoolean("isGif");
			String packageId = params.getArray().getJSONObject(0).getString("packageId");

			final PreferenceHelper helper = PreferenceHelper.getInstance();
			EmojiFrames emojiFrames = (EmojiFrames) helper.getGifValue(packageId, guid);

			// When frames are already cached with at least one delay, the GIF info is recorded and
			// the sticker is shown synchronously, with no download.
			if(emojiFrames!=null && emojiFrames.getDelays().size() > 0){
				WebGifInfo webGifInfo = new WebGifInfo();
				webGifInfo.setGifGuid(guid);
				webGifInfo.setPackageGuid(packageId);
				webGifInfo.setGifFrameCount(emojiFrames.getFrameCount());
				EmojiDao.getInstance().saveWebGif(webGifInfo);

				WebEmoji webEmoji = new WebEmoji();
				webEmoji.setGuid(guid);
				webEmoji.setMainImage(url);
				webEmoji.setIs_animated(isGif);
				webEmoji.setPackageId(packageId);

				showWebEmoji(webEmoji);
			} else {
				Log.d("bqmm_dev", "downloadUrl:" + url);
				WebEmoji webEmoji = new WebEmoji();
				webEmoji.setMainImage(url);
				webEmoji.setGuid(guid);
				webEmoji.setIs_animated(isGif);
				webEmoji.setPackageId(packageId);

				List<WebEmoji> webEmojiList = new ArrayList<WebEmoji>();
				webEmojiList.add(webEmoji);

				// The hash is captured now because params may change before the download returns.
				EmojiRemoteLoader.getInstance().loadWebEmojis(webEmojiList, new WebEmojiLoadCallback(this, params.hashCode()));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void loadEmoji() {
		// A message with no emoji codes is set directly as text, with no load.
		if (params.getEmojiCodes() != null) {
			String key = params.getKey();
			BqmmManager.getInstance();
			EmojiBatchLoader.loadEmojis(params.getEmojiCodes(), new EmojiCallback(this, key, params.hashCode()));
		} else {
			setText(params.getKey());
		}
	}

	private void renderSpans(Drawable smallDrawable,Drawable bigDrawable) {
		spans.clear();
		
		SpannableStringBuilder builder = new SpannableStringBuilder();
		JSONArray array = params.getArray();
		
		// Every small span shares this one drawable, so its bounds are set once here.
		if (emojiSize > 0) {
			smallDrawable.setBounds(0, 0, emojiSize, emojiSize);
		} else {
			final int defaultSize = (int) getTextSize();
			smallDrawable.setBounds(0, 0, defaultSize, defaultSize);
		}
		
		if (TextUtils.equals(params.getType(), "webtype")) {
			bigDrawable.setBounds(0,0,webWidth,webHeight);
			
			String tmpText = "webSticker";
			builder.append(tmpText);
			
			// The whole "webSticker" text becomes one span, sized to the web dimensions.
			StickerSpan span = new StickerSpan(bigDrawable);
			span.setHidden(true);
			builder.setSpan(span, 0, builder.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			spans.add(span);
		} else {
			bigDrawable.setBounds(0, 0, bigSize, bigSize);

			JSONArray arr;
			String tmpText;
			try {
				for (int i = 0; i < array.length(); i++) {
					arr = array.getJSONArray(i);
					tmpText = arr.get(0).toString();
					builder.append(tmpText);

					// Flag "1" gets the small drawable and "2" the big one; any other flag stays
					// plain text.
					if (TextUtils.equals(arr.getString(1), "1")) {
						StickerSpan span = new StickerSpan(smallDrawable);
						span.setHidden(true);
						builder.setSpan(span,
								builder.length() - arr.get(0).toString().length(),
								builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

						spans.add(span);
					} else if (TextUtils.equals(arr.getString(1), "2")) {
						StickerSpan span = new StickerSpan(bigDrawable);
						span.setHidden(true);
						builder.setSpan(span,
								builder.length() - arr.get(0).toString().length(),
								builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

						spans.add(span);
					}

				}
			} catch (JSONException e) {
				LogUtil2.logInfo("JSONException when getMsgEmojiCodes");
			}
		}
		
		setText(builder);
	}

	private void showLoading() {		
		renderSpans(loadingDrawable, placeholderDrawable);
		// If the result arrives within 50 ms, it clears spans first, so the placeholders never
		// appear.
		handler.sendMessageDelayed(createMessage(EmojiPreviewView.SHOW_TEXT), 50);
	}

	private void showFailed() {
		final int emojiFailIconId = DrawableIds.getInstance().emojiFailIconId;
		Drawable emojiFailIcon = getResources().getDrawable(emojiFailIconId);
		
		final int stickerFailIconId = DrawableIds.getInstance().stickerFailIconId;
		Drawable stickerFailIcon = getResources().getDrawable(stickerFailIconId);
		
		renderSpans(emojiFailIcon, stickerFailIcon);
		
		int hashCode = params.hashCode();
		// Removing the flag lets refreshIfMatch trigger another attempt.
		loadingFlags.remove(hashCode);
		
		// Failure icons are revealed at once rather than after the loading delay.
		handler.sendMessage(createMessage(EmojiPreviewView.SHOW_TEXT));
	}

	/**
	 * arg1 takes the params hash at the moment the message is built; the load callbacks replace it
	 * with the hash taken when the load started.
	 */
	final Message createMessage(int what) {
		Message msg = new Message();
		msg.what = what;
		msg.arg1 = params.hashCode();
		return msg;
	}

	// Handler message codes
	static final int SHOW_EMOJI = 0x70;
	static final int SHOW_WEB_EMOJI = 0x72;
	static final int SHOW_TEXT = 0x71;

	@Override
	public void refreshIfMatch(String key) {
		int loadKey;
		try {
			// A key that is not a number cannot be a params hash, so it is ignored.
			loadKey = Integer.parseInt(key);
		} catch (NumberFormatException e) {
			return;
		}

		if (params != null && loadKey == params.hashCode()) {
			
			Boolean loadingFlag = loadingFlags.get(loadKey);
			// Refreshes only once per request, until a shown result or failure removes the flag.
			if (loadingFlag == null) {
				refresh();
				loadingFlags.put(loadKey, true);
			}
		}

	}

	public void setTextProcessor(TextProcessor textFilter) {
		this.textFilter = textFilter;
	}
}
