/*
 * Mutable holder for a table's kind, offset, length, raw bytes and a 1-based index array with its
 * count, where zero entries are skipped when measuring runs.
 */
package font.table;

final class TableData {
	public final long getOffset() {
		return offset;
	}

	public final int[] getIndices() {
		return indices;
	}

	public final void setData(byte[] data) {
		this.data = data;
	}

	public final long getLength() {
		return length;
	}

	public final byte getKind() {
		return kind;
	}

	public final int getCount() {
		return count;
	}

	// skips following zero entries to find the next index
	public final void findRun(int i, int[] offset, int[] length) {
		// Results come back through one-element arrays; with indices 1, 0, 0, 7 and i 0, j stops
		// at 3, giving length 6 and offset 0. If every later entry is zero, indices[count] is
		// read, so the array needs count plus one entries.
		int j;
		for (j = i + 1; j < this.count && this.indices[j] == 0; j++)
			;
		length[0] = this.indices[j] - this.indices[i];
		offset[0] = this.indices[i] - 1;
	}

	public final void setLength(long length) {
		this.length = length;
	}

	public final void setKind(byte kind) {
		this.kind = kind;
	}

	public final void setIndices(int[] indices) {
		this.indices = indices;
	}

	public final void setOffset(long offset) {
		this.offset = offset;
	}

	public final byte[] getData() {
		return data;
	}

	public final void setCount(int count) {
		this.count = count;
	}

	private int[] indices;
	private byte kind;
	private int count;
	private byte[] data;
	private long length;
	private long offset;
}
