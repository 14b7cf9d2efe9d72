/*
 * Keeps, for each string key, an ObjectList of string values in the inherited keyed entries, and
 * gives them back either as one comma-joined string or as a String array. addValue appends to a
 * key's list and creates the list on first use, putValue replaces the list with a single value,
 * and remove drops the key. copyInto fills a destination with the joined string of every entry in
 * index order. It reuses a lazily built array, which every mutating method first discards through
 * clearCache.
 */
package app.xml.list;

import app.arrays.SystemArray;
import app.arrays.ArgumentOutOfRangeException;
import app.arrays.NullArgumentException;
import app.arrays.OutOfRangeException;
import app.arrays.StringResources;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;
import app.arrays.encoding.TextBuffer;

public class StringArrayList extends CodePageEncoding
{
     /**
      * Joins the strings with commas; a null or empty list gives null rather than an empty string,
      * and a single item is returned as it is. For three or more items the buffer capacity is the
      * sum of the lengths plus n, one more than the n-1 commas need: for ["a","bb","c"] that is
      * 4+3=7 for the 6-character "a,bb,c". Every item is cast to String.
      */
     private static String joinValues(ObjectList values)
     {
          if (values == null)
          {
               return null;
          }
          int n = values.size();
          if(n==0)
          {
               return null;
          }
          if(n==1)
          {
               return (String) values.getItem(0);
          }
          if(n==2)
          {
               // Two items skip the buffer and go through concatAll, with the comma as the middle
               // argument.
               return StringResources.concatAll((String) values.getItem(0),',',(String) values.getItem(1));
          }
          int len=n;
          for(int i=0;i<n;i++)
          {
               len+=((String) values.getItem(i)).length();
          }
          TextBuffer sb=new TextBuffer((String) values.getItem(0),len);
          for (int i = 1; i<n; i++)
          {
               sb.appendChar(',');
               sb.appendObject(values.getItem(i));
          }
          return sb.toString();

     }

     /**
      * Copies the list into a new array of exactly its size; like joinValues, it returns null and
      * not an empty array for a null or empty list, so callers of getArray must handle null.
      */
     private static String[] toStringArray(ObjectList values)
     {
          if (values == null)
          {
               return null;
          }
          int Length = values.size();
          if (Length == 0)
          {
               return null;
          }
          String[] array = new String[Length];
          values.copyToArrayAt(SystemArray.wrapVector(array));
          return array;
     }

     /**
      * Runs first in every method here that changes entries, so a later copyInto rebuilds the
      * joined values instead of copying old ones.
      */
     private void clearCache()
     {
          cachedValues = null;
          cachedArray = null;
     }

     private String [] cachedValues = null;
     // Joined values per index, built lazily by copyInto
     private String [] cachedArray = null;

     /**
      * Checks the destination before touching the cache: a null array, a negative index or a
      * multi-dimensional array throws. So does too little room: total length 5, index 3 and 3
      * entries give 5-3=2 < 3, which throws. It then copies one joined string per entry into the
      * array, starting at index.
      */
     @Override
     public void copyInto(SystemArray array, int index)
     {
          if (array == null)
          {
               throw new NullArgumentException("dest","Null argument - dest");
          }

          if(index<0)
          {
               throw new ArgumentOutOfRangeException("index","index is less than 0");
          }
          if(array.getRank()>1)
               throw new OutOfRangeException("dest","multidim");

          if (array.getTotalLength() - index < size())
          {
               throw new OutOfRangeException("The number of elements in the collection is greater than the available space from index to the end of the destination array");
          }

          String [] strrr=cachedArray;
          if(strrr==null)
          {
               cachedArray=null;
               int length = size();
               strrr = new String[length];
               for (int i = 0; i < length; i++)
               {
                    strrr[i] = getItemString(i);
               }
               // The array is stored only after every slot is filled, so a throw inside
               // getItemString leaves no partly built cache.
               cachedArray = strrr;
          }
          SystemArray.copy(SystemArray.wrapVector(strrr), 0, array, index, strrr.length);
     }

     public String getValue(String val)
     {
          String getValue_ = getJoined(val);
          return getValue_;
     }

     /**
      * Returns a new array of the key's values, or null when getByKey yields null or an empty
      * list.
      */
     public String[] getArray(String val)
     {
          String [] getArray_ = toStringArray((ObjectList) getByKey(val));
          return getArray_;
     }

     /**
      * Joined value of the entry at that position, as getAt returns it; this is the value copyInto
      * caches for each slot.
      */
     public String getItemString(int index)
     {
          String getItemString_ = joinValues((ObjectList) getAt(index));
          return getItemString_;
     }

     /**
      * Returns the key at that position, not its values.
      */
     public String getItem(int index)
     {
          String getItem_ = getKeyAt(index);
          return getItem_;
     }

     public void remove(String val)
     {
          clearCache();
          removeByKey(val);
     }

     /**
      * A null value still creates the key with an empty list on first use, so getJoined returns
      * null for a key that exists; later null values for an existing key are ignored.
      */
     public void addValue(String key, String value)
     {
          clearCache();
          ObjectList values = (ObjectList) getByKey(key);
          if (values == null)
          {
               values=new ObjectList();
               if (value != null)
               {
                    values.addItem(value);
               }
               addEntry(key, values);
          }
          else
          {
               if (value != null)
               {
                    values.addItem(value);
               }
          }
     }

     public String getJoined(String val)
     {
          String getJoined_=joinValues((ObjectList) getByKey(val));
          return getJoined_;
     }

     /**
      * Same as putValue, including the cache clearing.
      */
     public void setValue(String key,String value)
     {
          putValue(key,value);
     }

     /**
      * Replaces whatever list the key held with a new one-element list; a null value stores null
      * through setEntry instead of an empty list.
      */
     public void putValue(String key, String value)
     {
          clearCache();
          ObjectList values = new ObjectList();
          if (value != null)
          {
               values.addItem(value);
               setEntry(key, values);
          }
          else
          {
               setEntry(key, null);
          }
     }

}
