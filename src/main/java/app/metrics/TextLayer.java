/*
 * Represents a text layer whose font, text, color, format and transform all come from a single
 * text run, chosen at construction from the supplied resource blocks. The run is either a
 * FieldAppearance built from a LayerRecord or a ShapeNode built from a LayerInfoBlock; getters
 * that read it lock the inherited enterStyle object. Static helpers resolve fonts through
 * FontCache, substituting a cached full or family name and scaling the size.
 */
package app.metrics;

import app.array2.MathOps;
import app.array2.StringUtils2;
import app.canvas.EmfPen;
import app.canvas.Font2;
import app.canvas.SystemFonts;
import app.codec.reader.TextLayoutHelper;
import app.errors2.CacheStateException;
import app.geometry.matrix.FieldAppearance;
import app.geometry.matrix.FilterDescriptor;
import app.geometry.matrix.ImageDecoder;
import app.geometry.matrix.ShapeNode;
import app.psd.document.PsdChannelWriter;
import app.psd.document.PsdHeader;
import app.raster.cache.FilteredImage;
import app.arrays.TypeUtil;
import font.task.FontCache;
import font.task.FontInfo;
import psd.layer.effects.LayerInfoBlock;
import psd.layer.effects.LayerRecord;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Color2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.DisposableResource;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.FontDescriptor;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Size;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TabbedStringFormat;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextLayout2;

public class TextLayer extends PsdLayer
{
	/**
	 * Read once at class load from Font2's default family; needsSubstitution uses it to spot
	 * lookups that fell back to that family.
	 */
	private static final String defaultFontName = Font2.getDefaultFont().getFamily2();;
	private FilteredImage textPath;
	private PsdChannelWriter document;
	private FilterDescriptor textRun;

	private TextLayer()
	{
	}

	private TextLayer(PsdHeader header, TextLayout2 block)
	{
		this.setHeader(header);
		this.setCore(block);
		this.setCallbackChecked(new ImageDecoder(this, block, header));
	}

	private TextLayer(PsdHeader header, TextLayout2 block, PsdChannelWriter document, ResourceBlock[] blocks)
	{
		this(header, block);
		this.document = document;
		this.setBlocks(blocks);
		// the first layer record or layer info block decides the text run
		FilterDescriptor textShapes = null;
		final ResourceBlock[] array;
		final int length = (array = blocks).length;
		for (int i = 0; i < length; i++)
		{
			ResourceBlock field = array[i];
			if (TypeUtil.isInstance(field, LayerRecord.class))
			{
				textShapes = new FieldAppearance(this, this.document, (LayerRecord)field);
				break;
			}
			if (TypeUtil.isInstance(field, LayerInfoBlock.class))
			{
				textShapes = new ShapeNode(this, this.document, (LayerInfoBlock)field);
				break;
			}
		}
		// If no block is of either type, textRun stays null.
		this.textRun = textShapes;
	}

	private TextLayer(TextLayer layer)
	{
		super(layer);
		// The clone shares document and textRun with the source but starts without a textPath.
		this.document = layer.document;
		this.textRun = layer.textRun;
	}

	public static TextLayer create(PsdHeader header, TextLayout2 block, PsdChannelWriter document, ResourceBlock[] blocks)
	{
		return new TextLayer(header, block, document, blocks);
	}

	public static FontDescriptor withFamily(FontDescriptor font, String family)
	{
		return new FontDescriptor(family, font.getSize(), font.getStyle(), font.getUnits());
	}

	private static float scaleSize(float size, double scale)
	{
		// Scales near zero (absolute value below 0.001) mean no scaling: size 12 with scale 0
		// stays 12, and with scale 1.5 becomes 18.
		if (MathOps.abs(scale) < 0.001D)
		{
			return size;
		}
		return (float)(size * scale);
	}

	public static boolean needsSubstitution(FontDescriptor font)
	{
		EmfPen fontConfig = FontCache.findFont(font);
		try
		{
			String name;
			String defaultName;
			// A lookup that resolved to the default family when another name was asked for gives
			// false; otherwise the result is true only when the resolved family differs from the
			// system default font.
			if (!(name = font.getName()).equals(defaultName = TextLayer.defaultFontName) && fontConfig.getFamilyName().equals(defaultName))
			{
				return false;
			}

			return !StringUtils2.equalsOrSame(fontConfig.getFamilyName(), SystemFonts.defaultFont().getFamilyName());
		}
		finally
		{
			// The looked-up pen is disposed on every path, including both returns.
			fontConfig.dispose();
		}

	}

