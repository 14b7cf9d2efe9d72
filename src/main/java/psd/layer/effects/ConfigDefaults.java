/*
 * Presets an AngleRange that starts at 315, peaks at 345 and 15, and ends at 45, wrapping through
 * 0.
 */
package psd.layer.effects;

/**
 * A range of angles defaulted with the appropriate data.
 * 
 *
 */
final class ConfigDefaults extends AngleRange {

	/**
	 * Initializes a default {@link ConfigDefaults} object.
	 */
	ConfigDefaults(Hue2Resource resource) {
		setStartAngle((short) 315);
		setPeakAngle((short) 345);
		setHighPeakAngle((short) 15);
		setEndAngle((short) 45);
	}
}
