/*
 * Holds the RSA key parts as public byte arrays, any of which may be null. `copy`, `clone` and
 * `copyTo` all share the same array references, so zeroing an array through one instance zeroes it
 * in every copy. `equals` compares the eight fields pairwise, and `hashCode` folds the array
 * contents together.
 */
package app.crypto.digest;

import app.arrays.ObjectHelper;
import app.collect.Ref;

import java.util.Arrays;

public class RsaParameters extends Ref<RsaParameters>
{
    public byte[] primeP;

    public byte[] secondPrimeQ;

    public byte[] privateExponent;

    public byte[] exponentP;

    public byte[] exponentQ;

    public byte[] inverseQ;

    public byte[] modulus;

    public byte[] publicExponent;

    @Override
    public RsaParameters copy()
    {
        // Shallow: the new object points at the same arrays as this one.
        RsaParameters target = new RsaParameters();

        RsaParameters.this.copyTo(target);

        return target;
    }

    /**
     * Copies references only and overwrites every field of `target`, including with null.
     */
    public void copyTo(final RsaParameters target)
    {
        target.primeP = primeP;
        target.secondPrimeQ = secondPrimeQ;
        target.privateExponent = privateExponent;
        target.exponentP = exponentP;
        target.exponentQ = exponentQ;
        target.inverseQ = inverseQ;
        target.modulus = modulus;
        target.publicExponent = publicExponent;
    }

    /**
     * Creates a shallow copy of the current object.
     *
     * @return The copy.
     */
    @Override
    public Object clone()
    {
        return copy();
    }

    @Override
    public boolean equals(final Object obj)
    {
        // Null or non-`RsaParameters` arguments give false, and the same reference gives true
        // before any field is compared.
        if (ObjectHelper.referenceEquals(null, obj))
        {
            return false;
        }

        if (ObjectHelper.referenceEquals(RsaParameters.this, obj))
        {
            return true;
        }

        if (!(obj instanceof RsaParameters))
        {
            return false;
        }

        RsaParameters other = (RsaParameters) obj;

        return ObjectHelper.objectEquals(other.primeP, RsaParameters.this.primeP) &&
               ObjectHelper.objectEquals(other.secondPrimeQ, RsaParameters.this.secondPrimeQ) &&
               ObjectHelper.objectEquals(other.privateExponent, RsaParameters.this.privateExponent) &&
               ObjectHelper.objectEquals(other.exponentP, RsaParameters.this.exponentP) &&
               ObjectHelper.objectEquals(other.exponentQ, RsaParameters.this.exponentQ) &&
               ObjectHelper.objectEquals(other.inverseQ, RsaParameters.this.inverseQ) &&
               ObjectHelper.objectEquals(other.modulus, RsaParameters.this.modulus) &&
               ObjectHelper.objectEquals(other.publicExponent, RsaParameters.this.publicExponent);
    }

    /**
     * Returns the hash code for this instance.
     *
     * @return A hash code built from the contents of all parameter arrays.
     */
    @Override
    public int hashCode()
    {
        // Starts at 0 and applies `h = h*31 + part` for each field, with a null field contributing
        // 0. With every field null the result is 0; if only `publicExponent` is set, the result is
        // just its `Arrays.hashCode`, because it is folded in last.
        int hashCode = 0;
        hashCode = (hashCode * 31) + (primeP != null ? Arrays.hashCode(primeP) : 0);
        hashCode = (hashCode * 31) + (secondPrimeQ != null ? Arrays.hashCode(secondPrimeQ) : 0);
        hashCode = (hashCode * 31) + (privateExponent != null ? Arrays.hashCode(privateExponent) : 0);
        hashCode = (hashCode * 31) + (exponentP != null ? Arrays.hashCode(exponentP) : 0);
        hashCode = (hashCode * 31) + (exponentQ != null ? Arrays.hashCode(exponentQ) : 0);
        hashCode = (hashCode * 31) + (inverseQ != null ? Arrays.hashCode(inverseQ) : 0);
        hashCode = (hashCode * 31) + (modulus != null ? Arrays.hashCode(modulus) : 0);
        hashCode = (hashCode * 31) + (publicExponent != null ? Arrays.hashCode(publicExponent) : 0);

        return hashCode;
    }
}
