/*
 * Models a PDF annotation backed by a dictionary. It either wraps a dictionary read from a page,
 * or builds a new indirect dictionary for a given page and rectangle. When a dictionary exists,
 * properties such as the rectangle, contents and color are read back from it, and the private
 * fields serve only as fallbacks. The static factory picks a concrete subclass from the Subtype
 * name, and form-field dictionaries with no usable Subtype are promoted to widgets. Appearance
 * work goes through getAppearance, which creates the AP dictionary lazily and caches a view of it.
 * createAppearance then prepares one named form's opacity state, rotation matrix, bounding box and
 * empty content, and buildAppearanceCommands produces the background, border and clip operators.
 */
package app.layout;

import app.arrays.NullArgumentException;
import app.arrays.OutOfRangeException;
import app.arrays.StringHelper;
import app.arrays.SystemException;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.IIndexedList;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.KeyValueEntry;
import app.codec.number.ArrayNode;
import app.codec.number.CosDocument;
import app.codec.number.CosIndirectObject;
import app.codec.number.LazyArray;
import app.codec.number.NumberValue;
import app.codec.number.PdfDictionary;
import app.codec.number.PdfName2;
import app.codec.number.PdfObject;
import app.codec.number.PdfString2;
import app.codec.number.PdfStringModel;
import app.codec.number.WrappedDictionary;
import app.collect.Types;
import app.document.model.PdfHelper;
import BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.tree.Page;
import app.graphics.bitmap.ArgbColor;
import app.text.collation.CultureInfo;
import pdf.factory.PdfObjectFactory;
import pdf.graphics.PdfUtils;
import java.util.ArrayList;
import java.util.List;

public abstract class PdfAnnotation extends AbstractElement
{
	private String annotName;
	private String contents;
	private double borderWidth;
	private double borderHeight;
	private AnnotationBorder borderStyle;
	private Bounds rect;
	private PageWrapper page;
	/**
	 * Backing dictionary; once set, getRect, getContents and getColor read from it instead of the
	 * matching fields.
	 */
	private PdfStringModel annotDict;
	public boolean alphaPresent;
	/**
	 * Mirrors the last value given to setFlags, which also writes it to the F entry when a
	 * dictionary exists.
	 */
	private int flags;
	protected SignatureContext document;
	/**
	 * Cached view over the AP dictionary, built on the first getAppearance call and reset when
	 * that call has to create AP.
	 */
	private NestedDictionary appearance;
	private Color2 color;
	CultureInfo defaultInstance;

	/**
	 * Leaves annotDict, page and document null, so methods that call getDict().something directly,
	 * such as getAlignment, need the dictionary to be set first.
	 */
	PdfAnnotation()
	{
		this.defaultInstance = CultureInfo.getDefault();
		new Object();
		this.flags = 0;
		this.alphaPresent = false;
	}

	protected PdfAnnotation(PageWrapper page, final Bounds rect)
	{
		this.defaultInstance = CultureInfo.getDefault();
		new Object();
		this.flags = 0;
		this.alphaPresent = false;
		this.setup(page, rect);
	}

	/**
	 * The document is assigned before the null check, and the border style is derived from the
	 * same dictionary this instance wraps.
	 */
	PdfAnnotation(final PdfStringModel dict, final SignatureContext document)
	{
		this.defaultInstance = CultureInfo.getDefault();
		new Object();
		this.flags = 0;
		this.alphaPresent = false;
		this.document = document;
		if(dict == null) throw new NullArgumentException("annotEngineObj");
		this.borderStyle = new AnnotationBorder(dict );
		this.annotDict = dict;
		new MetadataAccessor(this);
	}

