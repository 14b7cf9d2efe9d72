/*
 * Name table that keeps one shared instance of every string it is given: add and fromChars
 * add a name and return the stored instance, so equal names can be compared by reference, while
 * get only looks a name up and returns null for one that was never added.
 */
package xpath.expr;

import java.util.HashMap;

public class DefaultTextCodec extends TextCodec
{
  private final HashMap<String, String> names = new HashMap<String, String>();

  @Override
  public String add(String s)
  {
    if (s == null)
      throw new NullPointerException("s");
    String stored = names.get(s);
    if (stored == null)
    {
      names.put(s, s);
      stored = s;
    }
    return stored;
  }

  @Override
  public String get(String s)
  {
    if (s == null)
      throw new NullPointerException("s");
    return names.get(s);
  }

  @Override
  public String fromChars(char[] chars, int offset, int count)
  {
    return add(new String(chars, offset, count));
  }
}
