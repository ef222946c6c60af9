/*
 * Holds a decoded image as a list of frame files on disk, with optional per-frame offset,
 * background color, delay and disposal, and writes it to or reads it from a JSON file. One
 * constructor takes the values directly; the package-private one parses a file written by save.
 * The getters return fixed defaults when a per-frame array is absent or the index is out of range.
 * A file with one frame is read back with all four per-frame arrays null, so a single-frame entry
 * keeps only its path.
 */
package com.valnezo.sdk.cache;

import com.valnezo.sdk.DensityUtil;
import com.valnezo.sdk.codec.gif.GraphicControl;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CachedGif {
    /**
     * One file per frame; its length is the frame count used by save, isAnimated and the cache
     * check in LoadImageRunnable.
     */
    private final File[] frames;
    /**
     * Each entry holds {x, y}. When loaded from a file, this array and the next three are null for
     * a single frame and otherwise have one slot per frame.
     */
    private final int[][] offsets;
    private final int[] backgroundColors;
    private final int[] delays;
    private final GraphicControl.DisposalMethod[] disposals;
    private final int width;
    private final int height;
    private final int loopCount;

    /**
     * Stores the arrays as given, without copying. LoadSuccessCallback passes null for all four
     * per-frame arrays and -1 for width and height when decoding yields nothing.
     */
    public CachedGif(int width, int height, int loopCount, File[] frames, int[][] offsets, int[] backgroundColors, int[] delays, GraphicControl.DisposalMethod[] disposals) {
        this.width = width;
        this.height = height;
        this.loopCount = loopCount;
        this.frames = frames;
        this.offsets = offsets;
        this.backgroundColors = backgroundColors;
        this.delays = delays;
        this.disposals = disposals;
    }


    /**
     * Reads the JSON written by save. Width, height, loop count and each frame's path are
     * required, because getInt and getString throw JSONException when a key is missing. With more
     * than one frame, x, y, background_color and disposal are also required, while a missing delay
     * becomes 0 through optInt.
     */
    CachedGif(File file) throws IOException, JSONException {
        JSONObject obj = new JSONObject(DensityUtil.readFile(file));
        width = obj.getInt("width");
        height = obj.getInt("height");
        loopCount = obj.getInt("loop_count");
        JSONArray arr = obj.getJSONArray("frames");
        int size = arr.length();
        frames = new File[size];
        // With zero or one frame the per-frame arrays stay null, so their keys in the file are
        // ignored and the getters return defaults.
        if (size > 1) {
            offsets = new int[size][2];
            backgroundColors = new int[size];
            delays = new int[size];
            disposals = new GraphicControl.DisposalMethod[size];
        } else {
            offsets = null;
            backgroundColors = null;
            delays = null;
            disposals = null;
        }
        for (int i = 0; i < arr.length(); i++) {
            JSONObject frameObj = arr.getJSONObject(i);
            frames[i] = new File(frameObj.getString("path"));
            if (offsets != null) {
                offsets[i] = new int[]{
                        frameObj.getInt("x"),
                        frameObj.getInt("y")
                };
            }
            if (backgroundColors != null) {
                backgroundColors[i] = frameObj.getInt("background_color");
            }
            if (delays != null) {
                delays[i] = frameObj.optInt("delay");
            }
            if (disposals != null) {
                // The stored code is mapped through fromCode on the NOT_SPECIFIED constant; save
                // writes it back with getCode.
                disposals[i] = GraphicControl.DisposalMethod.NOT_SPECIFIED.fromCode(frameObj.getInt("disposal"));
            }
        }
    }

    /**
     * Writes only the per-frame keys whose arrays are non-null. Any exception, including an I/O
     * failure, is printed and swallowed, so callers get no signal that the file was not written.
     */
    public final void save(File file) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("width", width);
            obj.put("height", height);
            obj.put("loop_count", loopCount);
            JSONArray arr = new JSONArray();
            for (int i = 0; i < frames.length; i++) {
                JSONObject frameObj = new JSONObject();
                // Absolute paths are stored so the file constructor can rebuild each File without
                // knowing the cache root.
                frameObj.put("path", frames[i].getAbsolutePath());
                if (offsets != null) {
                    int[] offset = offsets[i];
                    frameObj.put("x", offset[0]);
                    frameObj.put("y", offset[1]);
                }
                if (backgroundColors != null)
                    frameObj.put("background_color", backgroundColors[i]);
                if (delays != null)
                    frameObj.put("delay", delays[i]);
                if (disposals != null)
                    frameObj.put("disposal", disposals[i].getCode());
                arr.put(frameObj);
            }
            obj.put("frames", arr);
            BufferedWriter w = new BufferedWriter(new FileWriter(file));
            w.write(obj.toString());
            w.close();
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    public final boolean isAnimated() {
        return frames.length > 1;
    }

    public final int getFrameCount() {
        return frames.length;
    }

    /**
     * Returns the internal array itself, so changes made by the caller are visible to this object.
     */
    public final File[] getFrames() {
        return frames;
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    /**
     * An out-of-range frame number gives null rather than throwing.
     */
    public final File getFrame(int frameNo) {
        if (frameNo >= 0 && frameNo < frames.length) {
            return frames[frameNo];
        }
        return null;
    }

    public final int[] getOffset(int frameNo) {
        if (offsets != null && frameNo < offsets.length && frameNo >= 0) {
            return offsets[frameNo];
        }
        // A fresh {0, 0} is returned when no offset is available, so the frame is placed at the
        // origin.
        return new int[]{0, 0};
    }

    public final int getBackgroundColor(int frameNo) {
        if (backgroundColors != null && frameNo < backgroundColors.length && frameNo >= 0) {
            return backgroundColors[frameNo];
        }
        return 0;
    }

    public final int getDelay(int frameNo) {
        if (delays != null && frameNo < disposals.length && frameNo >= 0) {
            return delays[frameNo];
        }
        // Returns 10 when delays is null or the index check fails.
        return 10;
    }

    public final GraphicControl.DisposalMethod getDisposal(int frameNo) {
        if (disposals != null && frameNo < disposals.length && frameNo >= 0) {
            return disposals[frameNo];
        }
        return GraphicControl.DisposalMethod.NOT_SPECIFIED;
    }
}
