/*
 * Fluent request that shows an image in an ImageView. Callers set a placeholder, an error drawable
 * and success or failure runnables, then load a String key or an Integer resource id. display, run
 * on the main thread, shows the placeholder and then either starts ImageLoader2 for a key or sets
 * the resource at once. A static table keyed by the view's hash code keeps the latest request per
 * view, so an older request still in flight is marked inactive and its result is ignored.
 */
package com.ixdetec.bqmmsdk.cache;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import com.ixdetec.bqmmsdk.ui2.ResourceHelper;

import java.lang.ref.WeakReference;

public final class ImageRequest implements ImageLoader2.LoadCallback {

	/**
	 * Touched only on the main thread, from display and the LoadCallback methods.
	 */
	private static final SparseArray<ImageRequest> pendingRequests = new SparseArray<ImageRequest>();

	private final Handler handler;

	/**
	 * Held weakly so that a pending load does not keep the view alive; each callback checks for
	 * null.
	 */
	private WeakReference<ImageView> imageViewRef;

	private Object placeholder;
	private Object source;

	private int loadType;
	private int viewHash;

	/**
	 * Cleared when a newer request for the same view replaces this one, after which both callbacks
	 * do nothing.
	 */
	private boolean active = true;
	private boolean fadeEnabled = false;

	private Runnable onSuccessRunnable;
	private Runnable onFailureRunnable;
	private Drawable errorDrawable;

	final static class LoadType {
		public static final int TYPE_STRING = 1;
		public static final int TYPE_INT = 2;
	}

	public ImageRequest(ImageView imageView) {
		this.handler = new RequestHandler(this, Looper.getMainLooper());

		this.imageViewRef = new WeakReference<ImageView>(imageView);
		this.viewHash = imageView.hashCode();
	}

	public final ImageRequest setPlaceholderColor(int color) {
		this.placeholder = new ColorDrawable(color);
		return this;
	}

	public final ImageRequest placeholder(String code) {
		return setPlaceholderColor(ResourceHelper.getDefaultColor(code));
	}

	public final ImageRequest placeholder(Drawable drawable) {
		this.placeholder = drawable;
		return this;
	}

	/**
	 * Shown instead of the default failure image when the load fails.
	 */
	public final ImageRequest error(Drawable drawable) {
		this.errorDrawable = drawable;
		return this;
	}

	public final ImageRequest setPlaceholderView(View view) {
		this.placeholder = view;
		return this;
	}

	public final ImageRequest setOnSuccess(Runnable runnable) {
		this.onSuccessRunnable = runnable;
		return this;
	}

	public final ImageRequest setOnFailure(Runnable runnable) {
		this.onFailureRunnable = runnable;
		return this;
	}

	public final void load(Object item) {
		if (item == null) {
			return;
		}

		if (item instanceof String) {
			this.loadType = LoadType.TYPE_STRING;
		} else if (item instanceof Integer) {
			this.loadType = LoadType.TYPE_INT;
		}

		this.source = item;

		// Views may only be changed on the main thread, so from any other thread display is posted
		// to RequestHandler instead.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			display();
		} else {
			this.handler.sendEmptyMessage(100);
		}
	}

	@Override
	public final void onLoadSucceeded(Drawable drawable) {
		if (this.active) {
			pendingRequests.remove(this.viewHash);

			ImageView imageView = this.imageViewRef.get();
			if (imageView != null) {
				// Hides a placeholder view and shows the image view again, undoing what display
				// did.
				if (this.placeholder instanceof View) {
					((View) this.placeholder).setVisibility(View.GONE);
					imageView.setVisibility(View.VISIBLE);
				}

				imageView.setImageDrawable(drawable);

				if (this.onSuccessRunnable != null) {
					this.onSuccessRunnable.run();
				}
			}
		}
	}

	@Override
	public final void onLoadFailed() {
		if (this.active) {

			pendingRequests.remove(this.viewHash);

			ImageView imageView = this.imageViewRef.get();
			if (imageView != null) {
				if (this.placeholder instanceof View) {
					((View) this.placeholder).setVisibility(View.GONE);
					imageView.setVisibility(View.VISIBLE);
				}

				// Falls back to the bqmm_emoji_loadfail resource when no error drawable was set.
				imageView.setImageDrawable(this.errorDrawable != null ? this.errorDrawable
						: ResourceHelper.getDrawable2("bqmm_emoji_loadfail", (Drawable) null));
				if (this.onFailureRunnable != null) {
					this.onFailureRunnable.run();
				}
			}
		}
	}

	final void display() {
		ImageView imageView = this.imageViewRef.get();
		if (imageView == null) {
			return;
		}

		if (this.placeholder != null) {
			if (this.placeholder instanceof Drawable) {
				imageView.setImageDrawable((Drawable) this.placeholder);
			} else if (this.placeholder instanceof View) {
				((View) this.placeholder).setVisibility(View.VISIBLE);
				imageView.setVisibility(View.GONE);
			}
		}

		ImageRequest pendingRequest = pendingRequests.get(this.viewHash);
		// Source is compared by reference, so repeating the same object on the same view starts no
		// second load, while an equal but distinct String does.
		if (!isSameRequest(pendingRequest)) {
			if (pendingRequest != null) {
				pendingRequest.active = false;
			}

			pendingRequests.put(this.viewHash, this);
			switch (this.loadType) {
				case LoadType.TYPE_STRING: {
					ImageLoader2.loadImage((String) this.source, "CACHE", 10, this);
					break;
				}
				case LoadType.TYPE_INT: {
					// A resource id is applied synchronously, so the request leaves the table
					// right away and success is reported at once.
					imageView.setImageResource((Integer) this.source);
					pendingRequests.remove(this.viewHash);

					if (this.placeholder instanceof View) {
						((View) this.placeholder).setVisibility(View.GONE);
						imageView.setVisibility(View.VISIBLE);
					}

					if (this.onSuccessRunnable != null) {
						this.onSuccessRunnable.run();
					}

					break;
				}
			}
		}
	}

	private boolean isSameRequest(Object compareTo) {
		ImageRequest request;
		if (compareTo == null || !(compareTo instanceof ImageRequest)) {
			return false;
		}
		request = (ImageRequest) compareTo;
		return request.loadType == this.loadType && request.source == this.source && request.viewHash == this.viewHash;
	}
}
