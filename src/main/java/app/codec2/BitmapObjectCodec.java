package app.codec2;

import app.anim.ByteData;
import app.anim.Data;
import app.anim.LayerRecord;
import zaldalio.enums.BitmapDataType;
import app.buffer.FillableBuffer;
import app.collections2.HashDictionary;
import image.png.util.BitFlags;
import app.errors2.TimeoutException;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.imaging.Counter;
import app.imaging.ResizeState;
import app.file.ByteSink;
import app.array2.StringUtils2;

public final class BitmapObjectCodec {

    /**
     * @param state     If defined declares continuing the object where we leaved.
     * @param size      Chunk size.
     * @param fullSize  The full block size.
     * @param reader    Source of the bytes.
     * @param resizable Holds the partially read objects; null when the object must be read in one piece.
     * <b>Remarks:</b>
     * <para>If the bytes consumed differ from the size given an exception will be thrown, but if not enough, the chunk gets stored,
     * and must be read progressively by re-calling this method with state defined.</para>
     */
    public static LayerRecord read(LayerRecord state, int size, int fullSize, BinaryReader reader, ResizeState resizable) {
        HashDictionary<Integer, FillableBuffer> sizeInfoTree = null;
        if (resizable != null) {
            sizeInfoTree = resizable.getMeasurables();
        }
        FillableBuffer chunk;
        boolean isResumed;
        if (state == null) {
            if (fullSize < 20 || size > fullSize) {
                throw new TimeoutException("Invalid bitmap object size.");
            }
            state = new LayerRecord();
            state.setChannelCount(reader.readInt32());
            state.setLeft(reader.readInt32());
            state.setBottom(reader.readInt32());
            state.setTop(reader.readInt32());
            state.setRight(reader.readInt32());
            size -= 20;
            chunk = new FillableBuffer(fullSize - 20);
            isResumed = false;
        } else {
            chunk = sizeInfoTree.getItem((int) resizable.getQuality());
            isResumed = true;
        }
        long sizeReaded = reader.getBaseStream().getPosition();
        if (chunk.writeChunk(size, reader)) {
            Data data;
            switch (state.getRight()) {
                case 0:
                    data = new ByteBlockReader(state).readBlocks(new ByteSink(chunk.getData()));
                    break;
                case 1:
                    data = ByteStreamCodec.fromBytes(chunk.getData());
                    break;
                default:
                    throw new TimeoutException(StringUtils2.concatStrings("Unknown bitmap data type: ", BitFlags.nameOfSingle(BitmapDataType.class, state.getRight())));
            }
            state.setData(data);
            if (isResumed) {
                sizeInfoTree.removeKey((int) resizable.getQuality());
            }
        } else {
            sizeInfoTree.put((int) resizable.getQuality(), chunk);
        }
        if (sizeReaded + size != reader.getBaseStream().getPosition()) {
            throw new TimeoutException("Readed more bytes than the object size.");
        }
        return state;
    }

    public static void write(LayerRecord value, BinaryWriter writer, Counter size) {
        writer.writeInt(value.getChannelCount());
        writer.writeInt(value.getLeft());
        writer.writeInt(value.getBottom());
        writer.writeInt(value.getTop());
        writer.writeInt(value.getRight());
        switch (value.getRight()) {
            case 0:
                size.count = 2;
                break;
            case 1:
                ByteStreamCodec.write((ByteData) value.getData(), writer);
                break;
            default:
                throw new TimeoutException(StringUtils2.concatStrings("Unknown bitmap data type: ", BitFlags.nameOfSingle(BitmapDataType.class, value.getRight())));
        }
    }

}
