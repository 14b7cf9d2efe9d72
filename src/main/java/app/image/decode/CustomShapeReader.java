/*
 * Recognizes one resource block by a fixed signature and type code and parses it into a
 * MetadataBlock. The block keeps both the raw descriptor bytes and the entries decoded from them.
 * accepts checks the first 8 bytes, and parse repositions the stream itself, so it does not depend
 * on where accepts left it. parse copies the declared block once as raw bytes, then rewinds to
 * decode the version, name, class id and entries, and finally seeks to the block end.
 */
package app.image.decode;

import psd.layer.effects.ClassId;
import psd.layer.effects.HandlerRegistry;
import psd.layer.effects.KeyedBlock;
import psd.layer.effects.MetadataBlock;
import app.errors2.CacheException;
import app.geometry.ByteConverter;
import app.codec.reader.PsdUtil;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.metrics.LayerSelector;
import app.metrics.ResourceBlock;

public class CustomShapeReader implements LayerSelector {


    @Override
    public final boolean accepts(SubStream in, int headerLen) {
        boolean accepted = false;
        byte[] header = new byte[8];
        int read = in.read(header);
        if (read == header.length) {
            int signature = ByteConverter.readInt(header, 0);
            int type = ByteConverter.readInt(header, 4);
            // check signature and descriptor ID to be sure
            if (signature == 0x3842494D && 0x63757374 == type) {
                accepted = true;
            }
        }
        return accepted;
    }

    @Override
    public final ResourceBlock parse(SubStream in, int headerLen) {
        // skip header
        in.seek(8, 0);
        // read length of descriptor block
        byte[] temp = PsdUtil.readFully(in, 8);
        // Of the 8 bytes read after the header, the last four hold the block length. That length
        // bounds both the raw copy and the final seek.
        int descriptorLength = ByteConverter.readInt(temp, 4);
        if (descriptorLength < 0) {
            throw new CacheException("Wrong descriptor length specified for Cust resource");
        }
        long position = in.getPosition();
        // read descriptor data
        byte[] descriptorBlock = PsdUtil.readFully(in, descriptorLength);
        // roll back to the same position, just after length
        in.seek(position, 0);

        // descriptor version
        temp = PsdUtil.readFully(in, 4);
        int version = ByteConverter.readInt(temp, 0);
        // The version is the first 4 bytes of the block. Anything other than 16 is rejected before
        // any name or entry is read.
        if (version != 16) {
            throw new CacheException("Wrong descriptor version specified for Cust resource");
        }
        MetadataBlock[] blocks = {new MetadataBlock(descriptorBlock)};
        String name = PsdUtil.readUnicodeString(in);
        ClassId type = new ClassId(PsdUtil.readLengthPrefixedBytes(in));
        blocks[0].setNameAndMetadata(name, type);

        // read total number of values
        temp = PsdUtil.readFully(in, 4);
        int valuesAmount = ByteConverter.readInt(temp, 0);
        // read all values
        for (int i = 0; i < valuesAmount;i++) {
            // Each entry is read from the underlying stream by HandlerRegistry. The seek to
            // position plus block length afterwards sets the end from the declared length, not
            // from how many bytes the entries took.
            KeyedBlock rawKey = HandlerRegistry.readBlock(in.getStream());
            blocks[0].addEntry(rawKey);
        }
        MetadataBlock retval = blocks[0];
        // set position to the next one after last block

        in.seek(position + descriptorBlock.length, 0);
        return retval;
    }
}
