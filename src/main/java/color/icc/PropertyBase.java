/*
 * MethodOverride variant that sizes curves from output channels and accepts one fixed signature.
 */
package color.icc;

final class PropertyBase extends MethodOverride {

	public PropertyBase() {
		this.useInputChannels = false;
	}

	@Override
	protected final void checkSignature() {
		if (LOCK != 1832993312) {
			throw new AmbiguousMemberException();
		}
	}

}
