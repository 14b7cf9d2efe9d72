package app.psd.document;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.file.MemoryStream;
import app.metrics.PsdLayer;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import org.junit.Test;

/**
 * Reads a layer-and-mask section holding one layer of bounds 0, 0, bottom, right, with the given
 * channel records, layer mask data and channel image data.
 */
public class PsdReaderTest {

    private static PsdLayer readOneLayer(int bottom, int right, byte[] channelRecords, byte[] mask, byte[] channelData) {
        int extra = 4 + mask.length + 4 + 4;
        int layerInfo = 2 + 18 + channelRecords.length + 16 + extra + channelData.length;
        ByteBuffer b = ByteBuffer.allocate(4 + 4 + layerInfo + 4);
        b.putInt(4 + layerInfo + 4).putInt(layerInfo).putShort((short) 1);
        b.putInt(0).putInt(0).putInt(bottom).putInt(right).putShort((short) (channelRecords.length / 6)).put(channelRecords);
        b.put("8BIMnorm".getBytes(StandardCharsets.US_ASCII)).put(new byte[] {(byte) 255, 0, 0, 0}).putInt(extra);
        // mask data, no blending ranges, the name "abc"
        b.putInt(mask.length).put(mask).putInt(0).put((byte) 3).put("abc".getBytes(StandardCharsets.US_ASCII));
        b.put(channelData).putInt(0);

        PsdHeader header = new PsdHeader();
        header.setChannels((short) 3);
        header.setBitsPerChannel((short) 16);
        header.setColorMode((short) 3);
        return PsdReader.readPsd(new SubStream(new MemoryStream(b.array())), header, null).getLayers()[0];
    }

    @Test
    public void layerMaskReadsBottomBeforeRight() {
        byte[] mask = ByteBuffer.allocate(20).putInt(0).putInt(0).putInt(1).putInt(3).array();

        PsdLayer layer = readOneLayer(2, 1, new byte[0], mask, new byte[0]);

        assertEquals(1, layer.getExtraData().getBottom());
        assertEquals(3, layer.getExtraData().getRight());
    }

    @Test
    public void rleRowsOfSixteenBitChannelLandOneRowApart() {
        // one channel, id 0, of 2 + 4 + 6 bytes: RLE, two rows of 3 bytes, each a literal run of 2
        byte[] record = ByteBuffer.allocate(6).putShort((short) 0).putInt(12).array();
        byte[] data = {0, 1, 0, 3, 0, 3, 1, 0x11, 0x22, 1, 0x33, 0x44};

        PsdLayer layer = readOneLayer(2, 1, record, new byte[0], data);

        assertArrayEquals(new byte[] {0x11, 0x22, 0x33, 0x44}, layer.getChannels()[0].getExtraData());
    }
}
