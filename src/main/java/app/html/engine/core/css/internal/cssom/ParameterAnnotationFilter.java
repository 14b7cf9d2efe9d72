/*
 * The environment a style sheet is parsed in, handed from StyleSheetFactory to the StyleSheet.
 * SourceWrapper is the one kind there is: it carries the encoder that loads the sheet's resources.
 */
package app.html.engine.core.css.internal.cssom;

public interface ParameterAnnotationFilter {
}
