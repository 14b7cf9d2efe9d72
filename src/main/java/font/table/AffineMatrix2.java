/*
 * Holds six doubles, a to f, that are fixed at construction and read only through getters. No
 * arithmetic is done here, so how they combine is decided entirely by the callers.
 */
package font.table;

final class AffineMatrix2 {
    private double b;
    private double a;
    private double c;
    private double d;
    private double e;
    private double f;
	
    /**
     * Each argument goes to the field with the same name, so argument order is the only thing that
     * ties a value to its role. The declaration order of the fields has no effect.
     */
    public AffineMatrix2(final double a, final double b, final double c, final double d, final double e, final double f) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
    }
	
	public final double getE() {
        return this.e;
    }
	
	public final double getA() {
        return this.a;
    }
	
	public final double getC() {
        return this.c;
    }
	
	public final double getD() {
        return this.d;
    }
	
	public final double getB() {
        return this.b;
    }
	
	public final double getF() {
        return this.f;
    }
}
