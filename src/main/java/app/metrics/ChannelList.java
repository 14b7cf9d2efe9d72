/*
 * Collects an optional first Metrics entry and an array of further entries, each serialized as a
 * width and height pair. getSize counts 8 bytes per entry present, and writeTo writes that size
 * followed by the pairs, with the first entry before the array.
 */
package app.metrics;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import psd.error.ArgumentNullException;
import app.geometry.ByteConverter;

public final class ChannelList {
    private Metrics firstChannel;
    private Metrics[] channels;

    public ChannelList() {
    }

    public void setChannels(Metrics[] channels) {
        this.channels = channels;
    }

    // 8 bytes per entry
    public int getSize() {
        // OR with 8 on a zero value is the same as adding 8. With a first channel and 3 array
        // entries, the size is 8 + (3 << 3) = 32.
        int TiffEntryLength = 0x0;
        if (this.firstChannel != null) {
            TiffEntryLength = TiffEntryLength | 0x8;
        }

        Metrics[] channelsValue = this.channels;
        if (channelsValue != null) {
            TiffEntryLength = TiffEntryLength + (channelsValue.length << 0x3);
        }

        return TiffEntryLength;
    }

    public void setFirstChannel(Metrics firstChannel) {
        this.firstChannel = firstChannel;
    }

    public Metrics[] getChannels() {
        return this.channels;
    }

    public Metrics getFirstChannel() {
        return this.firstChannel;
    }

    public void writeTo(SubStream streamContainer) {
        if (streamContainer == null) {
            throw new ArgumentNullException("streamContainer");
        }

        // The size written does not count its own field, so the total written is this field plus
        // getSize() bytes.
        byte[] sizeBuffer = ByteConverter.intToBytes(this.getSize());
        streamContainer.writeAll(sizeBuffer);

        // A null first channel writes nothing here, which matches getSize counting no bytes for
        // it.
        if (this.firstChannel != null) {
            byte[] widthHeightBuffer = ByteConverter.intToBytes(this.firstChannel.getWidth());
            streamContainer.writeAll(widthHeightBuffer);
            widthHeightBuffer = ByteConverter.intToBytes(this.firstChannel.getHeight());
            streamContainer.writeAll(widthHeightBuffer);

        }

        if (this.channels != null) {
            Metrics[] channelArray = this.channels;
            int channelCount = channelArray.length;
            int index = 0;

            while (index < channelCount) {
                // Every array element must be non-null; a null element throws NullPointerException
                // after the earlier pairs have already been written.
                Metrics layerSize = channelArray[index];
                byte[] widthHeightBytes = ByteConverter.intToBytes(layerSize.getWidth());
                streamContainer.writeAll(widthHeightBytes);
                widthHeightBytes = ByteConverter.intToBytes(layerSize.getHeight());
                streamContainer.writeAll(widthHeightBytes);
                ++index;
            }
        }

    }
}
