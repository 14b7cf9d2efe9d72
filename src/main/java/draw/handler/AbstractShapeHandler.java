/*
 * Sets up the active paint state for each drawn shape. prepare merges the draw and text style
 * names into one attribute list, converts that list on top of the document's current style, adds
 * markers and transform, makes the result the document style and then calls the subclass geometry
 * step. finish puts back the style that was saved, so each prepare must be paired with its finish.
 */
package draw.handler;

import app.array2.GenericList;
import app.model2.ContainerNode;
import app.model2.GapNode;
import app.odf.page.OdfPageDocument;
import app.arrays.TypeUtil;
import app.overlay.DrawStyleConverter;
import app.overlay.SvgUtils;
import app.array2.StringUtils2;
import xpath.expr.AttributeNode;
import xpath.expr.XmlNode;
import app.paint.Paint2;
import app.tree.node.TreeNode;

/**
 * Template for styled shapes.
 * It resolves the element's style names into the container node's style, applies markers and transform,
 * hands off the shape-specific geometry to subclasses via {@link #applyShape(TreeNode, XmlNode)},
 * and restores the previously active style in {@link #finish(OdfPageDocument, TreeNode, XmlNode)}.
 */
abstract class AbstractShapeHandler extends AbstractFrameHandler {
  /**
   * Kept per handler instance, so one instance must finish an element before it prepares the next
   * one, or the saved style is overwritten.
   */
  private Paint2 savedPaint;

  @Override
  protected final void finish(OdfPageDocument document, TreeNode node, XmlNode context) {
    // If prepare returned early, this restores whatever the last completed prepare saved, or null
    // if none has run.
    document.setPaint(savedPaint);
  }

  @Override
  protected final void prepare(OdfPageDocument document, TreeNode node, XmlNode context) {
    ContainerNode holder = TypeUtil.lookup(node, ContainerNode.class);
    if (holder == null) {
      return;
    }
    if (context == null) {
      return;
    }
    String styleName = SvgUtils.getAttribute(context.getAttributes(), "draw:style-name");
    String textStyleName = SvgUtils.getAttribute(context.getAttributes(), "draw:text-style-name");
    // An empty or missing draw:text-style-name falls back to text:style-name.
    if (StringUtils2.isNullOrEmpty(textStyleName)) {
      textStyleName = SvgUtils.getAttribute(context.getAttributes(), "text:style-name");
    }
    GenericList<AttributeNode> styles = new GenericList<>();
    if (!StringUtils2.isNullOrEmpty(styleName)) {
      // The draw style is collected with mode 2 when the holder has a GapNode child and mode 0
      // otherwise; the text style below always uses 1.
      document.collectTextStyles(styleName, styles,
              TypeUtil.hasChildOfType(holder, GapNode.class) ? 2 : 0);
    }
    if (!StringUtils2.isNullOrEmpty(textStyleName)) {
      document.collectTextStyles(textStyleName, styles, 1);
    }
    // The style is saved before assignStyle replaces it, and copy() is taken so the saved paint is
    // kept apart from the active style object.
    savedPaint = document.getPaint() == null ? null : document.getPaint().copy();
    holder.setStyle(
            DrawStyleConverter.convert(styles, document.getPaint(), document));
    // Markers come from the collected style attributes, not the element: the end marker sets the
    // shader and the start marker sets the fill.
    String markerEnd = SvgUtils.getAttribute(styles, "draw:marker-end");
    String markerStart = SvgUtils.getAttribute(styles, "draw:marker-start");
    if (!StringUtils2.isNullOrEmpty(markerEnd)) {
      holder.getStyle().setShader(document.getStyle(markerEnd));
    }
    if (!StringUtils2.isNullOrEmpty(markerStart)) {
      holder.getStyle().setFill(document.getStyle(markerStart));
    }
    String transform = SvgUtils.getAttribute(context.getAttributes(), "draw:transform");
    if (!StringUtils2.isNullOrEmpty(transform)) {
      // The transform string is applied directly into the style's own transform object.
      SvgUtils.applyTransform(transform, holder.getStyle().getTransform());
    }
    // Making the holder's style current lets nested elements build on it when convert reads
    // document.getPaint().
    document.setPaint(holder.getStyle());
    holder.setProperties(SvgUtils.readBounds(context.getAttributes()));
    // Subclasses run last, after style and bounds are in place, so they can read getBounds.
    applyShape(node, context);
  }

  /**
   * Reads the shape-specific geometry of the element into the typed node.
   */
  protected abstract void applyShape(TreeNode node, XmlNode context);
}
