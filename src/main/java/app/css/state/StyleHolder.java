/*
 * Package-private holder that pairs a BaseHeader source with a BitPosition state it creates
 * itself. The state object is kept for the holder's whole lifetime and only ever overwritten in
 * place.
 */
package app.css.state;

import app.imaging.png.BaseHeader;

class StyleHolder {

    private BaseHeader source;

    private BitPosition state = new BitPosition();

    private StyleHolder() {
    }

    /**
     * Package-level constructor; the argument is not used.
     */
    StyleHolder(byte b) {
        this();
    }

    public void setSource(BaseHeader source) {
        this.source = source;
    }

    public BitPosition getState() {
        return state;
    }

    /**
     * Copies the given position into the held state.
     */
    public void copyStateTo(BitPosition other) {
        // The given position's fields overwrite the held state, and the argument is left
        // unchanged. The held object keeps its identity, so references from getState see the new
        // values.
        other.copyTo(state);
    }

    public BaseHeader getSource() {
        return source;
    }

}
