package calnofen.xiaoxiaotu.com.advance.util.io;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;

import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

/**
 * 提供对文件的底层操作
 * 
 */
public class FileModel {
	private String tag = "FileModel";

	/**
	 * 从文件结尾开始读取
	 * 
	 * @param filePathName
	 * @return
	 */
	public String[] getLinesFromEnd(String filePathName) {

		// Reads the tail of the file as UTF-8 and splits it into lines; gives null if the file is
		// missing, empty or unreadable.
		return split(readLastLines(new File(filePathName), "UTF-8"), "\n");
	}

	/**
	 * 复制文件
	 * 
	 * @param sourceFile
	 * @param targetFile
	 * @param deleteSourceAfterCopy
	 */
	public boolean copyFile(String sourceFile, File targetFile,
			boolean deleteSourceAfterCopy) {

		LogUtil.d(tag, "sourceFile=" + sourceFile + "&&targetFile=" + targetFile);
		int intReturn = IOLib.copyFile(sourceFile, targetFile,
				deleteSourceAfterCopy);

		LogUtil.d(tag, "intReturn=" + intReturn);
		// IOLib reports failure as 0, so any nonzero result counts as success.
		return intReturn == 0 ? false : true;
	}

	/**
	 * 复制文件
	 * 
	 * @param sourceFile
	 * @param targetFile
	 * @param deleteSourceAfterCopy
	 */
	public boolean copyFile(File sourceFile, File targetFile,
			boolean deleteSourceAfterCopy) {
		return IOLib.copyFile(sourceFile, targetFile, deleteSourceAfterCopy) == 0 ? false
				: true;
	}

	/**
	 * 读取文件结尾字符串
	 * 
	 * @param logFile
	 * @param charsetName
	 * @return
	 */
	public String readLastLines(File logFile, String charsetName) {
		// A missing, unreadable or directory path gives null, not an exception.
		if (logFile == null || !logFile.exists() || logFile.isDirectory()
				|| !logFile.canRead()) {
			return null;
		}
		RandomAccessFile raf = null;
		try {
			raf = new RandomAccessFile(logFile, "r");
			long len = raf.length();
			if (len == 0L) {
				return null;
			} else {
				// Starts at the last byte so a trailing newline is not counted as a line break.
				long pos = len - 1;
				// 向前查找换行符，最多跳过10个
				int c = 10;
				while (pos > 0) {
					pos--;
					raf.seek(pos);
					if (raf.readByte() == '\n') {
						if (c == 0) {
							break;
						}
						c = c - 1;
					}
				}
				// If the loop reached 0 the whole file is read from the start; with pos 0 the byte
				// count is still len.
				if (pos == 0) {
					raf.seek(0);
				} else {
					pos++;
				}
				// The cast to int limits the tail to about 2 GB; with len 100 and pos 40, 60 bytes
				// are read.
				byte[] bytes = new byte[(int) (len - pos)];
				raf.read(bytes);
				// With a null charset the platform default is used.
				if (charsetName == null) {
					return new String(bytes);
				} else {
					return new String(bytes, charsetName);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (raf != null) {
				try {
					raf.close();
				} catch (Exception e2) {
				}
			}
		}
		return null;
	}

	/**
	 * 写入文件
	 * 
	 * @param strContent
	 * @param file
	 * @param append
	 * @return
	 */
	public boolean writeFile(String strContent, File file, boolean append) {

		// The writer is not closed if write or flush throws.
		FileWriter fileWriter;
		try {
			fileWriter = new FileWriter(file, append);
			fileWriter.write(strContent);
			fileWriter.flush();
			fileWriter.close();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		// Returns true only when writing succeeded.
		return true;

	}

	/**
	 * 写一行字符串到文件中
	 * 
	 * @param strContent
	 * @param file
	 * @param append
	 * @return
	 */
	public boolean writeOneLine(String strContent, File file, boolean append) {

		return writeFile(strContent + "\n", file, append);

	}

	/**
	 * 重新命名
	 * 
	 * @param srcFile
	 * @param newFile
	 * @return
	 */
	public boolean reaName(File srcFile, File newFile) {
		return srcFile.renameTo(newFile);
	}

	/**
	 * 以指定字符分割字符串
	 * 
	 * @param input
	 * @param regex
	 * @return
	 */
	public String[] split(String input, String regex) {
		String global[] = null;
		if (input != null && regex != null) {
			global = input.split(regex);

			for (int i = 0; i < global.length; i++) {
				String valueIndex = global[i].trim();
				// Text after the first comma is kept, so "12,abc" becomes "abc"; a line that
				// starts with a comma is only trimmed.
				int index = valueIndex.indexOf(",");
				if (index > 0 && valueIndex.length() > index) {
					global[i] = valueIndex.substring(index + 1);
				} else {
					global[i] = valueIndex;
				}
			}
		}
		// Null if either argument is null.
		return global;
	}

	/**
	 * 删除文件
	 * 
	 * @param dir
	 *            将要删除的文件目录
	 * @return boolean Returns "true" if all deletions were successful.
	 *         If a deletion fails, the method stops attempting to
	 *         delete and returns "false".
	 */
	public boolean deleteFile(File dir) {
		// A null or missing path counts as already deleted.
		if (dir == null || !dir.exists()) {
			return true;
		}
		if (dir.isDirectory()) {
			File[] children = dir.listFiles();
			// 递归删除目录中的子目录下
			if (children != null) {
				for (int i = 0; i < children.length; i++) {
					// Stops at the first child that fails, so some children may already be gone.
					if (!deleteFile(children[i])) {
						return false;
					}
				}
			}
		}
		// 目录此时为空，可以删除
		return dir.delete();
	}
}
