/*
 * Decodes a compact VDMX stream into the plain binary VDMX layout, validating it along the way.
 * decode reads the header, ratio records and offsets with a byte reader. For each group it reads a
 * short header bytewise, then switches to a bit reader for the entries, which readSigned decodes
 * as unary-coded signed bytes. The byte reader and bit reader share one position, handed back and
 * forth by seek calls around each group's entries. A second pass sizes the output exactly and
 * writes it with a FontDataWriter.
 */
package font.table;

import app.collect.Ref;
import app.arrays.InvalidStateException;
import app.arrays.ObjectHelper;
import app.arrays.OutOfRangeException;
import app.arrays.SystemArray;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.assertion.Assert;

/*
 * Implementation of 'VDMX' table decoder
 */
class VdmxTable {

    /*
     * Decodes 'VDMX' table
     */
    public static byte[] decode(byte[] bs) {

        // Collect an initial read parameters
        ByteStreamReader reader = new ByteStreamReader(bs);
        // The version is checked only after every group has been parsed and the consumed length
        // matches the input.
        int version = reader.readUnsignedShort();
        int numRecs = reader.readUnsignedShort();
        int numRatios = reader.readUnsignedShort() & 0xFFFF;
        // Each ratio record is four single bytes, copied through unchanged.
        VdmxRatio[] ratios = new VdmxRatio[numRatios];
        for (int i = 0; i < numRatios; i++) {
            ratios[i] = new VdmxRatio();
            ratios[i].charSet = reader.readByte();
            ratios[i].xRatio = reader.readByte();
            ratios[i].yStartRatio = reader.readByte();
            ratios[i].yEndRatio = reader.readByte();
        }
        // One offset per ratio; these are written out exactly as read, not recomputed from the
        // output layout.
        int[] offsets = new int[numRatios];
        for (int i1 = 0; i1 < numRatios; i1++) {
            offsets[i1] = reader.readUnsignedShort();
        }

        // Collect vdmx groups data
        int numGroups = numRecs & 0xFFFF;
        VdmxGroup[] groups = new VdmxGroup[numGroups];
        // One bit reader spans the whole input and is repositioned per group, so its position
        // matters only between the seek below and the seek back after the entries.
        BitReader bits = new BitReader(bs, true);
        for (int k = 0; k < groups.length; k++) {

            // Collect group top-level info
            VdmxGroup group = groups[k] = new VdmxGroup();
            group.entryCount = reader.readUnsignedShort();
            short xscale = reader.readShort();
            short yscale = reader.readShort();
            // Entries start right after the six-byte group header, so the bit reader picks up at
            // the byte reader's current position.
            bits.seek(reader.getPosition());

            // Collect group entries
            group.entries = new VdmxEntry[group.entryCount];
            // Heights are delta-coded: each entry adds its dif to the running height, and the
            // height then steps by one, so a zero dif means the next consecutive pixel height.
            int prevY = 8;
            for (int i = 0; i < (group.entryCount & 0xFFFF); i++) {

                // Read entry info
                byte dif = readSigned(bits);
                byte yMax = readSigned(bits);
                byte yMin = readSigned(bits);
                prevY += dif;

                // Decode entry
                double dY = prevY;
                group.entries[i] = new VdmxEntry();
                group.entries[i].yPelHeight = prevY;
                // The base is round(xscale * height / 2048), done by adding 1024 and truncating;
                // with xscale 1024 and height 10 it is (10240 + 1024) / 2048 = 5.5, truncated to
                // 5, so a residual of 3 gives 8.
                group.entries[i].yMax = (short)(yMax + (int)((xscale * dY + 1024) / 2048));
                // yMin uses the negated rounded yscale product: with yscale 1024 and height 10 it
                // is -11264 / 2048 = -5.5, truncated toward zero to -5, so a residual of -1 gives
                // -6.
                group.entries[i].yMin = (short)(yMin + (int)(-(yscale * dY + 1024) / 2048));
                // startsz takes the first height and endsz is overwritten on each entry, ending at
                // the last; a group with no entries leaves both at zero.
                if (i == 0)
                    group.startsz = (byte)prevY;
                group.endsz = (byte)prevY;
                // Example: prevY 8 and dif 2 give height 10, and the next entry starts from 11.
                prevY += 1;
            }
            // Control returns to the byte reader at the byte position the bit reader reports,
            // where the next group header starts.
            reader.seek(bits.getBytePosition());
        }

        // Check if parsing was successful and version is correct
        if (reader.getPosition() != bs.length)
            throw new InvalidStateException("Incorrect length of 'VDMX' table");
        // Only versions 0 and 1 are accepted, compared as unsigned 16-bit values.
        if ((version & 0xFFFF) != 0 && (version & 0xFFFF) != 1)
            throw new OutOfRangeException("Version of 'VDMX' table is incorrect");

        // Construct result binary
        int length = 6 + numRatios * 4 + numRatios * 2 + numGroups * 4;
        for (int i2 = 0; i2 < numGroups; i2++) {
            length += SystemArray.wrapVector(groups[i2].entries).getTotalLength() * 6;
        }
        byte[] result = new byte[length];
        FontDataWriter writer = new FontDataWriter(result);
        writer.writeUShort(version);
        writer.writeUShort(numGroups);
        writer.writeUShort(numRatios);
        for (int j = 0; j < numRatios; j++) {
            VdmxRatio ratio = ratios[j].copy();
            writer.writeByte(ratio.charSet);
            writer.writeByte(ratio.xRatio);
            writer.writeByte(ratio.yStartRatio);
            writer.writeByte(ratio.yEndRatio);
        }
        for (int i1 = 0; i1 < numRatios; i1++) {
            writer.writeUShort(offsets[i1]);
        }
        for (int i3 = 0; i3 < numGroups; i3++) {

            // Write group info
            VdmxGroup group = groups[i3];
            writer.writeUShort(group.entryCount);
            // Each output group header is entry count, first height and last height; the scale
            // values from the input are not written.
            writer.writeByte(group.startsz);
            writer.writeByte(group.endsz);

            // Write group entries
            for (int j1 = 0; j1 < SystemArray.wrapVector(group.entries).getTotalLength(); j1++) {
                VdmxEntry entry = groups[i3].entries[j1].copy();
                // Each entry is written as a 16-bit height followed by signed 16-bit yMax and
                // yMin.
                writer.writeUShort(entry.yPelHeight);
                writer.writeShort(entry.yMax);
                writer.writeShort(entry.yMin);
            }
        }
        // The written byte count has to match the precomputed length exactly, otherwise the
        // assertion fails.
        Assert.checkWithMessage(writer.getPosition() == length, "Incorrect length of output data in 'VDMX' decoder");

        // Return decoded binary
        return result;
    }

