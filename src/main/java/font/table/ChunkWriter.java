/*
 * Concatenates byte chunks into one buffer and records each chunk's end offset. build then packs
 * the data, offsets, chunk count and kind into a TableData. Every append must come before build,
 * because build closes the buffer.
 */
package font.table;

final class ChunkWriter {
	private BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList offsets = new BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList();

	private int length = 0;

	private byte kind = 0;

	private BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.ByteArrayBuffer buffer = new BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.ByteArrayBuffer();

	public ChunkWriter(byte kind) {
		this.kind = kind;
	}

	public final TableData build() {
		TableData table = new TableData();
		this.buffer.close();
		table.setData(this.buffer.toArray());
		// There is one more offset than there are chunks: appending 3 bytes and then 5 bytes gives
		// offsets 0, 3, 8 and a count of 2.
		table.setCount(Math.max(0, this.offsets.size() - 1));
		table.setIndices((int[]) app.arrays.SystemArray.getRawArray(this.offsets.toArrayOf(app.collect.Types.typeOf(int.class))));
		table.setKind(this.kind);
		return table;
	}

	public final void append(byte[] data) {
		// The first chunk starts at offset 0; every chunk adds its end offset.
		if (this.offsets.size() == 0) {
			this.offsets.addItem(0);
		}
		this.buffer.write(data, 0, data.length);
		this.length += data.length;
		this.offsets.addItem(this.length);
	}
}
