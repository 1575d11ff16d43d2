/*
 * Executes one PendingRequest synchronously on the calling thread and packs the outcome into an
 * ImageResponse: status, body bytes and Content-Type for a reply, or a status chosen from the
 * exception, along with the exception, for a failure. The OkHttp client is either supplied or
 * built from RequestConfig timeouts, a connection pool, SSL trust settings and an event listener
 * factory, and rebuild derives a new client that shares the existing pool. convert checks for
 * cancellation, has buildRequest build the request, gives the pending request a CallCanceler and
 * only then executes.
 */
package net.jalvovia;

import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketTimeoutException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLException;

import app.cache.ImageResponse;
import app.cache.PendingRequest;
import app.cache.RequestConfig;
import app.cache.RequestHeaders;
import cert.NetCertManager;
import lib.core.utils.DebugLog;
import net.rallalin.RequestMapper;
import okhttp3.Call;
import okhttp3.ConnectionPool;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import ssl.SslTrustConfig;

/**
 * Runs one pending request over OkHttp and turns the reply into an ImageResponse. The pending
 * request carries the method in its id (100 GET, 101 form POST, 104 multipart POST), the URL in
 * its key, the fields in its data and the headers in its listener.
 */
public class HttpActuator implements RequestMapper {

    /**
     * Compared with PendingRequest.getId in buildRequest; every other id is sent as a form POST.
     */
    public static final int METHOD_GET = 100;
    public static final int METHOD_POST = 101;
    public static final int METHOD_UPLOAD = 104;

    /**
     * Status given to a reply that failed in the TLS layer (certificate or host name).
     */
    public static final int STATUS_CERTIFICATE_FAILED = 8011111;

    /**
     * File parts are always sent as generic binary, whatever the file's extension.
     */
    private static final MediaType FILE_TYPE = MediaType.parse("application/octet-stream");

    private final RequestConfig config;
    private final OkHttpClient client;

    public HttpActuator(RequestConfig config, OkHttpClient client) {
        this.config = config;
        // A supplied client is used unchanged, so the config's timeouts and SSL settings are not
        // applied to it.
        this.client = client != null ? client : buildClient(config, new OkHttpClient.Builder()
                .connectionPool(createPool(config)));
    }

    private static ConnectionPool createPool(RequestConfig config) {
        // A null config falls back to a default RequestConfig, here and in buildClient.
        RequestConfig c = config != null ? config : new RequestConfig();
        return new ConnectionPool(c.maxIdleConnections, c.keepAliveSeconds, TimeUnit.SECONDS);
    }

    private static OkHttpClient buildClient(RequestConfig config, OkHttpClient.Builder builder) {
        RequestConfig c = config != null ? config : new RequestConfig();
        builder.connectTimeout(c.connectTimeout, TimeUnit.SECONDS);
        builder.readTimeout(c.readTimeout, TimeUnit.SECONDS);
        builder.writeTimeout(c.writeTimeout, TimeUnit.SECONDS);
        // Verification is switched off only by a config that turns verifyChecksum off.
        SslTrustConfig sslConfig = new SslTrustConfig(!c.verifyChecksum, NetCertManager.INSTANCE.getKeyStrings());
        builder.sslSocketFactory(sslConfig.getSocketFactory(), sslConfig.getTrustManager());
        builder.hostnameVerifier(sslConfig.getHostnameVerifier(config));
        builder.eventListenerFactory(EventListenerFactories.createFactory(c.legacyName));
        return builder.build();
    }

    /**
     * A rebuilt actuator shares this one's connection pool and dispatcher, so only configs with
     * the same certificate checking may share it.
     */
    boolean canRebuild(RequestConfig other) {
        // A null config counts as verifying; e.g. a null config here and another config with
        // verifyChecksum false gives false.
        boolean verify = config == null || config.verifyChecksum;
        boolean otherVerify = other == null || other.verifyChecksum;
        return verify == otherVerify;
    }

    HttpActuator rebuild(RequestConfig other) {
        // newBuilder keeps the current client's pool and dispatcher, and buildClient then
        // overrides the timeouts, SSL settings and listener factory; rebuild itself does not call
        // canRebuild.
        return new HttpActuator(other, buildClient(other, client.newBuilder()));
    }

