/*
 * Element that holds a non-empty prefix, a namespace URI and a keyed set of child values. getName
 * does not return a fixed name; it renders each child with a non-null value as a tag line built
 * from its key and value.
 */
package app.lib.core.internal.xml;

import psd.error.ArgumentNullException;
import app.encoding.TextBuilder;
import app.arrays.TypeUtil;
import app.array2.AbstractStringComparator;
import app.array2.StringUtils2;
import app.arrays.Disposable;
import app.lib.core.internal.model.NamedNode;
import app.collections2.MapEntry;
import app.collections2.HashDictionary;

public class NamespacedXmlElement extends NamedNode {
	/**
	 * Keys are compared with AbstractStringComparator.reversedInstance(), and getName lists them
	 * in whatever order HashDictionary enumerates.
	 */
	private HashDictionary<String, Object> children;

	private final String prefix;
	private final String namespaceUri;

	public NamespacedXmlElement(String prefix, String namespaceUri) {
		// Empty strings are rejected as well, with the same ArgumentNullException.
		if (StringUtils2.isNullOrEmpty(prefix)) {
			throw new ArgumentNullException("prefix");
		}

		if (StringUtils2.isNullOrEmpty(namespaceUri)) {
			throw new ArgumentNullException("namespaceUri");
		}

		this.prefix = prefix;
		this.namespaceUri = namespaceUri;

		children = new HashDictionary<String, Object>(AbstractStringComparator.reversedInstance());
	}

	public final void addChild(String key, Object value) {
		// A key that is already present has its value replaced instead of failing, so each key
		// appears once.
		if (!children.containsKey(key)) {
			children.add(key, value);
		} else {
			children.put(key, value);
		}
	}

	@Override
	public String getName() {
		TextBuilder textBuilder = new TextBuilder();

		HashDictionary.Enumerator<String, Object> iterator = children.typedIterator();
		try {
			while (iterator.hasNext()) {
				MapEntry<String, Object> kvp = (MapEntry<String, Object>) iterator.next();
				// Children with null values are left out. For key a and value 5 the line is
				// <a>5</a> followed by a newline.
				if (kvp.getValue() != null) {
					textBuilder.appendFormat("<{0}>{1}</{0}>{2}", kvp.getKey(), kvp.getValue(), '\n');
				}
			}
		} finally {
			// Disposes the enumerator even when formatting throws.
			if (TypeUtil.isInstance(iterator, Disposable.class)) {
				iterator.dispose();
			}
		}

		return textBuilder.toString();
	}

	public final String getPrefix() {
		return prefix;
	}

	public final String getNamespaceUri() {
		return namespaceUri;
	}
}
