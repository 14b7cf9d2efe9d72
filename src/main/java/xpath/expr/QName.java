/*
 * An XML qualified name: a local name in a namespace, with the prefix it was written with. Two
 * names are equal when prefix, local name and namespace all match, so QNameFactory can intern one
 * instance per triple; set refills a name in place for that lookup. LOCK is the empty name.
 */
package xpath.expr;

import app.array2.StringUtils2;

public class QName {

    public static final QName LOCK = new QName(StringUtils2.Empty, StringUtils2.Empty);

    private String prefix;

    private String localName;

    private String namespace;

    public QName(String localName, String namespace) {
        this(StringUtils2.Empty, localName, namespace);
    }

    public QName(String prefix, String localName, String namespace) {
        set(prefix, localName, namespace);
    }

    /**
     * Replaces all three parts; a null part is kept as the empty string.
     */
    public void set(String prefix, String localName, String namespace) {
        this.prefix = prefix == null ? StringUtils2.Empty : prefix;
        this.localName = localName == null ? StringUtils2.Empty : localName;
        this.namespace = namespace == null ? StringUtils2.Empty : namespace;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getLocalName() {
        return localName;
    }

    public String getLocalPart() {
        return localName;
    }

    public String getNamespace() {
        return namespace;
    }

    public boolean isEmpty() {
        return localName.length() == 0 && namespace.length() == 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof QName)) {
            return false;
        }
        QName other = (QName) obj;
        return localName.equals(other.localName) && namespace.equals(other.namespace)
                && prefix.equals(other.prefix);
    }

    @Override
    public int hashCode() {
        return (localName.hashCode() * 397 ^ namespace.hashCode()) * 397 ^ prefix.hashCode();
    }

    /**
     * The name as written: prefix:localName, or the local name alone when there is no prefix.
     */
    @Override
    public String toString() {
        return prefix.length() == 0 ? localName : prefix + ":" + localName;
    }
}
