/*
 * Decodes a GIF byte stream frame by frame and writes each fully composed frame to the cache
 * directory as a numbered PNG. It records each frame's delay and file path in an EmojiFrames
 * record, which is stored through PreferenceHelper when decoding succeeds. decode is the only
 * entry point: it resets per-stream state, reads the header and global color table, then
 * readContents walks the block stream. For each image, decodeBitmapData expands the LZW data and
 * the result is composited onto a shared full-size ARGB canvas. Two bitmaps alternate as previous
 * and current frame, so one frame's disposal method can be applied before the next frame is drawn.
 * All reading goes through readByte and readBlock, which record failures in status instead of
 * throwing, so every loop also checks hasError.
 */
package com.ixdetec.bqmmsdk.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.ixdetec.baseframe.util.FileUtils2;
import com.ixdetec.bqmmsdk.manager.BqmmManager;
import com.ixdetec.bqmmsdk.cache.ConnectionUtil;
import com.ixdetec.bqmmsdk.cache.PreferenceHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Decodes a GIF stream and saves every frame as a PNG file.
 */
public class EmojiStreamSaver {

    /**
     * Held from the constructor; decode resolves the cache directory from the BqmmManager context
     * instead.
     */
    private Context context;
    /**
     * Absolute directory that frames are written under, built in decode from the caller's relative
     * directory name.
     */
    private String outputDir;

    private int width; // full image width
    private int height; // full image height
    private int transparentIndex; // transparent color index
    /**
     * Result code for the current decode: STATUS_OK until any read or format check fails; once
     * nonzero it ends the block loop.
     */
    private int status;

    // LZW decoder working arrays
    private short[] prefixTable;
    /**
     * Suffix table and pixel stack for LZW decoding, allocated lazily in decodeBitmapData and
     * reused across frames; indexPixels holds one palette index per frame pixel and is replaced
     * only by a larger array.
     */
    private byte[] suffixTable;
    private byte[] pixelStack;
    private byte[] indexPixels;

    // Active decoding working buffers
    private int[] activeColorTable;
    /**
     * Background index and color come from the logical screen descriptor; backgroundColor is
     * cleared when the index matches the transparent index, and lastBackgroundColor keeps the
     * value in effect for the frame being disposed.
     */
    private int backgroundIndex;
    private int backgroundColor;
    private int lastBackgroundColor;
    private boolean hasLocalColorTable;
    private boolean interlaced;
    private int localColorTableSize;
    private int frameLeft;
    private int frameTop;
    private int frameWidth;
    private int frameHeight;

    // Last frame related variables
    private int lastLeft;
    /**
     * Rectangle and disposal method of the previously drawn frame, needed when disposal 2 clears
     * that area before the next frame is drawn.
     */
    private int lastTop;
    private int lastWidth;
    private int lastHeight;
    private int lastDisposalMethod;

    /**
     * Per-frame values from the graphic control extension; readContents resets them after each
     * image, so a frame with no extension gets no transparency and zero delay.
     */
    private boolean hasTransparency;
    private int delay;
    private int[] globalColorTable;
    private int[] localColorTable;
    /**
     * Filled from the loop sub-block of a NETSCAPE2.0 application extension; it stays 1 until one
     * is seen.
     */
    private int loopCount = 1; // loop count from the NETSCAPE2.0 extension
    private InputStream input;
    private int globalColorTableSize;
    private boolean hasGlobalColorTable;

    /**
     * Previous frame and frame currently being drawn
     */
    private Bitmap previousFrame, currentFrame;
    /**
     * Two full-size bitmaps that currentFrame and previousFrame swap between; both are recycled at
     * the end of decode.
     */
    private Bitmap bufferA = null;
    private Bitmap bufferB = null;

    /**
     * blockBuffer holds one data sub-block, whose length byte is at most 255, so 256 bytes always
     * suffice.
     */
    private EmojiFrames frames;
    private byte[] blockBuffer = new byte[256];
    private int blockSize = 0;
    private int frameCount;

    /**
     * Full-screen ARGB canvas of width*height ints, allocated in readHeader; it carries the
     * composed image from one frame to the next.
     */
    private int[] pixels;

