/*
 * A gradient function as a property value under tag 30: the function name and its items in
 * order, a direction ident, an angle and two or more colour stops. toCss writes name(items).
 */
package app.css.value;

import app.model.node.CodedItem;

public class GradientValue extends BitReader {

    private final String type;

    private final CodedItem[] items;

    public GradientValue(String type, CodedItem[] items) {
        super((short) 30);
        this.type = type;
        this.items = items;
    }

    @Override
    public String getText() {
        return type;
    }

    public CodedItem[] getItems() {
        return items;
    }

    @Override
    public String toCss() {
        StringBuilder css = new StringBuilder(type).append('(');
        for (int i = 0; i < items.length; i++) {
            if (i > 0) {
                css.append(", ");
            }
            css.append(items[i].toCss());
        }
        return css.append(')').toString();
    }
}
