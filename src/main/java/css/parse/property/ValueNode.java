/*
 * Builds the linked terms of a parsed CSS property value from tree nodes, and turns numbers, hex
 * colours, quoted strings and function or uri text into typed term objects. Every term is a
 * ValueNode that holds a short type code and links to its neighbours in a doubly linked chain. The
 * static factories create a node and append it after the given previous term. linkAll and
 * detachToList join or split a whole chain. The base class throws InvalidOperationException for
 * every typed getter, and each nested subclass overrides only the getters that fit its kind of
 * value.
 */
package css.parse.property;

import app.array2.CharCaseTables;
import app.array2.FloatText;
import app.array2.NumberOps;
import app.array2.ObjectArray;
import app.array2.StringUtils2;
import app.array2.TimeSpanFormatter;
import app.collections2.List2;
import app.collections2.ObjectIterator;
import app.collections2.ResizableList;
import app.core.regex.Match;
import app.arrays.text.regex.RegexPattern;
import app.encoding.TextBuilder;
import app.html.engine.core.css.internal.cssom.StyleSheet;
import app.tree.node2.TreeNode;

import java.util.Iterator;
import psd.error.InvalidOperationException;

/**
 * A term's neighbours are prev and next. getPrevious exposes prev, so walking getPrevious goes
 * toward the head of the chain, and getNext goes toward the tail.
 */
public abstract class ValueNode implements Term {
   private Term prev;
   private short type;
   private Term next;
   /**
    * Matches a backslash followed by a parenthesis, a tab, a line break or form feed, a space or a
    * quote. These are the escapes parseFunction rewrites inside a decoded value.
    */
   private static RegexPattern DELIMITER_PATTERN = new RegexPattern("\\\\[\\(\\)\\t\\n\\f\\r '\\\"]");

   /**
    * Linking happens here, so a node built with a non-null previous is already that node's
    * successor. The previous term must be a ValueNode or the cast fails.
    */
   protected ValueNode(short nodeType, Term previous) {
      prev = previous;
      type = nodeType;
      if (previous != null) {
         ((ValueNode)previous).next = this;
      }

   }

   public static Term parseFunction(Term previous, TreeNode node) {
      // The text after the first '(' is the start. The length passed drops the closing character,
      // which is taken to be ')'. Surrounding quotes and whitespace are then trimmed off.
      int start = StringUtils2.indexOfChar(node.getText(), '(') + 1;
      String inner = StringUtils2.trimChars(StringUtils2.substring(node.getText(), start, node.getText().length() - 1 - start), '\'', '"', '\t', '\n', '\f', '\r', ' ');
      // Percent escapes are decoded by splitting on '%'. The first piece is kept as is. Each later
      // piece whose first two characters parse as a number in style 515 becomes that character
      // code followed by the rest of the piece. Any other piece gets its '%' put back, so "a%zzb"
      // stays "a%zzb".
      String[] parts = StringUtils2.splitChar(inner, '%');
      TextBuilder builder = new TextBuilder(parts[0]);

      for(int index = 1; index < parts.length; ++index) {
         if (parts[index].length() >= 2) {
            String hexCode = StringUtils2.substring(parts[index], 0, 2);
            int[] code = {0};
            if (NumberOps.tryParse(hexCode, 515, StyleSheet.DEFAULT_LOCALE, code)) {
               builder.appendFormat("{0}{1}", (char)code[0], StringUtils2.substringFrom(parts[index], 2));
            } else {
               builder.appendFormat("%{0}", parts[index]);
            }
         } else {
            builder.appendFormat("%{0}", parts[index]);
         }
      }

      String decoded = builder.toString();
      // The indexOf check skips the regex pass when the text has no backslash. Matches are
      // rewritten by the PropertyNameExtractor evaluator.
      String uri = StringUtils2.indexOfChar(decoded, '\\') != -1 ? DELIMITER_PATTERN.replaceAll(decoded, new PropertyNameExtractor()) : decoded;
      return new UriValue(previous, uri);
   }

   public static Term named(Term previous, String name, Term inner) {
      return new NamedValue(previous, name, inner);
   }

   public static Term keyword(Term previous, short nodeType, String keyword) {
      return new KeywordValue(nodeType, keyword, previous);
   }

   public static Term integer(Term previous, int value) {
      return new IntegerValue(previous, value);
   }

