/*
 * Remembers the pixels written into one image. While enabled, every int block handed to prepare
 * is kept in an image-sized buffer, and the areas of long and raw byte blocks are noted as
 * written. render (or applyTo) copies the kept pixels back over a block, only where something
 * was written, so a block read or redrawn later shows what was last written there. Disabling the
 * listener stops the recording, for example while render itself feeds pixels back into the image.
 */
package app.region.dirty;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Dimensioned;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageMetadata;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

import java.util.ArrayList;
import java.util.List;

public class RenderListener {
    private final int width;
    private final int height;
    private boolean enabled = true;
    /**
     * Created on the first recorded int block; written marks the pixels that hold a value.
     */
    private int[] pixels;
    private boolean[] written;
    private final List<Rect2> writtenAreas = new ArrayList<Rect2>();

    public RenderListener(Dimensioned image) {
        this.width = image.getWidth();
        this.height = image.getHeight();
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    /**
     * The areas of every block recorded so far, in the order they came.
     */
    public final List<Rect2> getWrittenAreas() {
        return writtenAreas;
    }

    /**
     * Records an ARGB block laid out row-major with the area's width as stride.
     */
    public final void prepare(Rect2 area, int[] values) {
        if (!enabled) {
            return;
        }
        writtenAreas.add(area.copy());
        if (pixels == null) {
            pixels = new int[width * height];
            written = new boolean[width * height];
        }
        int index = 0;
        for (int y = area.getTop(); y < area.getBottom(); y++) {
            for (int x = area.getLeft(); x < area.getRight(); x++, index++) {
                if (x >= 0 && y >= 0 && x < width && y < height) {
                    pixels[y * width + x] = values[index];
                    written[y * width + x] = true;
                }
            }
        }
    }

    public final void onRender(Rect2 area, long[] values) {
        if (enabled) {
            writtenAreas.add(area.copy());
        }
    }

    public final void prepareData(byte[] data, Rect2 area, ImageMetadata metadata) {
        if (enabled) {
            writtenAreas.add(area.copy());
        }
    }

    /**
     * The same as render: the recorded pixels are applied to a block read from the image.
     */
    public final void applyTo(Rect2 area, int[] values) {
        render(area, values);
    }

    /**
     * Copies the recorded pixels over the block wherever a pixel was written; the rest of the
     * block stays as given.
     */
    public final void render(Rect2 area, int[] values) {
        if (pixels == null) {
            return;
        }
        int index = 0;
        for (int y = area.getTop(); y < area.getBottom(); y++) {
            for (int x = area.getLeft(); x < area.getRight(); x++, index++) {
                if (x >= 0 && y >= 0 && x < width && y < height && written[y * width + x]) {
                    values[index] = pixels[y * width + x];
                }
            }
        }
    }
}