	/**
	 * Subclass selection is by exact, case-sensitive Subtype name, and every subclass receives the
	 * page's graphicsState as its document.
	 */
	public static PdfAnnotation create(final PdfStringModel annotEngineObj, final PageWrapper page)
	{
		PdfObject iobject = annotEngineObj.asDictionary().getValueOf("Subtype");
		// A missing Subtype, or one where isName reports false, takes the form-field fallback
		// below.
		if(iobject == null || !iobject.isName())
		{
			// form fields without a usable Subtype are treated as widgets
			if(annotEngineObj.asDictionary().hasEntry("FT"))
			{
				// FT values Btn, Tx, Ch and Sig are the button, text, choice and signature field
				// types; for example, a dictionary with FT /Tx and no Subtype becomes a
				// WidgetAnnotation.
				final String strV = annotEngineObj.asDictionary().getEntry("FT").getNameObject().toString();
				if(strV.equals("Btn") || strV.equals("Tx") || strV.equals("Ch") || strV.equals("Sig"))
				{
					iobject = new PdfName2("Widget");
				}
			}
			// Still unusable, such as no Subtype and no FT, means the dictionary cannot be mapped
			// to any subclass and is rejected.
			if(iobject == null || !iobject.isName())
			{
				throw new OutOfRangeException("An attempt to create annotation using invalid dictionary.");
			}
		}
		PdfAnnotation annotation;
		if("FileAttachment".equals((iobject).getNameObject().getName()))
		{
			annotation = new FileAttachmentAnnotation(annotEngineObj, page.graphicsState);
		}
		else if("Link".equals((iobject).getNameObject().getName()))
		{
			annotation = new LinkAnnotation(annotEngineObj, page.graphicsState);
		}
		else if("Text".equals((iobject).getNameObject().getName()))
		{
			annotation = new StatusAnnotation(annotEngineObj, page.graphicsState);
		}
		else if("FreeText".equals((iobject).getNameObject().getName()))
		{
			annotation = new FreeTextAppearance(annotEngineObj, page.graphicsState);
		}
		else if("Highlight".equals((iobject).getNameObject().getName()))
		{
			annotation = new ButtonFieldWidget(annotEngineObj, page.graphicsState);
		}
		else if("Underline".equals((iobject).getNameObject().getName()))
		{
			annotation = new PopupAnnotation(annotEngineObj, page.graphicsState);
		}
		else if("StrikeOut".equals((iobject).getNameObject().getName()))
		{
			annotation = new PdfaValueType(annotEngineObj, page.graphicsState);
		}
		else if("Squiggly".equals((iobject).getNameObject().getName()))
		{
			annotation = new XmpArrayProperty(annotEngineObj, page.graphicsState);
		}
		else if("Popup".equals((iobject).getNameObject().getName()))
		{
			annotation = new WidgetAppearance(annotEngineObj, page.graphicsState);
		}
		else if("Line".equals((iobject).getNameObject().getName()))
		{
			annotation = new FontSettings(annotEngineObj, page.graphicsState);
		}
		else if("Circle".equals((iobject).getNameObject().getName()))
		{
			annotation = new FormDictionary(annotEngineObj, page.graphicsState);
		}
		else if("Square".equals((iobject).getNameObject().getName()))
		{
			annotation = new TextFieldWidget(annotEngineObj, page.graphicsState);
		}
		else if("Ink".equals((iobject).getNameObject().getName()))
		{
			annotation = new SignatureAppearanceHandler(annotEngineObj, page.graphicsState);
		}
		else if("Polygon".equals((iobject).getNameObject().getName()))
		{
			annotation = new TextAnnotation(annotEngineObj, page.graphicsState);
		}
		else if("PolyLine".equals((iobject).getNameObject().getName()))
		{
			annotation = new SignatureFieldHandler(annotEngineObj, page.graphicsState);
		}
		else if("Caret".equals((iobject).getNameObject().getName()))
		{
			annotation = new BlockCore(annotEngineObj, page.graphicsState);
		}
		else if("Stamp".equals((iobject).getNameObject().getName()))
		{
			annotation = new InputStreamRenderer(annotEngineObj, page.graphicsState);
		}
		else if("Widget".equals((iobject).getNameObject().getName()))
		{
			annotation = new WidgetAnnotation(annotEngineObj, page.graphicsState);
		}
		else if("Sound".equals((iobject).getNameObject().getName()))
		{
			annotation = new SoundItem(annotEngineObj, page.graphicsState);
		}
		else if("Movie".equals((iobject).getNameObject().getName()))
		{
			annotation = new UnsupportedNode(annotEngineObj, page.graphicsState);
		}
		else if("Screen".equals((iobject).getNameObject().getName()))
		{
			annotation = new ContentRenderer(annotEngineObj, page.graphicsState);
		}
		else if("Redact".equals((iobject).getNameObject().getName()))
		{
			annotation = new RedactAnnotation(annotEngineObj, page.graphicsState);
		}
		else
		{
			// Any unrecognised Subtype name falls through to SimpleNode, so this factory never
			// returns null for a valid dictionary.
			annotation = new SimpleNode(annotEngineObj, page.graphicsState);
		}
		// Constructors take only the dictionary and document, so the page link is attached after
		// construction.
		annotation.page = page;
		return annotation;
	}

