package bytecode.transform.ops;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import app.node.ByteIntField;
import app.node.TableDirectory;

/**
 * Header writing routines.
 */
public final class HeaderWriter {

    public static boolean writeHeader(TableDirectory[] state, BinaryReader reader, int headerSize, int headerId) {
        ByteIntField byteIntField = new ByteIntField(state[0]);
        byteIntField.setValue(headerSize);
        byte[] headerBytes = new byte[headerSize];
        // header id in little-endian order, followed by the rest of the header from the stream
        headerBytes[0] = (byte) headerId;
        headerBytes[1] = (byte) (headerId >> 8);
        headerBytes[2] = (byte) (headerId >> 16);
        headerBytes[3] = (byte) (headerId >> 24);
        reader.getBaseStream().readBytes(headerBytes, 4, headerSize - 4);
        byteIntField.setData(headerBytes);
        state[0] = byteIntField;
        return true;
    }
}
