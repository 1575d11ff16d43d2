/*
 * Character style that, on each redraw, sets the configured colour, falling back to the paint's
 * current colour, and turns on strike-through.
 */
package app.richtext;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

/**
 * 删除线文字片段：按配置的颜色绘制并划线，颜色无法解析时保持原色
 */
public class StrikeSpan extends CharacterStyle implements UpdateAppearance {

    private final SpanConfig config;

    public StrikeSpan(Context context, SpanConfig config) {
        this.config = config;
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setColor(SpanStyle.parseColor(config.textColor, tp.getColor()));
        tp.setStrikeThruText(true);
    }
}
