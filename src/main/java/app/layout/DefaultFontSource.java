/*
 * The default entry of the font repository's source list: the system font folders that
 * FontSource.getFontDirectories names. FontRepository adds it first, before any listener is
 * registered, so its addition triggers no reset.
 */
package app.layout;

public final class DefaultFontSource extends BaseObject {
    public DefaultFontSource() {
    }
}
