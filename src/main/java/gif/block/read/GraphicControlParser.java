/*
 * Recognises and decodes a GIF graphic control extension. accepts checks only the two leading
 * bytes, the extension introducer 0x21 and the label 0xF9, and returns false when fewer than two
 * bytes can be read. createCommands then reads the full eight-byte block and rejects a wrong
 * introducer, label, block size or terminator with an OverflowException. It wraps the packed
 * flags, delay and colour index in a HeaderSegment.
 */
package gif.block.read;

import app.gif.block.RenderSink;
import app.errors2.OverflowException;
import app.image.segment.HeaderSegment;
import app.array2.ByteConverter;
import psd.error.ArgumentNullException;
import imaging.lib.engine.core.internal.common.gif.GifIo;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextLayout2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;

public class GraphicControlParser extends BaseBlockReader {

        @Override
        public boolean accepts(SubStream streamContainer) {
            if (streamContainer == null) {
                throw new ArgumentNullException("streamContainer");
            }

            byte[] bytes = new byte[2];
            return streamContainer.read(bytes) == 2
                    && (bytes[0] & 255) == 33
                    && (bytes[1] & 255) == 249;
        }

        @Override
        public RenderSink createCommands(SubStream sourceStream, TextLayout2 logicalScreen) {
            // The block has a fixed length of eight bytes: introducer, label, size byte 4, packed
            // flags, two delay bytes, colour index and a zero terminator. Offsets 3 to 6 are
            // therefore the payload.
            byte[] bytes = GifIo.readBytes(sourceStream, 8);

            if ((bytes[0] & 255) != 33) {
                throw new OverflowException("Extension introducer is unexpected for graphics control block.");
            }

            if ((bytes[1] & 255) != 249) {
                throw new OverflowException("Extension label is unexpected for graphics control block.");
            }

            if ((bytes[2] & 255) != 4) {
                throw new OverflowException("Extension block size is unexpected for graphics control block.");
            }

            if ((bytes[7] & 255) != 0) {
                throw new OverflowException("Extension block terminator value is unexpected for graphics control block.");
            }

            byte packedVal = bytes[3];
            int delay = ByteConverter.readUnsignedShort(bytes, 4);
            byte cti = bytes[6];
            return new HeaderSegment(packedVal, delay, cti);
        }
    }
