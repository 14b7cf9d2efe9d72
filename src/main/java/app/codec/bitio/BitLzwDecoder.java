/*
 * Reads LZW codes most-significant-bit first from byte blocks obtained from the SizeProvider, and
 * a block with nonzero height stops the read with its message as the error.
 */
package app.codec.bitio;

import app.geometry.SettingsState;
import app.geometry.SizeProvider;
import app.geometry.TileInfo;
import psd.error.ArgumentNullException;

public class BitLzwDecoder extends AbstractLzwDecoder {
	private final SizeProvider reader;

	private byte[] buffer;
	private int bufferLength;
	private int bufferPos;
	private int bitBuffer;
	/**
	 * Eight minus the number of unread bits held in bitBuffer, so the starting 8 means none are
	 * buffered.
	 */
	private int bitsLeft = 8;

	public BitLzwDecoder(SizeProvider bufferReader, int tableBitsSize) {
		super(tableBitsSize, 2);

		if (bufferReader == null)
			throw new ArgumentNullException("bufferReader");

		this.reader = bufferReader;
	}

	@Override
	protected final int adjustMaxCode(int value) {
		return value - 1;
	}

	@Override
	protected final SettingsState readCode() {
		bitsLeft += getBitWidth();
		SettingsState result = new SettingsState();
		result.enabled = true;
		while (bitsLeft > 8) {
			if (bufferPos < bufferLength) {
				bitBuffer = (bitBuffer << 8) | this.buffer[bufferPos++] & 0xFF;
				bitsLeft -= 8;
			} else {
				TileInfo temp = reader.getTileInfo();
				if (temp.height != 0) {
					result.enabled = false;
					result.label = temp.message;
					break;
				} else
					loadBuffer(temp);
			}
		}
		// With width 9 from an empty buffer, bitsLeft goes 17, 9, 1 after two bytes, so the top
		// nine of the sixteen buffered bits are taken by shifting right 7.
		result.count = (bitBuffer >> (8 - bitsLeft)) & getCodeMask();
		return result;
	}

	private void loadBuffer(TileInfo temp) {
		this.buffer = temp.data;
		bufferLength = temp.width;
		bufferPos = 0;
	}
}
