/*
 * Describes an XML attribute by prefix, local name and namespace URI, and carries an
 * XmlAttributeSet as its value. There are two shared instances: an empty one with blank parts and
 * no set, and one for xml:lang whose value is en-US. Equality and hashing use only the three name
 * parts, so two instances with different value sets compare equal. isEmpty works by comparing
 * against the shared empty instance.
 */
package app.layout;

import app.arrays.StringHelper;

public class XmlAttributeInfo {
    
    private static XmlAttributeInfo EMPTY;
    private static XmlAttributeInfo DEFAULT;
    
    static {
        EMPTY = new XmlAttributeInfo("", "", "", null);
        DEFAULT = new XmlAttributeInfo("xml", "lang", "http://www.w3.org/XML/1998/namespace", new XmlAttributeSet("en-US"));
    }
    
    private String prefix;
    private String name;
    private String namespaceUri;
    private XmlAttributeSet language;
    
    XmlAttributeInfo(String prefix, String name, String namespaceUri, XmlAttributeSet language) {
        this.prefix = prefix;
        this.name = name;
        this.namespaceUri = namespaceUri;
        this.language = language;
    }
    
    XmlAttributeInfo(XmlAttributeInfo other, XmlAttributeSet language) {
        this(other.getPrefix(), other.getName(), other.getNamespaceUri(), language);
    }
    
    /**
     * The Object argument is wrapped in a new XmlAttributeSet, and the prefix, name and namespace
     * are copied from other.
     */
    XmlAttributeInfo(XmlAttributeInfo other, Object readonly) {
        this(other, new XmlAttributeSet(readonly));
    }
    
    XmlAttributeInfo(String prefix, String name, String namespaceUri, Object readonly) {
        this(prefix, name, namespaceUri, new XmlAttributeSet(readonly));
    }
    
    public static XmlAttributeInfo getDefault() {
        if (DEFAULT == null) {
            DEFAULT = new XmlAttributeInfo("xml", "lang", "http://www.w3.org/XML/1998/namespace", "en-US");
        }
        return DEFAULT;
    }
    
    public static XmlAttributeInfo getEmpty() {
        if (EMPTY == null) {
            EMPTY = new XmlAttributeInfo(StringHelper.EMPTY, StringHelper.EMPTY, StringHelper.EMPTY, null);
        }
        return EMPTY;
    }
    
    public static boolean notEqual(XmlAttributeInfo attr1, XmlAttributeInfo attr2) {
        return !XmlAttributeInfo.equal(attr1, attr2);
    }
    
    public static boolean equal(XmlAttributeInfo attr1, XmlAttributeInfo attr2) {
        return attr1.equals(attr2);
    }

    public static boolean areEqual(XmlAttributeInfo attr1, XmlAttributeInfo attr2) {
        return equal(attr1, attr2);
    }
    
    /**
     * Returns 1 when the value set has items, otherwise 0 when it has an object array or
     * qualifiers, otherwise 2; items take priority when several are present.
     */
    public int getStatus() {
        if (getLanguage().hasItems()) return 1;
        else if (getLanguage().hasObjectArray() || getLanguage().hasQualifiers()) return 0;
        else return 2;
    }
    
    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }
    
    /**
     * Joins prefix and name with a colon; for example, prefix xml and name lang give xml:lang.
     */
    public String qualifiedName() {
        return StringHelper.formatMessage("{0}:{1}", getPrefix(), getName());
    }

    // The qualified name under the names the XMP nodes look attributes and children up by.
    public String getQualifiedName() {
        return qualifiedName();
    }

    public String getFullName() {
        return qualifiedName();
    }

    public String getPath() {
        return qualifiedName();
    }

    public String getValue() {
        return qualifiedName();
    }
    
    public String getName() {
        return name;
    }
    
    public XmlAttributeSet getLanguage() {
        return language;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    /**
     * True when prefix, name and namespace all match the empty instance's blank strings; the value
     * set plays no part.
     */
    public boolean isEmpty() {
        return XmlAttributeInfo.equal(getEmpty(), this);
    }
    
    @Override
    public boolean equals(Object other) {
        if (other instanceof XmlAttributeInfo) {
            XmlAttributeInfo that = (XmlAttributeInfo)other;
            // Compares the three name parts with a null-safe check and leaves the language out,
            // which keeps equals in step with hashCode.
            return StringHelper.equalsNullSafe(that.getName(), this.getName()) &&
                StringHelper.equalsNullSafe(that.getNamespaceUri(), this.getNamespaceUri()) &&
                StringHelper.equalsNullSafe(that.getPrefix(), this.getPrefix());
        } else {
            return false;
        }
    }
    
    @Override
    public int hashCode() {
        return qualifiedName().hashCode() + getNamespaceUri().hashCode();
    }
    
    public String getPrefix() {
        return prefix;
    }
    
    public void setNamespaceUri(String value) {
        namespaceUri = value;
    }
    
    public String getNamespaceUri() {
        return namespaceUri;
    }
}
