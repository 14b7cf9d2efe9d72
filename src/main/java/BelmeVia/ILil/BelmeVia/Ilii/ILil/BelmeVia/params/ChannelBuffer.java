/*
 * Holds integer samples for one channel along with a length value.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params;

public final class ChannelBuffer extends LinkRecord {
    private int[] samples;
    private int channel;
    private int length;

    public final int getLength() {
        return this.length;
    }

    public final void setChannel(final int channel) {
        this.channel = channel;
    }

    public final void setSamples(final int[] samples) {
        this.samples = samples;
        // Length is set from the array, so a null array throws here; a later setLength call can
        // replace it.
        this.length = samples.length;
    }

    public final void setLength(final int length) {
        this.length = length;
    }
}
