/*
 * Callbacks a CSS parser drives to build a style sheet step by step. Opening calls add nested
 * rules and feed them media, selectors, values and properties, and endRule closes the innermost
 * open rule.
 */
package css.parse.property;

import app.collections2.List2;
import app.model.node.SchemaProvider;
import css.mediaquery.condition.Expression;
import css.selector.evaluator.Term;

public interface StyleSheetBuilder
   extends PropertyHandler
{
   void addImport(String url);

   void startStyleSheet();

   void addSelectorList(String namespace, List2<Expression> media);

   void endBlock();

   void addValues(Term[] values);

   void endRule();

   void startRuleSet();

   void addIdentifier(String id);

   void addStyleSheet(SchemaProvider node);

   void startSelector();

   void addDeclarations(List2<Expression> mediaQueries);

   void endSelector();

   void addProperty(String name, String value);

   void addNamespace(String rule);
}
