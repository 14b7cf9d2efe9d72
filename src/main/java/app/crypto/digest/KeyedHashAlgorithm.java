/*
 * Adds a private key array to `HashAlgorithm`. The key is copied in and out, zeroed before
 * replacement and on disposal, and can only be changed while `InputBlockSize` is 0.
 */
package app.crypto.digest;

import app.arrays.ArrayUtils;
import app.crypto.digest2.Messages;

public abstract class KeyedHashAlgorithm extends HashAlgorithm
{
    protected byte[] key;

    protected KeyedHashAlgorithm()
    {
    }

    private void clearKey()
    {
        if (key != null)
        {
            ArrayUtils.clear(key, 0, key.length);
        }
    }

    @Override
    protected void disposeCore(final boolean disposing)
    {
        // Zeroes the key before the base class disposes, so the key is wiped even if the base
        // disposal fails.
        clearKey();

        super.disposeCore(disposing);
    }

    /**
     * Gets the key to use in the hash algorithm.
     *
     * @return A copy of the key to use in the hash algorithm.
     */
    public byte[] getKey()
    {
        // Returns a copy, so callers cannot alter the stored key; this requires a key to have been
        // set, since a null key throws here.
        return key.clone();
    }

    /**
     * Sets the key to use in the hash algorithm.
     *
     * @param value The key to use in the algorithm.
     *
     * @throws AbstractValue If the key can't be changed in the current state.
     */
    public void setKey(final byte[] value)
    {
        // A nonzero `InputBlockSize` blocks any key change and leaves the old key untouched.
        if (inputBlockSize != 0)
        {
            throw new AbstractValue(Messages.identity("Key can't be changed at this state."));
        }

        // The previous key is zeroed before the reference is replaced. `value` must be non-null,
        // because `clone` on null throws after the old key has already been wiped.
        clearKey();

        key = value.clone();
    }
}
