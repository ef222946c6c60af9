/*
 * Static helpers for local files: copying through an 8 KB buffer, deleting a file or a directory's
 * contents recursively, splitting '/'-separated paths into names and extensions, building random
 * or hash-based names, formatting byte counts, renaming in place, and writing a string to
 * app-private storage. The methods share no state and each works only from its arguments. The
 * String-path copy overloads with an overwrite flag both pass into the File-based version, which
 * reports its outcome as an int code. GetDateTimeFileTitle passes its date text through
 * ToValidFileName.
 */
package calnofen.xiaoxiaotu.com.advance.util.io;

import android.annotation.SuppressLint;
import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.UUID;

import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;

public class IOLib
{
	/**
	 * Chunk size for every read and write in both copy loops; one read returns at most this many
	 * bytes.
	 */
	public static final int BUFFER_SIZE = 8192;

	/**
	 * 参数为空
	 */
	public static final int MF_PARARM_ERROR = -3000;

	/**
	 * 复制文件（目标已存在或来源不存在时不复制）
	 * 
	 * @param sourcePath
	 * @param destPath
	 * @throws IOException
	 */
	public static void copyFile(String sourcePath, String destPath) throws IOException
	{
		File destFile = new File(destPath);

		// Both early returns end the call silently, the same as a completed copy, so an existing
		// target is never replaced.
		if (destFile.exists())
		{
			return;
		}

		File sourceFile = new File(sourcePath);

		if (!sourceFile.exists())
		{
			return;
		}

		BufferedInputStream sourceStream = null;
		BufferedOutputStream destStream = null;

		try
		{

			sourceStream = new BufferedInputStream(new FileInputStream(sourceFile));
			destStream = new BufferedOutputStream(new FileOutputStream(destFile));

			byte[] buffer = new byte[BUFFER_SIZE];
			// read gives the number of bytes filled, possibly fewer than the buffer holds, or -1
			// at end of stream; only that count is written, so leftover bytes from an earlier
			// chunk never reach the target.
			int sizeRead = sourceStream.read(buffer);

			while (sizeRead != -1)
			{
				destStream.write(buffer, 0, sizeRead);
				sizeRead = sourceStream.read(buffer);
			}

			destStream.flush();
		}
		finally
		{
			// An IOException from open, read, write or close propagates to the caller.
			if (sourceStream != null)
			{
				sourceStream.close();
			}

			if (destStream != null)
			{
				destStream.close();
			}
		}
	}

	/**
	 * 复制文件
	 * 
	 * @param sourcePath
	 *            --文件的来源路径，含文件名
	 * @param destPath
	 *            --文件的目标路径，含文件名
	 * @param overwrite
	 *            --是否覆盖
	 * @return
	 */
	public static int copyFile(String sourcePath, String destPath, boolean overwrite)
	{
		return copyFile(new File(sourcePath), new File(destPath), overwrite);
	}

	/**
	 * 复制文件
	 * 
	 * @param sourcePath
	 *            --文件的来源路径，含文件名
	 * @param destFile
	 *            --目标文件
	 * @param overwrite
	 *            --是否覆盖
	 * @return
	 */
	public static int copyFile(String sourcePath, File destFile, boolean overwrite)
	{
		return copyFile(new File(sourcePath), destFile, overwrite);
	}

