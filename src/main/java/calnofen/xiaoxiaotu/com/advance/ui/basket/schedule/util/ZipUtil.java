/*
 * Packs a file or a folder's contents into a zip archive, and extracts an archive into a folder,
 * using java.util.zip streams. zip opens the output stream and hands each top-level item to
 * addFileToZip, which recurses through folders and builds entry names as slash-separated paths.
 * unzip walks the archive's entries, creates folders, and copies each file entry to disk after a
 * canonical-path check. Neither public method throws: I/O errors are printed and the method just
 * returns.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.schedule.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * 解压、压缩工具类
 * 
 */
public class ZipUtil {
	/**
	 * 压缩指定文件或文件夹
	 * 
	 * @param sourcePath
	 *            需要压缩的文件或文件夹路径
	 * @param zipPath
	 *            输出的压缩文件路径
	 */
	public static void zip(String sourcePath, String zipPath) {
		ZipOutputStream out = null;
		try {
			File sourceFile = new File(sourcePath);// 压缩文件路径
			File zipFile = new File(zipPath);
			out = new ZipOutputStream(new FileOutputStream(zipFile));
			// A single file becomes one entry named after the file. For a folder, only its
			// children are added, with an empty prefix, so the folder's own name never appears;
			// for example, a/b.txt and a/c/d.txt give the entries b.txt and c/d.txt.
			if (sourceFile.isFile()) {
				addFileToZip(out, sourceFile, "");
			} else {
				File[] fileLists = sourceFile.listFiles();
				for (int i = 0; i < fileLists.length; i++) {
					addFileToZip(out, fileLists[i], "");
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					// Closing the ZipOutputStream finishes the archive by writing its central
					// directory, so this must run even after an error.
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 添加到压缩包
	 * 
	 * @param out
	 * @param file
	 * @param dir
	 * @throws IOException
	 */
	private static void addFileToZip(ZipOutputStream out, File file, String dir)
			throws IOException {
		FileInputStream in = null;
		try {
			// Folders add no entry of their own, so an empty folder leaves nothing in the archive.
			if (file.isDirectory()) {
				// 处理到文件夹时，递归添加其中的文件，路径前缀加上该目录名
				File[] fileLists = file.listFiles();
				for (int i = 0; i < fileLists.length; i++) {
					addFileToZip(out, fileLists[i], dir + file.getName() + "/");
				}

			} else {
				byte[] buf = new byte[1024 * 4];
				in = new FileInputStream(file);
				out.putNextEntry(new ZipEntry(dir + file.getName()));
				int len;
				while ((len = in.read(buf)) != -1) {
					out.write(buf, 0, len);
				}
				out.closeEntry();
			}
		} catch (IOException e) {
			// The exception is caught here, so a failing file is only printed and the caller's
			// loop goes on with the next sibling.
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 解压指定zip文件
	 * 
	 * @param zipPath
	 *            需要解压的文件路径
	 * @param descDir
	 *            解压到的目录
	 */
	@SuppressWarnings("rawtypes")
	public static void unzip(String zipPath, String descDir) {
		ZipFile zipFile = null;
		try {
			zipFile = new ZipFile(zipPath);
			new File(descDir).mkdirs();
			for (Enumeration entries = zipFile.entries(); entries
					.hasMoreElements();) {
				ZipEntry entry = (ZipEntry) entries.nextElement();
				String zipEntryName = entry.getName();
				InputStream in = null;
				FileOutputStream out = null;

				try {
					// 当条目是一个文件夹时，直接创建文件夹
					if (entry.isDirectory()) {
						String dirPath = entry.getName();
						// Directory entry names end with a slash; dropping the last character
						// turns img/ into img before mkdirs.
						String dirPathHandle = dirPath.substring(0,
								dirPath.length() - 1);
						new File(descDir + java.io.File.separator + dirPathHandle)
								.mkdirs();
						continue;
					}
					// 条目名中包含"\"分隔符时，先创建其父目录
					int index = zipEntryName.lastIndexOf("\\");
					if (index != -1) {
						File df = new File(descDir + java.io.File.separator
								+ zipEntryName.substring(0, index));// 保存文件路径
						df.mkdirs();
					}
					// 条目名中包含"/"分隔符时，先创建其父目录
					index = zipEntryName.lastIndexOf("/");
					if (index != -1) {
						File df = new File(descDir + java.io.File.separator
								+ zipEntryName.substring(0, index));
						df.mkdirs();
					}
					File desFile = new File(descDir + java.io.File.separator
							+ entry.getName());
					// 跳过指向解压目录之外的条目
					String descCanonical = new File(descDir).getCanonicalPath()
							+ java.io.File.separator;
					if (!desFile.getCanonicalPath().startsWith(descCanonical)) {
						continue;
					}
					in = zipFile.getInputStream(entry);
					out = new FileOutputStream(desFile);

					byte buffer[] = new byte[1024];

					// Copies the entry in 1 KB chunks until read returns -1 at the end of the
					// entry.
					int realLength = in.read(buffer);
					while (realLength != -1) {
						out.write(buffer, 0, realLength);
						realLength = in.read(buffer);
					}
					out.flush();
				} catch (IOException ex) {
					ex.printStackTrace();
					// This is rethrown to the outer catch, which sits outside the entry loop, so
					// one failed entry stops extraction of every remaining entry.
					throw new IOException("解压失败：" + ex.toString());
				} finally {
					if (in != null) {
						try {
							in.close();
						} catch (IOException e) {

						}
					}
					if (out != null) {
						try {
							out.close();
						} catch (IOException e) {

						}
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (IOException e) {

				}
			}
		}
	}
}
