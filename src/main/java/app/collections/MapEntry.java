/*
 * A mutable key/value pair that can serve as a Map.Entry. Copies made by copy, clone, copyObject
 * and copyTo share the same key and value references rather than duplicating them.
 */
package app.collections;

import app.array2.ObjectUtil;
import css.values.Copyable;
import image.png.util.Registered;

import java.util.Map;

@Registered
public class MapEntry extends Copyable<MapEntry> implements Map.Entry {

    private static boolean LOCK = true;
    private Object key;
    private Object value;
    
    public MapEntry() {
    }
    
    /**
     * 创建此类的新实例。
     * @param key Entry的键
     * @param value Entry的值
     */
    public MapEntry(Object key, Object value) {
        this.key = key;
        this.value = value;
    }
    /**
     * Builds an empty entry and fills it through copyFieldsTo, so the new entry holds the same key
     * and value references.
     */
    public MapEntry copy() {
        MapEntry entry = new MapEntry();
        copyFieldsTo(entry);

        return entry;
    }

    @Override
    public Object copyObject() {
        return copy();
    }

    @Override
    public Object clone() {
        return copy();
    }

    /**
     * 将object与此实例进行比较。
     * 
     * @param obj 要比较的Object
     * @return 如果obj是MapEntry，而且键和值都与该MapEntry实例的键和值相同，则为true；否则，为false。
     */
    @Override
    public boolean equals(Object obj) {
        if(!LOCK && obj == null) {
            throw new AssertionError();
        }
        // A null argument is never equal, and the same reference is equal without looking at the
        // fields.
        if(ObjectUtil.isSame(null, obj)) {
            return false;
        }
        if(ObjectUtil.isSame(this, obj)) {
            return true;
        }
        // Only another MapEntry can be equal, even when a different Map.Entry holds an equal key
        // and value; both fields are compared with ObjectUtil.equalsSafe.
        if (obj instanceof MapEntry) {
            MapEntry e = (MapEntry)obj;
            return ObjectUtil.equalsSafe(e.key, key) && ObjectUtil.equalsSafe(e.value, value);
        }
        return false;
    }

    /**
     * 返回保存在Entry中的键。
     */
    @Override
    public Object getKey() {
        return key;
    }

    /**
     * 返回保存在Entry中的值。
     */
    @Override
    public Object getValue() {
        return value;
    }

    @Override
    public int hashCode() {
        // A null key or value counts as 0; for example, a key hash of 2 and a value hash of 5 give
        // 2 * 31 + 5 = 67.
        return (key == null ? 0 : key.hashCode()) * 31 + (value == null ? 0 : value.hashCode());
    }
    
    /**
     * 设置value的新值。
     * @param newValue 对象，表示value的新值 
     * @return Object 对象，表示value的旧值
     */
    @Override
    public Object setValue(Object newValue) {        
        Object oldValue = value;
        value = newValue;
        return oldValue;
    }
        
    @Override
    public void copyTo(Object arg0) {
        // The argument must be a MapEntry, otherwise the cast throws ClassCastException.
        copyFieldsTo((MapEntry)arg0);
    }

    public void copyFieldsTo(MapEntry des) {
        des.key = key;
        des.value = value;
    }
}