	/**
	 * 复制文件
	 * 
	 * @param sourceFile
	 *            --文件的来源路径，含文件名
	 * @param destFile
	 *            --文件的目标路径，含文件名
	 * @param overwrite
	 *            --是否覆盖
	 * @return 参数为空返回MF_PARARM_ERROR，复制成功或目标已存在且不覆盖返回1，否则返回0
	 */
	public static int copyFile(File sourceFile, File destFile, boolean overwrite)
	{
		if (sourceFile == null || destFile == null)
		{
			return MF_PARARM_ERROR;
		}

		if (!sourceFile.exists())
		{
			return 0;
		}

		// With overwrite false, an existing target counts as success (1) and is left untouched;
		// with true, the FileOutputStream below truncates it.
		if (destFile.exists() && !overwrite)
		{
			return 1;
		}

		// A target with no parent, such as the bare name "a.txt", returns 0 before any stream
		// opens; otherwise missing parent directories are created here.
		File destFileParent = destFile.getParentFile();

		if (destFileParent != null)
		{
			if (!destFileParent.exists())
			{
				destFileParent.mkdirs();
			}
		}
		else
		{
			return 0;
		}

		BufferedInputStream sourceStream = null;
		BufferedOutputStream destStream = null;

		try
		{

			sourceStream = new BufferedInputStream(new FileInputStream(sourceFile));
			destStream = new BufferedOutputStream(new FileOutputStream(destFile));

			byte[] buffer = new byte[BUFFER_SIZE];
			int sizeRead = sourceStream.read(buffer);

			while (sizeRead != -1)
			{
				destStream.write(buffer, 0, sizeRead);
				sizeRead = sourceStream.read(buffer);
			}

			destStream.flush();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			// Any failure to open, read or write gives 0, including an output stream that can't
			// open because its directory is missing.
			return 0;
		}
		finally
		{
			// Each close has its own try, so a failure closing the source still lets the target
			// close.
			if (sourceStream != null)
			{
				try
				{
					sourceStream.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
			if (destStream != null)
			{
				try
				{
					destStream.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}

		return 1;
	}

	/***
	 * 删除文件
	 * 
	 * 
	 * @param filePath
	 *            文件的完整路径
	 * 
	 * @return 返回true则表示文件删除成功，false表示文件删除失败。
	 */
	public static boolean DeleteFile(String filePath)
	{
		// Null or empty paths, as judged by ActivityLib.isEmpty, and paths that don't exist both
		// return true; only an actual delete attempt can give false.
		if (!ActivityLib.isEmpty(filePath))
		{
			File file = new File(filePath);

			if (file.exists())
			{
				return file.delete();
			}
		}

		return true;
	}

	/**
	 * 删除文件下的所有文件
	 * 
	 * @param file
	 */
	public static void deleteAllFiles(File file)
	{
		// listFiles gives null for a plain file or an unreadable directory, which ends the
		// recursion; the directory passed in keeps existing, only its contents are removed.
		File[] files = file.listFiles();

		if (files == null)
		{
			return;
		}

		for (File file2 : files)
		{
			if (file2.isDirectory())
			{
				deleteAllFiles(file2);
				try
				{
					// Contents are removed first because File.delete can't remove a non-empty
					// directory; a false result is ignored.
					file2.delete();
				}
				catch (Exception e)
				{

				}
			}
			else
			{
				if (file2.exists())
				{
					// On a plain file this call returns at once, since listFiles gives null.
					deleteAllFiles(file2);
					try
					{
						file2.delete();
					}
					catch (Exception e)
					{

					}
				}
			}
		}
	}

	/**
	 * 解析文件名的后缀名：.jpg
	 * 
	 * @param original
	 *            (exm.jpg)
	 * @param defaultExtension
	 *            (.jpg)
	 * @return
	 */
	public static String GetFileExtension(String original, String defaultExtension)
	{
		String str = defaultExtension;

		if (original != null && original.length() > 0)
		{
			int pos = original.lastIndexOf('.');
			// The dot must not be the last character: "pic.jpg" gives ".jpg" with its dot, while
			// "pic." and "pic" fall back to defaultExtension.
			if (pos > -1 && pos < original.length() - 1)
			{
				str = original.substring(pos);
			}
		}

		return str;
	}

	/**
	 * 解析完整的文件路径名：返回文件名（带后缀名）exm.jpg
	 * 
	 * @param filePath
	 * @return exm.jpg
	 */
	public static String ExtractFileName(String filePath)
	{
		if (filePath != null && filePath.length() > 0)
		{
			int pos = filePath.lastIndexOf('/');

			// pos is a lastIndexOf result, so it is always below the length; a trailing slash
			// yields "", and input with no slash comes back unchanged.
			if (pos > -1 && pos < filePath.length())
			{
				return filePath.substring(pos + 1);
			}
		}

		return filePath;
	}

	/**
	 * 
	 * 生成文件名：文件名的hashCode加后缀名
	 * 
	 * @param fileName
	 * @return
	 */
	public static String generateFileName(String fileName)
	{
		if (fileName != null && fileName.length() > 0)
		{
			int pos = fileName.lastIndexOf('/');
			// When the last dot is at or before the last slash, dot becomes the string's end, so
			// only a dot in the final segment marks the extension.
			int dot = fileName.lastIndexOf(".") > pos ? fileName.lastIndexOf(".") : fileName.length();

			// A name with no slash skips hashing and comes back as given.
			if (pos > -1 && pos < fileName.length())
			{
				// "a/pic.jpg" becomes the hash of "pic" plus ".jpg"; without a dot after the last
				// slash, "a/pic" becomes the hash of "pic".
				fileName = fileName.substring(pos + 1, dot).hashCode() + fileName.substring(dot);
			}
		}

		return fileName;
	}

	/**
	 * 解析不带后缀名的文件名
	 * 
	 * @param fileName
	 *            文件的完整路径
	 * @return
	 */
	public static String ExtractFileName2(String fileName)
	{
		String str = fileName;

		if (fileName != null && fileName.length() > 0)
		{
			int start = fileName.lastIndexOf('/');
			// A slash and a dot are both required; otherwise the input is returned as it is, so
			// "pic.jpg" and "a/pic" come back unchanged.
			int end = fileName.lastIndexOf('.');

			// A dot before the slash is ignored; "a.b/c" gives "c".
			if (start > -1 && start < fileName.length() && end > -1 && end < fileName.length())
			{
				str = fileName.substring(start + 1, end > start ? end : fileName.length());
			}
		}

		return str;
	}

	/**
	 * The name is replaced with an upper-case random UUID, keeping the last extension in lower
	 * case: "Photo.JPG" gives "<UUID>.jpg". Without a dot the whole name is appended unchanged,
	 * and a null name appends the text "null".
	 */
	@SuppressLint("DefaultLocale")
	public static String extractUUIdName(String name)
	{
		if (name != null && name.length() > 0)
		{
			int pos = name.lastIndexOf('.');

			if (pos > -1 && pos < name.length())
			{
				return UUID.randomUUID().toString().toUpperCase() + name.substring(pos).toLowerCase();
			}
		}

		return UUID.randomUUID().toString().toUpperCase() + name;
	}

	/**
	 * 生成唯一的ID
	 * 
	 * @return
	 */
	public static String UUID()
	{
		// Each call yields a fresh random UUID, 36 upper-case characters with hyphens.
		return java.util.UUID.randomUUID().toString().toUpperCase();
	}

	public static String getFileName(String guessName)
	{
		if (guessName != null && guessName.length() > 0)
		{
			int pos = guessName.lastIndexOf("/");

			if (pos > -1 && pos < guessName.length())
			{
				// The slash is kept: "a/pic.jpg" gives "/pic.jpg".
				String name = guessName.substring(pos);
				return name;
			}
		}

		// Reached for names with no slash and for null or empty input; the current epoch
		// milliseconds are prefixed, so null becomes digits followed by "null".
		guessName = System.currentTimeMillis() + guessName;

		return guessName;
	}

	/**
	 * 把非法文件名转换成合法的文件名
	 */
	@Deprecated
	public static String ToValidFileName(String fileName)
	{
		String result = fileName;

		// A null argument throws NullPointerException here. Dots are replaced too, so "a.txt"
		// becomes "a-txt".
		result = result.replace(':', '-');

		result = result.replace('/', '-');

		result = result.replace('\\', '-');

		result = result.replace(',', '-');

		result = result.replace('?', '-');

		result = result.replace('.', '-');

		result = result.replace('!', '-');

		result = result.replace('\'', '-');

		result = result.replace('"', '-');

		result = result.replace('`', '-');

		result = result.replace('\r', '-');

		result = result.replace('\n', '-');

		if (result.length() > 100)
		{
			result = result.substring(0, 100);
		}

		return result;
	}

	public static String GetDateTimeFileTitle(Date currentTime)
	{
		// toLocaleString depends on the device locale, so the title's format changes with it.
		String short_date_time = currentTime.toLocaleString().toString();

		String date_time = ToValidFileName(short_date_time);

		return date_time;
	}

	/**
	 * 格式化文件大小
	 * 
	 * @param size
	 * @return
	 */
	public static String getFileSizeFormat(long size)
	{
		// "#.000" always prints three decimals and drops a zero integer part: 0 gives ".000B", 100
		// gives "100.000B", and 1536 gives "1.500K". The thresholds are powers of 1024.
		DecimalFormat df = new DecimalFormat("#.000");

		if (size < 1024)
		{
			return df.format(size * 1.00) + "B";
		}
		else if (size < 1024 * 1024)
		{
			return df.format(size / 1024.00) + "K";
		}
		else if (size < 1024 * 1024 * 1024)
		{
			return df.format(size / (1024.00 * 1024)) + "M";
		}

		return df.format(size / (1024.00 * 1024 * 1024)) + "G";
	}

	/**
	 * 根据路径，修改文件名亦即重命名
	 * 
	 * @param path
	 *            包含文件名的完整路径
	 * @param fileName
	 *            重命名本身
	 * @return
	 */
	public static String renameFile(String path, String fileName)
	{
		File file = new File(path);

		if (file.exists())
		{
			// The new name goes into the same directory; a path with no '/', such as "a.txt",
			// returns null even if the file exists.
			int where = path.lastIndexOf('/');

			if (where > -1 && where < path.length())
			{
				String destFullPath = path.substring(0, where) + File.separator + fileName;
				File newLocation = new File(destFullPath);
				// The new path is returned only when the rename succeeds; otherwise null.
				if (file.renameTo(newLocation))
				{
					return destFullPath;
				}
			}
		}

		return null;
	}

	public static void saveToInternalStorage(Context context, String fileName, String string)
	{
		FileOutputStream outputStream;
		try
		{
			// MODE_PRIVATE replaces any existing file of that name in the app's private files
			// directory; getBytes uses the platform default charset, which is UTF-8 on Android.
			// Errors are only logged.
			outputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			outputStream.write(string.getBytes());
			outputStream.close();
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

}
