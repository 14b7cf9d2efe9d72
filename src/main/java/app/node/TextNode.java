/*
 * Base node carrying text, a style envelope and two byte arrays; the no-argument constructor sets
 * width to 1.
 */
package app.node;

import app.codec.model.Envelope;

public class TextNode extends TableDirectory {
    private String text;
    private byte[] data;
    private Envelope style;
    private byte[] buffer;

    public TextNode() {
        super(1);
    }

    /**
     * Copies every field by reference, so the copy shares the original's byte arrays and Envelope
     * rather than duplicating them.
     */
    public TextNode(final TextNode other) {
        super(other);
        this.text = other.text;
        this.data = other.data;
        this.style = other.style;
        this.buffer = other.buffer;
    }

    /**
     * Takes only width and index from a plain TableDirectory, so text and style start null.
     */
    public TextNode(final TableDirectory node2) {
        super(node2);
    }

    public final void setText(final String text) {
        this.text = text;
    }

    public final void setStyle(final Envelope style) {
        this.style = style;
    }

    public final Envelope getStyle() {
        return style;
    }

    public final String getText() {
        return text;
    }
}
