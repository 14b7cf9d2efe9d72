/*
 * Parses the left property as a single value. The keyword auto maps to ColorConstants.AUTO through
 * a static keyword table, and results are tagged PropertyId.LEFT.
 */
package css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import color.parse.KeywordValueParser;
import tables.StringKeyedTable;

public class LeftProperty extends KeywordValueParser {

  /**
   * All instances share this table. The static block fills it once, and getKeywords returns
   * this same object.
   */
  private static StringKeyedTable<CodedItem> initialValues = new StringKeyedTable<CodedItem>();

  static {
    initialValues.put("auto", ColorConstants.AUTO);
  }

  @Override
  public String getName() {
    return "left";
  }

  @Override
  public StringKeyedTable<CodedItem> getKeywords() {
    return initialValues;
  }

  @Override
  public PropertyId getResultType() {
    return PropertyId.LEFT;
  }

}
