/*
 * Recognises and decodes a layer resource tagged with the PtFl key. accepts() checks the 8-byte
 * signature and key, then parse() reads a versioned descriptor, folds each of its items into a
 * ChartElement and copies the collected values into a LayerMetadata. After parsing, the stream
 * sits just past the block.
 */
package app.imaging.psd.core.internal.impl.decode;

import app.errors2.CacheException;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.geometry.ByteConverter;
import psd.descriptor.effects.PropertyConverter;
import app.codec.reader.PsdUtil;
import psd.layer.effects.ClassId;
import psd.layer.effects.HandlerRegistry;
import psd.layer.effects.KeyedBlock;
import psd.layer.effects.LayerMetadata;
import imaging.sdk.psd.core.fill.ChartElement;
import app.metrics.LayerSelector;
import app.metrics.ResourceBlock;

public class PtFlSelector implements LayerSelector {
	@Override
	public final boolean accepts(SubStream stream, int version)
	{
		byte[] signature = new byte[8];
		// A short read of fewer than 8 bytes rejects the stream rather than throwing.
		if (stream.read(signature) == 8) {
			int keyLength = ByteConverter.readInt(signature, 0);
			int keyCode = ByteConverter.readInt(signature, 4);
			// "8BIM" signature followed by the "PtFl" key
			return (keyLength == 0x3842494d) && (0x5074466c == keyCode);
		}
		return false;
    }
	
	@Override
	public final ResourceBlock parse(SubStream stream, int segmentLimit)
    {
        // Offset 8 skips the signature and key, which puts the 4-byte length and then the
        // descriptor version next.
        stream.seek(8, 0);
        int blockLength = ByteConverter.readInt(PsdUtil.readFully(stream, 4), 0);
        int blockVersion = ByteConverter.readInt(PsdUtil.readFully(stream, 4), 0);
        if (blockVersion != 16)
            throw new CacheException("Wrong descriptor version specified for PtFlResource");
        
        String blockName = PsdUtil.readUnicodeString(stream);
        ClassId blockClass = new ClassId(PsdUtil.readLengthPrefixedBytes(stream));
        int itemCount = ByteConverter.readInt(PsdUtil.readFully(stream, 4), 0);
        
        ChartElement ctx = ChartElement.create();
        // Items are read in order and each one updates the same context; an item count of zero or
        // less leaves the context at its initial values.
        for (int itemIndex = 0; itemIndex < itemCount; ++itemIndex) {
            KeyedBlock item = HandlerRegistry.readBlock(stream.getStream());
            PropertyConverter.applyProperty(ctx, item);
        }
       
        LayerMetadata meta = new LayerMetadata(ctx.getName(), ctx.getTitle());
        meta.setScale(ctx.getOpacity());
        meta.setLinked(ctx.isVisible());
        meta.setAligned(ctx.isEnabled());
        meta.setPhaseData(new Point2(ctx.getLevel(), ctx.getWeightLevel()));
                
        // skip past the 8-byte signature, the 4-byte length and the block data
        blockLength += 8;
        // Example: a length of 100 becomes 108 here, giving a final position of 112, which is 8
        // header bytes plus 4 length bytes plus 100 data bytes.
        stream.seek(blockLength + 4, 0);
        return meta;
    }
}
