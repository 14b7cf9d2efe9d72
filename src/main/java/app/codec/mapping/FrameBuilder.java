package app.codec.mapping;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.CustomCapData;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.FillShapeData;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.GroupRecord;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.Slot;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;

public class FrameBuilder {
    public static GroupRecord create(BinaryReader binaryReader){
        GroupRecord json = new GroupRecord();
        json.setHeader(MacroBuilder.buildHeader(binaryReader));
        json.setSize(binaryReader.readInt32());

        Slot variant = null;
        switch (json.getSize()) {
            case 0: {
                FillShapeData data = new FillShapeData();
                data.setFillType(binaryReader.readInt32());
                data.setOpacity(binaryReader.readInt32());
                data.setLeft(binaryReader.readSingle());
                data.setTop(binaryReader.readInt32());
                data.setRight(binaryReader.readInt32());
                data.setBottom(binaryReader.readInt32());
                data.setSpread(binaryReader.readSingle());
                data.setSoftness(binaryReader.readSingle());
                data.setStart(XmlNodeBase.read(binaryReader).readValue());
                data.setEnd(XmlNodeBase.read(binaryReader).readValue());
                data.setPayload(new ImageDataReader(data.getFillType()).read(binaryReader));

                variant = data;
                break;
            }

            case 1: {
                CustomCapData data = new CustomCapData();
                data.setMiterLimit(binaryReader.readSingle());
                data.setStartOffset(binaryReader.readSingle());
                data.setEndOffset(binaryReader.readSingle());
                data.setRounded(binaryReader.readInt32() > 0);
                data.setStartCap(binaryReader.readInt32());
                data.setEndCap(binaryReader.readInt32());
                data.setJoinStyle(binaryReader.readInt32());
                data.setScaleX(binaryReader.readSingle());
                data.setScaleY(binaryReader.readSingle());
                data.setDashStart(XmlNodeBase.read(binaryReader).readValue());
                data.setDashEnd(XmlNodeBase.read(binaryReader).readValue());

                variant = data;
                break;
            }
        }

        json.setContent(variant);
        return json;
    }
}
