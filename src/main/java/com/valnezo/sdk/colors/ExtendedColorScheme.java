/*
 * Declares primary, secondary, accent and stroke colors as int values.
 */
package com.valnezo.sdk.colors;

public interface ExtendedColorScheme {

    int getPrimaryColor();

    int getSecondaryColor();

    int getAccentColor();

    int getStrokeColor();

}
