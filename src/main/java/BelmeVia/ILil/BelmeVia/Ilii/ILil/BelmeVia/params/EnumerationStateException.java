/*
 * Despite its name this is a record derived from HeaderBase; it pairs an index object with an
 * integer code.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params;

public final class EnumerationStateException extends HeaderRecord {
    private IndexBase index;
    private int code;

    public final IndexBase getIndex() {
        return this.index;
    }

    public final void setIndex(final IndexBase index) {
        this.index = index;
    }

    public final void setCode(final int code) {
        this.code = code;
    }

    public final int getCode() {
        return this.code;
    }
}
