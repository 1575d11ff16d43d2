/*
 * RequestBuilder gathers a URL, method, tag, headers, options, listener, id and mode, and build()
 * wraps them in an HttpCall that shares one static CallFactory. Each of enqueue, enqueueAsync and
 * executeSync first tries readCache, then asks the network through a RequestMapper from that
 * factory, then passes the answer through revalidateCache. revalidateCache may swap in cached data
 * and stores good bodies. The two asynchronous paths then turn the status into onValue or onEvent
 * calls. Both end with onError(requestId). Only enqueue uses RequestQueue, which gives it
 * deduplication and cancelByTag.
 */
package app.cache;

import java.nio.charset.Charset;
import java.util.concurrent.ConcurrentLinkedQueue;

import app.callbacks.Callback;
import app.callbacks.Task;
import app.task.SerialExecutor;
import app.task.TaskExecutor;
import lib.core.utils.ConvertUtil;
import lib.core.utils.DeviceUtil;
import lib.core.utils.StringUtils;
import lib.core.utils.ToastUtils;
import net.jalvovia.HttpActuatorFactory;
import net.rallalin.CallFactory;
import net.rallalin.RequestMapper;
import net.rallalin.ProgressListener;

// Runs a request set up by RequestBuilder, answering from the cache where its flags ask for it.
public class HttpCall {

    /**
     * All conversions between cached strings, response bodies and bytes use UTF-8 in both
     * directions, so a stored string reads back as the same bytes.
     */
    public static final Charset charset = Charset.forName("UTF-8");

    private RequestBuilder builder;
    /**
     * This is copied from RequestBuilder's static factory when the call is constructed, which is
     * after build() has installed a default. A later setCacheStore does not affect calls already
     * built.
     */
    private CallFactory cacheStore = RequestBuilder.cacheStore;

    /**
     * Each request gets a fresh RequestMapper, configured from that request's options.
     */
    private RequestMapper createNetworkClient(RequestConfig requestConfig) {
        return this.cacheStore.createConverter(requestConfig);
    }

    /**
     * Cancels and dequeues each queued request whose getResult() equals the tag. A null or empty
     * tag, or an empty queue, returns at once. enqueue's callback then skips delivery for these
     * requests but still calls onError(requestId).
     */
    public static void cancelByTag(Object tag) {
        if (StringUtils.isNullOrEmpty(tag)) return;
        ConcurrentLinkedQueue<PendingRequest> queue = RequestQueue.getInstance().getQueue();
        if (StringUtils.isNullOrEmpty(queue)) {
            return;
        }
        // Holds the queue's monitor so that other code synchronizing on the same queue cannot
        // interleave. Removing during the loop is allowed because ConcurrentLinkedQueue iterators
        // are weakly consistent.
        synchronized (queue) {
            for (PendingRequest request : queue) {
                if (tag.equals(request.getResult())) {
                    request.cancel();
                    RequestQueue.getInstance().remove(request);
                }
            }
        }
    }

    /**
     * Removes by URL key using the response's URL. enqueue's finally block separately removes the
     * request object itself.
     */
    private void removeRequest(final String url) {
        RequestQueue.getInstance().removeByKey(url);
    }

    // Cached string as bytes, or null when nothing is cached.
    private static byte[] cachedStringBytes(CacheEntry cacheitem) {
        // Missing string data gives null, which callers treat as "keep the network answer".
        String data = cacheitem.getString(cacheitem.getKey());
        return data == null ? null : data.getBytes(charset);
    }

    @Deprecated
    public static void releaseCache() {
        // Only delegates to RequestBuilder.closeCache.
        RequestBuilder.closeCache();
    }

