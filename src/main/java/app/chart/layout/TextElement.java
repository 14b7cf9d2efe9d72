/*
 * A scene text item holding its string, a measured font and a size, whose bounds are the rectangle
 * at the inherited offset with that size. It reports itself to a visitor only when isVisible() is
 * true, so hidden text adds nothing to PathRenderer's bounds.
 */
package app.chart.layout;

import app.canvas.FloatRect;
import app.canvas.FloatSize;
import app.codec.stream.FontManager;
import drawing.paint.MeasuredFont;
import image.png.util.Registered;

@Registered
public class TextElement extends Element2 {
    /**
     * Created once when the class loads and shared by every instance until setFont is called on
     * it.
     */
    private static final MeasuredFont DEFAULT_FONT = FontManager.getInstance().createFontNoFallback("Times New Roman", 12.0f, 0);
    private String text;
    private FloatSize size;
    private MeasuredFont font;

    public TextElement() {
        this.size = new FloatSize();
        this.font = DEFAULT_FONT;
    }

    @Override
    public void accept(ElementVisitor elementVisitor) {
        if (isVisible()) {
            elementVisitor.visitTextElement(this);
        }
    }

    public void setText(String str) {
        this.text = str;
    }

    public String getText() {
        return this.text;
    }

    public void setFont(MeasuredFont measuredFont) {
        this.font = measuredFont;
    }

    public void copySizeTo(FloatSize floatSize) {
        // Writes the argument's width and height into this element's own size object.
        floatSize.copyInto(this.size);
    }

    @Override // app.chart.layout.Element2
    public FloatRect getBounds() {
        // Builds a new rectangle on each call, so changes to offset or size show up in the next
        // call.
        return new FloatRect(getLocation(), this.size);
    }

    public MeasuredFont getFont() {
        return this.font;
    }

    public FloatSize getSize() {
        return this.size;
    }
}
