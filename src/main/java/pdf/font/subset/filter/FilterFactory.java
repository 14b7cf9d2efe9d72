/*
 * Chooses the skip condition for a font: TrueTypeFont sources get a SecurityFilter built from
 * them, and anything else gets an EmbeddedFlag.
 */
package pdf.font.subset.filter;

import app.collect.Types;
import app.font.model.Condition;
import app.font.model.EmbeddedFlag;
import app.font.model.FontModel;
import font.table.TableSource3;
import font.table.TrueTypeFont;

public class FilterFactory
{
  public FilterFactory()
  {
  }

  public static Condition createFilter(TableSource3 table)
  {
    return Types.isInstance(table, TrueTypeFont.class) ?
            new SecurityFilter(Types.castTo(table, TrueTypeFont.class)) :
            new EmbeddedFlag();
  }

  /**
   * Makes the same choice as the table overload, but tests the model's font descriptor instead of
   * the model itself.
   */
  public static Condition createFilter(FontModel model)
  {
    return Types.isInstance(model.getFontDescriptor(), TrueTypeFont.class) ?
            new SecurityFilter(
                    Types.castTo(
                            model.getFontDescriptor(),
                            TrueTypeFont.class
                    )
            ) :
            new EmbeddedFlag();
  }


}
