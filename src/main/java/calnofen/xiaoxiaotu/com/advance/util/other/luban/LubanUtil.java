/*
 * Compresses one file through Luban at the given gear and reports the start, success or error to
 * the listener.
 */
package calnofen.xiaoxiaotu.com.advance.util.other.luban;

import android.content.Context;

import java.io.File;

public class LubanUtil {

    public static void compressFile(Context context, File file, int gear, OnCompressListener onCompressListener) {
        Luban.get(context).load(file).putGear(gear).setCompressListener(onCompressListener).launch();
    }
}
