/*
 * Matches a block by the signature and type code in its first 8 bytes and returns its body
 * unparsed as a RawResource. parse seeks past the header, reads the 4-byte length that follows,
 * and copies exactly that many bytes, leaving the stream just after the body.
 */
package app.image.decode;

import psd.layer.effects.RawResource;
import app.geometry.ByteConverter;
import app.codec.reader.PsdUtil;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.metrics.LayerSelector;
import app.metrics.ResourceBlock;

public class DescriptorBlockReader implements LayerSelector {

    @Override
    public boolean accepts(SubStream in, int headerLen) {
        boolean accepted = false;
        byte[] header = new byte[8];
        int read = in.read(header);
        if (read == header.length) {
            int signature = ByteConverter.readInt(header, 0);
            int type = ByteConverter.readInt(header, 4);
            // check signature and descriptor ID to be sure
            if (signature == 0x3842494D && 0x6C756E69 == type) {
                accepted = true;
            }
        }
        return accepted;
    }

    @Override
    public ResourceBlock parse(SubStream in, int headerLen) {
        // skip header
        in.seek(8, 0);
        // read generic descriptor
        int descriptorLength = ByteConverter.readInt(PsdUtil.readFully(in, 4), 0);
        // The body starts right after the length field. No version or inner field is checked here.
        byte[] descriptorBlock = PsdUtil.readFully(in, descriptorLength);
        RawResource block = new RawResource();
        block.setData(descriptorBlock);
        return block;
    }
}