    // Reads signed value from compact stream
    private static byte readSigned(BitReader bits) {

        // Read unary-encoded magnitude
        int value = 0;
        // The magnitude is the number of set bits before the first cleared bit; the byte cast
        // makes a count of 128 wrap to -128.
        while (bits.readBit()) {
            value++;
            value = (byte)value;
        }

        // A cleared bit after a non-zero magnitude marks a negative value
        if (value != 0 && !bits.readBit())
            value = -value;
        // Example: bits 1,1,0,0 give -2, bits 1,0,1 give 1, and a single 0 gives zero without a
        // sign bit being read.
        return (byte)value;
    }


    //
    // Data records
    //

    // Ratio record
    static final class VdmxRatio extends Ref<VdmxRatio> {

        public byte charSet;
        public byte xRatio;
        public byte yStartRatio;
        public byte yEndRatio;

        // Copies ratio data to another instance
        private void copyFieldsTo(VdmxRatio copy) {
            copy.charSet = this.charSet;
            copy.xRatio = this.xRatio;
            copy.yStartRatio = this.yStartRatio;
            copy.yEndRatio = this.yEndRatio;
        }

        /**
         * copy, clone and deepClone all return the same field-by-field copy, since the record
         * holds only primitives.
         */
        public final VdmxRatio copy() {
            VdmxRatio copy = new VdmxRatio();
            copyFieldsTo(copy);
            return copy;
        }

        @Override
        public final Object clone() {
            return this.copy();
        }

        @Override
        public final boolean equals(Object obj) {
            // Two ratios are equal when all four bytes match; null and other types are never
            // equal.
            if (ObjectHelper.referenceEquals(null, obj))
                return false;
            if (ObjectHelper.referenceEquals(this, obj)) return true;
            if (!(obj instanceof VdmxRatio)) return false;
            VdmxRatio other = (VdmxRatio)obj;
            return other.charSet == charSet && other.xRatio == xRatio && other.yStartRatio == yStartRatio && other.yEndRatio == yEndRatio;
        }

        public final Object deepClone() {
            return this.copy();
        }

        public VdmxRatio() {
        }
    }

    // Group of Y scaling entries
    static final class VdmxGroup {

        public int entryCount;
        public byte startsz;
        public byte endsz;
        public VdmxEntry[] entries;

        private VdmxGroup() { }
    }

    // Scaling entry
    static final class VdmxEntry extends Ref<VdmxEntry> {

        /**
         * yPelHeight is the reconstructed pixel height; yMax and yMin already include the
         * scale-derived base.
         */
        public int yPelHeight;
        public short yMax;
        public short yMin;

        // Copies entry data to another instance
        private void copyFieldsTo(VdmxEntry copy) {
            copy.yPelHeight = this.yPelHeight;
            copy.yMax = this.yMax;
            copy.yMin = this.yMin;
        }

        public final VdmxEntry copy() {
            VdmxEntry copy = new VdmxEntry();
            copyFieldsTo(copy);
            return copy;
        }

        @Override
        public final Object clone() {
            return this.copy();
        }

        @Override
        public final boolean equals(Object obj) {
            if (ObjectHelper.referenceEquals(null, obj))
                return false;
            if (ObjectHelper.referenceEquals(this, obj)) return true;
            if (!(obj instanceof VdmxEntry)) return false;
            VdmxEntry other = (VdmxEntry)obj;
            return other.yPelHeight == yPelHeight && other.yMax == yMax && other.yMin == yMin;
        }

        public final Object deepClone() {
            return this.copy();
        }

        public VdmxEntry() {
        }
    }
}
