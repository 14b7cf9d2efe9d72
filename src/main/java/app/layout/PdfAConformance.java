/*
 * Registers conformance and version names with the Adapter once, when the class is first
 * initialized. The anonymous EnumRegistry, tied to Integer, adds seventeen names with values 0
 * through 16 in its instance initializer. The private constructor blocks instances, so the class
 * is used only through this registration.
 */
package app.layout;

import app.arrays.Adapter;
import app.arrays.Adapter.EnumRegistry;

public final class PdfAConformance extends Adapter {
    static {
        Adapter.register(new EnumRegistry(PdfAConformance.class, java.lang.Integer.class) {

            {
                // Values follow registration order, not the grouping of the names: PDF_A_3A is 3
                // while PDF_A_2B is 4, so look values up by name instead of deriving them.
                addConstant("PDF_A_1A", Long.valueOf((long) 0));
                addConstant("PDF_A_1B", Long.valueOf((long) 1));
                addConstant("PDF_A_2A", Long.valueOf((long) 2));
                addConstant("PDF_A_3A", Long.valueOf((long) 3));
                addConstant("PDF_A_2B", Long.valueOf((long) 4));
                addConstant("PDF_A_2U", Long.valueOf((long) 5));
                addConstant("PDF_A_3B", Long.valueOf((long) 6));
                addConstant("PDF_A_3U", Long.valueOf((long) 7));
                addConstant("v_1_3", Long.valueOf((long) 8));
                addConstant("v_1_4", Long.valueOf((long) 9));
                addConstant("v_1_5", Long.valueOf((long) 10));
                addConstant("v_1_6", Long.valueOf((long) 11));
                addConstant("v_1_7", Long.valueOf((long) 12));
                addConstant("PDF_UA_1", Long.valueOf((long) 13));
                addConstant("PDF_X_1A_2001", Long.valueOf((long) 14));
                addConstant("PDF_X_1A", Long.valueOf((long) 15));
                addConstant("PDF_X_3", Long.valueOf((long) 16));
            }
        });
    }

    private PdfAConformance() {
    }
}
