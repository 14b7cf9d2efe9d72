/*
 * Wraps the [start, limit) character range of a TextMeasurer as one drawable piece of text.
 * Drawing, outlining and measuring all go through a single TextLayout that is built on first need
 * and then cached. Advance falls back to the font context when no measurer was given.
 */
package app.text.render;

import app.canvas.RenderContext;
import app.font.FontContext;
import app.geom.path.Transform2D;

import java.awt.Shape;
import java.awt.font.TextLayout;
import java.awt.font.TextMeasurer;

public class CharStringTree implements DictLookup {
    private final FontContext fontContext;
    private final TextMeasurer measurer;
    private final int start;
    private final int limit;
    /**
     * Stays null until the first draw, outline or measurer-backed advance call, then is reused by
     * every later call on this instance.
     */
    private TextLayout cachedLayout;

    public CharStringTree(FontContext fontContext, TextMeasurer measurer,
            int start, int limit) {
        this.fontContext = fontContext;
        this.measurer = measurer;
        this.start = start;
        this.limit = limit;
    }

    // Builds the layout for the [start, limit) range on first use.
    private TextLayout obtainLayout() {
        if (this.cachedLayout == null) {
            this.cachedLayout = measurer.getLayout(start, limit);
        }
        return this.cachedLayout;
    }

    @Override
    public void draw(RenderContext context, float x, float y) {
        TextLayout textLayout = obtainLayout();
        textLayout.draw(context.getGraphics2D(), x, y);
    }

    @Override
    public Shape outline(Transform2D transform2D) {
        TextLayout textLayout = obtainLayout();
        // The outline is in layout coordinates with its baseline origin at 0,0, then mapped
        // through the given transform.
        Shape shape = textLayout.getOutline(transform2D.getTransform());

        return shape;
    }

    @Override
    public float getAdvance() {
        float f;
        if (this.measurer != null) {
            TextLayout textLayout = obtainLayout();
            // Visible advance leaves out trailing whitespace in the range.
            f = textLayout.getVisibleAdvance();
        } else {
            // Without a measurer the font context measures the range.
            f = this.fontContext.measureAdvance(this.start, this.limit);
        }
        return f;
    }

    /**
     * The ascent of the range's layout above its baseline.
     */
    @Override
    public float measureAscent() {
        return obtainLayout().getAscent();
    }
}
