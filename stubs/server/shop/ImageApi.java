/*
 * Stand-in for the shop's server: the pictures that its data names (see ShopServer).
 */
package shop;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * /img/&lt;name&gt;.png: a small placeholder picture, one plain colour per name, for the goods,
 * categories, brands and banners whose data names a picture.
 */
final class ImageApi {

    private ImageApi() {
    }

    static void register(ShopServer server) {
        server.handlePrefix("/img/", ImageApi::image);
    }

    /**
     * The address of the picture with that name, as the data files name pictures.
     */
    static String url(Request request, String name) {
        return name == null || name.isEmpty() ? "" : request.url("/img/" + name + ".png");
    }

    private static Response image(Request request) throws IOException {
        String name = request.path().substring("/img/".length());
        if (!name.endsWith(".png") || name.length() == ".png".length()) {
            return Response.status(404, "no such picture: " + name);
        }
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.4f, 0.9f);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return Response.raw("image/png", out.toByteArray());
    }
}
