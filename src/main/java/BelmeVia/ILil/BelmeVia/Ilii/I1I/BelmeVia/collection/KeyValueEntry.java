/*
 * Mutable key-value pair implementing Map.Entry. copy, clone and copyTo produce an entry whose
 * fields refer to the same key and value objects. equals and hashCode both combine key and value:
 * nulls count as equal to each other and hash as 0.
 */
package BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection;

import app.collect.Ref;
import app.arrays.ObjectHelper;

import java.util.Map;

/**
 * 通过 Key 查找到 Value 的实体对象
 * Map.Entry 的实现，用来表示 Key 到 Value 的实体对象
 */
public class KeyValueEntry extends Ref<KeyValueEntry> implements Map.Entry
{
    private Object key;
    private Object value;
    
    public KeyValueEntry(){}

    public KeyValueEntry(Object key, Object value)
    {
        this.key = key;
        this.value = value;
    }    

    @Override
    public KeyValueEntry copy()
    {
        KeyValueEntry o = new KeyValueEntry();
        copyTo(o);
        return o;
    }

    /**
     * 复制数据
     */
    public void copyTo(KeyValueEntry dest)
    {
        // This is plain field assignment, so the key and value objects are shared, not duplicated.
        dest.key   = this.key;
        dest.value = this.value;    
    }
    
    @Override
    public Object clone()
    {
        return this.copy();
    }
    
    @Override
    public boolean equals(Object other)
    {
        if (ObjectHelper.referenceEquals(null, other))
            return false;
        if (ObjectHelper.referenceEquals(this, other))
            return true;
        if (!(other instanceof KeyValueEntry))   return false;

        KeyValueEntry rhs = (KeyValueEntry)other;
        // Both key and value must match through objectEquals.
        return ObjectHelper.objectEquals(rhs.key,this.key) && 
               ObjectHelper.objectEquals(rhs.value, this.value);
    }
    
    @Override
    public Object getKey()
    {
        return this.key;
    }

    @Override
    public Object getValue()
    {
        return this.value;
    }

    @Override
    public int hashCode()
    {
        int hashKey = 0;
        int hashValue = 0;
        if (this.key != null)               hashKey = this.key.hashCode();
        if (this.value != null)             hashValue = this.value.hashCode();

        // For example, a key hash of 2 and a value hash of 3 give 2*31 + 3 = 65.
        return hashKey*31 + hashValue;
    }
    
    @Override
    public Object setValue(Object value)
    {
        // Returns the replaced value, as Map.Entry.setValue expects.
        Object old = this.value;
        this.value = value;
        return old;
    }

}
