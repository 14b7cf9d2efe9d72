/*
 * Reads an offset-based lookup-table tag: after the header, five 32-bit offsets from the tag's
 * start point to optional parts, namely output curves, a twelve-value matrix, B curves, a table
 * and A curves. readLong is used here to get the current position and writeLong to move to one;
 * each nonzero offset moves the stream before that part is read, and a zero offset means the part
 * is absent.
 */
package app.tonecurve;

import chunk.DecodeException;
import color.icc.profile.IccDataReader;
import psd.error.NotSupportedException;

class CurveSetBase extends CurveHolder {

    private static void readCurveArray(CurveFunction[] pointerArray, IccDataReader  stream) {
        for(int i = 0; i < pointerArray.length; i++) {
            // The curve's signature is peeked and the position restored, so the curve's own
            // readParams reads its header from the start.
            long ptr = stream.readLong();
            int typeTag = (int) stream.readSwappedInt();
            stream.writeLong(ptr);
            // Only two curve signatures are accepted here; any other throws NotSupportedException.
            if (typeTag != 1668641398 && typeTag != 1885434465)
                throw new NotSupportedException("Only CurveType and ParametricCurveType tags can be here");

            pointerArray[i] = (CurveFunction)TagBase.forTag(typeTag);
            pointerArray[i].readParams(stream);
        }
    }

    @Override
    public void readParams(IccDataReader  stream) {
        // Start of the tag; every offset below is added to it.
        long handlerBase = stream.readLong();

        typeTag = (int) stream.readSwappedInt();
        checkCurveSetTag();
        stream.readSwappedInt();

        sizeA = stream.readByte();
        sizeB = stream.readByte();

        // Two bytes are read and discarded.
        stream.readUnsignedShort();

        long[] posArray = stream.readLongArray(5);

        // Only the low 32 bits count: a base of 1000 and an offset of 32 move the stream to 1032.
        if ((posArray[0] & 0xffffffffL) != 0) {
            stream.writeLong(handlerBase + (posArray[0] & 0xffffffffL));
            readCurveArray(ensureOutputs(), stream);
        }

        if ((posArray[1] & 0xffffffffL) != 0) {
            stream.writeLong(handlerBase + (posArray[1] & 0xffffffffL));
            getLut(stream.readS15Fixed16Array(12));
        }

        if ((posArray[2] & 0xffffffffL) != 0) {
            stream.writeLong(handlerBase + (posArray[2] & 0xffffffffL));
            readCurveArray(ensureInputsB(), stream);
        }

        if ((posArray[3] & 0xffffffffL) != 0) {
            stream.writeLong(handlerBase + (posArray[3] & 0xffffffffL));
            getCurve((byte)0, (byte)0).read(stream);
        }

        if ((posArray[4] & 0xffffffffL) != 0) {
            stream.writeLong(handlerBase + (posArray[4] & 0xffffffffL));
            readCurveArray(ensureInputsA(), stream);
        }
    }

    protected void checkCurveSetTag() {
        if (typeTag != 1833058592)
            throw new DecodeException();
    }
}