	void clearStream(final OperatorList forms)
	{
		// Called last by createAppearance so that a reused form starts with no drawing operators.
		forms.clear();
	}

	/**
	 * Must run with a page whose graphicsState and pageDict are ready, because the document and
	 * the page dictionary come from it.
	 */
	protected void setup(final PageWrapper page, final Bounds rect)
	{
		this.page = page;
		this.document = page.graphicsState;
		this.rect = rect;
		final Page iobject = page.pageDict;
		ArrayNode array = null;
		PdfDictionary dict = null;
		// A new dictionary is registered as an indirect object under the document's next object
		// number with generation 0, while an existing one is updated in place.
		if(this.annotDict == null)
		{
			dict = new WrappedDictionary(iobject);
			this.annotDict = PdfObjectFactory.createIndirect(iobject, iobject.getXref().getObjectNumberBase(), 0, dict);
		}
		else
		{
			dict = this.annotDict.asDictionary();
		}
		array = new LazyArray(iobject);
		// Written as left, top, right, bottom; getRect rebuilds Bounds from indexes 0 to 3 in this
		// same order, so both sides must change together.
		array.appendAll(new NumberValue(rect.getLeft()), new NumberValue(rect.getTop()), new NumberValue(rect.getRight()), new NumberValue(rect.getBottom()));
		dict.putValue("Rect", array);
		dict.putValue("Type", new PdfName2("Annot"));
		dict.putValue("P", (PdfStringModel)page.pageDict);
		final String contents = this.contents;
		// Each optional entry (Contents, C, NM) is written only when its field is non-null,
		// leaving the dictionary's existing value otherwise untouched.
		if(contents != null)
		{
			dict.putValue("Contents", new PdfString2(iobject, contents));
		}
		final Color2 color = this.color;
		if(color != null)
		{
			dict.putValue("C", PdfHelper.buildColorOperators(iobject, ArgbColor.toColorStructOrNull(color.toRgbObject().toRgb())));
		}
		if(this.borderStyle != null)
		{
			// Border is always copied from the built border dictionary, while BS is copied only
			// when that dictionary has one.
			final PdfDictionary dict2 = this.borderStyle.buildDictionary(iobject);
			dict.putValue("Border", dict2.getValueOf("Border"));
			if(dict2.hasEntry("BS"))
			{
				dict.putValue("BS", dict2.getValueOf("BS"));
			}
		}
		if(this.annotName != null)
		{
			dict.putValue("NM", new PdfString2(iobject, this.annotName));
		}
		// Overwrites any earlier flags value with 4, both in the F entry and in the field.
		this.setFlags(4);
	}

	/**
	 * Hook with no behaviour here; subclasses may override it.
	 */
	void onAppearanceUpdate(final PdfAnnotation annot)
	{
	}

