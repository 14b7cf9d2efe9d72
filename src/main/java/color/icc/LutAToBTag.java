/*
 * LutBToATag variant that sizes curves from output channels and accepts one fixed signature.
 */
package color.icc;

final class LutAToBTag extends LutBToATag {

	public LutAToBTag() {
		this.useInputChannels = false;
	}

	@Override
	protected final void checkSignature() {
		if (signature != 1832993312) {
			throw new AmbiguousMemberException();
		}
	}

}