    /**
     * Disposal method of the frame about to be drawn; 0 means none was given.
     */
    private int disposalMethod = 0;
    private int pixelAspectRatio;


    public EmojiStreamSaver(Context context) {
        this.context = context;
    }

    /**
     * Returns 0 when all frames were written, 1 on a malformed stream, and 2 when an exception or
     * OutOfMemoryError escaped. The stream is always closed, even on failure. Frame metadata is
     * stored only on success, keyed by the caller's outputDir and fileName rather than the
     * resolved cache path.
     */
    public final int decode(InputStream inputStream, String fileName, String outputDir) {

        this.status = 0;
        frameCount = 0;
        globalColorTable = null;
        localColorTable = null;
        this.frames = new EmojiFrames();
        frames.setPrefix(fileName);
        frames.setDirectory(outputDir);

        frames.setDelays(new ArrayList<Integer>());
        frames.setPaths(new ArrayList<String>());

        // Frames go under a bqmm_gif subfolder of the cache directory; for example, outputDir abc
        // resolves to bqmm_gif/abc inside it.
        this.outputDir = ConnectionUtil
                .getCacheDir(BqmmManager.getInstance().getContext(), "bqmm_gif" + File.separator + outputDir).getPath();
        try {
            this.input = inputStream;
            this.readHeader();
            if (!hasError()) {
                // The canvases are sized from the logical screen that readHeader reads, so they
                // can only be created after it; ARGB_4444 uses two bytes per pixel.
                if (bufferA == null) {
                    bufferA = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
                    bufferB = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
                    currentFrame = bufferA;
                }
                this.readContents();
                if (frameCount < 0) {
                    status = STATUS_FORMAT_ERROR;
                }
            }
        } catch (Exception e) {
            status = STATUS_OPEN_ERROR;
        } catch (OutOfMemoryError e) {
            status = STATUS_OPEN_ERROR;
        }
        try {
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!hasError()) {
            frames.setFrameCount(frameCount);
            PreferenceHelper.getInstance();
            PreferenceHelper.putGifValue(outputDir, fileName, frames);
        }
        // bufferB is only recycled when bufferA was, since both are created together.
        if (bufferA != null && !bufferA.isRecycled()) {
            bufferA.recycle();
            if (bufferB != null && !bufferB.isRecycled()) {
                bufferB.recycle();
            }
        }
        return status;
    }

    private boolean hasError() {
        return status != STATUS_OK;
    }

    /**
     * Returns the next unsigned byte, 0 to 255, or -1 at end of stream; only an exception sets
     * STATUS_FORMAT_ERROR.
     */
    private int readByte() {

        int i = 0;

        try {
            i = input.read();
        } catch (Exception e) {

            status = STATUS_FORMAT_ERROR;
        }
        return i;
    }

