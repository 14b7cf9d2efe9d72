/*
 * Parses an XYZ-type tag into one XyzColor, rejecting any other type signature with
 * InvalidTagException.
 */
package color.icc;

import app.arrays.TypeUtil;

class XyzTagParser extends LutBase {

    private XyzColor xyz=new XyzColor();

    @Override
    public final void read(BinaryReader w) {
        signature=TypeUtil.readBits(w.readUint32(),10);
        checkHeader();
        // four bytes after the signature are skipped
        w.readUint32();
        // Casting to int reads each word as signed 16.16 fixed point, so 0xFFFF8000 gives -0.5.
        xyz.x=((int) w.readUint32()) / 65536f;
        xyz.y=((int) w.readUint32()) / 65536f;
        xyz.z=((int) w.readUint32()) / 65536f;
    }

    public final XyzColor getXyz() {
        return xyz;
    }

    // 1482250784 = 'XYZ '
    protected final void checkHeader() {
        if(signature!=1482250784){
            throw new InvalidTagException();
        }
    }
}
