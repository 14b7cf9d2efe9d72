/*
 * Exports a SceneNode image page by page. It validates the image, the options taken from the
 * listener and the bounds, builds a PageRasterizer over the root and gets a layer from it. It then
 * renders through PageRenderer, using one of two paths that depend on whether the image cache is
 * attached. The rasterizer is disposed in every case.
 */
package imaging.export.codecs;

import app.chart.layout.PointMarker;
import app.emf.PageRenderer;
import psd.error.ArgumentException;
import psd.error.ArgumentOutOfRangeException;
import app.file.ByteStream;
import app.scene.SceneNode;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.ResolutionParams;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

public class CmxExporter extends AbstractImageExporter {
    @Override
    public final void writeImage(Image2 image, ByteStream stream, ImageOptions options, Rect2 boundsRectangle) {
        SceneNode root = TypeUtil.castTo(image, SceneNode.class);
        if (root == null) {
            throw new ArgumentException("Export of this type is not supported.");
        }

        // The page options come from options.getListener(), as ResolutionParams.
        ResolutionParams cmxRasterizationOptions = TypeUtil.castTo(options.getListener(), ResolutionParams.class);
        if (cmxRasterizationOptions == null) {
            throw new ArgumentException("options is not CmxRasterizationOptions");
        }

        if (!boundsRectangle.isZero()) {
            throw new ArgumentOutOfRangeException("boundsRectangle", "Support only image bounds rectangle.");
        }

        // Page size is checked only for units 1; other units skip it.
        if (cmxRasterizationOptions.getUnits() == 1) {
            if (cmxRasterizationOptions.getPageWidth() <= 0 || cmxRasterizationOptions.getPageHeight() <= 0) {
                throw new ArgumentException("Page size incorrect.");
            }
        }

        PageRasterizer pageRasterizer = new PageRasterizer(root);
        try {
            PointMarker debugLayer = pageRasterizer.createWatermarkLayer(cmxRasterizationOptions);
            if (image.getCache().isLimited()) {
                // Memory use is reduced to whole MiB by two integer divisions. A result of zero or
                // less is raised by 5; for example, 524288 bytes gives 0, which becomes 5.
                int mb = (int)(image.getCache().sizeOf(this) / 1024L / 1024L);
                if (mb <= 0) mb += 5;
                options.setFlags(mb);
                // On the attached path the cache is released for this exporter after drawPage,
                // while the other path calls renderToBitmap and never touches the cache.
                try {
                    PageRenderer.drawPage(image.getTag(), debugLayer, stream, options, cmxRasterizationOptions.getColor().isTransparent());
                } finally {
                    image.getCache().releaseObject(this);
                }
            } else {
                PageRenderer.renderToBitmap(image.getTag(), debugLayer, stream, options, cmxRasterizationOptions.getColor().isTransparent());
            }
        } finally {
            pageRasterizer.dispose();
        }

    }
}
