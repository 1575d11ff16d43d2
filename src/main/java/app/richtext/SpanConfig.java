/*
 * Mutable description of one rich-text piece. The constructors set how it looks, and setPosition
 * records where RichText placed it among the pieces so isFirst and isLast can answer from index
 * and total.
 */
package app.richtext;

/**
 * 一段富文本的配置：类型、文字、颜色、图片地址，以及 RichText 排版时写入的位置信息
 * type: 1 文字 | 2 图片 | 3 标签 | 4 双色标签 | 5 带图标的双色标签 | -1 删除线文字
 */
public class SpanConfig {

    public int type;
    public String text;
    public String textColor;
    public String bgColor;
    public String secondBgColor;
    public String borderColor;
    public String imageUrl;

    /**
     * 样式，为空时使用 RichText 的默认样式
     */
    public SpanStyle style;

    /**
     * 可点击，标签末尾带箭头
     */
    public boolean clickable;

    /**
     * 图标模式，1:图标不改变行高
     */
    public int iconMode;

    /**
     * 使用固定高度
     */
    public boolean fixedHeight;

    // RichText 排版时写入
    public int start, end;
    public boolean beforeText;// 标签在文字前面
    public boolean hasText;// 标签后面带有文字
    /**
     * index is zero-based within total pieces. For example, index 2 of total 3 is last, and with
     * total 1 the only piece is both first and last.
     */
    private int index, total;

    public SpanConfig(int type, String text, String textColor, String bgColor, String secondBgColor, String borderColor, String imageUrl) {
        this.type = type;
        this.text = text;
        this.textColor = textColor;
        this.bgColor = bgColor;
        this.secondBgColor = secondBgColor;
        this.borderColor = borderColor;
        this.imageUrl = imageUrl;
    }

    public SpanConfig(int type, String text, String textColor, String bgColor, String borderColor, String imageUrl) {
        // Shortcut for pieces without a second background colour, which stays null.
        this(type, text, textColor, bgColor, null, borderColor, imageUrl);
    }

    void setPosition(int start, int end, int index, int total, boolean beforeText, boolean hasText) {
        this.start = start;
        this.end = end;
        this.index = index;
        this.total = total;
        this.beforeText = beforeText;
        this.hasText = hasText;
    }

    boolean isFirst() {
        return index == 0;
    }

    boolean isLast() {
        return index == total - 1;
    }
}
