/*
 * Rewrites a Type 1 font held by a DelegatingFont so that only the charstrings of used glyphs
 * remain, writing the result into the saver's fontData stream. It copies the original file byte by
 * byte up to the eexec line. It then scans the OpenType body's table data, copies what precedes
 * /CharStrings, and keeps a glyph entry only when its name text contains one of the state's names.
 * The filtered bytes are stored in the program, read back through Type1Cipher and written as one
 * binary segment, after which the original file is appended from its run of '0' characters onward.
 * Other font kinds are ignored.
 */
package font.table;

import app.arrays.StringHelper;
import app.arrays.SystemArray;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.ByteArrayBuffer;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.ByteStreamReader;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.ByteStreamWriter;
import app.arrays.encoding.CodePage;
import app.arrays.encoding.TextBuffer;
import java.util.Iterator;

final class Type1FontSaver extends FontSaver
{
	@Override
	public final void save()
	{
		if (!(font instanceof DelegatingFont))
		{
			return;
		}

		DelegatingFont baseFont = (DelegatingFont) font;
		// Adds notdef only when it is missing, so repeated saves leave a single entry.
		if (!baseFont.getSubsetGlyphs().containsElement(GlyphName.NOTDEF))
		{
			baseFont.getSubsetGlyphs().add(GlyphName.NOTDEF);
		}

		AsyncStream type1Data = font.getHeader().getChildren()[0].getSource().openFontStream();
		ByteStreamReader reader = new ByteStreamReader(type1Data);
		byte[] fontData;

		try
		{
			// Reads the whole original font into memory; the reader is disposed even if reading
			// fails.
			fontData = reader.readBytes((int) type1Data.getLength());
		}
		finally
		{
			reader.dispose();
		}

		ByteArrayBuffer charStringBuffer = new ByteArrayBuffer();
		// The writer targets the fontData field, which is the output stream, not the local array
		// holding the source bytes.
		ByteStreamWriter writer = new ByteStreamWriter(this.fontData);

		try
		{
			byte[] eexecToken = CodePage.getInstance().getBytes("currentfile eexec");
			byte[] charstringsToken = CodePage.getInstance().getBytes("/CharStrings");
			byte[] insetHandle = CodePage.getInstance().getBytes("\r");
			byte[] insetHandle2 = CodePage.getInstance().getBytes("\n");
			byte[] endToken = CodePage.getInstance().getBytes("end");
			byte[] endToken2 = CodePage.getInstance().getBytes("end");
			byte[] glyphNameToken = CodePage.getInstance().getBytes("/");
			byte[] charStringToken = CodePage.getInstance().getBytes("-|");
			byte[] charStringToken2 = CodePage.getInstance().getBytes("RD");
			byte[] markerToken = CodePage.getInstance().getBytes("|-\r");
			byte[] markerToken2 = CodePage.getInstance().getBytes("|-\n");
			byte[] markerToken3 = CodePage.getInstance().getBytes("ND\r");
			byte[] markerToken4 = CodePage.getInstance().getBytes("ND\n");
			byte[] cleartomarkToken = CodePage.getInstance().getBytes("0000000000000000000000000000000000000000000000000000000000000000");
			// This marker is searched for six bytes before the '0' run, to locate a binary segment
			// header.
			byte[] binaryHeaderToken = new byte[] {(byte) 0x80, (byte) 0x01};

			int i = 0;
			// Holds one glyph entry at a time, name plus charstring; checkIndex turns an entry
			// longer than 65535 bytes into a FontFormatException.
			byte[] glyphNameBuffer = new byte[(0xFFFF)];

			// The decrypted private part of the font, which holds the /CharStrings entries.
			byte[] fontData4 = ((OpenTypeFont) ((baseFont).getBody())).getTables().getRawBytes();

			while (i < fontData.length)
			{
				// Each byte is written before the tests, so if eexec is never found the whole file
				// is copied unchanged, and the last byte ends the loop.
				writer.writeByte(fontData[i]);
				if (i == fontData.length - 1)
				{
					break;
				}

				if (CharStringDecoder.regionMatches(fontData, i, eexecToken))
				{
					// The token's first byte is already written, so only its remaining bytes are
					// copied.
					writer.writeRange(fontData, i + 1, eexecToken.length - 1);

					i += eexecToken.length;

					// Up to two line-end bytes after eexec are kept, covering CR, LF or CRLF.
					for (int j = 0; j < 2; j++)
					{
						if (CharStringDecoder.regionMatches(fontData, i, insetHandle) || CharStringDecoder.regionMatches(fontData, i, insetHandle2))
						{
							writer.writeByte(fontData[i]);
							i++;
						}
					}

					ByteStreamWriter charStringWriter = new ByteStreamWriter(charStringBuffer);
					try
					{
						int l = 0;

						while (l < fontData4.length)
						{
							if (CharStringDecoder.regionMatches(fontData4, l, charstringsToken))
							{
								// Copies the /CharStrings line up to its line end.
								while (l < fontData4.length && !CharStringDecoder.regionMatches(fontData4, l, insetHandle) && !CharStringDecoder.regionMatches(fontData4, l, insetHandle2))
								{
									charStringWriter.writeByte(fontData4[l]);
									l++;
								}

								for (int j = 0; j < 2; j++)
								{
									if (CharStringDecoder.regionMatches(fontData4, l, insetHandle) || CharStringDecoder.regionMatches(fontData4, l, insetHandle2))
									{
										charStringWriter.writeByte(fontData4[l]);
										l++;
									}
								}

								while (l < fontData4.length)
								{
									TextBuffer strb = new TextBuffer();
									// From the first end token onward, the remaining table bytes
									// are copied verbatim and the scan stops.
									if (CharStringDecoder.regionMatches(fontData4, l, endToken) || CharStringDecoder.regionMatches(fontData4, l, endToken2))
									{
										charStringWriter.writeRange(fontData4, l, fontData4.length - l);
										l += fontData4.length - l;
										break;
									}

									if (CharStringDecoder.regionMatches(fontData4, l, glyphNameToken))
									{
										int m = 0;
										// Collects the entry's name part, from the slash up to the
										// -| or RD token, into both the buffer and a string; for
										// example, the bytes of /A 23 RD give the string '/A 23 '.
										for (; l < fontData4.length && !CharStringDecoder.regionMatches(fontData4, l, charStringToken) && !CharStringDecoder.regionMatches(fontData4, l, charStringToken2); m++, l++)
										{
											checkIndex(m, glyphNameBuffer.length);
											glyphNameBuffer[m] = fontData4[l];
											strb.appendChar((char) (fontData4[l] & 0xFF));
										}

										String name = strb.toString();
										boolean available = false;
										Iterator iterator = baseFont.getState().getKeys().iterator();
										while (iterator.hasNext())
										{
											// Substring test: the entry is kept when its text
											// contains any used name, so with A used, an entry
											// named Aacute is kept as well.
											if (StringHelper.indexOfOrdinal(name, (String) iterator.next()) != -1)
											{
												available = true;
												break;
											}
										}

										// Copy the glyph's charstring only when its name is among the used glyphs
										for (; l < fontData4.length && !CharStringDecoder.regionMatches(fontData4, l, markerToken) && !CharStringDecoder.regionMatches(fontData4, l, markerToken2)
												&&
												!CharStringDecoder.regionMatches(fontData4, l, markerToken3) && !CharStringDecoder.regionMatches(fontData4, l, markerToken4); l++)
										{
											if (available)
											{
												checkIndex(m, glyphNameBuffer.length);
												glyphNameBuffer[m++] = fontData4[l];
											}
										}

										// The end marker is two characters plus a line end, so
										// three bytes must be readable.
										checkIndex(l + 2, fontData4.length);

										if (available)
										{
											checkIndex(m + 2, glyphNameBuffer.length);
											glyphNameBuffer[m++] = fontData4[l];
											glyphNameBuffer[m++] = fontData4[l + 1];
											glyphNameBuffer[m++] = fontData4[l + 2];
										}

										// Skips the three marker bytes whether or not the entry is
										// kept.
										l += 3;

										for (int k = 0; k < 2; k++)
										{
											if (CharStringDecoder.regionMatches(fontData4, l, insetHandle) || CharStringDecoder.regionMatches(fontData4, l, insetHandle2))
											{
												if (available)
												{
													checkIndex(m, glyphNameBuffer.length);
													glyphNameBuffer[m++] = fontData4[l];
												}

												l++;
											}
										}

										if (available)
										{
											charStringWriter.writeRange(glyphNameBuffer, 0, m);
										}
									}
									else
									{
										// Bytes that start neither a name nor an end token are
										// dropped.
										l++;
									}
								}
							}
							else
							{
								// Bytes before /CharStrings pass through unchanged.
								charStringWriter.writeByte(fontData4[l]);
								l++;
							}
						}

					}
					finally
					{
						charStringWriter.dispose();
					}

					byte[] program = charStringBuffer.toByteArray();

					// Each byte of the filtered data is passed through
					// Type1Cipher.decrypt into buffer, which becomes the binary segment.
					Type1Cipher c2 = new Type1Cipher(0);
					byte[] buffer =
						new byte[SystemArray.wrapVector(program).getTotalLength()];
					for (int k = 0; k < SystemArray.wrapVector(program).getTotalLength(); k++)
					{
						buffer[k] = c2.decrypt(program[k]);
					}

					// Binary segment header: marker bytes followed by the little-endian segment length
					writer.writeByte((byte) 0x80);
					writer.writeByte((byte) 2);
					// The length goes low byte first: 70000 (0x011170) gives 0x70, 0x11, 0x01,
					// 0x00.
					writer.writeByte((byte) buffer.length);
					writer.writeByte((byte) (buffer.length >> 8));
					writer.writeByte((byte) (buffer.length >> 16));
					writer.writeByte((byte) (buffer.length >> 24));
					writer.writeBytes(buffer);

					while (true)
					{
						if (i == fontData.length - 1)
						{
							break;
						}

						// Skips the original encrypted part, stopping at the run of '0' characters
						// or at the last byte.
						if (CharStringDecoder.regionMatches(fontData, i, cleartomarkToken))
						{
							break;
						}

						i++;
					}

					// When the 0x80 0x01 marker sits six bytes earlier (two marker bytes plus four
					// length bytes), copying starts there so that segment header is kept.
					if (i >= 6 && CharStringDecoder.regionMatches(fontData, i - 6, binaryHeaderToken))
					{
						i -= 6;
					}

					writer.writeRange(fontData, i, fontData.length - i);

					// Returns after the first eexec, since all remaining output is already
					// written.
					return;
				}

				i++;
			}
		}
		finally
		{
			writer.dispose();
		}
	}

	/**
	 * Throws FontFormatException for any index outside 0 to length minus 1.
	 */
	private static void checkIndex(int index, int length)
	{
		if (index < 0 || index >= length)
		{
			throw new FontFormatException("Font saving error. Font data is corrupted.");
		}
	}
}
