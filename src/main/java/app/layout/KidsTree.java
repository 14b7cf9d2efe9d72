/*
 * Looks up the widget entries of a field through its Kids array and wraps each match in a
 * WidgetState that shares the field dictionary and the cascaded settings. getCount2 reports the
 * Kids length. getByName passes positions 1 to count to WidgetState, so those positions are
 * 1-based, while Opt is read at n-1.
 */
package app.layout;

import app.codec.number.ArrayNode;
import app.codec.number.PdfDictionary;

/**
 * 字段的二级分组
 */
final class KidsTree extends LookupBase
{
  KidsTree(PdfDictionary fd, FormField cascaded)
  {
    super(fd, cascaded);
  }

  @Override
  public final int getCount2()
  {
    return this.container.getEntry("Kids").toArray().getCount();
  }

  @Override
  public final AbstractNode getByName(String s)
  {
    ArrayNode kids = this.container.getEntry("Kids").toArray();
    for (int n = 1; n <= kids.getCount(); n++) {
      if (WidgetState.getAppearanceState(this.container, n).equals(s)) {
        return new WidgetState(this.container, n, this.settings);
      }
      String option = null;
      PdfDictionary fdict = this.container;
      if ((fdict.hasEntry("Opt"))) {
        if ((fdict.getEntry("Opt").isArray()) && ((fdict.getEntry("Opt").toArray().get(n - 1).isString())))
        {
          option = fdict.getEntry("Opt").toArray().get(n - 1).asText().getString();
        }
        else if ((fdict.getEntry("Opt").toArray().get(n - 1).isArray()) && ((fdict.getEntry("Opt").toArray().get(n - 1).toArray().get(0).isString())))
        {
          option = fdict.getEntry("Opt").toArray().get(n - 1).toArray().get(0).asText().getString();
        }
      }

      // A kid matches when its appearance state equals s, or else when its Opt value does; that
      // value is the Opt entry itself or the first element of a nested array. The first match
      // wins, and null means none matched.
      if (option != null && option.equals(s)) {
        return new WidgetState(this.container, n, this.settings);
      }
    }

    return null;
  }

  @Override
  public final AbstractNode getByIndex(int i)
  {
    // The index goes straight to WidgetState without a range check.
    return new WidgetState(this.container, i, this.settings);
  }
}
