/*
 * Decodes bytes in the UTF-7 style: plain ASCII bytes become chars directly, while '+' opens a run
 * of base64 digits whose 6-bit values are shifted into an accumulator and released as 16-bit
 * chars. accumulator, bitCount and sawPlus carry over between decodeStep calls, and reset returns
 * them to the outside-run state.
 */
package app.runtime.system.text.core.codec.unicode.decoders;

import app.arrays.encoding.CodecOptions;

public class Base64Decoder extends AbstractValue
{
	private byte[] alphabet;
	private byte[] decodeTable;
	private int accumulator;
	private int bitCount;
	private boolean sawPlus;

	public Base64Decoder(CodecOptions options)
	{
		super(options);
		this.accumulator = 0;
		this.bitCount = -1;
		this.sawPlus = false;

		this.alphabet = new byte[64];
		for (int index = 0; index < 64; ++index)
		{
			this.alphabet[index] = (byte)"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".charAt(index);
		}
		this.decodeTable = new byte[128];
		for (int index = 0; index < 128; ++index)
		{
			this.decodeTable[index] = -1;
		}
		for (int index = 0; index < 64; ++index)
		{
			// Each alphabet byte maps back to its 6-bit index; every other ASCII value stays -1,
			// which marks a non-digit.
			this.decodeTable[this.alphabet[index]] = (byte)index;
		}
	}

	private static void emitChar(CodecBuffer buffer, int value)
	{
		if (value >= 0)
		{
			buffer.putChar((char)value);
		}
	}

	@Override
	protected final void decodeStep(CodecBuffer buffer)
	{
		byte current = buffer.input[buffer.inputPos++];
		int bits = this.bitCount;
		// a negative bit count means we are outside a '+' shifted sequence
		if (bits >= 0)
		{
			int unsigned = current & 255;
			if (unsigned < 128)
			{
				byte[] table = this.decodeTable;
				if (table[unsigned] >= 0)
				{
					this.sawPlus = false;
					int shifted = this.accumulator << 6;
					// current is below 128 here, so indexing with the signed byte gives the same
					// entry as the unsigned value.
					int value = this.accumulator = table[current] | shifted;
					bits += 6;
					this.bitCount = bits;
					// a full 16-bit code unit has been collected
					if (bits >= 16)
					{
						// The top 16 of the collected bits form the char; e.g. "+AGE-" gathers 0,
						// 6 and 4 into 18 bits (0x184), shifting right by 2 gives 97 ('a'), and 2
						// bits remain.
						emitChar(buffer, value >> bits - 16 & 0xffff);
						this.bitCount -= 16;
						return;
					}
					return;
				}
			}

			// A non-digit ends the run and drops any leftover bits; '-' (45) is swallowed, while
			// any other byte goes to emitBytes.
			this.bitCount = -1;
			if (unsigned != 45)
			{
				this.emitBytes(buffer, new byte[] { current });
				return;
			}
			// "+-" stands for a literal '+'
			if (this.sawPlus)
			{
				emitChar(buffer, 43);
			}
			return;
		}
		else if (current == 43)
		{
			// Zero bits collected means the run has started but holds no data yet.
			this.bitCount = 0;
			this.sawPlus = true;
			return;
		}

		// Outside a run, bytes below 127 pass through as chars; 127 and above go to emitBytes.
		if ((current & 255) < 127)
		{
			buffer.putChar((char)current);
		}
		else
		{
			this.emitBytes(buffer, new byte[] { current });
		}
	}

	@Override
	public int estimateSize(int byteCount)
	{
		// At most one char comes from each byte, and zero bytes still reports one.
		return (byteCount == 0) ? 1 : byteCount;
	}

	@Override
	public void reset()
	{
		super.reset();
		this.accumulator = 0;
		this.bitCount = -1;
		this.sawPlus = false;
	}
}
