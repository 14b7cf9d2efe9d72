/*
 * Reads and writes one object record, with the payload codec chosen by the wrapper's font weight
 * value (1 to 9). read wraps objects[0] in a ShapeFont, checks that the codec stayed within the
 * declared size, skips to a 4-byte boundary and stores the decoded object on the wrapper. When
 * flag 15 is set, read shares state with other records through ResizeState: the regions map, keyed
 * by the low flag byte, plus the quality and measurables fields. writeHeader always clears flag 15
 * and writes the object directly.
 */
package app.bytecode.handlers;

import app.anim.Attribute;
import app.anim.BoneGroup;
import app.anim.BoundComponent;
import app.anim.CounterSource;
import app.anim.LayerInfo;
import app.anim.ParticleState;
import app.anim.PathData;
import app.anim.RectBounds;
import app.anim.StyleData;
import app.anim.TreeNode;
import app.errors2.TimeoutException;
import app.array2.NumberOps;
import app.array2.StringUtils2;
import app.codec2.BrushCodec;
import app.codec2.BrushCodec2;
import app.codec2.HeaderCodec;
import app.codec2.ImageCodec;
import app.codec2.IndexedArrayCodec;
import app.codec2.PathCodec;
import app.codec2.RecordCodec;
import app.codec2.RecordCodec2;
import app.codec2.ShapeCodec2;
import app.core.runtime.platform.system.lib.Contracts.Logger2;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.emfrecord.RecordBase;
import app.imaging.Counter;
import app.imaging.ResizeState;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.arrays.TypeUtil;
import app.graphics.shapes.Entity;
import app.graphics.shapes.ShapeFont;

public class ObjectReader extends RecordBase {

    @Override
    public boolean readBlock(Entity[] objects, BinaryReader reader, ResizeState resizeState) {
        // Holds an object already stored in regions under this record's key, and stays null when
        // there is none. Only the type 5 codec receives it.
        BoundComponent lastImg = null;
        // Byte budget for the codec's payload. It is checked against the bytes consumed after the
        // switch.
        int positionExtra;
        // Size value passed to the codecs. It equals positionExtra unless flag 15 is set.
        int extra;
        ShapeFont shapeFont = new ShapeFont(objects[0]);
        // With flag 15 set, the first four payload bytes hold a new extra value, so the budget
        // shrinks by 4. For example, an old extra of 100 gives a budget of 96.
        if (shapeFont.hasFlag(15)) {
            // The old extra is kept in the font flags before the Int32 read below overwrites it.
            shapeFont.setFontFlags(shapeFont.getExtra());
            positionExtra = shapeFont.getFontFlags() - 4;
            shapeFont.setExtra(reader.readInt32());
            extra = shapeFont.getExtra();
            // The low byte of the flags is the key into the regions map.
            int imgRes = (shapeFont.getLowFlagsCopy() & 0xff);
            if (resizeState.getRegions().containsKey(imgRes)) {
                lastImg = (resizeState.getRegions().get(imgRes));
            }
            else {
                // When no object is stored under the key, the key is recorded as quality, which is
                // compared against measurables after decoding.
                resizeState.setQuality((short)imgRes);
            }
        }
        else {

            positionExtra = shapeFont.getExtra();
            extra = positionExtra;
        }
        // Taken after the optional Int32, so the bounds check counts only the bytes the codec
        // reads.
        long position = reader.getBaseStream().position();
        BoundComponent obj;
        // A weight of 0 or above 9 throws TimeoutException. For unknown values, the message
        // includes the weight formatted by NumberOps.toRadixString.
        switch (shapeFont.getFontWeight()) {
            case 0x00:
                throw new TimeoutException("The object is not a valid object.");
            case 0x01:
                obj = BrushCodec.read(extra, reader);
                break;
            case 0x02:
                obj = RecordCodec2.read(extra, reader);
                break;
            case 0x03:
                obj = PathCodec.read(reader, false);
                break;
            case 0x04:
                // This codec receives the budget, not extra.
                obj = IndexedArrayCodec.read(reader, positionExtra);
                break;
            case 0x05:
                // Receives both sizes and the previously stored object, which may be null.
                obj = ImageCodec.read((PathData) lastImg, positionExtra, extra, reader, resizeState);
                break;
            case 0x06:
                obj = ShapeCodec2.readShape(reader);
                break;
            case 0x07:
                obj = RecordCodec.readRecord(reader);
                break;
            case 0x08:
                obj = HeaderCodec.read(reader);
                break;
            case 0x09:
            {
                obj = BrushCodec2.read(reader);
                break;
            }
            default:
                throw new TimeoutException(StringUtils2.concatStrings("Unknown object type: ", NumberOps.toRadixString(shapeFont.getFontWeight())));
        }
        // Reading fewer bytes than the budget is allowed, but reading more is not. With a budget
        // of 96, a codec that consumed 100 bytes makes read throw.
        if ((int)(reader.getBaseStream().position() - position) > positionExtra) {
            throw new TimeoutException("Stream position is out of object bounds.");
        }
        // skip padding up to the next 4-byte boundary
        int alignmentDelta = (int)(reader.getBaseStream().position() % 4);
        // Alignment uses the absolute stream position. At position 13 the delta is 1, so 3 bytes
        // are skipped to reach 16.
        if (alignmentDelta > 0) reader.getBaseStream().seek(4 - alignmentDelta, 1);
        shapeFont.setFontFace(obj);
        // The wrapper replaces the caller's entity, so objects[0] now holds the decoded object
        // through setFontFace.
        objects[0] = shapeFont;
        if (shapeFont.hasFlag(15)) {
            // If measurables contains the quality key, the object is stored under the low flag
            // byte, and false is returned instead of true.
            if (resizeState.getMeasurables().containsKey((int)resizeState.getQuality())) {
                resizeState.getRegions().put(shapeFont.getLowFlagsCopy() & 0xff, obj);
                return false;
            }
            // Otherwise the entry under the key is removed, the result is passed to
            // Logger2.assertDebugFlag, and quality is reset to -1.
            Logger2.assertDebugFlag(resizeState.getRegions().removeKey(shapeFont.getLowFlagsCopy() & 0xff));
            resizeState.setQuality((short)-1);
        }
        return true;
    }

