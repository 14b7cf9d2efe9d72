/*
 * Decodes a layer-effects resource tagged with the lfx2 key into a LayerEffects. parse() reads the
 * block length, copies the whole block with readBlock(), checks two version fields, then runs
 * parseEffects() over the descriptor, either on the live stream or on a copy of the block bytes.
 * parseEffects() adds every record to the effects. For object records it also looks for a blend
 * mode, an opacity and a colour, which decide whether the effect is enabled. On success the stream
 * ends just past the block.
 */
package app.imaging.psd.core.internal.impl.decode;

import java.io.ByteArrayOutputStream;

import app.errors2.CacheException;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Color2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.array2.StringUtils2;
import app.geometry.ByteConverter;
import psd.descriptor.effects.PropertyConverter;
import app.effect.shadow.EffectFactory;
import css.keywords.KeywordTable;
import app.arrays.TypeUtil;
import app.codec.reader.PsdUtil;
import app.encoding.TextCodec;
import app.file.ByteSink;
import app.file.ByteStream;
import psd.layer.effects.ClassId;
import psd.layer.effects.HandlerRegistry;
import psd.layer.effects.KeyedBlock;
import psd.layer.effects.LayerEffects;
import app.metrics.LayerSelector;
import app.metrics.ResourceBlock;
import BelmeVia.ILil.BelmeVia.Ilii.values.ByteArrayValue;
import BelmeVia.ILil.BelmeVia.Ilii.values.DoubleValue;
import BelmeVia.ILil.BelmeVia.Ilii.values.EnumValue;
import BelmeVia.ILil.BelmeVia.Ilii.values.ObjectValue;
import BelmeVia.ILil.BelmeVia.Ilii.values.RawBytesValue;
import BelmeVia.ILil.BelmeVia.Ilii.values.TaggedDouble;

