/*
 * Scales each item about its center: the centered item (position 0) is full size, items one item
 * width or more away shrink to minScale, and scale changes linearly in between.
 */
package calnofen.xiaoxiaotu.com.advance.view.discrete_scrollview.transform;

import android.view.View;

/**
 * 中间的条目原大，越往两边越小，离开一个条目宽时缩到 minScale
 */
public class ScaleTransformer implements DiscreteScrollItemTransformer {

    private float minScale = 0.8f;
    private float maxMinDiff = 0.2f;

    @Override
    public void transformItem(View item, float position) {
        item.setPivotX(item.getWidth() / 2f);
        item.setPivotY(item.getHeight() / 2f);
        // Example: position -0.25 gives closeness 0.75 and scale 0.8 + 0.2 * 0.75 = 0.95.
        float closenessToCenter = 1f - Math.min(1f, Math.abs(position));
        float scale = minScale + maxMinDiff * closenessToCenter;
        item.setScaleX(scale);
        item.setScaleY(scale);
    }

    public static class Builder {

        private ScaleTransformer transformer = new ScaleTransformer();

        public Builder setMinScale(float scale) {
            transformer.minScale = scale;
            // Keeps minScale + maxMinDiff equal to 1, so the centered item stays full size.
            transformer.maxMinDiff = 1f - scale;
            return this;
        }

        public ScaleTransformer build() {
            return transformer;
        }
    }
}
