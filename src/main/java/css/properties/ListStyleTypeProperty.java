/*
 * Supplies the list-style-type keyword parser by giving IdentifierValueParser the property name, a
 * static table from keyword strings to ColorConstants codes, and PropertyId.LIST_STYLE_TYPE as the
 * result type. The table is filled once at class initialisation and shared by every instance.
 */
package css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import color.parse.IdentifierValueParser;
import tables.StringKeyedTable;

public class ListStyleTypeProperty extends IdentifierValueParser {
   private static StringKeyedTable<CodedItem> listStyleTypeValues;

   @Override
   public String getName() {
      return "list-style-type";
   }

   @Override
   public StringKeyedTable<CodedItem> getKeywords() {
      return listStyleTypeValues;
   }

   @Override
   public PropertyId getResultType() {
      return PropertyId.LIST_STYLE_TYPE;
   }

   static {
      // Fifteen keywords are registered, covering marker shapes, decimal, roman, greek, latin,
      // alpha, armenian and georgian schemes. A keyword left out here has no entry in the table
      // that getKeywords returns.
      listStyleTypeValues = new StringKeyedTable<>();
      listStyleTypeValues.put("disc", ColorConstants.DISC);
      listStyleTypeValues.put("circle", ColorConstants.CIRCLE);
      listStyleTypeValues.put("square", ColorConstants.SQUARE);
      listStyleTypeValues.put("decimal", ColorConstants.DECIMAL);
      listStyleTypeValues.put("decimal-leading-zero", ColorConstants.DECIMAL_LEADING_ZERO);
      listStyleTypeValues.put("lower-roman", ColorConstants.LOWER_ROMAN);
      listStyleTypeValues.put("upper-roman", ColorConstants.UPPER_ROMAN);
      listStyleTypeValues.put("lower-greek", ColorConstants.LOWER_GREEK);
      listStyleTypeValues.put("lower-latin", ColorConstants.LOWER_LATIN);
      listStyleTypeValues.put("upper-latin", ColorConstants.UPPER_LATIN);
      listStyleTypeValues.put("armenian", ColorConstants.ARMENIAN);
      listStyleTypeValues.put("georgian", ColorConstants.GEORGIAN);
      listStyleTypeValues.put("lower-alpha", ColorConstants.LOWER_ALPHA);
      listStyleTypeValues.put("upper-alpha", ColorConstants.UPPER_ALPHA);
      // none maps to ColorConstants.NONE, the same code that TargetNewValues uses for its none
      // keyword.
      listStyleTypeValues.put("none", ColorConstants.NONE);
   }
}
