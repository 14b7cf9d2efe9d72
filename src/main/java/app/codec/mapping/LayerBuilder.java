/*
 * Builds a PenShape from a header, a reserved integer and pen fields. Whatever remains of the
 * constructor's byte allowance is then passed to a fill-style reader.
 */
package app.codec.mapping;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.PenInfo;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.PenShape;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;

public class LayerBuilder {
    private final int flags;

    public LayerBuilder(int flags) {
        this.flags = flags;
    }

    public final PenShape build(BinaryReader binaryReader) {
        PenShape json = new PenShape();
        long beforePosition = binaryReader.getBaseStream().getPosition();

        //Header
        json.setHeader(MacroBuilder.buildHeader(binaryReader));

        //Style
        json.setReserved(binaryReader.readInt32());

        //Pen
        PenInfo pen = new PenInfo();
        pen.setJoin(binaryReader.readInt32());
        pen.setCap(binaryReader.readInt32());
        pen.setWidth(binaryReader.readSingle());
        // How the pen fill is parsed depends on the join value read above, so join has to be read
        // first.
        pen.setFill(new FieldOptions(pen.getJoin()).read(binaryReader));
        json.setPen(pen);

        //Fill
        int dataLength = this.flags - (int)(binaryReader.getBaseStream().getPosition() - beforePosition);
        json.setState(new FillStyleReader(dataLength).read(binaryReader));
        return json;
    }
}
