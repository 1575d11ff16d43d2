/*
 * Holds one segment style's size, color and weight, with -1 meaning unset. The getters then fall
 * back to the parent style, and finally to size 0, white and normal weight.
 */
package lib.component.price;

import android.graphics.Color;
import android.graphics.Typeface;

import app.font.TypefaceHelper;

/*
文本属性
*/
class TextStyle {
    public int size = -1;//字号

    private int color = -1;
    private TextStyle parent;//继承父级属性
    public int textStyle = -1;//字体粗细

    public int overrideSize = -1;// 动态调节的size

    private int getStyle() {
        return textStyle != -1 ? textStyle : parent != null ? parent.getStyle() : Typeface.NORMAL;
    }

    public void clearOverride() {
        overrideSize = -1;
    }

    public int getColor() {
        return color != -1 ? color:parent != null ? parent.getColor() : Color.WHITE;
    }

    public int getSize() {
        // This style's autofit override beats its own size. A style with no size of its own takes
        // its parent's result, override included.
        return overrideSize != -1 ? overrideSize : size != -1 ? size : parent != null ? parent.getSize() : 0;
    }

    public Typeface getTypeface() {
        return TypefaceHelper.getTypeface(getStyle());
    }

    public void setAll(int size, int color, int textStyle) {
        this.size = size;
        setColorValue(color);
        this.textStyle = textStyle;
    }

    public void setColorValue(int color) {
        setColorRaw(color, false);
    }

    public void setColorRaw(int color, boolean ignoreWhite) {
        // 如果这一级设置成白色，就强制白色，否则就是有一级没有设置
        this.color = (color == -1 && !ignoreWhite) ? -2 : color;
    }

    public void setParent(TextStyle parent) {
        this.parent = parent;
    }
}
