/*
 * Holds a text label's state: main and alternate text, offset, alignment, font, padding and a
 * collapsed flag. useAltText picks which text setDisplayText writes and getDisplayText reads.
 * getBounds is built from the location and the offset. When visible, accept hands the label to
 * scaleTextLabel, which scales the location and the offset but not the font.
 */
package app.chart.layout;

import app.array2.StringUtils2;
import app.canvas.FloatRect;
import app.canvas.FloatSize;
import app.codec.stream.FontManager;
import drawing.paint.ArgbColor;
import drawing.paint.MeasuredFont;
import image.png.util.Registered;

@Registered
public class TextLabel2 extends Element2
{
    public TextLabel2() {
        // Both texts start empty, so getDisplayText never returns null unless a setter passes one.
        altText = text = StringUtils2.Empty;
        offset = FloatSize.DEFAULT.copy();
        alignment = 0;
        position = ArgbColor.BLACK;
        // Every label starts with the same shared default font until setFont replaces it.
        font = TextLabel2.DEFAULT_FONT;
        isCollapsed = false;
        padding = 0;
    }

    public ArgbColor getPosition() {
        return position;
    }

    @Override
    public void accept(ElementVisitor visitor) {
        if (isVisible()) {
            visitor.visitTextLabel2(this);
        }
    }

    /**
     * The write goes to whichever field getDisplayText currently reads. Changing useAltText later
     * shows the other string.
     */
    public void setDisplayText(String s) {
        if (useAltText) {
            altText = s;
        }
        else {
            text = s;
        }
    }

    public MeasuredFont getFont() {
        return font;
    }

    public void applyOffset(FloatSize offset) {
        // Copies the values into the existing offset object, so the object returned by getOffset
        // stays the same one.
        offset.copyInto(this.offset);
    }

    public void setCollapsed(boolean isCollapsed) {
        this.isCollapsed = isCollapsed;
    }

    public void setFont(MeasuredFont font) {
        this.font = font;
    }

    public FloatSize getOffset() {
        return offset;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public String getText() {
        return text;
    }

    public int getAlignment() {
        return alignment;
    }

    public void setPosition(ArgbColor position) {
        this.position = position;
    }

    public boolean isCollapsed() {
        return isCollapsed;
    }

    public void setUseAltText(boolean useAltText) {
        this.useAltText = useAltText;
    }

    @Override
    public FloatRect getBounds() {
        // Because the bounds are derived from the location and the offset on each call, scaling
        // those two also scales the bounds.
        return new FloatRect(getLocation(), offset);
    }

    public float getPadding() {
        return padding;
    }

    public boolean isUseAltText() {
        return useAltText;
    }

    public void setPadding(float padding) {
        this.padding = padding;
    }

    public String getDisplayText() {
        return useAltText ? altText : text;
    }

    private static final MeasuredFont DEFAULT_FONT;
    private boolean useAltText;
    private String text;
    private String altText;
    private FloatSize offset;
    private int alignment;
    private ArgbColor position;
    private MeasuredFont font;
    private boolean isCollapsed;
    private float padding;

    static {
        // Runs once when the class loads, asking for 12-point Times New Roman with no fallback
        // font.
        DEFAULT_FONT = FontManager.getInstance().createFontNoFallback("Times New Roman", 12, 0);
    }
}
