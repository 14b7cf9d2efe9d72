package app.codec.mapping;

import app.array2.StringUtils2;
import font.error.FontException;
import image.png.util.BitFlags;

public class ImageFillReader
{
    private final app.params.ImageFillData image;
    private final int height;
    private final int width;
    public ImageFillReader(app.params.ImageFillData image, int width, int height)
    {
        this.image = image;
        this.width = width;
        this.height = height;
    }

    public final app.params.ImageFillData read(BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader reader)
    {
        app.params.ImageFillData fill = this.image;
        app.params.ImageData texture = null;
        int dataSize2;
        int headerSize2;
        app.params.ImageData header;
        if (fill == null)
        {
            fill = new app.params.ImageFillData();
            fill.setHeader(MacroBuilder.buildHeader(reader));
            fill.setCount(reader.readInt32());
            dataSize2 = this.width - 8;
            headerSize2 = this.height - 8;
            header = null;
        }
        else
        {
            header = fill.getTarget();
            headerSize2 = this.width;
            dataSize2 = headerSize2;
        }
        switch (fill.getType())
        {
            case 0:
                // no image data: skip its bytes
                reader.getBaseStream().seek(dataSize2, 1);
                break;
            case 1:
                texture = new BitmapObjectReader((BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.ChunkInfo) header, dataSize2, headerSize2).read(reader);
                break;
            case 2:
                texture = new BitmapHeaderReader((app.params.PdfFont) header, dataSize2, headerSize2).read(reader);
                break;
            default:
                throw new FontException(StringUtils2.concatStrings("Unknown image data type: ", BitFlags.nameOfSingle(emf.plus.types.ImageDataType.class, fill.getType())));
        }
        fill.setTarget(texture);
        return fill;
    }
}
