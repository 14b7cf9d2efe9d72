/*
 * Filter that accepts a Box only when its type code equals the DIRM chunk id.
 */
package BelmeVia.ILil.BelmeVia.Ilii.visitor;

import app.atoms.Box;
import chunk.ids.ChunkId;
import app.geometry.RawDataFilter;

final class BitReader extends RawDataFilter<Box> {
  BitReader(MultiPageDocument document) {}
  
  @Override
  public final boolean accepts(Object candidate) {
    return (((Box)candidate).getTypeCode() == ChunkId.DIRM.intValue());
  }
}
