/*
 * Holds one schema's namespace URI and prefix, a dictionary of properties keyed by name, and a
 * second dictionary of extra type namespace declarations. Values arrive through putProperty,
 * either directly or through the typed setters. Each typed setter tries to build a specific value
 * object from text and falls back to TextValue when that constructor throws the caught exception.
 * serialize turns each property into an element named by its key, and iteration exposes the
 * property entries themselves.
 */
package xmp.metadata;

import app.collections2.HashDictionary;
import app.collections2.IterableCollection;
import app.collections2.MapEntry;
import app.collections2.ObjectIterator;
import xmp.guid.GuidValue;
import glyphlist.named.DictLookup;
import glyphlist.named.NamedItem;
import psd.error.ArgumentException;
import psd.error.ArgumentNullException;
import psd.error.FormatException;
import app.arrays.TypeUtil;
import app.encoding.TextBuilder;
import app.array2.AbstractStringComparator;
import app.arrays.Disposable;
import app.array2.StringUtils2;
import app.values.BooleanValue;
import app.values.DateValue;
import app.values.LongValue;
import app.values.TextValue;

import java.util.Iterator;

public class XmpSchema implements IterableCollection<MapEntry<String, Object>>, XmlSerializable {
    private String namespaceUri;
    private String prefix;
    private HashDictionary<String, Object> properties;
    private final HashDictionary<String, String> typeNamespaces;

    public XmpSchema(final String uri, final String prefix) {
        namespaceUri = uri;
        this.prefix = prefix;
        properties = new HashDictionary<>(AbstractStringComparator.reversedInstance());
        typeNamespaces = new HashDictionary<>(AbstractStringComparator.reversedInstance());
    }

    public final void setProperty(final String key, final DictLookup value) {
        putProperty(key, value);
    }

    public final void setSerializableProperty(final String key, final XmlSerializable value) {
        putProperty(key, value);
    }

    public final boolean hasProperty(final String key) {
        return properties.containsKey(key);
    }

    public final String getPrefix() {
        return prefix;
    }

    // Falls back to a plain text value when the string can't be parsed.
    protected final void setUriProperty(final String key, final String value) {
        // A FormatException from the BooleanValue constructor leaves the raw string stored as
        // a TextValue; any other exception still propagates to the caller.
        try {
            final BooleanValue uri = new BooleanValue(value);
            putProperty(key, uri);
        } catch (FormatException e) {
            putProperty(key, new TextValue(value));
        }
    }

    @Override
    public final String serialize() {
        TextBuilder sb = new TextBuilder();
        HashDictionary.KeyCollection.KeyEnumerator<String, Object> enumerator = properties.getKeys().typedIterator();
        try {
            while (enumerator.hasNext()) {
                final String key = enumerator.next();

                sb.appendChar('\n');
                Object propertyVal = null;
                final Object[] valueHolder = new Object[]{null};
                // tryGetValue fills the one-slot holder. If nothing is stored the slot stays null,
                // and the element is written with empty content.
                properties.tryGetValue(key, valueHolder);
                propertyVal = valueHolder[0];
                String value = StringUtils2.Empty;
                if (propertyVal != null) {
                    // XmlSerializable values such as RdfArray contribute nested markup, NamedItem
                    // values contribute their name, and anything else contributes its toString.
                    if (TypeUtil.isInstanceOf(propertyVal, XmlSerializable.class)) {
                        value = ((XmlSerializable) propertyVal).serialize();
                    } else if (TypeUtil.isInstanceOf(propertyVal, NamedItem.class)) {
                        value = ((NamedItem) propertyVal).getName();
                    } else {
                        value = propertyVal.toString();
                    }
                }
                // The key names both the opening and closing tag: key dc:format with value x gives
                // a newline followed by <dc:format>x</dc:format>.
                sb.append(StringUtils2.formatInvariant("<{0}>{1}</{0}>", key, value));
            }
        } finally {
            if (TypeUtil.isInstance(enumerator, Disposable.class)) {
                enumerator.dispose();
            }
        }
        return sb.toString();
    }