   /**
    * Relinks the list's nodes in iteration order and returns the final element, which is the tail
    * of the new chain. The result of hasNext is ignored, so the list is expected to hold at least
    * one term.
    */
   public static Term linkAll(List2<Term> terms) {
      Iterator<Term> iterator = terms.iterator();
      iterator.hasNext();
      ValueNode last = (ValueNode)iterator.next();

      for(ValueNode current; iterator.hasNext(); last = current) {
         current = (ValueNode)iterator.next();
         current.prev = last;
         last.next = current;
      }

      return last;
   }

   /**
    * Walks forward from current, cutting each node's links on both sides, and returns the nodes as
    * separate terms in chain order. following is read before the unlinking, because the unlinking
    * clears next and would otherwise end the walk early. If current is not the head, its link to
    * the earlier node is also cut.
    */
   public static List2<Term> detachToList(Term current) {
      ResizableList<Term> result = new ResizableList<>();

      ValueNode node;
      Term following;
      do {
         node = (ValueNode)current;
         following = current.getNext();
         Term before = node.prev;
         if (before != null) {
            ((ValueNode)before).next = null;
            node.prev = null;
         }

         Term after = node.next;
         if (after != null) {
            ((ValueNode)after).prev = null;
            node.next = null;
         }

         result.addItem(current);
         current = following;
      } while(following != null);

      return result;
   }

   public static Term dimension(Term previous, short nodeType, float amount) {
      return new DimensionValue(nodeType, amount, previous);
   }

   /**
    * Splits the node text on spaces and drops the first word. The remaining words are joined with
    * single spaces into a keyword term of type 47, so "a b c" gives "b c".
    */
   public static Term spaceList(Term previous, TreeNode node) {
      ResizableList words = new ResizableList<>(ObjectArray.asGenericList(StringUtils2.splitCharsOptions(node.getText(), new char[]{' '}, (short)1)));
      words.removeAt(0);
      return new KeywordValue((short)47, StringUtils2.join(" ", (String[])words.toArray(new String[0])), previous);
   }

   public static Term ident(Term previous, String ident) {
      return new IdentValue(previous, ident);
   }

   public static Term parseNumber(Term previous, TreeNode node) {
      AbstractCssTokenizer tokenizer = AbstractCssTokenizer.create(node);
      // A leading token of type 1 or 2 is taken as a sign and skipped. Type 2 makes the value
      // negative, and any other first token is read as the number itself.
      int tokenType = tokenizer.nextToken();
      int sign = 1;
      switch (tokenType) {
         case 1:
            tokenType = tokenizer.nextToken();
            sign = 1;
            break;
         case 2:
            tokenType = tokenizer.nextToken();
            sign = -1;
      }

      switch (tokenType) {
         // Token type 13 is read as a long integer, so out-of-range values can be clamped rather
         // than overflow. For example, "-3000000000" becomes Integer.MIN_VALUE. If tryParse fails,
         // the sign and the clamp are skipped, and whatever tryParse left in the slot is cast.
         case 13:
            long[] parsed = new long[]{0L};
            boolean success = TimeSpanFormatter.tryParse(tokenizer.getTokenText(), parsed);
            long value = parsed[0];
            if (success) {
               value *= (long)sign;
               // Clamp to the int range
               if (value < -2147483648L) {
                  return new IntegerValue(previous, Integer.MIN_VALUE);
               }

               if (value > 2147483647L) {
                  return new IntegerValue(previous, Integer.MAX_VALUE);
               }
            }

            return new IntegerValue(previous, (int)value);
         case 42:
            return new PercentageValue(previous, 0.0F, tokenizer.getTokenText());
         default:
            // Every other token type is read as a float in the stylesheet locale. The token type
            // becomes the node type, so units stay encoded in the type code.
            float amount = FloatText.parseFloat(tokenizer.getTokenText(), StyleSheet.DEFAULT_LOCALE);
            return new DimensionValue((short)tokenType, amount * sign, previous);
      }
   }

   public static Term function(Term previous, short nodeType, Term inner) {
      return new FunctionValue(previous, nodeType, inner);
   }

