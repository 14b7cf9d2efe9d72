/*
 * Holds three optional float arrays, an array of Segment records and a flag byte array, and
 * serializes them to a ByteStream in a fixed order with write and restores them with read. Each
 * block is an int count followed by its items, and a null array is written as count 0. The nested
 * Builder collects values one addSegment call at a time, storing only nonzero coordinates and
 * non-null segments plus one flag byte per call, and build turns those lists into this class's
 * arrays.
 */
package app.chart.layout;

import app.util.primitive.ByteList;
import app.util.primitive.FloatList;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.collections2.ResizableList;
import app.file.ByteStream;

public class ShapeData{

    /**
     * A new Segment starts with kind 1, length 1 and index 0; read overwrites all three.
     */
    public static class Segment{
        private int kind = 1;
        private int length = 1;
        private int index;

        public int getKind(){
            return kind;
        }

        public void setKind(int kind){
            this.kind = kind;
        }

        public int getLength(){
            return length;
        }

        public void setLength(int length){
            this.length = length;
        }

        public int getIndex(){
            return index;
        }

        public void setIndex(int index){
            this.index = index;
        }
    }


    private float[] payloadX;
    private float[] payloadY;
    private float[] payloadZ;


    private Segment[] segments;
    /**
     * One entry per Builder.addSegment call; isEmpty looks only at this field.
     */
    private byte[] extraBytes;

    public ShapeData(){
    }

    /**
     * Each list becomes an array through toArray, so the three float arrays and the segment array
     * hold only the values that were stored, while the flag array has one byte per call.
     */
    private ShapeData(final Builder builder){
        payloadX = builder.getXs().toArray();
        payloadY = builder.getYs().toArray();
        payloadZ = builder.getZs().toArray();
        this.segments = builder.getSegments().toArray(new Segment[0]);
        this.extraBytes = builder.getFlags().toArray();
    }

    /**
     * Java cannot reassign the caller's variable, so the result goes into a one-element array. The
     * slot is cleared first, so a count of 0 yields null rather than an empty array. A negative
     * count makes the allocation throw NegativeArraySizeException.
     */
    private static void readFloatArray(float[][] target, BinaryReader reader){
        target[0] = null;
        final int count = reader.readInt32();
        if(count == 0)
            return;

        target[0] = new float[count];
        for(int i = 0; i < count; i++)
            target[0][i] = reader.readSingle();
    }

    /**
     * A null array and a zero-length array both write count 0, so after a round trip an empty
     * array comes back as null.
     */
    private static void writeFloatArray(float[] values, BinaryWriter writer){
        if(values != null){
            writer.writeInt(values.length);
            for(float val : values)
                writer.writeFloat(val);
        }else
            writer.writeInt(0);
    }

    /**
     * Order is X, Y and Z floats, then the segment count with kind, length and index per segment,
     * then the byte count and raw bytes; read depends on exactly this order.
     */
    public void write(final ByteStream stream){
        final BinaryWriter writer = new BinaryWriter(stream);

        writeFloatArray(this.payloadX, writer);
        writeFloatArray(this.payloadY, writer);
        writeFloatArray(this.payloadZ, writer);

        if(this.segments != null){
            writer.writeInt(this.segments.length);
            for(Segment segment : this.segments){
                writer.writeInt(segment.getKind());
                writer.writeInt(segment.getLength());
                writer.writeInt(segment.getIndex());
            }
        }else
            writer.writeInt(0);

        if(this.extraBytes != null){
            writer.writeInt(this.extraBytes.length);
            writer.writeBytes(this.extraBytes);
        }else
            writer.writeInt(0);
    }

    /**
     * A float count of 0 leaves that array null. A segment or byte count of 0 leaves the current
     * segments or extraBytes field as it was.
     */
    public void read(final ByteStream stream){
        final BinaryReader reader = new BinaryReader(stream);

        final float[][] xs = new float[1][]; xs[0] = this.payloadX;
        readFloatArray(xs, reader);
        this.payloadX = xs[0];

        final float[][] ys = new float[1][]; ys[0] = this.payloadY;
        readFloatArray(ys, reader);
        this.payloadY = ys[0];

        final float[][] zs = new float[1][]; zs[0] = this.payloadZ;
        readFloatArray(zs, reader);
        this.payloadZ = zs[0];

        final int segLength = reader.readInt32();
        if(segLength != 0){
            this.segments = new Segment[segLength];
            for(int i = 0; i < segLength; i++){
                final Segment arg = new Segment();
                arg.setKind(reader.readInt32());
                arg.setLength(reader.readInt32());
                arg.setIndex(reader.readInt32());
                this.segments[i] = arg;
            }
        }

        final int byteLength = reader.readInt32();
        if(byteLength != 0)
            this.extraBytes = reader.readBytes(byteLength);
    }

    public boolean isEmpty(){
        return this.extraBytes == null;
    }

    /**
     * The getters return the lists themselves, so anything appended through them goes straight
     * into the next build.
     */
    public static class Builder{

        private FloatList xs = new FloatList();
        private FloatList ys = new FloatList();
        private FloatList zs = new FloatList();

        private ResizableList<Segment> segmentList = new ResizableList<>();

        private ByteList flags = new ByteList();

        public FloatList getXs(){
            return this.xs;
        }

        public ResizableList<Segment> getSegments(){
            return segmentList;
        }

        // Each bit of the flag byte records which of the values were stored.
        public void addSegment(final Segment segType, final float x, final float y, final float z){
            // Example: x=2, y=0, z=5 with a segment sets bits 1, 4 and 8, giving 13; 2 goes to xs,
            // 5 to zs, and ys gets nothing. A zero coordinate is never stored, so only the flag
            // tells it apart.
            byte flag = 0;
            if(x != 0) {
                flag |= 0xFF & 1;
                this.xs.add(x);
            }
            if(y != 0){
                flag |= 0xFF & 2;
                this.ys.add(y);
            }
            if(z != 0){
                flag |= 0xFF & 4;
                this.zs.add(z);
            }
            if(segType != null){
                flag |= 0xFF & 8;
                this.segmentList.add(segType);
            }
            this.flags.add(flag);
        }

        public FloatList getZs(){
            return zs;
        }

        public FloatList getYs(){
            return ys;
        }

        public ShapeData build(){
            return new ShapeData(this);
        }

        public ByteList getFlags(){
            return this.flags;
        }
    }

}
