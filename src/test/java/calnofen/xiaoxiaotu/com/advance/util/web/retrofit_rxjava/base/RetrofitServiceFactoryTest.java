/*
 * Checks that RetrofitServiceFactory builds each service against the base URL it is given. A
 * second service for a new base URL resolves requests there, not against the base URL of an
 * earlier call.
 */
package calnofen.xiaoxiaotu.com.advance.util.web.retrofit_rxjava.base;

import static org.junit.Assert.assertEquals;

import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Call;
import retrofit2.http.GET;

@RunWith(RobolectricTestRunner.class)
public class RetrofitServiceFactoryTest {

    interface Ping {
        @GET("ping")
        Call<ResponseBody> ping();
    }

    @Test
    public void aServiceForAnotherBaseUrlTargetsThatUrl() {
        RetrofitServiceFactory factory = new RetrofitServiceFactory();
        // A first service for port 1 is made before the one under test, so the assertion shows an
        // earlier base URL does not carry over.
        factory.createService(Ping.class, "http://127.0.0.1:1/");

        Ping ping = factory.createService(Ping.class, "http://127.0.0.1:2/");

        // only the request is built; nothing is sent
        assertEquals("http://127.0.0.1:2/ping", ping.ping().request().url().toString());
    }
}
