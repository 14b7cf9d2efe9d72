/*
 * Turns font glyphs, text, lines and rectangles into a tree of outline nodes that share one paint
 * and stroke style. ofGlyphs and ofText first register every glyph with a CharMapper and build the
 * font subset once. They then walk the input again, fetch each glyph's outline, give it a fresh
 * matrix holding the em-to-size factor and the running horizontal offset, and add it as a child.
 * Visiting, bounds and style application then recurse over the children, so each child's type must
 * match what the method casts it to.
 */
package app.chart.layout;

import app.canvas.FloatPoint;
import app.canvas.FloatRect;
import app.codec.context.AbstractCodec;
import app.codec.stream.CharMapper;
import app.codec.stream.FontInfo;
import app.codec.stream.GlyphPathBuilder;
import app.collections.Hashtable2;
import canvas.model.Units;
import css.values.ComponentLookup;
import drawing.paint.MeasuredFont;
import drawing.paint.Matrix;
import drawing.paint.Paint2;
import drawing.paint.StrokeStyle;
import image.png.util.Registered;
import app.arrays.TypeUtil;
import java.util.HashMap;
import java.util.Map;

@Registered
public class GlyphGroup extends AbstractCodec {
   private ValueKey style;
   private int level;
   private StrokeStyle effect;
   private Paint2 paint;

   /**
    * Each distinct glyph is mapped once and read from the subset at key n + 1, n being the number of
    * distinct glyphs before it, so the subset is expected to keep the order in which mapIdentity saw
    * the glyphs.
    */
   public static GlyphGroup ofGlyphs(int[] status, MeasuredFont font, Paint2 paint, StrokeStyle effect) {
      // glyph outlines are built on a 20480-unit em and scaled down to the font size
      float scale = font.getSize() / 20480.0F;
      // Example: size 12 gives scale 12 / 20480 ≈ 0.000586, and a width of 2 becomes about 3413 em
      // units, which the glyph matrix brings back to 2. A width of exactly 1 is left as is. The
      // caller's StrokeStyle is changed in place, so passing the same instance to another call
      // divides its width again.
      if (effect != null && effect.getWidth() != 1.0F) {
         effect.setWidth(effect.getWidth() / scale);
      }

      FontInfo fontInfo = font.getFont();
      CharMapper mapper = new CharMapper(fontInfo, false);

      // Every glyph must be mapped before buildSubset runs, since the subset holds only the glyphs
      // seen up to that point.
      Map<Integer, Integer> keys = new HashMap<>();
      for(int glyph : status) {
         if (!keys.containsKey(glyph)) {
            mapper.mapIdentity(glyph);
            keys.put(glyph, keys.size() + 1);
         }
      }

      Hashtable2 subset = mapper.buildSubset();
      GlyphGroup group = new GlyphGroup();
      float offset = 0.0F;

      int index = 0;

      for(int glyph : status) {
         GlyphGroup glyphGroup = (((GlyphPathBuilder)subset.getValue2(keys.get(glyph))).buildPath());
         glyphGroup.setPaint(paint);
         glyphGroup.setEffect(effect);
         Matrix transform = new Matrix();
         glyphGroup.setTable(transform);
         transform.translate(scale, scale, 0);
         transform.scale(offset, 0.0F, 0);
         group.addChild(glyphGroup);
         // The advance is measured only between glyphs: after the last glyph the offset is never
         // read, so no measure is taken.
         if (index < status.length - 1) {
            PathRenderer renderer = new PathRenderer();
            FloatRect metrics = renderer.computeBounds(glyphGroup);
            float advance = metrics.getWidth();
            offset += advance;
         }

         ++index;
      }

      // The group and all its children hold the same paint and effect instances, so a later change
      // to either shows on every glyph.
      group.setPaint(paint);
      group.setEffect(effect);
      return group;
   }

   public static GlyphGroup ofText(String text, MeasuredFont font, Paint2 paint, StrokeStyle effect) {
      // glyph outlines are built on a 20480-unit em and scaled down to the font size
      float scale = font.getSize() / 20480.0F;
      if (effect != null && effect.getWidth() != 1.0F) {
         effect.setWidth(effect.getWidth() / scale);
      }

      FontInfo fontInfo = font.getFont();
      CharMapper mapper = new CharMapper(fontInfo, false);

      for(int position = 0; position < text.length(); ++position) {
         mapper.mapChar(text.charAt(position));
      }

      Hashtable2 subset = mapper.buildSubset();
      GlyphGroup group = new GlyphGroup();
      float offset = 0.0F;

      for(int position = 0; position < text.length(); ++position) {
         char ch = text.charAt(position);
         // spaces and non-breaking spaces only advance the offset
         if (ch != 32 && ch != 160) {
            // mapChar is called again here for its return value, which is the key of ch's entry in
            // the subset built above.
            GlyphPathBuilder builder = (GlyphPathBuilder)subset.getValue2(mapper.mapChar(ch));
            GlyphGroup glyphGroup = builder.buildPath();
            glyphGroup.setPaint(paint);
            glyphGroup.setEffect(effect);
            glyphGroup.setTable(new Matrix());
            glyphGroup.getImage().translate(scale, scale, 0);
            glyphGroup.getImage().scale(offset, 20480.0F, 0);
            group.addChild(glyphGroup);
         }

         int width = fontInfo.getGlyphMap().findGlyphOrNotdef(ch).getAdvance();
         // The shift and the integer division happen before conversion. For example, 1000 with
         // 2048 units per em gives (1000 << 10) / 2048 = 1024000 / 2048 = 500, and any remainder
         // is dropped.
         float advance = (float) Units.fontUnitsToPixels((width << 10) / fontInfo.getUnitsPerEm());
         offset += advance;
      }

      group.setPaint(paint);
      group.setEffect(effect);
      return group;
   }

