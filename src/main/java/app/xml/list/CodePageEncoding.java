/*
 * Ordered collection of entries, each a string key (null allowed) with an object value. Keys are
 * compared without regard to case, several entries may share a key, and lookups by key find the
 * first of them.
 */
package app.xml.list;

import java.util.ArrayList;

import app.arrays.SystemArray;

public abstract class CodePageEncoding
{
     private final ArrayList<Object[]> entries = new ArrayList<Object[]>();

     private static boolean sameKey(String a, String b)
     {
          return a == null ? b == null : a.equalsIgnoreCase(b);
     }

     private int indexOfKey(String key)
     {
          for (int i = 0; i < entries.size(); i++)
          {
               if (sameKey((String) entries.get(i)[0], key))
               {
                    return i;
               }
          }
          return -1;
     }

     public int size()
     {
          return entries.size();
     }

     /** Copies one item per entry into array, starting at index. */
     public abstract void copyInto(SystemArray array, int index);

     /** The value of the first entry with the key, or null when there is none. */
     protected Object getByKey(String key)
     {
          int i = indexOfKey(key);
          return i < 0 ? null : entries.get(i)[1];
     }

     protected Object getAt(int index)
     {
          return entries.get(index)[1];
     }

     protected String getKeyAt(int index)
     {
          return (String) entries.get(index)[0];
     }

     /** Removes every entry with the key. */
     protected void removeByKey(String key)
     {
          for (int i = entries.size() - 1; i >= 0; i--)
          {
               if (sameKey((String) entries.get(i)[0], key))
               {
                    entries.remove(i);
               }
          }
     }

     protected void addEntry(String key, Object value)
     {
          entries.add(new Object[] { key, value });
     }

     /** Gives the first entry with the key the value, or adds an entry when there is none. */
     protected void setEntry(String key, Object value)
     {
          int i = indexOfKey(key);
          if (i < 0)
          {
               addEntry(key, value);
          }
          else
          {
               entries.get(i)[1] = value;
          }
     }
}
