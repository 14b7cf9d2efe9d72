/*
 * Decodes an image fill, either from scratch or by completing an image object supplied at
 * construction. With no supplied object, it reads a header and a type count itself and derives
 * both sizes by subtracting 8 from width and height. With a supplied object, the object's existing
 * record serves as the header, and width serves as both sizes. The type then selects a bitmap
 * reader or a skip, and the result replaces the fill's record.
 */
package app.codec.mapping;

import app.array2.StringUtils2;
import font.error.FontException;
import image.png.util.BitFlags;

public class ImageFillReader
{
    private final BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.CodePageEncoding image;
    private final int height;
    private final int width;
    public ImageFillReader(BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.CodePageEncoding image, int width, int height)
    {
        this.image = image;
        this.width = width;
        this.height = height;
    }

    public final BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.CodePageEncoding read(BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader reader)
    {
        BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.CodePageEncoding fill = this.image;
        BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.SizedRecord texture = null;
        int dataSize2;
        int headerSize2;
        BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.SizedRecord header;
        if (fill == null)
        {
            fill = new BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.CodePageEncoding();
            fill.setHeader(MacroBuilder.buildHeader(reader));
            fill.setCount(reader.readInt32());
            // For example, width 40 and height 24 give a data size of 32 and a header size of 16.
            dataSize2 = this.width - 8;
            headerSize2 = this.height - 8;
            header = null;
        }
        else
        {
            header = fill.getRecord();
            headerSize2 = this.width;
            // height is ignored on this path.
            dataSize2 = headerSize2;
        }
        switch (fill.getCount())
        {
            case 0:
                // no image data: skip its bytes
                reader.getBaseStream().seek(dataSize2, 1);
                break;
            case 1:
                // The header is cast to the type each reader expects. On the from-scratch path it
                // is null.
                texture = new BitmapObjectReader((BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.ChunkInfo) header, dataSize2, headerSize2).read(reader);
                break;
            case 2:
                texture = new BitmapHeaderReader((BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.ObjectRef) header, dataSize2, headerSize2).read(reader);
                break;
            default:
                throw new FontException(StringUtils2.concatStrings("Unknown image data type: ", BitFlags.nameOfSingle(emf.plus.types.ImageDataType.class, fill.getCount())));
        }
        // In case 0, texture is still null, so this clears the record.
        fill.setRecord(texture);
        return fill;
    }
}
