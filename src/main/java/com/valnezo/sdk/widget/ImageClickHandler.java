/*
 * Handles taps on a DTImageView according to its load state. A ready image opens the ImageDetail
 * activity with extras describing the GIF or video. A failed one is reloaded in place, and a view
 * still loading ignores the tap. It reads and replaces the view's package-private fields directly.
 */
package com.valnezo.sdk.widget;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.valnezo.sdk.activity.ImageDetail;
import com.valnezo.sdk.cache.ViewUtils;
import com.valnezo.sdk.util.AnimatedBitmapDrawable;
import com.valnezo.sdk.ui.state.ImageState;

final class ImageClickHandler implements View.OnClickListener {

    private DTImageView imageView;
    private Context context;

    ImageClickHandler(DTImageView view, Context context) {
        imageView = view;
        this.context = context;
    }

    @Override
    public final void onClick(View v) {
        int state = imageView.getState();
        if (state == ImageState.State.READY) {
            Intent intent = new Intent(context, ImageDetail.class);
            intent.putExtra("session_id", imageView.sessionId);
            intent.putExtra("gif_id", imageView.gifId);
            if (imageView.gifInfo != null) {
                // Type 1 sends a plain url; type 2 sends the video url, size, title and detail
                // link. Any other type falls back to the loaded GIF url.
                if (imageView.gifInfo.getType() == 1) {
                    intent.putExtra("url", imageView.gifInfo.getUrl());
                } else if (imageView.gifInfo.getType() == 2) {
                    intent.putExtra("video_url", imageView.gifInfo.getUrl());
                    intent.putExtra("video_width", imageView.gifInfo.getVideoWidth());
                    intent.putExtra("video_height", imageView.gifInfo.getVideoHeight());
                    intent.putExtra("video_title", imageView.gifInfo.getVideoTitle());
                    intent.putExtra("video_detail_url", imageView.gifInfo.getVideoDetailUrl());
                } else {
                    intent.putExtra("gif_url", imageView.gifUrl);
                }
            } else {
                intent.putExtra("gif_url", imageView.gifUrl);
                // Without GifInfo, the loaded drawable's intrinsic size is sent, or 0 when there
                // is no drawable.
                intent.putExtra("gif_width",
                        imageView.gifDrawable == null ? 0 : imageView.gifDrawable.getIntrinsicWidth());
                intent.putExtra("gif_height", imageView.gifDrawable == null
                        ? 0 : imageView.gifDrawable.getIntrinsicHeight());
            }
            context.startActivity(intent);
        } else if (state == ImageState.State.FAILED) {
            // The retry builds a new drawable for the stored URL with no load listener, so no
            // listener is told how this reload ends.
            imageView.gifDrawable = AnimatedBitmapDrawable.create(
                    imageView.gifUrl, imageView.getResources(), false, null, false, null, null);
            imageView.gifView.setBackgroundDrawable(imageView.gifDrawable);
            // The preview overlay is rebuilt from the stored GifInfo, or cleared when there is
            // none.
            if (imageView.gifInfo != null) {
                imageView.previewDrawable = new AnimatedBitmapDrawable(
                        imageView.gifInfo.getPreviewUrl(),
                        null, imageView.getResources(),
                        false, null
                );
                ViewUtils.setBackground(imageView.previewView, imageView.previewDrawable);
            } else {
                ViewUtils.setBackground(imageView.previewView, null);
            }
            imageView.invalidate();
        }
    }

}