	/**
	 * Produces an outer save, an optional background fill, an optional border stroke in its own
	 * save and restore, the outer restore, and finally a clip to the area inside the border.
	 */
	protected List buildAppearanceCommands(final PdfAnnotation annot)
	{
		final List list = new ArrayList();
		final Bounds transformedRect = annot.getTransformedRect();
		Object o = null;
		Object o2 = null;
		double width = 0.0;
		// Free-text annotations get a default border style on this object, a starting width of
		// 1.0, and their text style's color as the stroke color.
		if(annot instanceof FreeTextAppearance)
		{
			if(this.getBorderStyle() == null)
			{
				this.setBorderStyle(new AnnotationBorder(annot));
			}
			width = 1.0;
			o2 = Types.cast(annot, FreeTextAppearance.class).getTextStyle().getColor();
		}
		// The border style of the annotation being drawn wins, and this object's style is used
		// only when it has none.
		AnnotationBorder constructorInfo;
		if(annot.getBorderStyle() != null)
		{
			constructorInfo = annot.getBorderStyle();
		}
		else
		{
			if(this.getBorderStyle() == null)
			{
				constructorInfo = null;
			}
			else
			{
				constructorInfo = this.getBorderStyle();
			}
		}
		// o is the fill color and o2 the stroke color; values from the drawn annotation's context
		// are kept, and this object's context only fills those still null.
		if(annot.getAppearanceContext() != null)
		{
			if(annot.getAppearanceContext().getBackground() != null)
			{
				o = annot.getAppearanceContext().getBackground();
			}
			if(annot.getAppearanceContext().getBackgroundColor() != null)
			{
				o2 = annot.getAppearanceContext().getBackgroundColor();
			}
		}
		if(this.getAppearanceContext() != null)
		{
			if(o == null)
			{
				o = this.getAppearanceContext().getBackground();
			}
			if(o2 == null)
			{
				o2 = this.getAppearanceContext().getBackgroundColor();
			}
		}
		list.add(new DrawOp.SaveState());
		// Filling is skipped when the color matches ArgbColor.getPresetB(), and also when o is not
		// a render Color2.
		if(o instanceof app.render.color.Color2)
		{
			final app.render.color.Color2 color2 = (app.render.color.Color2)o;
			if(ArgbColor.fromColorStruct(color2) != ArgbColor.getPresetB())
			{
				list.add(new DrawOp.SetFillColor(color2));
				list.add(new DrawOp.Rectangle(0.0, 0.0, transformedRect.getWidth(), transformedRect.getHeight()));
				list.add(new DrawOp.Fill());
			}
		}
		// A border style overrides the starting width, so a free-text annotation with a style of
		// width 0 draws no border.
		int style = 0;
		if(constructorInfo != null)
		{
			width = constructorInfo.getWidth();
			style = constructorInfo.getStyle();
		}
		if(o2 instanceof app.render.color.Color2)
		{
			final app.render.color.Color2 color3 = (app.render.color.Color2)o2;
			if(ArgbColor.fromColorStruct(color3) != ArgbColor.getPresetB())
			{
				list.add(new DrawOp.SaveState());
				list.add(new DrawOp.SetStrokeColor(color3));
				// With zero width, the stroke color is set but no path or stroke is emitted.
				if(width > 0.0)
				{
					// Style 4 draws one horizontal line at half the width from the bottom edge
					// across the full width; other styles stroke a rectangle inset by half the
					// width so the line stays inside, e.g. width 2 on 100×50 gives a rect at (1,1)
					// sized 98×48.
					if(style == 4)
					{
						list.add(new DrawOp.MoveTo(0.0, width / 2.0));
						list.add(new DrawOp.LineTo(transformedRect.getWidth(), constructorInfo.getWidth() / 2.0));
					}
					else
					{
						list.add(new DrawOp.Rectangle(width / 2.0, width / 2.0, transformedRect.getWidth() - width, transformedRect.getHeight() - width));
					}
					list.add(new DrawOp.SetLineWidth(width));
					// Default dash is {3}; the dash branch reads this object's own border style,
					// and a dash pattern there replaces the default with its on and off lengths.
					int[] array = { 3 };
					if(constructorInfo != null && this.getBorderStyle().getStyle() == 1)
					{
						this.getBorderStyle().getDashPattern();
						if(this.getBorderStyle().getDashPattern() != null)
						{
							final int[] array2 = new int[2];
							array2[0] = this.getBorderStyle().getDashPattern().getFirst();
							array2[1] = this.getBorderStyle().getDashPattern().getSecond();
							array = array2;
						}
						list.add(new DrawOp.SetDash(array, 0));
					}
					list.add(new DrawOp.Stroke());
					// Styles 2 and 3 add two L-shaped paths at 1.5 widths in, colored 64 and 192
					// gray in opposite order; for width 2 on 100×50, the first runs (2,3) to
					// (97,3) to (97,47), and the second runs (98,47) to (3,47) to (3,3).
					if(style == 2 || style == 3)
					{
						final app.render.color.Color2 strokeingBeycolor = new app.render.color.Color2(192, 192, 192);
						final app.render.color.Color2 strokeingDarkcolor = new app.render.color.Color2(64, 64, 64);
						list.add(new DrawOp.SetStrokeColor((this.getBorderStyle().getStyle() == 2) ? strokeingDarkcolor : strokeingBeycolor));
						list.add(new DrawOp.MoveTo(constructorInfo.getWidth(), constructorInfo.getWidth() * 3 / 2));
						list.add(new DrawOp.LineTo(transformedRect.getWidth() - constructorInfo.getWidth() * 3 / 2, constructorInfo.getWidth() * 3 / 2));
						list.add(new DrawOp.LineTo(transformedRect.getWidth() - constructorInfo.getWidth() * 3 / 2, transformedRect.getHeight() - constructorInfo.getWidth() * 3 / 2));
						list.add(new DrawOp.ClosePath());
						list.add(new DrawOp.Stroke());
						list.add(new DrawOp.SetStrokeColor((constructorInfo.getStyle() == 2) ? strokeingBeycolor : strokeingDarkcolor));
						list.add(new DrawOp.MoveTo(transformedRect.getWidth() - constructorInfo.getWidth(), transformedRect.getHeight() - constructorInfo.getWidth() * 3 / 2));
						list.add(new DrawOp.LineTo(constructorInfo.getWidth() * 3 / 2, transformedRect.getHeight() - constructorInfo.getWidth() * 3 / 2));
						list.add(new DrawOp.LineTo(constructorInfo.getWidth() * 3 / 2, constructorInfo.getWidth() * 3 / 2));
						list.add(new DrawOp.ClosePath());
						list.add(new DrawOp.Stroke());
					}
				}
				list.add(new DrawOp.RestoreState());
			}
		}
		list.add(new DrawOp.RestoreState());
		// The clip is inset by the full width on every side, e.g. width 2 on 100×50 clips to (2,2)
		// sized 96×46; with no border it covers the whole box.
		list.add(new DrawOp.Rectangle(width, width, transformedRect.getWidth() - width * 2.0, transformedRect.getHeight() - width * 2.0));
		list.add(new DrawOp.Clip());
		list.add(new DrawOp.EndPath());
		return list;
	}

