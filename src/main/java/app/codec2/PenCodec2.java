/*
 * Serializes a Mixer as a fixed run of ints and floats, then two RangeListCodec records, then a
 * handler encoded by OptionalPartsCodec using the rank. Read and write must keep the field order
 * identical, because no field carries a tag.
 */
package app.codec2;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.anim.Mixer;

public final class PenCodec2 {
    public static Mixer read(BinaryReader binaryReader) {
        Mixer result = new Mixer();
        result.setRank(binaryReader.readInt32());
        result.setStride(binaryReader.readInt32());
        result.setAlpha(binaryReader.readSingle());
        result.setSlot(binaryReader.readInt32());
        result.setQuality(binaryReader.readInt32());
        result.setGroup(binaryReader.readInt32());
        result.setOffset(binaryReader.readSingle());
        result.setGain(binaryReader.readSingle());
        result.copyProbeATo(RangeListCodec.read(binaryReader));
        result.copyProbeBTo(RangeListCodec.read(binaryReader));
        // Rank is the first int read and is already set at this point, so the same value reaches
        // OptionalPartsCodec here as in write.
        result.setHandler(OptionalPartsCodec.read(result.getRank(), binaryReader));
        return result;
    }

    public static void write(Mixer mixer, BinaryWriter writer) {
        writer.writeInt(mixer.getRank());
        writer.writeInt(mixer.getStride());
        writer.writeFloat(mixer.getAlpha());
        writer.writeInt(mixer.getSlot());
        writer.writeInt(mixer.getQuality());
        writer.writeInt(mixer.getGroup());
        writer.writeFloat(mixer.getOffset());
        writer.writeFloat(mixer.getGain());
        RangeListCodec.write(mixer.getProbeA(), writer);
        RangeListCodec.write(mixer.getProbeB(), writer);
        // Rank is passed here again, even though it was already written as the first int, so that
        // OptionalPartsCodec gets the same value that read hands it.
        OptionalPartsCodec.write(mixer.getHandler(), mixer.getRank(), writer);
    }
}
