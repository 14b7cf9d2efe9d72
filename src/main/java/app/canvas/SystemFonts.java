/*
 * Builds named fonts from the system default family, which the static block reads once when the
 * class loads. Every call returns a new EmfPen; all are 11 points except the default font at 8.25.
 */
package app.canvas;

public final class SystemFonts {

	private final static String fontFamily;

	public static EmfPen iconTitleFont() {
		return new EmfPen(fontFamily, 11.0f, "IconTitleFont");
	}

	public static EmfPen captionFont() {
		return new EmfPen(fontFamily, 11.0f, "CaptionFont");
	}

	public static EmfPen defaultFont() {
		return new EmfPen(fontFamily, 8.25f, "DefaultFont");
	}

	public static EmfPen messageBoxFont() {
		return new EmfPen(fontFamily, 11.0f, "MessageBoxFont");
	}

	public static EmfPen menuFont() {
		return new EmfPen(fontFamily, 11.0f, "MenuFont");
	}

	public static EmfPen statusFont() {
		return new EmfPen(fontFamily, 11.0f, "StatusFont");
	}

	public static EmfPen smallCaptionFont() {
		return new EmfPen(fontFamily, 11.0f, "SmallCaptionFont");
	}

	static {
		fontFamily = Font2.getDefaultFont().getFamily2();
	}

}
