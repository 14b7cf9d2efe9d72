/*
 * Builds a Slot with its dirty flag cleared and configures it by codec code. Code 0 sets
 * DefaultCodecSettings as its node, and code 2 sets PngEncoder.create(false) as its alt.
 */
package codec.factory;

import app.calendar.core.Slot;
import app.codec.state.DefaultCodecSettings;
import app.errors2.ConfigException;
import app.render.png.PngEncoder;
import app.imaging.engine.internal.graphics.core.jpeg2000.CodecType;
import image.png.util.BitFlags;

public final class CodecFactory {
    public static Slot create(int codec) {
        Slot slot = new Slot();
        slot.setDirty(false);
        switch(codec) {
            case 0:
                slot.setNode(DefaultCodecSettings.create());
                break;
            case 2:
                slot.setAlt(PngEncoder.create(false));
                break;
            default:
                // Any other code, such as 1, throws a ConfigException naming the code through
                // BitFlags.nameOf with CodecType.
                throw new ConfigException("Unsupported codec: " + BitFlags.nameOf(CodecType.class, codec));
        }

        return slot;
    }
}
