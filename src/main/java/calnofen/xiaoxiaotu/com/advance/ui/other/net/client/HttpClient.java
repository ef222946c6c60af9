/*
 * Runs OkHttp requests for the app and reports each outcome to an optional BaseResponseHandler.
 * enqueue wraps a request in a task and adds it to a locked FIFO queue; a dedicated looper thread
 * gets one message per queued task, takes the head of the queue and passes it to a pool of six
 * threads, where a six-permit semaphore also limits how many task bodies run at once. A task may
 * first deliver cached data from CacheManager, then executes the call and reports either by status
 * code or by the exception it caught. Requests in flight sit in the static requestList so cancel()
 * can cancel them by tag, while syncEnqueue and the two download methods skip the queue. The
 * static builders set a User-Agent and, for two known hosts over plain HTTP, swap in a configured
 * address and send the original host in a Host header.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.squareup.okhttp.CacheControl;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpRequest;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.manager.CacheManager;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.UrlUtil;

/**
 * 网络请求
 */
public class HttpClient {
    /**
     * Tasks enter this pool only from the looper thread's handler, one task per message.
     */
    private ExecutorService threadPool;
    private Thread looperThread;
    /**
     * Pending tasks in FIFO order; every read and write happens under this instance's lock, in
     * postTask, in pollTask and in the looper thread's synchronized block.
     */
    private LinkedList<Runnable> taskQueue;
    /**
     * Stays null until the looper thread has built its Handler; it is assigned and read only under
     * the instance lock.
     */
    private Handler handler;
    /**
     * Has the same six permits as the pool has threads; each task takes a permit first and gives
     * it back in its finally block.
     */
    private Semaphore threadSemaphore;
    /**
     * Shared by every HttpClient instance; writers and cancel() synchronize on the list object
     * itself.
     */
    public static ArrayList<Request> requestList = new ArrayList<Request>();
    private OkHttpClient okHttpClient;
    private static HttpClient instance;

    /**
     * Lazily creates the shared client under the class lock. The inner null check stops two
     * threads that both saw null from each building a client.
     */
    public static HttpClient getInstance() {
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }

    /**
     * The constructor is public, so any extra instance starts its own looper thread and pool but
     * still shares the static requestList.
     */
    public HttpClient() {
        initialize();
    }

