/*
 * Running-key byte cipher seeded by mode (0 gives 55665, 1 gives 4330, any other mode gives 0).
 * Each byte is XORed with the state's high byte, then the state advances from the plain byte, so
 * decrypt reverses encrypt when both start from the same seed.
 */
package font.table;

final class Type1Cipher {

	public Type1Cipher(int mode) {
		//privateKey
		final int KEY_PRIVATE = 55665;

		//charstringKey
		final int KEY_CHARSTRING = 4330;

		switch (mode) {
			case 0:		{	state = KEY_PRIVATE; break; }
			case 1:		{	state = KEY_CHARSTRING; break; }
			default:	{	break; }	//do nothing
		}
	}

	public final byte encrypt(byte value) {
		int hi32 = this.state;

		int ui32 = value & 0xff;
		int val = ui32;
		this.state = ((val + this.state) * 52845 + 22719) & 0xffff;

		return (byte)((byte)(hi32 >> 8) & 0xff ^ val);
	}

	public final byte decrypt(byte item) {
		int hi32 = this.state;

		byte ch = (byte)(item & 0xff ^ (byte)(hi32 >> 8) & 0xff);
		this.state = (0xffff & (((ch & 0xff) + this.state) * 52845 + 22719));
		return ch;
	}

	private int state;
}