    // Looks for a cached answer before the network is asked; 1001 answers at once when offline.
    private static ImageResponse readCache(final PendingRequest task) {
        ImageResponse resp = null;
        CacheOptions option = task.getCallback();
        if (option != null) {
            CacheEntry cacheitem = option.getCache();
            if (cacheitem != null) {
                ProgressListener callback = option.getCallback();
                // Tag 1001 applies only while offline. A non-empty cached copy is returned at once
                // with status 8000000 and skips the 1005 check. An empty or missing copy falls
                // through to that check.
                if (cacheitem.hasTag(1001) && !DeviceUtil.isNetworkConnected()) {
                    // Bitmap listeners keep raw bytes in the cache and other listeners keep
                    // strings. The same split appears in every cache read and write.
                    if (callback instanceof EmptyBitmapListener) {
                        byte[] bytes = cacheitem.getBytes(cacheitem.getKey());
                        if (!StringUtils.isEmptyBytes(bytes)) {
                            return new ImageResponse(task.getKey(), 8000000, bytes, null, task.priority);
                        }
                    } else {
                        String data = cacheitem.getString(cacheitem.getKey());
                        if (!StringUtils.isEmpty(data)) {
                            return new ImageResponse(task.getKey(), 8000000, data.getBytes(charset), null, task.priority);
                        }
                    }
                }
                // With tag 1005, any non-empty cached copy is returned as 304 whatever the
                // connectivity, so the network is not asked. For example, when online with tags
                // 1001 and 1005, the first block is skipped and this one yields 304.
                if (cacheitem.hasTag(1005)) {
                    if (callback instanceof EmptyBitmapListener) {
                        byte[] bytes = cacheitem.getBytes(cacheitem.getKey());
                        if (!StringUtils.isEmptyBytes(bytes)) {
                            resp = new ImageResponse(task.getKey(), 304, bytes, null, task.priority);
                        }
                    } else {
                        String data = cacheitem.getString(cacheitem.getKey());
                        if (!StringUtils.isEmpty(data)) {
                            resp = new ImageResponse(task.getKey(), 304, data.getBytes(charset), null, task.priority);
                        }
                    }
                }
            }
        }
        // Null means nothing usable was cached, and the caller goes to the network.
        return resp;
    }

    /**
     * Adjusts the network answer using the request's cache entry. A 408 with tag 1002 becomes the
     * cached copy as 8000000. An empty 304 with tag 1004 gets the cached body. A null answer with
     * tag 1003 becomes the cached copy as 8000000. A request without options or without a cache
     * entry gets the body back unchanged.
     */
    private static ImageResponse revalidateCache(ImageResponse body, final PendingRequest task) {
        if (task == null) {
            return body;
        }
        CacheOptions option = task.getCallback();
        ImageResponse resp = body;
        if (option != null) {
            CacheEntry cacheitem = option.getCache();
            if (cacheitem != null) {
                ProgressListener callback = option.getCallback();
                if (body != null) {
                    // This branch returns directly and skips the storing step below, so the cache
                    // is not rewritten with its own contents.
                    if (body.getStatus() == 408 && cacheitem.hasTag(1002)) {
                        if (callback instanceof EmptyBitmapListener) {
                            return new ImageResponse(task.getKey(), 8000000, cacheitem.getBytes(cacheitem.getKey()), null, task.priority);
                        } else {
                            byte[] cached = cachedStringBytes(cacheitem);
                            // For string listeners with nothing cached, the original 408 answer is
                            // kept.
                            return cached == null ? body : new ImageResponse(task.getKey(), 8000000, cached, null, task.priority);
                        }
                    } else {
                        // Only a 304 with an empty body triggers substitution. A 304 that carries
                        // its own body passes through unchanged and is stored below.
                        if (body.getStatus() == 304 && cacheitem.hasTag(1004) && StringUtils.isEmptyBytes(body.getBody())) {
                            if (callback instanceof EmptyBitmapListener) {
                                resp = new ImageResponse(task.getKey(), 304, cacheitem.getBytes(cacheitem.getKey()), null, task.priority);
                            } else {
                                byte[] cached = cachedStringBytes(cacheitem);
                                resp = cached == null ? body : new ImageResponse(task.getKey(), 304, cached, null, task.priority);
                            }
                        }
                    }
                    // keeps a non-empty successful answer in the cache
                    if (cacheitem.hasTags() && (resp.getStatus() == 200 || resp.getStatus() == 304) && !StringUtils.isEmptyBytes(resp.getBody())) {
                        // Only 200 and 304 bodies are stored, including the cached body just
                        // substituted for a 304.
                        if (callback instanceof EmptyBitmapListener) {
                            // Writes under the same key that readCache and this method read from.
                            cacheitem.putBytes(cacheitem.getKey(), resp.getBody());
                        } else {
                            // Decodes with UTF-8, so a later getString followed by
                            // getBytes(charset) reproduces these bytes.
                            cacheitem.putString(cacheitem.getKey(), new String(resp.getBody(), charset));
                        }
                    }
                } else {
                    // A null body means the network call produced nothing. With tag 1003 the
                    // cached copy stands in. Without it, null is returned and the callers report
                    // status -1.
                    if (cacheitem.hasTag(1003)) {
                        if (callback instanceof EmptyBitmapListener) {
                            resp = new ImageResponse(task.getKey(), 8000000, cacheitem.getBytes(cacheitem.getKey()), null, task.priority);
                        } else {
                            byte[] cached = cachedStringBytes(cacheitem);
                            resp = cached == null ? body : new ImageResponse(task.getKey(), 8000000, cached, null, task.priority);
                        }
                    }
                }
            }
        }
        return resp;
    }

