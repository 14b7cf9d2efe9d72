/*
 * Builds a lookup table of names and long values by calling the inherited addEntry for fixed
 * entries during construction, so the table is complete once the constructor returns. Values run
 * from 0 to 52, but several names share a value, so looking up a name by its value is not
 * one-to-one.
 */
package app.geom.path;

final class AnnotationFilter extends image.png.util.BitFlags.MaskFlags {

	AnnotationFilter(Class m, Class p) {
		// Both class arguments go to the superclass unchanged, and entries are added only after
		// its constructor has finished.
		super(m, p);
		this.addEntry("Horizontal", 0L);
		// Min repeats the value 0 that Horizontal already has, so two names map to 0.
		this.addEntry("Min", 0L);
		this.addEntry("Vertical", 1L);
		this.addEntry("ForwardDiagonal", 2L);
		this.addEntry("BackwardDiagonal", 3L);
		this.addEntry("Cross", 4L);
		// LargeGrid and Max reuse 4 from Cross. From DiagonalCross on, each name takes the next
		// integer, ending at 52 for SolidDiamond.
		this.addEntry("LargeGrid", 4L);
		this.addEntry("Max", 4L);
		this.addEntry("DiagonalCross", 5L);
		this.addEntry("Percent05", 6L);
		this.addEntry("Percent10", 7L);
		this.addEntry("Percent20", 8L);
		this.addEntry("Percent25", 9L);
		this.addEntry("Percent30", 10L);
		this.addEntry("Percent40", 11L);
		this.addEntry("Percent50", 12L);
		this.addEntry("Percent60", 13L);
		this.addEntry("Percent70", 14L);
		this.addEntry("Percent75", 15L);
		this.addEntry("Percent80", 16L);
		this.addEntry("Percent90", 17L);
		this.addEntry("LightDownwardDiagonal", 18L);
		this.addEntry("LightUpwardDiagonal", 19L);
		this.addEntry("DarkDownwardDiagonal", 20L);
		this.addEntry("DarkUpwardDiagonal", 21L);
		this.addEntry("WideDownwardDiagonal", 22L);
		this.addEntry("WideUpwardDiagonal", 23L);
		this.addEntry("LightVertical", 24L);
		this.addEntry("LightHorizontal", 25L);
		this.addEntry("NarrowVertical", 26L);
		this.addEntry("NarrowHorizontal", 27L);
		this.addEntry("DarkVertical", 28L);
		this.addEntry("DarkHorizontal", 29L);
		this.addEntry("DashedDownwardDiagonal", 30L);
		this.addEntry("DashedUpwardDiagonal", 31L);
		this.addEntry("DashedHorizontal", 32L);
		this.addEntry("DashedVertical", 33L);
		this.addEntry("SmallConfetti", 34L);
		this.addEntry("LargeConfetti", 35L);
		this.addEntry("ZigZag", 36L);
		this.addEntry("Wave", 37L);
		this.addEntry("DiagonalBrick", 38L);
		this.addEntry("HorizontalBrick", 39L);
		this.addEntry("Weave", 40L);
		this.addEntry("Plaid", 41L);
		this.addEntry("Divot", 42L);
		this.addEntry("DottedGrid", 43L);
		this.addEntry("DottedDiamond", 44L);
		this.addEntry("Shingle", 45L);
		this.addEntry("Trellis", 46L);
		this.addEntry("Sphere", 47L);
		this.addEntry("SmallGrid", 48L);
		this.addEntry("SmallCheckerBoard", 49L);
		this.addEntry("LargeCheckerBoard", 50L);
		this.addEntry("OutlinedDiamond", 51L);
		this.addEntry("SolidDiamond", 52L);
	}
}
