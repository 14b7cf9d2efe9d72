/*
 * Converts a parsed SVG element tree into layout shape nodes, wrapped in a PointMarker whose size
 * is in points. convertSection runs preparation passes in a fixed order: CSS from style elements,
 * then reference and presentation-attribute resolution, then stylesheet and font-face loading,
 * then defaults. generate then walks the tree through convertNode, which handles svg viewports,
 * use copies, defs and groups, and through renderNode, which hands each element to the shape
 * converter, the text renderer or the image path. The passes share mutable state: parsed CSS, the
 * id and clip-path tables held by shapeConverter, viewport lengths in viewportContext, and caches
 * for templates, presentation attributes and filter results. That state is not cleared between
 * calls, so it accumulates over all sections an instance converts.
 */
package app.css;

import app.model.node.EncodedBytes;
import app.model.node.TextToken;
import app.collections.Hashtable2;
import app.collections.MapEntry;
import app.chart.layout.PathRenderer;
import app.chart.layout.PointMarker;
import app.imaging.core.common.render.engine.generator.ClassGenerator;
import svg.presentation.AttributeProvider;
import app.html.engine.core.css.internal.cssom.MediaRuleFactory;
import app.html.engine.core.css.internal.cssom.SourceWrapper;
import app.html.engine.core.css.internal.cssom.StyleSheetFactory;
import css.keywords.KeywordTable;
import app.arrays.TypeUtil;
import app.canvas.AbstractImageWriter;
import app.canvas.Bitmap2;
import app.canvas.FloatRect;
import app.canvas.FloatSize;
import app.canvas.IntDimension;
import app.array2.ContentWriter;
import app.array2.Disposable;
import app.array2.FloatText;
import app.array2.ObjectArray;
import app.array2.StringUtils2;
import app.file.ByteSink;
import app.collections2.HashDictionary;
import app.collections2.IterableCollection;
import app.collections2.ResizableList;
import svg.element2.SvgElement;
import svg.element2.SvgEntry;
import app.css2.DefaultStyles;
import app.css2.DisplayParser;
import app.css2.FontFaceParser;
import app.codec.stream.FontManager;
import app.raster.AffineTransforms;
import app.encoding.TextBuilder;
import app.encoding.TextCodec;
import svg.element.SvgElementFactory;
import psd.error.ArgumentNullException;
import lib.core.common.ported.system.runtime.calendars.CallContext;
import canvas.model.Units;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.ImageIO;

/**
 * Holds per-document state across its passes and acts as the ClassGenerator handed down to the
 * shape and text converters. dispose resets the font and image cache.
 */
public class SvgConverter implements ClassGenerator, Disposable
{
	/**
	 * Both renderNode and renderImage switch on an entry's position in this table. Tag names
	 * occupy positions 0 to 16 (feBlend is 16). The attribute names x, y, width, height, href and
	 * xlink:href occupy 17 to 22.
	 */
	static private final KeywordTable elementNames = new KeywordTable(
		"a", "circle", "ellipse", "image", "line", "foreignObject", "path",
		"polygon", "polyline", "rect", "rawText", "text", "tspan", "altGlyph", "use", "symbol",
		"feBlend", "x", "y", "width", "height", "href", "xlink:href");

	static float defaultFontSize = 16;

	/**
	 * Comma-delimited list of attribute names that resolveReferences pushes down to children. Each
	 * name is looked up wrapped in commas, so ",width," does not match inside ",stroke-width,".
	 * The leading and trailing commas let the first and last names match too.
	 */
	static private String presentationAttributes =
		",x,y,width,height,fill,stroke,stroke-width,font-size,font-family,font-weight,transform,opacity," +
		"fill-opacity,stroke-opacity,cap-height,rotate,text-anchor,x,y,glyph-orientation-horizontal," +
		"glyph-orientation-vertical,bounding-box-width,bounding-box-height,view-clip-id,clip-path,";

	/**
	 * Filter primitives keyed by their result attribute. Filled while rendering use elements that
	 * carry a filter, and read when an feBlend names its in and in2 inputs. It is never cleared.
	 */
	private HashDictionary<String, SvgElement> defsById = new HashDictionary<String, SvgElement>();
	/**
	 * Filled by applyStyles from style element text. Read by resolveReferences to expand class
	 * attributes, so applyStyles has to run first.
	 */
	private CssStyleSheet cssSheet = new CssStyleSheet();
	/**
	 * Counter that only grows; each feBlend input rendered advances it by one.
	 */
	private int nestingLevel=0;
	private TransformTarget resourceLoader = new DataUriLoader();

	/**
	 * Attribute tables recorded by resolveReferences from svg, g and use elements that carry
	 * xlink:href. An element whose id matches a key later receives any attributes it lacks from
	 * the matching table.
	 */
	private HashDictionary<String, Hashtable2> templates = new HashDictionary<String, Hashtable2>();
	/**
	 * When its width equals zero, the outermost svg takes its parent size from the target
	 * rectangle instead.
	 */
	private FloatSize initialLength = FloatSize.DEFAULT.copy();
	/**
	 * Style sheets built by loadStyles. The same holder is passed to the text renderer, which is
	 * created with it.
	 */
	private NodeHolder styleSheets = new NodeHolder();

	/**
	 * Shared length context. convertNode stores parent width and height here, and the shape and
	 * text converters are built on the same instance, so a change here is seen by all of them.
	 */
	private LengthResolver viewportContext = new LengthResolver();
	private SvgTransformParser viewBoxTransformer = new SvgTransformParser(viewportContext);

	private BlockInfo shapeConverter = new BlockInfo(this, viewportContext, viewBoxTransformer);

	private final FontManager imageCache = new FontManager(FontManager.getInstance());
	private SvgTextRenderer textConverter =
		new SvgTextRenderer(shapeConverter, viewportContext, viewBoxTransformer, resourceLoader, styleSheets, imageCache);

	/**
	 * AttributeProvider per tag name, so applyDefaults asks SvgElementFactory only once for each
	 * name the factory reports.
	 */
	private HashDictionary<String, AttributeProvider> presentationCache = new HashDictionary<String, AttributeProvider>();

	/**
	 * Concatenates the text children of every style element, in tree order, and parses each result
	 * into cssSheet. Recursion runs into all children, including those of style elements
	 * themselves. Each iterator is disposed in a finally block whenever it implements Disposable,
	 * even if parsing throws.
	 */
	private void applyStyles(SvgElement element, boolean force)
	{
		if("style".equals(element.tagName))
		{
			String css = StringUtils2.Empty;
			Iterator styleChildren = element.children.iterator();
			try
			{
				while(styleChildren.hasNext())
				{
					MapEntry entry = (MapEntry)styleChildren.next();
					css = StringUtils2.concat(css, ((SvgElement)entry.getValue()).text);
				}
			}
			finally
			{
				if(TypeUtil.isInstance(styleChildren, Disposable.class))
				{
					((Disposable)styleChildren).dispose();
				}
			}
			cssSheet.parse(css);
		}

		Iterator childrenIterator = element.children.iterator();
		try
		{
			while(childrenIterator.hasNext())
			{
				MapEntry entry = (MapEntry)childrenIterator.next();
				applyStyles((SvgElement)entry.getValue(), force);
			}
		}
		finally
		{
			if(TypeUtil.isInstance(childrenIterator, Disposable.class))
			{
				((Disposable)childrenIterator).dispose();
			}
		}
	}

