/*
 * Cursor over a Type 2 charstring byte stream that classifies and decodes the byte at the
 * inherited index as an operator, a number or a mask value. Decoders read the lead byte at index
 * and pre-increment index over each extra byte they consume, so index ends on the last byte read.
 * When too few bytes remain, they return 0 or "N/A" and leave index where it was. The mode decides
 * whether 255 starts a mask value or a 32-bit number.
 */
package font.table;

final class HintMaskOperand extends IndexCursor {

	public HintMaskOperand(ByteStream source, int mode) {
		super(source);
		this.mode = mode;
	}

	/**
	 * @return 0 - operator, 1 - number, 2 - mask value
	 */
	public final int operandKind() {
		// Only inspects the byte; index does not move.
		byte objb = this.source.byteAt(this.index);
		if (objb == 28 || (objb & 0xff) >= 32 && (objb & 0xff) < 0xff) { // 28 (int16) and 32..254 start a number
			return 1;//number
		} else if ((objb & 0xff) == 0xff) { // 255 is a mask value only in mode 2
			if (this.mode == 2)
				return 2;
			return 1;//the same as number
		} else {
			return 0;//operator 
		}
	}

	public final int readNumber() {
		byte objb = this.source.byteAt(this.index);
		int cb = objb & 0xff;
		final int SHORT_FORM_BIAS = 108;

		if (objb == 28) { // 16-bit signed integer follows
			// Two bytes must follow the lead: 28, 0x01, 0x00 gives 256, and 28, 0xFF, 0xFF gives
			// -1 through the short cast.
			if (this.index + 2 < this.source.currentLength())
				return (short) (((this.source.byteAt(++this.index) & 0xff) << 8) | (this.source.byteAt(++this.index) & 0xff));
		} else if (cb <= 246) {
			// In the one-byte form, 32..246 map to -107..107, so 139 gives 0.
			return cb - 139;
		} else if (cb <= 250) { // v1 - the first byte, value in [247, 250]
			if (this.index + 1 < this.source.currentLength()) {
				final int v2 = this.source.byteAt(++this.index) & 0xff;
				final int v1 = cb;
				// For example, 247, 0 gives 108, and 250, 255 gives 3 * 256 + 255 + 108 = 1131.
				return (v1 - 247) * 256 + v2 + SHORT_FORM_BIAS;
			}
		} else if (cb <= 254) { // v1 - the first byte, value in [251, 254]
			if (this.index + 1 < this.source.currentLength()) {
				int v2 = this.source.byteAt(++this.index) & 0xff;
				int v1 = cb;
				// Mirror of the positive form: 251, 0 gives -108, and 254, 255 gives -1131.
				return -(v1 - 251) * 256 - v2 - SHORT_FORM_BIAS;
			}
		} else if (cb == 0xff) { // 32-bit integer follows
			if (this.index + 4 < this.source.currentLength()) {
				final byte v1 = this.source.byteAt(++this.index);
				final byte v2 = this.source.byteAt(++this.index);
				final byte v3 = this.source.byteAt(++this.index);
				final byte v4 = this.source.byteAt(++this.index);

				// The four bytes form a signed 32-bit value; converting it to double and back
				// returns the same int.
				final double intPart = ((v1 & 0xff) << 24) | ((v2 & 0xff) << 16) | ((v3 & 0xff) << 8) | (v4 & 0xff);
				return (int) intPart;
			}
		}
		return 0;
	}

	public final String readOperatorName() {
		//Type 2 Charstring Command Codes
		byte objb = this.source.byteAt(this.index);
		// Bytes above 31, including 255, are operand bytes and are rejected; codes up to 31 with
		// no case give "N/A".
		if ((objb & 0xff) > 31)
			throw new FontParseException("Unexpected PS object type in PS program.");

		switch (objb) {
			case 1:					return "hstem";
			case 3:					return "vstem";
			case 4:					return "vmoveto";
			case 5:					return "rlineto";
			case 6:					return "hlineto";
			case 7:					return "vlineto";
			case 8:					return "rrcurveto";
			case 10:				return "callsubr";
			case 11:				return "return";
			case 14:				return "endchar";
			case 18:				return "hstemhm";
			case 19:				return "hintmask";
			case 20:				return "cntrmask";
			case 21:				return "rmoveto";
			case 22:				return "hmoveto";
			case 23:				return "vstemhm";
			case 24:				return "rcurveline";
			case 25:				return "rlinecurve";
			case 26:				return "vvcurveto";
			case 27:				return "hhcurveto";
			case 29:				return "callgsubr";
			case 30:				return "vhcurveto";
			case 31:				return "hvcurveto";
			case 12: {
				// Code 12 escapes to a second byte. Index moves onto that byte even when the name
				// is "N/A", and stays put if no second byte exists.
				if (this.index + 1 < this.source.currentLength()) {
					final int b2 = this.source.byteAt(++this.index) & 0xff;
					switch (b2) {
						case 3:	return "and";
						case 4:	return "or";
						case 5:	return "not";
						case 9:	return "abs";
						case 10:	return "add";
						case 11:	return "sub";
						case 12:	return "div";
						case 14:	return "neg";
						case 15:	return "eq";
						case 18:	return "drop";
						case 20:	return "put";
						case 21:	return "get";
						case 22:	return "ifelse";
						case 23:	return "random";
						case 24:	return "mul";
						case 26:	return "sqrt";
						case 27:	return "dup";
						case 28:	return "exch";
						case 29:	return "index";
						case 30:	return "roll";
						case 34:	return "hflex";
						case 35:	return "flex";
						case 36:	return "hflex1";
						case 37:	return "flex1";
						default: return "N/A";
					}
				}
				break;
			}
		}

		return "N/A";
	}

	public final double readFixed() {
		byte objb = this.source.byteAt(this.index);

		// The first two bytes are a signed integer part and the last two an unsigned fraction over
		// 65536, so 255, 00 01 80 00 gives 1.5 and 255, FF FF 80 00 gives -0.5.
		if ((objb & 0xff) == 0xff) { // 0xff: fixed 16.16
			if (this.index + 4 < this.source.currentLength()) {
				final byte val1 = this.source.byteAt(++this.index);
				final int v11 = val1 & 0xff;

				final byte val2 = this.source.byteAt(++this.index);
				final int v22 = val2 & 0xff;

				final int intPart = (short) ((v11 << 8) | v22);

				final byte val3 = this.source.byteAt(++this.index);
				final int v3 = val3 & 0xff;

				final byte val4 = this.source.byteAt(++this.index);
				final int v3v4 = (v3 << 8) | (val4 & 0xff);

				double result = (double) intPart + (double) v3v4 / 65536.0;  //signed integer part plus fraction
				return result;
			}
		}

		return 0;
	}

	public final int peekByte() {
		return this.source.byteAt(this.index) & 0xff;
	}

	/**
	 * Value 2 makes a lead 255 a mask value in operandKind; any other value treats it as a number.
	 */
	private int mode;
}
