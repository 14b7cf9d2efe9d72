/*
 * Declares one abstract create operation that turns an X509SyncStateHandler into a SessionHandle;
 * subclasses implement it.
 */
package app.crypto.hmac;

import app.arrays.AbstractTextBase;
import app.crypto.x509.X509SyncStateHandler;

/**
 * Base type for factories that create {@link SessionHandle} instances.
 */
public abstract class SessionFactory extends AbstractTextBase
{
	public abstract SessionHandle create (X509SyncStateHandler revocationInfo);
}
