/*
 * Parses font-variant-alternates. Function terms named stylistic or styleset are handled here and
 * become a TextValue that pairs the function name with its quoted argument text. Every other
 * term, including plain keywords, falls through to the identifier parser, which uses the keyword
 * table built in the static block.
 */
package css.properties;

import app.array2.StringUtils2;
import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import css.parse.property.ParseErrors;
import css.parse.property.Term;
import color.parse.IdentifierValueParser;
import app.html.engine.core.css.internal.cssom.StyleSheet;
import tables.StringKeyedTable;
import app.css.value.TextValue;
import app.css.value.IdentValue;
import css.keywords.KeywordTable;

public class FontVariantAlternatesProperty extends IdentifierValueParser {
   private static StringKeyedTable<CodedItem> VALUES;
   /**
    * Holds the only two function names handled locally, with stylistic at index 0 and styleset at
    * index 1.
    */
   private static final KeywordTable alternateParser;

   @Override
   public String getName() {
      return "font-variant-alternates";
   }

   @Override
   public CodedItem parse(Term term, StyleSheet sheet) {
      // Type 41 is a function term such as "stylistic(" or "styleset(".
      if (term.getType() == 41) {
         // Lower-casing first makes the name match regardless of case, and dropping the last
         // character strips the trailing parenthesis, so "Stylistic(" becomes "stylistic".
         String functionText = StringUtils2.toLowerInvariant(term.getRawText());
         String functionName = StringUtils2.substring(functionText, 0, functionText.length() - 1);
         // Any name other than the two listed gives an index that neither branch matches, so such
         // a function goes on to super.parse.
         int index = alternateParser.indexOf(functionName);
         Term argument;
         if (index == 0) {
            argument = term.getInner();
            // A function with no inner argument is an error rather than a fall-through to the
            // keyword parser.
            if (argument == null) {
               throw ParseErrors.malformedFunction(functionName);
            }

            return new TextValue(functionName, IdentValue.ofQuoted(argument.getText()));
         }

         if (index == 1) {
            argument = term.getInner();
            if (argument == null) {
               throw ParseErrors.malformedFunction(functionName);
            }

            return new TextValue(functionName, IdentValue.ofQuoted(argument.getText()));
         }
      }

      // Plain identifiers such as swash or stylistic, without parentheses, are resolved here
      // through VALUES.
      return super.parse(term, sheet);
   }

   @Override
   public StringKeyedTable<CodedItem> getKeywords() {
      return VALUES;
   }

   @Override
   public PropertyId getResultType() {
      return PropertyId.FONT_VARIANT_ALTERNATES;
   }

   static {
      VALUES = new StringKeyedTable<>();
      VALUES.put("normal", ColorConstants.NORMAL);
      VALUES.put("stylistic", ColorConstants.STYLISTIC);
      VALUES.put("historical-forms", ColorConstants.HISTORICAL_FORMS);
      VALUES.put("styleset", ColorConstants.STYLESET);
      VALUES.put("character-variant", ColorConstants.CHARACTER_VARIANT);
      VALUES.put("swash", ColorConstants.SWASH);
      VALUES.put("ornaments", ColorConstants.ORNAMENTS);
      VALUES.put("annotation", ColorConstants.ANNOTATION);
      alternateParser = new KeywordTable("stylistic", "styleset");
   }
}
