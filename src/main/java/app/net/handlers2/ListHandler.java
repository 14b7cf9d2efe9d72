/*
 * Reads a length-prefixed list of 16-bit values into an IntArrayList and stores it as an int array
 * in the cache's offsets table. begin and tag-1 records share readValues, so a tag-1 record appends
 * to whatever the list already holds rather than replacing it.
 */
package app.net.handlers2;

import codegen.context.GenerationContext;
import app.image.convert.CachedStreamReader;
import text.io.RecordVisitor;
import text.io.TextCodec;
import app.util.primitive.IntArrayList;

public class ListHandler extends TextCodec implements RecordVisitor<IntArrayList> {


    private void readValues(GenerationContext context, IntArrayList list) {
        CachedStreamReader reader = context.getFactory();
        int first = reader.readUInt16();
        // The count is wrapped in a one-element array so clampCount can write back a changed
        // value.
        int[] count = new int[]{first};
        // The codec may adjust the count in place before the values are read.
        clampCount(context, count, 2);
        // A count of 0 reads nothing and leaves the list empty.
        int total = count[0] & 65535;

        // Both counter and total are within 0–65535 here, so a count of 3 reads exactly three
        // values.
        for (int i = 0; (65535 & i) < total; ++i) {
            int value = reader.readUInt16();
            list.add(65535 & value);
        }

    }

    @Override
    public final void finish(GenerationContext context, IntArrayList list, int index) {
        // The list is copied into a plain array at finish, so later additions to the IntArrayList
        // are not reflected in the cache.
        context.getCache().getOffsets().setValue(index & 65535, list.toArray());
    }

    @Override
    public final void begin(GenerationContext context, IntArrayList list) {
        this.readValues(context, list);
    }

    @Override
    public final void readRecord(GenerationContext context, IntArrayList list, byte tag, int length) {
        if (tag == 1) {
            this.readValues(context, list);
        }

    }

}