   // Turns a #rgb or #rrggbb colour into an rgb() function of three integers
   public static Term parseHexColor(Term previous, TreeNode node) {
      String text = node.getText();
      // The node text includes the leading '#', so "#abc" has 3 digits. Digits are case-folded
      // before they are validated.
      int digitCount = text.length() - 1;
      int red;
      int green;
      int blue;
      switch(digitCount) {
         case 3: {
            char redDigit = CharCaseTables.foldCase(text.charAt(1));
            char greenDigit = CharCaseTables.foldCase(text.charAt(2));
            char blueDigit = CharCaseTables.foldCase(text.charAt(3));
            if (!ParseErrors.isHexDigit(redDigit) || !ParseErrors.isHexDigit(greenDigit) || !ParseErrors.isHexDigit(blueDigit)) {
               throw ParseErrors.invalidColor(node);
            }

            red = ParseErrors.hexDigitValue(redDigit);
            // A short-form digit is doubled into both nibbles. 'a' is 10, and 10 | 160 gives 170,
            // the same as "aa".
            red |= red << 4;
            green = ParseErrors.hexDigitValue(greenDigit);
            green |= green << 4;
            blue = ParseErrors.hexDigitValue(blueDigit);
            blue |= blue << 4;
            break;
         }
         case 6: {
            char redHigh = CharCaseTables.foldCase(text.charAt(1));
            char redLow = CharCaseTables.foldCase(text.charAt(2));
            char greenHigh = CharCaseTables.foldCase(text.charAt(3));
            char greenLow = CharCaseTables.foldCase(text.charAt(4));
            char blueHigh = CharCaseTables.foldCase(text.charAt(5));
            char blueLow = CharCaseTables.foldCase(text.charAt(6));
            if (!ParseErrors.isHexDigit(redHigh) || !ParseErrors.isHexDigit(redLow) || !ParseErrors.isHexDigit(greenHigh) || !ParseErrors.isHexDigit(greenLow) || !ParseErrors.isHexDigit(blueHigh) || !ParseErrors.isHexDigit(blueLow)) {
               throw ParseErrors.invalidColor(node);
            }

            red = ParseErrors.hexDigitValue(redHigh) << 4 | ParseErrors.hexDigitValue(redLow);
            green = ParseErrors.hexDigitValue(greenHigh) << 4 | ParseErrors.hexDigitValue(greenLow);
            blue = ParseErrors.hexDigitValue(blueHigh) << 4 | ParseErrors.hexDigitValue(blueLow);
            break;
         }
         default:
            throw ParseErrors.invalidColor(node);
      }

      // The three integers are chained red, green, blue, and the outermost call returns the blue
      // node. getFirst walks prev links back to the red node, so the arguments of the rgb function
      // (type 27) start at the first component.
      return function(previous, (short)27, integer(integer(integer(null, red), green), blue).getFirst());
   }

   // Drops the leading backslash of an escaped character match
   static String extractPropertyName(Match match) {
      return StringUtils2.substringFrom(match.toString(), 1);
   }

   public static Term stringLiteral(Term previous, String text) {
      int length = text.length();
      int lastIndex = length - 1;
      int start = 0;
      boolean trim = true;
      // Quote stripping follows the delimiters. "'abc'" gives start 1 and length 5-1-1=3, so the
      // result is "abc". "abc'" gives start 0 and length 4-1-0=3, which drops the trailing quote.
      // "abc" has no quotes, so trim is false and the text is kept whole. An empty string throws
      // from charAt(0).
      if (text.charAt(0) == '\'' || text.charAt(0) == '"') {
         start = 1;
      }

      if (text.charAt(lastIndex) != '\'' && text.charAt(lastIndex) != '"') {
         trim = start != 0;
      } else {
         length = lastIndex - start;
      }

      return trim ? new StringValue(previous, StringUtils2.substring(text, start, length)) : new StringValue(previous, text);
   }

   @Override
   public Term getInner() {
      // The typed accessors below all throw in the base class. A caller must check getType, or
      // know the concrete kind, before it calls them.
      throw new InvalidOperationException();
   }

   @Override
   public Term getNext() {
      return next;
   }

   @Override
   public Term getPrevious() {
      return prev;
   }

   @Override
   public float getFloatValue() {
      throw new InvalidOperationException();
   }

   @Override
   public int getIntValue() {
      throw new InvalidOperationException();
   }

   @Override
   public String getRawText() {
      throw new InvalidOperationException();
   }

   @Override
   public String getText() {
      throw new InvalidOperationException();
   }

   @Override
   public short getType() {
      return type;
   }

   /**
    * The loop follows prev links, not next, so the result is the head of the chain, the node that
    * has no predecessor.
    */
   @Override
   public Term getFirst() {
      Term first;
      for(first = this; first.getPrevious() != null; first = first.getPrevious()) {
      }

      return first;
   }

