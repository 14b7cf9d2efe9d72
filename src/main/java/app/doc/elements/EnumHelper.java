/*
 * Converts between enum names and their integer values for a fixed set of types by looking up a
 * per-type helper and delegating to its toName or toValue. Both static entry points, valueOf and
 * nameOf, go through getHelper. getHelper fills the shared helpers table on its first call and
 * serves every later lookup from it. Subclasses supply the actual conversion.
 */
package app.doc.elements;

import app.array2.MessageFormat;
import app.canvas.FontStyle;
import app.chart.layout.PageJump;
import app.collections.Hashtable2;
import app.geom.path.ArrowHeadType;
import app.geom.path.CapStyle;
import app.geom.path.CompositeMode;
import app.geom.path.CycleMethod;
import app.geom.path.LineCapType;
import app.geom.path.RenderHintEnum;
import app.geom.path.WrapMode;
import drawing.paint.Alignment;
import drawing.paint.FontVariant;
import psd.error.ArgumentException;
import wmf.enums.ActionType;
import wmf.enums.AlignmentType;
import wmf.enums.CapsType;
import wmf.enums.EnumClassMapper;

public abstract class EnumHelper
{
  /**
   * Maps a Class key to the EnumHelper that converts its values; stays null until the first
   * lookup.
   */
  private static Hashtable2 helpers;
  
  public static int valueOf(Class type, String name)
  {
    return getHelper(type).toValue(name);
  }
  
  // Registers the helpers for all supported enum types on first use
  private static synchronized EnumHelper getHelper(Class type)
  {
    // The null check means the table is built on the first call and reused by every call after it.
    if (helpers == null)
    {
      helpers = new Hashtable2();
      helpers.replaceEntry(LineCapType.class, new EnumClassMapper<>(LineCapType.class));
      helpers.replaceEntry(CycleMethod.class, new EnumClassMapper<>(CycleMethod.class));
      helpers.replaceEntry(WrapMode.class, new EnumClassMapper<>(WrapMode.class));
      helpers.replaceEntry(FontStyle.class, new EnumClassMapper<>(FontStyle.class));
      helpers.replaceEntry(CompositeMode.class, new EnumClassMapper<>(CompositeMode.class));
      helpers.replaceEntry(RenderHintEnum.class, new EnumClassMapper<>(RenderHintEnum.class));
      helpers.replaceEntry(ArrowHeadType.class, new EnumClassMapper<>(ArrowHeadType.class));
      helpers.replaceEntry(CapStyle.class, new EnumClassMapper<>(CapStyle.class));
      // These three types use dedicated helper instances instead of the generic class mapper.
      helpers.replaceEntry(PageJump.class, new ActionType());
      helpers.replaceEntry(Alignment.class, new AlignmentType());
      helpers.replaceEntry(FontVariant.class, new CapsType());
    }
    // Any type not registered above ends here as an ArgumentException whose message names the
    // type.
    if (!helpers.containsKey(type)) {
      throw new ArgumentException(MessageFormat.formatInvariant("Enum helper for type '{0}' is not found.", new Object[] { type }));
    }
    // The stored value is cast back to EnumHelper, so every registered entry must be one.
    return (EnumHelper)helpers.getValue2(type);
  }
  
  public static String nameOf(Class type, int value)
  {
    return getHelper(type).toName(value);
  }
  
  protected abstract String toName(int value);
  
  protected abstract int toValue(String name);
}
