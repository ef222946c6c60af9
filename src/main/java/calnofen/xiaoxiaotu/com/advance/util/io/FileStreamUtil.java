package calnofen.xiaoxiaotu.com.advance.util.io;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileStreamUtil {

	
	/**
	 * Always closes inputStream, and closes the output stream after copying.
	 */
	public static void writeStreamToFile(InputStream inputStream,File desFile,FileStreamCallBack streamCallBack){
		try {
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(desFile);
			} catch (FileNotFoundException e1) {
				// If the target cannot be opened, report failure and stop; the input stream
				// is still closed in the outer finally.
				streamCallBack.onFailure();
				e1.printStackTrace();
				return;
			}
			int bytesRead = 0;
			byte[] buffer = new byte[1024];
			try {
				try {
					// 每次读取1024个字节，若等于-1，则表示到文档末尾
					// read方法会将读出的字节放入buffer数组中，每个字节、直到buffer被填满
					while ((bytesRead = inputStream.read(buffer)) != -1) {
						// 将数组中的内容全部写入文件
						fos.write(buffer, 0, bytesRead);
					}
					// 刷新到磁盘
					fos.flush();
				} finally {
					// 关闭输出流
					fos.close();
				}
				// Called only after the output stream closes without error.
				streamCallBack.onSuccess();
			} catch (Exception e) {
				streamCallBack.onFailure();
				e.printStackTrace();
			}
		} finally {
			try {
				inputStream.close();
			} catch (IOException e) {
				// A failure while closing the input stream calls onFailure even after onSuccess.
				streamCallBack.onFailure();
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 写入结果回调
	 *
	 */
	public interface FileStreamCallBack {

		void onSuccess();
		void onFailure();

	}
}
