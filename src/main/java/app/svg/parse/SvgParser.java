/*
 * Turns SVG markup into a tree of SvgElement nodes under a synthetic root, and folds inline style
 * strings into attribute maps. Tokens are read in document order while a stack holds the open
 * elements, so each new node attaches to the element on top of the stack. Opening tokens push and
 * matching closing tokens pop. A strict flag decides whether failures reach the caller or a
 * partial tree is returned.
 */
package app.svg.parse;

import app.array2.Disposable;
import app.array2.StringUtils2;
import app.collections.Hashtable2;
import app.collections.MapEntry;
import app.collections.ObjectStack;
import app.arrays.TypeUtil;
import app.net.errors.ConnectionException;
import svg.element2.SvgElement;
import svg.element2.SvgEntry;
import app.svg.elements.SvgGenericElement;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.CharReader;
import xpath.expr.TokenReader;

import java.util.Iterator;

public final class SvgParser {
   private static final String RECT = "rect";

   /**
    * Declarations are split on semicolons, line breaks and tabs, then on the colon; pieces without
    * a colon are skipped, and key and value are trimmed. Removing before setting makes the last
    * declaration win, so "fill:red;fill:blue" leaves fill=blue.
    */
   public static void parseStyle(Hashtable2 elementStyle, String style) {
      String[] strs1 = StringUtils2.splitStrings(style, new String[]{";", "\r", "\n", "\t"}, 1);
      String[] entries = strs1;
      int len = strs1.length;

      for(int i = 0; i < len; i++) {
         String str = entries[i];
         String[] strs2 = StringUtils2.splitStrings(str, new String[]{":"}, 1);
         if (strs2.length >= 2) {
            String sts1 = StringUtils2.trim(strs2[0]);
            String sts2 = StringUtils2.trim(strs2[1]);
            if (elementStyle.containsKey(sts1)) {
               elementStyle.removeEntry(sts1);
            }

            elementStyle.replaceEntry(sts1, sts2);
         }
      }
   }

   /**
    * Lenient form: an error leaves whatever tree was built before it.
    */
   public static SvgEntry parseSvg(String p_XML) {
      return parseSvgStrict(p_XML, false);
   }

