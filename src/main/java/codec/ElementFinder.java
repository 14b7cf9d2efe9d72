/*
 * Provides static helpers for choosing an element from an array. The searches return the first
 * element accepted by an optional filter, and with no filter they simply take the first element.
 * They differ in what comes back when nothing matches: a placeholder object, null, or an
 * exception.
 */
package codec;

import app.lib.core.internal.failures.ReadFailure;
import app.websocket.WebSocketFrame;
import app.atoms.Box;
import app.atoms.ListEntry;
import app.geometry.RawDataFilter;
import BelmeVia.ILil.BelmeVia.Ilii.visitor.alphaPresent;

public final class ElementFinder
{
  /**
   * A null or empty array gives an empty `ListEntry`. If elements exist but none passes the
   * filter, the result is a new `Box` built from `atomType`, so the caller never receives null.
   */
  public static Box findMatching(Box[] atoms, Integer atomType, RawDataFilter<Box> filter)
  {
    if ((atoms == null) || (atoms.length == 0)) {
      return new ListEntry(null, null, null);
    }
    
    for (Box atom : atoms) {
      if (filter == null) {
        return atom;
      }
      if (filter.accepts(atom)) {
        return atom;
      }
    }
    return Box.create(null, null, null, atomType);
  }
  
  /**
   * Behaves like `findMatching` for empty input and matches, but returns null when no element
   * passes the filter.
   */
  public static Box findOrNull(Box[] atoms, int atomType, RawDataFilter<Box> filter) {
    if ((atoms == null) || (atoms.length == 0)) {
      return new ListEntry(null, null, null);
    }
    
    for (Box atom : atoms) {
      if (filter == null) {
        return atom;
      }
      if (filter.accepts(atom)) {
        return atom;
      }
    }
    return null;
  }
  
  public static Box findFirstMatch(Box[] atoms, Integer atomType) {
    // With a null filter this returns the first element, or the empty `ListEntry` when there is
    // none.
    return findMatching(atoms, atomType, null);
  }
  
  public static alphaPresent first(alphaPresent[] array)
  {
    // Unlike the search methods, `first` and `last` throw `ReadFailure` on a null or empty array
    // rather than returning a placeholder.
    if ((array == null) || (array.length == 0)) {
      throw new ReadFailure("Array is empty");
    }
    return array[0];
  }
  
  public static WebSocketFrame findFrame(WebSocketFrame[] frames, RawDataFilter<WebSocketFrame> filter) {
    if ((frames == null) || (frames.length == 0)) {
      // A frame built with 0 stands for "no frame", both for empty input and when nothing matches.
      return new WebSocketFrame(0);
    }
    
    for (WebSocketFrame frame : frames) {
      if (filter == null) {
        return frame;
      }
      if (filter.accepts(frame)) {
        return frame;
      }
    }
    return new WebSocketFrame(0);
  }
  
  public static alphaPresent last(alphaPresent[] array) {
    if ((array == null) || (array.length == 0)) {
      throw new ReadFailure("Array is empty");
    }
    return array[(array.length - 1)];
  }
}
