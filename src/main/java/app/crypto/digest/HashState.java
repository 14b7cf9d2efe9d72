/*
 * Holds the DSA key parts as public byte arrays, any of which may be null, plus the generation
 * counter. Field to XML element, as DSAAlgorithm reads and writes them: prime P, key Q, state G,
 * workBuffer J, counter Y, outputBuffer X (the private key), salt Seed and bufferOffset
 * PgenCounter. `copy` shares the same array references, so zeroing X through a copy zeroes it
 * here too.
 */
package app.crypto.digest;

import app.collect.Ref;

public class HashState extends Ref<HashState>
{
    public byte[] prime;

    public byte[] key;

    public byte[] state;

    public byte[] workBuffer;

    public byte[] counter;

    public byte[] outputBuffer;

    public byte[] salt;

    public int bufferOffset;

    @Override
    public HashState copy()
    {
        // Shallow: the new object points at the same arrays as this one.
        HashState target = new HashState();
        target.prime = prime;
        target.key = key;
        target.state = state;
        target.workBuffer = workBuffer;
        target.counter = counter;
        target.outputBuffer = outputBuffer;
        target.salt = salt;
        target.bufferOffset = bufferOffset;
        return target;
    }
}
