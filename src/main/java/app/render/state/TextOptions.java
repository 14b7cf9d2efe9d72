/*
 * The option bits of a metafile text record that GraphicsRenderer tests when it draws text: an
 * opaque background box, clipping to the record's rectangle, glyph indices instead of characters,
 * and right-to-left reading order.
 */
package app.render.state;

final class TextOptions {
    static final int OPAQUE = 0x0002;
    static final int CLIPPED = 0x0004;
    static final int GLYPH_INDEX = 0x0010;
    static final int RTL_READING = 0x0080;

    private TextOptions() {
    }
}
