/*
 * Holds a fixed set of seven keyed values, four integers and three booleans, and writes them as
 * one descriptor block. The constructor creates every entry under its tag name. addEntry may
 * replace an entry by key. The getters read entries back by casting, and writeBody emits them in
 * tagNames order.
 */
package psd.layer.effects;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import BelmeVia.ILil.BelmeVia.Ilii.values.BooleanValue;
import BelmeVia.ILil.BelmeVia.Ilii.values.IntValue;

/**
 * Stores descriptor-based block information.
 *
 */
public class BlockTable extends RawBytesBlock {

	private String[] tagNames;
	private app.collections2.HashDictionary<String, KeyedBlock> blocks;

	public BlockTable() {
		this.tagNames = new String[] { "Vrsn", "Brgh", "Cntr", "means", "Lab ", "useLegacy", "Auto" };
		blocks = new app.collections2.HashDictionary<String, KeyedBlock>(7);

		// The first four tag names get IntValue entries and the last three get BooleanValue
		// entries; the getters cast on the same split, so an entry replaced through addEntry must
		// keep its type or the cast fails.
		for (int i = 0; i < 4; i++) {
			String tagName = tagNames[i];

			blocks.add(tagName, new IntValue(new ClassId(tagName)));
		}

		for (int i = 4; i < 7; i++) {
			String tagName = tagNames[i];

			blocks.add(tagName, new BooleanValue(new ClassId(tagName)));
		}

		((IntValue) blocks.get("means")).setNumber(127);
		((IntValue) blocks.get("Vrsn")).setNumber(1);

	}

	public final void addEntry(KeyedBlock aBlock) {
		blocks.put(aBlock.isRecognized().asString(), aBlock);
	}

	public final int getBrightness() {
		return ((IntValue) blocks.get("Brgh")).getNumber();
	}

	public final int getContrast() {
		return ((IntValue) blocks.get("Cntr")).getNumber();
	}

	@Override
	public final int getLength() {
		// Starts from 22 bytes and adds the content size of each non-null entry, then passes the
		// total to alignTo4.
		int size = 22;
		if (blocks != null) {
			app.collections2.HashDictionary.ValueCollection.ValueEnumerator<String, KeyedBlock> enumerator = blocks
					.getValues().typedIterator();
			try {
				while (enumerator.hasNext()) {
					KeyedBlock block = enumerator.next();
					if (block != null) {
						size += block.getLength();
					}
				}
			}

			finally {
				if (app.arrays.TypeUtil.isAssignable(enumerator,
						app.array2.Disposable.class)) {
					enumerator.dispose();
				}
			}
		}

		return math.spline.AlignUtil.alignTo4(size);
	}

	public final boolean isLegacyEnabled() {
		return ((BooleanValue) blocks.get("useLegacy")).getFlag();
	}

	@Override
	public final void writeBody(SubStream inner, int limit) {
		writeHeader(inner);
		long begin = inner.getPosition();

		inner.writeAll(app.geometry.ByteConverter.intToBytes(16));
		app.codec.reader.PsdUtil.writeUnicodeString(inner, "\0");
		new ClassId("null").write(inner);
		inner.writeAll(app.geometry.ByteConverter.intToBytes(blocks.size()));
		for (String tagName : tagNames) {
			(blocks.get(tagName)).writeKeyed(inner);
		}

		// Zero-pads to a multiple of 4 measured from begin; for example, 30 bytes written gives 30
		// % 4 = 2, so 2 zero bytes follow.
		if ((inner.getPosition() - begin) % 4 != 0) {
			inner.writeAll(new byte[(int) (4 - ((inner.getPosition() - begin) % 4))]);
		}

		math.spline.AlignUtil.padToAlign(inner, begin);
	}

	@Override
	public final int getId() {
		return 1130841444;
	}
}
