/*
 * Reads a tag holding three fixed-point numbers into one XyzNumber, throwing DecodeException on
 * the wrong type signature.
 */
package app.tonecurve;

import chunk.DecodeException;
import color.icc.profile.IccDataReader;
import color.icc.profile.XyzNumber;
import css.values.ComponentLookup;

public class CurveTagReader extends CurveHolder {

    private XyzNumber curveParams;

    public CurveTagReader() {
        curveParams = new XyzNumber();
    }

    @Override
    public void readParams(IccDataReader  stream) {
        typeTag = ComponentLookup.toInt32(stream.readSwappedInt(), 10);
        checkTypeTag();
        // The four bytes after the signature are read and discarded.
        stream.readSwappedInt();
        // Dividing by 65536 turns signed 16.16 fixed point into a float: a raw 98304 gives 1.5.
        curveParams.x = ((int) stream.readSwappedInt())/65536f;
        curveParams.y =  ((int) stream.readSwappedInt())/65536f;
        curveParams.z =  ((int) stream.readSwappedInt())/65536f;
    }

    public XyzNumber getCurveParams() {
        return curveParams;
    }

    protected final void checkTypeTag() {
        if (typeTag != 1482250784)
            throw new DecodeException();
    }
}
