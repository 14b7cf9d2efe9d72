package app.codec.bitio;

import app.geometry.SettingsState;

public abstract class AbstractLzwDecoder extends LzwCodeTable {
	// string table
	private ColorPoint[] table;
	private int nextCode;
	private int codeLimit;// number of literal codes
	private int prevCode;

	private int pendingIndex, pendingCount;
	private boolean firstCall = true;

	protected AbstractLzwDecoder(int tableBitsSize, int initialSize) {
		super(tableBitsSize, initialSize);
	}

	protected abstract SettingsState readCode();

	public void reset() {
	}

	private byte writeString(int index, byte[] buffer, int[] offset, int bufferSize) {
		ColorPoint entry = table[index].copy();
		int startOffset = offset[0];
		int length = entry.row;
		int posEnd = startOffset + length;
		int written = length + 1;
		if (posEnd >= bufferSize) {
			// the tail of the string does not fit, keep it pending for the next call
			written -= pendingCount = posEnd - bufferSize + 1;
			pendingIndex = index;
			while (posEnd >= bufferSize) {
				posEnd--;
				index -= entry.column;
				if (index < 0)
					break;
				table[index].copyInto(entry);
			}
		} else {
			pendingCount = 0;
			buffer[posEnd] = entry.mode;
			index -= entry.column;
			--posEnd;
		}
		while (index >= 0) {
			table[index].copyInto(entry);
			buffer[posEnd] = entry.mode;
			index -= entry.column;
			--posEnd;
		}

		byte first = buffer[offset[0]] = entry.level;
		offset[0] += written;

		return first;
	}

	private static void addEntry(byte symbol, ColorPoint[] table,
			final int[] index,
			final int prevIndex, final int tableIndex) {
		final int tableCapacity = table.length;
		final int entryIndex = index[0];
		if (entryIndex >= tableCapacity)
			return;

		if (prevIndex >= tableIndex) {
			// previous code is a table string: extend it by one symbol
			int nextOffset = prevIndex - tableIndex;

			ColorPoint prevEntry = table[nextOffset].copy();
			final ColorPoint entry = new ColorPoint();
			entry.mode = symbol;
			entry.row = 1 + prevEntry.row;
			entry.column = index[0] - nextOffset;
			entry.level = prevEntry.level;
			entry.copyInto(table[index[0]++]);
			return;
		}

		if (prevIndex >= 0) {
			// previous code is a literal
			final ColorPoint entry = new ColorPoint();
			entry.mode = symbol;
			entry.column = index[0] + prevIndex + 1;
			entry.row = 1;
			entry.level = (byte) prevIndex;
			entry.copyInto(table[index[0]++]);
		}
	}

	public SettingsState decode(byte[] buffer, int bufferSize) {
		boolean success;
		String errorMessage = null;

		int bufferIndex;
		if (firstCall) {
			// code must be <CC>
			SettingsState code = readCode();
			if (!code.enabled) {
				errorMessage = code.label;
				success = false;
			} else if (code.count == getClearCode()) {
				// Init string table
				success = true;
				resetBitWidth();
				table = new ColorPoint[4096 - getFirstCode()];
				for (int i = 0; i < table.length; ++i)
					table[i] = new ColorPoint();

				nextCode = 0;
				prevCode = -1;
				codeLimit = 1 << getCodeSize();
			} else if (code.count == getEndCode()) {
				success = true;
				bufferSize = 0;
			} else {
				success = false;
				errorMessage = "Failed to decode. The first compression code should be <CC>. Table is not ready.";
			}

			firstCall = false;

			bufferIndex = 0;
		} else {
			bufferIndex = 0;
			success = true;
			errorMessage = null;
			int[] index = new int[]{bufferIndex};
			if (pendingCount > 0) {
				// there is a pending string from the last call
				int pos = pendingIndex;
				int i = 0;
				ColorPoint entry = table[pos].copy();
				while (pendingCount > bufferSize) {
					--pendingCount;
					pos -= entry.column;
					++i;
					if (pos < 0)
						break;
					table[pos].copyInto(entry);
				}

				for (index[0] = pendingCount - 1; index[0] >= 0;) {
					buffer[index[0]] = entry.mode;
					index[0] -= 1;
					pos -= entry.column;
					if (pos < 0)
						break;
					table[pos].copyInto(entry);
				}
				// update index
				index[0] = pendingCount;

				// update pending
				pendingCount = i;
			}

			bufferIndex = index[0];
		}

		if (success) {
			do {
				if (bufferIndex < bufferSize) {
					// we have enough buffer to process
					if (nextCode >= getMaxCode())
						growBitWidth();

					SettingsState code = readCode();
					if (!code.enabled) {
						success = false;
						errorMessage = code.label;
						break;
					} else if (code.count == getClearCode()) {
						// <CC>, reset
						resetBitWidth();
						prevCode = -1;
						// reset table
						nextCode = 0;
						// overwrite the existing table, start over
						continue;
					} else if (code.count == getEndCode()) {
						// <EOI>, end of input
						break;
					}

					if (code.count < getClearCode()) {
						// literal code
						buffer[bufferIndex] = (byte) code.count;
						final int[] index = new int[]{nextCode};
						addEntry((byte) code.count, table, index,
								prevCode, codeLimit);
						nextCode = index[0];
						prevCode = code.count;
						++bufferIndex;
					} else {
						int curCode = code.count - getFirstCode();
						final int entryCount = nextCode;
						if (curCode < nextCode) {
							// table contains the string
							final int[] index = new int[]{bufferIndex};
							byte c = writeString(curCode, buffer, index, bufferSize);
							bufferIndex = index[0];

							// add the first symbol of the string to the previous entry
							int[] newIndex = new int[]{nextCode};
							addEntry(c, table, newIndex, prevCode, codeLimit);
							nextCode = newIndex[0];
						} else {
							// process prev. code string + first char
							if (0 <= prevCode && prevCode < codeLimit) {
								// previous code is a single char that was pumped out already, use prevCode
								// and add it to table
								int[] index = new int[]{nextCode};
								addEntry((byte) prevCode, table, index, prevCode, codeLimit);
								nextCode = index[0];
							} else if (prevCode >= codeLimit) {
								// previous code is already in the table, use the string already in table,
								// and append a new entry to the table
								ColorPoint entry = table[prevCode - codeLimit].copy();
								int[] index = new int[]{nextCode};
								addEntry(entry.level, table, index, prevCode,
										codeLimit);
								nextCode = index[0];
							} else {
								errorMessage = "The first compressed code is incorrect. String table is not created yet.";
								success = false;
								break;
							}
							// store the string in table, then copy it to buffer
							int[] index = new int[]{bufferIndex};
							writeString(nextCode - 1, buffer, index, bufferSize);
							bufferIndex = index[0];

							// the new entry becomes the previous code
							curCode = entryCount;
						}

						prevCode = curCode + codeLimit;
					}
				} else
					break;// fill full buffer
			} while (true);
		}

		SettingsState result = new SettingsState();
		result.enabled = success;
		result.count = bufferIndex;
		result.label = errorMessage;
		return result;
	}
}
