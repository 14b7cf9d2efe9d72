package font.cmap;

import font.component.CharStringTree;

/**
 * Creates empty sub headers for {@link HighByteCmap}.
 */
final class CmapFactory implements CharStringTree<HighByteCmap.SubHeader> {

    @Override
    public final Object create() {
        return new HighByteCmap.SubHeader();
    }

}
