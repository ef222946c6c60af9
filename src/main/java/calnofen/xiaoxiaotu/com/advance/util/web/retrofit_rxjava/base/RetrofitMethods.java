/*
 * Base for API helpers: a subclass names its service interface as the type argument, and the
 * constructor builds that service through RetrofitServiceFactory. toSubscribe runs a call on the
 * io scheduler and delivers results on the Android main thread.
 */
package calnofen.xiaoxiaotu.com.advance.util.web.retrofit_rxjava.base;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class RetrofitMethods<T> {
    /**
     * HttpInterceptor splits request urls at this marker to find the endpoint name.
     */
    public final static String SNS_API = "snsApi.php?do=";

    public final static String REQUEST_FIELD = "request";

    /**
     * 待被调用的service接口
     */
    public T service;

    private Class<T> serviceClass;

    public RetrofitMethods() {
        Type superClass = getClass().getGenericSuperclass();
        // The subclass must extend RetrofitMethods directly with a concrete type argument; a raw
        // subclass fails the ParameterizedType cast.
        Type[] types = ((ParameterizedType) superClass).getActualTypeArguments();
        if (types != null && types.length != 0) {
            serviceClass = (Class<T>) types[0];

            RetrofitServiceFactory factory = new RetrofitServiceFactory();
            service = factory.createService(serviceClass);
        } else {
            throw new RuntimeException("不允许在" + getClass().getName() + "中调用此方法");
        }
    }

    /**
     * 在io线程请求，在主线程回调订阅者
     */
    public <T> void toSubscribe(Observable<T> o, Subscriber<T> s) {
        o.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s);
    }
}
