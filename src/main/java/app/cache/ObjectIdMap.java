/*
 * Hands out increasing long ids starting at 1 and remembers which id each object received, so
 * asking again for the same object returns its first id. One counter feeds both nextId and idOf,
 * so within one instance the two never return the same id. Ids from nextId are not stored in the
 * table.
 */
package app.cache;

import psd.error.ArgumentNullException;
import image.png.util.Registered;
import java.util.Comparator;

@Registered
public class ObjectIdMap {
  
  private static KeyComparator keyComparator = new KeyComparator();
  private app.collections.Hashtable2 table;
  private long counter;
  public ObjectIdMap ()
  {
    table     = new app.collections.Hashtable2(
      keyComparator, keyComparator
    );
    counter = 1L;
  }
  public long nextId ()
  {
    return counter ++;
  }
  /**
   * isNew needs at least one slot, and its first slot reports whether a new id was assigned; e.g.
   * on a fresh map idOf(a) returns 1 with true, and calling it again returns 1 with false.
   */
  public long idOf (Object obj, boolean[] isNew)
  {
    if (obj == null)
      throw new ArgumentNullException("obj");
    Object obj2 = table.getValue2(obj);
    if (obj2 != null) {
      isNew[0] = false;
      long id = ((Long)obj2).longValue();
      return id;
    }
    else {
      isNew[0] = true;
      // The entry is stored before the counter advances, so the stored id and the returned id are
      // the same.
      table.replaceEntry(obj, counter);
      long id = counter ++;
      return id;
    }
  }
  
  // Strings match by value, all other keys by identity; unequal keys have no order.
  final static class KeyComparator implements app.collections.ObjectHasher, Comparator
  {
    @Override
    public final int compare (Object first, Object second)
    {
      if (first instanceof String) {
        if (first.equals(second)) {
          return 0;
        }
        return 1;
      }
      if (first == second) {
        return 0;
      }
      return 1;
    }
    @Override
    public final int hash (Object obj)
    {
      return obj.hashCode();
    }
  }
}
