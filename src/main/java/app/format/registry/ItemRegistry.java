/*
 * Keeps a set of TIFF entries keyed by their raw tag, each stamped with an integer layer, so
 * subclasses can add, replace and list entries by layer. Every insert goes through
 * Registration.register, which resolves the layer and stores the entry under its tag, so one tag
 * maps to one registration. getEntries filters by layer, and -1 acts as a wildcard both for
 * reading and for clearing in putEntries.
 */
package app.format.registry;

import app.collections2.HashDictionary;
import app.collections2.ResizableList;
import psd.error.ArgumentNullException;
import app.arrays.Disposable;
import app.arrays.TypeUtil;
import image.jpeg.Rational;
import image.jpeg.TiffDataType;
import app.tiff.value.StringValue;
import app.tiff.value.UnsignedRationalArrayValue;
import app.tiff.value.UshortArrayValue;

public class ItemRegistry {
    /**
     * Raw tag to registration; storing a second entry with the same tag goes to the same key.
     */
    private final HashDictionary<Integer, Registration> entries = new HashDictionary<>();

    /**
     * Pairs one entry with the layer it was registered under; in the shown code only register
     * creates instances.
     */
    static final class Registration {
        private int layer;
        private TiffDataType entry;

        private Registration() {
        }

        public static void register(HashDictionary<Integer, Registration> hashDictionary, TiffDataType tiffDataType, int i) {
            if (tiffDataType != null) {
                int i2 = tiffDataType.getRawTag();
                // A layer of -1 means: keep the layer already stored for this tag, else use
                // MessageFormat's default for the tag, else 0; re-adding a tag first stored in
                // layer 2 keeps it in layer 2.
                if (i == -1) {
                    if (hashDictionary.containsKey(i2)) {
                        i = hashDictionary.get(i2).layer;
                    } else if (MessageFormat.getDefaultLayers().containsKey(i2)) {
                        i = (MessageFormat.getDefaultLayers().get(i2)).intValue();
                    } else {
                        i = 0;
                    }
                }
                Registration registration = new Registration();
                registration.entry = tiffDataType;
                registration.layer = i;
                hashDictionary.put(tiffDataType.getRawTag(), registration);
                return;
            }
            // Null entries are rejected before anything is looked up or stored.
            throw new ArgumentNullException("value");
        }

        final TiffDataType getEntry() {
            return this.entry;
        }

        public final int getLayer() {
            return this.layer;
        }

        @Override
        public final String toString() {
            // Converts the entry's value to text through TypeUtil.cast, passing null when no entry
            // is set.
            return TypeUtil.cast(this.entry != null ? this.entry.getValue() : null, String.class);
        }
    }

    /**
     * Stores i2 as a one-element unsigned short array under tag 296, with its layer resolved by
     * register from -1.
     */
    protected final void addIntEntry(int i, int i2, int i3) {
        UshortArrayValue shortArray = new UshortArrayValue(296);
        shortArray.setShortValues(new int[]{i2});
        Registration.register(this.entries, shortArray, -1);
    }

    /**
     * Stores the rational as a one-element unsigned rational array under tag i, with its layer
     * resolved by register from -1.
     */
    protected final void addTypedEntry(int i, Rational rational, int i2) {
        UnsignedRationalArrayValue rationalArray = new UnsignedRationalArrayValue(i);
        rationalArray.setData(new Rational[]{rational});
        Registration.register(this.entries, rationalArray, -1);
    }

    protected final void putEntries(int i, TiffDataType[] newEntries) {
        // Layer -1 empties the registry first, and each new entry then takes its default layer or
        // 0; any other layer adds to the current map.
        if (i == -1) {
            this.entries.clear();
        }
        // A null array leaves the registry as it was, or empty after a -1 clear.
        if (newEntries != null) {
            for (TiffDataType entry : newEntries) {
                Registration.register(this.entries, entry, i);
            }
        }
    }

    protected final boolean hasEntry(int i) {
        return this.entries.containsKey(Integer.valueOf(i));
    }

    /**
     * Stores the string as an ASCII entry under tag 306, with its layer resolved by register from
     * -1.
     */
    protected final void addNamedEntry(int i, String str, int i2) {
        StringValue ascii = new StringValue(306);
        ascii.setText(str);
        Registration.register(this.entries, ascii, -1);
    }

    /**
     * Collects the entries whose layer equals i, or every entry when i is -1.
     */
    protected final TiffDataType[] getEntries(int i) {
        boolean z;
        ResizableList arrayList = new ResizableList<>();
        HashDictionary.ValueCollection.ValueEnumerator<Integer, Registration> it = this.entries.getValues().typedIterator();
        try {
            while (it.hasNext()) {
                Registration registration = it.next();
                if (i == -1) {
                    z = true;
                } else if (registration.getLayer() == i) {
                    z = true;
                } else {
                    z = false;
                }
                if (z) {
                    arrayList.addItem(registration.getEntry());
                }
            }
        } finally {
            // Disposal runs in finally when the enumerator is Disposable, so an exception in the
            // loop still releases it.
            if (TypeUtil.isInstance(it, Disposable.class)) {
                it.dispose();
            }
        }
        return (TiffDataType[]) arrayList.toArray(new TiffDataType[0]);
    }
}