    /**
     * 初始化
     */
    private void initialize() {
        if (this.okHttpClient == null) {
            // Only the connect timeout is set; read and write timeouts keep OkHttp's defaults.
            this.okHttpClient = new OkHttpClient();
            this.okHttpClient.setConnectTimeout(10, TimeUnit.SECONDS);
        }
        this.taskQueue = new LinkedList<Runnable>();
        this.threadPool = Executors.newFixedThreadPool(6);
        this.threadSemaphore = new Semaphore(6);

        // Prepares a Looper on its own thread so a Handler can be bound to it; each message the
        // handler receives moves at most one task into the pool.
        this.looperThread = new Thread() {
            @Override
            public void run() {
                super.run();
                Looper.prepare();
                Handler looperHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // pollTask returns null when the queue is empty, so an extra message does
                        // nothing.
                        Runnable task = pollTask();
                        if (task != null) {
                            threadPool.execute(task);
                        }
                    }
                };
                // Tasks posted before the handler existed were queued without a message, so one
                // message is sent for each of them here. Example: two early posts give two
                // messages, and both tasks reach the pool.
                synchronized (HttpClient.this) {
                    handler = looperHandler;
                    for (int i = 0; i < taskQueue.size(); i++) {
                        handler.sendEmptyMessage(0x110);
                    }
                }
                // Blocks for the life of this thread, dispatching messages to the handler.
                Looper.loop();
            }
        };
        this.looperThread.start();
    }

    /**
     * 某一策略消息丢到Queue中
     *
     * @param task
     */
    private synchronized void postTask(Runnable task) {
        // The handler is assigned on the looper thread after start(); a task posted before that
        // thread has built it stays queued and is signalled once the handler exists.
        taskQueue.add(task);
        if (handler != null) {
            handler.sendEmptyMessage(0x110);
        }
    }

    /**
     * 执行task的方法
     *
     * @return
     */
    private synchronized Runnable pollTask() {
        Runnable task = null;
        // An empty queue gives null; any exception from removeFirst is swallowed and also gives
        // null.
        if (taskQueue != null && !(taskQueue.size() == 0)) {
            try {
                task = taskQueue.removeFirst();
            } catch (Exception e) {
            }
        }
        return task;
    }

    /**
     * 根据传入Request进行网络请求
     *
     * @param request
     * @param baseResponseHandler
     * @return
     */
    private Runnable createRequestTask(final HttpRequest request, final BaseResponseHandler baseResponseHandler) {
        // The task runs on a pool thread and blocks there for the network call.
        return new Runnable() {
            @Override
            public void run() {
                try {
                    // Blocks until one of the six permits is free; every path that follows,
                    // including the early returns, passes through the finally block that gives the
                    // permit back.
                    threadSemaphore.acquire();

                    // With no OkHttp request built and hint_error set, the handler gets the
                    // no-argument sendMessage and nothing is fetched.
                    if (request.getRequest() == null && baseResponseHandler != null && request.isHint_error()) {
                        baseResponseHandler.sendMessage();
                        return;
                    }

                    // Requests are recorded in a shared static list while they run, so cancel()
                    // can reach them.
                    synchronized (requestList) {
                        requestList.add(request.getRequest());
                    }

                    // 先从缓存获取，然后再访问网络
                    if ((request.getCache() == 0 || request.getCache() == 1) && !TextUtils.isEmpty(request.getKey()) && request.getMode() != 1) {
                        // The cache is read only when cache is 0 or 1, the key is non-empty and
                        // mode is not 1. Cache 0 delivers the cached copy and still goes to the
                        // network; cache 1 stops once a cached copy is delivered. If the entry is
                        // empty, either value falls through to the network.
                        String cacheData = CacheManager.getCacheManager().getData(request.getKey());
                        if (!TextUtils.isEmpty(cacheData) && baseResponseHandler != null) {
                            baseResponseHandler.handleCacheMessage(new HttpResponse.Builder().cache(true)
                                    .result(cacheData)
                                    .ex_object(request.getEx_object())
                                    .build());
                            if (request.getCache() == 1) {
                                // 如果只需要缓存则到此返回
                                return;
                            }
                        }
                    }

                    // A synchronous call, which is why the task holds a pool thread and a permit
                    // until it ends.
                    Response response = okHttpClient.newCall(request.getRequest()).execute();
                    LogUtil.d("response.code=" + response.code());
                    // Only status 200 counts as success. The body, mode, key, hint_error,
                    // ex_object and success message all go into the message; with no handler the
                    // body is never read.
                    if (response.code() == 200 && baseResponseHandler != null) {
                        baseResponseHandler.sendSuccessMessage(new HttpResponse.Builder().mode(request.getMode())
                                .result(response.body().string())
                                .key(request.getKey())
                                .cache(false)
                                .ex_object(request.getEx_object())
                                .hint_error(request.isHint_error())
                                .successMessage(request.getSuccessMessage())
                                .build());
                    } else {
                        LogUtil.d("response.code=" + response.code());
                        // Status 408 is reported as 5094; every other non-200 status, such as 404,
                        // is reported as 5093.
                        if (response.code() == 408) {
                            if (baseResponseHandler != null) {
                                baseResponseHandler.sendMessage(5094, new ResponseNode(request.isHint_error()));
                            }
                        } else {
                            if (baseResponseHandler != null) {
                                baseResponseHandler.sendMessage(5093, new ResponseNode(request.isHint_error()));
                            }
                        }
                    }
                } catch (UnknownHostException e) {
                    // An unresolvable host gets the same code, 5093, as a non-200, non-408 status.
                    LogUtil.d("UnknownHostException=" + e + "responseHandler=" + baseResponseHandler);
                    if (baseResponseHandler != null) {
                        baseResponseHandler.sendMessage(5093, new ResponseNode(request.isHint_error()));
                    }
                } catch (Exception e) {
                    // All other failures, including an interrupted acquire and I/O errors, are
                    // reported as 5096.
                    LogUtil.d("Exception=" + e + "responseHandler=" + baseResponseHandler);
                    if (baseResponseHandler != null) {
                        baseResponseHandler.sendMessage(5096, new ResponseNode(request.isHint_error()));
                    }
                } finally {
                    // Runs on every exit, including the cache-only return, so the request leaves
                    // requestList and the permit is released.
                    synchronized (requestList) {
                        requestList.remove(request.getRequest());
                    }
                    LogUtil.d("mSemaphoreThreadPool.release");
                    threadSemaphore.release();
                }
            }
        };
    }

    /**
     * 放入至网络请求队列
     *
     * @param request
     */
    public void enqueue(HttpRequest request) {
        // No handler is passed, so neither results nor errors are reported.
        if (request != null) {
            enqueue(request, null);
        }
    }

    /**
     * 放入至网络请求队列
     *
     * @param request
     * @param baseResponseHandler
     */
    public void enqueue(HttpRequest request, BaseResponseHandler baseResponseHandler) {
        if (request == null) {
            return;
        }
        // Only builds and queues the task; the request runs later on a pool thread.
        Runnable asyncRequestTask = createRequestTask(request, baseResponseHandler);

        postTask(asyncRequestTask);
    }

    /**
     * 同步请求网络数据
     *
     * @param request
     * @param baseResponseHandler
     * @return
     */
    public Object syncEnqueue(HttpRequest request, BaseResponseHandler baseResponseHandler) {
        // Blocks the calling thread and uses neither the queue nor the semaphore, and never joins
        // requestList, so cancel() does not reach it. Returns the result of syncHandleData for
        // status 200, and null for any other status or any exception.
        Object object = null;
        try {
            Response response = okHttpClient.newCall(request.getRequest()).execute();
            if (response.code() == 200) {
                object = baseResponseHandler.syncHandleData(new HttpResponse.Builder().result(response.body().string()).build());
            }
        } catch (Exception e) {
            LogUtil.d("99999999", "e = " + e.toString());
            e.printStackTrace();
        }
        return object;
    }

    /**
     * 下载文件至指定路径
     *
     * @param request
     * @param baseResponseHandler
     */
    public void download(final HttpRequest request, final BaseResponseHandler baseResponseHandler) {
        // Uses OkHttp's own asynchronous enqueue instead of the task queue, so the six-permit
        // limit does not apply. The target file path is request.getEx_object().toString().
        if (request != null) {
            if (request.getRequest() == null && baseResponseHandler != null && request.isHint_error()) {
                baseResponseHandler.sendMessage();
                return;
            }

            synchronized (requestList) {
                requestList.add(request.getRequest());
            }

            // Both callbacks run on an OkHttp thread, and each removes the request from
            // requestList itself.
            okHttpClient.newCall(request.getRequest()).enqueue(new Callback() {
                @Override
                public void onFailure(Request failedRequest, IOException e) {
                    synchronized (requestList) {
                        requestList.remove(request.getRequest());
                    }
                    LogUtil.d(e + "");
                    // Failures are reported as 5095 only when hint_error is set; otherwise they go
                    // unreported.
                    if (baseResponseHandler != null && request.isHint_error()) {
                        baseResponseHandler.sendMessage(5095);
                    }
                }

                @Override
                public void onResponse(Response response) {
                    if (response.code() == 200) {
                        InputStream is = null;
                        FileOutputStream fileOutputStream = null;
                        try {
                            int byteread = 0;
                            is = response.body().byteStream();
                            byte b[] = new byte[2048];
                            // The path is treated as a file. If it is not an existing directory,
                            // its parent directories are created; if it is an existing directory,
                            // opening the stream throws an IOException, which is reported as 5095.
                            File path = new File(request.getEx_object().toString());
                            if (!path.isDirectory()) {
                                File pathParent = path.getParentFile();
                                if (pathParent != null) {
                                    pathParent.mkdirs();
                                }
                            } else {
                                path.mkdirs();
                            }
                            File file = path;
                            // Opening the stream truncates any existing file at this path.
                            fileOutputStream = new FileOutputStream(file);
                            // 读到 -1 时结束
                            while ((byteread = is.read(b)) != -1) {
                                // 下面是将字节写入数据
                                fileOutputStream.write(b, 0, byteread);
                            }
                            fileOutputStream.flush();
                            try {
                                if (baseResponseHandler != null) {
                                    // The success result is the file's absolute path. An exception
                                    // thrown while delivering success becomes the no-argument
                                    // sendMessage when hint_error is set.
                                    baseResponseHandler.sendSuccessMessage(new HttpResponse.Builder().result(file.getAbsolutePath()).ex_object(request.getEx_object()).build());
                                }
                            } catch (Exception e) {
                                if (request.isHint_error() && baseResponseHandler != null) {
                                    baseResponseHandler.sendMessage();
                                }
                            }
                        } catch (IOException e) {
                            if (request.isHint_error() && baseResponseHandler != null) {
                                baseResponseHandler.sendMessage(5095);
                            }
                        } finally {
                            // The request is removed from the list and both streams are closed
                            // whatever the outcome; errors on close are ignored.
                            synchronized (requestList) {
                                requestList.remove(request.getRequest());
                            }
                            if (is != null) {
                                try {
                                    is.close();
                                } catch (IOException e) {
                                }
                            }
                            if (fileOutputStream != null) {
                                try {
                                    fileOutputStream.close();
                                } catch (IOException e) {
                                }
                            }

                        }
                    } else {
                        synchronized (requestList) {
                            requestList.remove(request.getRequest());
                        }
                        // A non-200 status is reported as 5095, the same code the callback uses
                        // for transport and write failures.
                        if (request.isHint_error() && baseResponseHandler != null) {
                            baseResponseHandler.sendMessage(5095);
                        }
                    }
                }
            });
        }
    }

    /**
     * 下载文件至指定路径(同步)
     *
     * @param request
     * @return
     */
    public boolean download(final HttpRequest request) {
        // Returns true only after status 200 and a full copy of the body. Unlike the callback
        // version, it creates no parent directories and does not register in requestList.
        if (request == null) {
            return false;
        }
        // A missing OkHttp request returns false at once when hint_error is set.
        if (request.getRequest() == null && request.isHint_error()) {
            return false;
        }
        try {
            Response response = okHttpClient.newCall(request.getRequest()).execute();
            if (response.code() == 200) {
                InputStream is = null;
                FileOutputStream fileOutputStream = null;
                try {
                    int byteread = 0;
                    is = response.body().byteStream();
                    byte b[] = new byte[2048];
                    File path = new File(request.getEx_object().toString());
                    File file = path;
                    fileOutputStream = new FileOutputStream(file);
                    // 读到 -1 时结束
                    while ((byteread = is.read(b)) != -1) {
                        // 下面是将字节写入数据
                        fileOutputStream.write(b, 0, byteread);
                    }
                    fileOutputStream.flush();
                    return true;
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                        }
                    }
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e) {
                        }
                    }

                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached for a non-200 status or a failed execute.
        return false;
    }

    /**
     * 取消请求
     */
    public void cancel() {
        // Nothing to cancel when no request is in flight.
        if (requestList == null || requestList.size() == 0) {
            return;
        }

        synchronized (requestList) {
            for (int i = 0; i < requestList.size(); i++) {
                // Each stored Request is cancelled through its tag, which reaches the calls
                // OkHttp is running for it.
                Request listedRequest = requestList.get(i);
                if (listedRequest != null) {
                    // Cancels every call on this client whose tag equals the stored request's tag,
                    // so requests sharing a tag are cancelled together.
                    this.okHttpClient.cancel(listedRequest.tag());
                }
            }
        }
    }

    /**
     * 取消请求
     *
     * @param request
     */
    public void cancel(Request request) {
        if (request != null) {
            // Reaches only calls made through this instance's okHttpClient.
            this.okHttpClient.cancel(request.tag());
        }
    }

    public static Request getRequest(String url, RequestBody body) {
        return getRequest(url, body, false);
    }

    public static Request getRequest(String url, RequestBody body, boolean useUrlRandom) {
        if (UrlUtil.getUrlHost(url).equals(ApiUtil.HOST_WWWFFRJ) && !useUrlRandom) {
            if (!TextUtils.isEmpty(ApiUtil.HTTPDNS_WWWFFRJ) && isPlainHttp(url)) {
                // The Host header is set once, so the request carries the original host a single
                // time.
                return new Request.Builder().url("http://" + ApiUtil.HTTPDNS_WWWFFRJ + UrlUtil.getUrlFile(url)).post(body).header("Host", ApiUtil.HOST_WWWFFRJ).addHeader("User-Agent", ApiUtil.getUA(FApplication.appContext)).build();
            }
        } else if (UrlUtil.getUrlHost(url).equals(ApiUtil.HOST_APIFFRJ) && !useUrlRandom) {
            if (!TextUtils.isEmpty(ApiUtil.HTTPDNS_APIFFRJ) && isPlainHttp(url)) {
                return new Request.Builder().url("http://" + ApiUtil.HTTPDNS_APIFFRJ + UrlUtil.getUrlFile(url)).post(body).header("Host", ApiUtil.HOST_APIFFRJ).addHeader("User-Agent", ApiUtil.getUA(FApplication.appContext)).build();
            }
        }
        // The fallback POST keeps the URL as given and only adds the User-Agent.
        return new Request.Builder().url(url).post(body).header("User-Agent", ApiUtil.getUA(FApplication.appContext)).build();
    }

    /**
     * A POST with no host rewrite.
     */
    public static Request getRequestAd(String url, RequestBody body) {
        return new Request.Builder().url(url).header("User-Agent", ApiUtil.getUA(FApplication.appContext)).post(body).build();
    }

    /**
     * A GET whose User-Agent comes from the given context instead of the application context.
     */
    public static Request getRequestAd(String url, Context context) {
        return new Request.Builder().url(url).get().header("User-Agent", ApiUtil.getUA(context)).build();
    }

    /**
     * Returns null for an empty URL. Otherwise it uses the same host rewrite as the POST builder,
     * but with no switch to turn it off.
     */
    public static Request getRequest(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        } else {
            if (UrlUtil.getUrlHost(url).equals(ApiUtil.HOST_WWWFFRJ)) {
                if (!TextUtils.isEmpty(ApiUtil.HTTPDNS_WWWFFRJ) && isPlainHttp(url)) {
                    return new Request.Builder().url("http://" + ApiUtil.HTTPDNS_WWWFFRJ + UrlUtil.getUrlFile(url)).header("Host", ApiUtil.HOST_WWWFFRJ).addHeader("User-Agent", ApiUtil.getUA(FApplication.appContext)).build();
                }
            } else if (UrlUtil.getUrlHost(url).equals(ApiUtil.HOST_APIFFRJ)) {
                if (!TextUtils.isEmpty(ApiUtil.HTTPDNS_APIFFRJ) && isPlainHttp(url)) {
                    return new Request.Builder().url("http://" + ApiUtil.HTTPDNS_APIFFRJ + UrlUtil.getUrlFile(url)).header("Host", ApiUtil.HOST_APIFFRJ).addHeader("User-Agent", ApiUtil.getUA(FApplication.appContext)).build();
                }
            }
            return new Request.Builder().url(url).header("User-Agent", ApiUtil.getUA(FApplication.appContext)).build();
        }
    }

    private static boolean isPlainHttp(String url) {
        return url != null && url.regionMatches(true, 0, "http://", 0, 7);
    }

    public static Request getRequest(String url, CacheControl cacheControl) {
        // Sets no User-Agent, only the given cache control.
        return new Request.Builder().url(url).cacheControl(cacheControl).build();
    }

    public static Request getRequest(String url, Headers.Builder headersBuilder, RequestBody body) {
        // headers() replaces every header, so User-Agent has to be set after it. header() then
        // replaces any User-Agent that came from the builder.
        return new Request.Builder().url(url).headers(headersBuilder.build()).post(body).header("User-Agent", ApiUtil.getUA(FApplication.appContext)).build();
    }

    public static Request getRequestByGETMethod(String url) {
        return new Request.Builder()
                .url(url)
                .get()
                .header("User-Agent", ApiUtil.getUA(FApplication.appContext))
                .build();
    }
}
