/*
 * Gives the location plugin's text as the node's address, or an empty string when there is no
 * location data or the address is empty.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.stickerview;

import android.content.Context;
import android.util.AttributeSet;

import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PluginLocationNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.StickerNode;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;

/**
 * 地点插件：写地点名称
 */
public class StickerLocationView extends PluginStickerView {

    public StickerLocationView(Context context, StickerNode node, int defStyle) {
        super(context, node, defStyle);
    }

    public StickerLocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickerLocationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected String getPluginText(StickerNode node) {
        PluginLocationNode location = node.getPluginLocationNode();
        // Empty text still renders: widest is 0, so the bitmap takes the background's size, or the
        // padding's, with at least 1 pixel per side.
        if (location == null || ActivityLib.isEmpty(location.getAddress())) {
            return "";
        }
        return location.getAddress();
    }
}
