/*
 * Namespace scope that expressions are evaluated in and readers read in: it maps prefixes to
 * namespace URIs over a shared name table. Each scope may bind prefixes, and a lookup walks from
 * the innermost scope outwards. The prefix "xml" and "xmlns" are always bound to their fixed URIs
 * and the empty prefix, unless bound, to the empty namespace; any other unbound prefix resolves to
 * null. Names handed out are taken from the name table, so equal names are the same string.
 */
package xpath.expr;

import java.util.ArrayList;
import java.util.HashMap;

public class XPathContext implements StringTransform
{
  private final TextCodec nameTable;
  private final ArrayList<HashMap<String, String>> scopes = new ArrayList<HashMap<String, String>>();

  public XPathContext(TextCodec nameTable)
  {
    this.nameTable = nameTable;
    this.scopes.add(new HashMap<String, String>());
  }

  public final TextCodec getNameTable()
  {
    return nameTable;
  }

  public final void pushScope()
  {
    scopes.add(new HashMap<String, String>());
  }

  /**
   * Drops the innermost scope; the outermost one stays.
   */
  public final boolean popScope()
  {
    if (scopes.size() <= 1)
      return false;
    scopes.remove(scopes.size() - 1);
    return true;
  }

  public final void addNamespace(String prefix, String uri)
  {
    scopes.get(scopes.size() - 1).put(prefix == null ? "" : prefix, nameTable.add(uri));
  }

  public String resolveNamespace(String prefix)
  {
    if (prefix == null)
      return null;
    if ("xml".equals(prefix))
      return nameTable.add("http://www.w3.org/XML/1998/namespace");
    if ("xmlns".equals(prefix))
      return nameTable.add("http://www.w3.org/2000/xmlns/");
    for (int i = scopes.size() - 1; i >= 0; i--)
    {
      String uri = scopes.get(i).get(prefix);
      if (uri != null)
        return uri;
    }
    if (prefix.length() == 0)
      return nameTable.add("");
    return null;
  }

  public final String lookupNamespace(String prefix)
  {
    return resolveNamespace(prefix == null ? "" : prefix);
  }

  @Override
  public String transform(String prefix)
  {
    return resolveNamespace(prefix);
  }
}
