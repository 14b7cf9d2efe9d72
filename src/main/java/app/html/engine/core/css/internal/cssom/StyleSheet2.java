/*
 * Top-level sheet that builds its own rule list, an empty media query list, and a name table with
 * the sheet's namespace bindings on it, all in the constructor. The style sheet and error holder arrive
 * later through setup, so getStyleSheet returns null until setup has run. getRules and toString
 * both go through the owned rule list.
 */
package app.html.engine.core.css.internal.cssom;

import app.error.ErrorHolder;
import app.model.node.CharUtils;
import app.model.node.Labeled;
import app.model.node.Flag;
import app.model.node.SchemaProvider;
import xml.schema.model.StringTranslator;
import xml.schema.model.SystemException;
import xml.schema.model.getGradientStops;

public class StyleSheet2 implements SchemaProvider {
   private ErrorHolder context;
   private StyleSheet styleSheet;
   private RuleList rules;
   private Flag mediaQuery;
   private String name;
   private SchemaProvider mediaRule;
   private StringTranslator tokenizer;
   private SystemException output;
   private Labeled counterStyle;
   private int flags;

   public StyleSheet2() {
      this(0);
   }

   public StyleSheet2(int flags) {
      rules = new RuleList(this);
      mediaQuery = new DeclarationList();
      tokenizer = new getGradientStops.InternTable();
      // The namespace bindings intern their names in the table created on the line above, so the
      // table must exist first.
      output = new SystemException(tokenizer);
      this.flags = flags;
   }

   @Override
   public CharUtils getRules() {
      return rules;
   }

   public void setup(StyleSheet sheet, ErrorHolder context) {
      this.styleSheet = sheet;
      this.context = context;
   }

   public void setCounterStyle(Labeled counter) {
      this.counterStyle = counter;
   }

   public void setName(String val) {
      name = val;
   }

   public void setMediaRule(SchemaProvider rule) {
      mediaRule = rule;
   }

   public SystemException getOutput() {
      return output;
   }

   public ErrorHolder getContext() {
      return context;
   }

   public StyleSheet getStyleSheet() {
      return styleSheet;
   }

   @Override
   public String toString() {
      return rules.toString();
   }

}
