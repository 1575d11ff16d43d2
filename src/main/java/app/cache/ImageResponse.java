package app.cache;

import lib.core.utils.StringUtils;

/**
 * ImageResponse captures the bytes and metadata of a response, with an
 * optional handler reference and extra object.
 */

public class ImageResponse {

    /**
     * URL associated with the response.
     */
    private String url;

    /**
     * Status value of the response.
     */
    private int status = 0;

    /**
     * Raw response body bytes (null when missing).
     */
    private byte[] body;

    /**
     * Response code.
     */
    public int code;

    /**
     * Content type value.
     */
    private String contentType;

    /**
     * Handler associated with this response (optional).
     */
    private FormParams handler;

    /**
     * Extra object associated with the response.
     */
    public Object extra;


    /**
     * Construct a response without an extra object.
     * @param responseUrl URL or identifier
     * @param httpStatus status value
     * @param data response body bytes
     * @param type content type value
     * @param responseCode response code
     */
    public ImageResponse(String responseUrl, int httpStatus, byte[] data, String type, int responseCode) {
        // A status of 0 stays only if 0 is passed; status and code are separate values.
        url = responseUrl;
        status = httpStatus;
        code = responseCode;
        contentType = type;

        // Null or empty data leaves body null, which getBody later turns into an empty array.
        if (! StringUtils.isEmpty(data)) {
            body = data;
        }
    }

    /**
     * Construct a response with an extra object for callers.
     * @param responseUrl URL or identifier
     * @param httpStatus status value
     * @param data response body bytes
     * @param type content type value
     * @param responseCode response code
     * @param carrier extra object to carry along
     */
    public ImageResponse(String responseUrl, int httpStatus, byte[] data, String type, int responseCode, Object carrier) {
        // Mirrors the five-argument constructor; keep both in step when fields change.
        url = responseUrl;
        status = httpStatus;
        code = responseCode;
        contentType = type;

        if (! StringUtils.isEmpty(data)) {
            body = data;
        }

        extra = carrier;
    }

    /**
     * Return the status value.
     * @return status
     */
    public int getStatus() {
        return status;
    }

    /**
     * Return the response body bytes.
     * @return non-null byte[] content
     */
    public byte[] getBody() {
        // Never returns null: a missing body is replaced once by an empty array and kept. The
        // array itself is returned, not a copy.
        if (StringUtils.isEmpty(body)) {
            body = new byte[0];
        }
        return body;
    }

    /**
     * Set the associated handler.
     * @param theHandler handler instance
     */
    public void setHandler(FormParams theHandler) {
        // The handler stays null unless set here; no constructor assigns it.
        this.handler = theHandler;
    }

    /**
     * Return the URL for this response.
     * @return url string
     */
    public String getUrl() {
        return url;
    }
}
