/*
 * A generic region segment (ITU-T T.88, 7.4.6): after the region information, a flags byte (MMR,
 * template, typical prediction) and, for arithmetic coding, the adaptive template pixels; the
 * rest of the segment is the coded bitmap.
 */
package app.codec.prefix;

final class alphaPresent extends FontSet {

    private boolean mmr;
    private int template;
    private boolean tpgdon;
    private byte[] atX;
    private byte[] atY;

    alphaPresent(TableHeader segment) {
        super(segment);
    }

    @Override
    protected void parseSegmentData() {
        super.parseSegmentData();
        int flags = readInt(1);
        mmr = (flags & 0x01) != 0;
        template = (flags >> 1) & 0x03;
        tpgdon = (flags & 0x08) != 0;
        int count = mmr ? 0 : template == 0 ? 4 : 1;
        atX = new byte[4];
        atY = new byte[4];
        for (int i = 0; i < count; i++) {
            atX[i] = (byte) readInt(1);
            atY[i] = (byte) readInt(1);
        }
    }

    @Override
    protected Bitmap2 decodeRegion() {
        if (!mmr) {
            bitPos.setTableA(template, null);
            bitPos.getCharTree().start(dataEnd());
        }
        return GenericRegionDecoder.decode(bitPos, mmr, getWidth(), getHeight(), template, tpgdon,
                false, null, atX, atY, (int) (dataEnd() - bitPos.getPosition()));
    }
}