	/**
	 * Registers the direct children of a defs element by kind. Font elements go to the text
	 * renderer. An altGlyphDef with an id maps that id to a glyphRef href in the text renderer's
	 * reference ids; only the first glyphRef per id is kept, because of the containsKey check. Any
	 * other child with an id goes to the clip-path table if it is a clipPath, and otherwise to the
	 * document id table. A runtime failure is swallowed, so the remaining children are then left
	 * unregistered.
	 */
	private void collectDefinitions(SvgElement parentNode)
	{
		try
		{
			Iterator childEnumerator = parentNode.children.iterator();
			try
			{
				while(childEnumerator.hasNext())
				{
					MapEntry entry = (MapEntry)childEnumerator.next();
					SvgElement currentChild = (SvgElement)entry.getValue();

					if("font".equals(currentChild.tagName))
					{
						textConverter.loadFontDefinitions(currentChild);
					}
					else if(currentChild.attributes.containsKey("id") && "altGlyphDef".equals(currentChild.tagName))
					{
						Iterator nestedChildEnumerator = currentChild.children.iterator();
						try
						{
							while(nestedChildEnumerator.hasNext())
							{
								SvgElement nestedChild = (SvgElement)((MapEntry)nestedChildEnumerator.next()).getValue();

								if("glyphRef".equals(nestedChild.tagName))
								{
									String referenceUri = nestedChild.attributes.getValue2("xlink:href").toString();
									if(StringUtils2.startsWith(referenceUri, "#"))
									{
										referenceUri = StringUtils2.remove(referenceUri, 0, 1);
									}
									if(nestedChild.attributes.containsKey("xlink:href") &&
										!textConverter.getReferenceIds().containsKey(currentChild.attributes.getValue2("id").toString()))
									{
										textConverter.getReferenceIds().add(
											currentChild.attributes.getValue2("id").toString(), referenceUri);
									}
								}
							}
						}
						finally
						{
							if(TypeUtil.isInstance(nestedChildEnumerator, Disposable.class))
							{
								((Disposable)nestedChildEnumerator).dispose();
							}
						}
					}
					else if(currentChild.attributes.containsKey("id"))
					{
						HashDictionary<String, SvgElement> targetDictionary;
						String idAttrValue;
						SvgElement valueElement;
						if("clipPath".equals(currentChild.tagName))
						{
							targetDictionary = shapeConverter.getDefinitions();
							idAttrValue = currentChild.attributes.getValue2("id").toString();
							valueElement = (SvgElement)entry.getValue();
						}
						else
						{
							targetDictionary = shapeConverter.getStyleParser().getGradients();
							idAttrValue = currentChild.attributes.getValue2("id").toString();
							valueElement = (SvgElement)entry.getValue();
						}
						if(!targetDictionary.containsKey(idAttrValue))
						{
							targetDictionary.add(idAttrValue, valueElement);
						}
					}
				}
			}
			finally
			{
				if(TypeUtil.isInstance(childEnumerator, Disposable.class))
				{
					((Disposable)childEnumerator).dispose();
				}
			}
		}
		catch(RuntimeException runtimeError)
		{
		}
	}

