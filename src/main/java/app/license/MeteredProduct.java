/*
 * Builds a metered name from Labels, or returns a fixed default.
 */
package app.license;

import app.geometry.Labels;
import app.array2.StringUtils2;

public final class MeteredProduct
{

	 public static String meteredName(){
	  // Joins both names with a space only when the primary name is non-empty and passes the
	  // suffix check, and the secondary name is non-empty.
	  if (!StringUtils2.isNullOrEmpty(Labels.primaryName) && StringUtils2.endsWithComparison(Labels.primaryName,  "Aspose.Imaging" , (short) 2) && !StringUtils2.isNullOrEmpty(Labels.secondaryName)) {
            return StringUtils2.concatStrings(Labels.primaryName, " ", Labels.secondaryName);
        } else {
            return "Aspose.Metered 1.0";
        }
	}
}
