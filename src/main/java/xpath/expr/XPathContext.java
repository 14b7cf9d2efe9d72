/*
 * Namespace scope that expressions are evaluated in: it maps prefixes to namespace URIs over a
 * shared name table. The prefix "xml" and "xmlns" are always bound to their fixed URIs and the
 * empty prefix to the empty namespace; any other prefix is unbound and resolves to null. Names
 * handed out are taken from the name table, so equal names are the same string.
 */
package xpath.expr;

public class XPathContext implements StringTransform
{
  private final TextCodec nameTable;

  public XPathContext(TextCodec nameTable)
  {
    this.nameTable = nameTable;
  }

  public String resolveNamespace(String prefix)
  {
    if (prefix == null)
      return null;
    if (prefix.length() == 0)
      return nameTable.unquote("");
    if ("xml".equals(prefix))
      return nameTable.unquote("http://www.w3.org/XML/1998/namespace");
    if ("xmlns".equals(prefix))
      return nameTable.unquote("http://www.w3.org/2000/xmlns/");
    return null;
  }

  @Override
  public String transform(String prefix)
  {
    return resolveNamespace(prefix);
  }
}
