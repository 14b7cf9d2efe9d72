/*
 * Declares one abstract create operation that turns a certificate collection into a SuiteMatch;
 * subclasses implement it.
 */
package app.crypto.hmac;

import app.arrays.AbstractTextBase;
import core.internal.engine.pdf.runtime.system.security.cryptography.x509.AbstractValue;
import crypto.cipher.suite.SuiteMatch;

/**
 * Base type for factories that create {@link SuiteMatch} instances.
 */
public abstract class SessionFactory extends AbstractTextBase
{
	public abstract SuiteMatch create (AbstractValue revocationInfo);
}