    public ObjectIterator<MapEntry<String, Object>> typedIterator() {
        // Hands out the properties dictionary's own enumerator, so iteration yields its MapEntry
        // pairs of key and stored value.
        return properties.typedIterator();
    }

    @Override
    public ObjectIterator<MapEntry<String, Object>> iterator_2() {
        return typedIterator();
    }

    @Override
    public Iterator iterator() {
        return typedIterator();
    }

    // Falls back to a plain text value when the string can't be parsed.
    protected final void setIntegerProperty(final String key, final String value) {
        // Only an ArgumentException from the DateValue constructor triggers the TextValue
        // fallback.
        try {
            final DateValue date = new DateValue(value);
            putProperty(key, date);
        } catch (ArgumentException e) {
            putProperty(key, new TextValue(value));
        }
    }

    // Falls back to a plain text value when the string can't be parsed.
    protected final void setBooleanProperty(final String key, final String value) {
        // Same pattern with LongValue: an ArgumentException stores the text as TextValue, and
        // other exceptions propagate.
        try {
            final LongValue lang = new LongValue(value);
            putProperty(key, lang);
        } catch (ArgumentException e) {
            putProperty(key, new TextValue(value));
        }
    }

    public void setPlainProperty(final String key, final String value) {
        // Unlike the typed setters, this one rejects a null or empty key before storing the raw
        // string unchanged.
        if (StringUtils2.isNullOrEmpty(key)) {
            throw new ArgumentNullException("key");
        }
        putProperty(key, value);
    }

    public final String getNamespaceUri() {
        return namespaceUri;
    }

    public final String toNamespaceDeclaration() {
        return StringUtils2.formatInvariant("xmlns:{0}=\"{1}\"", namespaceUri, prefix);
    }

    public final void putProperty(final String key, final Object value) {
        // Every setter ends in this one put call, so the typed setters, setPlainProperty and
        // direct callers all share the same storage for a given key.
        properties.put(key, value);
    }

    public final void addTypeNamespace(final String typeNpsPrefix, final String typeNpsValue) {
        // Both the prefix and the URI must be non-empty, and the pair is then stored with put,
        // keyed by prefix.
        if (StringUtils2.isNullOrEmpty(typeNpsPrefix)) {
            throw new ArgumentNullException("typePrefix");
        }
        if (StringUtils2.isNullOrEmpty(typeNpsValue)) {
            throw new ArgumentNullException("typeNamespaceUri");
        }
        typeNamespaces.put(typeNpsPrefix, typeNpsValue);
    }

    final String typeNamespaceDeclarations() {
        // With no type namespaces the result is empty. Otherwise each xmlns:prefix="uri"
        // declaration is appended after one space, in enumeration order.
        if (typeNamespaces.size() == 0) {
            return StringUtils2.Empty;
        }
        TextBuilder result = new TextBuilder();
        HashDictionary.Enumerator entries = typeNamespaces.typedIterator();
        try {
            while (entries.hasNext()) {
                final MapEntry entry = (MapEntry) entries.next();

                result.appendFormat(" xmlns:{0}=\"{1}\"", entry.getKey(), entry.getValue());
            }
        } finally {
            if (TypeUtil.isInstance(entries, Disposable.class)) {
                entries.dispose();
            }
        }
        return result.toString();
    }

    // Falls back to a plain text value when the string can't be parsed.
    protected final void setDateProperty(final String key, final String value) {
        try {
            // A GuidValue is tried first, and an ArgumentException keeps the text as a TextValue
            // instead.
            final GuidValue date = new GuidValue(value);
            putProperty(key, date);
        } catch (ArgumentException e) {
            putProperty(key, new TextValue(value));
        }
    }
}
