/*
 * Stores multi-valued string properties: each key maps to a GrowableList of strings. setString
 * appends to a key's list, while setStringValue and setValue replace it. getString joins a list
 * with commas, and getStringArray copies it. Every mutating call clears the caches, so a cached
 * joined value stays valid only until the next write.
 */
package app.collections.list;

import image.png.util.Registered;
import app.collections.GrowableList;
import app.encoding.TextBuilder;
import psd.error.ArgumentException;
import psd.error.ArgumentNullException;
import psd.error.ArgumentOutOfRangeException;
import app.array2.ObjectArray;
import app.array2.StringUtils2;

@Registered
public class PropertyStore extends AbstractNamedList {

    private String[] stringArrayCache = null;
    private String[] valueCache = null;

    private void clearCaches() {
        this.stringArrayCache = null;
        this.valueCache = null;
    }

    /**
     * Null or empty lists give null, and one element is returned unchanged. For "a","bb","c" the
     * buffer is sized to 3 + 4 = 7 characters, which covers the two commas with one character
     * spare, and the result is "a,bb,c".
     */
    private static String joinValues(GrowableList entries) {

        if (entries == null)
            return null;

        int count = entries.size();

        if (count == 0) {
            return null;
        }

        if (count == 1) {
            return (String) entries.get4(0);
        }

        if (count == 2) {
            return StringUtils2.concatObjects(
                    (String) entries.get4(0), ',', (String) entries.get4(1));
        }

        int len = count;
        for (int i = 0; i < count; i++) {
            len += ((String) entries.get4(i)).length();
        }
        TextBuilder buf = new TextBuilder((String) entries.get4(0), len);
        for (int i = 1; i < count; i++) {
            buf.appendChar(',');
            buf.appendObject(entries.get4(i));
        }
        return buf.toString();
    }

    /**
     * An empty list yields null rather than a zero-length array.
     */
    private static String[] toStringArray(GrowableList entries) {

        if (entries == null) {
            return null;
        }

        int src = entries.size();
        if (src == 0)
            return null;

        String[] dst = new String[src];
        entries.copyAll(ObjectArray.wrapVector(dst));

        return dst;
    }

    public String joinAt(int index) {
        return joinValues((GrowableList) this.getValueAt(index));
    }

    @Override
    public void copyInto(ObjectArray dst, int index) {

        if (dst == null) {
            throw new ArgumentNullException("dest", "Null argument - dest");
        }

        if (index < 0) {
            throw new ArgumentOutOfRangeException("index", "index is less than 0");
        }

        if (dst.getRank() > 1) {
            throw new ArgumentException("dest", "multidim");
        }

        // For example, destination length 5, index 3 and size 3 leave 2 slots, which is fewer than
        // 3, so this throws.
        if (dst.getLength() - index < this.size()) {
            throw new ArgumentException(
                    "The number of elements in the collection is greater than the available space from index to the end of the destination array");
        }

        // Joined values are computed once per position and reused until a mutation clears the
        // cache.
        if (this.valueCache == null) {
            this.valueCache = null;
            int src = this.size();

            this.valueCache = new String[src];
            for (int i = 0; i < src; i++) {

                String key = this.joinAt(i);
                this.valueCache[i] = key;
            }
        }
        ObjectArray src = ObjectArray.wrapVector(this.valueCache);
        ObjectArray.copyArrayRange(src, 0, dst, index,
                this.valueCache.length);
    }

    public String[] getStringArray(String key) {
        return toStringArray(((GrowableList) this.getValue(key)));
    }

    public String getString(String key) {
        return joinValues((GrowableList) this.getValue(key));
    }

    /**
     * Appends to an existing list. A null value for a new key still adds an entry with an empty
     * list, for which getString returns null.
     */
    public void setString(String key, String value) {

        this.clearCaches();

        GrowableList array = (GrowableList) super.getValue(key);

        if (array == null) {

            array = new GrowableList();
            if (value != null)
                array.indexOf2(value);
            addEntry(key, array);
        } else {
            if (value != null)
                array.indexOf2(value);
        }
    }

    public String getText(String key) {
        return this.getString(key);
    }

    public void removeKey(String key) {

        this.clearCaches();
        this.removeByKey(key);
    }

    /**
     * Replaces the whole value with a fresh list. A null value stores null, which getString also
     * reports as null.
     */
    public void setStringValue(String key, String value) {

        this.clearCaches();

        GrowableList ag = new GrowableList();

        if (value != null) {
            ag.indexOf2(value);
            putValue(key, ag);
        } else
            putValue(key, null);
    }

    public void setValue(String key, String value) {
        this.setStringValue(key, value);
    }

    public String keyAt(int index) {
        return super.getKeyAt(index);
    }
}
