/*
 * Handles the name operators of a Private dictionary, taking operands from the shared stack.
 * Subrs, defaultWidthX and nominalWidthX pop one number into the tracking state when the operand
 * counter says one is left. The other known keys only clear the stack.
 */
package font.table;

final class PrivateDictParser extends DelegatingFontSource {

	private static final app.collect.StringIndex KEYS = new app.collect.StringIndex("BlueValues", "OtherBlues", "FamilyBlues", "FamilyOtherBlues", "StdHW", "StdVW", "Subrs", "defaultWidthX", "nominalWidthX", "BlueScale", "BlueShift", "BlueFuzz", "StemSnapH", "StemSnapV", "ForceBold", "LanguageGroup", "ExpansionFactor", "initialRandomSeed");
	private BitCounter operands;
	private TrackingState target;

	public PrivateDictParser(StreamHandler decoder, TrackingState target) {
		super(decoder);
		this.target = target;
		this.operands = new BitCounter(getStack());
	}

	@Override
	public final void writeName(String value) {
		// Any index outside 0–17 reaches default and returns with the stack left as it is.
		switch (PrivateDictParser.KEYS.indexOf(value)) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
				break;
			case 6: //Subrs:
				if (this.operands.hasRemaining()) {
					double n;
					n = getStack().popDouble();
					// The double is cut toward zero when cast, so an operand of 12.9 is stored as
					// 12.
					this.target.lastTime = (long) n;
				}
				break;
			case 7: //defaultWidthX:
				if (this.operands.hasRemaining()) {
					double n;
					n = getStack().popDouble();
					this.target.lastX = n;
				}
				// Both width keys return rather than break, so any operands left under the popped
				// one stay on the stack.
				return;
			case 8: //nominalWidthX:
				if (this.operands.hasRemaining()) {
					double n;
					n = getStack().popDouble();
					this.target.lastY = n;
				}
				return;
			case 9:
				break;
			case 10: //BlueShift:
			case 11: //BlueFuzz:
			case 12: //StemSnapH:
			case 13: //StemSnapV:
			case 14: //ForceBold:
			case 15:
				break;
			case 16:
				break;
			case 17: //initialRandomSeed:
				getStack().reset();
				// falls through: the stack is reset only once
			default:
				return;
		}
		getStack().reset();
	}
}
