/*
 * Builds a StyleSheet2 from parser callbacks and keeps a stack of open rule nodes. Each opening
 * call asks the factory for a node by numeric code, with the current top of the stack as parent,
 * and pushes it. endRule pops that node and appends it to the sheet or to an enclosing MediaRule.
 * parseValue fills the declaration block of the open rule using the source sheet's property table.
 * startStyleSheet must run first, since styleSheet is null until then.
 */
package css.parse.property;

import app.array2.StringUtils2;
import app.collection.circular.ArrayStack;
import app.collections2.List2;
import app.error.ErrorHolder;
import app.model.node.CodedItem;
import app.model.node.DecodeEntry;
import app.model.node.Element2;
import app.model.node.Labeled;
import app.model.node.SchemaProvider;
import app.model.node.Writable;
import app.model.node.alphaPresent;
import app.arrays.TypeUtil;
import color.parse.CollectingValueParser;
import color.parse.ValueParser;
import css.mediaquery.condition.Expression;
import app.html.engine.core.css.internal.cssom.CounterStyleRule;
import app.html.engine.core.css.internal.cssom.DeclarationBlock;
import app.html.engine.core.css.internal.cssom.DeclarationList;
import app.html.engine.core.css.internal.cssom.FontFaceRule;
import app.html.engine.core.css.internal.cssom.ImportRule;
import app.html.engine.core.css.internal.cssom.MediaRule;
import app.html.engine.core.css.internal.cssom.PageRule;
import app.html.engine.core.css.internal.cssom.RuleList;
import app.html.engine.core.css.internal.cssom.StyleRule;
import app.html.engine.core.css.internal.cssom.StyleSheet;
import app.html.engine.core.css.internal.cssom.StyleSheet2;
import css.selector.evaluator.GlyphId;
import css.selector.evaluator.Term;

import java.util.Iterator;

