/*
 * Decodes and encodes a WMF escape record that embeds enhanced metafile bytes. read pulls a fixed
 * header of one word, three ints, one word and five ints into a CharStringTree, logs the first header
 * field that differs from its expected constant, then reads the payload only when its declared
 * size is usable. write emits the same layout, recomputing the size fields from the stored data.
 */
package wmf.records;

import app.core.runtime.platform.system.lib.Contracts.Logger2;
import app.arrays.TypeUtil;
import app.array2.NumberOps;
import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.audio.decoder.BinaryReader;
import app.audio.decoder.RecordWriter;
import app.color.WideRecord;
import io.stream.state.CharStringTree;
import io.stream.state.StreamState;
import psd.error.ArgumentException;

// Reads and writes the escape record that carries enhanced metafile data.
public class EnhancedMetafileEscapeHandler extends RecordHandler
{
	@Override
	public StreamState read(BinaryReader br, WideRecord nameMap)
	{
        CharStringTree winEnhanceEsc = new CharStringTree();
        // Field order here must mirror write exactly; the setter names do not describe the values,
        // which the log messages below identify as identifier, type, version and flags.
        winEnhanceEsc.setPosition(br.readUInt16());
        winEnhanceEsc.setOffsetX(br.readInt32());
        winEnhanceEsc.setHeight(br.readInt32());
        winEnhanceEsc.setLimit(br.readInt32());
        winEnhanceEsc.setLength(br.readUInt16());
        winEnhanceEsc.setOffsetY(br.readInt32());
        winEnhanceEsc.setDepth(br.readInt32());
        winEnhanceEsc.setFlags(br.readInt32());
        winEnhanceEsc.setWidth(br.readInt32());
        winEnhanceEsc.setStride(br.readInt32());
        boolean b = true;
        // Checks run as an else-if chain, so only the first mismatching field is logged even if
        // several are wrong, and any mismatch clears b.
        if (winEnhanceEsc.getOffsetX() != 0x43464D57)
        {
            String s = StringUtils2.concatStrings(
                    "WmfEscapeEnhancedMetafile.CommentIdentifier = 0x",
                    NumberOps.formatRadix(winEnhanceEsc.getOffsetX(), "X4"),
                    ", must be 0x",
                    NumberOps.formatRadix(0x43464D57, "X4"));
            Logger2.log(s);
            b = false;
        }
        else if (winEnhanceEsc.getHeight() != 0x01)
        {
            String s1 = StringUtils2.concatStrings(
                    "WmfEscapeEnhancedMetafile.CommentType = 0x",
                    NumberOps.formatRadix(winEnhanceEsc.getHeight(), "X4"),
                    ", must be 0x",
                    NumberOps.formatRadix(0x01, "X4"));
            Logger2.log(s1);
            b = false;
        }
        else if (winEnhanceEsc.getLimit() != 0x10000)
        {
            String s2 = StringUtils2.concatStrings(
                    "WmfEscapeEnhancedMetafile.Version = 0x",
                    NumberOps.formatRadix(winEnhanceEsc.getLimit(), "X4"),
                    ",  must be 0x",
                    NumberOps.formatRadix(0x10000, "X4"));
            Logger2.log(s2);
            b = false;
        }
        else if (winEnhanceEsc.getOffsetY() != 0)
        {
            String s3 = StringUtils2.concatStrings(
                    "WmfEscapeEnhancedMetafile.Flags = 0x",
                    NumberOps.formatRadix(winEnhanceEsc.getOffsetY(), "X4"), ",  must be 0x", NumberOps.formatRadix(0x00, "X4"));
            Logger2.log(s3);
            b = false;
        }
        winEnhanceEsc.setReady(b);
        // Declared payload sizes outside 0 to 0x2000 bytes, such as a negative count or 9000, are
        // not read, leaving the stream positioned right after the header.
        boolean payloadInRange = winEnhanceEsc.getFlags() >= 0 && winEnhanceEsc.getFlags() <= 0x2000;
        winEnhanceEsc.setReady(winEnhanceEsc.isReady() && payloadInRange);
        if (winEnhanceEsc.isReady() && payloadInRange)
        {
            byte[] payload = br.readBytes(winEnhanceEsc.getFlags());
            winEnhanceEsc.setData(payload);
        }
        return winEnhanceEsc;
	}

	@Override
	public void write(StreamState a, RecordWriter bw)
	{
        // A null cast result is rejected with the class names of this handler and the argument, so
        // nothing is written.
        CharStringTree winEnhanceEsc = TypeUtil.castTo(a, CharStringTree.class);
        if (winEnhanceEsc == null)
            throw new ArgumentException(StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(),
                    " don't write object ", ObjectUtil.classOf(a).getName()));
        int length = 0;
        if (winEnhanceEsc.getData() != null)
            length = winEnhanceEsc.getData().length;
        // 34 is the byte count of the fixed fields written after this word (three ints, one word,
        // five ints = 12 + 2 + 20); a 100-byte payload gives 134, matching the count read at the
        // start of read.
        bw.writeWord(34 + length);
        bw.writeInt(winEnhanceEsc.getOffsetX());
        bw.writeInt(winEnhanceEsc.getHeight());
        bw.writeInt(winEnhanceEsc.getLimit());
        bw.writeWord(winEnhanceEsc.getLength());
        bw.writeInt(winEnhanceEsc.getOffsetY());
        bw.writeInt(winEnhanceEsc.getDepth());
        // The actual data length is written in place of the stored flags value, so the size field
        // cannot disagree with the bytes that follow.
        bw.writeInt(length);
        bw.writeInt(winEnhanceEsc.getWidth());
        bw.writeInt(winEnhanceEsc.getStride());
        if (length > 0)
        {
            bw.writeBytes(winEnhanceEsc.getData());
        }
	}

}
