/*
 * Character style that colours its text from SpanConfig and applies fake bold per the style.
 */
package app.richtext;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

/**
 * 文字片段：按配置的颜色和粗细绘制，颜色无法解析时保持原色
 */
public class ClickSpan extends CharacterStyle implements UpdateAppearance {

    private final SpanConfig config;

    public ClickSpan(Context context, SpanConfig config) {
        this.config = config;
        // Fills the missing style into the shared config object itself, so later readers also see
        // DEFAULT.
        if (config.style == null) {
            config.style = SpanStyle.DEFAULT;
        }
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setColor(SpanStyle.parseColor(config.textColor, tp.getColor()));
        tp.setFakeBoldText(config.style.boldText);
    }
}
