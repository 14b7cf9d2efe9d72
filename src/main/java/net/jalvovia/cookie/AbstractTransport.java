/*
 * Abstract subtype of AbstractTextBase that declares no members of its own.
 */
package net.jalvovia.cookie;

import app.arrays.AbstractTextBase;

public abstract class AbstractTransport extends AbstractTextBase {
}
