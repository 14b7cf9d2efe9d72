/*
 * Renders one point marker into a bitmap. The scale, background, blend mode and alignment come
 * from the optional render settings, and defaults apply when the settings are null. The bitmap is
 * resized by the scale before a RecordingCanvas is opened on it. The canvas fills the background
 * and hands the marker, with its position scaled the same way, to a GraphicsNodeRenderer.
 */
package app.render.metafile;

import app.array2.MathOps;
import app.chart.layout.PointMarker;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Color2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RecordingCanvas;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SizeF;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.RenderSettings;
import imaging.graphics.render.GraphicsNodeRenderer;

/**
 * Draws a point marker onto an image, scaled according to the optional
 * render settings.
 */
public final class TileDrawer {

    public static void draw(PointMarker marker, Image2 bmp,
            RenderSettings renderDetails) {
        float scaleX = 1.0f, scaleY = 1.0f;

        Color2 backColor = Color2.fromIndex164();
        int alignment = 0, blendMode = 4;

        if (null != renderDetails) {
            // An explicit scale wins; otherwise the target size divided by the bitmap size is
            // used, so a target width of 200 on a 100-wide bitmap gives 2. With neither set, the
            // scale stays 1.
            scaleX = renderDetails.getPenX() > 0 ? renderDetails.getPenX()
                    : renderDetails.getPageWidth() > 0
                            ? renderDetails.getPageWidth() / bmp.getWidth() : 1f;

            scaleY = renderDetails.getPenY() > 0 ? renderDetails.getPenY()
                    : renderDetails.getPageHeight() > 0
                            ? renderDetails.getPageHeight() / bmp.getHeight() : 1f;

            renderDetails.getColor().copyTo(backColor);
            blendMode = renderDetails.getKind();
            alignment = renderDetails.getLevel();
        }

        // The bitmap is resized only when a scale differs from 1, to the product rounded
        // half-even; a width of 101 at scale 0.5 gives 50.5, which becomes 50.
        if (scaleX != 1f || scaleY != 1f) {
            bmp.resize(
                    TypeUtil.
                    toInt(MathOps
                            .roundHalfEven(bmp.getWidth() * scaleX)),
                    TypeUtil.
                    toInt(MathOps
                            .roundHalfEven(bmp.getHeight() * scaleY)));
        }

        final RecordingCanvas evaluator = new RecordingCanvas(bmp);
        evaluator.setBlendMode(blendMode);
        evaluator.setAlignment(alignment);
        evaluator.setStretchMode(7);
        evaluator.setStrokeWidth(4);
        evaluator.begin();
        // end is in finally so the canvas is closed even if filling or drawing throws.
        try {
            evaluator.fillRegion(backColor);
            // The marker's position is multiplied by the same factors as the bitmap, so it keeps
            // its relative place on the resized image.
            new GraphicsNodeRenderer(evaluator).renderScaled(marker, new SizeF(marker.getPoint().getWidth(), marker.getPoint().getHeight()),
                    0f, 0f, marker.getRoundedX() * scaleX, marker.getRoundedY() * scaleY);
        } finally {
            evaluator.end();
        }
    }
}
