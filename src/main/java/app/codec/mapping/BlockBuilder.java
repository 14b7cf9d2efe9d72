/*
 * Decodes one block from the reader into a MessageFormat2. It reads a six-float transform only
 * when flag bit 0x0002 is set. It then reads a fill payload only if enough of the byte budget
 * remains.
 */
package app.codec.mapping;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.MessageFormat2;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;

final class BlockBuilder {
    // Fields
    private final int flags;
    private final int budget;

    // Constructor
    public BlockBuilder(int flags, int budget) {
        this.flags = flags;
        this.budget = budget;
    }

    // Method
    public final MessageFormat2 build(BinaryReader binaryReader) {
        long beforePosition = binaryReader.getBaseStream().getPosition();

        MessageFormat2 json = new MessageFormat2();

        if (((flags) & 0x0002) > 0) {
            json.setTransform(ParamReader.readSix(binaryReader));
        }
        // This is the budget minus the bytes consumed since entry. For example, a budget of 60
        // with 24 bytes used leaves 36, which passes the check below. A remainder of 24 or less
        // skips the fill and leaves the encoding unset.
        int dataLength = budget - (int) (binaryReader.getBaseStream().getPosition() - beforePosition);
        if (dataLength > 24) {
            ImageFillReader fill =new ImageFillReader(null, dataLength, dataLength);
            json.setEncoding(fill.read(binaryReader));
        }
        return json;
    }
}
