/*
 * Runs download requests over one shared OkHttpClient with 10-second read, connect and write
 * timeouts. submit puts the request in pending, notifies start, builds its Call and executes it
 * synchronously on a TaskExecutor thread. While the call runs it is mapped in runningCalls, which
 * lets the interceptor find its request and wrap the body in ProgressResponseBody for progress
 * reports. handleResponse then either parses the body or routes failures through deliverError, and
 * both paths notify finish and drop the request from pending.
 */
package app.download;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

import com.calmebex.update.util.TaskExecutor;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

class RequestDispatcher {

    /**
     * The holder class creates the single instance on first use; JVM class initialization makes
     * that happen once.
     */
    public static RequestDispatcher getInstance() {
        return InstanceHolder.instance;
    }

    private final OkHttpClient client;

    /**
     * Holds submitted requests until they finish or fail; removeRequest drops one without touching
     * its call.
     */
    private final LinkedBlockingDeque<UpdateRequest<?>> pending = new LinkedBlockingDeque<>();

    /**
     * An entry lives only while its call is executing on the executor thread.
     */
    private final ConcurrentHashMap<Call, UpdateRequest<?>> runningCalls
            = new ConcurrentHashMap<>();

    private static class InstanceHolder {
        static final RequestDispatcher instance = new RequestDispatcher();
    }

    private RequestDispatcher() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(10, TimeUnit.SECONDS);
        builder.connectTimeout(10, TimeUnit.SECONDS);
        builder.writeTimeout(10, TimeUnit.SECONDS);
        // wraps the body of running calls so that download progress is reported
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Response response = chain.proceed(chain.request());
                if (runningCalls == null || runningCalls.isEmpty()) {
                    return response;
                }

                // A call that is not from submit, or whose request has no listener, gets its
                // response unchanged.
                UpdateRequest<?> request = runningCalls.get(chain.call());
                if (request == null) {
                    return response;
                }

                ProgressListener progressListener = request.getProgressListener();
                if (progressListener == null) {
                    return response;
                }
                ResponseBody body = response.body();
                // Reports the total length with 0 bytes before any reads; a null body reports 0.
                progressListener.onProgress(body != null ? body.contentLength() : 0, 0);
                return response.newBuilder()
                        .body(new ProgressResponseBody(body, progressListener))
                        .build();
            }
        });
        client = builder.build();
    }

    /**
     * Error is notified before finish, and the request leaves pending last.
     */
    private void deliverError(UpdateRequest<?> request, int code, Exception e) {
        request.notifyError(code, e.getMessage());
        request.notifyFinish();
        pending.remove(request);
    }

    private void enqueue(UpdateRequest<?> request) {
        pending.add(request);
        request.notifyStart();
    }

    private void handleResponse(UpdateRequest<?> request, Response response) {
        if (!response.isSuccessful()) {
            response.close();
            // The response is closed first; e.g. a 404 Not Found gives code 404 and the message
            // "404 Not Found".
            deliverError(request, response.code(),
                    new IllegalAccessException(response.code() + " " + response.message()));
            return;
        }

        ResponseBody body = response.body();
        if (body == null) {
            deliverError(request, response.code(),
                    new IllegalAccessException("body is empty"));
            return;
        }

        // Parsing runs on the executor thread; if it throws, submit's catch reports it as error
        // -1.
        request.parseResponse(body);
        request.notifyFinish();
        pending.remove(request);
    }

    public void removeRequest(UpdateRequest<?> request) {
        pending.remove(request);
    }

    public Future<?> submit(final UpdateRequest<?> request) {
        enqueue(request);
        final Request okRequest = request.getOkRequest();
        final Call call = client.newCall(okRequest);
        // The request keeps its Call before the task is queued.
        request.setCall(call);
        return TaskExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                // Mapped before execute so the interceptor can look the request up; finally
                // removes it even when execution or parsing fails.
                runningCalls.put(call, request);
                try {
                    Response response = call.execute();
                    handleResponse(request, response);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception, including one from parseResponse or a listener, is reported
                    // with code -1 and its message.
                    deliverError(request, -1, e);
                } finally {
                    runningCalls.remove(call);
                }
            }
        });
    }

    private static class ProgressResponseBody extends ResponseBody {
        private final ResponseBody originalBody;
        private final ProgressListener progressListener;
        private BufferedSource bufferedSource;

        ProgressResponseBody(ResponseBody originalBody, ProgressListener progressListener) {
            this.originalBody = originalBody;
            this.progressListener = progressListener;
        }

        @Override
        public long contentLength() {
            // Clamps the listener's interval to the real length: with a 10000-byte body, 4096
            // stays 4096, while -1 or 20000 becomes 10000. With an unknown length (-1) the result
            // is always -1.
            long progressInterval = progressListener.getProgressInterval();
            if (progressInterval < 0 || progressInterval > originalBody.contentLength()) {
                progressInterval = originalBody.contentLength();
            }
            return progressInterval;
        }

        @Override
        public MediaType contentType() {
            return originalBody.contentType();
        }

        @Override
        public BufferedSource source() {
            if (bufferedSource == null) {
                bufferedSource = Okio.buffer(new ForwardingSource(originalBody.source()) {

                    final long totalBytes = originalBody.contentLength();

                    // With a known length, the stream ends after contentLength() bytes. With an
                    // interval of 4096 on a 10000-byte body, reads stop after 4096 bytes.
                    long remaining = contentLength();

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        if (totalBytes >= 0 && remaining <= 0) {
                            return -1;
                        }
                        // With a known length, never asks upstream for more than remains.
                        long realByteCount = totalBytes >= 0 && remaining < byteCount
                                ? remaining : byteCount;
                        long bytesRead = super.read(sink, realByteCount);
                        if (bytesRead == -1) {
                            return -1;
                        }
                        remaining -= bytesRead;
                        // Passes the total and the size of this single read, not a running sum.
                        progressListener.onProgress(totalBytes, bytesRead);
                        return bytesRead;
                    }
                });
            }
            return bufferedSource;
        }
    }
}
