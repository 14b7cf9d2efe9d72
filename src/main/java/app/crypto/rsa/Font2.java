/*
 * Frames data for RSA PKCS#1 v1.5 operations, while the key object does the modular arithmetic.
 * Signing wraps a DER DigestInfo in a 0x00 0x01 block of 0xFF padding and applies the private
 * operation. Verification applies the public operation and compares the result against the same
 * block. Encryption builds a 0x00 0x02 block with random padding for the public operation. Each
 * key operation gets its input through stripLeadingZeros and returns its output through leftPad,
 * so results are always keyLen bytes long.
 */
package app.crypto.rsa;

import app.crypto.digest.CryptoConfig;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.cipher.DigestEngine;
import app.crypto.digest.RsaAlgorithm;
import app.crypto.digest.RandomNumberGenerator;
import app.array2.ObjectArray;
import app.array2.PrimitiveArrays;
import app.errors.formatted.UnknownKeyFormatException;

public final class Font2 {
    private static byte[] constantBytes1 = {
            (byte)-38, (byte)57, (byte)-93, (byte)-18, (byte)94, (byte)107, (byte)75,
            (byte)13, (byte)50, (byte)85, (byte)-65, (byte)-17, (byte)-107,
            (byte)96, (byte)24, (byte)-112, (byte)-81, (byte)-40, (byte)7, (byte)9
    };
    private static byte[] constantBytes2 = {
            (byte)-29, (byte)-80, (byte)-60, (byte)66, (byte)-104, (byte)-4, (byte)28,
            (byte)20, (byte)-102, (byte)-5, (byte)-12, (byte)-56, (byte)-103,
            (byte)111, (byte)-71, (byte)36, (byte)39, (byte)-82, (byte)65,
            (byte)-28, (byte)100, (byte)-101, (byte)-109, (byte)76, (byte)-92,
            (byte)-107, (byte)-103, (byte)27, (byte)120, (byte)82, (byte)-72, (byte)85
    };
    private static byte[] constantBytes3 = {
            (byte)56, (byte)-80, (byte)96, (byte)-89, (byte)81, (byte)-84, (byte)-106,
            (byte)56, (byte)76, (byte)-39, (byte)50, (byte)126, (byte)-79,
            (byte)-79, (byte)-29, (byte)106, (byte)33, (byte)-3, (byte)-73,
            (byte)17, (byte)20, (byte)-66, (byte)7, (byte)67, (byte)76, (byte)12,
            (byte)-57, (byte)-65, (byte)99, (byte)-10, (byte)-31, (byte)-38,
            (byte)39, (byte)78, (byte)-34, (byte)-65, (byte)-25, (byte)111,
            (byte)101, (byte)-5, (byte)-43, (byte)26, (byte)-46, (byte)-15,
            (byte)72, (byte)-104, (byte)-71, (byte)91
    };
    private static byte[] constantBytes4 = {
            (byte)-49, (byte)-125, (byte)-31, (byte)53, (byte)126, (byte)-17,
            (byte)-72, (byte)-67, (byte)-15, (byte)84, (byte)40, (byte)80,
            (byte)-42, (byte)109, (byte)-128, (byte)7, (byte)-42, (byte)32,
            (byte)-28, (byte)5, (byte)11, (byte)87, (byte)21, (byte)-36,
            (byte)-125, (byte)-12, (byte)-87, (byte)33, (byte)-45, (byte)108,
            (byte)-23, (byte)-50, (byte)71, (byte)-48, (byte)-47, (byte)60,
            (byte)93, (byte)-123, (byte)-14, (byte)-80, (byte)-1, (byte)-125,
            (byte)24, (byte)-46, (byte)-121, (byte)126, (byte)-20, (byte)47,
            (byte)99, (byte)-71, (byte)49, (byte)-67, (byte)71, (byte)65,
            (byte)122, (byte)-127, (byte)-91, (byte)56, (byte)50, (byte)122,
            (byte)-7, (byte)39, (byte)-38, (byte)62
    };

    /**
     * Returns a new zero-filled array of the given length with data copied into its last bytes;
     * data must be no longer than length, e.g. {7,9} with length 4 gives {0,0,7,9}.
     */
    public static byte[] leftPad(byte[] data, int length) {
        byte[] padded = new byte[length];
        PrimitiveArrays.copy(
                ObjectArray.wrapVector(data), 0, ObjectArray.wrapVector(padded), length - data.length, data.length
        );
        return padded;
    }

