/*
 * Packs a directory tree into a zip archive and extracts zip archives, from a file path or from an
 * app asset, onto disk. doZip opens the output stream and hands it to the recursive addFilesToZip,
 * which prefixes entries with the source folder's name. The unZip variants open a ZipFile, walk
 * its entries and copy each one through the shared buffer; they differ in how they report failure
 * and where they write. The buffer, readCount and zipFile fields are reused by every call, so one
 * instance should run one operation at a time.
 */
package calnofen.xiaoxiaotu.com.advance.util.other;

import android.content.Context;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import calnofen.xiaoxiaotu.com.advance.backstage.service.BackupTool;

public class XxtZip {
	private String logTag = "XxtZip";
	private ZipFile zipFile;
	private ZipOutputStream zipOutput;
	private int bufferSize;
	/**
	 * The chunk used by every instance copy loop; it is allocated once in the constructor, 512
	 * bytes by default.
	 */
	private byte[] buffer;

	private int readCount;

	public XxtZip(int bufSize) {
		this.bufferSize = bufSize;
		buffer = new byte[bufferSize];
	}

	public XxtZip() {
		this(512);
	}

	/**
	 * The first argument is the folder to pack and the second is the archive to write.
	 * IOExceptions are printed and swallowed, so the caller gets no failure signal.
	 */
	public void doZip(String zipFileName, String inputFileName) {
		File srcFile = new File(zipFileName);
		String dirName = srcFile.getName();
		try {
			LogUtil.d(logTag, "XxtZip doZip dirName=" + dirName
					+ ", srcFile=" + zipFileName);
			this.zipOutput = new ZipOutputStream(new BufferedOutputStream(
					new FileOutputStream(inputFileName)));
			zipOutput.setComment("Diary backup. http://www.diary-backup.example");
			zipOutput.setMethod(ZipOutputStream.DEFLATED);
			// The fastest deflate level gives a larger archive but uses less CPU time.
			zipOutput.setLevel(Deflater.BEST_SPEED);
			addFilesToZip(srcFile, zipOutput, dirName);
			zipOutput.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

    /**
     * Recurses depth first; dirName carries the entry prefix. Example: packing /x/xiaoxiaotu with
     * a.txt and img/b.png gives xiaoxiaotu/a.txt and xiaoxiaotu/img/b.png.
     */
    private void addFilesToZip(File inputFileName, ZipOutputStream zipOutput, String dirName)
            throws IOException {
		File[] files = inputFileName.listFiles();
		// listFiles returns null for a path it cannot list. Empty folders still get an entry, and
		// for nested folders the trailing separator makes it a directory entry.
		if(files == null || files.length == 0){
            ZipEntry entry = new ZipEntry(dirName); //带分隔符
			zipOutput.putNextEntry(entry);
            zipOutput.closeEntry();
            return;
		}
		for (File fileName : files) {
			LogUtil.d(logTag, "fileName.getName()=" + fileName.getName());
			// The database files named below fall into the empty branch, so they are left out of
			// the archive.
			if (fileName.isDirectory()) {
				addFilesToZip(fileName, zipOutput, dirName + File.separator + fileName.getName() + File.separator);
			} else if(fileName.getName().equals("pink_diary3.db") || fileName.getName().equals("pink_diary3.db-journal")
                    || fileName.getName().equals("pink_diary2.db") || fileName.getName().equals("pink_diary4.db")){

            }
              else {
				FileInputStream fileInput = new FileInputStream(fileName);
                ZipEntry entry;
                // The top-level prefix has no trailing separator, so one is inserted for the root
                // name xiaoxiaotu; nested prefixes already end with one.
                if(dirName.equals("xiaoxiaotu")) {
                    entry = new ZipEntry(dirName + File.separator + fileName.getName());
                }else{
                    entry = new ZipEntry(dirName + fileName.getName());
                }
				zipOutput.putNextEntry(entry);
				if (fileName.getName().equals("pink_diary4.db")) {
					BackupTool.canExcute = false;
					while ((readCount = fileInput.read(buffer)) > 0) {
						zipOutput.write(buffer, 0, readCount);
					}
					BackupTool.canExcute = true;
				}else {
					while ((readCount = fileInput.read(buffer)) > 0) {
						zipOutput.write(buffer, 0, readCount);
					}
				}
				zipOutput.closeEntry();
				fileInput.close();
			}
		}

	}

	/**
	 * Entry paths are built by plain concatenation, so outputDirectory must end with a separator:
	 * /data/out/ plus a/b.txt gives /data/out/a/b.txt. Failing entries are logged or printed and
	 * skipped, and the rest continue.
	 */
	public void unZip(String zipFileName, String outputDirectory) {
		LogUtil.d(logTag, "do unzip unZipfile=" + zipFileName + ", destFile=" + outputDirectory);
		try {
			zipFile = new ZipFile(zipFileName);
		} catch (IOException e) {
			e.printStackTrace();
			zipFile = null;
		}
		if (zipFile == null) {
			LogUtil.d(logTag, "zipFile==null");
		} else {
			Enumeration<?> enumeration = zipFile.entries();
			while (enumeration.hasMoreElements()) {
				ZipEntry zipEntry = (ZipEntry) enumeration.nextElement();
				String fd = zipEntry.getName();
				LogUtil.d(logTag, "entryName=" + fd);
				File outName = new File(outputDirectory + zipEntry.getName());
				if (!isWithin(outputDirectory, outName)) {
					LogUtil.d(logTag, "entry outside output directory, skipped: " + fd);
					continue;
				}
				if (zipEntry.isDirectory()) {
					outName.mkdirs();
				} else {
					// Parents are created here because a file entry may appear without a directory
					// entry before it.
					File dir = outName.getParentFile();// 父目录
					if (!dir.exists()) {
						dir.mkdirs();
					}
					try {
						InputStream inputStream = zipFile.getInputStream(zipEntry);
						FileOutputStream fout = new FileOutputStream(outName);
						while ((readCount = inputStream.read(buffer)) > 0) {
							fout.write(buffer, 0, readCount);
						}
						fout.close();
						inputStream.close();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			try {
				zipFile.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Returns false on the first entry outside the folder, copy error or close error; entries
	 * already written stay on disk.
	 */
	public boolean unZip2(String zipFileName, String outputDirectory) {
		try {
			zipFile = new ZipFile(zipFileName);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		if (zipFile == null) {
			return false;
		} else {
			Enumeration<?> enumeration = zipFile.entries();
			ZipEntry zipEntry = null;
			while (enumeration.hasMoreElements()) {
				zipEntry = (ZipEntry) enumeration.nextElement();
				File outName = new File(outputDirectory + zipEntry.getName());
				if (!isWithin(outputDirectory, outName)) {
					return false;
				}
				if (zipEntry.isDirectory()) {
					outName.mkdirs();
				} else {
					File dir = outName.getParentFile();// 父目录
					if (!dir.exists()) {
						dir.mkdirs();
					}
					try {
						InputStream inputStream = zipFile.getInputStream(zipEntry);
						FileOutputStream fout = new FileOutputStream(outName);
						while ((readCount = inputStream.read(buffer)) > 0) {
							fout.write(buffer, 0, readCount);
						}
						fout.close();
						inputStream.close();
					} catch (Exception e) {
						e.printStackTrace();
						return false;
					}
				}
			}
			try {
				zipFile.close();
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
			return true;
		}
	}

	/**
	 * Suits archives holding one file, since no entry name reaches the output path; with several
	 * file entries, each overwrites the last.
	 */
	public boolean unZip3(String zipFileName, String outputDirectory) {
		try {
			zipFile = new ZipFile(zipFileName);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		if (zipFile == null) {
			return false;
		} else {
			Enumeration<?> enumeration = zipFile.entries();
			ZipEntry zipEntry = null;
			while (enumeration.hasMoreElements()) {
				zipEntry = (ZipEntry) enumeration.nextElement();
				// every file entry is written to the same target file
				File outName = new File(outputDirectory);
				if (zipEntry.isDirectory()) {
					outName.mkdirs();
				} else {
					File dir = outName.getParentFile();// 父目录
					if (!dir.exists()) {
						dir.mkdirs();
					}
					try {
						InputStream inputStream = zipFile.getInputStream(zipEntry);
						FileOutputStream fout = new FileOutputStream(outName);
						while ((readCount = inputStream.read(buffer)) > 0) {
							fout.write(buffer, 0, readCount);
						}
						fout.close();
						inputStream.close();
					} catch (Exception e) {
						e.printStackTrace();
						return false;
					}
				}
			}
			try {
				zipFile.close();
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
			return true;
		}
	}

	public void setBufSize(int bufSize) {
		this.bufferSize = bufSize;
	}

	/**
	 * Compares canonical paths, which resolve .. and links, by prefix. Canonicalising drops a
	 * trailing separator, so it is restored; that way /data/out/ does not match /data/outer/x.
	 * Example: /data/out/../x becomes /data/x and gives false. Resolution errors count as outside.
	 */
	private static boolean isWithin(String baseDirectory, File target) {
		try {
			String base = new File(baseDirectory).getCanonicalPath();
			if ((baseDirectory.endsWith("/") || baseDirectory.endsWith(File.separator))
					&& !base.endsWith(File.separator)) {
				base += File.separator;
			}
			return target.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Streams an asset zip into destFile. Subfolders are created only by directory entries, one
	 * level each through mkdir, so a folder must be listed before its files or createNewFile
	 * throws.
	 */
	public static void unAssetZip(Context context, String zipName, String destFile) throws IOException {
		//通常 res中每一个文件都会被映射到R类中，但映射为值。而assets文件夹会生成一个AssetManager,被assets管理器管理的文件,
		// 返回的是字节流，我们可以通过文件名对其进行管理
		File dir = new File(destFile);
		if(!dir.exists()){
			dir.mkdirs();
		}
		InputStream inputStream = context.getAssets().open(zipName);
		ZipInputStream inZip = new ZipInputStream(inputStream);
		ZipEntry zipEntry = inZip.getNextEntry();
		byte[] buffer = new byte[1024 * 1024];
		while (zipEntry != null) {
			if (!isWithin(destFile + File.separator, new File(destFile + File.separator + zipEntry.getName()))) {
				zipEntry = inZip.getNextEntry();
				continue;
			}
			if (!zipEntry.isDirectory()) {
				File file = new File(destFile + File.separator + zipEntry.getName());
				file.createNewFile();
				FileOutputStream fos = new FileOutputStream(file);
				int b;
				// Reads stop at the end of the current entry, so each loop copies exactly one
				// entry.
				while ((b = inZip.read(buffer)) > 0) {
					fos.write(buffer, 0, b);
				}
				fos.close();
			}else{
				File file = new File(destFile + File.separator + zipEntry.getName());
				file.mkdir();
			}
			zipEntry = inZip.getNextEntry();
		}
		inZip.close();
	}


}