	/**
	 * Converts svgChild's children into shapes under parentContainer and recurses into each
	 * converted child. visible false marks that the outermost svg has not been sized yet. That svg
	 * sets size[0] and flips the flag, so nested svg elements skip the sizing step. size is a
	 * one-element array so the size found here reaches the caller. Any runtime failure is logged
	 * and ends the conversion of the remaining children.
	 */
	private void convertNode(SvgElement svgChild, app.chart.layout.ShapeElement parentContainer, IntDimension rectangle, FloatSize[] size, ClassGenerator parent, boolean visible)
	{
		try
		{
			boolean initialized = false;
			app.chart.layout.ShapeElement shapeContainer = parentContainer;
			if("svg".equals(svgChild.tagName))
			{
				if(!visible)
				{
					// The parent size comes from initialLength unless its width is zero, in which
					// case the target rectangle is used.
					viewportContext.setParentWidth(FloatText.equalFloats(initialLength.getWidth(), 0.0f)?rectangle.getWidth():initialLength.getWidth());
					viewportContext.setParentHeight(FloatText.equalFloats(initialLength.getWidth(), 0.0f)?rectangle.getHeight():initialLength.getHeight());
					// size[0] only grows. For example, with size[0].width 0 and width="200", the
					// resolved 200 is larger, so the width becomes 200. Without a width attribute,
					// a non-positive width falls back to the parent width.
					if(svgChild.attributes.containsKey("width") && viewportContext.resolveLength(svgChild.attributes.getValue2("width").toString(), "width", svgChild) > size[0].getWidth())
					{
						size[0].setWidth(viewportContext.resolveLength(svgChild.attributes.getValue2("width").toString(), "width", svgChild));
					}
					else if(size[0].getWidth() <= 0)
					{
						size[0].setWidth(viewportContext.getParentWidth());
					}

					if(svgChild.attributes.containsKey("height") && viewportContext.resolveLength(svgChild.attributes.getValue2("height").toString(), "height", svgChild) > size[0].getHeight())
					{
						size[0].setHeight(viewportContext.resolveLength(svgChild.attributes.getValue2("height").toString(), "height", svgChild));
					}
					else if(size[0].getHeight() <= 0)
					{
						size[0].setHeight(viewportContext.getParentHeight());
					}
					visible = true;
					initialized = true;
				}
				// Maps the viewBox onto the viewport. For viewBox "0 0 100 50" with a size of 200
				// by 100, fitViewBox gets {0, 0, 100, 50} and the target 200 by 100, honouring
				// preserveAspectRatio, which defaults to xMidYMid. The resulting matrix is
				// concatenated onto the container transform.
				if(svgChild.attributes.containsKey("viewBox"))
				{
					String aspectRatio = "xMidYMid";
					if(svgChild.attributes.containsKey("preserveAspectRatio"))
					{
						aspectRatio = (String)svgChild.attributes.getValue2("preserveAspectRatio");
					}
					// The viewBox is split on spaces and commas. Anything other than exactly four
					// parts is ignored.
					String[] bounds = StringUtils2.splitStrings(svgChild.attributes.getValue2("viewBox").toString(), new String[] { " ", "," }, 1);

					if(bounds.length == 4)
					{
						float x = TypeUtil.toFloat(viewportContext.resolveLength(bounds[0], StringUtils2.Empty, svgChild));
						float y = TypeUtil.toFloat(viewportContext.resolveLength(bounds[1], StringUtils2.Empty, svgChild));
						// From here on, getParentWidth and getParentHeight return the viewBox size
						// instead of the viewport size.
						viewportContext.setParentWidth(viewportContext.resolveLength(bounds[2], "viewBox", svgChild));
						viewportContext.setParentHeight(viewportContext.resolveLength(bounds[3], "viewBox", svgChild));

						float targetWidth = viewportContext.getParentWidth();
						float targetHeight = viewportContext.getParentHeight();

						// The target size is the sized outermost viewport, otherwise the element's
						// own width and height, otherwise the viewBox size itself (which gives no
						// scaling).
						if(initialized)
						{
							targetWidth = size[0].getWidth();
						}
						else if(svgChild.attributes.containsKey("width"))
						{
							targetWidth = viewportContext.resolveLength(svgChild.attributes.getValue2("width").toString(), "width", svgChild);
						}
						if(initialized)
						{
							targetHeight = size[0].getHeight();
						}
						else if(svgChild.attributes.containsKey("height"))
						{
							targetHeight = viewportContext.resolveLength(svgChild.attributes.getValue2("height").toString(), "height", svgChild);
						}
						float[] viewBoxFloats = { x, y, viewportContext.getParentWidth(), viewportContext.getParentHeight() };
						drawing.paint.Matrix transformMatrix = SvgTransformParser.fitViewBox(viewBoxFloats, targetWidth, targetHeight, aspectRatio);

						if(parentContainer.getImage() == null)
						{
							parentContainer.setTable(new drawing.paint.Matrix());
						}
						parentContainer.getImage().multiply(transformMatrix, 1);
					}
				}
				// Style declarations are parsed into styleProperties only once, while the map is
				// still empty. The first occurrence of a property name wins.
				if(svgChild.attributes.containsKey("style") && svgChild.styleProperties.size() == 0)
				{
					String[] stylePairs = StringUtils2.splitStrings(SvgTextRenderer.stripComments(svgChild.attributes.getValue2("style").toString()), new String[] { ";" }, 1);
					for(String pair : stylePairs)
					{
						String[] keyValue = StringUtils2.splitChar(pair, ':');
						if(keyValue.length >= 2 && !svgChild.styleProperties.containsKey(StringUtils2.trim(keyValue[0])))
						{
							svgChild.styleProperties.put(StringUtils2.trim(keyValue[0]), StringUtils2.trim(keyValue[1]));
						}
					}
					if(svgChild.styleProperties.containsKey("position") && "absolute".equals(svgChild.styleProperties.get("position").toString()))
					{
						if(svgChild.styleProperties.containsKey("left"))
						{
							viewportContext.resolveLength(svgChild.styleProperties.get("left").toString(), "left", svgChild);
						}
						if(svgChild.styleProperties.containsKey("top"))
						{
							viewportContext.resolveLength(svgChild.styleProperties.get("top").toString(), "top", svgChild);
						}
					}
				}
			}
			// An index loop over a live child list. The use branch below appends to the use
			// element's own children, not to svgChild's.
			int index = 0;
			while(index < svgChild.children.size())
			{
				SvgElement child = (SvgElement)svgChild.children.get(index);

				// Patterns are never drawn directly. Children whose visibility is hidden or
				// collapse are skipped together with their subtree.
				if(!"pattern".equals(child.tagName) &&
					(!child.attributes.containsKey("visibility") || (!"hidden".equals(ContentWriter.toStringValue(child.attributes.getValue2("visibility"))) &&
					!"collapse".equals(ContentWriter.toStringValue(child.attributes.getValue2("visibility"))))))
				{
					SvgElement processedChild = child;
					boolean hasTransform = false;
					// A <use> element is replaced by a copy of the element it references
					if("use".equals(child.tagName) && child.attributes.containsKey("xlink:href") && shapeConverter.getStyleParser().getGradients().containsKey(StringUtils2.replace(child.attributes.getValue2("xlink:href").toString(), "#", StringUtils2.Empty)))
					{
						// The copy, not the referenced element, receives the use element's
						// attributes, so the shared definition is left unchanged for other uses.
						String referenceId = StringUtils2.replace(child.attributes.getValue2("xlink:href").toString(), "#", StringUtils2.Empty);
						processedChild = (SvgElement)shapeConverter.getStyleParser().getGradients().get(referenceId).copy();

						// A referenced rect without x or y gets 0, so positioning comes only from
						// the use element's translate.
						if("rect".equals(processedChild.tagName) && !processedChild.attributes.containsKey("x"))
						{
							processedChild.attributes.replaceEntry("x", "0");
						}
						if("rect".equals(processedChild.tagName) && !processedChild.attributes.containsKey("y"))
						{
							processedChild.attributes.replaceEntry("y", "0");
						}
						// The copy is stored as a child of the use element under a key equal to
						// the current child count, which appends it.
						child.children.replaceEntry(child.children.size(), processedChild);

						if(child.attributes.containsKey("width") && !child.attributes.containsKey("bounding-box-width"))
						{
							child.attributes.replaceEntry("bounding-box-width", child.attributes.getValue2("width").toString());
						}
						if(child.attributes.containsKey("height") && !child.attributes.containsKey("bounding-box-height"))
						{
							child.attributes.replaceEntry("bounding-box-height", child.attributes.getValue2("height").toString());
						}
						// The use element's x and y become a translate added after any existing
						// transform. For example, x=10 and y=5 append " translate(10 5)", with the
						// numbers formatted in the invariant culture. When both are zero, nothing
						// is added.
						float translateX = 0;
						if(child.attributes.containsKey("x"))
						{
							translateX = viewportContext.resolveLength(child.attributes.getValue2("x").toString(), StringUtils2.Empty, svgChild);
						}
						float translateY = 0;
						if(child.attributes.containsKey("y"))
						{
							translateY = viewportContext.resolveLength(child.attributes.getValue2("y").toString(), StringUtils2.Empty, svgChild);
						}
						if(translateX != 0 || translateY != 0)
						{
							String translateTransform = StringUtils2.concatStrings(" translate(", FloatText.formatDefault(translateX, CallContext.invariant()), " ", FloatText.formatDefault(translateY, CallContext.invariant()), ")");
							if(child.attributes.containsKey("transform"))
							{
								child.attributes.putEntry("transform", child.attributes.getValue2("transform") + translateTransform);
							}
							else
							{
								child.attributes.replaceEntry("transform", translateTransform);
							}
						}
						// Copies the use element's attributes onto the copy, except x and y, which
						// are already part of the translate. fill and stroke from the use element
						// replace the copy's own. Other attributes only fill gaps on the copy.
						Iterator attributeIterator = child.attributes.iterator();
						try
						{
							while(attributeIterator.hasNext())
							{
								MapEntry entry = (MapEntry)attributeIterator.next();
								if(!"x".equals(entry.getKey().toString()) &&
									!"y".equals(entry.getKey().toString()))
								{
									if("fill".equals(entry.getKey().toString()) &&
										processedChild.attributes.containsKey(entry.getKey().toString()))
									{
										processedChild.attributes.removeEntry(entry.getKey().toString());
									}
									if("stroke".equals(entry.getKey().toString()) &&
										processedChild.attributes.containsKey(entry.getKey().toString()))
									{
										processedChild.attributes.removeEntry(entry.getKey().toString());
									}
									if(!processedChild.attributes.containsKey(entry.getKey().toString()))
									{
										processedChild.attributes.replaceEntry(entry.getKey().toString(), entry.getValue().toString());
									}
								}
							}
						}
						finally
						{
							if(TypeUtil.isInstance(attributeIterator, Disposable.class))
							{
								((Disposable)attributeIterator).dispose();
							}
						}
						// The copy now resolves templates, classes and inherited presentation
						// attributes, just as the original tree did during convertSection.
						resolveReferences(processedChild, size[0], false);
						// Tells renderNode that this element came from a use element. The flag is
						// passed as applyTransform.
						hasTransform = true;
					}

					if("tref".equals(processedChild.tagName) && processedChild.attributes.containsKey("xlink:href") && shapeConverter.getStyleParser().getGradients().containsKey(StringUtils2.replace(processedChild.attributes.getValue2("xlink:href").toString(), "#", StringUtils2.Empty)))
					{
						++index;
						continue;
					}
					// A clip path is registered by id and produces no shapes. defs content is
					// registered through collectDefinitions, and style elements are skipped
					// because their CSS was read earlier.
					if("clipPath".equals(processedChild.tagName) || StringUtils2.equalsOrSame(processedChild.tagName, StringUtils2.toLower("clipPath")))
					{
						shapeConverter.getDefinitions().add((String)processedChild.attributes.getValue2("id"), processedChild);
					}
					else if("defs".equals(processedChild.tagName))
					{
						collectDefinitions(processedChild);
					}
					else if(!"style".equals(processedChild.tagName))
					{
						app.chart.layout.ShapeElement groupContainer;
						// A clipped group gets its own container so that the clip and the group
						// transform apply only to its subtree. All its children are then converted
						// into that container.
						if(processedChild.attributes.containsKey("clip-path") && "g".equals(processedChild.tagName))
						{
							Hashtable2 attributes = processedChild.attributes;
							groupContainer = new app.chart.layout.ShapeElement();
							groupContainer.setOwner(shapeConverter.convertClipPath(size[0].copy(), processedChild));
							parentContainer.addChild(groupContainer);

							if(groupContainer.getShape() != null && attributes.containsKey("transform"))
							{
								groupContainer.getShape().setTable(AffineTransforms.toAffine(viewBoxTransformer.parseTransform(attributes.getValue2("transform").toString(), size[0])));
							}
							DisplayParser.applyDisplay(groupContainer, processedChild);
						}
						else
						{
							groupContainer = shapeContainer;
							// A throwaway node evaluates the group's display. When the group is
							// not visible, neither it nor its children are converted.
							if("g".equals(processedChild.tagName))
							{
								// Hidden groups are skipped together with their content
								app.chart.layout.SceneNode currentGroup = new app.chart.layout.ShapeElement();
								DisplayParser.applyDisplay(currentGroup, processedChild);
								if(!currentGroup.isVisible())
								{
									++index;
									continue;
								}
							}
						}
						// The element is rendered first, then its children are converted into the
						// same container. That is how text positions set by a text element precede
						// its rawText children.
						renderNode(processedChild, groupContainer, size[0], hasTransform, true, parent);
						convertNode(processedChild, groupContainer, rectangle, size, parent, visible);
					}
				}
				++index;
			}
		}
		catch(RuntimeException runtimeError)
		{
			css.values.Contracts.Logger2.logException(runtimeError);
		}
	}