   public static SvgEntry parseSvgStrict(String p_XML, boolean isStrict) {
      SvgEntry output = new SvgEntry();
      // xlink:href is read as xlinkhref and stored under its original name again below
      String fixedXml = StringUtils2.replace(p_XML, "xlink:href", "xlinkhref");

      try {
         // The root has no parent and stays at the bottom of the stack, so top-level elements
         // become its children.
         SvgElement topLevel = new SvgElement("root", new Hashtable2(), null);
         output.owner = topLevel;
         // Text before the first "<svg" is dropped; the length is the total minus that index,
         // which keeps the rest of the text.
         String svgData = StringUtils2.substring(
            fixedXml, StringUtils2.indexOfOrdinal(fixedXml, "<svg"), fixedXml.length() - StringUtils2.indexOfOrdinal(fixedXml, "<svg")
         );
         TokenReader p_XMLData = new TokenReader(new CharReader(svgData));
         ObjectStack parents = new ObjectStack();
         parents.push(topLevel);

         while(p_XMLData.hasNext()) {
            Hashtable2 elementStyle = new Hashtable2();
            if (p_XMLData.hasAttributes()) {
               String style = StringUtils2.Empty;
               int mc = p_XMLData.getAttributeCount();

               for(int i = 0; i < mc; ++i) {
                  p_XMLData.selectAttribute(i);
                  if ("xlinkhref".equals(p_XMLData.getName())) {
                     elementStyle.replaceEntry("xlink:href", p_XMLData.getValue());
                  } else if ("style".equals(p_XMLData.getName())) {
                     style = p_XMLData.getAttributeByName("style");
                  } else {
                     elementStyle.replaceEntry(p_XMLData.getName(), p_XMLData.getValue());
                  }
               }

               // Parsed after all plain attributes are stored, so style declarations override
               // attributes of the same name.
               if (!StringUtils2.isNullOrEmpty(style)) {
                  parseStyle(elementStyle, style);
               }

               p_XMLData.skipAttributes();
            }

            // Tokens of types 3, 13 and 4 become rawText nodes holding the token value, and are
            // attached only if the token has a name other than svg.
            if (p_XMLData.getTokenType() == 3 || p_XMLData.getTokenType() == 13 || p_XMLData.getTokenType() == 4) {
               // Children are keyed by position, so writing at key children.size() appends, and
               // that same size is also passed as the element's index.
               SvgElement t = new SvgElement("rawText", elementStyle, (SvgElement)parents.peek(), ((SvgElement)parents.peek()).children.size());
               t.text = p_XMLData.getValue();
               if (p_XMLData.getName() != null && !StringUtils2.equalsOrSame(p_XMLData.getName(), "svg") && parents.peek() != null) {
                  ((SvgElement)parents.peek())
                     .children
                     .replaceEntry(((SvgElement)parents.peek()).children.size(), t);
               }
            }

            if (p_XMLData.getTokenType() == 1) {
               SvgElement currentToken;
               // Only rect is built as an SvgGenericElement, which gets no position index.
               if (RECT.compareTo(p_XMLData.getName()) != 0) {
                  currentToken = new SvgElement(
                     p_XMLData.getName(),
                     p_XMLData.getNamespace(),
                     elementStyle,
                     (SvgElement)parents.peek(),
                     ((SvgElement)parents.peek()).children.size()
                  );
               } else {
                  currentToken = new SvgGenericElement(p_XMLData.getNamespace(), p_XMLData.getName(), elementStyle, (SvgElement)parents.peek());
               }

               // The first xmlns or xmlns:svg attribute ends the scan: the standard SVG namespace
               // passes, as does any value when not strict; anything else throws.
               if ("svg".equals(StringUtils2.toLower(currentToken.tagName))) {
                  Iterator iterator = currentToken.attributes.entryIterator();

                  try {
                     while(iterator.hasNext()) {
                        MapEntry keyVal = (MapEntry)iterator.next();
                        String keyx = keyVal.getKey().toString();
                        if ("xmlns".equals(keyx) || "xmlns:svg".equals(keyx)) {
                           String valuex = currentToken.attributes.getValue2(keyx).toString();
                           if ("http://www.w3.org/2000/svg".equals(valuex) || !isStrict) {
                              break;
                           }

                           throw new ConnectionException(StringUtils2.formatInvariant("Svg node has an invalid attribute: {0}:{1}", keyx, valuex));
                        }
                     }
                  } finally {
                     if (TypeUtil.isInstance(iterator, Disposable.class)) {
                        ((Disposable)iterator).dispose();
                     }
                  }

                  // Counts svg elements, nested ones included.
                  output.setIndex(output.getIndex() + 1);
               }

               ((SvgElement)parents.peek()).children.replaceEntry(((SvgElement)parents.peek()).children.size(), currentToken);
               // Empty elements get no closing token to pop them, so only the others are pushed.
               if (!p_XMLData.isEmptyElement()) {
                  parents.push(currentToken);
               }
            }

            // A closing token pops only if its name equals the open element's tag name or
            // namespace; any other closing token leaves the stack as it is.
            if (p_XMLData.getTokenType() == 15
               && (
                  StringUtils2.equalsOrSame(p_XMLData.getName(), ((SvgElement)parents.peek()).tagName)
                     || StringUtils2.equalsOrSame(p_XMLData.getName(), ((SvgElement)parents.peek()).namespace)
               )) {
               parents.pop();
            }
         }
      } catch (RuntimeException e) {
         // In strict mode runtime failures are rethrown; otherwise the tree built so far is
         // returned.
         if (isStrict) {
            throw e;
         }
      }

      return output;
   }
}