    @Override
    public ImageResponse convert(PendingRequest pending) {
        String url = pending.getKey();
        // A request cancelled before it starts returns -1000 without building or sending anything.
        if (pending.isCancelled()) {
            return new ImageResponse(url, -1000, null, null, pending.priority);
        }
        Request request;
        try {
            request = buildRequest(pending);
        } catch (Exception e) {
            // A malformed address never reaches the network.
            DebugLog.logError("HttpActuator bad request " + url + " " + e.getMessage());
            // Status -1 marks a request that could not be built, e.g. an unparseable URL, which
            // makes HttpUrl.get or Request.Builder.url throw.
            return new ImageResponse(url, -1, null, null, pending.priority, e);
        }
        Call call = client.newCall(request);
        // The canceler is attached before execute, so a cancel from another thread can abort the
        // blocking call.
        pending.setCall(new CallCanceler(call));
        // try-with-resources closes the response; the whole body is read into memory, and every
        // status, including 404 or 500, is returned as it is.
        try (Response response = call.execute()) {
            ResponseBody body = response.body();
            byte[] bytes = body == null ? null : body.bytes();
            String contentType = response.header("Content-Type");
            return new ImageResponse(url, response.code(), bytes, contentType, pending.priority);
        } catch (SSLException e) {
            // SSLException and SocketTimeoutException are IOException subclasses, so they must be
            // caught before the general handlers; a timeout is reported as 408.
            return new ImageResponse(url, STATUS_CERTIFICATE_FAILED, null, null, pending.priority, e);
        } catch (SocketTimeoutException e) {
            return new ImageResponse(url, 408, null, null, pending.priority, e);
        } catch (InterruptedIOException e) {
            // Cancelled calls get -1000; HttpCall delivers nothing for them.
            return new ImageResponse(url, call.isCanceled() ? -1000 : -1, null, null, pending.priority, e);
        } catch (IOException e) {
            // Other I/O failures give -1000 when the call was cancelled and -1 otherwise.
            return new ImageResponse(url, call.isCanceled() ? -1000 : -1, null, null, pending.priority, e);
        }
    }

    private Request buildRequest(PendingRequest pending) {
        Request.Builder builder = new Request.Builder();
        RequestHeaders headers = pending.getListener();
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.getHeaders().entrySet()) {
                // Headers with a null name or value are skipped; header() replaces any earlier
                // value with the same name.
                if (header.getKey() != null && header.getValue() != null) {
                    builder.header(header.getKey(), header.getValue());
                }
            }
        }
        // Data that is not a Map sends no fields at all.
        Map<?, ?> fields = pending.getData() instanceof Map ? (Map<?, ?>) pending.getData() : null;
        switch (pending.getId()) {
            case METHOD_GET: {
                HttpUrl.Builder urlBuilder = HttpUrl.get(pending.getKey()).newBuilder();
                if (fields != null) {
                    for (Map.Entry<?, ?> field : fields.entrySet()) {
                        if (field.getValue() != null) {
                            // Null values are skipped and the rest are turned into strings; OkHttp
                            // encodes them, so key page with value 2 appends page=2 to the query.
                            urlBuilder.addQueryParameter(String.valueOf(field.getKey()), String.valueOf(field.getValue()));
                        }
                    }
                }
                return builder.url(urlBuilder.build()).get().build();
            }
            case METHOD_UPLOAD: {
                MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
                if (fields != null) {
                    for (Map.Entry<?, ?> field : fields.entrySet()) {
                        String name = String.valueOf(field.getKey());
                        Object value = field.getValue();
                        // File values become file parts named after the file; null values are
                        // skipped, and any other value is sent as its string form.
                        if (value instanceof File) {
                            File file = (File) value;
                            body.addFormDataPart(name, file.getName(), RequestBody.create(FILE_TYPE, file));
                        } else if (value != null) {
                            body.addFormDataPart(name, String.valueOf(value));
                        }
                    }
                }
                return builder.url(pending.getKey()).post(body.build()).build();
            }
            case METHOD_POST:
            default: {
                FormBody.Builder body = new FormBody.Builder();
                if (fields != null) {
                    for (Map.Entry<?, ?> field : fields.entrySet()) {
                        if (field.getValue() != null) {
                            body.add(String.valueOf(field.getKey()), String.valueOf(field.getValue()));
                        }
                    }
                }
                return builder.url(pending.getKey()).post(body.build()).build();
            }
        }
    }
}
