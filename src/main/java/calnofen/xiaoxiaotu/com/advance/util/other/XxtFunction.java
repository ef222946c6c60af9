/*
 * Network helpers for saving an HTTP response body to a file, checking the active connection, and
 * reading a URL as text. Both DownloadApkFile overloads use Apache's DefaultHttpClient with a
 * plain GET and copy the body in 8 KB chunks. They report true only once the byte count reaches
 * the declared Content-Length, and return false on a non-200 status or any caught exception. The
 * Handler overload first compares an existing local file's size with that length. The other
 * helpers are static and do not use the instance's Context.
 */
package calnofen.xiaoxiaotu.com.advance.util.other;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class XxtFunction {
	/**
	 * Kept only for getContext, since every method in the class is static and takes what it needs
	 * as arguments.
	 */
	private Context context;

	public XxtFunction(Context context) {
		this.context = context;

	}

	public Context getContext() {
		return context;
	}

	/**
	 * The output file is overwritten from the start. Success depends entirely on the progress
	 * reaching exactly 100, so a response without a positive Content-Length always returns false,
	 * even when the whole body was written.
	 */
	public static boolean DownloadApkFile(String url, String filepath) {
		boolean result = false;
		int progress = 0;
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			HttpGet httpRequest = new HttpGet(new URI(url));
			DefaultHttpClient httpclient = new DefaultHttpClient();
			HttpResponse response = httpclient.execute(httpRequest);
			HttpEntity entity = response.getEntity();
			// HttpEntity reports a negative length when the size is unknown, and the length > 0
			// guard below then skips the progress calculation.
			long length = entity.getContentLength();
			int stateCode = response.getStatusLine().getStatusCode();
			if (stateCode != 200) {
				return result;
			}

			is = entity.getContent();
			if (is != null) {
				fos = new FileOutputStream(filepath);
				byte buf[] = new byte[8192];
				int downLoadFileSize = 0, numRead = -1;
				while ((numRead = is.read(buf)) != -1) {
					fos.write(buf, 0, numRead);
					downLoadFileSize += numRead;
					if (length > 0) {
						// Progress is truncated to an int. With a length of 1000, 999 bytes gives
						// 99.9, which becomes 99, and only 1000 bytes gives 100 and sets result.
						progress = (int) (((float) downLoadFileSize / (float) length) * 100);
						if (progress == 100) {
							result = true;
						}
					}
				}
				fos.flush();
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			return result;
		} catch (IOException e) {
			e.printStackTrace();
			return result;
		} catch (URISyntaxException e) {
			e.printStackTrace();
			return result;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Reached only when no exception occurred; the output stream is closed in the finally
		// block above.
		try {
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static boolean DownloadApkFile(String url, String filepath,
			Handler handler) {
		boolean result = false;
		int progress = 0;
		InputStream is = null;
		FileOutputStream fos = null;
		long beginDown = 0;
		// Records the size of any existing file for the equality check below. The new download
		// does not resume from this offset.
		File file = new File(filepath);
		if (file.exists()) {
			beginDown = file.length();
		}
		try {
			HttpGet httpRequest = new HttpGet(new URI(url));
			DefaultHttpClient httpclient = new DefaultHttpClient();
			HttpResponse response = httpclient.execute(httpRequest);
			HttpEntity entity = response.getEntity();
			long length = entity.getContentLength();
			// the local file already has the full size
			if (length == beginDown) {
				// When the local file's size already equals the server's Content-Length, it posts
				// message 5200 and returns false. This check runs before the status code is
				// examined.
				handler.sendEmptyMessage(5200);
				return result;
			}

			int stateCode = response.getStatusLine().getStatusCode();
			if (stateCode != 200) {
				return result;
			}
			// Removes the old file so the write below starts from an empty file.
			file.delete();
			is = entity.getContent();
			if (is != null) {
				fos = new FileOutputStream(filepath);
				byte buf[] = new byte[8192];
				int downLoadFileSize = 0, numRead = -1;
				while ((numRead = is.read(buf)) != -1) {
					fos.write(buf, 0, numRead);
					downLoadFileSize += numRead;
					if (length > 0) {
						progress = (int) (((float) downLoadFileSize / (float) length) * 100);
						if (progress == 100) {
							result = true;
						}
					}
				}
				fos.flush();
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			return result;
		} catch (IOException e) {
			e.printStackTrace();
			return result;
		} catch (URISyntaxException e) {
			e.printStackTrace();
			return result;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		try {
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 判断网络是否可用
	 */

	public static boolean isNetConnected(Context context) {
		// Stays false for a null Context, a missing ConnectivityManager, no active network, or any
		// exception thrown along the way.
		boolean netstate = false;
		// 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
		try {
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (null != connectivity) {
				// 获取网络连接管理的对象
				NetworkInfo info = connectivity.getActiveNetworkInfo();
				if (null != info) {
					if (info != null && info.isConnected()) {
						// It reports a network only when the active network is both isConnected()
						// and in the CONNECTED state.
						if (info.getState() == NetworkInfo.State.CONNECTED) {
							// 判断当前网络是否已经连接
							netstate = true;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return netstate;
	}

	/**
	 * 
	 * HTTP请求
	 * 
	 */

	public static String NetResponse(String WWWString) {
		// Each line read is followed by "\n", so a non-empty result always ends with a newline. On
		// any exception it returns the lines read so far, which may be an empty string.
		StringBuffer answer = new StringBuffer();
		answer.append("");
		try {
			URL url = new URL(WWWString);
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			InputStreamReader input = new InputStreamReader(con.getInputStream());
			BufferedReader buffer = new BufferedReader(input);
			String inputline = "";
			while ((inputline = buffer.readLine()) != null) {
				answer.append(inputline).append("\n");
			}
			input.close();
			con.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return answer.toString();
	}
}