    /**
     * Returns the bytes from the first nonzero byte onward, e.g. {0,0,5,7} becomes {5,7}; an
     * all-zero array keeps its last byte, so {0,0,0} becomes {0}. The loop leaves index one past
     * that byte, hence the step back, and when nothing needs stripping the same array instance is
     * returned.
     */
    public static byte[] stripLeadingZeros(byte[] data) {
        int index = 0;

        do {
            if(data[index++] != 0) break;
        } while (index < data.length);

        int start = --index;
        if(index <= 0) {
            return data;
        } else {
            byte[] stripped = new byte[data.length - start];
            PrimitiveArrays.copy(ObjectArray.wrapVector(data), start, ObjectArray.wrapVector(stripped), 0, stripped.length);
            return stripped;
        }
    }

    // Builds 0x00 0x01, 0xFF padding, 0x00, then the DigestInfo (or the bare hash when no OID is known).
    public static byte[] padDigestInfo(DigestEngine digestEngine, byte[] hash, int keyLen) {
        // The hash must be exactly the digest's output size in bytes, e.g. 32 for a 256-bit
        // digest; any other length throws before any encoding is built.
        if(hash.length != digestEngine.getHashSize() >> 3) {
            throw new UnknownKeyFormatException("bad hash length for " + digestEngine.toString());
        } else {
            String oid = CryptoConfig.mapNameToOid(digestEngine.toString());
            Object encoded;
            if(oid != null) {
                // Tag 48 is a DER SEQUENCE, 5 is NULL and 4 is OCTET STRING, giving SEQUENCE {
                // SEQUENCE { OID, NULL }, OCTET STRING hash }.
                Asn1Object algorithm = new Asn1Object((byte) 48);
                algorithm.add(new Asn1Object(CryptoConfig.encodeOid(oid)));
                algorithm.add(new Asn1Object((byte) 5));
                Asn1Object digest = new Asn1Object((byte) 4, hash);
                Asn1Object digestInfo = new Asn1Object((byte) 48);
                digestInfo.add(algorithm);
                digestInfo.add(digest);
                encoded = digestInfo.getEncoded();
            } else {
                encoded = hash;
            }

            // Writes the hash into the last hash.length bytes of the encoding, where the OCTET
            // STRING content ends; when no OID was found, encoded is the hash itself and this
            // copies it onto itself.
            PrimitiveArrays.copy(
                    ObjectArray.wrapVector(hash), 0, ObjectArray.wrapVector((byte[])encoded),
                    ((byte[])encoded).length - hash.length, hash.length
            );

            // Padding fills keyLen after the encoding and three framing bytes but is never under
            // 8; keyLen 256 and a 51-byte encoding give 202 bytes of 0xFF in a 256-byte block,
            // while keyLen 64 and a 60-byte encoding give 8 bytes and a 71-byte block.
            int paddingSize = Math.max(8, keyLen - ((byte[])encoded).length - 3);
            byte[] block = new byte[((byte[])encoded).length + paddingSize + 3];
            // Byte 0 and the 0x00 separator at paddingSize + 2 are left as zero from array
            // creation.
            block[1] = 1;

            for(int index = 2; index < paddingSize + 2; ++index) {
                block[index] = -1;
            }

            ObjectArray source = ObjectArray.wrapVector((byte[])encoded);
            ObjectArray target = ObjectArray.wrapVector(block);
            paddingSize += 3;
            PrimitiveArrays.copy(source, 0, target, paddingSize, ((byte[])encoded).length);
            return block;
        }
    }

    public static byte[] encryptRaw(RsaAlgorithm rsaKey, byte[] data) {
        return rsaKey.encrypt(data);
    }

    public static byte[] sign(RsaAlgorithm rsaKey, DigestEngine digestEngine, byte[] hash) {
        int keyLen = rsaKey.getKeySize() >> 3;
        byte[] hashInfo = padDigestInfo(digestEngine, hash, keyLen);
        // The leading 0x00 is stripped before the private operation, and left padding restores the
        // signature to keyLen bytes when the result is numerically short.
        return leftPad(
                privateDecrypt(rsaKey, stripLeadingZeros(hashInfo)),
                keyLen
        );
    }

