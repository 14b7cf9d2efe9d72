/*
 * Turns an SVG element's inline style and presentation attributes into paint, fill rule and stroke
 * settings on a GlyphGroup path. applyStyles is the entry point. It creates one ScreenDefaults,
 * passes every style declaration and then every attribute through applyProperty, and then folds
 * the collected values into fill alpha, a StrokeStyle and a default black fill. applyProperty
 * either sets paint on the path directly (solid, linear, radial or pattern fill) or records stroke
 * and opacity values in the shared ScreenDefaults. The gradients dictionary is shared state:
 * callers fill it through getGradients before styling, and fill url(...) references and masks are
 * resolved against it. parseColor turns every color string used along the way into an
 * app.canvas.ArgbColor.
 */
package app.css;

import app.collections2.HashDictionary;
import app.collections2.ResizableList;
import app.arrays2.ArrayUtils;
import lib.core.common.ported.system.runtime.calendars.CallContext;
import app.raster.AffineTransforms;
import svg.element2.SvgElement;
import app.collections2.MapEntry;
import app.imaging.core.common.render.engine.generator.ClassGenerator;
import app.canvas.FloatRect;
import app.canvas.FloatSize;
import app.canvas.FloatPoint;
import app.canvas.Point2F;
import app.core.runtime.platform.system.lib.Contracts.Logger2;
import css.keywords.KeywordTable;
import app.arrays.TypeUtil;
import drawing.paint.ArgbColor;
import drawing.paint.ColorScheme;
import drawing.paint.ColorStop;
import drawing.paint.Matrix;
import drawing.paint.Outline;
import drawing.paint.SolidBrush;
import drawing.paint.StrokeStyle;
import app.util.primitive.FloatList;
import app.chart.layout.ArcShape;
import app.chart.layout.GlyphGroup;
import app.chart.layout.PathGroup;
import app.chart.layout.ShapeElement;
import app.array2.Convert;
import app.arrays.Disposable;
import app.array2.FloatText;
import app.array2.MathOps;
import app.array2.NumberOps;
import app.array2.StringUtils2;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * <p>SVG style parser.</p>
 */
final class SvgStyleParser {
  /**
   * The switch in applyProperty uses the position of a name in this table as its case number. So 0
   * is fill, 2 is fill-rule, 11 is scale, 13 is round, and 15 and 16 are miter and bevel.
   */
  private static final KeywordTable KEYWORDS = new KeywordTable(
    "fill", "fill-opacity", "fill-rule", "opacity", "stroke",
    "stroke-dasharray", "stroke-dashoffset", "stroke-linecap",
    "stroke-linejoin", "stroke-opacity", "stroke-width", "scale",
    "butt", "round", "square", "miter", "bevel");
  /**
   * Tag names that receive a black fill in applyStyles when they have no fill attribute and no
   * paint.
   */
  private final List<String> shapeTags;
  /**
   * Maps element ids to referenced elements such as gradients, masks and patterns. It is filled
   * from outside through getGradients and read by applyProperty.
   */
  private final HashDictionary<String, SvgElement> gradients;
  /**
   * Substring replacements applied to a lowercased color name before app.canvas.ArgbColor.parse.
   */
  private final HashDictionary<String, String> colorAliases;
  /**
   * Resolves length strings, including percentages, for gradient coordinates, stroke widths and
   * dash values.
   */
  private final LengthResolver lengthResolver;
  private final SvgTransformParser transformParser;
  /**
   * Supplies buildPath for mask paths and the renderer used to draw pattern children.
   */
  private BlockInfo document;

  SvgStyleParser(BlockInfo document, LengthResolver resolver,
    SvgTransformParser transformParser) {
    shapeTags = Arrays.asList("path", "circle", "rect", "ellipse", "polygon");
    gradients = new HashDictionary<>();
    colorAliases = new HashDictionary<>();
    lengthResolver = resolver;
    this.transformParser = transformParser;
    this.document = document;
    // With this alias a name such as "darkgrey" is rewritten to "darkgray" before parsing.
    colorAliases.add("grey", "gray");
  }

  /**
   * Finds the first path within the specified SVG element.
   */
  private GlyphGroup findFirstPath(SvgElement element,
    FloatSize viewport) {
    // Children are stored as map entries, so each value is cast to SvgElement. Entries that are
    // not elements cast to null and are skipped.
    Iterator iterator = element.children.iterator();
    try {
      while (iterator.hasNext()) {
        SvgElement e = TypeUtil.castTo(((MapEntry)iterator.next()).getValue(),
          SvgElement.class);
        // Only the first path child is built. Any later children are ignored, and null is returned
        // when no child is a path.
        if (e != null && "path".equals(e.tagName)) {
          return document.parsePath(e, viewport);
        }
      }
    } finally {
      // The finally block disposes the iterator even when buildPath throws.
      if (TypeUtil.isInstance(iterator, Disposable.class)) {
        ((Disposable)iterator).dispose();
      }
    }
    return null;
  }

