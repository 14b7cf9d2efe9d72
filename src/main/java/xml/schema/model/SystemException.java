/*
 * Namespace bindings in scope for a node: prefixes declared with declareNamespace, looked up with
 * resolveNamespace. The xml and xmlns prefixes are always bound, and the empty prefix starts out
 * bound to no namespace. Prefixes and URIs are interned in the name table.
 */
package xml.schema.model;

import java.util.HashMap;

import app.arrays.NullArgumentException;
import app.arrays.OutOfRangeException;

public class SystemException implements Context2 {
	private final StringTranslator nameTable;
	private final HashMap<String, String> bindings = new HashMap<String, String>();

	public SystemException(StringTranslator nameTable) {
		this.nameTable = nameTable;
		bindings.put(nameTable.translateName("xml"), nameTable.translateName("http://www.w3.org/XML/1998/namespace"));
		bindings.put(nameTable.translateName("xmlns"), nameTable.translateName("http://www.w3.org/2000/xmlns/"));
		bindings.put(nameTable.translateName(""), nameTable.translateName(""));
	}

	public StringTranslator getNameTable() {
		return nameTable;
	}

	/** Binds prefix to uri; the reserved prefixes cannot be rebound. */
	public void declareNamespace(String prefix, String uri) {
		if (prefix == null)
			throw new NullArgumentException("prefix");
		if (uri == null)
			throw new NullArgumentException("uri");
		if ("xml".equals(prefix) || "xmlns".equals(prefix))
			throw new OutOfRangeException("Cannot add a namespace for the reserved prefix '" + prefix + "'.", "prefix");
		bindings.put(nameTable.translateName(prefix), nameTable.translateName(uri));
	}

	/** The namespace bound to prefix, or null when it is not bound. */
	public String resolveNamespace(String prefix) {
		if (prefix == null)
			return null;
		return bindings.get(prefix);
	}

	@Override
	public String lookupNamespace(String prefix) {
		return resolveNamespace(prefix);
	}
}
