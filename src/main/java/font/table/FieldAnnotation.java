/*
 * Extends TableSource3 with the list of glyphs a subset keeps and the FontProgram2 body, as TableSource2.
 */
package font.table;

public interface FieldAnnotation extends TableSource3 {
    ObservableList getSubsetGlyphs();

    FontProgram2 getBody();
}