	/**
	 * Prepares a subtree before drawing. It fills attributes from templates, adds bounding-box
	 * sizes to svg, g and use elements, gives a text element without id, fill or stroke a black
	 * fill, expands class rules from cssSheet, and pushes presentation attributes down one level.
	 * Recursion then repeats this on each child, so inherited values travel one level per call and
	 * reach every descendant. applyProperties decides whether a pushed value overwrites a child's
	 * own. defs subtrees are left untouched.
	 */
	private void resolveReferences(SvgElement svgElement, FloatSize size, boolean applyProperties)
	{
		if("defs".equals(svgElement.tagName))
		{
			return;
		}

		ResizableList<String> hrefAttributes = new ResizableList<String>(ObjectArray.asGenericList(new String[] { "svg", "g", "use" }));

		if(svgElement.attributes.containsKey("xlink:href"))
		{
			String hrefValue = svgElement.attributes.getValue2("xlink:href").toString();

			if(hrefAttributes.containsValue(svgElement.tagName) && StringUtils2.startsWith(hrefValue, "#"))
			{
				String referenceId = StringUtils2.remove(hrefValue, 0, 1);
				// A later element with the same derived key replaces the stored table.
				templates.put(referenceId, svgElement.attributes);
			}
		}
		if(svgElement.attributes.containsKey("id"))
		{
			String elementId = svgElement.attributes.getValue2("id").toString();

			// The template has to be recorded before this element is visited. The walk is
			// depth-first in document order.
			if(templates.containsKey(elementId))
			{
				Hashtable2 templateAttributes = templates.get(elementId);
				Iterator attributeIterator = templateAttributes.iterator();
				try
				{
					while(attributeIterator.hasNext())
					{
						MapEntry entry = (MapEntry)attributeIterator.next();
						if(!svgElement.attributes.containsKey(entry.getKey()))
						{
							svgElement.attributes.putEntry(entry.getKey(), entry.getValue());
						}
					}
				}
				finally
				{
					if(TypeUtil.isInstance(attributeIterator, Disposable.class))
					{
						((Disposable)attributeIterator).dispose();
					}
				}
			}
		}
		// For svg, g and use, width and height are also kept as bounding-box-width and
		// bounding-box-height, which overwrites earlier values. propagateAttribute then passes
		// these on to the children.
		if(svgElement.attributes.containsKey("width") && hrefAttributes.containsValue(svgElement.tagName))
		{
			svgElement.attributes.putEntry("bounding-box-width", svgElement.attributes.getValue2("width").toString());
		}
		if(svgElement.attributes.containsKey("height") && hrefAttributes.containsValue(svgElement.tagName))
		{
			svgElement.attributes.putEntry("bounding-box-height", svgElement.attributes.getValue2("height").toString());
		}
		if("text".equals(svgElement.tagName) && !svgElement.attributes.containsKey("id") && !svgElement.attributes.containsKey("fill") && !svgElement.attributes.containsKey("stroke"))
		{
			svgElement.attributes.replaceEntry("fill", "#000000");
		}
		if(svgElement.attributes.containsKey("class"))
		{
			String classValue = (String)svgElement.attributes.getValue2("class");
			// buildStyle returns a declaration string. For example, "fill:red; stroke:blue" sets
			// fill=red and stroke=blue on the element. Both are presentation attributes, so they
			// are pushed to the children as well. Pieces without a colon are ignored.
			String stylePairs = cssSheet.buildStyle(classValue);

			String[] styles = StringUtils2.splitStrings(stylePairs, new String[] { ";" }, 1);
			for(String style : styles)
			{
				String[] pair = StringUtils2.splitStrings(style, new String[] { ":" }, 1);
				if(pair.length >= 2)
				{
					String propertyName = StringUtils2.trim(pair[0]);
					String propertyValue = StringUtils2.trim(pair[1]);
					svgElement.attributes.putEntry(propertyName, propertyValue);

					if(canvas.model.ByteUtils.containsText(presentationAttributes, StringUtils2.concatStrings(",", propertyName, ","), true))
					{
						propagateAttribute(svgElement, propertyName, propertyValue, applyProperties);
					}
				}
			}
		}

		// Runs after the class step, so class-derived presentation attributes are now on the
		// element and are pushed again together with its own attributes.
		Iterator attrEnumerator = svgElement.attributes.iterator();
		try
		{
			while(attrEnumerator.hasNext())
			{
				MapEntry entry = (MapEntry)attrEnumerator.next();
				String attrName = entry.getKey().toString();
				String attrValue = entry.getValue().toString();

				if("style".equals(entry.getKey().toString()))
				{
					String[] styleDeclarations = StringUtils2.splitStrings(attrValue, new String[] { ";" }, 1);

					for(String declaration : styleDeclarations)
					{
						String[] pair = StringUtils2.splitStrings(declaration, new String[] { ":" }, 1);
						if(pair.length >= 2)
						{
							String propName = StringUtils2.trim(pair[0]);
							String propValue = StringUtils2.trim(pair[1]);

							if(canvas.model.ByteUtils.containsText(presentationAttributes, StringUtils2.concatStrings(",", propName, ","), true))
							{
								propagateAttribute(svgElement, propName, propValue, applyProperties);
							}
						}
					}
				}
				else if(canvas.model.ByteUtils.containsText(presentationAttributes, StringUtils2.concatStrings(",", entry.getKey().toString(), ","), true))
				{
					propagateAttribute(svgElement, attrName, attrValue, applyProperties);
				}
			}
		}
		finally
		{
			if(TypeUtil.isInstance(attrEnumerator, Disposable.class))
			{
				((Disposable)attrEnumerator).dispose();
			}
		}

		// Children are resolved after the parent has pushed its values to them, so they inherit
		// before they propagate their own.
		Iterator childEnumerator = svgElement.children.iterator();
		try
		{
			while(childEnumerator.hasNext())
			{
				MapEntry entry = (MapEntry)childEnumerator.next();
				resolveReferences((SvgElement)entry.getValue(), size, applyProperties);
			}
		}
		finally
		{
			if(TypeUtil.isInstance(childEnumerator, Disposable.class))
			{
				((Disposable)childEnumerator).dispose();
			}
		}
	}

