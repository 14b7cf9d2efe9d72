/*
 * Keeps one Optimizer per document context, found through getInstance, alongside a static 4x4
 * weight table that every construction refills. The public level field and the iterations setting
 * start at 0 and 3. isActive reports true only while activeCount is above zero, and activeCount
 * begins at zero.
 */
package app.tuning;

import app.codec.number.DocumentContext;

public class Optimizer {
	
	private static float[][] weightTable;
	
	public int level = 0;
	
	private int iterations = 3;
	private int activeCount = 0;
	
	private Optimizer() {
		// the shared table is filled in again by every new instance
		weightTable = new float[4][4];
		
		// Row 0 holds all ones, while rows 1 to 3 start at 1 and fall further along each row.
		weightTable[0][0] = 1;
		weightTable[0][1] = 1;
		weightTable[0][2] = 1;
		weightTable[0][3] = 1;
		
		weightTable[1][0] = 1;
		weightTable[1][1] = 0.7F;
		weightTable[1][2] = 0.5F;
		weightTable[1][3] = 0.15F;
		
		weightTable[2][0] = 1;
		weightTable[2][1] = 0.5F;
		weightTable[2][2] = 0.3F;
		weightTable[2][3] = 0.1F;
		
		weightTable[3][0] = 1;
		weightTable[3][1] = 0.3F;
		weightTable[3][2] = 0.15F;
		weightTable[3][3] = 0.1F;
	}
	
	// one instance per document context, kept under the "Optimizer" attribute
	public static Optimizer getInstance(DocumentContext ctx) {
		// The first call for a context stores a new instance, so later calls with that context get
		// the same object back.
		Optimizer version = (Optimizer) ctx.getAttribute("Optimizer");
		
		if(version == null) {
		version = new Optimizer();
			ctx.setAttribute("Optimizer", version);
		}
		
		return version;
	}

	public boolean isActive() {
		return activeCount > 0;
	}
}
