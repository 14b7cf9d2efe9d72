package app.image.decode;

import psd.layer.effects.ChunkWriter;
import app.errors2.CacheException;
import app.geometry.ByteConverter;
import app.codec.reader.PsdUtil;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.metrics.LayerSelector;
import app.metrics.ResourceBlock;

public class CmlsResourceReader implements LayerSelector {

    @Override
    public final boolean accepts(SubStream in, int headerLen) {
        boolean accepted = false;
        byte[] header = new byte[8];
        int read = in.read(header);
        if (read == header.length) {
            int signature = ByteConverter.readInt(header, 0);
            int type = ByteConverter.readInt(header, 4);
            // check signature and descriptor ID to be sure
            if (signature == 0x3842494D && 0x636d6c73 == type) {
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
        int descriptorLength = ByteConverter.readInt(temp, 4);
        if (descriptorLength < 0) {
            throw new CacheException("Wrong descriptor length specified for Cmls resource");
        }
        long position = in.getPosition();
        // read descriptor data
        byte[] descriptorBlock = PsdUtil.readFully(in, descriptorLength);
        // roll back to the same position, just after length
        in.seek(position, 0);

        // it should be version: 16, or 1 with a 16-byte block
        temp = PsdUtil.readFully(in, 4);
        int version = ByteConverter.readInt(temp, 0);
        if (version != 16 && (version != 1 || descriptorBlock.length != 16)) {
            throw new CacheException("Wrong descriptor version specified for Cmls resource");
        }

        // wrap the descriptor data
        ChunkWriter retval = new ChunkWriter(descriptorBlock);
        // set position to the next one after last block

        in.seek(position + descriptorBlock.length, 0);
        return retval;
    }
}
