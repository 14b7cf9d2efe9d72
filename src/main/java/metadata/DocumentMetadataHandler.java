/*
 * Handles the document-metadata element of an ODF page. `apply` first checks its inputs, then
 * queries the run's source for five `meta:` attributes: the creation date, editing duration,
 * editing cycles, generator and document statistic.
 */
package metadata;

import app.paint.PaintProxy;
import app.tree.node.TreeNode;
import draw.handler.AbstractFrameHandler;
import psd.error.NotImplementedException;
import xpath.expr.XmlNode;
import app.arrays.TypeUtil;
import app.overlay.SvgUtils;
import app.odf.page.OdfPageDocument;

public class DocumentMetadataHandler
  extends AbstractFrameHandler
{
  @Override
  public void apply(OdfPageDocument doc, TreeNode element, XmlNode run)
  {
    // `TypeUtil.cast` yields null when the element is not a `PaintProxy`. In that case the handler
    // returns without reading anything, and it does the same when no run context is supplied.
    PaintProxy wrapper = TypeUtil.cast(element, PaintProxy.class);
    if (wrapper == null) {
      return;
    }
    if (run == null) {
      return;
    }
    
    SvgUtils.findAttributeValue(run.getChildNodes(), "meta:creation-date");
    SvgUtils.findAttributeValue(run.getChildNodes(), "meta:editing-duration");
    SvgUtils.findAttributeValue(run.getChildNodes(), "meta:editing-cycles");
    SvgUtils.findAttributeValue(run.getChildNodes(), "meta:generator");
    SvgUtils.findAttributeValue(run.getChildNodes(), "meta:document-statistic");
  }
  
  @Override
  protected final void prepare(OdfPageDocument doc, TreeNode element, XmlNode run)
  {
    throw new NotImplementedException();
  }
}
