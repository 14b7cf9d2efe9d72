/*
 * Builds a tree of scene nodes in which text, glyph groups and images are appended under the
 * current group held in rootStream. enterGroup moves that current group down into a new
 * transformed child, and refreshChildren moves it back up. The drawing state is held in fields: a
 * padding stroke, a border paint and a margin font. applyState captures an operand and a paint
 * factory from a context, and refresh rebuilds the stroke and border from them. attachNode reads
 * padding and border at call time, so refresh should run before it.
 */
package app.ui.scene;

import app.model.Context2;
import app.canvas.AbstractImageWriter;
import app.canvas.FloatPoint;
import app.canvas.FloatSize;
import color.transform.CachedColorTransform;
import color.transform.ColorSpaceConverter;
import color.transform.ColorTransformFactory;
import color.transform.Converter;
import color.transform.StyleConverter;
import copying.Copier;
import app.model.equivalence.ItemEquivalence;
import app.model.equivalence.RecordEquivalence;
import psd.error.NotImplementedException;
import app.render.node.NodeFactory;
import app.codec.stream.FontInfo;
import app.chart.layout.CompositeItem;
import app.chart.layout.GlyphGroup;
import app.chart.layout.SceneNode;
import app.chart.layout.ShapeElement;
import app.chart.layout.TextNode;
import app.image.metafile.ConverterOptions;
import drawing.paint.ArgbColor;
import drawing.paint.Matrix;
import drawing.paint.MeasuredFont;
import drawing.paint.Paint2;
import drawing.paint.SolidBrush;
import drawing.paint.StrokeStyle;
import app.image.convert.PixelConverter;
import app.graphics.bezier.CanvasPainter;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point3;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SizeF;
import app.file.ByteSink;
import imaging.psd.core.engine.nodes.MetadataEntry;
import app.model3.ModelValue;
import app.model3.ObjectEntry;
import app.model3.Operand;

public class SceneGroup extends CanvasPainter
{
	private final Converter<ModelValue, ArgbColor> nodeCache;

	public final Converter<ModelValue, ArgbColor> getNodeCache()
	{
		return nodeCache;
	}

	private final Converter<Operand, StrokeStyle> styleCache;

	private final Converter<ObjectEntry, NodeFactory> loader;

	public SceneGroup(Point3 nestedFactory, Copier copier)
	{
		super(copier);
		defaultContext = new GroupFactory(null);
		// The colour cache is shared by the style converter and the loader, so all colour
		// conversions go through one cache keyed by ItemEquivalence.
		this.nodeCache = new CachedColorTransform<ModelValue, ArgbColor>(new ColorSpaceConverter(), new ItemEquivalence());
		this.styleCache = new CachedColorTransform<Operand, StrokeStyle>(new StyleConverter(nodeCache), new RecordEquivalence());
		this.loader = new ColorTransformFactory(nodeCache, nestedFactory, copier);
	}

	public final void addText(String text, MutablePoint point)
	{
		ArgbColor color;
		// Both colour slots get the same transparent colour, the margin font is the one current at
		// call time, and the point's coordinates are copied into a new FloatPoint.
		TextNode node = new TextNode(margin, color = ArgbColor.TRANSPARENT, color,
			new FloatPoint(point.getX(), point.getY()), text, FloatSize.DEFAULT, 0.0f);
		node.setMode((byte) 3);
		rootStream.addChild(node);
	}

	private MeasuredFont margin;

	@Override
	public ArgbColor getTextStyle()
	{
		throw new NotImplementedException();
	}

	public final void refreshChildren()
	{
		// The fields are read once, so every text child in this group receives the same stroke and
		// paint.
		StrokeStyle padding = this.padding;
		Paint2 borderPaint = border;
		int count = rootStream.getChildCount();
		for (int i = 0; i < count; i++)
		{
			SceneNode node = rootStream.getChild(i);
			if (TypeUtil.isInstance(node, TextNode.class))
			{
				TextNode textNode = (TextNode)node;
				textNode.setLayout(padding);
				textNode.setStyle(borderPaint);
				rootStream.setChild(i, textNode);
			}
		}
		ShapeElement shape;
		// If the current group's parent is a ShapeElement other than contentStream, the current
		// group moves up one level, undoing an earlier enterGroup.
		if ((shape = TypeUtil.cast(rootStream.getParent(), ShapeElement.class)) != null && shape != contentStream)
		{
			rootStream = shape;
		}
	}

