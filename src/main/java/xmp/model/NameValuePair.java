/*
 * Immutable name and value text pair that also acts as a character filter; its child array is
 * always empty from construction, so filterChar returns each character unchanged.
 */
package xmp.model;

public final class NameValuePair extends TextFilter {
    private String name;
    private String value;
    private ItemNode[] children;
    private NameValuePair(String name, String value, boolean silent)
    {
        children = new ItemNode[0];
        this.name = name;
        this.value = value;
    }

    public NameValuePair(String name, String value)
    {
        this(name, value, false);
    }

    @Override
    public final char filterChar(char input) {
        if (children.length > 0) {
            ItemNode item = children[0];
            throw null;
        }
        return input;
    }

    public final String getValue() {
        return value;
    }

    public final String getName() {
        return name;
    }
}
