/*
 * Draws a text label for a marker element. Each call moves the context's page index forward by one
 * and reads the Counter at that page entry. Its count is the key into the document's groups, and
 * the name of the Group2 found there becomes the label text. The group's first TextFormat, the
 * brush roots and the element's Transform supply the font, outline color and position. The
 * marker's shape bounds come from the context's offsetX and alpha, which MatrixRenderer.render
 * fills from a viewport.
 */
package app.render;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.FontDescriptor;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;
import BelmeVia.ILil.BelmeVia.Ilii.image.Item;
import BelmeVia.ILil.BelmeVia.Ilii.image.Counter;
import BelmeVia.ILil.BelmeVia.Ilii.image.Element2;
import BelmeVia.ILil.BelmeVia.Ilii.image.Group2;
import BelmeVia.ILil.BelmeVia.Ilii.image.Shape2;
import BelmeVia.ILil.BelmeVia.Ilii.image.Label;
import BelmeVia.ILil.BelmeVia.Ilii.image.Transform;
import imaging.geometry2.Dimensions;
import app.graphics.bezier.TypeMappers;
import app.layout.page.BaseContext;
import app.layout.page.PageContext;
import app.graphics.convert.GraphicsConverter;
import app.codec.stream.FontManager;
import drawing.paint.ArgbColor;
import drawing.paint.MeasuredFont;
import app.arrays.TypeUtil;

public class MarkerRenderer extends NodeRenderer {

    /**
     * Only weights strictly above this count as bold: a level of 700 selects bold, but 600 does
     * not.
     */
    private static final int BOLD_MIN_LEVEL = 600;

    /**
     * Initializes the bounds for a marker shape element.
     *
     * @param element The marker shape element to initialize bounds for.
     * @param context The rendering context.
     */
    @Override
    public void initBounds(Shape2 element, BaseContext context) {
        // Unlike the base class, the bounds ignore the element's own coordinates and span from the
        // origin to the context's current offsetX and alpha.
        element.setStyle(
                new RectangleF(0, 0, context.getOffsetX(), context.getAlpha()));
    }

    /**
     * Draws the marker label on the given context.
     * This method requires the element to have a transform component. It advances the page index,
     * looks up the group assigned to that page entry and draws the group name as a label
     * at the transform position.
     *
     * @param context The rendering context.
     * @param element The element to be rendered.
     */
    public void render(BaseContext context, Element2 element) {
        Transform transform = TypeUtil.findComponent(element, Transform.class);
        if (transform == null) return; // unable to continue, required data is missing

        // The index moves on before the range check, so a call that finds no page entry or no
        // group still uses up one index. Only a missing Transform leaves the index unchanged.
        context.setPageIndex(context.getPageIndex() + 1);

        if (context.getPageIndex() >= context.getDocument().getSequences().size()) return; // no page entry left

        Counter marker = context.getDocument().getSequences().get5(context.getPageIndex());
        if (!context.getDocument().getGroups().containsKey(marker.getCount())) return; // there is no label assigned

        Group2 shadowLabel = context.getDocument().getGroups().get(marker.getCount());
        String formattedLabel = shadowLabel.getName();

        // render marker label

        MutablePoint calculatedPlacement = new MutablePoint(GraphicsConverter.toPixels(transform.getMatrix().getX()),
                -GraphicsConverter.toPixels(transform.getMatrix().getY()));
        Label fontInfo = null;
        // Only the first TextFormat is used. A null or empty array leaves fontInfo null, which
        // selects the default-font branch.
        Label[] scaleInfo = shadowLabel.getLabels();
        if (scaleInfo != null && scaleInfo.length > 0) {
            fontInfo = scaleInfo[0];
        }

        PageContext state = context.getState();
        FontDescriptor fontStyle = context.getDocument().getContext().getFont();
        MeasuredFont labelFont;
        if (fontInfo != null) {
            String fontName = fontInfo.getText();
            float fontSize = (float) fontInfo.getScale();
            boolean bold = fontInfo.getLevel() > BOLD_MIN_LEVEL;
            calculatedPlacement = new MutablePoint(
                    GraphicsConverter.toPixels(transform.getMatrix().getX()),
                    -GraphicsConverter.toPixels(transform.getMatrix().getY()));
            Item root = fontInfo.getAnchor();
            ArgbColor outlineColor;
            // The outline color comes from the label's anchor brush, then from the context's root
            // brush (root is reassigned inside the condition), then black. For either brush, the
            // color is taken from the width of its next sibling.
            if (root != null && root.getNextSibling() != null) {
                Dimensions outline = root.getNextSibling();
                outlineColor = GraphicsConverter.toColor(outline.getWidth());
            } else if ((root = context.getRoot()) != null && root.getNextSibling() != null) {
                Dimensions outline = root.getNextSibling();
                outlineColor = GraphicsConverter.toColor(outline.getWidth());
            } else {
                outlineColor = ArgbColor.BLACK;
            }
            // The layer is only set when the label has a format; otherwise the state keeps
            // whatever layer it already holds.
            state.setLayer(outlineColor);
            // fall back to the document's default font
            if (fontName == null) {
                fontName = fontStyle.getName();
                fontSize = fontStyle.getSize();
            }
            labelFont = FontManager.getInstance().createFontNoFallback(fontName, fontSize, TypeMappers.bitDepthOf(bold ? 1 : 0));
        } else {
            labelFont = FontManager.getInstance().createFontNoFallback(fontStyle.getName(), fontStyle.getSize(), TypeMappers.bitDepthOf(0));
        }
        state.setFrameStyle(labelFont);
        // The rectangle starts at the transform position and takes its size from the outline of
        // the label text in the chosen font.
        state.drawDefaultText(
                formattedLabel, new RectangleF(calculatedPlacement,
                        TypeMappers.fromFrame(labelFont.createOutline(formattedLabel))), null);
    }

    public void postRender(BaseContext context, Element2 element) {
    }

}
