/*
 * Paints one layer of a PsdImage into a pixel canvas, limited to a requested rectangle. paintPage
 * clips the layer to the document and then to that rectangle. If no PixelConverter was supplied,
 * it runs a masking renderer chained to a row cropper across the rectangle. Otherwise it hands the
 * document-clipped area to the layer's own processRectangle.
 */
package app.paint2;

import app.geometry.CropRowProcessor;
import app.geometry.InterlacePasses;
import app.geometry.ProcessorAction;
import imaging.psd.engine.core.internal.render.composite.LongHexCodec;
import app.geometry.matrix.MaskedLayerRenderer;
import app.geometry.matrix.ChainedRenderer;
import app.array2.MathOps;
import app.palette.registry.PsdImage;
import app.metrics.PsdLayer;
import imageproc.raster.PixelCanvas;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelConverter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextShaper;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageMetadata;

public class LayerRenderer extends BasePainter
{
	private final ImageMetadata cache;
	/**
	 * When this is non-null, paintPage skips the chained pipeline entirely and delegates to the
	 * layer's processRectangle.
	 */
	private final PixelConverter bounds;
	private final PsdLayer pageInfo;

	public LayerRenderer(PsdImage context, ImageMetadata cache, PixelConverter bounds, TextShaper shaper, PsdLayer pageInfo)
	{
		super(context);
		this.cache = cache;
		this.bounds = bounds;
		this.pageInfo = pageInfo;
	}

	public final PsdLayer getPageInfo()
	{
		return this.pageInfo;
	}

	public void render(int pageIndex, Rect2 bounds, PixelCanvas target, Point2 localOrigin, Point2 scale)
	{
		this.paintPage(pageIndex, bounds, target, localOrigin, scale);
	}

	public final PixelConverter getBounds()
	{
		return this.bounds;
	}

	public final void paintPage(int pageIndex, Rect2 bounds, PixelCanvas target, Point2 localOrigin, Point2 scale)
	{
		// The index goes straight into the layer array, so an out-of-range pageIndex throws
		// ArrayIndexOutOfBoundsException.
		PsdLayer layer = this.getContext().getLayersSafe()[pageIndex];
		Rect2 layerBounds = new Rect2(layer.getLeft(), layer.getTop(), layer.getWidth(), layer.getHeight());
		Rect2 docBounds = new Rect2(0, 0, this.getContext().getHeader().getWidth(), this.getContext().getHeader().getHeight());
		Rect2 layerArea = Rect2.intersection(layerBounds, docBounds);
		// The layer is clipped first to the document and then to the requested bounds, so visible
		// is empty whenever either overlap is empty.
		Rect2 visible = Rect2.intersection(layerArea, bounds);
		// The work buffer covers the whole requested bounds, not only the visible part, so its
		// size is bounds width times height.
		LongHexCodec.LayerEffectsRenderer pixel = new LongHexCodec.LayerEffectsRenderer(layer, visible, localOrigin, bounds, new int[bounds.getWidth() * bounds.getHeight()]);

		if (this.bounds == null)
		{
			if (visible.hasArea())
			{
				// The offset negates the bounds origin clamped at zero: bounds at left 30, top -5
				// give an offset of (-30, 0). Fill opacity is used here, not plain opacity.
				TextShaper layerRenderer = new MaskedLayerRenderer(pixel, bounds, layer.getTimestamp(), layer.getFillOpacity(), new Point2(-MathOps.maxInt(0, bounds.getLeft()), -MathOps.maxInt(0, bounds.getTop())));
				CropRowProcessor convert = new CropRowProcessor(target);
				ChainedRenderer chainedRenderer = new ChainedRenderer(new TextShaper[]{layerRenderer, convert});
				InterlacePasses.process(bounds, new ProcessorAction(target, chainedRenderer));
			}
		}
		else
		{
			// This path receives the document-clipped area, not the area also clipped to the
			// requested bounds.
			layer.processRectangle(layerArea, this.cache, this.bounds);
		}
	}
}
