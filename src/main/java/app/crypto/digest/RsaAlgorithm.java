/*
 * Base for RSA implementations that serializes keys to and from an `<RSAKeyValue>` XML string.
 * Subclasses provide export, import, encrypt and decrypt. Both XML paths read and write key
 * material through `RsaParameters` copies. Because those copies are shallow, `clearParameters`
 * zeroes the very arrays the copy shares.
 */
package app.crypto.digest;

import app.arrays.ArrayUtils;
import app.arrays.ConvertUtil;
import app.arrays.NullArgumentException;
import app.crypto.digest2.Messages;

public abstract class RsaAlgorithm extends AsymmetricAlgorithmBase
{
    protected RsaAlgorithm()
    {
    }

    /**
     * Creates the RSA implementation registered under the given name.
     *
     * @param arguments The name to look up.
     *
     * @return The created algorithm.
     */
    public static RsaAlgorithm fromName(final String arguments)
    {
        // The result is cast, so a name registered to a type that is not an `RsaAlgorithm` throws
        // `ClassCastException` here.
        return (RsaAlgorithm) CryptoConfig.createFromName(arguments);
    }

    /**
     * Creates an instance of the default implementation of asymmetric RSA algorithm.
     *
     * @return algorithm
     */
    public static RsaAlgorithm create()
    {
        String name = "System.Security.Cryptography.RSA";

        return RsaAlgorithm.fromName(name);
    }

    /**
     * Zeroes the private parts of the given RSA parameters.
     *
     * @param rsaParams The parameters to zero.
     */
    private static void clearParameters(final RsaParameters rsaParams)
    {
        // Only the private fields are zeroed. `modulus` and `publicExponent` stay intact, and null
        // fields are skipped.
        if (rsaParams.primeP != null)
        {
            ArrayUtils.clear(rsaParams.primeP, 0, rsaParams.primeP.length);
        }

        if (rsaParams.secondPrimeQ != null)
        {
            ArrayUtils.clear(rsaParams.secondPrimeQ, 0, rsaParams.secondPrimeQ.length);
        }

        if (rsaParams.exponentP != null)
        {
            ArrayUtils.clear(rsaParams.exponentP, 0, rsaParams.exponentP.length);
        }

        if (rsaParams.exponentQ != null)
        {
            ArrayUtils.clear(rsaParams.exponentQ, 0, rsaParams.exponentQ.length);
        }

        if (rsaParams.inverseQ != null)
        {
            ArrayUtils.clear(rsaParams.inverseQ, 0, rsaParams.inverseQ.length);
        }

        if (rsaParams.privateExponent != null)
        {
            ArrayUtils.clear(rsaParams.privateExponent, 0, rsaParams.privateExponent.length);
        }
    }

    /**
     * Elements are written in a fixed order: Modulus and Exponent always, then P, Q, DP, DQ,
     * InverseQ and D only when private parameters are requested. All private fields are checked
     * before any private element is appended.
     */
    public String toXmlString(final boolean includePrivateParameters)
    {
        RsaParameters parameters = exportParameters(includePrivateParameters).copy();

        StringBuilder sb = new StringBuilder();

        try
        {
            sb.append("<RSAKeyValue>");

            sb.append("<Modulus>").append(ConvertUtil.toBase64(parameters.modulus)).append("</Modulus>");

            sb.append("<Exponent>").append(ConvertUtil.toBase64(parameters.publicExponent)).append(
                    "</Exponent>");

            if (includePrivateParameters)
            {
                if (parameters.privateExponent == null)
                {
                    // A missing D is reported as a null argument, while a missing CRT value is
                    // reported separately below.
                    throw new NullArgumentException("rsaParams.D",
                            Messages.identity("Missing D parameter for the private key."));
                }

                if (parameters.primeP == null ||
                    parameters.secondPrimeQ == null ||
                    parameters.exponentP == null ||
                    parameters.exponentQ == null ||
                    parameters.inverseQ == null)
                {
                    throw new AbstractValue(Messages.identity("Missing some CRT parameters for the private key."));
                }

                sb.append("<P>").append(ConvertUtil.toBase64(parameters.primeP)).append("</P>");

                sb.append("<Q>").append(ConvertUtil.toBase64(parameters.secondPrimeQ)).append("</Q>");

                sb.append("<DP>").append(ConvertUtil.toBase64(parameters.exponentP)).append("</DP>");

                sb.append("<DQ>").append(ConvertUtil.toBase64(parameters.exponentQ)).append("</DQ>");

                sb.append("<InverseQ>").append(ConvertUtil.toBase64(parameters.inverseQ))
                    .append("</InverseQ>");

                sb.append("<D>").append(ConvertUtil.toBase64(parameters.privateExponent)).append("</D>");
            }

            sb.append("</RSAKeyValue>");
        }
        catch (final RuntimeException ex)
        {
            // The copy shares arrays with `parameters`, so this zeroes the exported private arrays
            // before the exception propagates.
            RsaAlgorithm.clearParameters(parameters.copy());

            throw ex;
        }

        return sb.toString();
    }

    /**
     * Exports the key parameters used by the algorithm.
     *
     * @param includePrivateParameters Whether the private parameters are included.
     *
     * @return The parameters for the algorithm.
     */
    public abstract RsaParameters exportParameters(final boolean includePrivateParameters);

    /**
     * Missing elements leave their field null, because `readXmlBytes` returns null for them. Any
     * runtime failure, including one from `importParameters`, is rethrown as an `AbstractValue`
     * with the cause attached. The private arrays are zeroed on both the success and the failure
     * path.
     */
    public void fromXmlString(final String xmlString)
    {
        if (xmlString == null)
        {
            throw new NullArgumentException("xmlString");
        }

        RsaParameters rsaParams = new RsaParameters();

        try
        {
            rsaParams.primeP = AsymmetricAlgorithmBase.readXmlBytes(xmlString, "P");

            rsaParams.secondPrimeQ = AsymmetricAlgorithmBase.readXmlBytes(xmlString, "Q");

            rsaParams.privateExponent = AsymmetricAlgorithmBase.readXmlBytes(xmlString, "D");

            rsaParams.exponentP = AsymmetricAlgorithmBase.readXmlBytes(xmlString, "DP");

            rsaParams.exponentQ = AsymmetricAlgorithmBase.readXmlBytes(xmlString, "DQ");

            rsaParams.inverseQ = AsymmetricAlgorithmBase.readXmlBytes(xmlString, "InverseQ");

            rsaParams.publicExponent = AsymmetricAlgorithmBase.readXmlBytes(xmlString, "Exponent");

            rsaParams.modulus = AsymmetricAlgorithmBase.readXmlBytes(xmlString, "Modulus");

            // The shallow copy hands `importParameters` the same arrays that `finally` zeroes
            // afterwards, so an implementation that keeps these references would later see zeros.
            importParameters(rsaParams.copy());
        }
        catch (final RuntimeException ex)
        {
            RsaAlgorithm.clearParameters(rsaParams.copy());

            throw new AbstractValue(Messages.identity("Couldn't decode XML"), ex);
        }
        finally
        {
            // This runs after success as well, so decoded private material never outlives the call
            // in `rsaParams`.
            RsaAlgorithm.clearParameters(rsaParams.copy());
        }
    }

    public abstract byte[] decrypt(final byte[] data);

    public abstract void importParameters(final RsaParameters parameters);

    public abstract byte[] encrypt(final byte[] data);

}