	protected List buildCommands(final AppearanceState state, final PdfAnnotation annot)
	{
		// The base version ignores the state and always builds the same commands.
		return this.buildAppearanceCommands(annot);
	}

	final void setPage(final PageWrapper page)
	{
		this.page = page;
	}

	public void setFlags(final int flag)
	{
		// Without a dictionary, only the field is updated; it is not written to F later by this
		// method.
		if(this.getDict() != null)
		{
			this.getDict().putEntry("F", new NumberValue(flag));
		}
		this.flags = flag;
	}

	public String getContents()
	{
		// The dictionary's Contents wins whenever a dictionary exists, even if the field was set.
		if(this.getAnnotationDict() != null)
		{
			return PdfHelper.getTextValue(this.getDict(), "Contents");
		}
		return this.contents;
	}

	public String getAppearanceState()
	{
		// Reads the AS name; getDict returns null when there is no dictionary.
		return PdfHelper.getFieldName(this.getDict(), "AS");
	}

	public PdfStringModel getAnnotationDict()
	{
		return this.annotDict;
	}

	public PdfDictionary getDict()
	{
		if(this.annotDict == null)
		{
			return null;
		}
		return this.annotDict.asDictionary();
	}

	public AnnotationBorder getBorderStyle()
	{
		return this.borderStyle;
	}

	public void setBorderStyle(final AnnotationBorder borderStyle)
	{
		this.borderStyle = borderStyle;
		this.getDict().putEntry("BS", borderStyle.getBorderStyleDict());
		if(borderStyle.getDictionary() != null)
		{
			this.getDict().putEntry("BE", borderStyle.getDictionary());
		}
	}

	public PageWrapper getPage()
	{
		return this.page;
	}

	public double getWidth()
	{
		return this.getRect().getWidth();
	}

	public double getHeight()
	{
		return this.getRect().getHeight();
	}

	public Bounds getRect()
	{
		// A missing Rect, or a failure while reading its four numbers, gives Bounds.empty(); with
		// no dictionary at all, the field set by setup is returned.
		if(this.getAnnotationDict() != null)
		{
			final IIndexedList arrayObject = PdfHelper.getArrayObject(this.getDict(), "Rect");
			if(arrayObject != null)
			{
				try
				{
					return new Bounds(Types.cast(arrayObject.get(0), NumberValue.class).doubleValue(), Types.cast(arrayObject.get(1), NumberValue.class).doubleValue(), Types.cast(arrayObject.get(2), NumberValue.class).doubleValue(), Types.cast(arrayObject.get(3), NumberValue.class).doubleValue());
				}
				catch(final SystemException ex)
				{
				}
				return Bounds.empty();
			}
			return Bounds.empty();
		}
		return this.rect;
	}

