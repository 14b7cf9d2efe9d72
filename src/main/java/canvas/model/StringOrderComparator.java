/*
 * Orders strings without regard to case, puts null before any string, and breaks ties by length.
 */
package canvas.model;

import app.array2.CharUtils;

import java.util.Comparator;

public class StringOrderComparator
  implements Comparator
{
  static final Comparator INSTANCE = new StringOrderComparator();
  
  private StringOrderComparator()
  {
  }
  
  public int compare(Object o1, Object o2)
  {
    if (o1 == o2) {
      return 0;
    }
    if (o1 == null) {
      return -1;
    }
    if (o2 == null) {
      return 1;
    }
    String str1 = (String)o1;
    String str2 = (String)o2;
    int i = str1.length();
    int j = str2.length();
    int k = 0;int m = 0;
    for (; (k < i) && (m < j); k++, m++)
    {
      int ch1 = str1.charAt(k);
      int ch2 = str2.charAt(m);
      char c1;
      char c2;
      // The OR of two non-negative values is at most 127 only when both are, so this path handles
      // pairs of ASCII chars; XOR with 0x20 turns 'a' (97) into 'A' (65).
      if ((ch1 | ch2) <= 127)
      {
        // ASCII: fold lower-case letters to upper case
        if ((ch1 >= 97) && (ch1 <= 122)) {
          ch1 ^= 0x20;
        }
        if ((ch2 >= 97) && (ch2 <= 122)) {
          ch2 ^= 0x20;
        }
        if (ch1 != ch2) {
          return ch1 - ch2;
        }
      }
      else if (ch1 != ch2)
      {
        // Non-ASCII pairs are compared after upper-casing and then lower-casing, so chars that
        // differ only in case count as equal.
        c1 = CharUtils.toUpperChar((char)ch1);
        c2 = CharUtils.toUpperChar((char)ch2);
        if (c1 != c2)
        {
          c1 = CharUtils.toLowerChar(c1);
          c2 = CharUtils.toLowerChar(c2);
          if (c1 != c2) {
            return c1 - c2;
          }
        }
      }
    }
    // When all shared positions are equal, the shorter string sorts first: "ab" against "ABC"
    // gives -1.
    return i - j;
  }
}
