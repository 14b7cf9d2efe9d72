/*
 * The counter(name[, style]) function of a content value under tag 26. The style is null when the
 * function names none, and toCss then leaves it out.
 */
package app.css.value;

public class CounterFunction extends BitReader {

    private final IdentValue name;

    private final IdentValue style;

    public CounterFunction(IdentValue name, IdentValue style) {
        this(name, style, (short) 26);
    }

    protected CounterFunction(IdentValue name, IdentValue style, short tag) {
        super(tag);
        this.name = name;
        this.style = style;
    }

    public IdentValue getName() {
        return name;
    }

    public IdentValue getStyle() {
        return style;
    }

    @Override
    public String getText() {
        return name.getText();
    }

    @Override
    public String toCss() {
        return "counter(" + name.getText() + (style == null ? "" : ", " + style.getText()) + ")";
    }
}
