/*
 * Decodes UTF-8 one sequence per decodeStep call, reading the lead byte, checking each trail byte
 * and emitting one char or a surrogate pair. Overlong forms, encoded surrogates and code points
 * past 0x10FFFF go to handleMalformed; a sequence cut off by inputLimit rewinds inputPos to its
 * lead byte and goes to handleTruncated.
 */
package app.runtime.system.text.core.codec.unicode.decoders;

import app.arrays.ArgumentOutOfRangeException;
import app.arrays.encoding.CodecOptions;

public class Utf8Decoder extends AbstractValue
{
	public Utf8Decoder(CodecOptions options)
	{
		super(options);
	}

	@Override
	protected final void decodeStep(CodecBuffer buffer)
	{
		int lead = buffer.input[buffer.inputPos++];
		// lead stays a signed byte, so lead >> 5 == -2 means top bits 110, lead >> 4 == -2 means
		// 1110 and lead >> 3 == -2 means 11110; (lead & 30) != 0 rejects the overlong leads 0xC0
		// and 0xC1.
		boolean isAscii = (lead >= 0);

		char decoded;
		int trail1;
		if (isAscii)
		{
			emit(buffer, (char)lead);
			return;
		}
		else if (lead >> 5 == -2 && (lead & 30) != 0)
		{
			// two-byte sequence
			if (buffer.inputPos > buffer.inputLimit - 1)
			{
				// Rewinding to the lead byte hands the whole incomplete sequence to
				// handleTruncated.
				--buffer.inputPos;
				this.handleTruncated(buffer);
				return;
			}
			// Trail bytes are read without advancing, and inputPos moves past the last one only
			// when the char is emitted; e.g. C3 A9 gives U+00E9.
			trail1 = buffer.input[buffer.inputPos];


			if ((trail1 & 192) != 128)
			{
				// In every handleMalformed call the count equals the sequence bytes already behind
				// inputPos, so the byte at inputPos is decoded afresh next.
				this.handleMalformed(buffer, 1);
				return;
			}

			// the constant cancels the sign-extended marker bits of both bytes
			decoded = (char)(trail1 ^ lead << 6 ^ 128 * 31);
		}
		else
		{
			int work;
			int trail2;
			int trail3;
			if (lead >> 4 == -2)
			{
				// three-byte sequence
				if (buffer.inputPos > buffer.inputLimit - 1)
				{
					--buffer.inputPos;
					this.handleTruncated(buffer);
					return;
				}
				trail1 = buffer.input[buffer.inputPos];
				if ((trail1 & 192) == 128)
				{
					// 0xE0 followed by 0x80..0x9F is an overlong form
					if (lead != -32 || (trail1 & 224) != 128)
					{
						++buffer.inputPos;
						if (buffer.inputPos > buffer.inputLimit - 1)
						{
							buffer.inputPos -= 2;
							this.handleTruncated(buffer);
							return;
						}


						work = buffer.input[buffer.inputPos];
						if ((work & 192) != 128)
						{
							this.handleMalformed(buffer, 2);
							return;
						}

						// The constant cancels the sign-extended marker bits of all three bytes;
						// e.g. E2 82 AC gives U+20AC.
						decoded = (char)(work ^ 0xfffe1f80 ^ (lead << 12 ^ trail1 << 6));
						// UTF-8 must not encode surrogates, so results from D800 to DFFF are
						// rejected.
						if (isSurrogateChar(decoded))
						{
							this.handleMalformed(buffer, 2);
							return;
						}
					}
					else
					{
						++buffer.inputPos;
						this.handleMalformed(buffer, 2);
						return;
					}
					emit(buffer, decoded);
					++buffer.inputPos;
					return;
				}
				this.handleMalformed(buffer, 1);
				return;
			}
			// Leads 0xF0 to 0xF4 are the only ones accepted for four bytes.
			if (lead >> 3 == -2 && (lead & 15) <= 4)
			{
				// four-byte sequence
				if (buffer.inputPos > buffer.inputLimit - 1)
				{
					--buffer.inputPos;
					this.handleTruncated(buffer);
					return;
				}
				trail1 = buffer.input[buffer.inputPos];


				if ((trail1 & 192) != 128)
				{
					this.handleMalformed(buffer, 1);
					return;
				}

				// plane bits must select planes 1 to 16
				work = (lead << 6 | trail1 & 63) & 496;
				// The masked bits are the plane number times 16; e.g. F0 9F gives 16 (plane 1), F4
				// 90 gives 272 (plane 17, rejected), and F0 80 gives 0 (overlong).
				if (work < 16 || work > 256)
				{
					++buffer.inputPos;
					this.handleMalformed(buffer, 2);
					return;
				}
				++buffer.inputPos;
				if (buffer.inputPos > buffer.inputLimit - 1)
				{
					buffer.inputPos -= 2;
					this.handleTruncated(buffer);
					return;
				}
				trail2 = buffer.input[buffer.inputPos];


				if ((trail2 & 192) != 128)
				{
					this.handleMalformed(buffer, 2);
					return;
				}
				++buffer.inputPos;
				if (buffer.inputPos > buffer.inputLimit - 1)
				{
					// The lead and two trail bytes are behind inputPos, so stepping back three
					// returns to the lead.
					buffer.inputPos -= 3;
					this.handleTruncated(buffer);
					return;
				}
				trail3 = buffer.input[buffer.inputPos];
				if ((trail3 & 192) != 128)
				{
					this.handleMalformed(buffer, 3);
					return;
				}

				// The constant cancels the marker bits; e.g. F0 9F 98 80 gives 0x1F600, written as
				// D83D then DE00.
				int codePoint = trail3 ^ 0x381f80 ^ (lead << 18 ^ trail1 << 12 ^ trail2 << 6);
				emit(buffer, this.highSurrogate(codePoint));
				decoded = this.lowSurrogate(codePoint);
			}
			else
			{
				this.handleMalformed(buffer, 1);
				return;
			}
		}
		emit(buffer, decoded);
		++buffer.inputPos;
	}


	@Override
	public int estimateSize(int byteCount)
	{
		if (byteCount < 0)
		{
			throw new ArgumentOutOfRangeException("byteCount", "Non-negative number required.");
		}
		// Every byte yields at most one char, so the count plus one bounds the output.
		return byteCount + 1;
	}
}
