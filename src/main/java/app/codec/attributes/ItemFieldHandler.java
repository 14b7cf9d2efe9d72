/*
 * Decodes and encodes a fixed sequence of short and point fields on a message's SubPlayerState,
 * where one slot is either a rank or, after all the other fields, a bitmap header for a
 * ResponseMessage owner. Read chooses the variant from the enclosing block's timestamp and flags.
 * Write chooses it from whether an owner with a non-empty body exists, so the two sides produce
 * the same layout only when those conditions agree.
 */
package app.codec.attributes;

import app.audio.decoder.BinaryReader;
import app.audio.decoder.RecordWriter;
import app.color.Message;
import app.color.PlayerState;
import app.color.ResponseMessage;
import app.color.SubPlayerState;
import app.color.WideRecord;
import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import css.values.ComponentLookup;
import psd.error.ArgumentException;
import app.arrays.TypeUtil;

public class ItemFieldHandler extends RecordHandler {
    @Override
    public void read(Message view, BinaryReader stream, WideRecord block) {
        PlayerState fields = TypeUtil.getComponent(view, SubPlayerState.class);
        if (fields == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't read object ", ObjectUtil.classOf(view).getName()));
        }
        // A block whose timestamp equals (flags >> 8) + 3 carries a rank instead of an owner payload
        boolean isResponse = block.getTimestamp() != (block.getFlags() >> 8) + 3;
        fields.setCount(stream.readUInt16());
        fields.setMode(stream.readShort());
        fields.setKind(stream.readShort());
        fields.setFirst(stream.readPoint());
        if (!isResponse) {
            fields.setRank(stream.readShort());
        }
        fields.setLevel(stream.readShort());
        fields.setSlot(stream.readShort());
        fields.setSecond(stream.readPoint());
        if (isResponse) {
            // A fresh ResponseMessage is attached before readBitmapHeader fills it, replacing any
            // previous owner.
            fields.setOwner(new ResponseMessage());
            BitmapHeaderCodec.readBitmapHeader(fields.getOwner(), stream, false);
        }
    }

    @Override
    public void write(Message view, RecordWriter stream) {
        PlayerState fields = TypeUtil.getComponent(view, SubPlayerState.class);
        if (fields == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't write object ", ObjectUtil.classOf(view).getName()));
        }
        stream.writeWord(fields.getCount());
        stream.writeShort(fields.getMode());
        stream.writeShort(fields.getKind());
        stream.writeRange(fields.getFirst());
        // Exactly one of rank or bitmap header is written: the rank when there is no owner or its
        // body is empty, the header otherwise.
        if (fields.getOwner() == null || fields.getOwner().getBody().length == 0) {
            stream.writeShort(fields.getRank());
        }
        stream.writeShort(fields.getLevel());
        stream.writeShort(fields.getSlot());
        stream.writeRange(fields.getSecond());
        if (fields.getOwner() != null && fields.getOwner().getBody().length != 0) {
            BitmapHeaderCodec.writeBitmapHeader(fields.getOwner(), stream);
        }
    }
}
