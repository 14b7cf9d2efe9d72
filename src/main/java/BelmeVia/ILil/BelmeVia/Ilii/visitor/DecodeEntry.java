/*
 * Makes a MacroblockInfo that relays to this listener list the document's changeListener.
 */
package BelmeVia.ILil.BelmeVia.Ilii.visitor;

import image.png.util.ElementList;
import image.png.util.Encoder;

final class DecodeEntry extends ElementList<Encoder> {
  DecodeEntry(MultiPageDocument document) {
    this.bitPos = document;
    this.bitPos.changeListener = new MacroblockInfo(this);
  }
  
  private MultiPageDocument bitPos;
}