   static final class IdentValue extends ValueNode {
      private String ident;

      public IdentValue(Term previous, String ident) {
         super((short)35, previous);
         this.ident = ident;
      }

      @Override
      public final String getText() {
         return ident;
      }

      @Override
      public final String toString() {
         return ident;
      }
   }

   /**
    * The function's arguments are a separate chain reached through getInner. They are not part of
    * the chain this node sits in.
    */
   static final class FunctionValue extends ValueNode {
      private Term args;

      public FunctionValue(Term previous, short nodeType, Term args) {
         super(nodeType, previous);
         this.args = args;
      }

      @Override
      public final Term getInner() {
         return args;
      }

      @Override
      public final String getRawText() {
         // Only type codes 25, 26, 27 and 38 have names. Any other type falls through to the base
         // getRawText and throws.
         String name;
         switch (getType()) {
            case 25:
               name = "counter";
               break;
            case 26:
               name = "counters";
               break;
            case 27:
               name = "rgb";
               break;
            case 38:
               name = "rect";
               break;
            default:
               name = super.getRawText();
         }

         return name;
      }

      @Override
      public final String toString() {
         // The output is only the name followed by "()". The arguments are not rendered.
         TextBuilder builder = new TextBuilder();
         builder.append(getRawText());
         builder.append("()");
         return builder.toString();
      }
   }

   /**
    * Pairs a name with an inner term under type 41. getRawText returns the name.
    */
   static final class NamedValue extends ValueNode {
      private String name;
      private Term inner;

      public NamedValue(Term previous, String name, Term inner) {
         super((short)41, previous);
         this.name = name;
         this.inner = inner;
      }

      @Override
      public final Term getInner() {
         return inner;
      }

      @Override
      public final String getRawText() {
         return name;
      }
   }

   /**
    * Uses type 42, the same code as the percentage token in parseNumber. getFloatValue returns the
    * stored amount, and the unit string has no getter here.
    */
   static final class PercentageValue extends ValueNode {
      private float amount;
      private String unit;

      public PercentageValue(Term previous, float amount, String unit) {
         super((short)42, previous);
         this.amount = amount;
         this.unit = unit;
      }

      @Override
      public final float getFloatValue() {
         return amount;
      }
   }

   static final class DimensionValue extends ValueNode {
      private float amount;

      public DimensionValue(short nodeType, float amount, Term previous) {
         super(nodeType, previous);
         this.amount = amount;
      }

      @Override
      public final float getFloatValue() {
         return amount;
      }

      @Override
      public final String toString() {
         return FloatText.toGeneralString(amount);
      }
   }

   static final class KeywordValue extends ValueNode {
      private String keyword;

      public KeywordValue(short nodeType, String keyword, Term previous) {
         super(nodeType, previous);
         this.keyword = keyword;
      }

      /**
       * A null keyword falls back to the base getText, which throws.
       */
      @Override
      public final String getText() {
         return keyword != null ? keyword : super.getText();
      }
   }

   /**
    * Uses type 13, the same code as the integer token in parseNumber. getFloatValue widens the
    * int, so values beyond 2^24 may lose precision.
    */
   static final class IntegerValue extends ValueNode {
      private int amount;

      public IntegerValue(Term previous, int amount) {
         super((short)13, previous);
         this.amount = amount;
      }

      @Override
      public final float getFloatValue() {
         return (float)amount;
      }

      @Override
      public final int getIntValue() {
         return amount;
      }

      @Override
      public final String toString() {
         return NumberOps.toRadixString(amount);
      }
   }

   static final class UriValue extends ValueNode {
      private String uri;

      public UriValue(Term previous, String uri) {
         super((short)24, previous);
         this.uri = uri;
      }

      @Override
      public final String getText() {
         return uri;
      }

      @Override
      public final String toString() {
         // Renders with a "url(" prefix around the stored text, which parseFunction has already
         // decoded and unescaped.
         return StringUtils2.concatStrings("url(", uri, ")");
      }
   }

   static final class StringValue extends ValueNode {
      private String text;

      public StringValue(Term previous, String text) {
         super((short)36, previous);
         this.text = text;
      }

      @Override
      public final String getText() {
         return text;
      }

      @Override
      public final String toString() {
         return text;
      }
   }
}
