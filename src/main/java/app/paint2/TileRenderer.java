package app.paint2;

import psd.error.ObjectDisposedException;
import app.raster.cache.FilteredImage;
import app.geometry.CropRowProcessor;
import app.geometry.InterlacePasses;
import app.geometry.ProcessorAction;
import imaging.psd.engine.core.internal.render.composite.LongHexCodec;
import app.geometry.matrix.MaskedLayerRenderer;
import app.geometry.matrix.ChainedRenderer;
import app.array2.StringUtils2;
import app.palette.registry.PsdImage;
import app.metrics.TextLayer;
import imageproc.raster.PixelCanvas;
import app.codec.reader.TextFlowLayout;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelConverter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextShaper;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageMetadata;

public class TileRenderer extends BasePainter
{
	private final ImageMetadata cache;
	private final PixelConverter bounds;

	public TileRenderer(PsdImage context, ImageMetadata cache, PixelConverter bounds, TextShaper shaper)
	{
		super(context);
		this.cache = cache;
		this.bounds = bounds;
	}

	public final void drawPage(int pageIndex, Rect2 bounds, PixelCanvas target, Point2 localOrigin, Point2 scale)
	{
		TextLayer textLayer = (TextLayer)this.getContext().getLayersSafe()[pageIndex];

		String text = textLayer.getText();

		if (!StringUtils2.isNullOrEmpty(StringUtils2.trim(text)))
		{
			String[] lines = StringUtils2.splitChars(text, '\r', '\u0003');

			if (lines.length != 0)
			{
				FilteredImage image = textLayer.getTextPath();
				try
				{
					if (image == null)
					{
						image = new TextFlowLayout(textLayer, cache).render(false);
						textLayer.setTextPath(image);
					}

					Rect2 layerBounds = new Rect2(textLayer.getLeft(), textLayer.getTop(), image.getWidth(), image.getHeight());
					Rect2 docBounds = new Rect2(0, 0, this.getContext().getHeader().getWidth(), this.getContext().getHeader().getHeight());
					Rect2 visible = Rect2.intersection(Rect2.intersection(layerBounds, docBounds), bounds);

					if (this.bounds == null)
					{
						if (visible.hasArea())
						{
							LongHexCodec.LayerEffectsRenderer c4 = new LongHexCodec.LayerEffectsRenderer(image, textLayer, TextFlowLayout.LOCK, new int[bounds.getWidth() * bounds.getHeight()], bounds);
							MaskedLayerRenderer layerRenderer = new MaskedLayerRenderer(c4, bounds, textLayer.getTimestamp(), textLayer.getOpacity());
							CropRowProcessor convert = new CropRowProcessor(target);
							ChainedRenderer chainedRenderer = new ChainedRenderer(new TextShaper[]{layerRenderer, convert});
							InterlacePasses.process(bounds, new ProcessorAction(target, chainedRenderer));
						}
					}
					else
					{
						textLayer.processRectangle(new Rect2(textLayer.getLeft(), textLayer.getTop(), image.getWidth(), image.getHeight()), cache, this.bounds);
					}
				}
				catch (Throwable e)
				{
					// drop the cached text image when rendering fails
					textLayer.setTextPath(null);
					if (image != null)
					{
						try
						{
							image.dispose();
						}
						catch (ObjectDisposedException ignored)
						{
						}
					}
					throw e;
				}
			}
		}
	}

	public void render(int pageIndex, Rect2 bounds, PixelCanvas target, Point2 localOrigin, Point2 scale)
	{
		drawPage(pageIndex, bounds, target, localOrigin, scale);
	}
}
