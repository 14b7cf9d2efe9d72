/*
 * Base64 binary datatype: parseValue converts the text to ASCII bytes and decodes them with
 * Base64Decoder, while lengthOf counts the decoded octets without decoding.
 */
package xml.schema.model;

import app.arrays.CharCategories;
import app.crypto.digest.Base64Decoder;
import app.arrays.encoding.AsciiDecoder;

final class Base64Binary extends NodeKind
	{

		private static String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
		/**
		 * Sized 123 so any char up to 'z' can index it; entries are -1 except the 64 alphabet
		 * chars, which map to their position in alphabet.
		 */
		private static byte[] decodeTable = new byte[123];
		static {
			for (int i = 0; i < decodeTable.length; i++)
				decodeTable[i] = -1;
			for (int i = 0; i < 64; i++)
				decodeTable[alphabet.charAt(i)] = (byte) i;
		}

		@Override
		public final int getArity()
		{
			return 27;
		}

		@Override
		public final Object parseValue(String value, StringTranslator nameResolver, Context2 nsResolver)
		{
			byte[] b = new AsciiDecoder().getBytes(value);
			Base64Decoder decoder = new Base64Decoder();
            return decoder.transformFinalBlock(b, 0, b.length);
        }

		@Override
		final int lengthOf(String value)
		{
			// length facet in XML Schema datatypes is defined as "the number of octets in the binarydata."
			int len = value.length();

			int count = 0, padding = 0;
			for (int i = 0; i < len; i++)
			{
				char c = value.charAt(i);

				if (CharCategories.isWhiteSpace(c))
				{
					continue;
				}
				else if (c <= 'z' && decodeTable[c] != -1)
				{
					count++;
				}
				else if (c == '=')
				{
					padding++;
				}
				else
				{
					return -1;
				}

				if (padding > 2)
				{
					return -1;
				}
			}

			// Each full group of four alphabet chars gives three octets and the padding sets the
			// partial group: "QUI=" has count 3 and padding 1, giving 2 + 0 = 2, while "QUJD"
			// gives 0 + 3 = 3.
			return (padding > 0 ? 3 - padding : 0) +
				   count / 4 * 3;
		}
	}
