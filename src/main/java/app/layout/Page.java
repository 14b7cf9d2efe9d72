/*
 * Page with a media box and a content list that are created lazily, plus a parent layout set only
 * from within the package. Both getters create their object on the first call, so they never
 * return null. getValue builds a new Page and deep-copies the media box through Rectangle2.get2 when
 * one has been set.
 */
package app.layout;

import app.arrays.ValueProvider;
import app.collect.CodePageEncoding;

public final class Page implements ValueProvider {
    private LineLayout parent;
    private ElementList2 contents;
    private Rectangle2 mediaBox;

    public final Rectangle2 getMediaBox() {
        if (mediaBox == null) {
            mediaBox = new Rectangle2();
        }
        return mediaBox;
    }

    public final ElementList2 getContents() {
        if (contents == null) {
            contents = new ElementList2();
        }
        return contents;
    }

    // Copies the page; FitChart elements are copied, other elements are shared.
    @Override
    public final Object getValue() {
        Page copy = new Page();
        // The field is read directly instead of through getMediaBox, so a page without a box
        // yields a copy whose box is still unset.
        Rectangle2 box = mediaBox;
        if (box != null) {
            copy.setMediaBox(CodePageEncoding.cast(box.get2(), Rectangle2.class));
        }
        // getContents creates an empty list on first use, so on a page without contents this loop
        // runs zero times.
        for (AbstractElement child : (Iterable<AbstractElement>) getContents()) {
            if (child instanceof FitChart) {
                ElementList2 list2 = copy.getContents();
                FitChart chart = CodePageEncoding.cast(child, FitChart.class);
                child = CodePageEncoding.cast(
                        chart.get2(), FitChart.class
                );

                list2.addElement(child);
            } else {
                copy.getContents().addElement(child);
            }

        }
        return copy;
    }

    final LineLayout getParent() {
        return parent;
    }

    final void setParent(LineLayout layout) {
        parent = layout;
    }

    public final void setMediaBox(Rectangle2 box) {
        mediaBox = box;
    }
}
