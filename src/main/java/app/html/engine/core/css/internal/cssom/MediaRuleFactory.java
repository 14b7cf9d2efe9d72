/*
 * Builds a rule, typed as SchemaProvider, from the given text.
 */
package app.html.engine.core.css.internal.cssom;

import app.model.node.SchemaProvider;

public interface MediaRuleFactory {
   SchemaProvider createRule(String text);
}
