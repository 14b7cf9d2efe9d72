/*
 * Checks emptiness through a synchronized NetHashtable wrapper, and key export into a typed array.
 */
package BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class NetHashtableTest {
    @Test
    public void aSynchronizedTableWithEntriesIsNotEmpty() {
        NetHashtable table = new NetHashtable();
        table.put("key", "value");
        // isEmpty is asked of the wrapper, so it must see the entry put into the wrapped table.
        assertFalse(NetHashtable.synchronize(table).isEmpty());
    }

    @Test
    public void keysGoIntoATypedArrayOfTheirSize() {
        NetHashtable table = new NetHashtable();
        table.put("key", "value");
        // A zero-length String array still yields a String[] sized to the one key.
        String[] keys = (String[]) table.keySet().toArray(new String[0]);
        assertArrayEquals(new String[] {"key"}, keys);
    }
}
