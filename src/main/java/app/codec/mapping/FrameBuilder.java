/*
 * Parses a group record: a record header, a 32-bit selector, then one of two fixed field layouts
 * chosen by that selector. Selector 0 reads a fill-shape block whose trailing image data depends
 * on its fill type. Selector 1 reads a custom-cap block. Both layouts read start channel info
 * before end channel info, so the stream must follow exactly this sequence.
 */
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
        // Any selector other than 0 or 1 reads nothing further, and the group is set to null.
        switch (json.getSize()) {
            case 0: {
                FillShapeData data = new FillShapeData();
                data.setFillType(binaryReader.readInt32());
                data.setOffset(binaryReader.readInt32());
                data.setWeight(binaryReader.readSingle());
                data.setCount(binaryReader.readInt32());
                data.setFlags(binaryReader.readInt32());
                data.setExtent(binaryReader.readInt32());
                data.setOpacity(binaryReader.readSingle());
                data.setRadius(binaryReader.readSingle());
                data.copyStartTo(ChannelFactory.toChannelInfo(binaryReader));
                data.copyEndTo(ChannelFactory.toChannelInfo(binaryReader));
                // The fill type read at the start of this block decides how ImageDataReader parses
                // the remaining bytes, so it must already be set when this call runs.
                data.setPair(new ImageDataReader(data.getFillType()).read(binaryReader));

                variant = data;
                break;
            }

            case 1: {
                CustomCapData data = new CustomCapData();
                data.setWidth(binaryReader.readSingle());
                data.setLength(binaryReader.readSingle());
                data.setInset(binaryReader.readSingle());
                // Any positive value counts as enabled, while zero and negative values read as
                // false.
                data.setEnabled(binaryReader.readInt32() > 0);
                data.setOrder(binaryReader.readInt32());
                data.setKind(binaryReader.readInt32());
                data.setCount(binaryReader.readInt32());
                data.setOutset(binaryReader.readSingle());
                data.setScale(binaryReader.readSingle());
                data.copyStartTo(ChannelFactory.toChannelInfo(binaryReader));
                data.copyEndTo(ChannelFactory.toChannelInfo(binaryReader));

                variant = data;
                break;
            }
        }

        json.setGroup(variant);
        return json;
    }
}
