/*
 * Matches a block by signature and type code in its first 8 bytes and wraps its body in a
 * CurvesResource without parsing it. parse seeks past the header, reads a 4-byte length and copies
 * that many bytes, leaving the stream at the end of the body.
 */
package app.image.decode;

import psd.layer.effects.CurvesResource;
import app.geometry.ByteConverter;
import app.codec.reader.PsdUtil;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.metrics.LayerSelector;
import app.metrics.ResourceBlock;

public class ListBlockReader implements LayerSelector {

    @Override
    public final boolean accepts(SubStream in, int headerLen) {
        boolean accepted = false;
        byte[] header = new byte[8];
        int read = in.read(header);
        if (read == header.length) {
            int signature = ByteConverter.readInt(header, 0);
            int type = ByteConverter.readInt(header, 4);
            // check signature and descriptor ID to be sure
            if (signature == 0x3842494D && 0x6C65766C == type) {
                accepted = true;
            }
        }
        return accepted;
    }

    @Override
    public final ResourceBlock parse(SubStream in, int headerLen) {
        // skip header
        in.seek(8, 0);
        // resource block length
        int resourceBlockLength = ByteConverter.readInt(PsdUtil.readFully(in, 4), 0);
        // resource block written as one chunk for now
        byte[] resourceBlock = PsdUtil.readFully(in, resourceBlockLength);
        return new CurvesResource(resourceBlock);
    }
}
