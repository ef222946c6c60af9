/*
 * Holds the connect timeout in seconds and the endpoint names that are redirected to the guest
 * endpoint for logged-out users.
 */
package calnofen.xiaoxiaotu.com.advance.util.web.retrofit_rxjava.constant;

import java.util.ArrayList;
import java.util.List;

/**
 * api相关的常量
 */
public class ApiConstant {
    public final static int DEFAULT_TIMEOUT = 10;

    public final static String GUEST_API_NAME = "guest";
    /**
     * Read by HttpInterceptor to choose which endpoints to redirect.
     */
    public final static List<String> GUEST_API_NAMES = new ArrayList<>();

    static {
        GUEST_API_NAMES.clear();
        GUEST_API_NAMES.add("homeFeed");
    }
}