    /**
     * Reads a length-prefixed sub-block into blockBuffer and returns the number of bytes read. A
     * length of 0, or -1 at end of stream, returns 0 without reading, and a short read sets
     * STATUS_FORMAT_ERROR. blockSize keeps the length byte so skipBlocks and readNetscapeExtension
     * can stop on the terminator.
     */
    private int readBlock() {

        blockSize = readByte();

        int n = 0;

        if (blockSize > 0) {

            try {

                // InputStream.read may return fewer bytes than asked, so reading repeats until the
                // block is full or the stream ends.
                while (n < blockSize) {
                    int count = input.read(blockBuffer, n, blockSize - n);
                    if (count == -1) {
                        break;
                    }
                    n += count;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (n < blockSize) {
                status = STATUS_FORMAT_ERROR;
            }
        }

        return n;
    }

    /**
     * Reads ncolors RGB triples and packs each as opaque ARGB; for example, bytes 0x12 0x34 0x56
     * become 0xFF123456. A short read sets the format error and throws, which decode then turns
     * into STATUS_OPEN_ERROR.
     */
    private int[] readColorTable(int ncolors) throws IOException {

        int nbytes = 3 * ncolors;
        int[] tab;
        byte[] c = new byte[nbytes];
        int n = 0;

        while (n < nbytes) {
            int count = input.read(c, n, nbytes - n);
            if (count == -1) {
                break;
            }
            n += count;
        }
        if (n < nbytes) {

            status = STATUS_FORMAT_ERROR;
            throw new IOException("Broken color table!");

        } else {

            // Entries past ncolors stay 0, so an out-of-range index in the pixel data maps to 0
            // and leaves the canvas pixel unchanged during composition.
            tab = new int[256]; // max size to avoid bounds checks

            int i = 0;
            int j = 0;

            while (i < ncolors) {

                int r = c[j++] & 0xff;
                int g = c[j++] & 0xff;
                int b = c[j++] & 0xff;

                tab[i++] = 0xFF000000 | (r << 16) | (g << 8) | b;
            }
        }

        return tab;
    }

    /**
     * Dispatches on each block introducer until the trailer or an error. Extensions update
     * per-frame settings, and each image descriptor decodes, composes, saves and records one
     * frame. Any unknown introducer, including -1 at end of stream, sets STATUS_FORMAT_ERROR and
     * ends the loop.
     */
    private void readContents() throws IOException {
        // read GIF file content blocks
        boolean done = false;

        while (!(done || hasError())) {
            int code = readByte();
            switch (code) {
                // Stray zero bytes between blocks are ignored.
                case BLOCK_TERMINATOR:
                    break;
                // extension
                case EXTENSION_INTRODUCER:
                    code = this.readByte();
                    switch (code) {
                        case EXTENSION_NAME_IMAGE_CONTROL:
                            // graphics control extension
                            this.readByte();

                            // packed fields
                            int packedFiled = this.readByte();
                            // The byte read before the packed fields is the block size and is
                            // discarded. Disposal occupies bits 2 to 4; for example, 0x09 gives
                            // 0x08 >> 2 = 2, restore to background, with the transparency bit also
                            // set.
                            this.disposalMethod = (packedFiled & 0x1c) >> 2;

                            // 对undefined disposal curMethod，使用NO DISPOSAL REQUIRED替代
                            if (disposalMethod == 0) {
                                // Undefined disposal is treated as 1, so the next frame reloads
                                // its canvas from this one.
                                disposalMethod = 1;
                            }

                            // 检测分配透明色
                            this.hasTransparency = (packedFiled & 1) != 0;

                            // 每帧延迟间隔（单位1/100s）
                            this.delay = this.readShort() * 10;

                            // Above, the delay was converted from hundredths of a second to
                            // milliseconds, so 5 becomes 50. The transparent index is read even
                            // when the flag is off but is only used when the flag is set.
                            this.transparentIndex = this.readByte();

                            // block terminator
                            this.readByte();

                            break;
                        case EXTENSION_NAME_APPLICATION:

                            // application extension
                            this.readBlock();
                            // The first 11 bytes of the first sub-block form the application
                            // identifier and code. The NETSCAPE2.0 block carries the loop count,
                            // and other applications are skipped to their terminator.
                            String appId = "";
                            for (int i = 0; i < 11; ++i) {
                                appId += (char) blockBuffer[i];
                            }
                            if (appId.equals("NETSCAPE2.0")) {
                                this.readNetscapeExtension();
                            } else {
                                // 如果不是循环标签直接跳过
                                this.skipBlocks();
                            }
                            break;
                        // uninteresting extension
                        default:
                            this.skipBlocks();
                            break;
                    }
                    break;
                // image separator
                case ENTRY_NAME_IMAGE:
                    // Image descriptor: left, top, width and height, each a little-endian 16-bit
                    // value.
                    this.frameLeft = this.readShort();
                    this.frameTop = this.readShort();
                    this.frameWidth = this.readShort();
                    this.frameHeight = this.readShort();

                    // get 'local color table' and interlace flag
                    int mode = this.readByte();

                    // In the flags byte, bit 7 marks a local table, bit 6 marks interlace and the
                    // low three bits are the size exponent; low bits 7 give 2 << 7 = 256 colors,
                    // and 0 gives 2.
                    this.hasLocalColorTable = (mode & 0x80) != 0;
                    this.interlaced = (mode & 0x40) != 0;
                    this.localColorTableSize = 2 << (mode & 0x7);

                    // 如果有局部颜色表，则读取局部颜色表；否则使用全局颜色表
                    if (this.hasLocalColorTable) {

                        this.localColorTable = this.readColorTable(localColorTableSize);
                        this.activeColorTable = this.localColorTable;

                    } else {

                        // Without a local table the global table is used directly, so any change
                        // made to it below affects later frames too.
                        this.activeColorTable = this.globalColorTable;

                        // 如果当前背景色索引和当前使用的透明色索引相同，则无背景色
                        if (this.backgroundIndex == this.transparentIndex) {
                            this.backgroundColor = 0;
                        }
                    }

                    // The transparent entry is set to 0 for this frame so those pixels are skipped
                    // during composition. Its color is saved and put back after the frame, because
                    // the table may be the shared global one.
                    int save = 0;
                    if (this.hasTransparency) {

                        // 如果图多有一帧存在透明色，则临时存储当前帧透明色索引所代表的颜色，
                        // 在处理完该帧之后恢复
                        save = this.activeColorTable[this.transparentIndex];
                        this.activeColorTable[this.transparentIndex] = 0;
                    }

                    if (null == this.activeColorTable) {

                        this.status = STATUS_FORMAT_ERROR;
                    }

                    // A missing color table or an earlier read failure skips decoding, and the
                    // loop condition then ends processing.
                    if (this.hasError()) {
                        continue;
                    }

                    // Fills indexPixels with one palette index per frame pixel; skipBlocks then
                    // consumes any sub-blocks the LZW decoder left unread, up to the terminator.
                    this.decodeBitmapData();

                    // 跳过剩余的数据块
                    this.skipBlocks();

                    if (this.hasError()) {
                        continue;
                    }

                    // Frames are numbered from 1, and the number names the PNG file.
                    ++frameCount;

                    // Before drawing, the canvas is rebuilt from previousFrame when a disposal
                    // method was recorded; otherwise pixels keeps the last composed image.
                    if (this.lastDisposalMethod > 0 && this.previousFrame != null) {

                        this.previousFrame.getPixels(this.pixels, 0, this.width, 0, 0, this.width, this.height);

                        // Disposal 2 clears the previous frame's rectangle, clipped to the screen,
                        // to the previous background color, or to 0 when this frame uses
                        // transparency. For example, lastLeft 10 and lastWidth 20 on a 25-wide
                        // screen clear columns 10 to 24.
                        if (this.lastDisposalMethod == 2) {

                            int fillColor = 0;
                            if (!this.hasTransparency) {
                                fillColor = this.lastBackgroundColor;
                            }

                            int left = Math.max(this.lastLeft, 0);
                            int right = Math.min(this.lastLeft + this.lastWidth, this.width);

                            for (int i = 0; i < this.lastHeight; ++i) {

                                int row = this.lastTop + i;
                                if (row < 0 || row >= this.height) {
                                    continue;
                                }

                                int rowStart = row * this.width + left;
                                int rowEnd = row * this.width + right;

                                for (int k = rowStart; k < rowEnd; ++k) {
                                    this.pixels[k] = fillColor;
                                }
                            }
                        }
                    }

                    // 确定交错逐行索引，并将当前图像按照RGB bitmap数据进行填充
                    int progressByteCount = 1, inc = 8, index = 0;

                    // Interlaced rows arrive in four passes: every 8th row from 0, every 8th from
                    // 4, every 4th from 2, then every 2nd from 1. For frameHeight 10 the order is
                    // 0, 8, 4, 2, 6, 1, 3, 5, 7, 9. line is the destination row for source row i.
                    for (int i = 0; i < this.frameHeight; ++i) {

                        int line = 0;
                        if (this.interlaced) {

                            if (index >= this.frameHeight) {

                                ++progressByteCount;
                                switch (progressByteCount) {
                                    case 2:
                                        index = 4;
                                        break;
                                    case 3:
                                        index = 2;
                                        inc = 4;
                                        break;
                                    case 4:
                                        index = 1;
                                        inc = 2;
                                        break;
                                    default:
                                        break;
                                }
                            }
                            line = index;

                            index += inc;

                        } else {

                            line = i;
                        }

                        line += frameTop;

                        // Rows below the screen are dropped, and dlim stops at the end of the
                        // screen row, so a frame wider than the remaining space is cut at the
                        // right edge.
                        if (line < this.height) {

                            int k = line * this.width;
                            int dx = k + this.frameLeft;
                            int dlim = dx + this.frameWidth;

                            if ((k + this.width) < dlim) {
                                dlim = k + this.width;
                            }

                            // Source pixels are read row by row from indexPixels, with row i
                            // starting at i * frameWidth.
                            k = i * this.frameWidth;

                            while (dx < dlim) {

                                int colorIndex = ((int) this.indexPixels[k++]) & 0xff;
                                int color = this.activeColorTable[colorIndex];

                                // Color 0 marks the zeroed transparent entry or an unset table
                                // slot; those pixels keep the canvas value underneath.
                                if (color != 0) {
                                    this.pixels[dx] = color;
                                }
                                ++dx;
                            }
                        }
                    }

                    // The whole canvas is copied into the current buffer and saved as prefix plus
                    // frame number, so frame 3 becomes prefix3.png. The delay and path lists stay
                    // index-aligned, with list index equal to frame number minus one.
                    this.currentFrame.setPixels(this.pixels, 0, this.width, 0, 0, this.width, this.height);

                    FileUtils2.saveBitmap(this.outputDir, this.currentFrame, this.frames.getPrefix() + frameCount + ".png");

                    this.frames.getDelays().add(delay);
                    this.frames.getPaths().add(this.outputDir + File.separator + this.frames.getPrefix() + frameCount + ".png");

                    // 如果使用透明色，则恢复lzw解码后存储对应位置的颜色值
                    if (this.hasTransparency) {

                        this.activeColorTable[this.transparentIndex] = save;
                    }

                    // This frame's geometry and disposal are kept for the next frame's disposal
                    // step.
                    this.lastDisposalMethod = this.disposalMethod;
                    this.lastLeft = this.frameLeft;
                    this.lastTop = this.frameTop;
                    this.lastWidth = this.frameWidth;
                    this.lastHeight = this.frameHeight;

                    // Normally this frame becomes previousFrame. With disposal 3 the older frame
                    // stays previousFrame, so the next frame starts from the image before this
                    // one. After only one frame there is no older frame, so previousFrame becomes
                    // null and the canvas is not reloaded.
                    Bitmap temp = this.previousFrame;
                    this.previousFrame = this.currentFrame;

                    if (this.lastDisposalMethod > 0 && this.lastDisposalMethod == 3) {

                        if (frameCount - 2 >= 0) {
                            previousFrame = temp;
                        } else {
                            this.previousFrame = null;
                        }
                    }

                    // currentFrame always takes the buffer not held by previousFrame, so drawing
                    // never overwrites the image that the next disposal step reads.
                    if (this.previousFrame == bufferA) {
                        this.currentFrame = bufferB;
                    } else {
                        this.currentFrame = bufferA;
                    }

                    // Per-frame settings are reset so values from this frame's control extension
                    // do not carry into a frame that has none.
                    this.lastBackgroundColor = this.backgroundColor;
                    this.disposalMethod = 0;

                    this.hasTransparency = false;
                    this.delay = 0;

                    this.localColorTable = null;

                    break;

                // image terminator
                case TRAILER:
                    // The trailer marks a normal end, and status stays STATUS_OK if nothing
                    // failed.
                    done = true;
                    break;
                default:
                    this.status = STATUS_FORMAT_ERROR;
                    break;
            }
        }
    }

    /**
     * Reads GIF file header information.
     * logic screen descripter，读取逻辑屏幕描述符，
     */
    private void readHeader() throws IOException {

        // The six signature bytes are GIF plus a version such as 87a or 89a; only the GIF prefix
        // is checked.
        String id = "";
        for (int i = 0; i < 6; i++) {
            id += (char) this.readByte();
        }

        if (!id.startsWith("GIF")) {

            this.status = STATUS_FORMAT_ERROR;
            return;
        }

        this.width = this.readShort(); // logic screen width
        this.height = this.readShort(); // logic screen height
        // Screen size is checked in long arithmetic before width * height ints are allocated; for
        // example, 60000 by 60000 would exceed Integer.MAX_VALUE and is rejected.
        if (this.width <= 0 || this.height <= 0 || (long) this.width * this.height > Integer.MAX_VALUE) {

            this.status = STATUS_FORMAT_ERROR;
            return;
        }
        pixels = new int[width * height];

        // global color table flag
        int packedFileds = this.readByte();

        // Bit 7 flags a global table, and the low three bits give its size as 2 << n. The table is
        // read right after the background index and aspect ratio bytes.
        this.hasGlobalColorTable = (packedFileds & 0x80) != 0;

        this.globalColorTableSize = 2 << (packedFileds & 7);

        // backgound color index
        this.backgroundIndex = this.readByte();

        // pixel aspect ratio
        this.pixelAspectRatio = this.readByte();

        // has global color table，获取全局颜色表
        if (this.hasGlobalColorTable && !this.hasError()) {

            this.globalColorTable = this.readColorTable(globalColorTableSize);
            // The background color is looked up in the padded 256-entry table, so any index from 0
            // to 255 is in range.
            this.backgroundColor = this.globalColorTable[backgroundIndex];
        }
    }

    /**
     * Decodes LZW image data into pixel array.
     */
    private void decodeBitmapData() {

        // nullCode marks that no previous code exists, which is the case at the start and after
        // each clear code. Frame size is checked in long arithmetic so a huge width times height
        // cannot wrap to a small array.
        int nullCode = -1;
        long npixels = (long) this.frameWidth * this.frameHeight;
        if (this.frameWidth < 0 || this.frameHeight < 0 || npixels > Integer.MAX_VALUE) {

            this.status = STATUS_FORMAT_ERROR;
            return;
        }
        int npix = (int) npixels;
        int available, clear, code_mask, code_size, end_of_information, in_code, old_code, bits, code, count, i, datum, data_size, first, top, bi, pi;

        // The index buffer is kept while big enough and only replaced by a larger one.
        if ((this.indexPixels == null) || (this.indexPixels.length < npix)) {

            this.indexPixels = new byte[npix]; // allocate new pixel array
        }

        // Prefix and suffix tables hold one entry per possible 12-bit code, and the stack gets one
        // extra slot.
        if (this.prefixTable == null) {
            this.prefixTable = new short[MaxStackSize];
        }
        if (this.suffixTable == null) {
            this.suffixTable = new byte[MaxStackSize];
        }
        if (this.pixelStack == null) {
            this.pixelStack = new byte[MaxStackSize + 1];
        }

        // Initialize GIF data stream decoder.
        data_size = this.readByte();
        // The minimum code size read from the stream sets the special codes; 8 gives clear 256,
        // end 257, first free code 258, and 9-bit codes with mask 511.
        clear = 1 << data_size;
        end_of_information = clear + 1;
        available = clear + 2;
        old_code = nullCode;
        code_size = data_size + 1;
        code_mask = (1 << code_size) - 1;

        // Root codes map to themselves with no prefix.
        for (code = 0; code < clear; code++) {

            this.prefixTable[code] = 0; // XXX ArrayIndexOutOfBoundsException
            this.suffixTable[code] = (byte) code;
        }

        // Decode GIF pixel stream.
        datum = bits = count = first = top = pi = bi = 0;

        // Each outer pass emits one pixel from pixelStack. When the stack is empty, it first
        // gathers bits and decodes the next code, which pushes that code's string in reverse
        // order.
        for (i = 0; i < npix; ) {

            if (top == 0) {

                if (bits < code_size) {

                    // Load bytes until there are enough bits for a code.
                    if (count == 0) {

                        // Read a new data block.
                        count = this.readBlock();

                        // An empty or missing sub-block ends decoding, and the remaining pixels
                        // are zeroed below.
                        if (count <= 0) {
                            break;
                        }

                        bi = 0;
                    }

                    // Bits are packed least significant first, so each new byte is added above the
                    // bits already held in datum.
                    datum += (((int) blockBuffer[bi]) & 0xff) << bits;

                    bits += 8;
                    bi++;
                    count--;
                    continue;
                }

                // Get the next code.
                code = datum & code_mask;
                // datum drops the consumed code; with 9-bit codes and datum 0x3FF, the code is
                // 0x1FF and one bit remains.
                datum >>= code_size;
                bits -= code_size;

                // Interpret the code
                if ((code > available) || (code == end_of_information)) {
                    // A code beyond the next free slot, or end of information, stops decoding.
                    break;
                }
                // Clear resets the code width and the free slot, and old table entries are simply
                // overwritten later.
                if (code == clear) {

                    // Reset decoder.
                    code_size = data_size + 1;
                    code_mask = (1 << code_size) - 1;
                    available = clear + 2;
                    old_code = nullCode;
                    continue;
                }
                // The first code after a clear is output as-is and starts the chain.
                if (old_code == nullCode) {

                    this.pixelStack[top++] = this.suffixTable[code];
                    old_code = code;
                    first = code;

                    continue;
                }
                in_code = code;
                // A code equal to the next free slot is not in the table yet. Its string is the
                // previous string plus that string's first byte, so first is pushed and the walk
                // starts from old_code.
                if (code == available) {

                    this.pixelStack[top++] = (byte) first;
                    code = old_code;
                }
                // Walks the prefix chain, pushing suffix bytes until a root code remains, whose
                // byte then becomes first.
                while (code > clear) {

                    this.pixelStack[top++] = this.suffixTable[code];
                    code = this.prefixTable[code];
                }

                first = ((int) this.suffixTable[code]) & 0xff;

                // Add a new string to the string table,
                if (available >= MaxStackSize) {

                    // The table is full at 4096 entries, so decoding stops here.
                    break;
                }
                this.pixelStack[top++] = (byte) first;
                this.prefixTable[available] = (short) old_code;
                this.suffixTable[available] = (byte) first;
                available++;

                // Code width grows when the next free slot reaches a power of two. At 512 with
                // 9-bit codes, mask 511 + 512 = 1023 gives 10 bits, and the width never passes 12
                // bits.
                if (((available & code_mask) == 0) && (available < MaxStackSize)) {

                    code_size++;
                    code_mask += available;
                }
                old_code = in_code;
            }

            // Pop a pixel off the pixel stack.
            top--;
            this.indexPixels[pi++] = this.pixelStack[top];
            i++;
        }

        // Pixels not produced because the data ended early get index 0.
        for (i = pi; i < npix; i++) {

            this.indexPixels[i] = 0; // clear missing pixels
        }
    }

    /**
     * 解析 GIF Application extension.
     */
    private void readNetscapeExtension() {

        // Reads sub-blocks until the terminator. A sub-block starting with 1 holds the loop count
        // as a little-endian 16-bit value, so bytes 1, 0x03, 0x00 give 3.
        do {

            this.readBlock();
            if (this.blockBuffer[0] == 1) {
                // loop count sub-block
                int b1 = ((int) this.blockBuffer[1]) & 0xff;
                int b2 = ((int) this.blockBuffer[2]) & 0xff;
                this.loopCount = (b2 << 8) | b1;
            }

        } while ((blockSize > 0) && !this.hasError());
    }

    /**
     * Combines two bytes least significant first; 0x40 then 0x01 give 320.
     */
    private int readShort() {

        return this.readByte() | (this.readByte() << 8);
    }

    /**
     * Discards sub-blocks up to and including the zero-length terminator, or until a read fails.
     */
    private void skipBlocks() {

        do {

            this.readBlock();
        } while ((this.blockSize > 0) && !this.hasError());
    }

    /**
     * Largest LZW table size, since codes are at most 12 bits.
     */
    private static final int MaxStackSize = 4096;
    /**
     * Values returned by decode.
     */
    private static final int STATUS_OK = 0;
    private static final int STATUS_FORMAT_ERROR = 1;
    private static final int STATUS_OPEN_ERROR = 2;

    /**
     * GIF block introducers and extension labels matched in readContents.
     */
    private static final int ENTRY_NAME_IMAGE = 0x2c;
    private static final int EXTENSION_NAME_APPLICATION = 0xff;
    private static final int EXTENSION_NAME_IMAGE_CONTROL = 0xf9;
    private static final int BLOCK_TERMINATOR = 0x00;
    private static final int TRAILER = 0x3b;
    private static final int EXTENSION_INTRODUCER = 0x21;
}
