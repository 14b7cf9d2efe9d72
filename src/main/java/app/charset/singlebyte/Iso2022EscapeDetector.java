/*
 * Recognises ISO-2022 escape sequences one byte at a time. The caller passes the bytes collected
 * so far in data, the position pos of the new byte and its value. The method returns true while
 * those bytes still form a known prefix. When a full sequence is matched, dbcsEsc[0] becomes true
 * and shift[0] receives the character set it selects; both are one-element arrays used as out
 * parameters.
 */
package app.charset.singlebyte;

final class Iso2022EscapeDetector extends BitmapImage
{
	@Override
	protected final boolean isEscapeSequence(byte[] data, int pos, byte value, boolean[] dbcsEsc, BitmapImage.CharsetType[] shift) {
		// This is cleared on every call, so only a call that completes a sequence reports true
		// here; shift[0] is written only in those same branches.
		dbcsEsc[0] = false;
		switch (pos)
		{
			case 0: // ESC
				if (value == 0x1B) // ESC
					return true;
				break;
			case 1:
				if (data[0] == 0x1B && (value == 0x24 || value == 0x28 || value == 0x26)) // $  (  &
					return true;
				break;
			case 2:
				if (data[0] == 0x1B) // ESC
				{
					if (data[1] == 0x24) // $
					{
						// ESC $ @
						// ESC $ B
						// ESC $ ( ...
						if (value == 0x40 || value == 0x42 || value == 0x28) // @  B  (
						{
							// ESC $ ( is only a prefix. It returns true without setting the flag
							// so that case 3 can complete it with D.
							if (value != 0x28) // (
							{
								dbcsEsc[0] = true;
								shift[0] = CharsetType.JIS_X_0208;
							}
							return true;
						}
					}
					else if (data[1] == 0x28) // (
					{  /* long escape for ISO-2022 */

						// ESC ( B   - ASCII
						// ESC ( H
						// ESC ( I   - Half-width Katakana
						// ESC ( J   - JIS-Roman
						if (value == 0x42 || value == 0x48 || value == 0x49 || value == 0x4A) // B  H  I  J
						{
							dbcsEsc[0] = true;
							if (value == 0x49) // I
								shift[0] = CharsetType.JIS_X_0201;
							else
								shift[0] = CharsetType.ASCII;
							return true;
						}
					}
					else if (data[1] == 0x26 && value == 0x40) // &  @
					{  /* long escape for ISO-2022 */

						// ESC & @
						dbcsEsc[0] = true;
						shift[0] = CharsetType.ASCII;
						return true;
					}
				}
				break;
			case 3:
				// ESC $ ( D
				if (data[0] == 0x1B && data[1] == 0x24 && data[2] == 0x28 && value == 0x44) // ESC  $  (  D
				{
					dbcsEsc[0] = true;
					shift[0] = CharsetType.JIS_X_0208;
					return true;
				}
				break;
		}
		return false;
	}
}
