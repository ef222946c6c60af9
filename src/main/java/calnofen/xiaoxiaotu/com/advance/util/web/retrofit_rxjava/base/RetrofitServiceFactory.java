package calnofen.xiaoxiaotu.com.advance.util.web.retrofit_rxjava.base;

import android.util.Log;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.jetbrains.annotations.NotNull;

import calnofen.xiaoxiaotu.com.advance.util.web.retrofit_rxjava.constant.ApiConstant;
import calnofen.xiaoxiaotu.com.advance.util.web.retrofit_rxjava.helper.NewApiUtils;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * One Retrofit instance is shared by every factory through a static field. It is created lazily on
 * the first call, and again whenever a call asks for another base url.
 */
public class RetrofitServiceFactory implements ServiceFactory {
    private static Retrofit retrofit;

    @Override
    public <T> T createService(Class<T> tClass) {
        return createService(tClass, NewApiUtils.NEW_SNS_API_URL);
    }

    @Override
    public <T> T createService(Class<T> tClass, @NotNull String baseUrl) {
        // A call with a baseUrl other than the current one builds a new instance for it, so the
        // service targets the url asked for. The check is not synchronized, so concurrent first
        // calls may each build a client.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new HttpInterceptor())
                    .connectTimeout(ApiConstant.DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)
                    .build();

            retrofit = new Retrofit.Builder()
                    .client(client)
                    .addConverterFactory(new FastJsonConvertFactory())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .baseUrl(baseUrl)
                    .build();

            Log.d("Retrofit", "baseUrl:" + baseUrl);
        }

        return retrofit.create(tClass);
    }
}
