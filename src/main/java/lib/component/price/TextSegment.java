/*
 * Plain data holder for one piece of price text. Constructors chain so that each one adds fields
 * on top of the shorter one, and fields left unset keep Java defaults (0, null, false).
 */
package lib.component.price;

/*
价格文本片段：类型、文字及排版信息
*/
class TextSegment {
    /**
     * Type codes 0 to 10, kept in type.
     */
    public static final int t_plain_text = 0;// 普通文本
    public static final int t_sign = 1;// 符号：+ -
    public static final int t_currency = 2;// 货币符号：￥ ¥
    public static final int t_mask = 3;// * 号
    public static final int t_integer = 4;// 整数部分
    public static final int t_Separator = 5;// 小数点
    public static final int t_decimal = 6;// 小数部分
    public static final int t_slash = 7;// 分隔号：/
    public static final int t_suffix = 8;// 后缀信息
    public static final int t_oldPrice = 9;// 原价
    public static final int t_yuan_sign = 10;// 自带样式的货币符号

    public int type;// 片段类型
    public String data;// 文字
    public TextStyle size;// 自带样式，仅 t_yuan_sign 使用
    public int marginLeft;// 左边距
    public boolean sizeSlash;// 是否与分隔号一样整体截断
    public boolean showLine;// 是否画删除线

    /**
     * No constructor sets this, so it stays 0 until assigned from outside.
     */
    public float width;// 测量后的宽度（含左边距）

    public TextSegment(int type, String data) {
        this.type = type;
        this.data = data;
    }

    public TextSegment(int type, String data, int marginLeft) {
        this(type, data);
        this.marginLeft = marginLeft;
    }

    /**
     * Full form: passes type, data and margin to the shorter constructors, then sets style and
     * both flags.
     */
    public TextSegment(int type, String data, TextStyle size, int marginLeft, boolean sizeSlash, boolean showLine) {
        this(type, data, marginLeft);
        this.size = size;
        this.sizeSlash = sizeSlash;
        this.showLine = showLine;
    }
}