	public static FontDescriptor substituteFont(FontDescriptor font, float size, double scale)
	{
		int style = font.getStyle();
		FontInfo entry = FontCache.getFontEntry(font.getName());
		String fontName;
		if (entry != null)
		{
			fontName = entry.getFullName();
			// Cached style flags are OR'd in, so they add to the requested style and never clear
			// bits from it.
			style |= entry.getStyleFlags();
		}
		else
		{
			fontName = font.getName();
		}
		FontDescriptor subFont = new FontDescriptor(fontName, TextLayer.scaleSize(size, scale), style, 2);
		// When the cached font resolves without substitution, the family name replaces the full
		// name; size, style and units 2 stay the same.
		if (entry != null && !TextLayer.needsSubstitution(subFont))
		{
			return new FontDescriptor(entry.getFamilyName(), TextLayer.scaleSize(size, scale), style, 2);
		}
		return subFont;
	}

	public final void setTextPath(FilteredImage path)
	{
		this.textPath = path;
	}

	public Color2 getRunStyle()
	{
		synchronized (this.getValueOrLock())
		{
			return this.textRun.getOutput();
		}
	}

	public final FilteredImage getTextPath()
	{
		return this.textPath;
	}

	public String getFontName()
	{
		synchronized (this.getValueOrLock())
		{
			return this.textRun.getName();
		}
	}

	public final Size getOutline()
	{
		// Only a FieldAppearance run has a font registry to scale by the transform; other runs
		// fall back to the layer size.
		FieldAppearance field = TypeUtil.<FieldAppearance>applyStyleName(this.textRun, FieldAppearance.class);
		float scale;
		if (field != null)
		{
			scale = TextLayoutHelper.matrixScale(this.getTransform());
			return field.getFontRegistry().getBoxBounds(scale);
		}
		return this.getSize();
	}

	public String getText()
	{
		synchronized (this.getValueOrLock())
		{
			return this.textRun.getRawName();
		}
	}

	@Override
	protected final Object cloneLayer()
	{
		return new TextLayer(this);
	}

	public FontDescriptor getFont()
	{
		synchronized (this.getValueOrLock())
		{
			// The fallback font is built outside the lock and used only when the run's
			// createProcessor returns null.
			if (this.textRun.createProcessor() != null)
			{
				return this.textRun.createProcessor();
			}
		}
		return new FontDescriptor("Arial", 10.0F, 3);
	}

	public final FilterDescriptor getTextRun()
	{
		return this.textRun;
	}

	public final TabbedStringFormat getTextMetrics()
	{
		synchronized (this.getValueOrLock())
		{
			return this.textRun.getTabbedFormat();
		}
	}

	public final void setTransform(double[] newTransform)
	{
		// Exactly six values are required; a ShapeNode run ignores the new transform, since only a
		// FieldAppearance stores it.
		if (newTransform.length != 6)
		{
			throw new CacheStateException("Transform matrix length must 6");
		}
		FieldAppearance field = TypeUtil.<FieldAppearance>applyStyleName(this.textRun, FieldAppearance.class);
		if (field != null)
		{
			field.setBoundingBox(newTransform);
		}
	}

	@Override
	protected final void releaseResources()
	{
		DisposableResource path;
		if ((path = this.textPath) != null)
		{
			path.dispose();
			this.textPath = null;
		}
		super.releaseResources();
	}

	public final double[] getTransform()
	{
		synchronized (this.getValueOrLock())
		{
			FieldAppearance field;
			// A FieldAppearance run returns its bounding box and a ShapeNode run its point array;
			// any other run yields null.
			if ((field = TypeUtil.<FieldAppearance>applyStyleName(this.textRun, FieldAppearance.class)) != null)
			{
				return field.getBoundingBox();
			}
			ShapeNode shape;
			if ((shape = TypeUtil.<ShapeNode>applyStyleName(this.textRun, ShapeNode.class)) != null)
			{
				return shape.getPointArray();
			}
		}
		return null;
	}
}