   public StrokeStyle getEffect() {
      return this.effect;
   }

   /**
    * Each child is cast to PathGroup, so a child of any other type throws ClassCastException.
    */
   public void applyStyle(Matrix matrix) {
      int count = this.getChildCount();

      for(int index = 0; index < count; ++index) {
         PathGroup path = (PathGroup)this.getChild(index);
         path.applyStyle(matrix);
      }
   }

   @Override
   public void accept(ElementVisitor visitor) {
      // An invisible group skips its whole subtree, and the begin and end calls always come as a
      // pair around the children.
      if (this.isVisible()) {
         visitor.visitGlyphGroup(this);
         super.accept(visitor);
         visitor.visitGlyphGroupEnd(this);
      }
   }

   @Override
   public void transformPoints(FloatPoint[] max, FloatPoint[] min, Matrix matrix) {
      // The first child's bounds replace whatever max and min held, and later children only widen
      // them. For example, child maxima (5,3) and (4,8) give (5,8). With no children, max and min
      // are left unchanged.
      FloatPoint childMax = new FloatPoint(0.0F, 0.0F);
      FloatPoint childMin = new FloatPoint(0.0F, 0.0F);
      int count = this.getChildCount();

      for(int index = 0; index < count; ++index) {
         // Each child gets one-element holders so it may put a different point in place. The
         // result is copied back into childMax and childMin, which are reused on every pass.
         FloatPoint[] maxHolder = new FloatPoint[]{childMax};
         FloatPoint[] minHolder = new FloatPoint[]{childMin};
         this.getChild(index).transformPoints(maxHolder, minHolder, matrix);
         maxHolder[0].copyTo(childMax);
         minHolder[0].copyTo(childMin);
         if (index == 0) {
            max[0].setX(childMax.getX());
            max[0].setY(childMax.getY());
            min[0].setX(childMin.getX());
            min[0].setY(childMin.getY());
         } else {
            if (max[0].getX() < childMax.getX()) {
               max[0].setX(childMax.getX());
            }

            if (max[0].getY() < childMax.getY()) {
               max[0].setY(childMax.getY());
            }

            if (min[0].getX() > childMin.getX()) {
               min[0].setX(childMin.getX());
            }

            if (min[0].getY() > childMin.getY()) {
               min[0].setY(childMin.getY());
            }
         }
      }
   }

   /**
    * Effect, paint, owner and table are shared with the original rather than duplicated, while
    * each child gets its own PathGroup.copy. Every child must be a PathGroup, and style is not
    * carried over.
    */
   public GlyphGroup copy() {
      GlyphGroup copy = new GlyphGroup();
      copy.effect = this.effect;
      copy.paint = this.paint;
      copy.owner = this.owner;
      copy.table = this.table;
      copy.level = this.level;
      int count = this.getChildCount();

      for(int index = 0; index < count; ++index) {
         PathGroup path = (PathGroup)this.getChild(index);
         copy.addChild(path.copy());
      }

      return copy;
   }

   public void setStyle(ValueKey style) {
      this.style = style;
   }

   /** Adds one outline to the group. */
   public void addPath(PathGroup path) {
      this.addChild(path);
   }

   public GlyphGroup() {
      this.level = 0;
   }

   /**
    * Only the last child counts. It is checked first as a PathGroup and then as a nested
    * GlyphGroup, whose own last child decides. An empty group, or a last child of any other kind,
    * yields false.
    */
   public boolean isLastClosed() {
      if (this.getChildCount() == 0) {
         return false;
      } else {
         SceneNode last = this.getChild(this.getChildCount() - 1);
         PathGroup path = TypeUtil.findOfType(last, PathGroup.class);
         if (path != null) {
            return path.isClosed();
         } else {
            GlyphGroup group = TypeUtil.findOfType(last, GlyphGroup.class);
            return group != null ? group.isLastClosed() : false;
         }
      }
   }

   public void setEffect(StrokeStyle effect) {
      this.effect = effect;
   }

   public GlyphGroup(StrokeStyle effect) {
      this.level = 0;
      this.effect = effect;
   }

   public int getLevel() {
      return this.level;
   }

   public void setPaint(Paint2 paint) {
      this.paint = paint;
   }

   /**
    * The line's path is left open, because fromLine never sets closed.
    */
   public static GlyphGroup ofLine(FloatPoint start, FloatPoint end) {
      GlyphGroup group = new GlyphGroup();
      group.addChild(PathGroup.fromLine(start, end));
      return group;
   }

   public ValueKey getStyle() {
      return this.style;
   }

   public Paint2 getPaint() {
      return this.paint;
   }

   /**
    * The effect is stored as given, without the width division that ofText and ofGlyphs apply, and
    * the path is built from a copy of the rectangle.
    */
   public static GlyphGroup ofRectWithEffect(FloatRect rect, StrokeStyle effect) {
      GlyphGroup group = ofRect(rect.copyRect());
      group.effect = effect;
      return group;
   }

   public static GlyphGroup ofRect(FloatRect rect) {
      GlyphGroup group = new GlyphGroup();
      group.addChild(PathGroup.fromRect(rect));
      return group;
   }

   public void setLevel(int level) {
      this.level = level;
   }
}
