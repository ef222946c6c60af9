/*
 * Contract for building a Retrofit service proxy, optionally against a given base url.
 */
package calnofen.xiaoxiaotu.com.advance.util.web.retrofit_rxjava.base;

public interface ServiceFactory {
    <T> T createService(Class<T> tClass);

    <T> T createService(Class<T> tClass, String baseUrl);
}
