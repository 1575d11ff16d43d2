package app.engine;

/**
 * 图片选择器加载图片的引擎（SelectorConfig 只以软引用保存它，不调用其方法）
 */
public interface BitmapEngine {
}
