/*
 * Holds one parsed entity (name, raw text, parent, children, attributes and depth) and produces
 * its decoded text on first request. Decoding scans the raw value for '&' ... ';' references:
 * numeric ones are parsed as numbers, and named ones are looked up first among the predefined
 * entities and then in the context's entity lookup. The decoded text is cached after the first
 * successful build.
 */
package xml.schema.model;

import app.arrays.StringHelper;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;
import xpath.expr.AcroFont;
import app.reflect.Culture;
import app.encoding.TextBuilder;

final class EntityTextNode extends NodeBase
{
    private NodeTable parent;
    private ObjectList children;
    private ObjectList attributes;
    private String name;
    private String rawValue;
    private String decodedValue;
    private int depth;
    
    /**
     * A new node starts at depth zero with no name, value or parent until the setters run.
     */
    EntityTextNode(final ExecutionContext context) {
        this.depth = 0;
        this.setOwner(context);
    }
    
    public final void setName(final String name) {
        this.name = name;
    }
    
    public final NodeTable getParent() {
        return this.parent;
    }
    
    public final void setParent(final NodeTable parent) {
        this.parent = parent;
    }
    
    public final int getDepth() {
        return this.depth;
    }
    
    /**
     * Created on first access, so callers can always add to the returned list without a null
     * check.
     */
    public final ObjectList getChildren() {
        if (this.children == null) {
            this.children = new ObjectList();
        }
        return this.children;
    }
    
    // Expands character and entity references in the raw value, then drops its first and last characters.
    public final String getDecodedValue() {
        // Computed only while the cached value is null; a null raw value also yields null, so that
        // case is recomputed on each call.
        if (this.decodedValue == null) {
            final String s = null;
            String decodedValue;
            if (this.rawValue != null) {
                final TextBuilder builder = new TextBuilder();
                String rawValue = this.rawValue;
                int n = 0;
                int i;
                // n marks where scanning resumes, one past the previous ';', so each reference is
                // handled once in left-to-right order.
                while ((i = StringHelper.indexOf(rawValue, '&', n)) >= 0) {
                    final int l = StringHelper.indexOf(rawValue, ';', i);
                    if (rawValue.charAt(i + 1) == '#') {
                        builder.append(StringHelper.substring(rawValue, n, i - n));
                        final char char1 = rawValue.charAt(i + 2);
                        String s2;
                        int n2;
                        if (char1 == 'x' || char1 == 'X') {
                            // The length argument l - i - 3 counts the characters from i + 3 up to
                            // the semicolon, after the '&#' and the x.
                            s2 = StringHelper.substring(rawValue, i + 3, l - i - 3);
                            n2 = 519;
                        }
                        else {
                            // For '&#65;' at i = 0 with ';' at l = 4, this takes 4 - 0 - 2 = 2
                            // characters from index 2, the digits "65".
                            s2 = StringHelper.substring(rawValue, i + 2, l - i - 2);
                            n2 = 7;
                        }
                        // The parsed number is converted to one or two chars, so code points above
                        // the basic plane become a surrogate pair.
                        builder.append(new String(Character.toChars(Integer.parseInt(s2, n2 == 519 ? 16 : 10))));
                    }
                    else {
                        builder.append(StringHelper.substring(rawValue, n, i - n));
                        final String entityName = StringHelper.substring(rawValue, i + 1, l - i - 1);
                        // A predefined entity (a non-negative code) wins, and the context lookup is
                        // consulted only when that returns a negative value.
                        final int codeOf = AcroFont.predefinedCode(entityName);
                        String value;
                        if (codeOf >= 0) {
                            value = null;
                            builder.appendChar((char) codeOf);
                        }
                        else {
                            final ExecutionContext context = this.getRoot();
                            final EntityExpander find = context.getLookup().getEntity(entityName);
                            if (find == null) {
                                // A missing entity is reported to the context and replaced by a
                                // single space, so decoding continues instead of stopping.
                                context.register(new SchemaException("Required entity was not found.", getLineNumber(), getLinePosition(), null, getSourceUri(), null));
                                value = " ";
                            }
                            else {
                                value = find.getValue();
                            }
                        }
                        if (value != null) {
                            builder.append(value);
                        }
                    }
                    // Scanning resumes after this reference's semicolon.
                    n = l + 1;
                }
                // Text after the last reference is appended before the outer characters are
                // trimmed.
                builder.append(StringHelper.substringFrom(rawValue, n));
                decodedValue = builder.substring(1, builder.length() - 2);
                builder.setLength(0);
            }
            else {
                decodedValue = null;
            }
            this.decodedValue = decodedValue;
        }
        return this.decodedValue;
    }
    
    public final void setRawValue(final String rawValue) {
        this.rawValue = rawValue;
    }
    
    public final void setDepth(final int depth) {
        this.depth = depth;
    }
    
    public final String getName() {
        return this.name;
    }
    
    public final String getRawValue() {
        return this.rawValue;
    }
    
    public final ObjectList getAttributes() {
        if (this.attributes == null) {
            this.attributes = new ObjectList();
        }
        return this.attributes;
    }
}
