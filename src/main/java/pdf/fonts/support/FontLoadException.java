package pdf.fonts.support;

/**
 * <p>
 * Checked exception declared when opening a font file.
 * </p>
 */
public final class FontLoadException extends Exception {
}
