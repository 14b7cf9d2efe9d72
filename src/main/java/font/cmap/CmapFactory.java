package font.cmap;

import app.canvas.Factory;

/**
 * Creates empty sub headers for {@link HighByteCmap}.
 */
final class CmapFactory implements Factory<HighByteCmap.SubHeader> {

    @Override
    public final Object create() {
        return new HighByteCmap.SubHeader();
    }

}
