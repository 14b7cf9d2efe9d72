/*
 * Steps an index through a ByteStream, bounded by its current length.
 */
package font.table;

class IndexCursor {
    protected ByteStream source;
    protected int index;

    public IndexCursor(ByteStream source) {
        this.source = source;
        // Starts at -1 so the first advance yields index 0; on an empty stream advance returns
        // false.
        this.index = -1;
    }

    public final boolean advance() {
        if (this.index < this.source.currentLength() - 1L) {
            this.index++;
            return true;
        }
        return false;
    }

    public final int getIndex() {
        return this.index;
    }

    public final ByteStream getSource() {
        return this.source;
    }
}
