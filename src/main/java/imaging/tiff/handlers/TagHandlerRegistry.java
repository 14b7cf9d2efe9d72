/*
 * Maps short tag codes to handler instances built once in a static initializer, and returns the
 * matching handler or a shared do-nothing handler when a code has no entry. Nothing in the class
 * adds or removes entries after class initialization. Every lookup of the same code returns the
 * same instance, so a handler serves all elements carrying that code.
 */
package imaging.tiff.handlers;

import app.net.handlers.DoubleArgCallHandler;
import app.net.handlers.ArrayFillHandler;
import app.net.handlers.LongPushHandler;
import app.net.handlers.FlagSetHandler;
import app.net.handlers.ValueReturnHandler;
import app.net.handlers.TripleSetHandler;
import app.net.handlers.ResultPushHandler;
import app.net.handlers.LookupOrCreateHandler;
import app.net.handlers.ReleaseHandler;
import app.net.handlers.ParamSetHandler;
import app.net.handlers.ChannelSetHandler;
import app.net.handlers.DrawHandler;
import app.net.handlers.DrawImageHandler;
import app.net.handlers.AttachHandler;
import app.net.handlers.SelectHandler;
import app.net.handlers.SetFlagHandler;
import app.net.handlers.ResetHandler;
import app.net.handlers.SetIdHandler;
import app.net.handlers.SetPositionHandler;
import app.net.handlers.LoadHandler;
import app.net.handlers.SetModeHandler;
import app.net.handlers.ItemStackUpdateHandler;
import app.net.handlers.BooleanFlagHandler;
import app.net.handlers.ValueUpdateHandler;
import app.net.handlers.BulkUpdateHandler;
import app.net.handlers.ByteValueHandler;
import app.net.handlers.ComponentUpdateHandler;
import app.net.handlers.ResetHandler2;
import app.net.handlers.ByteStateHandler;
import app.net.handlers.GroupUpdateHandler;
import app.net.handlers.RemoveHandler;
import app.net.handlers.SimpleRelayHandler;
import app.net.handlers.DrawTextCommand;
import app.net.handlers.DrawPathCommand;
import app.net.handlers.StackIndexCommand;
import app.net.handlers.ResetCommand;
import app.net.handlers.SetModeCommand;
import app.net.handlers.SetFontCommand;
import app.net.handlers.SetColorCommand;
import app.net.handlers.DrawGlyphsCommand;
import app.net.handlers.SetBrushCommand;
import app.net.handlers.BoxLayout;
import app.net.handlers.SetChildrenOp;
import app.net.handlers.PositionChildrenOp;
import app.net.handlers.DrawChildrenOp;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds only static state; the map is filled once when the class initializes, before getHandler
 * can run.
 */
public class TagHandlerRegistry {

  /**
   * Keyed by boxed Short, so lookups must pass a short value; each code is put exactly once, so no
   * later put overwrites an earlier one.
   */
  private static Map<Short, TagHandler> handlers = new HashMap<>();
  /**
   * One instance serves every unregistered code, which works because the no-op handler has no
   * fields.
   */
  private static NoOpTagHandler defaultHandler = new NoOpTagHandler();

  static {
    // Together these entries cover every code from 16392 to 16438 plus 16385, forty-eight in all,
    // so codes 16386 to 16391 fall through to the default handler. All values are below 32767, so
    // the short cast keeps them unchanged.
    handlers.put((short) 16437, new DoubleArgCallHandler());
    handlers.put((short) 16433, new ResetHandler2());
    // These three handlers are named by their full package path rather than imported, and are
    // registered like any other entry.
    handlers.put((short) 16435, new app.net.handlers.ObjectStoreHandler());
    handlers.put((short) 16434, new app.net.handlers.ItemLookupHandler());
    handlers.put((short) 16436, new app.net.handlers.SlotAssignHandler());
    handlers.put((short) 16385, new ResetHandler());
    handlers.put((short) 16393, new RemoveHandler());
    handlers.put((short) 16402, new ValueUpdateHandler());
    handlers.put((short) 16409, new BulkUpdateHandler());
    handlers.put((short) 16407, new ArrayFillHandler());
    handlers.put((short) 16408, new DrawGlyphsCommand());
    handlers.put((short) 16438, new DrawTextCommand());
    handlers.put((short) 16399, new SetBrushCommand());
    handlers.put((short) 16410, new ItemStackUpdateHandler());
    handlers.put((short) 16411, new PositionChildrenOp());
    handlers.put((short) 16397, new GroupUpdateHandler());
    handlers.put((short) 16405, new AttachHandler());
    handlers.put((short) 16401, new DrawHandler());
    handlers.put((short) 16395, new SetChildrenOp());
    handlers.put((short) 16412, new BoxLayout());
    handlers.put((short) 16406, new LoadHandler());
    handlers.put((short) 16398, new SetFontCommand());
    handlers.put((short) 16404, new LookupOrCreateHandler());
    handlers.put((short) 16400, new DrawImageHandler());
    handlers.put((short) 16396, new ComponentUpdateHandler());
    handlers.put((short) 16394, new DrawChildrenOp());
    handlers.put((short) 16403, new ChannelSetHandler());
    handlers.put((short) 16392, new SetPositionHandler());
    handlers.put((short) 16414, new SetModeCommand());
    handlers.put((short) 16419, new ReleaseHandler());
    handlers.put((short) 16420, new StackIndexCommand());
    handlers.put((short) 16417, new ByteValueHandler());
    handlers.put((short) 16418, new SetModeHandler());
    handlers.put((short) 16413, new SetColorCommand());
    handlers.put((short) 16416, new ValueReturnHandler());
    handlers.put((short) 16415, new ByteStateHandler());
    handlers.put((short) 16423, new DrawPathCommand());
    handlers.put((short) 16424, new SetIdHandler());
    handlers.put((short) 16425, new SimpleRelayHandler());
    handlers.put((short) 16422, new SelectHandler());
    handlers.put((short) 16421, new LongPushHandler());
    handlers.put((short) 16428, new FlagSetHandler());
    handlers.put((short) 16427, new ResetCommand());
    handlers.put((short) 16431, new BooleanFlagHandler());
    handlers.put((short) 16430, new TripleSetHandler());
    handlers.put((short) 16432, new ParamSetHandler());
    handlers.put((short) 16426, new ResultPushHandler());
    // The order of these puts has no effect on lookups, because no key repeats.
    handlers.put((short) 16429, new SetFlagHandler());
  }


  // Unregistered tags fall back to the handler that does nothing.
  public static TagHandler getHandler(short tag) {
    // The short argument is boxed to Short, matching the key type; an unregistered code such as
    // 16390 yields null here.
    TagHandler tagHandler = handlers.get(tag);
    if (tagHandler != null) {
      return tagHandler;
    }
    // Returning the shared no-op handler instead of null lets callers invoke handle without a null
    // check, so unknown tags are silently skipped.
    return defaultHandler;
  }
}