	@Deprecated
	public int getAlignment()
	{
		// Q values 0, 1 and 2 are returned as is, while a missing entry, a non-numeric entry or
		// any other number gives 0; e.g. Q 5 returns 0.
		final PdfObject value = this.getDict().getValueOf("Q");
		if(value == null || !value.isNumeric())
		{
			return 0;
		}
		switch((int)value.asNumber().getLong())
		{
		case 0:
		{
			return 0;
		}
		case 1:
		{
			return 1;
		}
		case 2:
		{
			return 2;
		}
		default:
		{
			return 0;
		}
		}
	}

	protected final Bounds getTransformedRect()
	{
		// Rotates the rectangle by the quadrant angle derived from the appearance context's
		// revision value, and needs that context to be non-null.
		return AffineTransform2D.rotation(AffineTransform2D.quadrantAngle(this.getAppearanceContext().getRevision())).transformRectangle(this.getRect());
	}

	public Color2 getColor()
	{
		if(this.getAnnotationDict() == null)
		{
			return this.color;
		}
		// Each number in C becomes one color component, so a one-, three- or four-entry array
		// gives a color with that many components.
		if(this.getDict().hasEntry("C"))
		{
			final ArrayNode array = this.getDict().getValueOf("C").toArray();
			final double[] array2 = new double[array.getCount()];
			for(int i = 0; i < array.getCount(); ++i)
			{
				array2[i] = array.get(i).asNumber().doubleValue();
			}
			return new Color2(array2);
		}
		// Without C, a three-component all-zero color is returned instead of null.
		return new Color2(new double[] { 0.0, 0.0, 0.0 });
	}

	final double getBorderWidth()
	{
		return this.borderWidth;
	}

	final double getBorderHeight()
	{
		return this.borderHeight;
	}

	public String getFullyQualifiedName()
	{
		// Without a T entry, the walk starts from the empty string, and the first parent's T is
		// then used with no leading dot.
		final PdfObject entry = this.getDict().getEntry("T");
		String s = "";
		if(entry != null)
		{
			s = entry.asText().getEncoding();
		}
		// Walks Parent links while each parent has T, prepending "parentT." each step; e.g. T
		// "name", parent T "group", grandparent T "form" gives "form.group.name", and the walk
		// stops at the first parent without T.
		for(PdfStringModel parent = Types.cast(this.getDict().getEntry("Parent"), PdfStringModel.class); parent != null && parent.asDictionary() != null && parent.asDictionary().hasEntry("T"); parent = Types.cast(parent.asDictionary().getEntry("Parent"), PdfStringModel.class))
		{
			final String s2 = parent.asDictionary().getEntry("T").asText().getEncoding();
			if(!"".equals(s))
			{
				s = PdfUtils.concatStrings(".", s);
			}
			s = PdfUtils.concatStrings(s2, s);
		}
		return s;
	}

	public MetadataAccessor getAppearanceContext()
	{
		// A new accessor is made on every call; nothing is cached.
		return new MetadataAccessor(this);
	}

	FormXObject getNormalAppearance()
	{
		String key = "N";
		if(this.getAppearanceState() != null)
		{
			// With an appearance state, the key becomes "N.<state>", e.g. "N.On" for state "On";
			// otherwise it is just "N".
			key = StringHelper.format("{0}.{1}", "N", this.getAppearanceState());
		}
		return this.getAppearance().get(key);
	}

