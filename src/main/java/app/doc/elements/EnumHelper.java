/*
 * Converts between enum names and their integer values for a fixed set of types by looking up a
 * per-type helper and delegating to its toName or toValue. Both static entry points, valueOf and
 * nameOf, go through getHelper. getHelper fills the shared helpers table on its first call and
 * serves every later lookup from it. Subclasses supply the actual conversion.
 */
package app.doc.elements;

import app.array2.MessageFormat;
import app.chart.layout.NavigationMode;
import app.collections.Hashtable2;
import app.content.ContentAlignment;
import app.content.SeriesCategory;
import app.drawing.PathSegmentDescriptor;
import app.graphics.BlendMethod;
import app.graphics.BlendStyle;
import app.graphics.ColorBlendPointArray;
import app.graphics.FillMethod;
import app.graphics.LineJoinType;
import app.graphics.PathGradientMethod;
import app.graphics.TransformType;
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
  private static EnumHelper getHelper(Class type)
  {
    // The null check means the table is built on the first call and reused by every call after it.
    if (helpers == null)
    {
      helpers = new Hashtable2();
      helpers.replaceEntry(PathSegmentDescriptor.class, new EnumClassMapper<>(PathSegmentDescriptor.class));
      helpers.replaceEntry(ColorBlendPointArray.class, new EnumClassMapper<>(ColorBlendPointArray.class));
      helpers.replaceEntry(PathGradientMethod.class, new EnumClassMapper<>(PathGradientMethod.class));
      helpers.replaceEntry(TransformType.class, new EnumClassMapper<>(TransformType.class));
      helpers.replaceEntry(LineJoinType.class, new EnumClassMapper<>(LineJoinType.class));
      helpers.replaceEntry(BlendMethod.class, new EnumClassMapper<>(BlendMethod.class));
      helpers.replaceEntry(FillMethod.class, new EnumClassMapper<>(FillMethod.class));
      helpers.replaceEntry(BlendStyle.class, new EnumClassMapper<>(BlendStyle.class));
      // These three types use dedicated helper instances instead of the generic class mapper.
      helpers.replaceEntry(NavigationMode.class, new ActionType());
      helpers.replaceEntry(ContentAlignment.class, new AlignmentType());
      helpers.replaceEntry(SeriesCategory.class, new CapsType());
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
