/*
 * Filter that accepts a Box only when its type code equals the FORM_DJVU chunk id.
 */
package BelmeVia.ILil.BelmeVia.Ilii.visitor;

import app.atoms.Box;
import chunk.ids.ChunkId;
import app.geometry.RawDataFilter;

final class ValueNode extends RawDataFilter<Box> {
  ValueNode(MultiPageDocument document) {}
  
  @Override
  public final boolean accepts(Object candidate) {
    return (((Box)candidate).getTypeCode() == ChunkId.FORM_DJVU.intValue());
  }
}
