/*
 * Replaces characters of a Spannable with StickerSpans that draw the sticker handler's drawable
 * for each code point, scaled to fit a square frame sized from the paint's text size. Both
 * applyEmojis overloads build that frame and call drawEmojis. getDefaultChatIcon returns the emoji
 * handler's tab icon or a bundled asset.
 */
package com.ixdetec.bqmmsdk.cache;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.util.SparseArray;

import com.ixdetec.bqmmsdk.emojipage.ComposerHandler;
import com.ixdetec.bqmmsdk.emojipage.EmojiHandler;
import com.ixdetec.bqmmsdk.manager.BqmmManager;
import com.ixdetec.bqmmsdk.ui.DrawableUtil;
import com.ixdetec.bqmmsdk.ui2.StickerSpan;

public final class EmojiSpanUtil {
	
	private static Class[] EMPTY_CLASSES = new Class[0];
	
	/**
	 * Walks the range one code point at a time, so a surrogate pair gets a single span over both
	 * chars; nothing happens when the manager has no sticker handler.
	 */
	private static void drawEmojis(Spannable code, int spanStart, int spanEnd, Rect frame, Class[] classes) {
		SparseArray<Drawable> drawableArray = new SparseArray<Drawable>();

		ComposerHandler composerHandler = BqmmManager.getInstance().getStickerHandler();
		if (composerHandler != null) {
			for (int i = spanStart; i < spanEnd;) {
				int hashCode = Character.codePointAt(code, i);

				int codePointCount = Character.charCount(hashCode);
				int nextStart = i + codePointCount;

				Drawable drawable;
				// Lookups are remembered per call by code point, and indexOfKey is checked instead
				// of get so that a null drawable is remembered too.
				if (drawableArray.indexOfKey(hashCode) >= 0) {
					drawable = drawableArray.get(hashCode);
				} else {
					drawable = composerHandler.getDrawableForCodePoint(hashCode);
					drawableArray.put(hashCode, drawable);
				}

				if (drawable != null) {
					boolean applied = false;

					// skip code points already covered by a span of one of the given classes
					Object[] spans = code.getSpans(i, nextStart, Object.class);
					// With classes null or empty, no existing span blocks a new one.
					if (classes != null) {
						for (Object span : spans) {
							for (Class identifier : classes) {
								applied |= identifier.isInstance(span);
							}
						}
					}

					if (!applied) {
						int originWidth = drawable.getIntrinsicWidth();
						int originHeight = drawable.getIntrinsicHeight();

						int frameWidth = frame.width();
						int frameHeight = frame.height();

						Rect newFrame = new Rect(frame);
						// Fits the drawable in the frame keeping its aspect ratio. In a 40x40
						// frame an 80x40 drawable scales by 0.5 to height 20 and gets bounds
						// 0,10,40,30. A 40x80 drawable is too tall, so it scales by 0.5 to width
						// 20 and gets bounds 10,0,30,40.
						float scale = (float) frameWidth / originWidth;
						double height = originHeight * (double) scale;

						if (height <= frameHeight) {
							newFrame.inset(0, (int) ((frameHeight - height) / 2d));
						} else {
							scale = (float) frameHeight / originHeight;
							double widht = originWidth * (double) scale;

							newFrame.inset((int) ((frameWidth - widht) / 2d), 0);
						}

						drawable.setBounds(newFrame);

						Object span = new StickerSpan(drawable);
						code.setSpan(span, i, nextStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}

				i = nextStart;
			}
		}
	}
	
	public static void applyEmojis(Spannable code, int spanStart, int spanEnd, float scale, Paint paint, Class[] classes) {
		int size = (int) (paint.getTextSize() * scale);
		Rect frame = new Rect(0, 0, size, size);
		
		// spanEnd is added to spanStart, so here it acts as a length counted from spanStart.
		int end = spanStart + spanEnd;
		drawEmojis(code, spanStart, end, frame, classes);
	}
	
	public static void applyEmojis(Spannable code, Paint paint) {
		int textSize = (int) paint.getTextSize();
		Rect frame = new Rect(0, 0, textSize, textSize);
		
		drawEmojis(code, 0, code.length(), frame, EMPTY_CLASSES);
	}
	
	public static Drawable getDefaultChatIcon() {
		Drawable drawable = null;

		EmojiHandler handler = BqmmManager.getInstance().getEmojiHandler();
		if (handler != null) {
			drawable = handler.getTabIcon();
		}

		if (drawable != null) {
			return drawable;
		}

		return DrawableUtil.loadAsset("bqmm_default_chaticon.png", BqmmManager.getInstance().getContext());
	}
	
}
