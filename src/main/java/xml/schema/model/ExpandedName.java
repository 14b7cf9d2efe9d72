/*
 * Mutable holder of a prefix, local name and namespace URI, with a cached hash and a qualified
 * name that is resolved lazily. Equality first compares the cached hash and then compares each of
 * the three parts with ObjectHelper.referenceEquals.
 */
package xml.schema.model;

import app.arrays.ObjectHelper;

final class ExpandedName {

    public String localName;
    public String prefix;
    public String uri;
    private int hash;
    private String resolved;

    public ExpandedName(String prefix, String localName, String uri) {
        setParts(prefix,localName,uri);
    }

    /**
     * The first call stores the resolver's result for prefix and local name; later calls return
     * the stored value whatever resolver is passed.
     */
    public final String resolve(NamespaceResolver resolver) {
        if(this.resolved == null) {
            resolved = resolver.qualify(prefix,localName);
        }
        return resolved;
    }

    public final void setParts(String prefix, String localName, String uri) {
        this.prefix = prefix;
        this.localName = localName;
        this.uri = uri;
        // The prefix's hash is added only for a non-empty prefix, and the uri is not part of the
        // hash. A null localName or prefix throws NullPointerException here.
        hash = localName.hashCode() + (prefix.length() > 0?prefix.hashCode():0);
    }

    @Override
    public final boolean equals(Object obj) {
        ExpandedName other =null;
        if((obj instanceof ExpandedName)) {
            other = (ExpandedName)obj;
        }
        return other != null && other.hash == hash && ObjectHelper.referenceEquals(other.localName,localName) && ObjectHelper.referenceEquals(other.uri,uri) && ObjectHelper.referenceEquals(other.prefix,prefix);
    }

    @Override
    public final int hashCode() {
        return hash;
    }

}
