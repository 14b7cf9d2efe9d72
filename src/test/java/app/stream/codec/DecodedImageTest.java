package app.stream.codec;

import static org.junit.Assert.assertArrayEquals;

import app.collections2.ResizableList;

import org.junit.Test;

/**
 * sYCC to RGB: with neutral chroma every pixel keeps its luma in all three colours, on every row
 * of a 4:2:0 image, odd width included.
 */
public class DecodedImageTest {
    private static ScanState component(int width, int height, int step, int... values) {
        ScanState state = new ScanState();
        state.setSize(8);
        state.setStartPos(width);
        state.setLastPos(height);
        state.setEndPos(step);
        state.setLimit(step);
        state.setValues(values);
        return state;
    }

    @Test
    public void subsampledImageConvertsEveryRow() {
        int[] luma = { 10, 20, 30, 40, 50, 60 };
        ResizableList<ScanState> components = new ResizableList<>();
        components.add(component(3, 2, 1, luma.clone()));
        components.add(component(2, 1, 2, 128, 128));
        components.add(component(2, 1, 2, 128, 128));
        DecodedImage image = new DecodedImage();
        image.setStride(3);
        image.setComponents(components);

        image.applyColorTransform();

        for (ScanState colour : components) {
            assertArrayEquals(luma, colour.getValues());
        }
    }
}
