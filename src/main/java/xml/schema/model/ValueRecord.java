/*
 * A schema document named by an include, import or redefine element: where it is found
 * (schemaLocation), with the id and annotation of the element.
 */
package xml.schema.model;

public abstract class ValueRecord extends Color2 {

    private String schemaLocation;

    public String getSchemaLocation() {
        return schemaLocation;
    }

    public void setSchemaLocation(String value) {
        schemaLocation = value;
    }
}
