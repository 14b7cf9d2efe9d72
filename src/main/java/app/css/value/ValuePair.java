/*
 * Combines two items under tag 31 into CSS text: the first item's CSS, then a space and the second
 * item's CSS when a second item is present.
 */
package app.css.value;

import app.array2.StringUtils2;
import app.encoding.TextBuilder;
import app.model.node.TypedItem;

/**
 * Represents a pair of values.
 */
public class ValuePair extends BitReader {
    

    /**
     * Represents a value pair.
     */
    public ValuePair(TypedItem first, TypedItem second) {
        super((short) 31);
        this.first = first;
        this.second = second;
    }

    public static ValuePair of(TypedItem first, TypedItem second) {
        return new ValuePair(first, second);
    }
    
    private TypedItem first;
    private TypedItem second;

    /**
     * Converts to css.
     */
    @Override
    public String toCss() {
        TextBuilder sb = new TextBuilder();
        sb.append(first.toCss());
        // second may be null, and then only the first item is written. first has no such check.
        // For example, texts "1px" and "2px" give "1px 2px".
        if (second != null) {
            sb.append(StringUtils2.concatStrings(" ", second.toCss()));
        }
        return sb.toString();
    }
}
