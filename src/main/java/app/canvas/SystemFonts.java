/*
 * Builds named fonts from the system default family, which the static block reads once when the
 * class loads. Every call returns a new Font2; all are 11 points except the default font at 8.25.
 */
package app.canvas;

public final class SystemFonts {

	private final static String fontFamily;

	public static Font2 iconTitleFont() {
		return new Font2(fontFamily, 11.0f, "IconTitleFont");
	}

	public static Font2 captionFont() {
		return new Font2(fontFamily, 11.0f, "CaptionFont");
	}

	public static Font2 defaultFont() {
		return new Font2(fontFamily, 8.25f, "DefaultFont");
	}

	public static Font2 messageBoxFont() {
		return new Font2(fontFamily, 11.0f, "MessageBoxFont");
	}

	public static Font2 menuFont() {
		return new Font2(fontFamily, 11.0f, "MenuFont");
	}

	public static Font2 statusFont() {
		return new Font2(fontFamily, 11.0f, "StatusFont");
	}

	public static Font2 smallCaptionFont() {
		return new Font2(fontFamily, 11.0f, "SmallCaptionFont");
	}

	static {
		fontFamily = FontFamily.systemDefault().getFamily2();
	}

}
