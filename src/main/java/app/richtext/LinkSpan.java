/*
 * Clickable span that keeps its config and paints the text it covers fully transparent with no
 * underline.
 */
package app.richtext;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import lib.core.utils.StringUtils;

public class LinkSpan extends ClickableSpan {

    private final SpanConfig config;

    public LinkSpan(SpanConfig config, ClickHandler clickHandler) {
        this.config = config;
    }

    @Override
    public void onClick(View widget) {
        if (!StringUtils.isEmpty(null)) {
            throw null;
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The covered glyphs still take up their space but are not visible.
        ds.setColor(Color.TRANSPARENT);
        ds.setUnderlineText(false);
    }
}