	FormXObject createAppearance(final String text, final PdfAnnotation annot)
	{
		// Fetches the form stored under text, or creates one with a Helv font resource and stores
		// it under that key.
		final NestedDictionary appearance = annot.getAppearance();
		FormXObject form = appearance.get(text);
		if(form == null)
		{
			form = FormXObject.createForm(this.getAnnotationDict());
			form.getResources().getFontTable().addType1Font("Helv", "Helvetica");
			appearance.put(text, form);
		}
		// Only a CA below 1.0 adds an opacity state, a new indirect ExtGState setting both CA and
		// ca to that value; a missing CA or one of 1.0 and above adds nothing.
		if(this.getDict().hasEntry("CA") && this.getDict().getEntry("CA").asNumber() != null)
		{
			final double doubleValue = this.getDict().getEntry("CA").asNumber().doubleValue();
			if(doubleValue < 1.0)
			{
				final WrappedDictionary wrappedDictionary = new WrappedDictionary(Types.cast(this.getDict(), CosDocument.class));
				wrappedDictionary.putEntry("CA", new NumberValue(doubleValue));
				wrappedDictionary.putEntry("ca", new NumberValue(doubleValue));
				wrappedDictionary.putEntry("Type", new PdfName2("ExtGState"));
				final CosIndirectObject cosIndirectObject = new CosIndirectObject(Types.cast(this.getDict(), CosDocument.class), Types.cast(this.getDict(), CosDocument.class).getXref().getObjectNumberBase(), 0, wrappedDictionary);
				final WrappedDictionary wrappedDictionary2 = new WrappedDictionary(Types.cast(this.getDict(), CosDocument.class));
				wrappedDictionary2.putEntry("opacity", cosIndirectObject);
				form.getResources().getResourceDictionary().putEntry("ExtGState", wrappedDictionary2);
			}
		}
		// Rotates the local box of the annotation's size, then translates by the negated left and
		// top so the rotated box begins at the origin, and the bounding box takes the rotated
		// width and height.
		final AffineTransform2D rotation = AffineTransform2D.rotation(AffineTransform2D.quadrantAngle(this.getAppearanceContext().getRevision()));
		final Bounds transformRectangle = rotation.transformRectangle(new Bounds(0.0, 0.0, annot.getRect().getWidth(), annot.getRect().getHeight()));
		rotation.setTranslateX(-transformRectangle.getLeft());
		rotation.setTranslateY(-transformRectangle.getTop());
		form.setMatrix(rotation);
		form.setBoundingBox(new Bounds(0.0, 0.0, transformRectangle.getWidth(), transformRectangle.getHeight()));
		this.clearStream(form.getContent());
		return form;
	}

	public NestedDictionary getExistingAppearance()
	{
		// Unlike getAppearance, this never creates AP and returns null when it is absent.
		if(this.getDict().hasEntry("AP"))
		{
			return new NestedDictionary(this.getDict().getEntry("AP").asDictionary());
		}
		return null;
	}

	public NestedDictionary getAppearance()
	{
		final PdfObject entry = this.getDict().getEntry("AP");
		PdfDictionary pdfDictionary = null;
		// An AP entry that is not a dictionary is treated like a missing one and replaced.
		if(entry != null && entry.asDictionary() != null)
		{
			pdfDictionary = entry.asDictionary();
		}
		if(pdfDictionary == null)
		{
			pdfDictionary = new WrappedDictionary(this.getAnnotationDict());
			final FormXObject form = FormXObject.createForm(this.getAnnotationDict());
			// A new normal form takes the form's default resources (DR) when they exist, otherwise
			// a default Helv font.
			if(this.document.getAcroForm().getHelper() != null)
			{
				form.setResources(this.document.getAcroForm().getHelper().getResourceDictionary());
			}
			else
			{
				form.getResources().getFontTable().addType1Font("Helv", "Helvetica");
			}
			pdfDictionary.putValue("N", form.getStream());
			this.getDict().putValue("AP", pdfDictionary);
			// The cache is cleared so that it is rebuilt over the newly created AP dictionary
			// below.
			this.appearance = null;
		}
		// Once cached, later calls return the same view without rereading AP, as long as AP is
		// still a dictionary.
		if(this.appearance == null)
		{
			this.appearance = new NestedDictionary(pdfDictionary);
			final NestedDictionary.EntryIterator entryIterator = this.appearance.entryIterator();
			while(entryIterator.hasNext())
			{
				final FormXObject formXObject = (FormXObject)((KeyValueEntry)entryIterator.next()).getValue();
				if(formXObject != null)
				{
					// Forms with no Fonts resource receive the Font entry of the form's default
					// resources when those exist and have one.
					if(formXObject.getResources().getFontTable() == null)
					{
						if(this.document.getAcroForm().getHelper() != null)
						{
							if(this.document.getAcroForm().getHelper().getResourceDictionary().hasEntry("Font"))
							{
								formXObject.getResources().getResourceDictionary().putValue("Font", this.document.getAcroForm().getHelper().getResourceDictionary().getEntry("Font"));
							}
						}
					}
				}
			}
		}
		return this.appearance;
	}

	/**
	 * Carries either a state name with the flag false, or a flag with the name fixed to "N".
	 */
	public static class AppearanceState
	{
		public String stateName;
		public boolean stateFlag;

		public AppearanceState(final String stateName)
		{
			this.stateName = stateName;
			this.stateFlag = false;
		}

		public AppearanceState(final boolean stateFlag)
		{
			this.stateFlag = stateFlag;
			this.stateName = "N";
		}
	}
}
