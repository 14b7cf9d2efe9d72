/*
 * Exception type for cryptographic failures that only forwards its message to `AbstractValue`.
 */
package app.crypto.digest;

public class CryptoException extends AbstractValue
{
	/**
	 * Initializes a new instance of the {@link CryptoException} class.
	 * @param message Message text.
	 */
    public CryptoException(final String message)
    {
        super(message);
    }

    public CryptoException(final String message, final Throwable cause)
    {
        super(message, cause);
    }
}
