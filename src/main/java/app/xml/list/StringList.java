/*
 * Wraps an ObjectList of strings as a collection that can be iterated, reset and copied into a
 * SystemArray. Items come back by position through getItem, contains checks membership, and
 * add is the only method that takes new items: it passes its argument to addItem and returns that
 * call's result.
 */
package app.xml.list;

import app.arrays.SystemArray;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ICollection;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ResettableIterable;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ResettableIterator;

import java.util.Iterator;

public class StringList implements ICollection<String>, ResettableIterable<String>
{
     @Override
     public Object getSyncRoot()
     {
          return this;
     }

     private ObjectList values = new ObjectList();

     public String getItem(int index)
     {
          return (String) values.getItem(index);
     }

     /**
      * An empty list returns before copyToArray, so the destination and index are not checked at
      * all in that case.
      */
     @Override
     public void copyTo(SystemArray array, int index)
     {
          if (values.size() == 0)
          {
               return;
          }
          values.copyToArray(array, index);
     }

     
     public int add(String value)
     {
          return values.addItem(value);
     }

     @Override
     public ResettableIterator iterator_2()
     {
          return values.iterator_2();
     }

     @Override
     public Iterator iterator()
     {
          return iterator_2();
     }

     @Override
     public int size()
     {
          return values.size();
     }

     public boolean contains(String value)
     {
          return values.contains(value);
     }


}
