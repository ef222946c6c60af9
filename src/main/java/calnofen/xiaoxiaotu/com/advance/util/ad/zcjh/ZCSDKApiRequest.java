/*
 * Performs a blocking HTTP GET with caller-supplied headers and returns the response body as one
 * string. sendGet applies every header entry, connects, and hands the stream to readStream, which
 * decodes it as UTF-8. Any failure is printed and becomes an empty string, so callers test for
 * emptiness instead of catching exceptions.
 */
package calnofen.xiaoxiaotu.com.advance.util.ad.zcjh;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class ZCSDKApiRequest {
    /**
     * A null headers map, a malformed URL or an HTTP error status all end in the catch and yield
     * "". getInputStream throws for status codes of 400 and up.
     */
    public static String sendGet(String url, Map<String, String> headers) {
        String result = "";
        try {
            URL realUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) realUrl.openConnection();
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                conn.setRequestProperty(entry.getKey(), entry.getValue());
            }
            conn.connect();

            conn.getHeaderFields();
            InputStream inputStream = conn.getInputStream();

            result = readStream(inputStream);
        } catch (Exception e) {
            System.out.println("发送GET请求出现异常!" + e);
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Lines are joined with no separator, so a body "{\n}" comes back as "{}". A read error keeps
     * whatever was read before it.
     */
    private static String readStream(InputStream inputStream) {
        String result = "";
        BufferedReader in = null;
        try {

            in = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));

            String line = "";
            while ((line = in.readLine()) != null) {
                result += line;
            }
        } catch (IOException e) {
            e.printStackTrace();

        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }


}
