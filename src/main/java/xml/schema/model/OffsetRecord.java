/*
 * Abstract base that adds a namespace prefix, a mixed-content flag and an order value of 0 to
 * Color2. The nested CharStringTree cannot be instantiated; it registers an EnumRegistry with
 * Adapter when the class is first initialized.
 */
package xml.schema.model;

import app.arrays.Adapter;

public abstract class OffsetRecord extends Color2 {

    static int hexMask=4095;

    protected OffsetRecord() {
        super();
    }

    public boolean isMixed() {
		return this.mixed;
	}
    public void setMixed(boolean value) {
		this.mixed = value;
	}
    public String getPrefix() {
		return this.prefix;
	}
    public void setPrefix(String value) {
		this.prefix = value;
	}

    private String prefix;
    private boolean mixed;
    public static final class CharStringTree extends Adapter
    {
        static {
            Adapter.register(new Adapter.EnumRegistry(OffsetRecord.CharStringTree.class, Integer.class));
        }

        private CharStringTree() {
        }
    }
    int getOrder(){
		return 0;
	}
}
