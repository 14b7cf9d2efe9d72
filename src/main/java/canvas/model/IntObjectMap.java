/*
 * Maps int keys to objects with two parallel arrays kept sorted by key, so each lookup is a binary
 * search over the first count slots. Inserts find their slot with IntSearch.binarySearch, use the
 * complemented result as the insertion point and shift later entries right by one. The arrays
 * double in size when full. Entries are only added or replaced, and keyAt and valueAt let callers
 * walk them in ascending key order.
 */
package canvas.model;

import app.array2.ObjectArray;
import psd.error.ArgumentException;
import psd.error.ArgumentOutOfRangeException;

public class IntObjectMap
{
    /**
     * Number of live entries; lookups and the index accessors only look at slots below count.
     */
    private int count;
    private int[] keys = new int[16];
    private Object[] values = new Object[16];
    
    /**
     * Precondition: index is the sorted insertion point for key. When the arrays are full,
     * capacity grows to twice the current length (16 becomes 32), or to count + 1 if that is
     * larger.
     */
    private void insertAt(int index, int key, Object value)
    {
        if(count == keys.length)
        {
            final int _count = count + 1;
            int newCapactiy;
            if(keys.length == 0)
            {
                newCapactiy = 16;
            }
            else 
            {
                newCapactiy = keys.length << 1; 
            }
            
            ensureCapacity(newCapactiy >= _count ? newCapactiy : _count);            
        }
        
        // Shifts the tail right by one slot so the arrays stay sorted; keys and values must move
        // together to keep each pair aligned.
        if(index < count)
        {
            System.arraycopy(keys, index, keys, index + 1, count - index);
            System.arraycopy(values, index, values, index + 1, count - index);
        }
        
        keys[index] = key;
        values[index] = value;
        ++count;
    }
    
    /**
     * Adds a new key only; an existing key raises ArgumentException and leaves the map unchanged.
     */
    public void putUnique(int key, Object value)
    {
        final int index = IntSearch.binarySearch(keys, 0, count, key);
        if(index >= 0)
        {
            throw new ArgumentException("duplicate");
        }
        
        // A missing key yields the bitwise complement of its insertion point, so ~index recovers
        // that point; for example, -3 becomes 2.
        insertAt(~index, key, value);
    }
    
    /**
     * Reallocates both arrays at exactly value slots and copies the live entries. An equal size
     * does nothing, and a size below count throws. A value of 0 with an empty map resets both
     * arrays to 16 slots.
     */
    public void ensureCapacity(int value)
    {
        if(value == keys.length)
        {
            
        }
        else if(value < count)
        {
            throw new ArgumentOutOfRangeException("value");
        }
        else if(value > 0)
        {
            int[] _keys = new int[value];
            Object[] _values = new Object[value];
            if(count > 0)
            {
                System.arraycopy(keys, 0, _keys, 0, count);
                ObjectArray.copyRange(values, 0, _values, 0, count);
            }
            
            keys = _keys;
            values = _values;
        }
        else
        {
            keys = new int[16];
            values = new Object[16];
        }
        
    }
    
    /**
     * An existing key has its value replaced in place and count stays the same; otherwise the pair
     * is inserted at its sorted position.
     */
    public void put(int key, Object obj)
    {
        final int index = IntSearch.binarySearch(keys, 0, count, key);
        if(index >= 0)
        {
            values[index] = obj;
        }
        else
        {
            insertAt(~index, key, obj);
        }
    }
    
    public int size()
    {
        return count;
    }
    
    public Object get(int key)
    {
        final int index = indexOf(key);
        if(index >= 0)
        {
            return values[index];
        }
        
        return null;
    }
    
    /**
     * Any missing key gives -1, so unlike the raw search result the insertion point is not
     * exposed.
     */
    public int indexOf(int key)
    {
        final int index = IntSearch.binarySearch(keys, 0, count, key);
        if(index >= 0)
            return index;
        
        return -1;
    }
    
    /**
     * Bounds are checked against count, not array length, so unused capacity slots are never
     * returned.
     */
    public int keyAt(int index)
    {
        if(index >= 0 && index < count)
        {
            return keys[index];
        }
        else
        {
            throw new ArgumentOutOfRangeException("index");
        }
    }
    
    public Object valueAt(int index)
    {
        if(index >= 0 && index < count)
        {
            return values[index];
        }
        else
        {
            throw new ArgumentOutOfRangeException("index");
        }
    }
}
