/*
 * Text style callbacks: color and size each pass an int selection, and font passes a FontNode.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.callback;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.FontNode;

public interface TextStyleCallback {
    void textColorCallback(int select);
    void textSizeCallback(int select);
    void textFontCallback(FontNode fontNode);
}
