/*
 * Combines file helpers with a small query-string builder. The static methods build emoji cache
 * paths under the app files directory, save bitmaps as PNG, and delete or copy file trees:
 * copyRecursively walks directories and passes each file to copyFile, which first clears the
 * destination with deleteRecursively. An instance gathers URL-encoded key=value pairs through
 * chained addParam calls, and toString returns the joined string.
 */
package com.ixdetec.baseframe.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.channels.FileChannel;

public class FileUtils2 {
	/**
	 * type 0 gives the keyboard title icon, 1 a thumbnail PNG and 2 a GIF for key, all under
	 * mmemoji_cache/guid; any other type returns an empty string.
	 */
	public static String getEmojiCachePath(Context context, String guid, String key, int type) {
        String path = "";
        switch (type) {
        case 0:
            path = context.getFilesDir() + File.separator + "mmemoji_cache" + File.separator + guid + File.separator + "title_keyboard_icon" + ".png";
            break;
        case 1:
            path = context.getFilesDir() + File.separator + "mmemoji_cache" + File.separator + guid + File.separator + "THUMB_" + key + ".png";
            break;
        case 2:
            path = context.getFilesDir() + File.separator + "mmemoji_cache" + File.separator + guid + File.separator + "IMAGE_" + key + ".gif";
            break;
        }
        return path;
    }

	  // 将Bitmap保存为PNG文件
	 public static void saveBitmap(String folderPath,Bitmap mBitmap,String fileName) throws IOException
     {
		 // Missing folders and the file are created first; errors while opening or writing the
		 // stream are printed rather than thrown. PNG is lossless, so the quality value 90 has no
		 // effect.
		 File floder=new File(folderPath);
		 if (!floder.exists()) {
			 floder.mkdirs();
		 }

		 File savePath = new File(floder, fileName);
		 if (!savePath.exists()) {
			 savePath.createNewFile();
		 }
         try {
             FileOutputStream fos = new FileOutputStream(savePath);
             if (mBitmap.compress(Bitmap.CompressFormat.PNG, 90, fos))
             {
                 fos.flush();
                 fos.close();
             }
         } catch (FileNotFoundException e) {
             e.printStackTrace();
         } catch (IOException e) {
             e.printStackTrace();
         }
     }

	private static boolean copyFile(File src, File dst)
	{
		FileInputStream fis = null;
		FileOutputStream fos = null;
		boolean result = false;

		try
		{
			// A null or missing source is reported as success without copying, while a source that
			// exists but is not a regular file gives false.
			if (src != null && dst != null && src.exists())
			{
				if (src.isFile())
				{
					fis = new FileInputStream(src);

					// The destination is removed first, even a whole directory tree, and copying
					// goes on only if that removal succeeds or nothing was there.
					if (deleteRecursively(dst))
					{
						fos = new FileOutputStream(dst);
						FileChannel srcChannel = fis.getChannel();
						// transferTo copies the whole source channel from position 0 in one call.
						srcChannel.transferTo(0, srcChannel.size(), fos.getChannel());

						result = true;
					}
				}
			}
			else
			{
				result = true;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			// Both streams are closed whichever branch ran; closeQuietly skips nulls.
			closeQuietly(fis, fos);
		}

		return result;
	}

	private static void closeQuietly(Closeable... streams)
	{
		for (Closeable stream : streams)
		{
			if (stream != null)
			{
				try
				{
					stream.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	public static void deleteFromFilesDir(Context context, String path)
	{
		deleteRecursively(new File(context.getFilesDir() + File.separator + path));
	}

	/**
	 * Children are deleted first because File.delete fails on a non-empty directory; only the
	 * top-level result is returned, and a missing file counts as success.
	 */
	public static boolean deleteRecursively(File file)
	{
		boolean result = true;

		if (file.exists())
		{
			if (file.isDirectory())
			{
				File children[] = file.listFiles();

				if (children != null)
				{
					for (File child : children)
					{
						deleteRecursively(child);
					}
				}
			}

			result = file.delete();
		}

		return result;
	}

	public static boolean copyRecursively(File src, File dst)
	{
		boolean result = false;

		if (src.isDirectory())
		{
			// An existing destination directory is merged into; anything else at dst is removed
			// and recreated as a directory.
			if (dst.isDirectory() || (deleteRecursively(dst) && dst.mkdirs()))
			{
				File[] children = src.listFiles();
				int childrenCount = children.length;

				result = true;

				// The loop stops at the first child that fails, e.g. if the second of five files
				// can't be copied, the rest are skipped and false is returned.
				for (int i = 0; i < childrenCount && result; i++)
				{
					File child = children[i];
					File childDst = new File(dst, child.getName());

					if (child.isDirectory())
					{
						result = copyRecursively(child, childDst);
					}
					else if (child.isFile())
					{
						result = copyFile(child, childDst);
					}
				}
			}
		}
		else if (src.isFile())
		{
			result = copyFile(src, dst);
		}

		return result;
	}

	private static String urlEncode(String s)
	{
		if (s != null)
		{
			try
			{
				// URLEncoder turns spaces into +, so they are swapped for %20, e.g. "a b" becomes
				// a%20b; a literal plus is already %2B and is left alone.
				return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
		}

		return null;
	}

	/**
	 * Per-instance state: first suppresses the & before the initial pair.
	 */
	private StringBuilder params = new StringBuilder();
	private boolean first = true;

	public FileUtils2 addParam(String key, String value)
	{
		if (!first)
		{
			params.append('&');
		}
		else
		{
			first = false;
		}

		// A null key or value is appended as the text null, because urlEncode returns null for it.
		params.append(urlEncode(key)).append('=').append(urlEncode(value));

		return this;
	}

	@Override
	public String toString()
	{
		return params.toString();
	}
}