  /**
   * Converts one rgb() channel. "50%" becomes 50 * 255 / 100 = 127 by integer division, and a
   * plain "200" stays 200.
   */
  private static int parseChannel(String s) {
    if (s.contains("%")) {
      return Convert.toInt32FromStringDefault(s.substring(
              0,
              s.indexOf('%'))) * 255 / 100;
    }
    return Convert.toInt32FromStringDefault(s);
  }

  /**
   * Applies one style property to the path, the drawable or the stroke state.
   */
  private void applyProperty(String name, String value,
    GlyphGroup path, SvgElement element,
    FloatSize viewport, ScreenDefaults dflt,
    ShapeElement drawable,
    ClassGenerator generator) {
    // href is set only by a url(...) fill and is read again by the pattern branch.
    String href = null;
    try {
      SvgElement styleElem;
      app.canvas.ArgbColor color;
      FloatPoint start, end;
    // Any exception thrown below is logged by the catch at the end. One bad property therefore
    // never stops the remaining properties that applyStyles passes in.
    switch (KEYWORDS.lookup(name)) {
      case 0: {
          // A fill of "none" leaves the path paint untouched, so applyStyles later decides on it.
          // A url(...) id that is not in gradients is also ignored.
          if (!"none".equals(value)) {
            if (BlockInfo.isUrlReference(value)) {
              href = BlockInfo.extractUrlId(value);
              if (gradients.containsKey(href)) {
                styleElem=gradients.get(href);
                CallContext ctx=CallContext.current();
                if("linearGradient".equals(styleElem.tagName)) {
                  // Stops of a referenced gradient replace this gradient's children.
                  if(styleElem.attributes.containsKey("xlink:href")) {
                    // Copies the referenced gradient's children into the same indices of this
                    // gradient, overwriting any stops this element had in those positions.
                    String gid=BlockInfo.extractUrlId(
                      styleElem.attributes.get("xlink:href").toString());
                    if(gradients.containsKey(gid)) {
                      SvgElement grad=gradients.get(gid);
                      for(int i=0;i<grad.children.size();i++) {
                        styleElem.children.put(i,grad.children.get(i));
                      }
                    }
                  }
                  // Builds ColorStops in document order. Children that are not stop elements are
                  // skipped.
                  ResizableList<ColorStop> stops = new ResizableList<>();
                  for(int i=0,j=styleElem.children.size();i<j;i++) {
                    SvgElement e=(SvgElement)styleElem.children.get(i);
                    if("stop".equals(e.tagName)) {
                      // stop-color must be present, otherwise toString on the missing value throws
                      // and the logged exception leaves the paint unset.
                      ArgbColor argb = ArgbColor.fromNative(
                        parseColor(
                        e.attributes.get("stop-color").toString()));
                      // stop-opacity scales the parsed alpha, and clampAlpha keeps the result in
                      // range. An opaque color with opacity 0.5 gives roughly half alpha.
                      if(e.attributes.containsKey("stop-opacity")) {
                        argb=new ArgbColor(
                          TypeUtil.toAlpha(
                          argb.getAlpha()*Convert.toSingleFromString(
                          e.attributes.get("stop-opacity").toString(),ctx)),
                          argb.getRed(),argb.getGreen(),argb.getBlue());
                      }
                      float offset;
                      // "40%" becomes 40 / 100 = 0.4, while a plain "0.4" is read as the same
                      // number through the current CallContext.
                      if(StringUtils2.contains(e.attributes.get("offset").toString(), "%")) {
                        offset=Convert.toSingleFromStringDefault(
                            StringUtils2.replace(e.attributes.get("offset").toString(),
                            "%",StringUtils2.Empty))/100f;
                      } else {
                        offset=Convert.toSingleFromString(e.attributes.get("offset").toString(),ctx);
                      }
                      stops.add(new ColorStop(argb, offset));
                    }
                  }
                  // No stops means no paint is set at all. Pinning stretches the gradient over the
                  // full range, so stops at 0.2 and 0.8 become 0 and 1. A single stop is only
                  // moved to 0.
                  if(stops.size()>0) {
                    // Pin the first stop to 0 and the last stop to 1.
                    if(stops.get(0).getPosition()!=0.0f){
                      stops.get(0).setPosition(0.0f);
                    }
                    int stopsLength=stops.size();
                    if(stopsLength>1){
                      if(stops.get(stopsLength-1).getPosition()!=1.0f) {
                        stops.get(stopsLength-1).setPosition(1.0f);
                      }
                    }
                    // The path bounds supply both the default gradient axis and the rectangle
                    // given to the Outline.
                    FloatRect r = BlockInfo.pathBounds(path).copyRect();
                    // All four of x1, x2, y1 and y2 must be present before they are used. If any
                    // one is missing, all four are dropped in favor of the horizontal default.
                    if (styleElem.attributes.containsKey("x1") &&
                        styleElem.attributes.containsKey("x2") &&
                        styleElem.attributes.containsKey("y1") &&
                        styleElem.attributes.containsKey("y2")) {
                      start = new FloatPoint(
                  lengthResolver.resolveLength(
                  styleElem.attributes.get("x1").toString(), "x1", styleElem),
                  lengthResolver.resolveLength(
                        styleElem.attributes.get("y1").toString(), "y1", styleElem));
                      end = new FloatPoint(
                  lengthResolver.resolveLength(
                        styleElem.attributes.get("x2").toString(), "x2", styleElem),
                  lengthResolver.resolveLength(
                        styleElem.attributes.get("y2").toString(), "y2", styleElem));
                    } else {
                      // Without all coordinates the gradient runs horizontally across the bounds.
                      start = new FloatPoint(
                        r.getMinX(), 0.0f);
                      end = new FloatPoint(
                        r.getMaxX(), 0.0f);
                    }
                    // A flat bounding box gets a tiny extent.
                    FloatRect bounds = r.copyRect();
                    // A horizontal line with height 0 gets height 0.01 here, so the rectangle
                    // passed to copyConverterInto never has a zero side.
                    if(FloatText.equalFloats(bounds.getHeight(), 0.0f)) {
                      bounds.setHeight(bounds.getHeight() + 0.01f);
                    }
                    if(FloatText.equalFloats(bounds.getWidth(), 0.0f)) {
                      bounds.setWidth(bounds.getWidth() + 0.01f);
                    }
                    // The first and last stop colors are passed to the constructor, and the full
                    // stop list set next supplies the intermediate colors.
                    Outline lgp = new Outline(
                      start, end, stops.get(0).getColor(),
                      stops.get(stops.size() - 1).getColor());
                    lgp.copyConverterInto(bounds);
                    lgp.setStops(stops.toArray(new ColorStop[0]));
                    // Spread (wrap) mode 1 is fixed for every linear gradient.
                    lgp.setWrapMode(1);
                    // gradientTransform is parsed against the viewport and converted to an affine
                    // transform for the paint.
                    if (styleElem.attributes.containsKey("gradientTransform")) {
                      String ts = styleElem.attributes.get("gradientTransform").toString();
                      lgp.setTransform(AffineTransforms.toAffine(
                        transformParser.parseTransform(ts, viewport)));
                    }
                    path.setPaint(lgp);
                  }
                } else if("radialGradient".equals(styleElem.tagName)) {
                  // Stops of a referenced gradient replace this gradient's children.
                  if(styleElem.attributes.containsKey("xlink:href")) {
                    String href2=BlockInfo.extractUrlId(
                      styleElem.attributes.get("xlink:href").toString());
                    if(gradients.containsKey(href2)) {
                      SvgElement grad=gradients.get(href2);
                      for(int i=0,j=grad.children.size();i<j;i++) {
                        styleElem.children.put(i,grad.children.get(i));
                      }
                    }
                  }
                  // Default center and radius come from the path bounds.
                  FloatRect rect2 = BlockInfo.pathBounds(path);
                  // Before any attribute is read, the center sits at the bounds origin plus
                  // percentOfSize of 50 along each axis, and the radius uses the same horizontal
                  // value.
                  float cx=rect2.getX()+LengthResolver.percentOfSize(rect2,50.0f,false);
                  float cy=rect2.getY()+LengthResolver.percentOfSize(rect2,50.0f,true);
                  float radius=
                        LengthResolver.percentOfSize(rect2,50.0f,false);
                  // A percent cx is resolved relative to the bounds size and then shifted by the
                  // bounds origin. An absolute cx is used as resolved. For bounds at x 10, "50%"
                  // adds 10 to the resolved value.
                  if(styleElem.attributes.containsKey("cx")) {
                    String v=styleElem.attributes.get("cx").toString();
                    cx=lengthResolver.resolveWithViewport(
                  v,"x",element,
                  rect2.getSize());
                    if(v.endsWith("%")) {
                      cx=rect2.getX()+cx;
                    }
                  }
                  if(styleElem.attributes.containsKey("cy")) {
                    String v=styleElem.attributes.get("cy").toString();
                    cy=lengthResolver.resolveWithViewport(
                  v,"y",element,
                  rect2.getSize());
                    if(v.endsWith("%")) {
                      cy=rect2.getY()+cy;
                    }
                  }
                  // When fx or fy is missing it stays 0.0 rather than following the center, and
                  // the pair is passed to bindSecondary below.
                  float fx=(styleElem.attributes.containsKey("fx")) ?
                  lengthResolver.resolveWithViewport(
                  styleElem.attributes.get("fx").toString(),"x",element,
                    rect2.getSize()) : 0.0f;
                  float fy=styleElem.attributes.containsKey("fy") ?
                      lengthResolver.resolveWithViewport(styleElem.attributes.get("fy").toString(),
                    "y",element,rect2.getSize()) : 0.0f;
                  // The radius is resolved with the "xy" axis argument against the bounds size.
                  if(styleElem.attributes.containsKey("r")) {
                    radius=lengthResolver.resolveWithViewport(
                  styleElem.attributes.get("r").toString(),"xy",element,
                       rect2.getSize());
                  }
                  // Colors and opacities go into StopInfo objects, while offsets go into a
                  // separate FloatList. A stop without an offset adds a color but no position.
                  ResizableList<StopInfo> stops=new ResizableList<>();
                  FloatList stopPositions=new FloatList(10);
                  float stopOffsetTemp;
                  for(int i=0,j=styleElem.children.size();i<j;i++) {
                   SvgElement svgStop=(SvgElement)styleElem.children.get(i);
                    if("stop".equals(svgStop.tagName)) {
                      StopInfo stop=new StopInfo();
                      // The offset text is parsed the same way as in the linear branch, so "25%"
                      // gives 0.25.
                      if (svgStop.attributes.containsKey("offset")) {
   String ts = svgStop.attributes.get("offset").toString();
   if (StringUtils2.contains(ts, "%")) {
    stopOffsetTemp = Convert.toSingleFromString(
            StringUtils2.replace(ts, "%", StringUtils2.Empty),
            ctx) / 100.0f;
   } else {
    stopOffsetTemp = Convert.toSingleFromString(ts,
      ctx);
   }
   stopPositions.add(stopOffsetTemp);
                      }
                      if (svgStop.attributes.containsKey("stop-color")) {
   parseColor(svgStop.attributes.get("stop-color").toString())
   .copyInto(stop.color);
                      }
                      if(svgStop.attributes.containsKey(
                        "stop-opacity")) {
                        stop.opacity=
                          Convert.toSingleFromString(
                          svgStop.attributes.get("stop-opacity").toString(),
                          ctx);
                      }
                      stops.add(stop);
                    }
                  }
                  // Only the StopInfo list is reversed. stopPositions keeps document order, and
                  // the two are paired by index when the native stops are built.
                  stops.reverse();
                  GlyphGroup maskGroup=null;
                  // A mask attribute naming a known id supplies the first path of that element as
                  // the shape passed to ColorScheme.
                  if(element.attributes.containsKey("mask")) {
                    String mask=BlockInfo.extractUrlId(
                      element.attributes.get("mask").toString());
                    if(gradients.containsKey(mask)) {
                      maskGroup=findFirstPath(
                        gradients.get(mask),viewport);
                    }
                  }
                  // The parsed gradientTransform array is read as the six values of a Matrix.
                  // Without the attribute the matrix stays null.
                  float transform[]=null;
                  if(styleElem.attributes.containsKey("gradientTransform")) {
                    String ts=styleElem.attributes.get("gradientTransform").toString();
                    transform=transformParser.parseTransform(ts,viewport).getElements();
                  }
                  Matrix matrix=null;
                  if(transform!=null) {
                    matrix=new Matrix(
                      transform[0],
                      transform[1],
                      transform[2],
                      transform[3],
                      transform[4],
                      transform[5]);
                  }
                  if(maskGroup==null) {
                    // mask not found, so set mask to a circle
                    // or ellipse as applicable
                    PathGroup pef=new PathGroup();
                    // A rect gets an ellipse twice the bounds size centered on (cx, cy). Any other
                    // element gets a circle, so radius 20 at (30, 30) gives the rectangle 10, 10,
                    // 40, 40.
                    if(element.tagName.equals("rect")) {
                      pef.addSegments(new ArcShape(
                        new FloatRect(
                        cx-rect2.getWidth(),
                        cy-rect2.getHeight(),
                        rect2.getWidth()*2.0f,
                        rect2.getHeight()*2.0f)));
                    } else {
                      pef.addSegments(new ArcShape(
                        new FloatRect(
                        cx-radius,
                        cy-radius,radius*2.0f,radius*2.0f)));
                    }
                    pef.setClosed(true);
                    maskGroup=new GlyphGroup();
                    maskGroup.addChild(pef);
                  }
                  // If there are no stops or no positions, indexing stopPositionsArray throws and
                  // the catch logs it, so no radial paint is set.
                  StopInfo[] stopsArray=stops.toArray(new StopInfo[0]);
                  float[] stopPositionsArray=stopPositions.toArray();
                  int arraySize=stopsArray.length;
                  int start2=0;
                  int end2=0;
                  // Extra stops are added at the ends. Positions 0.2 and 0.8 with two stops give
                  // four native stops at 0, 0.2, 0.8 and 1.
                  if(stopPositionsArray[0]>0.0f) {
                    // Prepend a stop at 0
                    arraySize++;
                    start2=1;
                  }
                  if(stopPositionsArray[stopsArray.length-1]<1.0f) {
                    // Append a stop at 1
                    arraySize++;
                    end2=1;
                  }
                  // ColorScheme is built from the mask shape and center. The focal point, stops,
                  // spread 4 and matrix are then attached.
                  Point2F radialCenter=new Point2F(cx,cy);
                  ColorScheme rgp=new ColorScheme(maskGroup,radialCenter);
                  rgp.bindSecondary(new Point2F(fx,fy));
                  rgp.setStops(new ColorStop[arraySize]);
                  rgp.setWrapMode(4);
                  rgp.setTransform(matrix);
                  ColorStop[] stopsNat = rgp.getStops();
                  int offset;
                  // The padding stop at 0 repeats the color and opacity of stopsArray[0].
                  if(start2!=0) {
                    StopInfo stop = stopsArray[0];
                    ArgbColor argb = ArgbColor.fromArgb(
                        TypeUtil.clampRange(MathOps.roundHalfEven(stop.opacity * 255.0f), 0x0E),
                        stop.color.getRed() & 0xFF, stop.color.getGreen() & 0xFF, stop.color.getBlue() & 0xFF);
                    stopsNat[0]=new ColorStop(argb,0.0f);
                    offset=1;
                  } else {
                    offset=0;
                  }
                  // The loop writes the stops shifted by one slot when a padding stop was put at
                  // index 0. Alpha comes from opacity * 255, rounded half to even, so 0.5 gives
                  // 128 before clampRange.
                  for(int i=0;i<stopsArray.length;i++) {
                    StopInfo stop=stopsArray[i];
                    ArgbColor argb = ArgbColor.fromArgb(
                     TypeUtil.clampRange(MathOps.roundHalfEven(stop.opacity * 255.0f), 0x0E),
                     stop.color.getRed() & 0xFF, stop.color.getGreen() & 0xFF, stop.color.getBlue() & 0xFF);
                    ColorStop gsNat=
                      new ColorStop(argb,stopPositionsArray[i]);
                    stopsNat[offset+i]=gsNat;
                  }
                  // The padding stop at 1 repeats the color of the last StopInfo and fills the
                  // final slot.
                  if(end2!=0) {
                    StopInfo stop=stopsArray[stopsArray.length-1];
                    ArgbColor argb = ArgbColor.fromArgb(
                        TypeUtil.clampRange(MathOps.roundHalfEven(stop.opacity * 255.0f), 0x0E),
                        stop.color.getRed() & 0xFF, stop.color.getGreen() & 0xFF, stop.color.getBlue() & 0xFF);
                    stopsNat[arraySize-1]=new ColorStop(argb,1.0f);
                  }
                  path.setPaint(rgp);
                } else if("pattern".equals(styleElem.tagName)) {
                  // Each child of the pattern is rendered into a fresh ShapeElement, which fills
                  // the drawable clipped to the path's outline. The path paint itself is left
                  // unchanged.
                  if(gradients.containsKey(href)) {
                    ShapeElement drawable2=new ShapeElement();
                    Iterator entrySet=styleElem.children.iterator();
                    try {
                      while (entrySet.hasNext()) {
                        MapEntry childPair = (MapEntry)entrySet.next();
                        document.getConverter().renderNode((SvgElement)childPair.getValue(),drawable2,
                          viewport,false,true,generator);
                      }
                    } finally {
                      if (TypeUtil.isInstance(entrySet, Disposable.class)) {
                        ((Disposable)entrySet).dispose();
                      }
                    }
                    drawable2.setOwner(path);
                    drawable.addChild(drawable2);
                  }
                }
              }
            } else {
              // A plain color value becomes a solid brush. An unparsable value gives the color
              // parseColor falls back to.
              color=parseColor(value);
              path.setPaint(new SolidBrush(ArgbColor.fromNative(color)));
            }
          }
          break;
        }
      // Case 1 (fill-opacity) and case 3 (opacity) store factors that applyStyles later multiplies
      // into a solid fill's alpha.
      case 1: {
          dflt.scaleY =
            Convert.toSingleFromString(value,CallContext.current());
        }
        break;
      // Case 2 is the fill-rule. "winding" sets level 1 and "evenodd" sets level 0, and any other
      // value leaves the level as it is.
      case 2: {
          if ("winding".equals(value)) {
            path.setLevel(1);
          } else if ("evenodd".equals(value)) {
            path.setLevel(0);
          }
          break;
        }
      case 3: {
          dflt.alpha =
            Convert.toSingleFromString(value,CallContext.current());
        }
        break;
      // Case 4 is the stroke. An empty value or "none" disables the stroke, and any other value
      // enables it with the parsed color.
      case 4: {
          if(!"none".equals(value) && !"".equals(value)) {
            dflt.enabled = true;
            dflt.defaults = ArgbColor.fromNative(
                parseColor(value));
          } else {
            dflt.enabled = false;
          }
          break;
        }
      // Case 5 is the stroke dash array. Values are split on spaces and commas, and a lone "null"
      // gives an empty array.
      case 5: {
          String[] stringArr = StringUtils2.splitStrings(
                value, new String[] { " ", ","
            }, 1);
          float[] floatArr;
          if (stringArr.length == 1 && "null".equals(stringArr[0])) {
            floatArr = ArrayUtils.EMPTY_FLOATS;
          } else {
            floatArr = new float[stringArr.length];
            CallContext ctx = CallContext.current();
            for (int i = 0, j = stringArr.length; i < j; i++) {
              // Each dash entry is resolved as a length with no axis and no element, then
              // converted to float. applyStyles later divides these entries by the stroke width.
              floatArr[i] = lengthResolver.resolveLength(
                stringArr[i], StringUtils2.Empty, null);
            }
          }
          dflt.values = floatArr;
          break;
        }
      // Case 6 is the stroke dash offset, which is truncated toward zero, so "2.7" is stored as 2.
      case 6: {
          dflt.opacity=(float)MathOps.truncate(
            lengthResolver.resolveLength(
             value, StringUtils2.Empty, element));
        }
        break;
      // Case 7 is the line cap. "round" maps to 1, "square" to 2 and anything else, including
      // "butt", to 0.
      case 7: {
          int index_3;
          switch (KEYWORDS.lookup(value)) {
            case 13: {
                index_3 = 1;
                break;
              }
            case 14: {
                index_3 = 2;
                break;
              }
            default: {
              index_3 = 0;
              break;
            }
          }
          dflt.startIndex = index_3;
          break;
        }
      // Case 8 is the line join. "round" maps to 1, "bevel" to 2, and "miter" or any other value
      // to 0.
      case 8: {
          int i;
          switch (KEYWORDS.lookup(value)) {
            case 0x0D: {
                i = 1;
                break;
              }
            case 0x0F: {
                i = 0;
                break;
              }
            case 0x10: {
                i = 2;
                break;
              }
            default: {
              i = 0;
              break;
            }
          }
          dflt.endIndex = i;
          break;
        }
      // Case 9 (stroke-opacity) goes to scaleX, and case 10 (stroke-width) goes to offset. Both
      // are resolved as lengths.
      case 9: {
          dflt.scaleX =lengthResolver.resolveLength(
value,StringUtils2.Empty,element);
        }
        break;
      case 10: {
          dflt.offset = lengthResolver.resolveLength(
value, "xy", element);
        }
        break;
      default: break;
    }
      // The combined scale of the element's transform scales the stroke width.
      if (element.attributes.containsKey("transform")
        && StringUtils2.contains(element.attributes.get("transform").toString(), "scale")) {
        // This block sits outside the switch, so weight is recomputed from the element transform
        // after every property. Operations are read by integer key, from the last down to the
        // first.
        HashDictionary<Integer, TransformOp> operations =
          transformParser.parseTransformList(element.attributes.get("transform").toString());
        float scale = 1.0f;
        for (int i = operations.size() - 1; i >= 0; i--) {
          TransformOp operation = operations.get(i);
          String operationName = operation.type;
          float[] values = operation.values;
          // For each scale operation the smaller of its two factors is taken and multiplied into
          // the total. "scale(2,3) scale(4,5)" gives 2 * 4 = 8.
          if (KEYWORDS.lookup(operationName) == 11) {
            float minScale = values[0];
            if (values[1] < minScale) {
              minScale = values[1];
            }
            if (scale == 1.0f) {
              scale = minScale;
            } else {
              scale *= minScale;
            }
          }
        }
        // weight multiplies the stroke width in applyStyles. It is only set when the transform
        // text contains "scale".
        dflt.weight = scale;
      }
    } catch (RuntimeException ex) {
      // Errors are logged rather than rethrown, so the caller carries on with its next property.
      Logger2.logException(ex);
    }
  }

