package com.ixdetec.baseframe.util;

/**
 * The image descriptor block of one GIF frame: its place and size on the screen and the flags of
 * its colour table.
 */
public class ImageDescriptor {
    /**
     * Offset of the frame on the logical screen, in pixels.
     */
    public int left;
    public int top;
    public int width;
    public int height;
    public boolean hasLocalColorTable;
    public boolean interlaced;
    /**
     * Only meaningful when hasLocalColorTable is true.
     */
    public int localColorTableSize;
}