	/**
	 * Builds CSSOM style sheets into styleSheets. A style element contributes the concatenation of
	 * its text children. A link contributes the resource it names, fetched through resourceLoader
	 * and decoded to text, but only when type is text/css, rel is stylesheet and href is present.
	 * Recursion runs only into elements that are neither style nor link, and skips null children.
	 */
	private void loadStyles(SvgElement entry)
	{
		TextBuilder cssBuilder = null;

		if("style".equals(entry.tagName))
		{
			cssBuilder = new TextBuilder();
			Iterator childrenIterator1 = entry.children.iterator();
			try
			{
				while(childrenIterator1.hasNext())
				{
					MapEntry mapEntry = (MapEntry)childrenIterator1.next();
					cssBuilder.append(((SvgElement)mapEntry.getValue()).text);
				}
			}
			finally
			{
				if(TypeUtil.isInstance(childrenIterator1, Disposable.class))
				{
					((Disposable)childrenIterator1).dispose();
				}
			}
			MediaRuleFactory ruleFactory = new StyleSheetFactory().createStyleSheet(null, new SourceWrapper(resourceLoader));
			styleSheets.setNode(ruleFactory.createRule(cssBuilder.toString()));
		}
		else if("link".equals(entry.tagName))
		{
			if(entry.attributes.containsKey("type") && "text/css".equals(entry.attributes.getValue2("type")) &&
				entry.attributes.containsKey("rel") && "stylesheet".equals(entry.attributes.getValue2("rel")) &&
				entry.attributes.containsKey("href"))
			{
				EncodedBytes allocation = resourceLoader.encode(this, new TextToken((String)entry.attributes.getValue2("href")));
				String css = TextCodec.getInstance().decode(allocation.getData());

				MediaRuleFactory mediaRuleFactory = new StyleSheetFactory().createStyleSheet(null, new SourceWrapper(resourceLoader));
				styleSheets.setNode(mediaRuleFactory.createRule(css));
			}
		}
		else
		{
			Iterator childrenIterator = entry.children.iterator();
			try
			{
				while(childrenIterator.hasNext())
				{
					MapEntry child = (MapEntry)childrenIterator.next();
					SvgElement currentChild = (SvgElement)child.getValue();
					if(currentChild != null)
					{
						loadStyles(currentChild);
					}
				}
			}
			finally
			{
				if(TypeUtil.isInstance(childrenIterator, Disposable.class))
				{
					((Disposable)childrenIterator).dispose();
				}
			}
		}
	}

	private void loadFontFaces(SvgElement currentNode, String cssContext)
	{
		Iterator childrenEnumerator = currentNode.children.iterator();
		try
		{
			while(childrenEnumerator.hasNext())
			{
				MapEntry entry = (MapEntry)childrenEnumerator.next();
				SvgElement child = (SvgElement)entry.getValue();
				if("style".equals(child.tagName))
				{
					Iterator styleChildren = child.children.iterator();
					try
					{
						while(styleChildren.hasNext())
						{
							MapEntry styleEntry = (MapEntry)styleChildren.next();
							SvgElement styleElement = (SvgElement)styleEntry.getValue();

							if(StringUtils2.indexOfOrdinal(StringUtils2.toLower(StringUtils2.trim(styleElement.text)), "@font-face") >= 0)
							{
								FontFaceParser.loadFontFaces(styleElement.text, cssContext, imageCache);
							}
						}
					}
					finally
					{
						if(TypeUtil.isInstance(styleChildren, Disposable.class))
						{
							((Disposable)styleChildren).dispose();
						}
					}
				}
				loadFontFaces(child, cssContext);
			}
		}
		finally
		{
			if(TypeUtil.isInstance(childrenEnumerator, Disposable.class))
			{
				((Disposable)childrenEnumerator).dispose();
			}
		}
	}

