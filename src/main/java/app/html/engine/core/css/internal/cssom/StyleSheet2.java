/*
 * Top-level sheet that builds its own rule list, an empty media query list, and a tokenizer with
 * an output writer bound to it, all in the constructor. The style sheet and error holder arrive
 * later through setup, so getRuleList returns null until setup has run. getSchema and toString
 * both go through the owned rule list.
 */
package app.html.engine.core.css.internal.cssom;

import app.error.ErrorHolder;
import app.model.node.CharUtils;
import app.model.node.Labeled;
import app.html.engine.core.css.internal.cssom.CssItem;
import app.model.node.SchemaProvider;
import xpath.expr.OutputWriter;
import xpath.expr.Tokenizer;

public class StyleSheet2 implements SchemaProvider {
   private ErrorHolder context;
   private StyleSheet ruleList;
   private RuleList rules;
   private CssItem mediaQuery;
   private String name;
   private SchemaProvider mediaRule;
   private Tokenizer tokenizer;
   private OutputWriter output;
   private Labeled counterStyle;
   private int flags;

   public StyleSheet2() {
      this(0);
   }

   public StyleSheet2(int flags) {
      rules = new RuleList(this);
      mediaQuery = new DeclarationList();
      tokenizer = new Tokenizer();
      // The writer is built on the tokenizer created on the line above, so the tokenizer must
      // exist first.
      output = new OutputWriter(tokenizer);
      this.flags = flags;
   }

   @Override
   public CharUtils getSchema() {
      return rules;
   }

   public void setup(StyleSheet sheet, ErrorHolder context) {
      this.ruleList = sheet;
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

   public OutputWriter getOutput() {
      return output;
   }

   public StyleSheet getRuleList() {
      return ruleList;
   }

   @Override
   public String toString() {
      return rules.toString();
   }

}
