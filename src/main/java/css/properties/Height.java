/*
 * Parses the height property through KeywordValueParser, with auto as its only keyword. It then
 * screens the parsed value and rejects negative amounts of two value kinds.
 */
package css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import color.parse.KeywordValueParser;
import app.html.engine.core.css.internal.cssom.StyleSheet;
import css.parse.property.ParseErrors;
import css.parse.property.Term;
import tables.StringKeyedTable;
import app.arrays.TypeUtil;
import app.css.value.ByteStream;
import app.css.value.CounterIncrement;
import app.css.value.NodeHandle;

public class Height
extends KeywordValueParser {

  private static StringKeyedTable<CodedItem> keywords;
  static {
    keywords = new StringKeyedTable<CodedItem>();
    keywords.put("auto", ColorConstants.AUTO);
  }
  
  
  @Override
  public String getName() {
    return "height";
  }


  @Override
  public CodedItem parse(Term value, StyleSheet sheet) {
    // The base parser produces the value, and the check below only inspects it. When the cast to
    // ByteStream gives null, the check is skipped and the value is returned as parsed.
    CodedItem parsed = super.parse(value, sheet);
    ByteStream stream = TypeUtil.cast(parsed, ByteStream.class);
    // negative values of these two kinds are rejected
    if (stream != null
        && ((TypeUtil.isInstance(stream, CounterIncrement.class)) 
        || 
       (TypeUtil.isInstance(stream, NodeHandle.class)))
      && (stream.measure(stream.getKind()) < 0f))
      throw ParseErrors.invalidPropertyValue(stream.describe());
    
    return parsed;
  }
  
  
  @Override
  public StringKeyedTable<CodedItem> getKeywords() {
    return keywords;
  }


  @Override
  public PropertyId getResultType() {
    return PropertyId.HEIGHT;
  }

}
