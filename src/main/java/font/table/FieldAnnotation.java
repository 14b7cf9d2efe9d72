/*
 * Extends TableSource3 with accessors for an ObservableList header and a FontProgram2 body.
 */
package font.table;

public interface FieldAnnotation extends TableSource3 {
    ObservableList getSubsetGlyphs();

    FontProgram2 getBody();
}
