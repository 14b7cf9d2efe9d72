/*
 * Reads an index from the held StreamReader into a TableData: a count, then, only if the count is
 * positive, an offset-size byte, count + 1 offsets of that width and the data bytes they span.
 */
package font.table;

final class CffIndexLoader {

	public CffIndexLoader(StreamReader data) {
		this.reader = data;
	}

	final void loadIndex(TableData data) {
		data.setLength(this.reader.getPosition());
		data.setCount(this.reader.readUnsignedShortAlt());

		//maybe empty data
		if (data.getCount() > 0) {
			data.setKind(this.reader.readByte());

			//// index data reading /////
			data.setIndices(new int[data.getCount() + 1]);
			for (int t = 0; t <= data.getCount(); ++t) {
				data.getIndices()[t] = this.reader.readBigEndianInt(data.getKind() & 0xff);
			}

			// Offsets are 1-based, so offsets 1, 4, 9 give 8 data bytes.
			data.setData(new byte[data.getIndices()[data.getIndices().length - 1] - 1]);
			for (int t = 0; t < data.getData().length; ++t)
				data.getData()[t] = this.reader.readByte();
		}

		data.setOffset(this.reader.getPosition() - 1L);
	}

	private StreamReader reader;
}