    public static boolean verify(RsaAlgorithm rsaKey, DigestEngine digestEngine, byte[] hash, byte[] signature) {
        return verifyInternal(rsaKey, digestEngine, hash, signature, false);
    }

    public static boolean verifyInternal(RsaAlgorithm rsaKey, DigestEngine digestEngine, byte[] hash, byte[] signature, boolean allowForge) {
        int keyLen = rsaKey.getKeySize() >> 3;
        // Recovers the padded block with the public operation, left padded to keyLen so it lines
        // up byte for byte with the block padDigestInfo builds.
        byte[] decrypted = leftPad(
                encryptRaw(rsaKey, stripLeadingZeros(signature)),
                keyLen
        );
        byte[] expectedHash = padDigestInfo(digestEngine, hash, keyLen);
        boolean isValid = arraysEqual(expectedHash, decrypted);

        // Lenient path: the padded block may carry the bare hash instead of a DigestInfo.
        if(!isValid && allowForge) {
            isValid = false;

            // Needs 0x00 0x01, then 0xFF bytes up to one byte before the trailing hash, one 0x00,
            // and the hash filling the rest; keyLen 128 with a 20-byte hash needs 0xFF at 2..106,
            // 0x00 at 107 and the hash at 108..127.
            if(decrypted[0] == 0 && decrypted[1] == 1) {
                int padEnd = 2;

                while(padEnd < decrypted.length - hash.length - 1) {
                    // Masking with 255 compares the byte as unsigned, since 0xFF reads as -1 in
                    // Java.
                    if((decrypted[padEnd] & 255) != 255) {
                        return false;
                    }

                    ++padEnd;
                }

                if(decrypted[padEnd++] != 0) {
                    return false;
                } else {
                    byte[] extractedHash = new byte[hash.length];
                    PrimitiveArrays.copy(ObjectArray.wrapVector(decrypted), padEnd, ObjectArray.wrapVector(extractedHash), 0, extractedHash.length);
                    return arraysEqual(extractedHash, hash);
                }
            } else {
                return isValid;
            }
        } else {
            return isValid;
        }
    }

    /**
     * Unequal lengths yield false without comparing contents; two empty arrays count as equal.
     */
    private static boolean arraysEqual(byte[] first, byte[] second) {
        boolean sameLength = first.length == second.length;
        if(sameLength) {
            for(int index = 0; index < first.length; ++index) {
                if(first[index] != second[index]) {
                    return false;
                }
            }
        }

        return sameLength;
    }

    public static byte[] pkcs1Encrypt(RsaAlgorithm rsaKey, RandomNumberGenerator randomSource, byte[] data) {
        int keyLen = rsaKey.getKeySize() / 8;

        // The limit keyLen - 11 leaves room for the 0x00 0x02 header, at least 8 padding bytes and
        // the 0x00 separator; keyLen 128 accepts at most 117 data bytes.
        if(data.length > keyLen - 11) {
            throw new UnknownKeyFormatException("message too long");
        }

        int paddingSize = Math.max(8, keyLen - data.length - 3);
        byte[] randomPads = new byte[paddingSize];
        randomSource.getBytes(randomPads);

        // For keyLen 128 and 20 data bytes: 0x00 at 0, type byte 2 at 1, random bytes at 2..106,
        // the separator at 107 left zero from creation, and the data at 108..127.
        byte[] paddedData = new byte[keyLen];
        paddedData[1] = 2; //Type Flag
        PrimitiveArrays.copy(
                ObjectArray.wrapVector(randomPads),
                0,
                ObjectArray.wrapVector(paddedData),
                2,
                paddingSize
        );
        PrimitiveArrays.copy(
                ObjectArray.wrapVector(data),
                0,
                ObjectArray.wrapVector(paddedData),
                paddedData.length - data.length,
                data.length
        );

        return leftPad(
                publicEncrypt(rsaKey, stripLeadingZeros(paddedData)),
                keyLen
        );
    }

    public static byte[] publicEncrypt(RsaAlgorithm rsaKey, byte[] data) {
        return rsaKey.encrypt(data);
    }

    public static byte[] privateDecrypt(RsaAlgorithm rsaKey, byte[] data) {
        return rsaKey.decrypt(data);
    }
}
