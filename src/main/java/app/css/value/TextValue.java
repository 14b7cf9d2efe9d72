/*
 * A function of a font src list, such as local(...) or format(...), under tag 25: the function
 * name, and the arguments joined by spaces when the function has any. toCss writes name(args).
 */
package app.css.value;

public class TextValue extends BitReader {

    private final String name;

    private final IdentValue arguments;

    public TextValue(String name) {
        this(name, null);
    }

    public TextValue(String name, IdentValue arguments) {
        super((short) 25);
        this.name = name;
        this.arguments = arguments;
    }

    @Override
    public String getText() {
        return name;
    }

    public IdentValue getArguments() {
        return arguments;
    }

    @Override
    public String toCss() {
        return name + "(" + (arguments == null ? "" : arguments.getText()) + ")";
    }
}