    @Override
    public void applyStep(Entity objects2, BinaryWriter ms, Counter st) {
        long position = ms.getBaseStream().position();
        ShapeFont shapeFont = TypeUtil.applyStyleName(objects2, ShapeFont.class);
        shapeFont.setFlagBit(15,false);
        // Each case casts the font face to the type its codec expects, using
        // TypeUtil.applyStyleName. The type codes match those in read.
        switch (shapeFont.getFontWeight()) {
            case 0x00:
                throw new TimeoutException("The object is not a valid object.");
            case 0x01:
                BrushCodec.write(TypeUtil.applyStyleName(shapeFont.getFontFace(), CounterSource.class), ms, st);
                break;
            case 0x02:
                RecordCodec2.write(TypeUtil.applyStyleName(shapeFont.getFontFace(), StyleData.class), ms, st);
                break;
            case 0x03:
                PathCodec.write(TypeUtil.applyStyleName(shapeFont.getFontFace(), LayerInfo.class), ms, false);
                break;
            case 0x04:
                IndexedArrayCodec.write(TypeUtil.applyStyleName(shapeFont.getFontFace(), BoneGroup.class), ms);
                break;
            case 0x05:
                ImageCodec.write(TypeUtil.applyStyleName(shapeFont.getFontFace(), PathData.class), ms, st);
                break;
            case 0x06:
                ShapeCodec2.writeShape(TypeUtil.applyStyleName(shapeFont.getFontFace(), Attribute.class), ms);
                break;
            case 0x07:
                RecordCodec.writeRecord(TypeUtil.applyStyleName(shapeFont.getFontFace(), ParticleState.class), ms);
                break;
            case 0x08:
                HeaderCodec.write(TypeUtil.applyStyleName(shapeFont.getFontFace(), RectBounds.class), ms);
                break;
            case 0x09:
            {
                BrushCodec2.write(TypeUtil.applyStyleName(shapeFont.getFontFace(), TreeNode.class), ms);
                break;
            }
            default:
                throw new TimeoutException(StringUtils2.concatStrings("Unknown object type: ", NumberOps.toRadixString(shapeFont.getFontWeight())));
        }
        // write zero padding up to a 4-byte boundary
        int size = (int)(ms.getBaseStream().position() - position) % 4;
        if (size !=0) {
            ms.writeBytes(new byte[4 - size]);
        }
    }
}
