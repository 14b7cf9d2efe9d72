/*
 * Holds the fentetix shape preset names, one entry here.
 */
package fentetix.presets;

public final class ShapePresets {
	public static final String[] presetNames = {
		"fentetix-arch-up-curve",
	};
}
