/*
 * Relays each change event to every listener in the DecodeEntry's list, in iteration order and
 * with source and event unchanged; a listener that throws stops delivery to the rest.
 */
package BelmeVia.ILil.BelmeVia.Ilii.visitor;

import image.png.util.Encoder;
import image.png.util.ParseError;

import java.util.Iterator;

final class MacroblockInfo extends Encoder {
  private DecodeEntry entry;
  
  MacroblockInfo(DecodeEntry entry) {
    this.entry = entry;
  }
  
  @Override
  public final void encode(Object source, ParseError event) {
    Iterator iterator = this.entry.items.iterator();
    while (iterator.hasNext()) {
      Encoder listener = (Encoder) iterator.next();
      listener.encode(source, event);
    } 
  }
}
