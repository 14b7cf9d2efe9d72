/*
 * Holds four byte arrays, header, payload, trailer and footer, as given by the caller.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params;

public class FixedSizeException extends DataRecord {
    private byte[] header;
    private byte[] payload;
    private byte[] trailer;
    private byte[] footer;

    public final void setHeader(final byte[] header) {
        this.header = header;
    }

    public final void setPayload(final byte[] payload) {
        this.payload = payload;
    }

    public final void setTrailer(final byte[] trailer) {
        this.trailer = trailer;
    }

    public final void setFooter(final byte[] footer) {
        this.footer = footer;
    }
}
