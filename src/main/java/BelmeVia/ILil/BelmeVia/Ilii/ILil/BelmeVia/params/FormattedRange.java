/*
 * Describes a span from start to end with an attached format; no ordering between start and end is
 * enforced, so an end below start is stored as given.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params;

public final class FormattedRange extends IndexBase {
    private int start;
    private int end;
    private MessageFormat2 format;

    public final void setFormat(final MessageFormat2 format) {
        this.format = format;
    }

    public final void setStart(final int start) {
        this.start = start;
    }

    public final int getStart() {
        return this.start;
    }

    public final void setEnd(final int end) {
        this.end = end;
    }

    public final int getEnd() {
        return this.end;
    }

    public final MessageFormat2 getFormat() {
        return this.format;
    }
}