  /**
   * Applies the style attribute and the other attributes of an element
   * to its path.
   */
  final void applyStyles(GlyphGroup path,
    SvgElement element, FloatSize viewport,
    ShapeElement drawable, ClassGenerator generator) {
    // Any exception here, including one from ShapeStyler, ends styling silently and leaves
    // whatever was already set on the path.
    try {
      // A single ScreenDefaults collects values from both passes, so for the same property an
      // attribute read later overwrites the style value.
      ScreenDefaults sdcdefaults = new ScreenDefaults();
      path.setLevel(1);
      Iterator iter = null;
      {
        if (element.attributes.containsKey("style")) {
          String style = element.attributes.get("style").toString();
          // Declarations are separated by semicolons, line breaks or tabs, and each one is then
          // split on ':' into name and value.
          String[] properties = StringUtils2.splitStrings(style, new String[] { ";", "\r", "\n", "\t" }, 1);
          for (String s : properties) {
            String[] nameValue = StringUtils2.splitChar(s, ':');
            applyProperty(
              StringUtils2.trim(nameValue[0]),
              StringUtils2.trim(nameValue[1]),
              path,
              element,
              viewport,
              sdcdefaults,
              drawable,
              generator);
          }
        }
      }
      {
        // Every attribute is offered to applyProperty, including ones such as style or transform.
        // Names that are not in KEYWORDS fall through to the default case.
        iter = element.attributes.iterator();
        try {
          while (iter.hasNext()) {
            MapEntry pair = (MapEntry)iter.next();
            applyProperty(StringUtils2.trim(pair.getKey().toString()),
              StringUtils2.trim(pair.getValue().toString()),
              path,
              element,
              viewport,
              sdcdefaults,
              drawable,
              generator);
          }
        } finally {
          if (TypeUtil.isInstance(iter, Disposable.class)) {
            ((Disposable)iter).dispose();
          }
        }
      }
      // Both factors must be non-zero for the paint to survive. Otherwise the paint is removed,
      // which may let the black default below apply.
      if (sdcdefaults.scaleY != 0 && sdcdefaults.alpha != 0) {
        // Both opacities scale the alpha of a solid fill.
        if (path.getPaint() != null
          && TypeUtil.isAssignable(path.getPaint(), SolidBrush.class)) {
          SolidBrush brush = (SolidBrush)path.getPaint();
          ArgbColor brushColor = brush.getColor();
          // An alpha of 255 with fill-opacity 0.5 and opacity 0.5 gives 255 * 0.25 = 63.75, which
          // is cast to 63.
          brush.setColor(new ArgbColor((int)(brushColor.getAlpha()
            * sdcdefaults.scaleY * sdcdefaults.alpha),
            brushColor.getRed(), brushColor.getGreen(), brushColor.getBlue()));
        }
      } else {
        path.setPaint(null);
      }
      // A stroke is built only when it is enabled and its width is neither 0 nor -1.
      if (sdcdefaults.enabled
        && !FloatText.equalFloats(sdcdefaults.offset, 0.0f)
        && !FloatText.equalFloats(sdcdefaults.offset, -1.0f)) {
        // stroke-opacity in scaleX picks the stroke color. A value at or below 0 keeps EMPTY, a
        // value between 0 and 1 scales the alpha, and 1 or more keeps the parsed color.
        ArgbColor tempColor = ArgbColor.EMPTY;
        float tempFloatSum = sdcdefaults.scaleX ;
if(tempFloatSum>0){
if(tempFloatSum<1){
tempColor=new ArgbColor(TypeUtil.toAlpha(
  sdcdefaults.defaults.getAlpha()*sdcdefaults.scaleX),
sdcdefaults.defaults.getRed(),
sdcdefaults.defaults.getGreen(),
sdcdefaults.defaults.getBlue());
}else{
tempColor=sdcdefaults.defaults;
}
}
        // The width is scaled by the absolute transform weight. Width 2 under "scale(3,4)" gives
        // 6.
        StrokeStyle se = new StrokeStyle(
       tempColor,
       sdcdefaults.offset *
    MathOps.absFloat(sdcdefaults.weight));
        float[] dashArray = sdcdefaults.values;
        // The dash entries are divided in place, so "4,2" at width 2 becomes 2 and 1. A
        // single-entry or empty array sets no dashes.
        if (dashArray.length > 1) {
          // Dash lengths are relative to the stroke width.
          for (int i = 0;i < dashArray.length; i++) {
          	dashArray[i]/=sdcdefaults.offset;
          }
          se.setDashes(dashArray);
        }
        // opacity holds the dash offset here, and -1 means none was given.
        if (sdcdefaults.opacity != -1) {
          se.setDashOffset(sdcdefaults.opacity);
        }
        // The line cap index chosen in case 7 sets both the line cap and the end cap. Index 2 also
        // sets blend 2, and every other index sets blend 0.
        if (sdcdefaults.startIndex != -1) {
          switch (sdcdefaults.startIndex) {
            case 2: {
                se.setBlend(2);
                break;
              }
            case 3: {
                se.setBlend(3);
                break;
              }
            default: {
              se.setBlend(0);
              break;
            }
          }
          se.setLineCap(sdcdefaults.startIndex);
          se.setEndCap(sdcdefaults.startIndex);
        }
        // Join index 2 becomes phase 1, index 1 becomes phase 2 and index 0 stays 0. -1 sets
        // nothing.
        switch (sdcdefaults.endIndex) {
          case -1: {
              break;
            }
          case 2: {
              se.setPhaseIndex(1);
              break;
            }
          case 1: {
              se.setPhaseIndex(2);
              break;
            }
          case 0: {
              se.setPhaseIndex(0);
              break;
            }
        }
        // The stroke is attached as the path effect, separate from the fill paint.
        path.setEffect(se);
      }
      // Shapes without a fill attribute or paint are filled black.
      if (!element.attributes.containsKey("fill") &&
        shapeTags.contains(element.tagName) &&
        path.getPaint() == null) {
        path.setPaint(new SolidBrush(ArgbColor.BLACK));
      }
      // ShapeStyler runs last, after fill and stroke are settled.
      ShapeStyler.apply(path, element);
    } catch (RuntimeException ex) {
      // Styling errors are ignored.
    }
  }

