/*
 * A name and value pair whose name is fixed at construction, which only this package can do, while
 * its value can be changed later.
 */
package app.chart.layout;

public class FieldAnnotation {
   private String name;
   private String value;

   FieldAnnotation(String n, String v) {
      this.name = n;
      this.value = v;
   }

   public String getValue() {
      return this.value;
   }

   public String getName() {
      return this.name;
   }

   public void setValue(String value) {
      this.value = value;
   }
}
