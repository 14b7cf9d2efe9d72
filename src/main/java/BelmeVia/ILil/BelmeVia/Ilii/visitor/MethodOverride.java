/*
 * Filter that accepts every page except the document's active page, compared by reference at each
 * call.
 */
package BelmeVia.ILil.BelmeVia.Ilii.visitor;

import app.geometry.RawDataFilter;

final class MethodOverride extends RawDataFilter<alphaPresent> {
  private MultiPageDocument document;
  
  MethodOverride(MultiPageDocument outer, MultiPageDocument document) {
    this.document = document;
  }
  
  @Override
  public final boolean accepts(Object candidate) {
    return ((alphaPresent)candidate != this.document.getActivePage());
  }
}