  /**
   * Gets a hash table where the keys are IDs and the values are the
   * referenced SVG elements, such as gradients, masks and patterns.
   */
  public final HashDictionary<String, SvgElement> getGradients() {
    // The live dictionary is returned, so entries callers add are seen by later fill and mask
    // lookups.
    return gradients;
  }

  /**
   * Accepts rgb(...), rgba(...), "#rrggbb", "#rgb" and color names. The result is always rebuilt
   * from four channels masked to 0–255.
   */
  final app.canvas.ArgbColor parseColor(String nativeString) {
    app.canvas.ArgbColor color = app.canvas.ArgbColor.EMPTY.duplicate();
    // "none", in any letter case, returns the empty color without parsing.
    if ("none".equals(StringUtils2.toLower(nativeString))) {
      return color;
    }
    try {
      app.canvas.ArgbColor finalColor;
      // The case-insensitive check admits "RGB(", but the replace below only removes lowercase
      // "rgb(".
      if (StringUtils2.startsWith(StringUtils2.toLower(nativeString), "rgb(")) {
        // set alpha to 255
        String nString = StringUtils2.replace(
          nativeString,
          "rgb(",
          StringUtils2.Empty);
        if (StringUtils2.endsWithComparison(
          StringUtils2.toLower(nString),
          ")", (short) 0)) {
          nString = StringUtils2.replace(
            nString,
            ")",
            StringUtils2.Empty);
        }
        // Exactly three comma-separated parts are read, and each may be a number or a percentage
        // handled by parseChannel.
        String[] strParts = StringUtils2.splitStrings(nString, new String[] { "," }, 1);
        finalColor = app.canvas.ArgbColor.fromArgbComponents(255,
          parseChannel(strParts[0]),
          parseChannel(strParts[1]),
          parseChannel(strParts[2]));
        finalColor.copyInto(color);
      } else if (nativeString.toLowerCase().startsWith("rgba(")) {
        String nString =
          nativeString.replace("rgba(", StringUtils2.Empty);
        // The fourth rgba part is an alpha fraction scaled to 0–255, so 0.5 gives 127 after the
        // cast.
        String[] strParts = StringUtils2.splitStrings(
          nString.toLowerCase().endsWith(")") ? nString.replace(")",
            StringUtils2.Empty) : nString, new String[] { "," }, 1);
        color = app.canvas.ArgbColor.fromArgbComponents(
          (int)((Convert.toSingleFromString(
            strParts[3], CallContext.current()) * 255.0f)),
          parseChannel(strParts[0]),
          parseChannel(strParts[1]),
          parseChannel(strParts[2]));
      } else {
        // Channels are read as the two-character pieces at offsets 1, 3 and 5.
        if (StringUtils2.startsWith(nativeString, "#") && nativeString.length() == 7) {
          int[] arr = new int[3];
          for (int i = 0; i < 3; i++) {
            arr[i] = NumberOps.parseIntRadix(
              StringUtils2.substring(nativeString, (i << 1) + 1, 2), 0x200);
          }
          finalColor = app.canvas.ArgbColor.fromArgbComponents(255, arr[0], arr[1], arr[2]);
        } else if (StringUtils2.startsWith(nativeString, "#") && nativeString.length() == 4) {
          // Each single-character channel is multiplied by 17 to fill the full channel range, so a
          // digit value of 15 becomes 255.
          int[] arr = new int[3];
          for (int i = 0; i < 3; i++) {
            arr[i] = NumberOps.parseIntRadix(
              StringUtils2.substring(nativeString, i + 1, 1), 0x200);
          }
          finalColor = app.canvas.ArgbColor.fromArgbComponents(255, arr[0] * 17, arr[1] * 17, arr[2] * 17);
        } else {
          // Named colors, with aliases replaced first.
          String nString = nativeString.toLowerCase();
          // Each alias is replaced before lookup, so a parse failure in app.canvas.ArgbColor.parse lands in
          // the catch below.
          Iterator iterator = colorAliases.iterator();
          while (iterator.hasNext()) {
            MapEntry pair = (MapEntry)iterator.next();
            nString = nString.replace((CharSequence)pair.getKey(), (CharSequence)pair.getValue());
          }
          finalColor = app.canvas.ArgbColor.parse(nString);
        }
        finalColor.copyInto(color);
      }
    } catch (RuntimeException ex) {
      // An unparsable color leaves the default color.
    }
    // Masking each channel with 255 keeps only the low eight bits of whatever color was produced.
    return app.canvas.ArgbColor.fromArgbComponents(color.getAlpha() & 255,
      color.getRed() & 255,
      color.getGreen() & 255,
      color.getBlue() & 255);
  }
}