	/**
	 * Gives each node the attributes listed by its tag's AttributeProvider that it does not
	 * already have. Each value comes from DefaultStyles.defaults. Existing attributes are never
	 * overwritten. The whole subtree is processed.
	 */
	private void applyDefaults(SvgElement svgNode)
	{
		String tagName = svgNode.tagName;

		AttributeProvider attribs = null;
		AttributeProvider[] cachedAttribs = new AttributeProvider[] { null };
		if(presentationCache.tryGetValue(tagName, cachedAttribs))
		{
			attribs = cachedAttribs[0];
		}
		else
		{
			String[] elementTag = new String[] { null };
			// The factory reports the tag name it created through elementTag. That name, rather
			// than svgNode.tagName, becomes the cache key.
			attribs = SvgElementFactory.createElement(svgNode.tagName, elementTag);
			String tempTagName = elementTag[0];
			if(!presentationCache.containsKey(tempTagName))
			{
				presentationCache.add(tempTagName, attribs);
			}
		}
		HashDictionary<String, String> cssDefaults = DefaultStyles.defaults;
		IterableCollection attributeNames = attribs.getAttributes();

		Hashtable2 svgAttribs = svgNode.attributes;
		Iterator nameEnumerator = attributeNames.iterator();
		while(nameEnumerator.hasNext())
		{
			String attributeName = (String)nameEnumerator.next();
			if(!svgAttribs.containsKey(attributeName))
			{
				svgAttribs.replaceEntry(attributeName, cssDefaults.get(attributeName));
			}
		}
		Iterator childrenIterator = svgNode.children.iterator();
		try
		{
			while(childrenIterator.hasNext())
			{
				MapEntry entry = (MapEntry)childrenIterator.next();
				applyDefaults((SvgElement)entry.getValue());
			}
		}
		finally
		{
			if(TypeUtil.isInstance(childrenIterator, Disposable.class))
			{
				((Disposable)childrenIterator).dispose();
			}
		}
	}

	/**
	 * Adds one image node for an image element or a filter primitive. It resolves x, y, width and
	 * height against size, loads bytes from href or xlink:href, reads the natural pixel size, and
	 * fits it into the viewport rect by preserveAspectRatio (default xMidYMid). The container is
	 * added to parentContainer only at the end, so any failure along the way leaves the parent
	 * unchanged.
	 */
	private void renderImage(SvgElement element, app.chart.layout.ShapeElement parentContainer, FloatSize size)
	{
		byte[] imageBytes = new byte[0];
		float imgX = 0;
		float imgY = 0;
		float imgWidth = 0;
		float imgHeight = 0;
		app.chart.layout.ShapeElement imageContainer;
		try
		{
			Iterator attributeIterator = element.attributes.iterator();
			try
			{
				while(attributeIterator.hasNext())
				{
					MapEntry entry = (MapEntry)attributeIterator.next();
					// Positions 17 to 22 in elementNames are x, y, width, height, href and
					// xlink:href.
					switch(elementNames.indexOf(entry.getKey().toString()))
					{
						case 17:
							imgX = viewportContext.resolveWithViewport(element.attributes.getValue2("x").toString(), "x", element, size);
							break;
						case 18:
							imgY = viewportContext.resolveWithViewport(element.attributes.getValue2("y").toString(), "y", element, size);
							break;
						case 19:
							imgWidth = viewportContext.resolveWithViewport(element.attributes.getValue2("width").toString(), "width", element, size);
							break;
						case 20:
							imgHeight = viewportContext.resolveWithViewport(element.attributes.getValue2("height").toString(), "height", element, size);
							break;
						case 21:
						case 22:
							imageBytes = resourceLoader.encode(this, new TextToken(element.attributes.getValue2(entry.getKey().toString()).toString())).getData();
							break;
						default:
							break;
					}
				}
			}
			finally
			{
				if(TypeUtil.isInstance(attributeIterator, Disposable.class))
				{
					((Disposable)attributeIterator).dispose();
				}
			}
			// No bytes, whether from a missing href or an empty resource, means nothing is drawn.
			if(imageBytes.length <= 0)
			{
				return;
			}
			imageContainer = new app.chart.layout.ShapeElement();
			if(element.attributes.containsKey("transform"))
			{
				imageContainer.setTable(AffineTransforms.toAffine(viewBoxTransformer.parseTransform(element.attributes.get("transform").toString(), size)));
			}
		}
		catch(RuntimeException runtimeError)
		{
			return;
		}

		float imgNaturalWidth = 0.0f;
		float imgNaturalHeight = 0.0f;
		try
		{
			AbstractImageWriter bitmapCodec = new Bitmap2(new ByteSink(imageBytes));
			try
			{
				imgNaturalWidth = bitmapCodec.getWidth5();
				imgNaturalHeight = bitmapCodec.getHeight4();
			}
			finally
			{
				bitmapCodec.dispose();
			}
		}
		catch(Exception bitmapError)
		{
			// Fall back to ImageIO when the built-in decoder cannot read the data
			try
			{
				try
				{
					// ImageIO.read returns null when no reader accepts the data. The getWidth call
					// then throws a NullPointerException, which the catch below turns into a
					// return.
					BufferedImage bufferedImage = ImageIO.read(new ByteArrayInputStream(imageBytes));
					imgNaturalWidth = bufferedImage.getWidth();
					imgNaturalHeight = bufferedImage.getHeight();
				}
				catch(IOException ioError)
				{
					throw new app.errors.io.WrappedIoException(ioError.getMessage(), ioError);
				}
			}
			catch(RuntimeException runtimeError)
			{
				return;
			}
		}
		try
		{
			float naturalWidth = imgNaturalWidth;
			float naturalHeight = imgNaturalHeight;

			FloatRect viewportRect = new FloatRect(imgX, imgY, imgWidth, imgHeight);
			String preserveAspect = "xMidYMid";
			if(element.attributes.containsKey("preserveAspectRatio"))
			{
				preserveAspect = (String)element.attributes.getValue2("preserveAspectRatio");
			}
			FloatRect adjustedRect = SvgTransformParser.computeAspectTransform(naturalWidth, naturalHeight, viewportRect, preserveAspect).transform(viewportRect);

			imageContainer.addChild(new app.chart.layout.EditableImage(new app.canvas.FloatPoint(adjustedRect.getX(), adjustedRect.getY()), adjustedRect.getSize(), imageBytes));
			DisplayParser.applyDisplay(imageContainer, element);
			parentContainer.addChild(imageContainer);
		}
		catch(RuntimeException runtimeError)
		{
		}
	}

	/**
	 * Pushes one attribute from parentElement to its direct children only. A transform is
	 * prepended to the child's own: the parent's "scale(2)" and the child's "translate(5 0)"
	 * become "scale(2) translate(5 0)". x and y pass down only from g, svg, symbol and image, and
	 * only to children without them. clip-path is never passed down. Other attributes fill gaps,
	 * or with applyProperties replace the child's own value.
	 */
	private static void propagateAttribute(SvgElement parentElement, String attributeName, String attributeValue, boolean applyProperties)
	{
		Iterator childrenIterator = parentElement.children.iterator();
		try
		{
			while(childrenIterator.hasNext())
			{
				MapEntry entry = (MapEntry)childrenIterator.next();
				SvgElement childElement = (SvgElement)entry.getValue();

				if("transform".equals(attributeName))
				{
					if(childElement.attributes.containsKey("transform"))
					{
						String existingTransform = childElement.attributes.getValue2("transform").toString();
						childElement.attributes.putEntry(attributeName, StringUtils2.concatStrings(attributeValue, " ", existingTransform));
					}
					else
					{
						childElement.attributes.putEntry(attributeName, attributeValue);
					}
				}
				else if(("x".equals(attributeName) || "y".equals(attributeName)))
				{
					if(("g".equals(parentElement.tagName) || "svg".equals(parentElement.tagName) ||
						"symbol".equals(parentElement.tagName) || "image".equals(parentElement.tagName)) &&
						!((SvgElement)entry.getValue()).attributes.containsKey(attributeName))
					{
						((SvgElement)entry.getValue()).attributes.replaceEntry(attributeName, attributeValue);
					}
				}
				else if(!"clip-path".equals(attributeName) &&
					(!((SvgElement)entry.getValue()).attributes.containsKey(attributeName) || applyProperties))
				{
					if(applyProperties && ((SvgElement)entry.getValue()).attributes.containsKey(attributeName))
					{
						((SvgElement)entry.getValue()).attributes.removeEntry(attributeName);
					}
					((SvgElement)entry.getValue()).attributes.replaceEntry(attributeName, attributeValue);
				}

				// Bounding-box sizes always overwrite the child's value, whatever applyProperties
				// says.
				if("bounding-box-width".equals(attributeName))
				{
					((SvgElement)entry.getValue()).attributes.putEntry("bounding-box-width", attributeValue);
				}
				if("bounding-box-height".equals(attributeName))
				{
					((SvgElement)entry.getValue()).attributes.putEntry("bounding-box-height", attributeValue);
				}
			}
		}
		finally
		{
			if(TypeUtil.isInstance(childrenIterator, Disposable.class))
			{
				((Disposable)childrenIterator).dispose();
			}
		}
	}

