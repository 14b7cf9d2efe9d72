/*
 * Builds the rdf:RDF element around a placeholder, keeping its namespace declarations in the
 * inherited NamespaceMap entries. The constructor registers the rdf namespace first, and
 * addNamespace adds more. serialize writes every stored entry as an xmlns attribute on the root
 * element, then leaves a literal {0} line that the caller must replace with the body text.
 */
package xmp.metadata;

import app.collections2.HashDictionary;
import app.collections2.MapEntry;
import psd.error.ArgumentNullException;
import app.arrays.TypeUtil;
import app.encoding.TextBuilder;
import app.arrays.Disposable;
import app.array2.StringUtils2;
import app.binary.codec.XmlNames;

/**
 * The rdf:RDF root element with its namespace declarations.
 */
public final class RdfRoot extends NamespaceMap implements XmlSerializable {
    /**
     * Creates a new instance of the RdfRoot class
     */
    public RdfRoot() {
        addNamespace("xmlns:rdf", "http://www.w3.org/1999/02/22-rdf-syntax-ns#");
    }

    /**
     * Adds the prefix and namespace for one of the schemas
     *
     * @param key   Schema prefix
     * @param value Schema namespace
     */
    public final void addNamespace(final String key, final String value) {
        // A missing prefix and a missing namespace both raise the same ArgumentNullException.
        // putEntry replaces the value when the stripped key already exists, so re-adding a prefix
        // changes its namespace instead of duplicating it.
        if (StringUtils2.isNullOrEmpty(key)) {
            throw new ArgumentNullException("prefix", "Prefix is not provided");
        }
        if (StringUtils2.isNullOrEmpty(value)) {
            throw new ArgumentNullException("prefix", "Prefix is not provided");
        }
        super.putEntry(XmlNames.stripXmlnsPrefix(key), value);
    }

    /**
     * Gets namespace details from the key
     *
     * @param key Schema prefix
     * @return Schema namespace, or null if the prefix is unknown
     */
    public final String getNamespaceUri(final String key) {
        if (StringUtils2.isNullOrEmpty(key)) {
            throw new ArgumentNullException("prefix", "Prefix is not provided");
        }
        // Applies the same XmlNames.stripXmlnsPrefix step as addNamespace, so lookup keys and
        // stored keys are transformed alike. An unknown prefix returns null rather than throwing.
        return super.getEntryValue(XmlNames.stripXmlnsPrefix(key));
    }

    /**
     * Serialized XML representation; "{0}" marks where the content goes
     */
    @Override
    public final String serialize() {
        TextBuilder sb = new TextBuilder();
        sb.appendChar('\n');
        sb.appendFormat("<{0}", new Object[]{"rdf:RDF"});
        HashDictionary.Enumerator enumerator = entries.typedIterator();
        try {
            while (enumerator.hasNext()) {
                final MapEntry nspace = (MapEntry) enumerator.next();

                // Each entry becomes an attribute of the form xmlns:key="uri", and the attributes
                // follow the dictionary's enumeration order.
                sb.appendFormat(" xmlns:{0}=\"{1}\"", new Object[]{nspace.getKey(), nspace.getValue()});
            }
        } finally {
            if (TypeUtil.isInstance(enumerator, Disposable.class)) {
                enumerator.dispose();
            }
        }
        sb.append(" >");
        sb.appendChar('\n');
        // The {0} is appended literally, not formatted, so it stays in the output as the slot for
        // the body text.
        sb.appendLine("{0}");
        sb.appendFormat("</{0}>", new Object[]{"rdf:RDF"});
        return sb.toString();
    }
}
