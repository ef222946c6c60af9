/*
 * Builds a dynamic proxy for an @Api-annotated interface, so calling one of its methods sends an
 * HTTP request. Each call finds the callback argument, turns the other arguments into a Request in
 * buildRequest, and runs it on a new RxJavaSyncTask. ResultCallback then turns the
 * SimpleHttpResult into onSuccess or onFail followed by onCompleted. The proxy always returns
 * null, so interface methods should be declared void or with a reference return type.
 */
package calnofen.xiaoxiaotu.com.advance.util.web.pink_annotation.base;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;
import calnofen.xiaoxiaotu.com.advance.util.web.pink_annotation.annotation.Api;
import calnofen.xiaoxiaotu.com.advance.util.web.pink_annotation.annotation.ParameterName;
import calnofen.xiaoxiaotu.com.advance.util.web.pink_annotation.annotation.PathVariable;
import calnofen.xiaoxiaotu.com.advance.util.web.pink_annotation.helper.PinkAnnotationUtils;
import calnofen.xiaoxiaotu.com.advance.util.web.pink_annotation.helper.RxJavaSyncTask;
import calnofen.xiaoxiaotu.com.advance.util.web.retrofit_rxjava.constant.PinkErrorCode;
import calnofen.xiaoxiaotu.com.advance.util.web.retrofit_rxjava.model.SimpleHttpResult;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 按 @Api 注解的接口生成实例：调用接口方法即发出请求。
 * 路径里的 {name} 由 @PathVariable 参数或请求对象的 getName() 填入；@ParameterName 参数在 GET 时放进查询串，
 * 在 POST 时和请求对象一起作为 JSON 请求体；结果的 resultData 按 ApiCallBack 的类型参数解析后交给它，
 * 有 errorNo 时回调 onFail。
 */
public class ApiServiceFactory implements ServiceFactory {

    private static final MediaType JSON_TYPE = MediaType.parse("application/json;charset=utf-8");
    /**
     * Ends in '/', so api.value() must be a relative path: "user/info" yields BASE_URL +
     * "user/info".
     */
    private static final String BASE_URL = "http://" + ApiUtil.HOST_WWWFFRJ + "/";

    @Override
    @SuppressWarnings("unchecked")
    public <T> T createService(Context context, Class<T> apiInterface) {
        return (T) Proxy.newProxyInstance(apiInterface.getClassLoader(), new Class<?>[]{apiInterface},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        // Methods such as toString, hashCode and equals are answered locally on
                        // the handler and never become requests.
                        if (method.getDeclaringClass() == Object.class) {
                            return method.invoke(this, args);
                        }
                        Api api = method.getAnnotation(Api.class);
                        if (api == null) {
                            // Any interface method without @Api fails when called, not when the
                            // proxy is created.
                            throw new UnsupportedOperationException(method.getName() + " 没有 @Api 注解");
                        }
                        // The call returns at once; results arrive only through the callback.
                        execute(buildRequest(api, method.getParameterAnnotations(), args), findCallBack(args));
                        return null;
                    }
                });
    }

    /**
     * Returns the first ApiCallBack argument. With none, the request is still sent and its result
     * is dropped by ResultCallback.
     */
    private static ApiCallBack findCallBack(Object[] args) {
        if (args != null) {
            for (Object arg : args) {
                if (arg instanceof ApiCallBack) {
                    return (ApiCallBack) arg;
                }
            }
        }
        return null;
    }

    private static Request buildRequest(Api api, Annotation[][] annotations, Object[] args) {
        Map<String, Object> pathVariables = new LinkedHashMap<>();
        Map<String, Object> parameters = new LinkedHashMap<>();
        Object body = null;
        // args is null for methods with no parameters, so the loop simply does not run.
        for (int i = 0; args != null && i < args.length; i++) {
            // The callback is skipped so it never becomes the request body.
            if (args[i] instanceof ApiCallBack) {
                continue;
            }
            boolean annotated = false;
            for (Annotation annotation : annotations[i]) {
                if (annotation instanceof PathVariable) {
                    pathVariables.put(((PathVariable) annotation).value(), args[i]);
                    annotated = true;
                } else if (annotation instanceof ParameterName) {
                    parameters.put(((ParameterName) annotation).value(), args[i]);
                    annotated = true;
                }
            }
            // An argument with neither annotation becomes the body; if there are several, the last
            // one wins.
            if (!annotated) {
                body = args[i];
            }
        }
        // Path placeholders are filled first from @PathVariable arguments and then from the body
        // object.
        String url = PinkAnnotationUtils.setParameters(BASE_URL + api.value(), pathVariables);
        url = PinkAnnotationUtils.setParameters(url, body);
        Request.Builder builder = new Request.Builder();
        // For GET the body is used only to fill the path; only @ParameterName values reach the
        // query string.
        if (api.method() == HttpMethod.GET) {
            builder.url(PinkAnnotationUtils.addQueryString(url, parameters)).get();
        } else {
            // The body must serialize to a JSON object, such as a bean or a map. A string, number,
            // list or array would fail this cast.
            com.alibaba.fastjson.JSONObject json = body == null ? new com.alibaba.fastjson.JSONObject()
                    : (com.alibaba.fastjson.JSONObject) JSON.toJSON(body);
            // Named parameters are merged in last, so they overwrite body fields with the same
            // name.
            json.putAll(parameters);
            builder.url(url).post(RequestBody.create(JSON_TYPE, json.toJSONString()));
        }
        return builder.build();
    }

    private static void execute(Request request, ApiCallBack callBack) {
        // A new task is created for each request.
        new RxJavaSyncTask<SimpleHttpResult>(new ResultCallback(callBack)).execute(request);
    }

    /**
     * 把服务器结果转交给 ApiCallBack
     */
    private static class ResultCallback implements NetCallbacks.ResultCallback<SimpleHttpResult> {

        /**
         * May be null when the interface method has no callback argument.
         */
        private ApiCallBack callBack;

        ResultCallback(ApiCallBack callBack) {
            this.callBack = callBack;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void report(SimpleHttpResult result) {
            if (callBack == null) {
                return;
            }
            if (result == null) {
                // A null result is reported as a parse-type failure with no error number or
                // message.
                callBack.onFail(true, null, null);
            } else if (!TextUtils.isEmpty(result.getErrorNo())) {
                // 请求失败或返回的不是 JSON 时，RxJavaSyncTask 给出的就是 json_parse_error
                callBack.onFail(PinkErrorCode.JSON_PARSE_ERROR.equals(result.getErrorNo()),
                        result.getErrorNo(), result.getErrorMsg());
            } else {
                // The callback's generic type must be parameterized, and its first type argument
                // is the target. Example: ApiCallBack<UserNode> parses resultData into a UserNode.
                Type type = ((ParameterizedType) callBack.getGenericType()).getActualTypeArguments()[0];
                callBack.onSuccess(JSON.parseObject(result.getResultData(), type));
            }
            // Runs after either onSuccess or onFail, but never when there is no callback.
            callBack.onCompleted();
        }
    }
}
