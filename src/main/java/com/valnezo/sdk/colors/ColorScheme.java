/*
 * Supplies colors for a label's background, title and subtitle text.
 */
package com.valnezo.sdk.colors;

public interface ColorScheme {

    int getBackgroundColor();

    int getTitleColor();

    int getSubtitleColor();

}
