/*
 * Carries the outcome of a call: the raw result string, an optional object, a flag for whether it
 * came from cache, and the same mode, key, hint flag, extra object and success message that
 * HttpRequest holds. Instances come only from Builder.build(), which copies the builder's values.
 * Unlike HttpRequest, result, object and successMessage have setters, so they can be replaced
 * after the response is built, while the other fields stay fixed.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net;

/**
 * 请求返回的包装类
 *
 */
public class HttpResponse {


    private int mode = 0;
    private boolean hintError = true;// 是否提示网络出错信息,默认提示
    private String result;
    private Object object;
    private String key;
    /**
     * Here cache is a boolean flag, not the int policy that HttpRequest uses.
     */
    private boolean cache;
    private Object exObject;//额外的Object对象,没有为null
    private String successMessage;

    /**
     * Copies every builder field once, so reusing the builder afterwards does not change this
     * response.
     */
    private HttpResponse(Builder builder) {
        super();
        cache = builder.cache;
        mode = builder.mode;
        object = builder.object;
        result = builder.result;
        key = builder.key;
        exObject = builder.exObject;
        hintError = builder.hintError;
        successMessage = builder.successMessage;
    }

    public boolean isCache() {
        return cache;
    }

    public int getMode() {
        return mode;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getKey() {
        return key;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }


    public Object getEx_object() {
        return exObject;
    }

    public boolean isHint_error() {
        return hintError;
    }


    public String getSuccessMessage() {
        return successMessage;
    }

    public void setSuccessMessage(String successMessage) {
        this.successMessage = successMessage;
    }


    public static class Builder {
        private int mode = 0;
        private boolean hintError = true;// 是否提示网络出错信息 默认提示
        /**
         * Defaults to true, so a response built without cache(false) reports itself as coming from
         * cache.
         */
        private boolean cache = true;
        private String result;
        private Object object;
        private String key;
        private Object exObject;
        private String successMessage;

        /**
         * Resets the defaults. result, key and successMessage start as empty strings rather than
         * null, so their getters return "" when never set; object and exObject start null.
         */
        public Builder() {
            super();
            mode = 0;
            result = "";
            object = null;
            key = "";
            exObject = null;
            hintError = true;
            successMessage = "";

        }

        public Builder cache(boolean cache) {
            this.cache = cache;
            return this;
        }

        public Builder mode(int mode) {
            this.mode = mode;
            return this;
        }

        public Builder result(String result) {
            this.result = result;
            return this;
        }


        public Builder key(String key) {
            this.key = key;
            return this;
        }

        public Builder object(Object object) {
            this.object = object;
            return this;
        }


        /**
         * 额外Object对象，结果会原封不动返回的。
         */
        public Builder ex_object(Object exObject) {
            this.exObject = exObject;
            return this;
        }

        /**
         * 失败是否提示,true代表提示,false代表不提示,只走回调的错误
         */
        public Builder hint_error(boolean hintError) {
            this.hintError = hintError;
            return this;
        }


        public Builder successMessage(String successMessage) {
            this.successMessage = successMessage;
            return this;
        }

        /**
         * Each call creates a separate HttpResponse from the builder's current values.
         */
        public HttpResponse build() {
            return new HttpResponse(this);
        }
    }


}
