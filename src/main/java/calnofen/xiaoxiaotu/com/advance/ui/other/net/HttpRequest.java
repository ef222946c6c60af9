/*
 * Describes one network call as an OkHttp Request plus handling options: mode, cache policy, key,
 * whether errors are hinted, an extra object and a success message. The constructor is private, so
 * instances come only from Builder.build(), which copies the builder's current values. A built
 * HttpRequest has getters only, so its settings cannot change afterwards. The int constants are
 * the values meant for mode and cache.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net;

import com.squareup.okhttp.Request;

/**
 * 请求类
 *
 */
public class HttpRequest {

    /**
     * MODE_UP and MODE_BOTTOM are the values for mode; MODE_UP is the default the builder sets.
     */
    public static final int MODE_UP = 0;

    public static final int MODE_BOTTOM = 1;

    /**
     * Cache policy values for cache; NORMAL is the builder default, and these numbers overlap with
     * the mode constants, so each must go to its own setter.
     */
    public static final int NORMAL = 0;

    public static final int ONLY_CACHE = 1;

    public static final int ONLY_NET = 2;

    private Request request;
    private int mode = 0;
    private int cache;
    /**
     * Empty by default; in this document only AdminBuild.getAdminList sets it, together with
     * ONLY_CACHE.
     */
    private String key;
    private boolean hintError = true;// 是否提示网络出错信息,默认提示
    private Object exObject;//额外的Object对象,没有为null
    private String successMessage;

    /**
     * Copies each builder field, so later calls on the same builder do not alter an HttpRequest
     * already built.
     */
    private HttpRequest(Builder builder) {
        super();
        request = builder.request;
        mode = builder.mode;
        cache = builder.cache;
        key = builder.key;
        hintError = builder.hintError;
        exObject = builder.exObject;
        successMessage = builder.successMessage;
    }


    public Request getRequest() {
        return request;
    }

    public int getMode() {
        return mode;
    }

    public int getCache() {
        return cache;
    }

    public String getKey() {
        return key;
    }

    public boolean isHint_error() {
        return hintError;
    }

    public Object getEx_object() {
        return exObject;
    }

    public String getSuccessMessage() {
        return successMessage;
    }

    public static class Builder {
        private Request request = null;
        private int mode = 0;
        private int cache;
        private String key;
        private boolean hintError = true;// 是否提示网络出错信息 默认提示
        private Object exObject;//额外的Object对象,没有为null
        private String successMessage;

        /**
         * Sets the defaults: MODE_UP, NORMAL, an empty key and success message, and no extra
         * object. request stays null until request() is called, and build() does not check it.
         */
        public Builder() {
            super();
            mode = HttpRequest.MODE_UP;
            cache = HttpRequest.NORMAL;
            key = "";
            exObject = null;
            successMessage = "";
        }

        /**
         * Every builder setter returns this, so calls can be chained and ended with build().
         */
        public Builder request(Request request) {
            this.request = request;
            return this;
        }

        public Builder mode(int mode) {
            this.mode = mode;
            return this;
        }

        public Builder cache(int cache) {
            this.cache = cache;
            return this;
        }

        public Builder key(String key) {
            this.key = key;
            return this;
        }


        /**
         * 失败是否提示,true代表提示,false代表不提示,只走回调的错误
         */
        public Builder hint_error(boolean hintError) {
            this.hintError = hintError;
            return this;
        }

        /**
         * 额外Object对象，结果会原封不动返回的。
         */
        public Builder ex_object(Object exObject) {
            this.exObject = exObject;
            return this;
        }

        public Builder successMessage(String successMessage) {
            this.successMessage = successMessage;
            return this;
        }


        /**
         * May be called more than once; each call yields a separate HttpRequest with the values
         * set so far.
         */
        public HttpRequest build() {
            return new HttpRequest(this);
        }
    }

}
