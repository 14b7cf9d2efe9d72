package app.node;

import app.codec.model.GlyphMetrics;

/**
 * A BitmapImage that carries one GlyphMetrics reference; it is built only from a TableDirectory,
 * and the reference stays null until setTexture.
 */
public final class TextureSlot extends BitmapImage {
    private GlyphMetrics texture;

    public TextureSlot(TableDirectory table) {
        super(table);
    }

    public final void setTexture(GlyphMetrics texture) {
        this.texture = texture;
    }

    public final GlyphMetrics getTexture() {
        return this.texture;
    }
}
