/*
 * Declares an empty final class with no members.
 */
package pdf.fonts.support;

public final class FontConstants {
}
