/*
 * Describes one HTTP request of the update flow and delivers its outcome. RequestBuilder collects
 * the URL, method code, headers, parameters, tag, progress listener, callback and parser, and the
 * private constructor turns them into an OkHttp Request. enqueue hands the request to
 * RequestDispatcher and returns its Future. The notify methods and parseResponse post callback
 * calls through ThreadUtils.main(), and each dispatch method drops the event once the callback is
 * gone. cancel removes the request from the dispatcher, cancels its Call and discards the
 * callback, so results posted afterwards are ignored.
 */
package app.download;

import com.calmebex.update.ResponseParser;
import com.calmebex.update.util.ThreadUtils;

import java.util.Map;
import java.util.concurrent.Future;

import com.alibaba.fastjson.JSON;
import collection.ParamMap;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

class UpdateRequest<T>
{
    /**
     * Volatile so that the null written by cancel is seen by the threads that call the notify
     * methods.
     */
    private volatile ResultCallback<T> callback;
    private final ResponseParser<T> parser;
    private final Object tag;
    private final Request okRequest;
    private final ProgressListener progressListener;

    public static class RequestBuilder
    {
        private ResultCallback<?> callback;
        private ResponseParser<?> parser;
        /**
         * Unless setMethod is called, the request is a form POST.
         */
        private String method = "103";
        private String url;
        private ParamMap<String, String> headers;
        private ParamMap<String, Object> params;
        private ProgressListener progressListener;
        private Object tag;

        public RequestBuilder(String url)
        {
            this.url = url;
        }

        public RequestBuilder setMethod(String method)
        {
            this.method = method;
            return this;
        }

        public RequestBuilder setHeaders(ParamMap<String, String> headers)
        {
            this.headers = headers;
            return this;
        }

        public RequestBuilder setParams(ParamMap<String, Object> params)
        {
            this.params = params;
            return this;
        }

        public RequestBuilder setProgressListener(ProgressListener listener)
        {
            progressListener = listener;
            return this;
        }

        /**
         * The builder is untyped, so the T of build() must match the type given here; the casts in
         * the constructor are not checked.
         */
        public <T> RequestBuilder setCallbacks(ResultCallback<T> callback, ResponseParser<T> parser)
        {
            this.callback = callback;
            this.parser = parser;
            return this;
        }

        public RequestBuilder setTag(Object tag)
        {
            this.tag = tag;
            return this;
        }

        public <T> UpdateRequest<T> build()
        {
            return new UpdateRequest<>(this);
        }
    }

    private void dispatchError(int code, String message)
    {
        if (null == callback)
        {
            return;
        }

        callback.onFailure(code, tag, message);
    }

    private void dispatchStart()
    {
        if (null == callback)
        {
            return;
        }

        callback.onStart();
    }

    private void dispatchFinish()
    {
        if (null == callback)
        {
            return;
        }

        callback.onFinish();
    }

    /**
     * The unchecked cast relies on the parser's type matching the callback's, since setCallbacks
     * sets the two together.
     */
    @SuppressWarnings("unchecked")
    private void dispatchSuccess(Object result)
    {
        if (null != callback)
        {
            callback.onSuccess(tag, (T) result);
        }
    }

    Request getOkRequest() { return okRequest; }
    ProgressListener getProgressListener() { return progressListener; }

    private Call call;
    private UpdateRequest(RequestBuilder builder)
    {
        progressListener = builder.progressListener;
        callback = (ResultCallback<T>) builder.callback;
        parser = (ResponseParser<T>) builder.parser;
        tag = builder.tag;

        Request.Builder u = new Request.Builder().url(builder.url);

        // addHeader keeps duplicate names instead of replacing earlier values.
        if (null != builder.headers && !builder.headers.isEmpty())
        {
            for (Map.Entry<String, String> entry : builder.headers.entrySet())
            {
                u.addHeader(entry.getKey(), entry.getValue());
            }
        }

        // "0" = GET, "101" = JSON POST, "103" = form POST
        switch (builder.method)
        {
            case "0":
            {
                u.get();
                break;
            }
            case "101":
            {
                // Without parameters, the JSON body is an empty string.
                String jsonStr = "";
                if (null != builder.params && !builder.params.isEmpty())
                {
                    jsonStr = JSON.toJSONString(builder.params);
                }
                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);
                u.post(body);
                break;
            }
            case "103":
            {
                FormBody.Builder f = new FormBody.Builder();
                if (null != builder.params && !builder.params.isEmpty())
                {
                    for (Map.Entry<String, Object> entry : builder.params.entrySet())
                    {
                        String key = entry.getKey();
                        Object val = entry.getValue();

                        // Null keys or values are skipped. Non-string values are sent as their
                        // JSON text; e.g. 5 becomes "5" and a list [1, 2] becomes "[1,2]".
                        if (null == key || null == val)
                        {
                            continue;
                        }

                        if (val instanceof String)
                        {
                            f.add(key, val.toString());
                        }
                        else
                        {
                            f.add(key, JSON.toJSONString(val));
                        }
                    }
                }
                u.post(f.build());
                break;
            }
            // Any other method code sets no method, which leaves OkHttp's default GET.
            default:
                break;
        }
        this.okRequest = u.build();
    }

    public void cancel()
    {
        // Acts only after a Call has been attached through setCall and while that Call is still
        // live; before that, cancel does nothing.
        if (null != call && !call.isCanceled())
        {
            RequestDispatcher.getInstance().removeRequest(this);
            call.cancel();
            // Dropping the callback makes later notify calls return early, and dispatches that
            // were already posted do nothing.
            callback = null;
        }
    }

    public void notifyError(int code, String message)
    {
        if (null == callback)
        {
            return;
        }

        final UpdateRequest<T> current = this;

        ThreadUtils.main().post(() -> current.dispatchError(code, message));
    }

    public void notifyStart()
    {
        if (null == callback)
        {
            return;
        }

        final UpdateRequest<T> current = this;

        ThreadUtils.main().post(() -> current.dispatchStart());
    }

    public void notifyFinish()
    {
        if (null == callback)
        {
            return;
        }

        final UpdateRequest<T> current = this;

        ThreadUtils.main().post(() -> current.dispatchFinish());
    }

    /**
     * Parses on the calling thread. A null result becomes error -1 "dispose failed", an exception
     * becomes error -1 with its message, and the response is always closed, so parsers must finish
     * with the body before returning.
     */
    public void parseResponse(ResponseBody response)
    {
        try
        {
            final T result = parser.parse(response);
            if (null != result)
            {
                final UpdateRequest<T> current = this;
                ThreadUtils.main().post(() -> current.dispatchSuccess(result));
                return;
            }
            notifyError(-1, "dispose failed");
        }
        catch (Exception e)
        {
            e.printStackTrace();
            notifyError(-1, e.getMessage());
        }
        finally
        {
            response.close();
        }
    }

    /**
     * The dispatcher singleton schedules the request; the returned Future lets RequestBatch cancel
     * it.
     */
    public Future<?> enqueue()
    {
        return RequestDispatcher.getInstance().submit(this);
    }

    public void setCall(Call call)
    {
        this.call = call;
    }

    @Override
    public String toString()
    {
        return "URequest{" +
                "request=" + okRequest +
                '}';
    }
}