    /**
     * Only bitmap requests are touched. Each timeout below 15 is raised to 15. For
     * example, 10/30/30 becomes 15/30/30.
     */
    private void ensureMinimumCacheAge(RequestBuilder builder) {
        // Missing options are created here, so every bitmap request reaches the worker with a
        // CacheOptions. A fresh one has no cache entry, and the cache steps then leave the answer
        // unchanged.
        if (builder.callback instanceof EmptyBitmapListener) {
            if (builder.options == null) {
                builder.setOptions(new CacheOptions());
            }
            RequestConfig options = builder.options;
            long minimumCache = 15L;
            if (options.connectTimeout < minimumCache) {
                options.connectTimeout = minimumCache;
            }
            if (options.readTimeout < minimumCache) {
                options.readTimeout = minimumCache;
            }
            if (options.writeTimeout < minimumCache) {
                options.writeTimeout = minimumCache;
            }
        }
    }

    /**
     * Checks the URL and duplicates, queues the request and reports onStart. It then reads the
     * cache or network on TaskExecutor and maps the resulting status to listener calls on the
     * Callback. The returned PendingRequest is the queued one, which cancelByTag can reach.
     */
    public PendingRequest enqueue() {
        // An empty URL reports -1 and finishes without onStart. The returned request is a
        // placeholder that is never queued.
        if (StringUtils.isEmpty(this.builder.url)) {
            if (this.builder.callback != null) {
                this.builder.callback.onEvent(builder.requestId, -1, "URL is null", null);
                this.builder.callback.onError(builder.requestId);
            }
            return new PendingRequest(0, "", "", 0, this.builder.mode);
        }
        // Non-bitmap requests with the same URL and tag as a queued one are dropped, with only
        // onError(requestId). Bitmap requests are never deduplicated.
        if (!(this.builder.callback instanceof EmptyBitmapListener) && RequestQueue.getInstance().hasRequest(this.builder.url, this.builder.tag)) {
            if (this.builder.callback != null) {
                this.builder.callback.onError(builder.requestId);
            }
            return new PendingRequest(0, "", "", 0, this.builder.mode);
        }
        // Runs before queuing, so the options later handed to createNetworkClient already hold the
        // raised timeouts.
        ensureMinimumCacheAge(this.builder);
        //网址在进入请求队列的时候，默认当前网址还没执行，
        final PendingRequest request = new PendingRequest(this.builder.method, this.builder.url, this.builder.tag, this.builder.requestId, this.builder.mode);
        // Queued before onStart and before the worker runs. Any identical non-bitmap enqueue from
        // now until the finally block removes it is therefore dropped by the hasRequest check.
        RequestQueue.getInstance().enqueue(request);
        if (this.builder.callback != null) {
            this.builder.callback.onStart(builder.requestId);
            if (this.builder.options != null) {
                // Puts the listener where readCache and revalidateCache look for it. Without
                // options those methods see no cache at all.
                this.builder.options.setCallback(this.builder.callback);
            }
        }
        TaskExecutor.getInstance().submit(new Task() {
            @Override
            public Object execute() {
                try {
                    // Headers and options are attached on the worker thread just before readCache,
                    // which reads the options back through getCallback.
                    request.setListener(builder.headers);
                    request.setCallback(builder.options);
                    ImageResponse resp = readCache(request);
                    if (resp != null) {
                        return resp;
                    }
                    // Any exception from the mapper or the cache step becomes a null result. The
                    // callback reports that as -1.
                    return revalidateCache(createNetworkClient(builder.options).convert(request), request);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return null;
            }
        }, new Callback() {
            @Override
            public void callback(Object body1) {
                try {
                    // A cancelled request gets no value or event, but the finally block still
                    // calls onError(requestId) and dequeues it.
                    if (builder.callback != null && !request.isCancelled()) {
                        // A null body comes from a caught exception or from revalidateCache
                        // returning null.
                        if (body1 != null) {
                            final ImageResponse body = (ImageResponse) body1;
                            final int eventType = body.getStatus();
                            // Statuses 200, 304 and 8000000 give onValue with the body, and 204
                            // gives onValue with null. Every other status gives onEvent with a
                            // fixed message followed by the code. For example, 404 gives
                            // onEvent(id, 404, message + "404", body as a string).
                            switch (eventType) {
                                // These statuses deliver nothing, only onError(requestId).
                                case -1000:
                                case 206:
                                    break;
                                case 200:
                                    if (builder.callback instanceof EmptyBitmapListener) {
                                        // Bitmap bodies are passed through
                                        // ConvertUtil.decodeBytes, and other bodies become UTF-8
                                        // strings.
                                        builder.callback.onValue(builder.requestId, ConvertUtil.getInstance().decodeBytes(body.getBody()));
                                    } else {
                                        // Unlike 304 and 8000000, this case does not check for
                                        // null. A null body throws into the catch block, which
                                        // reports onResult(ex).
                                        builder.callback.onValue(builder.requestId, new String(body.getBody(), charset));
                                    }
                                    break;
                                case 204:
                                    builder.callback.onValue(builder.requestId, null);
                                    break;
                                case 8000000:
                                    if (builder.callback instanceof EmptyBitmapListener) {
                                        builder.callback.onValue(builder.requestId, ConvertUtil.getInstance().decodeBytes(body.getBody()));
                                    } else {
                                        builder.callback.onValue(builder.requestId, body.getBody() != null ? new String(body.getBody(), charset) : null);
                                    }
                                    break;
                                case 304:
                                    if (builder.callback instanceof EmptyBitmapListener) {
                                        builder.callback.onValue(builder.requestId, ConvertUtil.getInstance().decodeBytes(body.getBody()));
                                    } else {
                                        builder.callback.onValue(builder.requestId, body.getBody() != null ? new String(body.getBody(), charset) : null);
                                    }
                                    break;
                                case 8011111:
                                    if (builder.callback instanceof EmptyBitmapListener) {
                                        builder.callback.onEvent(builder.requestId, eventType, "证书过期或域名异常，请到应用商店下载最新版本" + eventType,
                                                ConvertUtil.getInstance().decodeBytes(body.getBody()));
                                    } else {
                                        builder.callback.onEvent(builder.requestId, eventType, "证书过期或域名异常，请到应用商店下载最新版本" + eventType,
                                                body.getBody() != null ? new String(body.getBody(), charset) : null);
                                    }
                                    break;
                                case -1:
                                    if (builder.callback instanceof EmptyBitmapListener) {
                                        builder.callback.onEvent(builder.requestId, eventType, "网络异常，请稍后重试" + eventType,
                                                ConvertUtil.getInstance().decodeBytes(body.getBody()));
                                    } else {
                                        builder.callback.onEvent(builder.requestId, eventType, "网络异常，请稍后重试" + eventType,
                                                body.getBody() != null ? new String(body.getBody(), charset) : null);
                                    }
                                    // Only for -1, the exception carried in extra is also reported
                                    // by message through onResult(Object). CallbackAdapter hands
                                    // that to Tasks.notifyListener.
                                    if (body.extra instanceof Exception) {
                                        builder.callback.onResult(((Exception) body.extra).getMessage());
                                    }
                                    break;
                                case 400:
                                case 401:
                                case 403:
                                case 404:
                                case 408:
                                case 500:
                                case 503:
                                case -100:
                                default:
                                    if (builder.callback instanceof EmptyBitmapListener) {
                                        builder.callback.onEvent(builder.requestId, eventType, "网络异常，请稍后重试" + eventType,
                                                ConvertUtil.getInstance().decodeBytes(body.getBody()));
                                    } else {
                                        builder.callback.onEvent(builder.requestId, eventType, "网络异常，请稍后重试" + eventType,
                                                body.getBody() != null ? new String(body.getBody(), charset) : null);
                                    }
                                    break;
                            }
                            // Skipped when the body is null, but the finally block still removes
                            // the request object.
                            removeRequest(body.getUrl());
                        } else {
                            // A null result is reported as -1 with a message that differs from the
                            // status -1 case by its trailing mark.
                            builder.callback.onEvent(builder.requestId, -1, "网络异常，请稍后重试！", null);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    if (builder.callback != null) {
                        // A failure while delivering goes to onResult as the exception itself,
                        // before onError(requestId).
                        builder.callback.onResult(ex);
                    }
                } finally {
                    if (builder.callback != null) {
                        // Runs after every outcome, including cancellation and exceptions, so
                        // onError(int) is the single end signal. CallbackAdapter passes it on to
                        // onFinish.
                        builder.callback.onError(builder.requestId);
                    }
                    RequestQueue.getInstance().remove(request);
                }
            }
        });
        return request;
    }

    /**
     * Runs on the calling thread without the queue or any listener calls, and returns the raw body
     * from the cache or the network. The status is discarded, so an error answer's body is
     * returned like any other. An empty URL shows a toast and returns null. Exceptions from the
     * mapper reach the caller.
     */
    public byte[] executeSync() {
        if (StringUtils.isEmpty(this.builder.url)) {
            ToastUtils.showShortToastText("url is null");
            return null;
        }
        // The id is 0 because no listener is told about this request.
        final PendingRequest request = new PendingRequest(this.builder.method, this.builder.url, this.builder.tag, 0, this.builder.mode);
        request.setListener(builder.headers);//这一条是http协议的头信息
        request.setCallback(builder.options);
        ImageResponse resp = readCache(request);
        if (resp != null) {
            return resp.getBody();
        } else {
            resp = revalidateCache(createNetworkClient(builder.options).convert(request), request);
            return (resp != null) ? resp.getBody() : null;
        }
    }

    /**
     * Not added to RequestQueue, so there is no dedup, cancelByTag cannot reach it, and
     * cancellation is not checked. An empty URL returns null without onError(requestId).
     */
    public PendingRequest enqueueAsync() {
        // An empty URL reports -1 with an empty message and no onStart.
        if (StringUtils.isEmpty(this.builder.url)) {
            if (this.builder.callback != null) {
                this.builder.callback.onEvent(builder.requestId, -1, "", null);
            }
            return null;
        }
        final PendingRequest request = new PendingRequest(this.builder.method, this.builder.url, this.builder.tag, this.builder.requestId, this.builder.mode);
        if (this.builder.callback != null) {
            this.builder.callback.onStart(builder.requestId);
            if (this.builder.options != null) {
                this.builder.options.setCallback(this.builder.callback);
            }
        }

        // The work is submitted to SerialExecutor instead of TaskExecutor. Unlike enqueue, execute
        // has no try block here.
        SerialExecutor.getInstance().submit(new Task() {
            @Override
            public Object execute() {
                // Bodies are always delivered as strings.
                request.setListener(builder.headers);
                request.setCallback(builder.options);
                ImageResponse body = readCache(request);
                if (body != null) {
                    return body;
                }
                return revalidateCache(createNetworkClient(builder.options).convert(request), request);
            }
        }, new Callback() {
            @Override
            public void callback(Object body1) {
                try {
                    if (builder.callback != null) {
                        if (body1 != null) {
                            final ImageResponse body = (ImageResponse) body1;
                            final int code = body.getStatus();
                            // Differs from enqueue in three ways: -1 falls into the default case
                            // with an empty message, onResult is never called, and 8011111 reports
                            // "CERTIFICATE_FAILD". Bitmap decoding is never applied.
                            switch (code) {
                                case -1000:
                                case 206:
                                    break;
                                case 200:
                                    builder.callback.onValue(builder.requestId, new String(body.getBody(), charset));
                                    break;
                                case 204:
                                    builder.callback.onValue(builder.requestId, null);
                                    break;
                                case 8000000:
                                case 304:
                                    builder.callback.onValue(builder.requestId, body.getBody() == null ? null : new String(body.getBody(), charset));
                                    break;
                                case 8011111:
                                    builder.callback.onEvent(builder.requestId, code,
                                            "CERTIFICATE_FAILD", body.getBody() == null ? null : new String(body.getBody(), charset));
                                    break;
                                case 400:
                                case 401:
                                case 403:
                                case 404:
                                case 408:
                                case 500:
                                case 503:
                                case -100:
                                case -1:
                                default:
                                    builder.callback.onEvent(builder.requestId, code, "",
                                            body.getBody() == null ? null : new String(body.getBody(), charset));
                                    break;
                            }
                            // Removes by URL key even though this request was never queued.
                            removeRequest(body.getUrl());
                        } else {
                            builder.callback.onEvent(builder.requestId, -1, "", null);
                        }
                    }
                } catch (Exception ex) {
                    if (builder.callback != null) {
                        // Here a failure while delivering becomes onEvent(-1) instead of
                        // onResult(ex). An exception thrown by a listener inside onValue therefore
                        // also produces this event before onError(requestId).
                        builder.callback.onEvent(builder.requestId, -1, "网络异常，请稍后重试！", null);
                    }
                    ex.printStackTrace();
                } finally {
                    if (builder.callback != null) {
                        // No RequestQueue removal follows, because this request was never added.
                        builder.callback.onError(builder.requestId);
                    }
                }
            }
        });

        return request;
    }

    /**
     * Only build() creates instances, so every HttpCall has a builder and a factory.
     */
    private HttpCall(RequestBuilder builder) {
        this.builder = builder;
    }

    /**
     * Plain setters on package-private fields that HttpCall reads directly. A URL is the only
     * value the run methods check. A null listener makes them run silently.
     */
    public static final class RequestBuilder {
        /**
         * Shared by all builders and calls. build() installs a default HttpActuatorFactory only
         * when none is set.
         */
        private static CallFactory cacheStore;
        ProgressListener callback;
        String url;
        int method;
        Object tag;
        RequestHeaders headers;
        CacheOptions options;
        int requestId;
        int mode;

        public RequestBuilder(String url) {
            this.url = url;
        }

        public void setCallback(ProgressListener callback) {
            this.callback = callback;
        }

        public HttpCall build() {
            if (cacheStore == null) {
                cacheStore = new HttpActuatorFactory();
            }
            return new HttpCall(this);
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public void setMethod(int method) {
            this.method = method;
        }

        public void setTag(Object tag) {
            this.tag = tag;
        }

        public void setOptions(CacheOptions options) {
            this.options = options;
        }

        public void setHeaders(RequestHeaders headers) {
            this.headers = headers;
        }

        public void setRequestId(int requestId) {
            this.requestId = requestId;
        }

        /**
         * Closes the current factory before swapping it in. HttpCall instances already built keep
         * the old one.
         */
        public static void setCacheStore(final CallFactory cacheStore1) {
            if (!StringUtils.isNullOrEmpty(cacheStore)) {
                closeCache();
            }
            cacheStore = cacheStore1;
        }

        /**
         * Closing means calling prepare() on the current factory. The reference is kept, so
         * build() does not replace it afterwards.
         */
        public static void closeCache() {
            if (cacheStore != null) {
                cacheStore.prepare();
            }
        }
    }
}
