/*
 * The node behind an error holder's source that resolves the style sheet a builder fills, by title
 * and media.
 */
package app.model.node;

public interface alphaPresent {
   Object resolveSheet(String title, String media);
}
