/*
 * Wraps a File so that sorting puts file names in descending order.
 */
package calnofen.xiaoxiaotu.com.advance.util.io;

import java.io.File;

public class FileWrapper implements Comparable {
    private File file;

    public FileWrapper(File file) {
        super();
        this.file = file;
    }

    @Override
    public int compareTo(Object obj) {
        // Reverses String order on file names, so "b.jpg" sorts before "a.jpg". The argument must
        // be a FileWrapper.
        FileWrapper fw = (FileWrapper) obj;
        if (file.getName().compareTo(fw.getFile().getName()) > 0) {
            return -1;
        }

        if (file.getName().compareTo(fw.getFile().getName()) < 0) {
            return 1;
        }

        return 0;
    }

    public File getFile() {
        return file;
    }
}
