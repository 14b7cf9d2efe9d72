/*
 * Supplies one shared Comparator over String arguments whose result is StringUtils2.indexOf
 * applied to the two strings.
 */
package canvas.model;

import app.array2.StringUtils2;

import java.util.Comparator;

public class NameComparator
  implements Comparator
{
  public static final Comparator INSTANCE = new NameComparator();
  
  private NameComparator()
  {
  }
  
  public int compare(Object o1, Object o2)
  {
    String str1 = (String)o1;
    String str2 = (String)o2;
    return StringUtils2.indexOf(str1, str2);
  }
}