final class StyleSheetBuilderImpl
   implements StyleSheetBuilder
{
   private StyleSheet2 styleSheet;
   /**
    * Block that parseValue writes into; it is null outside a rule that owns declarations.
    */
   private DeclarationBlock currentValue;
   private ErrorHolder errors;
   private NodeFactoryProvider factoryProvider;
   private StyleSheet sourceSheet;
   /**
    * Holds the innermost open rule on top; each opening call pushes exactly one node and endRule
    * pops one.
    */
   private ArrayStack<Labeled> nodeStack;

   public StyleSheetBuilderImpl(NodeFactoryProvider builder, StyleSheet stylesheet, ErrorHolder value)
   {
      factoryProvider = builder;
      sourceSheet = stylesheet;
      errors = value;
      nodeStack = new ArrayStack();
   }

   private void pushNode(Labeled node)
   {
      nodeStack.push(node);
   }

   public final void addImport(String url)
   {
      // Code 11 node, cast to CounterStyleRule and named with the argument.
      CounterStyleRule importRule = (CounterStyleRule)factoryProvider.getFactory()
         .create((short)11, styleSheet, peekNode());
      importRule.setName(url);
      pushNode(importRule);
   }

   public final void startStyleSheet()
   {
      // With an error holder, the sheet is resolved through the holder's source node with media
      // all; without one, a bare StyleSheet2 is created.
      styleSheet = errors != null ?
         (StyleSheet2)((alphaPresent)errors.getSource().getNode()).resolveSheet(StringUtils2.Empty, "all") : new StyleSheet2();

      styleSheet.setup(sourceSheet, errors);
   }

   public final void addSelectorList(String url, List2<Expression> media)
   {
      // Code 3 ImportRule; the media expressions are copied into its media list in iteration
      // order.
      ImportRule importRule = (ImportRule)factoryProvider.getFactory().create((short)3, styleSheet, peekNode());
      importRule.setUrl(url);
      DeclarationList mediaList = importRule.getMediaQuery();
      Iterator iterator = media.iterator();
      while (iterator.hasNext())
      {
         mediaList.add((Expression)iterator.next());
      }

      pushNode(importRule);
   }

   public final void endBlock()
   {
   }

   public final void addValues(Term[] values)
   {
      Labeled node = peekNode();
      int j = values.length;
      for (int i = 0; i < j; i++)
      {
         // Every term must be a GlyphId. Terms go to the selector list of a code 1 StyleRule or a
         // code 6 PageRule on top, and are dropped under any other top node.
         GlyphId term = (GlyphId)values[i];
         if (node.getType() == 1)
            ((StyleRule)node).getSelectorObject().add(term);
         else if (node.getType() == 6)
            ((PageRule)node).getSelectors().add(term);
      }
   }

   public final void endRule()
   {
      Labeled node = nodeStack.pop();
      // An empty stack means the rule was top-level, so it joins the sheet's rule list. Otherwise
      // only a code 4 MediaRule parent collects it, and under other parents it is added to no list
      // here.
      if (nodeStack.size() == 0)
         ((RuleList)styleSheet.getContext()).add(node);
      else
      {
         Labeled parent = peekNode();
         if (parent.getType() == 4)
            ((RuleList)((MediaRule)parent).getRules()).add(node);
      }

      // Closing a code 1 StyleRule ends it as the target for declarations.
      if (node.getType() == 1)
         currentValue = null;
   }

   public final void startRuleSet()
   {
      pushNode(factoryProvider.getFactory().create((short)1, styleSheet, peekNode()));
      // The new StyleRule's block receives the declarations that follow.
      currentValue = (DeclarationBlock)((StyleRule)peekNode()).getBlock();
   }

   public final void addIdentifier(String name)
   {
      Writable node = (Writable)factoryProvider.getFactory().create((short)2, styleSheet, peekNode());
      node.setName(name);
      pushNode(node);
   }

   public final void addStyleSheet(SchemaProvider node)
   {
      // castTo gives the ImportRule on top, or null for any other top node. The nested sheet
      // always links back to this sheet. Only under an ImportRule does it record that rule and
      // become its container; otherwise a warning names the top node's code.
      ImportRule rule = TypeUtil.castTo(peekNode(), ImportRule.class);
      StyleSheet2 stylesheet = (StyleSheet2)node;
      stylesheet.setMediaRule(styleSheet);

      if (rule != null)
      {
         stylesheet.setCounterStyle(peekNode());
         rule.setContainer(node);
      }
      else
         sourceSheet.getErrorListener().onWarning(new CssException(
            StringUtils2.formatInvariant("CSS Rule '{0}' is not supported embedded stylesheets.", peekNode().getType())));
   }

   public final SchemaProvider getStyleSheet()
   {
      return styleSheet;
   }

   public final void startSelector()
   {
      Labeled fontRule = factoryProvider.getFactory()
         .create((short)5, styleSheet, peekNode());
      // Code 5 FontFaceRule; its block takes the declarations that follow.
      currentValue = (DeclarationBlock)((FontFaceRule)fontRule).getBlock();
      pushNode(fontRule);
   }

   public final void addDeclarations(List2<Expression> mediaQueries)
   {
      MediaRule mediaRule = (MediaRule)factoryProvider.getFactory().create((short)4, styleSheet, peekNode());
      // Code 4 MediaRule; pushing it lets endRule add nested rules to its rule list.
      DeclarationList mediaList = mediaRule.getMediaQuery();
      Iterator iterator = mediaQueries.iterator();
      while (iterator.hasNext())
      {
         mediaList.add((Expression)iterator.next());
      }

      pushNode(mediaRule);
   }

   public final void endSelector()
   {
      Element2 pageRule = (Element2)factoryProvider.getFactory()
         .create((short)6, styleSheet, peekNode());
      // Code 6 page rule, whose declaration block comes from getLink.
      currentValue = (DeclarationBlock)pageRule.getBlock();
      pushNode(pageRule);
   }

   public final void addProperty(String name, String text)
   {
      // Bound in the sheet's namespace table, not on any rule on the stack.
      styleSheet.getOutput().declareNamespace(name, text);
   }

   public final void addNamespace(String value)
   {
      DecodeEntry namespaceRule = (DecodeEntry)factoryProvider.getFactory()
         .create((short)0, styleSheet, peekNode());
      namespaceRule.setLabel(value);
      pushNode(namespaceRule);
   }

   public final Labeled peekNode()
   {
      // Returns null on an empty stack, and the factory then receives null as the parent of
      // top-level rules.
      if (nodeStack.size() == 0)
         return null;

      return nodeStack.peek();
   }

   public final void parseValue(String name, css.parse.property.Term start, boolean important)
   {
      // Property names match without regard to case because the lookup uses the lowercased name;
      // an unknown name only raises a warning and sets nothing.
      int location = sourceSheet.getIndexByName(StringUtils2.toLowerInvariant(name));
      if (location != -1)
      {
         ValueParser valueParser = sourceSheet.getRule(location);
         // Where isEnabled is false, a single parser result is stored. A result whose code isn't
         // 2, with tokens after start, raises invalidPropertyValues, so a code 2 result is kept
         // even when tokens follow. Otherwise a CollectingValueParser parses into this builder.
         if (!sourceSheet.isEnabled(location))
         {
            CodedItem val = valueParser.parse(start, sourceSheet);
            if (val.getCode() != 2 && start.getNext() != null)
               throw ParseErrors.invalidPropertyValues(name);

            currentValue.setProperty(location, val, important);
         }
         else
         {
            CollectingValueParser parser = TypeUtil.castTo(valueParser, CollectingValueParser.class);
            parser.apply(sourceSheet, this, start, important);
         }
      }
      else
         sourceSheet.getErrorListener().onWarning(new CssException(
            StringUtils2.formatInvariant("Invalid property name '{0}'.", name)));
   }
}
