/*
 * Stand-in for the shop's server: the picture upload (see ShopServer).
 */
package shop;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * /upload/image: the app's picture upload (ImagePickHelper.uploadPicture: price feedback, reviews,
 * feedback, registration). The picture (multipart part "pic") is kept in memory and served back at
 * the address the answer gives, /uploads/&lt;n&gt;.&lt;ext&gt;. The answer is the app's
 * PictureUploadBean: {code "0", msg, data: the address}.
 */
final class UploadApi {

    /** a request without a picture, or with a file that is not a picture */
    static final int CODE_NOT_A_PICTURE = 302001;

    private static final Map<String, String> TYPES = new LinkedHashMap<>();

    static {
        TYPES.put("jpg", "image/jpeg");
        TYPES.put("jpeg", "image/jpeg");
        TYPES.put("png", "image/png");
        TYPES.put("webp", "image/webp");
        TYPES.put("gif", "image/gif");
    }

    private UploadApi() {
    }

    static void register(ShopServer server) {
        server.handle("/upload/image", UploadApi::upload);
        server.handlePrefix("/uploads/", UploadApi::picture);
    }

    /**
     * The pictures uploaded so far: name (e.g. "3.jpg") to bytes.
     */
    static Map<String, byte[]> uploads(ShopData data) {
        return data.state("uploads", LinkedHashMap::new);
    }

    /**
     * The kind of picture the bytes hold (by their first bytes), or null for anything else.
     */
    static String pictureType(byte[] bytes) {
        if (bytes.length > 3 && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8) {
            return "jpg";
        }
        if (bytes.length > 8 && (bytes[0] & 0xff) == 0x89 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G') {
            return "png";
        }
        if (bytes.length > 12 && bytes[0] == 'R' && bytes[1] == 'I' && bytes[2] == 'F' && bytes[3] == 'F'
                && bytes[8] == 'W' && bytes[9] == 'E' && bytes[10] == 'B' && bytes[11] == 'P') {
            return "webp";
        }
        if (bytes.length > 6 && bytes[0] == 'G' && bytes[1] == 'I' && bytes[2] == 'F') {
            return "gif";
        }
        return null;
    }

    private static Response upload(Request request) {
        Request.Upload file = request.file();
        String type = file == null ? null : pictureType(file.bytes);
        if (type == null) {
            return request.error(CODE_NOT_A_PICTURE, "请上传图片");
        }
        Map<String, byte[]> uploads = uploads(request.data());
        String name = (uploads.size() + 1) + "." + type;
        uploads.put(name, file.bytes);
        return request.ok(request.url("/uploads/" + name));
    }

    private static Response picture(Request request) {
        // the app asks a picture at a size (ImageUrlUtils.resizeImageUrl: "1_400x400.jpg"): the one kept
        String name = request.path().substring("/uploads/".length()).replaceFirst("_\\d+x\\d+(?=\\.)", "");
        byte[] bytes = uploads(request.data()).get(name);
        if (bytes == null) {
            return Response.status(404, "no such picture: " + name);
        }
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        return Response.raw(TYPES.getOrDefault(ext, "application/octet-stream"), bytes);
    }
}
