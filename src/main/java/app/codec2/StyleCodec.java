/*
 * Serializes a Link as an int id followed by a payload whose layout the id selects. Ids 1 to 5
 * carry a color pair read with index id minus one, one id carries a quad wrapped in a BoneHolder,
 * and the next carries image data. An unknown id has no payload: read sets a null target, and
 * write emits only the id.
 */
package app.codec2;

import app.anim.BoneHolder;
import app.anim.BonePair;
import app.anim.Link;
import app.anim.OwnerRef;
import app.anim.Element;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.arrays.TypeUtil;

public final class StyleCodec
{
    public static Link read(BinaryReader reader)
    {
        Link model = new Link();
        model.setId(reader.readInt32());
        Element owner;

        switch (model.getId())
        {
            case 1:
                // The index passed is always the id minus one.
                owner = ColorPairCodec.read(0, reader);
                break;
            case 2:
                owner = ColorPairCodec.read(1, reader);
                break;
            case 3:
                owner = ColorPairCodec.read(2, reader);
                break;
            case 4:
                owner = ColorPairCodec.read(3, reader);
                break;
            case 5:
                owner = ColorPairCodec.read(4, reader);
                break;
            case 268435456:
                {
                    BoneHolder pair = new BoneHolder();
                    var quad = app.codec2.QuadArrayCodec.readQuad(reader);
                    pair.setBone(quad);
                    owner = pair;
                }
                break;
            case 268435457:
                owner = ImageDataCodec.read(reader);
                break;
            default:
                // Nothing further is consumed, so the stream stays aligned with write, which emits
                // only the id for such links.
                owner = null;
                break;
        }

        model.setTarget(owner);
        return model;
    }

    public static void write(Link link, BinaryWriter writer)
    {
        writer.writeInt(link.getId());
        switch (link.getId())
        {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                // The target must be of the type the id implies; read builds it through
                // ColorPairCodec, and write expects a BonePair.
                var pair = TypeUtil.castTo(link.getTarget(), BonePair.class);
                ColorPairCodec.write(pair, writer);
                break;
            case 268435456:
                var arrayPair = TypeUtil.castTo(link.getTarget(), BoneHolder.class);
                var quad = arrayPair.getBone();
                app.codec2.QuadArrayCodec.writeQuad(quad, writer);
                break;
            case 268435457:
                var imageData = TypeUtil.castTo(link.getTarget(), OwnerRef.class);
                app.codec2.ImageDataCodec.write(imageData, writer);
                break;
        }
    }
}
