/*
 * Downloads a URL with HTTP GET into path/name and retries on failure. A static table keyed by URL
 * holds the retry count across loop iterations, allowing three attempts in all. The method returns
 * true only when a 200 response is fully saved: either its length matches Content-Length, or no
 * length was sent.
 */
package com.ixdetec.bqmmsdk.image;

import com.ixdetec.baseframe.util.LogUtil2;
import com.ixdetec.baseframe.util.UrlUtils;
import com.ixdetec.bqmmsdk.resourceutil.EmojiResources;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Hashtable;

public class ZipArchive {

    private static Hashtable<String, Integer> downloadCounter = new Hashtable<String, Integer>();

    public static boolean download(String url, File path, String name) {
        while (true) {
            // The counter is created only on the first attempt; later iterations find the existing
            // entry and keep its count.
            if (!downloadCounter.containsKey(url)) {
                downloadCounter.put(url, 0);
            }
            Boolean flag = false;
            Boolean result = false;
            HttpURLConnection conn = null;
            InputStream inputStream = null;
            OutputStream os = null;
            // FileOutputStream overwrites this file on every attempt, so a retry does not append
            // to partial data from an earlier one.
            File file = new File(path, name);  // 下载的目标文件
            try {
                String encodeUrl = UrlUtils.encodeUrl(url);
                URL downloadUrl = new URL(encodeUrl);
                conn = (HttpURLConnection) downloadUrl.openConnection();
                //设置连接网络的超时时间
                conn.setConnectTimeout(20 * 1000);
                //设置读取的超时时间
                conn.setReadTimeout(10 * 1000);
                // 使用自定义连接对象的方法设置是否要自动处理重定向
                conn.setInstanceFollowRedirects(true);
                //设置请求方式为GET
                conn.setRequestMethod("GET");
                int responseCode = conn.getResponseCode();
                // Any status other than 200, including other 2xx codes, is treated as a failure
                // and retried.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    // getContentLength is -1 when the server sends no length.
                    int max = conn.getContentLength();
                    inputStream = conn.getInputStream();
                    os = new FileOutputStream(file);
                    int count = 0, n = 0;
                    byte[] bytes = new byte[4096];
                    while (true) {
                        if ((n = inputStream.read(bytes)) == -1) {
                            break;
                        } else {
                            os.write(bytes, 0, n); // 保存文件
                            count += n;
                        }
                    }
                    // The download counts as complete if the length is unknown or the bytes read
                    // equal the declared length; e.g. 5000 declared but 4096 read triggers a
                    // retry. On success the URL's counter is removed.
                    if (max == -1 || max == count) {
                        downloadCounter.remove(url);
                        result = true;
                    } else {
                        flag = true;
                    }
                } else {
                    flag = true;
                }

            } catch (Exception e) {
                // Bad URLs, timeouts and read errors all count as failures and go through the
                // retry path.
                LogUtil2.logInfo(e.getMessage() + "download fail --" + url);
                flag = true;
            } finally {
                // Resources are released after every attempt, whether it succeeded or failed.
                try {
                    //关闭流
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (os != null) {
                        os.close();
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Retry trace: the count goes 0 to 1 and 1 to 2, each time looping again; at 2 the
            // call gives up and returns false.
            if (flag && downloadCounter.get(url) != null) {
                int count = downloadCounter.get(url);
                //重试上限为2次
                if (count < 2) {
                    LogUtil2.logInfo(EmojiResources.LOG_PREFIX + "Re-download " + url + ":" + count);
                    count++;
                    downloadCounter.put(url, count);
                } else {
                    return result;
                }
            } else {
                // Reached on success, or on failure when the URL has no counter entry; either way
                // result is returned without another attempt.
                return result;
            }

        }

    }
}
