/*
 * The namespace bindings in scope while XML is read or written: each scope may bind prefixes,
 * and a lookup walks from the innermost scope outwards. xml and xmlns are always bound.
 */
package xpath.expr;

import java.util.ArrayList;
import java.util.HashMap;

public class TextCodecScope
{
	private final TextCodec nameTable;
	private final ArrayList<HashMap<String, String>> scopes = new ArrayList<HashMap<String, String>>();

	public TextCodecScope(TextCodec nameTable)
	{
		this.nameTable = nameTable;
		this.scopes.add(new HashMap<String, String>());
	}

	public final TextCodec getNameTable()
	{
		return this.nameTable;
	}

	public final void pushScope()
	{
		this.scopes.add(new HashMap<String, String>());
	}

	/**
	 * Drops the innermost scope; the outermost one stays.
	 */
	public final boolean popScope()
	{
		if (this.scopes.size() <= 1)
		{
			return false;
		}
		this.scopes.remove(this.scopes.size() - 1);
		return true;
	}

	public final void addNamespace(String prefix, String uri)
	{
		this.scopes.get(this.scopes.size() - 1).put(prefix == null ? "" : prefix, this.nameTable != null ? this.nameTable.unquote(uri) : uri);
	}

	/**
	 * The namespace bound to prefix, the empty prefix meaning the default namespace; null when
	 * the prefix is not bound.
	 */
	public final String lookupNamespace(String prefix)
	{
		if (prefix == null)
		{
			prefix = "";
		}
		if ("xml".equals(prefix))
		{
			return "http://www.w3.org/XML/1998/namespace";
		}
		if ("xmlns".equals(prefix))
		{
			return "http://www.w3.org/2000/xmlns/";
		}
		for (int i = this.scopes.size() - 1; i >= 0; i--)
		{
			String uri = this.scopes.get(i).get(prefix);
			if (uri != null)
			{
				return uri;
			}
		}
		return prefix.length() == 0 ? "" : null;
	}
}
