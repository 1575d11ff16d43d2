package app.richtext;

/**
 * 富文本中图片的加载器，由使用方在 RichText.init 时提供
 */
public interface ImageLoader {
    void load(String url, BitmapCallback callback);
}