public class Lfx2Selector implements LayerSelector {
	/**
	 * Reads exactly length bytes in chunks of at most 8192 and throws on a negative length or on a
	 * read that returns zero or less. For example, 20000 bytes arrive as reads of 8192, 8192 and
	 * 3616 when each read fills its chunk. The starting buffer is capped the same way, so a large
	 * declared length is not allocated up front.
	 */
	private static byte[] readBlock(SubStream stream, int length)
	{
		if (length < 0)
			throw new CacheException("Invalid block length in lfx2 resource");
		ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, 8192));
		int remaining = length;
		while (remaining > 0) {
			byte[] chunk = new byte[Math.min(remaining, 8192)];
			int n = stream.read(chunk);
			if (n <= 0)
				throw new CacheException("Unexpected end of lfx2 resource");
			out.write(chunk, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}

	/**
	 * The one-element arrays act as out-parameters: the title and class ID are written to index 0,
	 * and info[0] is filled in place. This lets the recursive call for nested descriptors add to
	 * the same effects.
	 */
	private static void parseEffects(
		SubStream stream, 
		String[] layerTitle, 
		ClassId[] classSignature, 
		LayerEffects[] info)
    {
		layerTitle[0] = PsdUtil.readUnicodeString(stream);
		classSignature[0] = new ClassId(PsdUtil.readLengthPrefixedBytes(stream));
        int recordCount = ByteConverter.readInt(PsdUtil.readFully(stream, 4), 0);
        
        for (int i = 0; i < recordCount; ++i) {
            KeyedBlock entry = HandlerRegistry.readBlock(stream.getStream());
            // Every record is added to the effects and handed to EffectFactory before any type
            // checks, so unrecognised records are kept as well.
            info[0].addItem(entry);
            EffectFactory.createEffect(entry, info[0]);
            if (TypeUtil.isInstance(entry, ObjectValue.class)) {
                ObjectValue objValue = (ObjectValue)entry;
                // Counts the recognised blend-mode, opacity and colour entries in this object;
                // only a total of exactly three enables the effect.
                int effectOkCount = 0;
                
                KeyedBlock[] objSignature = objValue.getSignature();
                for (int j = 0; j < objSignature.length; ++j) {
                    KeyedBlock valueRecord = objSignature[j];
                    
                    if (TypeUtil.isInstance(valueRecord, EnumValue.class)) {
                        EnumValue enumVal = (EnumValue)valueRecord;
                        if (StringUtils2.equalsOrSame(enumVal.getKey().asString(), "BlnM")) { 
                        	PropertyConverter.blendModeKey(enumVal);
                            ++effectOkCount;
                        }
                    }
                    
                    if (TypeUtil.isInstance(valueRecord, TaggedDouble.class)) {
                        TaggedDouble dblVal = (TaggedDouble)valueRecord;
                        if (StringUtils2.equalsOrSame(dblVal.getKey().asString(), "Opct")) { 
                           dblVal.getLength();
                            ++effectOkCount;
                        }
                    }
                    
                    if (TypeUtil.isInstance(valueRecord, ObjectValue.class)) {
                        ObjectValue colorValues = (ObjectValue)valueRecord;
                        if (StringUtils2.equalsOrSame(colorValues.getClassId().asString(), "Clr ")) {
                            // -1 marks a channel that has not been seen yet; the colour is written
                            // only when red, green and blue were all found.
                            int r = -1, g = -1, b = -1;
                            
                            KeyedBlock[] colorComponents = colorValues.getSignature();
                            for (int k = 0; k < colorComponents.length; ++k) {
                                KeyedBlock component = colorComponents[k];
                                
                                if (TypeUtil.isInstance(component, DoubleValue.class)) {
                                    DoubleValue dblVal = (DoubleValue)component;
                                    // The position in CHANNEL_KEYS picks the channel: 0 is red, 1
                                    // is green and 2 is blue. Any other index falls through the
                                    // switch and is ignored.
                                    int ch = CHANNEL_KEYS.indexOf(dblVal.getKey().asString());
                                    
                                    switch (ch)
                                    {
                                        case 0: r = TypeUtil.toInt(dblVal.getValue());
                                            break;
                                        case 1: g = TypeUtil.toInt(dblVal.getValue());
                                            break;
                                        case 2: b = TypeUtil.toInt(dblVal.getValue());
                                            break;
                                    }
                                }
                            }
                            
                            if (r != -1 && g != -1 && b != -1) {
                            	info[0].writeBuffer(Color2.fromArgb(255, r, g, b));
                                ++effectOkCount;
                            }
                        }
                    }
                }
                
                // This runs once per object record, so a later object record overrides the flag
                // set by an earlier one.
                info[0].setEnabled(effectOkCount == 3);
            }
            
            // For a null record, the item's class ID and 4-byte type key are read directly. One
            // key reads a 4-byte size and then that many bytes through readBlock(). Another parses
            // a nested descriptor recursively into the same effects, discarding its title and
            // class. Another reads a single byte, and any other key reads nothing further.
            if (entry == null)
            {
                ClassId itemClass = new ClassId(PsdUtil.readLengthPrefixedBytes(stream));
                byte[] keyBytes = PsdUtil.readFully(stream, 4);
                int key = ByteConverter.readInt(keyBytes, 0);
                
                String keyStr = TextCodec.forName("Windows-1251").decode(keyBytes);
                // "tdta", "Objc" and "bool" type keys
                if (key == 1952740449) {
    				RawBytesValue rbv = new RawBytesValue(itemClass);
                    int itemSize = ByteConverter.readInt(PsdUtil.readFully(stream, 4), 0);
                    rbv.setBytes(readBlock(stream, itemSize));
                } else if (key == 0x4f62_6a63) {
                    parseEffects(stream, new String[] { null }, new ClassId[] { null }, info);
                } else if (key == 0x626f_6f6c) {
    				ByteArrayValue pv = new ByteArrayValue(itemClass, key);
                    pv.setBytes(PsdUtil.readFully(stream, 1));
                } else {
					new ByteArrayValue(itemClass, key);
                }
            }
        }
    }

    /**
     * Order matters, because parseEffects maps the index found here straight to the red, green and
     * blue channels.
     */
    public static final KeywordTable CHANNEL_KEYS = new KeywordTable("Rd  ", "Grn ", "Bl  ");

    /**
     * Selects in parse() whether the descriptor is read from the live stream or from a copy of the
     * block bytes; it starts as true.
     */
    private boolean inMemory = true;

	@Override
	public boolean accepts(SubStream stream, int version)
	{
		byte[] signature = new byte[8];
		if (stream.read(signature) == 8) {
			int keyLength = ByteConverter.readInt(signature, 0);
			int keyCode = ByteConverter.readInt(signature, 4);
			// "8BIM" signature followed by the "lfx2" key
			return (keyLength == 0x3842494d) && (0x6c667832 == keyCode);
		}
		return false;
	}
	
	@Override
	public ResourceBlock parse(SubStream stream, int segmentLimit)
    {
        stream.seek(8, 0);
        int blockLength = ByteConverter.readInt(PsdUtil.readFully(stream, 4), 0);

        // end is offset 12, just after the length field, where the block data begins.
        long end = stream.getPosition();
        // readBlock consumes the whole block, so the stream has to be moved back to 12 before the
        // versions can be read.
        byte[] blockData = readBlock(stream, blockLength);

        stream.seek(12, 0);
        int blockVersion = ByteConverter.readInt(PsdUtil.readFully(stream, 4), 0);
        // The block must start with an effects version of 0 followed by a descriptor version of
        // 16; either mismatch throws before any effects are read.
        if (blockVersion != 0)
            throw new CacheException("Wrong effects version specified for lfx2 resource");
        blockVersion = ByteConverter.readInt(PsdUtil.readFully(stream, 4), 0);
        if (blockVersion != 16)
            throw new CacheException("Wrong descriptor version specified for lfx2 resource");

        LayerEffects info = new LayerEffects();
        if (inMemory) {
            String[] sid = new String[] { null };
            ClassId[] cid = new ClassId[] { null };
			LayerEffects[] info2 = new LayerEffects[] { info };
			parseEffects(stream, sid, cid, info2);
			info = info2[0];
        }
        else {
			ByteStream blob = new ByteSink(blockData);
			try {
				SubStream subStream = new SubStream(blob, true);
				try {
					// The copy begins at offset 12 of the resource, so skipping 8 bytes passes
					// both version fields and lands on the descriptor, matching the live-stream
					// branch.
					subStream.seek(8, 0);
					String[] sid = new String[] { null };
					ClassId[] cid = new ClassId[] { null };
					LayerEffects[] info2 = new LayerEffects[] { info };
					parseEffects(subStream, sid, cid, info2);
					info = info2[0];
				}
				finally {
					subStream.close();
				}					
			}
			finally {
				blob.dispose();
			}				
        }

        // Example: a block length of 200 leaves end at 12 and the stream at 212, however far
        // parseEffects read.
        stream.seek(end + blockData.length, 0);
        return info;
    }
}
