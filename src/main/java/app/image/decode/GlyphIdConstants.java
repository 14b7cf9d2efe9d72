/*
 * Parses the "8BIM"/"SoCo" block into a SettingsRecord. After checking for descriptor version 16,
 * parse reads a Unicode name and a class ID for the record's label and key, then a count of
 * descriptor items, each read through HandlerRegistry. Only items whose type ID LOCK maps to 0 are
 * converted with PropertyConverter and stored as the record's settings.
 */
package app.image.decode;

import app.codec.reader.PsdUtil;
import app.geometry.ByteConverter;
import css.keywords.KeywordTable;
import psd.descriptor.effects.PropertyConverter;
import app.errors2.CacheException;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import psd.layer.effects.ClassId;
import psd.layer.effects.HandlerRegistry;
import psd.layer.effects.KeyedBlock;
import psd.layer.effects.SettingsRecord;
import app.metrics.LayerSelector;
import app.metrics.ResourceBlock;
import BelmeVia.ILil.BelmeVia.Ilii.values.ObjectValue;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Color2;

public class GlyphIdConstants implements LayerSelector {
	/**
	 * Keyword table built from "Clr "; its lookup result decides which descriptor items parse
	 * keeps.
	 */
	public static final KeywordTable LOCK = new KeywordTable("Clr ");

	public GlyphIdConstants() {
	}

	@Override
	public final boolean accepts(SubStream layerStream, int format) {
		byte[] keyBuffer = new byte[8];
		int keyBufferRead = layerStream.read(keyBuffer);
		if (keyBufferRead == 8) {
			int key1 = ByteConverter.readInt(keyBuffer, 0);
			int key2 = ByteConverter.readInt(keyBuffer, 4);
			// "8BIM" signature followed by the "SoCo" key
			return key1 == 943868237 && 1399800687 == key2;
		}
		return false;
	}

	@Override
	public final ResourceBlock parse(SubStream layerStream, int format) {
		layerStream.seek(8L, 0);
		// Eight bytes are read at once: the first four are skipped and the second four hold the
		// version.
		byte[] versionBytes = PsdUtil.readFully(layerStream, 8L);
		int version = ByteConverter.readInt(versionBytes, 4);
		if (version != 16) {
			throw new CacheException("Wrong descriptor version specified for SoCoResource");
		} else {
			SettingsRecord soco = new SettingsRecord();
			String name = PsdUtil.readUnicodeString(layerStream);
			byte[] typeIDBytes = PsdUtil.readLengthPrefixedBytes(layerStream);
			ClassId classId = new ClassId(typeIDBytes);
			soco.setLabelAndKey(name, classId);
			byte[] countBytes = PsdUtil.readFully(layerStream, 4L);
			int count = ByteConverter.readInt(countBytes, 0);

			// A count of zero or less skips the loop, so the record comes back with only its label
			// and key set.
			for(int i = 0; i < count; ++i) {
				KeyedBlock tdi = HandlerRegistry.readBlock(layerStream.getStream());
				String typeID = tdi.isRecognized().asString();
				int lockResult = LOCK.lookup(typeID);
				if (lockResult == 0) {
					ObjectValue sMPLOld = (ObjectValue)tdi;
					Color2 sMPlNew = PropertyConverter.readColor(sMPLOld);
					soco.setSettings(sMPlNew);
				}
			}

			return soco;
		}
	}
}
