/*
 * Uploads one local file with a signed multipart form POST and returns the parsed reply.
 * formUpload builds a JSON policy naming the bucket, save key and expiry, Base64-encodes it, signs
 * it with MD5, and posts policy, signature and file together. The bucket follows the type held on
 * the instance, so setType must come before formUpload. execute blocks, so calls must stay off the
 * main thread. Every failure returns null.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.up_yun;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import org.json.JSONObject;

import java.io.File;
import java.security.MessageDigest;
import java.util.concurrent.TimeUnit;

import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

/**
 * 又拍云表单上传: 按类型传到图片/音频/头像空间, 同步执行, 失败返回 null
 */
public class UpYunClient {

    /**
     * getBucket maps each constant to its own bucket; photo stays the type until setType is
     * called.
     */
    public enum TYPE {
        photo, media, avatar
    }

    private static final String API_URL = "http://v0.api.upyun.com/";
    private static final String FORM_API_SECRET = "YOUR_UPYUN_FORM_API_SECRET";
    /**
     * 没有指定保存路径时由又拍云按日期和文件md5命名
     */
    private static final String DEFAULT_SAVE_KEY = "/{year}{mon}{day}/{filemd5}{.suffix}";
    /**
     * The policy stays valid for 1800 seconds after it is built.
     */
    private static final long EXPIRATION_SECONDS = 30 * 60;

    private TYPE type = TYPE.photo;
    private OkHttpClient okHttpClient;

    public UpYunClient(Context context) {
        okHttpClient = new OkHttpClient();
        // Only the connect timeout is set; read and write timeouts keep OkHttp's defaults.
        okHttpClient.setConnectTimeout(10, TimeUnit.SECONDS);
    }

    /**
     * Returns this for chaining, e.g. new UpYunClient(ctx).setType(TYPE.avatar).formUpload(path).
     */
    public UpYunClient setType(TYPE type) {
        this.type = type;
        return this;
    }

    public UpYunNode formUpload(String filePath) {
        // A null save key makes formUpload use DEFAULT_SAVE_KEY.
        return formUpload(filePath, null);
    }

    /**
     * saveKey 是文件在空间里的路径, 为空时由又拍云命名; 上传成功(code 200)才返回结果
     */
    public UpYunNode formUpload(String filePath, String saveKey) {
        // An empty path or a missing file returns null before any request is made.
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }
        String bucket = getBucket();
        try {
            JSONObject policyJson = new JSONObject();
            policyJson.put("bucket", bucket);
            policyJson.put("save-key", TextUtils.isEmpty(saveKey) ? DEFAULT_SAVE_KEY : saveKey);
            // Expiration is an absolute Unix time in seconds: a clock reading of 1,000,000 s gives
            // 1,001,800.
            policyJson.put("expiration", System.currentTimeMillis() / 1000 + EXPIRATION_SECONDS);
            // NO_WRAP keeps the encoded policy on one line, so the string sent and the string
            // signed are identical.
            String policy = Base64.encodeToString(policyJson.toString().getBytes("UTF-8"), Base64.NO_WRAP);
            // The signature is the lowercase hex MD5 of policy + "&" + FORM_API_SECRET.
            String signature = md5(policy + "&" + FORM_API_SECRET);

            RequestBody body = new MultipartBuilder().type(MultipartBuilder.FORM)
                    .addFormDataPart("policy", policy)
                    .addFormDataPart("signature", signature)
                    .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file))
                    .build();
            // The bucket name forms the request path under the API base.
            Request request = new Request.Builder().url(API_URL + bucket).post(body).build();
            Response response = okHttpClient.newCall(request).execute();
            // Both the HTTP status and the code field in the JSON body must be 200. A non-200 HTTP
            // status returns null without logging.
            if (response.code() == 200) {
                UpYunNode node = new UpYunNode(new JSONObject(response.body().string()));
                if (node.getCode() == 200) {
                    return node;
                }
                LogUtil.d("UpYunClient", "formUpload fail:" + node.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private String getBucket() {
        switch (type) {
            case media:
                return "YOUR_AUDIO_BUCKET";
            case avatar:
                return "YOUR_AVATAR_BUCKET";
            default:
                return "YOUR_PHOTO_BUCKET";
        }
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            // & 0xff makes the byte unsigned and %02x pads it to two digits, so 0x0A becomes "0a"
            // and each digest is 32 characters.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
