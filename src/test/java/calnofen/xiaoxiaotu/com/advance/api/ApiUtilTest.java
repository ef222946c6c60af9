/*
 * Checks how ApiUtil builds and signs request bodies. Each body is written out, parsed as a query
 * string, and its signature is recomputed with MD5 and compared. Ordinary requests sign the
 * method, uid, param, time and six reordered token characters. The login call signs a fixed
 * placeholder instead of the token. The cloud sync signature covers key=value pairs together with
 * the whole token.
 */
package calnofen.xiaoxiaotu.com.advance.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.squareup.okhttp.RequestBody;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.security.MessageDigest;

import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class ApiUtilTest {

    private static final String TOKEN = "0123456789abcdef0123456789abcdef";

    private static Uri form(RequestBody body) throws Exception {
        Buffer buffer = new Buffer();
        body.writeTo(buffer);
        // Prefixing a dummy URI to the URL-encoded form body lets Uri's query parser decode each
        // field.
        return Uri.parse("form://body?" + buffer.readUtf8());
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        // BigInteger with signum 1 keeps the digest positive, and %032x pads leading zeros, giving
        // 32 lowercase hex characters.
        return String.format("%032x", new BigInteger(1, digest));
    }

    @Test
    public void requestsAreSignedWithTheReorderedTokenExceptTokenFreeOnes() throws Exception {
        ApiUtil.setSelfToken(TOKEN);
        assertTrue(ApiUtil.hasSelfToken());
        JSONObject param = new JSONObject().put("id", 7);

        Uri body = form(ApiUtil.requestParam1("getDiaryList", 42, param));
        assertEquals("42", body.getQueryParameter("hostUid"));
        assertEquals(param.toString(), body.getQueryParameter("param"));
        assertEquals(ApiUtil.getAppInfo(), body.getQueryParameter("appInfo"));
        // token chars 2..4 are 0x234 = 564, 564 % 8 = 4: characters 18, 19, 21, 25, 1, 17
        String time = body.getQueryParameter("time");
        assertEquals(md5("getDiaryList42" + param + time + "235911"), body.getQueryParameter("signature"));

        Uri login = form(ApiUtil.requestParam1(ApiUtil.USER_LOGIN, 42, param));
        assertEquals(md5(ApiUtil.USER_LOGIN + "42" + param + login.getQueryParameter("time") + "<SNS_TOKEN>"),
                login.getQueryParameter("signature"));

        // the cloud sync APIs sign "key=value" pairs in reverse key order with the whole token
        long before = System.currentTimeMillis() / 1000;
        String signature = ApiUtil.getSignature(ApiUtil.CLOUDTRAFFIC, 42, param);
        long after = System.currentTimeMillis() / 1000;
        String pairs = "&param=" + param + "&hostUid=42&appInfo=" + ApiUtil.getAppInfo();
        String head = "uri=" + ApiUtil.CLOUDTRAFFIC + "&token=" + TOKEN + "&time=";
        // The call stamps the current second itself, so the test accepts the second read before
        // the call or the one read after it, in case the clock ticks over in between.
        assertTrue(signature.equals(md5(head + before + pairs)) || signature.equals(md5(head + after + pairs)));
    }
}
