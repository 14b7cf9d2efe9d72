/*
 * The counters(name, separator[, style]) function of a content value under tag 28: a counter
 * function that also carries the string written between nested counter values.
 */
package app.css.value;

public class CountersFunction extends CounterFunction {

    private final IdentValue separator;

    public CountersFunction(IdentValue name, IdentValue style, IdentValue separator) {
        super(name, style, (short) 28);
        this.separator = separator;
    }

    public IdentValue getSeparator() {
        return separator;
    }

    @Override
    public String toCss() {
        return "counters(" + getName().getText() + ", \"" + separator.getText() + "\""
                + (getStyle() == null ? "" : ", " + getStyle().getText()) + ")";
    }
}