	/**
	 * Non-positive target dimensions are replaced by the screen size before conversion. The
	 * rectangle is changed in place. Conversion starts with visible false, so the root svg sizes
	 * sizeHolder[0].
	 */
	@Override
	public final void generate(SvgElement rootElement, app.chart.layout.ShapeElement containerNode, IntDimension targetRect, FloatSize[] sizeHolder)
	{
		if(targetRect.getWidth() <= 0)
		{
			targetRect.setWidth(TypeUtil.toFloat(ScreenDefaults.getScreenWidth()));
		}
		if(targetRect.getHeight() <= 0)
		{
			targetRect.setHeight(TypeUtil.toFloat(ScreenDefaults.getScreenHeight()));
		}
		convertNode(rootElement, containerNode, targetRect, sizeHolder, this, false);
	}

	/**
	 * Converts one SVG section into a PointMarker. The passes run in order: applyStyles fills
	 * cssSheet, which resolveReferences needs for class attributes; loadStyles and loadFontFaces
	 * then read the stylesheets and fonts; applyDefaults fills the missing attributes before
	 * generate draws. A null section throws ArgumentNullException.
	 */
	public PointMarker convertSection(SvgEntry sectionEntry, IntDimension bounds)
	{
		if(sectionEntry == null)
		{
			throw new ArgumentNullException("svgSection");
		}
		applyStyles(sectionEntry.owner, false);
		app.chart.layout.ShapeElement contentLayer = new app.chart.layout.ShapeElement();
		FloatSize sizeHolder = new FloatSize(0.0f, 0.0f);

		resolveReferences(sectionEntry.owner, sizeHolder, false);
		loadStyles(sectionEntry.owner);
		loadFontFaces(sectionEntry.owner, sectionEntry.value);
		applyDefaults(sectionEntry.owner);

		FloatSize[] resultSize = new FloatSize[] { sizeHolder };
		generate(sectionEntry.owner, contentLayer, bounds, resultSize);

		FloatSize finalSize = resultSize[0];
		// Without an explicit size the drawn content defines the extent
		if(finalSize.getWidth() == 0 || finalSize.getHeight() == 0)
		{
			// A zero dimension takes the maximum x or y of the drawn content's bounds, measured
			// from the origin, not the width or height of those bounds.
			PathRenderer layoutPass = new PathRenderer();
			FloatRect bounds2 = layoutPass.computeBounds(contentLayer);

			if(finalSize.getWidth() == 0)
			{
				finalSize.setWidth(bounds2.getMaxX());
			}
			if(finalSize.getHeight() == 0)
			{
				finalSize.setHeight(bounds2.getMaxY());
			}
		}
		float finalWidth = (float)Units.pixelsToPointsAt(finalSize.getWidth(), 96.0);
		float finalHeight = (float)Units.pixelsToPointsAt(finalSize.getHeight(), 96.0);
		PointMarker contentShape = new PointMarker(finalWidth, finalHeight);
		float scaleX = 0, scaleY = 0;
		if(contentLayer.getImage() == null)
		{
			contentLayer.setTable(new drawing.paint.Matrix());
		}
		// The scale maps pixel content onto the point-sized marker. For example, a 200 px width
		// that converts to 150 pt gives scaleX 0.75. This is float division, so a width still zero
		// here does not throw; it yields a non-finite scale.
		scaleX = finalWidth / finalSize.getWidth();
		scaleY = finalHeight / finalSize.getHeight();

		contentLayer.getImage().scale(scaleX, scaleY, 1);
		contentShape.addChild(contentLayer);
		return contentShape;
	}

	@Override
	public void dispose()
	{
		imageCache.reset();
	}

