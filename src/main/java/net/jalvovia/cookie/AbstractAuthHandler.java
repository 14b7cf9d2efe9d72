/*
 * Declares no members of its own; everything comes from AbstractTextBase.
 */
package net.jalvovia.cookie;

import app.arrays.AbstractTextBase;

public abstract class AbstractAuthHandler extends AbstractTextBase
	{
	}
