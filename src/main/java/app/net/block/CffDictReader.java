/*
 * Decodes a byte array of CFF DICT operands and operators into a table keyed by operator code.
 * Operand bytes in several encodings become doubles pushed onto a list, and each operator files
 * that list under its key and starts a fresh one. parse walks the array once using the shared
 * position, so a second call reads nothing more and returns the same table.
 */
package app.net.block;

import app.collections2.ResizableList;
import psd.error.ArgumentException;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.fontconfig.NumberUtils;
import app.collections.Hashtable2;
import app.encoding.TextBuilder;

/**
 Reads DICT data from CFF fonts.
*/
public class CffDictReader
{
	private final byte[] data;

	private int position;

	private ResizableList<Double> operandStack = new ResizableList<Double>();

	private final Hashtable2 listener;

	/**
	 Creates new instance.

	 @param data DICT data as a byte array.
	*/
	public CffDictReader(byte[] data)
	{
		this.data = data;
		this.listener = new Hashtable2();
	}

	/**
	 * Running past the array end throws ArrayIndexOutOfBoundsException, so truncated input fails
	 * instead of yielding a partial value.
	 */
	private byte readByte()
	{
		return data[position++];
	}

	/**
	 Parses provided DICT data.
	*/
	public final Hashtable2 parse()
	{
		while (position < data.length)
		{
			byte[] byteArray = new byte[5];
			byteArray[0] = readByte();


			// Bytes 0-21 are operators; escape byte 12 joins the following byte, so 12 then 7
			// gives key 1207 and two-byte operators never collide with single ones.
			if ((byteArray[0] & 0xff) >= 0 && (byteArray[0] & 0xff) <= 21)
			{
				if ((byteArray[0] & 0xff) == 12)
				{
					listener.replaceEntry(1200 + (readByte() & 0xff), operandStack);
				}
				else
				{
					listener.replaceEntry(byteArray[0] & 0xff, operandStack);
				}
				// A new list is required because the table now holds the old one; reusing it would
				// add later operands to an earlier entry.
				operandStack = new ResizableList<Double>();
			}
			else if ((byteArray[0] & 0xff) == 0x1e) // real number, packed as nibbles
			{
				// Each byte holds two nibbles, high first, turned into digits, '.', 'E', 'E-' or
				// '-' until nibble 15; for example 1e e2 a2 5f builds "-2.25".
				ResizableList<Double> responseBuffer = operandStack;

				TextBuilder sb = new TextBuilder();

				boolean end = false;
				while (!end)
				{
					int uByte = readByte() & 0xff;
					int[] numbers = {(uByte & 0xf0) >> 4, uByte & 0xf};

					for (int number : numbers)
					{
						switch (number)
						{
							case 0:
							case 1:
							case 2:
							case 3:
							case 4:
							case 5:
							case 6:
							case 7:
							case 8:
							case 9:
								sb.append(NumberUtils.formatNumber(number));
								break;
							case 10:
								sb.append(".");
								break;
							case 11:
								sb.append("E");
								break;
							case 12:
								sb.append("E-");
								break;
							case 13:
								throw new ArgumentException("Reserved nibble value.");
							case 14:
								sb.append("-");
								break;
							case 15:
								end = true;
								break;
						}
					}
				}

				responseBuffer.add5(NumberUtils.parseNumberOrZero(sb.toString()));
			}
			else if ((byteArray[0] & 0xff) >= 32 && (byteArray[0] & 0xff) <= 246)
			{
				// One-byte operand: the byte minus 139, so 32 gives -107 and 139 gives 0.
				operandStack.add5((double) ((byteArray[0] & 0xff) - 139));
			}
			else
			{
				byteArray[1] = readByte();

				if ((byteArray[0] & 0xff) >= 247 && (byteArray[0] & 0xff) <= 250)
				{
					// Two-byte positive form: 247,0 gives 108 and 250,255 gives 3*256+255+108 =
					// 1131.
					operandStack.add5((double) ((((byteArray[0] & 0xff) - 247) << 8) + (byteArray[1] & 0xff) + 108));
				}
				else if ((byteArray[0] & 0xff) >= 251 && (byteArray[0] & 0xff) <= 254)
				{
					// Negative mirror: 251,0 gives -108 and 254,255 gives -1131.
					operandStack.add5((double) (-(((byteArray[0] & 0xff) - 251) << 8) - (byteArray[1] & 0xff) - 108));
				}
				else
				{
					byteArray[2] = readByte();

					if ((byteArray[0] & 0xff) == 28)
					{
						// Byte 28 takes the next two bytes as a signed big-endian 16-bit value, so
						// ff ff gives -1.
						operandStack.add5((double) (short) (((byteArray[1] & 0xff) << 8) | (byteArray[2] & 0xff)));
					}
					else
					{
						byteArray[3] = readByte();
						byteArray[4] = readByte();

						if ((byteArray[0] & 0xff) == 29)
						{
							operandStack.add5((double) (((byteArray[1] & 0xff) << 24) | ((byteArray[2] & 0xff) << 16) | ((byteArray[3] & 0xff) << 8) | (byteArray[4] & 0xff)));
						}
						else
						{
							// Bytes 22-27, 31 and 255 reach this point only after four further
							// bytes are consumed, and are then rejected.
							throw new ArgumentException("DICT operand does not fall in either of acceptable values.");
						}
					}
				}
			}
		}

		return listener;
	}
}
