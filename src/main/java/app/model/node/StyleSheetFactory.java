/*
 * Creates an empty style sheet with the given title and media; CssParser asks an error holder's
 * source for one when a parse fails, so the caller still gets a usable sheet.
 */
package app.model.node;

public interface StyleSheetFactory {
   Object createStyleSheet(String title, String media);
}
