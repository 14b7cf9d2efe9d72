/*
 * Builds the x:xmpmeta wrapper element of an XMP packet. Entries inherited from NamespaceMap
 * become extra attributes, and the toolkit string becomes x:xmptk. serialize() returns markup
 * whose body is a "{0}" format placeholder, which XmpSerializer fills with the serialized RDF
 * root, so its output is a format string rather than final text. putEntry filters out the
 * attributes that serialize() writes itself, so they never appear twice.
 */
package xmp.metadata;

import app.collections2.HashDictionary;
import app.collections2.MapEntry;
import app.arrays.TypeUtil;
import app.encoding.TextBuilder;
import app.arrays.Disposable;
import app.array2.ObjectUtil;
import app.array2.StringUtils2;

public final class XmpMetaElement extends NamespaceMap implements XmlSerializable {

    /*
    <x:xmpmeta xmlns:x="adobe:ns:meta/" x:xmptk="..." [entries]>
      [contents]
    </x:xmpmeta>
     */

    private String toolkit = null;

    public XmpMetaElement() {
        this(null);
    }

    private XmpMetaElement(String xmptk) { }

    /**
     * Stores an entry only when its key is not xmlns:x, its value is not adobe:ns:meta/, and its
     * key is not x:xmptk. For example ("xmlns:dc", "abc") is kept, while ("x:xmptk", "abc") is
     * dropped. The toolkit is set through setToolkit instead.
     */
    @Override
    public final void putEntry(String key, String value) {
        // The xmlns:x declaration, the adobe:ns:meta/ namespace and x:xmptk
        // are written by serialize() itself.
        if (!"xmlns:x".equals(key) && !"adobe:ns:meta/".equals(value)) {
            if ("x:xmptk".equals(key)) {
                return;
            }
            super.putEntry(key, value);
        }
    }

    public final void setToolkit(String value) {
        this.toolkit = value;
    }

    /**
     * Two toolkits match when both are null or empty, or when both are non-empty and
     * equalsWithComparison with mode 5 accepts them. One empty and one set is unequal. Only after
     * this check does isEqualTo compare the entries.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj == null) { return false; }
        if (ObjectUtil.isSame(this, obj)) { return true; }
        if (ObjectUtil.classOf(this) != ObjectUtil.classOf(obj)) {
            return false;
        }
        XmpMetaElement other = TypeUtil.applyStyleName(obj, XmpMetaElement.class);
        if (other == null) { return false; }
        if (StringUtils2.isNullOrEmpty(this.toolkit) &&
            StringUtils2.isNullOrEmpty(other.toolkit)) {
            // Neither has a toolkit: only the entries decide.
        }
        else if (!StringUtils2.isNullOrEmpty(this.toolkit) &&
            !StringUtils2.isNullOrEmpty(other.toolkit)) {
            if (!StringUtils2.equalsWithComparison(this.toolkit, other.toolkit, (short) 5)) {
                return false;
            }
        } else {
            return false;
        }
        return this.isEqualTo(other);
    }

    /**
     * Folds the inherited hash with the toolkit's hash. For example, a base hash of 7 with a null
     * toolkit gives 35.
     */
    @Override
    public final int hashCode() {
        int hash = super.hashCode();
        hash *= 5;
        if (this.toolkit != null) {
            hash += this.toolkit.toUpperCase(java.util.Locale.ROOT).hashCode();
        }
        return hash;
    }

    @Override
    public final String serialize() {
        TextBuilder tb = new TextBuilder();
        tb.appendFormat("<{0} ", "x:xmpmeta");
        tb.appendFormat("xmlns:x=\"{0}\" ", "adobe:ns:meta/");
        tb.appendFormat("{0}=\"{1}\"", "x:xmptk", this.toolkit);
        // Each entry is written as a space-prefixed key="value" pair, in enumeration order. The
        // finally block disposes the enumerator when it is Disposable, even if appending throws.
        HashDictionary.Enumerator enumerator =
            this.entries.typedIterator();
        try {
            while (enumerator.hasNext()) {
                MapEntry entry = (MapEntry) enumerator.next();
                tb.appendFormat(" {0}=\"{1}\" ", entry.getKey(), entry.getValue());
            }
        } finally {
            if (TypeUtil.getDouble(enumerator, Disposable.class)) {
                enumerator.dispose();
            }
        }

        // The "{0}" placeholder sits right after ">" and is followed by a line break, and then by
        // the closing tag.
        tb.append(">");
        // Placeholder for the content, filled in by XmpSerializer.
        tb.appendLine("{0}");
        tb.appendFormat("</{0}>", "x:xmpmeta");
        return tb.toString();
    }
}
