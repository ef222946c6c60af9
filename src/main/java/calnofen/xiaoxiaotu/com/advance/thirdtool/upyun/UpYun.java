/*
 * Uploads one local file to an UpYun bucket with a single HTTP PUT. getWebFileName builds the
 * remote path, and writeFile signs the request, streams the file and maps the response to true,
 * false or a timeerror exception. Each call opens and closes its own connection.
 */
package calnofen.xiaoxiaotu.com.advance.thirdtool.upyun;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.util.security.SecurityLib;

/**
 * 又拍云 REST 接口上传文件（操作员签名认证）。同步执行，要在子线程调用。
 */
public class UpYun {

    private static final String API_URL = "http://v0.api.upyun.com";
    private static final int TIMEOUT = 30 * 1000;

    private String bucketName;
    private String userName;
    private String password;

    public UpYun(String bucketName, String userName, String password) {
        this.bucketName = bucketName;
        this.userName = userName;
        this.password = password;
    }

    /**
     * 用户的文件在空间里的路径：按账号和 uid 散列出的目录加文件名，例如 "/AB/CD/EF/name.png"
     */
    public String getWebFileName(int uid, String fileName) {
        // The directory part comes from SecurityLib.getUpyunNode applied to getAccount() + uid,
        // and fileName is appended unchanged.
        return SecurityLib.getUpyunNode(MyPeopleNode.getPeopleNode().getAccount() + uid) + fileName;
    }

    /**
     * 把本地文件上传到空间的 filePath，auto 为 true 时自动创建父目录。
     * 服务器返回 200 为成功；服务器认为请求时间不对时抛出消息为 "timeerror" 的异常。
     */
    public boolean writeFile(String filePath, File file, boolean auto) throws Exception {
        // This ensures exactly one leading slash: "x.png" and "/x.png" both give "/x.png", and
        // with bucket b the request path becomes "/b/x.png".
        if (!filePath.startsWith("/")) {
            filePath = "/" + filePath;
        }
        String uri = "/" + bucketName + filePath;
        // The date uses English day and month names and GMT, whatever the device locale and zone.
        // The same string is sent as the Date header and signed, so the two always match.
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        String date = format.format(new Date());
        long length = file.length();
        // The signature is the MD5 of method, path, date, byte length and the MD5 of the password,
        // joined with &.
        String sign = SecurityLib.EncryptToMD5("PUT&" + uri + "&" + date + "&" + length + "&"
                + SecurityLib.EncryptToMD5(password));

        HttpURLConnection conn = (HttpURLConnection) new URL(API_URL + uri).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod("PUT");
            conn.setDoOutput(true);
            // Fixed-length streaming sends a Content-Length equal to the file size, so exactly
            // that many bytes must be written.
            conn.setFixedLengthStreamingMode(length);
            conn.setRequestProperty("Date", date);
            conn.setRequestProperty("Authorization", "UpYun " + userName + ":" + sign);
            if (auto) {
                conn.setRequestProperty("Mkdir", "true");
            }
            OutputStream out = conn.getOutputStream();
            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                in.close();
                out.close();
            }
            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                return true;
            }
            // A 401 whose error body mentions date becomes the timeerror exception; any other
            // non-200 code returns false.
            if (code == HttpURLConnection.HTTP_UNAUTHORIZED && readError(conn).toLowerCase(Locale.US).contains("date")) {
                throw new Exception("timeerror");
            }
            return false;
        } finally {
            // Runs on every exit, including exceptions thrown while writing.
            conn.disconnect();
        }
    }

    /**
     * Reads the error body as UTF-8 and returns an empty string when there is none or reading
     * fails.
     */
    private static String readError(HttpURLConnection conn) {
        StringBuilder builder = new StringBuilder();
        try {
            InputStream in = conn.getErrorStream();
            if (in != null) {
                byte[] buffer = new byte[1024];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    builder.append(new String(buffer, 0, len, "UTF-8"));
                }
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder.toString();
    }
}