	public final void setMargin(MeasuredFont value)
	{
		// A null value becomes a 16-point font with default FontInfo, so the margin is non-null
		// after this setter.
		margin = value == null ? new MeasuredFont(16.0f, 0, new FontInfo()) : value;
	}

	@Override
    public MeasuredFont getBorderStyle()
	{
		return margin;
	}

	private NodeFactory paint;

	private Operand state;

	/**
	 * Reads the state and, if a paint store is present, the paint factory from the given context.
	 */
	public final void applyState(Context2 context)
	{
		state = context.getComponent();
		// Without a store the factory is cleared, so a later refresh leaves the border unset.
		paint = context.getStore() != null? loader.convert(context.getStore()): null;
	}

	@Override
	public StrokeStyle getFillPaint()
	{
		throw new NotImplementedException();
	}

	private StrokeStyle padding;

	public final void setPadding(StrokeStyle value)
	{
		padding = value == null ? new StrokeStyle(ArgbColor.BLACK) : value;
	}

	/**
	 * Encodes the entry and adds it as an image at the given point and size.
	 */
	public final void paintNode(MutablePoint point, SizeF size, MetadataEntry entry)
	{
		// The finally blocks dispose the sink and then the writer, in reverse order of creation,
		// even when writing or addImage throws.
		AbstractImageWriter writer = PixelConverter.decode(entry);
		try
		{
			ByteSink sink = new ByteSink();
			try
			{
				writer.writeTo(sink, ConverterOptions.defaults());
				addImage(new RectangleF(point, size), sink.toByteArray());
			}
			finally
			{
				sink.dispose();
			}
		}
		finally
		{
			writer.dispose();
		}
	}

	/**
	 * Enter a group containing a geometric transformation.
	 */
	public final void enterGroup(Matrix matrix)
	{
		ShapeElement rootStream = new ShapeElement();
		rootStream.setTable(matrix);
		this.rootStream.addChild(rootStream);
		CompositeItem composite = this.rootStream;
		// The node just appended is the last child, so it becomes the current group, and later
		// nodes nest inside it under its matrix.
		this.rootStream = (ShapeElement)composite.getChild(composite.getChildCount() - 1);
	}

	public final Operand getState2()
	{
		return state;
	}

	private Paint2 border;

	public final void attachNode(GlyphGroup node)
	{
		node.setEffect(this.padding);
		node.setPaint(this.border);
		rootStream.addChild(node);
	}

	/**
	 * Set the border style.
	 */
	public final void setBorder(Paint2 value)
	{
		border = value == null ? new SolidBrush(ArgbColor.EMPTY) : value;
	}

	public final void refresh(RectangleF rect)
	{
		// All three style fields are nulled first, so a missing state or paint factory leaves
		// padding or border null rather than stale.
		clearState();
		Operand state;
		if ((state = getState2()) != null)
		{
			setPadding(styleCache.convert(state));
		}

		// Derive the border from the paint factory for non-empty bounds.
		if (paint != null && !rect.isEmpty())
		{
			// For example, a zero-area rect skips this step, and the border stays null after
			// clearState.
			setBorder(paint.createNode(rect));
		}
	}

	@Override
	public Paint2 getStrokeStyle()
	{
		return border;
	}

	public final float getPaddingSize()
	{
		// Throws if padding is null, as it is after clearState when no state was present.
		return padding.getWidth();
	}

	public final void clearState()
	{
		padding = null;
		border = null;
		margin = null;
	}

	@Override
	public StrokeStyle getBasePaint()
	{
		return padding;
	}
}
