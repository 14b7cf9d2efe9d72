/*
 * Parses the width property as a single value, with auto as its only keyword. After the inherited
 * parse, it rejects a negative value when the result is a ByteStream that is also a
 * CounterIncrement or a NodeHandle.
 */
package css.properties;

import app.css.value.ByteStream;
import app.css.value.CounterIncrement;
import app.css.value.NodeHandle;
import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import color.parse.KeywordValueParser;
import css.parse.property.ParseErrors;
import css.parse.property.Term;
import app.arrays.TypeUtil;
import tables.StringKeyedTable;
import app.html.engine.core.css.internal.cssom.StyleSheet;

public class WidthProperty extends KeywordValueParser {

  private static StringKeyedTable<CodedItem> initialValues = new StringKeyedTable<CodedItem>();

  static {
    initialValues.put("auto", ColorConstants.AUTO);
  }

  @Override
  public String getName() {
    return "width";
  }

  @Override
  public CodedItem parse(Term term, StyleSheet context) {
    CodedItem codedItem = super.parse(term, context);
    ByteStream length = TypeUtil.cast(codedItem, ByteStream.class);
    // The null check lets results that the cast does not yield as a ByteStream skip validation.
    if (length != null && (TypeUtil.isInstance(length, CounterIncrement.class) || TypeUtil.isInstance(length, NodeHandle.class))) {
      // Only the value at the stream's current position is tested. Zero passes, and a negative
      // value fails with the value's describe() text.
      if (length.measure(length.getKind()) < 0) {
        throw ParseErrors.invalidPropertyValue(length.describe());
      }
    }
    // Every result that is not rejected is returned exactly as the parent parse produced it.
    return codedItem;
  }

  @Override
  public StringKeyedTable<CodedItem> getKeywords() {
    return initialValues;
  }

  @Override
  public PropertyId getResultType() {
    return PropertyId.WIDTH;
  }

}