	/**
	 * Draws a single element into parentContainer, choosing the converter by the tag's position in
	 * elementNames. Every converter receives a copy of sizeHolder, so changes a callee makes are
	 * not seen by the caller. Tags without a case, such as a, foreignObject or g, draw nothing
	 * here, because convertNode converts their children. Any runtime failure is swallowed and that
	 * element is silently dropped.
	 */
	final void renderNode(SvgElement svgChild, app.chart.layout.ShapeElement parentContainer, FloatSize sizeHolder, boolean applyTransform, boolean clipParam2, ClassGenerator parent)
	{
		try
		{
			// Registers the element's id with any # removed. When ids repeat, the first element
			// registered keeps the id.
			if(svgChild.attributes.containsKey("id"))
			{
				String elementId = svgChild.attributes.getValue2("id").toString();
				if(elementId.contains("#"))
				{
					elementId = StringUtils2.replace(elementId, "#", StringUtils2.Empty);
				}
				if(!shapeConverter.getStyleParser().getGradients().containsKey(elementId))
				{
					shapeConverter.getStyleParser().getGradients().add(elementId, svgChild);
				}
			}
			// Elements whose media rule targets neither all, print nor screen are not drawn
			boolean isMediaCompatible = true;
			// Checks media declarations in the style attribute. For example, "media: print" keeps
			// the element, while "media: speech" contains none of all, print or screen, so the
			// element is skipped.
			if(svgChild.attributes.containsKey("style"))
			{
				String styleAttribute = svgChild.attributes.getValue2("style").toString();
				String[] stylePairs = StringUtils2.splitStrings(styleAttribute, new String[] { ";" }, 1);

				for(String pair : stylePairs)
				{
					String[] keyValue = StringUtils2.splitStrings(pair, new String[] { ":" }, 1);
					String key = StringUtils2.trim(keyValue[0]);
					String value = StringUtils2.Empty;
					if(keyValue.length > 1)
					{
						value = StringUtils2.trim(keyValue[1]);
					}
					if("media".equals(key))
					{
						if(!StringUtils2.contains(value, "all") &&
							!StringUtils2.contains(value, "print") &&
							!StringUtils2.contains(value, "screen"))
						{
							isMediaCompatible = false;
							break;
						}
					}
				}
			}

			if(!isMediaCompatible)
			{
				return;
			}

			FloatSize currentSize = sizeHolder;
			BlockInfo activeConverter = shapeConverter;
			SvgElement processedElement = svgChild;

			switch(elementNames.indexOf(processedElement.tagName))
			{
				case 1:
				{
					activeConverter.convertCircle(processedElement, parentContainer, currentSize.copy(), applyTransform, parent);
					break;
				}
				case 2:
				{
					activeConverter.convertEllipse(processedElement, parentContainer, currentSize.copy(), parent);
					break;
				}
				case 3:
				{
					renderImage(processedElement, parentContainer, currentSize.copy());
					break;
				}
				case 4:
				{
					activeConverter.convertLine(processedElement, parentContainer, currentSize.copy(), parent);
					break;
				}
				case 6:
				{
					activeConverter.convertPath(processedElement, parentContainer, currentSize.copy(), parent);
					break;
				}
				case 7:
				{
					activeConverter.convertPolyShape(processedElement, parentContainer, currentSize.copy(), true, parent);
					break;
				}
				case 8:
				{
					activeConverter.convertPolyShape(processedElement, parentContainer, currentSize.copy(), false, parent);
					break;
				}
				case 9:
				{
					// On a rect, a stroke-width of "-1" among its defaults is replaced with "1"
					// before conversion.
					Hashtable2 svgAttributes = processedElement.defaults;
					if(svgAttributes.containsKey("stroke-width") && "-1".equals(svgAttributes.getValue2("stroke-width")))
					{
						svgAttributes.removeEntry("stroke-width");
						svgAttributes.replaceEntry("stroke-width", "1");
					}
					activeConverter.convertRect(processedElement, parentContainer, currentSize.copy(), parent);
					break;
				}
				case 10:
				{
					// rawText is drawn by the renderer that matches its parent: addText under text
					// or altGlyph, addPlainText under tspan. Under any other parent it draws
					// nothing.
					if("text".equals(processedElement.parent.tagName) || "altGlyph".equals(processedElement.parent.tagName))
					{
						textConverter.addText(processedElement, parentContainer, currentSize.copy(), parent);
					}
					if("tspan".equals(processedElement.parent.tagName))
					{
						textConverter.addPlainText(processedElement, parentContainer, currentSize.copy(), parent);
					}
					break;
				}
				case 11:
				{
					// A text element only resets the advance to 0 and sets the start position. Its
					// glyphs come from its children, which convertNode renders afterwards.
					textConverter.resetAdvance(0);
					textConverter.applyPosition(processedElement, currentSize.copy());
					break;
				}
				case 12:
				{
					textConverter.addPlainText(processedElement, parentContainer, currentSize.copy(), parent);
					break;
				}
				case 13:
				{
					textConverter.addTextPath(processedElement, parentContainer, currentSize.copy(), parent);
					break;
				}
				case 14:
				{
					// A use element draws its referenced element directly, with applyTransform
					// false. An empty or unknown href draws nothing, but a filter is still
					// processed.
					FloatSize currentSize2 = sizeHolder.copy();
					String elementId = StringUtils2.Empty;
					if(processedElement.attributes.containsKey("xlink:href"))
					{
						elementId = StringUtils2.replace(processedElement.attributes.getValue2("xlink:href").toString(), "#", StringUtils2.Empty);
					}
					if(shapeConverter.getStyleParser().getGradients().containsKey(elementId))
					{
						SvgElement illustratorText = shapeConverter.getStyleParser().getGradients().get(elementId);
						renderNode(illustratorText, parentContainer, currentSize2.copy(), false, true, parent);
					}
					if(processedElement.attributes.containsKey("filter"))
					{
						// The filter value is turned into a key for the document id table. If no
						// element is found, the resulting failure ends this element in the catch
						// below.
						String filterId = BlockInfo.extractUrlId(processedElement.attributes.getValue2("filter").toString());
						SvgElement filterElement = shapeConverter.getStyleParser().getGradients().get(filterId);
						FloatSize x1 = currentSize2.copy();

						// Register the filter primitives by their result name
						for(int i = 0; i < filterElement.children.size(); i++)
						{
							SvgElement child = (SvgElement)filterElement.children.get(i);
							if(child.attributes.containsKey("result"))
							{
								if("feImage".equals(child.tagName))
								{
									// An feImage that lacks x, y, width or height takes each
									// missing one from the filter element.
									String[] extentAttributes = new String[] { "x", "y", "width", "height" };
									for(int attrIndex = 0; attrIndex < 4; attrIndex++)
									{
										String attrName = extentAttributes[attrIndex];

										if(filterElement.attributes.containsKey(attrName) && !child.attributes.containsKey(attrName))
										{
											child.attributes.replaceEntry(attrName, filterElement.attributes.getValue2(attrName));
										}
									}
								}
								defsById.add((String)child.attributes.getValue2("result"), child);
							}
						}
						// Each feBlend draws the images named by its inputs
						for(int i = 0; i < filterElement.children.size(); i++)
						{
							SvgElement filterChild = (SvgElement)filterElement.children.get(i);
							// Position 16 in elementNames is feBlend. Its in and in2 results are
							// drawn as images, in that order, each carrying the blend's mode when
							// one is given.
							if(elementNames.indexOf(filterChild.tagName) == 16)
							{
								FloatSize x = x1.copy();
								if(filterChild.attributes.containsKey("in") && defsById.containsKey((String)filterChild.attributes.getValue2("in")))
								{
									SvgElement referenceElement = defsById.get(filterChild.attributes.getValue2("in").toString());
									if(filterChild.attributes.containsKey("mode"))
									{
										referenceElement.attributes.replaceEntry("mode", filterChild.attributes.getValue2("mode").toString());
									}
									nestingLevel++;
									renderImage(referenceElement, parentContainer, x.copy());
								}
								if(filterChild.attributes.containsKey("in2") && defsById.containsKey((String)filterChild.attributes.getValue2("in2")))
								{
									SvgElement referenceElement = defsById.get(filterChild.attributes.getValue2("in2").toString());
									if(filterChild.attributes.containsKey("mode"))
									{
										referenceElement.attributes.replaceEntry("mode", filterChild.attributes.getValue2("mode").toString());
									}
									// The in2 element receives the counter value from before the
									// increment.
									referenceElement.lastIndex = nestingLevel++;
									renderImage(referenceElement, parentContainer, x.copy());
								}
							}
						}
					}
					break;
				}
				case 15:
				{
					// A symbol draws each of its children directly, passing on the same flags.
					Iterator iterator = processedElement.children.iterator();
					try
					{
						while(iterator.hasNext())
						{
							MapEntry x1 = (MapEntry)iterator.next();
							renderNode((SvgElement)x1.getValue(), parentContainer, sizeHolder.copy(), applyTransform, clipParam2, parent);
						}
					}
					finally
					{
						if(TypeUtil.isInstance(iterator, Disposable.class))
						{
							((Disposable)iterator).dispose();
						}
					}
					break;
				}
				default:
				{
					break;
				}
			}
		}
		catch(RuntimeException runtimeError)
		{
		}
	}
}
