/*
 * Holds the descriptors of a counter-style rule as plain strings plus an ordered glyph list,
 * filled through the setters and through the live list that getGlyphs returns. getLabel
 * serializes the rule: first the name, then only the descriptors that are set, in a fixed order of
 * type, glyphs, prefix, suffix and fallback.
 */
package app.html.engine.core.css.internal.cssom;

import app.array2.StringUtils2;
import app.collections2.ResizableList;
import app.encoding.TextBuilder;
import app.model.node.Labeled;

public class CounterStyleRule extends RuleBase implements Labeled {
   private String type;
   private String name;
   private String fallback;
   private String suffix;
   private String prefix;
   private ResizableList<String> glyphs = new ResizableList<String>();

   public CounterStyleRule(StyleSheet2 sheet, Labeled rule) {
      // 11: counter-style rule type
      super(sheet, rule, (short) 11);
   }

   public void setName(String val) {
      name = val;
   }

   public ResizableList<String> getGlyphs() {
      return glyphs;
   }

   public void setType(String val) {
      type = val;
   }

   /**
    * Each glyph is wrapped in single quotes, and every glyph after the first gets a leading space,
    * so glyphs a and b give 'a' 'b'. An empty list gives the empty string.
    */
   public String formatGlyphs() {
      if (glyphs.isEmpty()) {
         return StringUtils2.Empty;
      }
      TextBuilder sb = new TextBuilder();

      ResizableList.ListEnumerator<String> enumerator = glyphs.typedIterator();
      if (enumerator.hasNext()) {
         sb.appendFormat("'{0}'", enumerator.next());
      }
      
      while (enumerator.hasNext()) {
         sb.appendFormat(" '{0}'", enumerator.next());
      }
      return sb.toString();
   }

   public void setSuffix(String val) {
      suffix = val;
   }

   @Override
   public String getLabel() {
      TextBuilder sb = new TextBuilder();
      // The doubled brace appears to produce one literal opening brace. So a rule named foo with
      // type cyclic and no other descriptors comes out as @counter-style foo { type: cyclic;}.
      sb.appendFormat("{0} {1} {{", "@counter-style", name);
      if (!StringUtils2.isNullOrEmpty(type)) {
         sb.appendFormat(" type: {0};", type);
      }

      if (glyphs.size() != 0) {
         sb.appendFormat(" glyphs: {0};", formatGlyphs());
      }

      if (!StringUtils2.isNullOrEmpty(prefix)) {
         sb.appendFormat(" prefix: {0};", prefix);
      }

      if (!StringUtils2.isNullOrEmpty(suffix)) {
         sb.appendFormat(" suffix: {0};", suffix);
      }

      if (!StringUtils2.isNullOrEmpty(fallback)) {
         sb.appendFormat(" fallback: {0};", fallback);
      }
      sb.append("}");
      return sb.toString();
   }

   public void setPrefix(String val) {
      prefix = val;
   }

   public void setFallback(String val) {
      fallback = val;
   }

}
