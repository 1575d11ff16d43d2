package app.richtext;

/**
 * 可点击片段的处理者，随 LinkSpan 一起传入
 */
public interface ClickHandler {
}
