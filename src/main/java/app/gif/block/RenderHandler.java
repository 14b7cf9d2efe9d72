/*
 * Contract for a block reader: accepts tests a stream view, and createCommands builds the
 * RenderSink for it.
 */
package app.gif.block;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextLayout2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;

/** Checks whether it can handle a stream and creates the sink for it. */
public interface RenderHandler {
   boolean accepts(SubStream bs);
   RenderSink createCommands(SubStream bs, TextLayout2 block);
}
