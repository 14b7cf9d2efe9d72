/*
 * TextHolder subclass whose one-argument constructor stores its message as text.
 */
package app.arrays;

final class PlatformName extends TextHolder {
	public PlatformName() {}
	
	public PlatformName(String message) {
		text = message;
	}
}
