/*
 * Plain mutable holder for a font's family name, style name and numeric weight, with no validation
 * and no defaults beyond Java's null and 0.0.
 */
package font.table;

final class FontDescriptor {
	
		private String family;
	
		private String style;
		
		private double weight;
		
		public final String getStyle() {
			return style;
		}

		public final String getFamily() {
			return family;
		}

		public final double getWeight() {
			return weight;
		}

		public final void setWeight(double weight) {
			this.weight = weight;
		}

		public final void setFamily(String family) {
			this.family = family;
		}

		public final void setStyle(String style) {
			this.style = style;
		}
		
}
