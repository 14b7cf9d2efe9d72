/*
 * When the class loads, registers a GlyphClosureState (the request status names) linking
 * IntegerTypeRegistration with Integer; the private constructor prevents instances.
 */
package net.jalvovia.cookie;

import app.arrays.Adapter;

public final class IntegerTypeRegistration extends Adapter {
    static  {
		Adapter.register(new GlyphClosureState(IntegerTypeRegistration.class, Integer.class));
	}

    private IntegerTypeRegistration() {}

}
