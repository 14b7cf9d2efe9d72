/*
 * The Standard (password) security handler of the PDF format, revisions 2 to 6.
 *
 * initialize reads the encryption dictionary (the object that StreamInfo's document gives as its
 * trailer), picks the cipher from V, CF and CFM, and derives the file key by authenticating the
 * empty user password; when that fails, the empty owner password is tried as well. A document that
 * needs a real password cannot be opened and fails with an IllegalStateException. A dictionary
 * without O and U entries is a new one still to be filled, and no key is derived for it.
 *
 * getTrailerDictionary fills the encryption dictionary for writing: user password (title), owner
 * password (filter), permission bits (length) and the metadata flag (encrypted) come from
 * StreamInfo, and the cipher is StreamInfo's version when set, else its position.
 */
package pdf.crypto.standard;

import app.codec.number.CosDocument;
import app.codec.number.PdfDictionary;
import app.codec.number.PdfObject;
import app.codec.number.PdfString;
import app.codec.number.PdfString2;
import app.crypto.digest.HashAlgorithm;
import pdf.factory.PdfObjectFactory;
import pdf.fonts.select.FontSelector;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Turns passwords into the file key and into the O, U, OE, UE and Perms entries of the encryption
 * dictionary. Revisions 2 to 4 chain MD5 and RC4 through computeFileKey, computeOwnerEntry and
 * computeUserEntry, and revisions 5 and 6 chain SHA-2 and AES through hashR6 and hash2B. The
 * inherited fields documentId, ownerEntry, userEntry, fileKey, encryptedKey, keyData, keyLength
 * and hasher are shared state, written by initialize or getTrailerDictionary. Those two methods
 * must set revision, permissions, documentId and ownerEntry before any key helper runs, because
 * every helper reads them.
 */
public class PasswordSecurityHandler extends SecurityHandler {

    /** The 32 padding bytes of the standard handler (PDF 32000-1, 7.6.3.3). */
    private static final byte[] PADDING = {
            (byte) 0x28, (byte) 0xBF, (byte) 0x4E, (byte) 0x5E, (byte) 0x4E, (byte) 0x75, (byte) 0x8A, (byte) 0x41,
            (byte) 0x64, (byte) 0x00, (byte) 0x4E, (byte) 0x56, (byte) 0xFF, (byte) 0xFA, (byte) 0x01, (byte) 0x08,
            (byte) 0x2E, (byte) 0x2E, (byte) 0x00, (byte) 0xB6, (byte) 0xD0, (byte) 0x68, (byte) 0x3E, (byte) 0x80,
            (byte) 0x2F, (byte) 0x0C, (byte) 0xA9, (byte) 0xFE, (byte) 0x64, (byte) 0x53, (byte) 0x69, (byte) 0x7A};

    /**
     * Supplies the random 32-byte file key, the salts and the random tail of the Perms block for
     * revision 6.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Chooses the branch in every key helper, so it must be set before any of them runs.
     */
    private int revision;
    /**
     * Kept as a signed 32-bit value, and fed to the key hash low byte first.
     */
    private int permissions;
    /**
     * Starts as true, which matches a dictionary that has no EncryptMetadata entry.
     */
    private boolean encryptMetadata = true;

    public PasswordSecurityHandler(StreamInfo encryption) {
        super(encryption);
    }

    @Override
    public void initialize() {
        // Set before the dictionary check, so a handler without a dictionary still has a hasher
        // and a non-null documentId.
        this.hasher = new JdkDigest("MD5");
        StreamInfo info = getStreamInfo();
        this.documentId = info.getData() == null ? new byte[0] : info.getData();
        PdfDictionary dict = encryptionDictionary();
        if (dict == null) {
            return;
        }
        // A missing V gives 0, which cipherOf treats like V 1, and a missing R gives revision 2.
        int v = intEntry(dict, "V", 0);
        this.revision = intEntry(dict, "R", 2);
        // Crypt filters of V 4 use 128-bit keys when the dictionary gives no Length.
        this.keyLength = intEntry(dict, "Length", v == 4 ? 128 : 40);
        this.permissions = intEntry(dict, "P", 0);
        PdfObject metadataFlag = dict.getValueOf("EncryptMetadata");
        // Only an explicit false turns metadata encryption off; a missing or non-boolean entry
        // keeps it on.
        this.encryptMetadata = metadataFlag == null || metadataFlag.asBoolean() == null || metadataFlag.asBoolean().isTrue();
        // cipherOf throws UnsupportedOperationException for V below 0 or above 5, so such a
        // document fails here.
        info.setPosition(cipherOf(dict, v));
        this.ownerEntry = bytesEntry(dict, "O");
        this.userEntry = bytesEntry(dict, "U");
        // Returning here leaves fileKey untouched, because there is nothing to check the passwords
        // against.
        if (this.ownerEntry == null || this.userEntry == null) {
            return;
        }
        if (this.revision >= 5) {
            this.fileKey = authenticateAes256(new byte[0]);
        } else {
            this.fileKey = authenticateRc4(new byte[0]);
        }
        // Null means neither the empty user password nor the empty owner password reproduced the
        // stored entries.
        if (this.fileKey == null) {
            throw new IllegalStateException("The document is protected by a password; it cannot be opened without it.");
        }
    }

    @Override
    public PdfDictionary getTrailerDictionary() {
        StreamInfo info = getStreamInfo();
        CosDocument document = info.getDocument();
        PdfDictionary dict = encryptionDictionary();
        if (dict == null) {
            dict = PdfObjectFactory.newDictionary(document);
        }
        // A zero version falls back to the stored position, so a document read by initialize keeps
        // its cipher when written again; for example, version 0 and position 2 give V 4, R 4 and
        // 128-bit AES.
        int cipher = info.getVersion() != 0 ? info.getVersion() : info.getPosition();
        info.setPosition(cipher);
        // Revision 6 encodes passwords as UTF-8 and the others as ISO-8859-1, where
        // String.getBytes turns unmappable characters into '?'.
        byte[] user = info.getTitle() == null ? new byte[0] : info.getTitle().getBytes(
                cipher == 3 ? StandardCharsets.UTF_8 : StandardCharsets.ISO_8859_1);
        // An empty or missing owner password falls back to the user password.
        String ownerText = info.getFilter() == null || info.getFilter().isEmpty() ? info.getTitle() : info.getFilter();
        byte[] owner = ownerText == null ? new byte[0] : ownerText.getBytes(
                cipher == 3 ? StandardCharsets.UTF_8 : StandardCharsets.ISO_8859_1);
        // Bits 7, 8 and 13 to 32 are reserved and must be 1; bits 1 and 2 must be 0.
        this.permissions = (info.getLength() | 0xFFFFF0C0) & ~3;
        this.encryptMetadata = info.isEncrypted();
        this.documentId = info.getData() == null ? new byte[0] : info.getData();
        this.hasher = new JdkDigest("MD5");

        int v;
        // Each position fixes V, R and the key length in bits; any position outside 0 to 3 is
        // rejected.
        switch (cipher) {
            case 0 -> { v = 1; this.revision = 2; this.keyLength = 40; }
            case 1 -> { v = 2; this.revision = 3; this.keyLength = 128; }
            case 2 -> { v = 4; this.revision = 4; this.keyLength = 128; }
            case 3 -> { v = 5; this.revision = 6; this.keyLength = 256; }
            default -> throw new UnsupportedOperationException("Unknown security algorithm");
        }
        // putValue overwrites entries, so an existing dictionary is reused and stale values are
        // replaced.
        put(dict, "Filter", PdfObjectFactory.createName("Standard", document));
        put(dict, "V", PdfObjectFactory.newInteger(v));
        put(dict, "R", PdfObjectFactory.newInteger(this.revision));
        put(dict, "Length", PdfObjectFactory.newInteger(this.keyLength));
        put(dict, "P", PdfObjectFactory.newInteger(this.permissions));
        // V 4 and 5 route streams and strings through a named crypt filter, whose Length is in
        // bytes: 128 / 8 = 16 and 256 / 8 = 32.
        if (v >= 4) {
            PdfDictionary stdCf = PdfObjectFactory.newDictionary(document);
            put(stdCf, "Type", PdfObjectFactory.createName("CryptFilter", document));
            put(stdCf, "CFM", PdfObjectFactory.createName(v == 5 ? "AESV3" : "AESV2", document));
            put(stdCf, "AuthEvent", PdfObjectFactory.createName("DocOpen", document));
            put(stdCf, "Length", PdfObjectFactory.newInteger(this.keyLength / 8));
            PdfDictionary cf = PdfObjectFactory.newDictionary(document);
            put(cf, "StdCF", stdCf);
            put(dict, "CF", cf);
            put(dict, "StmF", PdfObjectFactory.createName("StdCF", document));
            put(dict, "StrF", PdfObjectFactory.createName("StdCF", document));
            if (!this.encryptMetadata) {
                // Written only when false, because initialize already reads a missing entry as
                // true.
                put(dict, "EncryptMetadata", PdfObjectFactory.createObject(5, Boolean.FALSE));
            }
        }

        // U is 32 hash bytes followed by 16 salt bytes, 48 in all: bytes 32 to 40 are the
        // validation salt and 40 to 48 the key salt, which authenticateAes256 reads back at those
        // offsets. U must exist before O, because the owner hashes take all 48 bytes of U as
        // udata.
        if (this.revision == 6) {
            this.fileKey = new byte[32];
            RANDOM.nextBytes(this.fileKey);
            user = truncate127(user);
            owner = truncate127(owner);
            byte[] salts = new byte[16];
            RANDOM.nextBytes(salts);
            this.userEntry = concat(hash2B(user, Arrays.copyOfRange(salts, 0, 8), new byte[0]), salts);
            // Encrypting the 32-byte file key is exactly two AES blocks, so no padding is needed.
            this.encryptedKey = aes256NoIv(true, hash2B(user, Arrays.copyOfRange(salts, 8, 16), new byte[0]), this.fileKey);
            byte[] ownerSalts = new byte[16];
            RANDOM.nextBytes(ownerSalts);
            this.ownerEntry = concat(hash2B(owner, Arrays.copyOfRange(ownerSalts, 0, 8), this.userEntry), ownerSalts);
            byte[] ownerKey = aes256NoIv(true, hash2B(owner, Arrays.copyOfRange(ownerSalts, 8, 16), this.userEntry), this.fileKey);
            byte[] perms = new byte[16];
            RANDOM.nextBytes(perms);
            // Bytes 0 to 3 hold the permissions low byte first and bytes 4 to 7 are 0xFF. Bytes 12
            // to 15 keep their random values, and the whole block is encrypted under the file key.
            for (int i = 0; i < 4; i++) {
                perms[i] = (byte) (this.permissions >> (8 * i));
                perms[4 + i] = (byte) 0xFF;
            }
            perms[8] = (byte) (this.encryptMetadata ? 'T' : 'F');
            perms[9] = 'a';
            perms[10] = 'd';
            perms[11] = 'b';
            this.keyData = aes256Ecb(this.fileKey, perms);
            put(dict, "O", byteString(document, this.ownerEntry));
            put(dict, "U", byteString(document, this.userEntry));
            put(dict, "OE", byteString(document, ownerKey));
            put(dict, "UE", byteString(document, this.encryptedKey));
            put(dict, "Perms", byteString(document, this.keyData));
        } else {
            // Revision 2 uses 5 bytes, which is 40 bits; the others use keyLength / 8, so 128
            // gives 16. O is computed first because computeFileKey hashes ownerEntry, and U last
            // because it is built from the file key.
            int n = this.revision == 2 ? 5 : this.keyLength / 8;
            this.ownerEntry = computeOwnerEntry(owner, user, n);
            this.fileKey = computeFileKey(user, n);
            this.userEntry = computeUserEntry(this.fileKey);
            put(dict, "O", byteString(document, this.ownerEntry));
            put(dict, "U", byteString(document, this.userEntry));
        }
        return dict;
    }

    // ---- revisions 2 to 4 ----

    private byte[] authenticateRc4(byte[] password) {
        // The floor of 5 keeps at least a 40-bit key even when Length is smaller.
        int n = this.revision == 2 ? 5 : Math.max(5, this.keyLength / 8);
        byte[] key = computeFileKey(password, n);
        if (userEntryMatches(key)) {
            return key;
        }
        // Owner password: the user password is what the O entry decrypts to (algorithm 7).
        byte[] ownerKey = ownerRc4Key(password, n);
        // Works on a copy, so ownerEntry stays as read for the computeFileKey call below.
        byte[] user = this.ownerEntry.clone();
        if (this.revision == 2) {
            user = FontSelector.rc4Transform(user, ownerKey);
        } else {
            // Runs the keys XORed with 19 down to 0, the reverse of the order that
            // computeOwnerEntry applies (the plain key, then XOR 1 to 19), so it undoes those RC4
            // passes.
            for (int i = 19; i >= 0; i--) {
                user = FontSelector.rc4Transform(user, xorKey(ownerKey, i));
            }
        }
        key = computeFileKey(user, n);
        return userEntryMatches(key) ? key : null;
    }

    private boolean userEntryMatches(byte[] key) {
        byte[] expected = computeUserEntry(key);
        // Revision 2 compares all 32 bytes; later revisions compare 16, because computeUserEntry's
        // last 16 bytes there are zero fill. A U shorter than the count fails instead of throwing.
        int count = this.revision == 2 ? 32 : 16;
        if (this.userEntry.length < count) {
            return false;
        }
        for (int i = 0; i < count; i++) {
            if (expected[i] != this.userEntry[i]) {
                return false;
            }
        }
        return true;
    }

    /** Algorithm 2: the file key from a user password. */
    private byte[] computeFileKey(byte[] userPassword, int n) {
        MessageDigest md5 = digest("MD5");
        md5.update(pad(userPassword));
        // At most the first 32 bytes of O are hashed.
        md5.update(this.ownerEntry, 0, Math.min(32, this.ownerEntry.length));
        // Low byte first, so -3900 (0xFFFFF0C4) is hashed as C4 F0 FF FF.
        md5.update(new byte[] {(byte) this.permissions, (byte) (this.permissions >> 8),
                (byte) (this.permissions >> 16), (byte) (this.permissions >> 24)});
        md5.update(this.documentId);
        // These four 0xFF bytes apply only to revision 4 and above with unencrypted metadata, so a
        // wrong flag yields a wrong key.
        if (this.revision >= 4 && !this.encryptMetadata) {
            md5.update(new byte[] {(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF});
        }
        byte[] hash = md5.digest();
        if (this.revision >= 3) {
            // Each round hashes only the first n bytes of the previous hash; digest() resets md5,
            // so every round starts fresh.
            for (int i = 0; i < 50; i++) {
                md5.update(hash, 0, n);
                hash = md5.digest();
            }
        }
        // Cuts the 16-byte MD5 to n bytes, for example 5 for revision 2.
        return Arrays.copyOf(hash, n);
    }

    /** Algorithms 4 and 5: the U entry for a file key. */
    private byte[] computeUserEntry(byte[] key) {
        if (this.revision == 2) {
            // Revision 2 stores RC4 of the padding bytes under the key itself.
            return FontSelector.rc4Transform(PADDING.clone(), key);
        }
        MessageDigest md5 = digest("MD5");
        md5.update(PADDING);
        md5.update(this.documentId);
        byte[] value = FontSelector.rc4Transform(md5.digest(), key);
        // Each extra pass uses the key with every byte XORed with the round number.
        for (int i = 1; i <= 19; i++) {
            value = FontSelector.rc4Transform(value, xorKey(key, i));
        }
        // Extends the 16-byte result with zeros to the 32 bytes of a U entry.
        return Arrays.copyOf(value, 32);
    }

    /** Algorithm 3: the O entry. */
    private byte[] computeOwnerEntry(byte[] ownerPassword, byte[] userPassword, int n) {
        byte[] key = ownerRc4Key(ownerPassword, n);
        byte[] value = FontSelector.rc4Transform(pad(userPassword), key);
        if (this.revision >= 3) {
            for (int i = 1; i <= 19; i++) {
                value = FontSelector.rc4Transform(value, xorKey(key, i));
            }
        }
        return value;
    }

    private byte[] ownerRc4Key(byte[] ownerPassword, int n) {
        MessageDigest md5 = digest("MD5");
        // Unlike computeFileKey, each of the 50 rounds rehashes the whole 16-byte hash, and only
        // the result is cut to n.
        byte[] hash = md5.digest(pad(ownerPassword));
        if (this.revision >= 3) {
            for (int i = 0; i < 50; i++) {
                hash = md5.digest(hash);
            }
        }
        return Arrays.copyOf(hash, n);
    }

    private static byte[] pad(byte[] password) {
        byte[] padded = new byte[32];
        // A password longer than 32 bytes is cut; a 5-byte password keeps its 5 bytes followed by
        // the first 27 padding bytes.
        int length = Math.min(32, password.length);
        System.arraycopy(password, 0, padded, 0, length);
        System.arraycopy(PADDING, 0, padded, length, 32 - length);
        return padded;
    }

    /**
     * Returns a new array, so the caller's key stays unchanged; only the low 8 bits of value
     * matter.
     */
    private static byte[] xorKey(byte[] key, int value) {
        byte[] result = new byte[key.length];
        for (int i = 0; i < key.length; i++) {
            result[i] = (byte) (key[i] ^ value);
        }
        return result;
    }

    // ---- revisions 5 and 6 (AES-256) ----

    private byte[] authenticateAes256(byte[] password) {
        PdfDictionary dict = encryptionDictionary();
        // Passwords are capped at 127 bytes before hashing.
        byte[] pwd = truncate127(password);
        // Entries shorter than 48 bytes cannot hold both salts, so that check is skipped and the
        // method may return null.
        if (this.userEntry.length >= 48) {
            byte[] hash = hashR6(pwd, Arrays.copyOfRange(this.userEntry, 32, 40), new byte[0]);
            if (Arrays.equals(hash, Arrays.copyOf(this.userEntry, 32))) {
                this.encryptedKey = bytesEntry(dict, "UE");
                byte[] keyHash = hashR6(pwd, Arrays.copyOfRange(this.userEntry, 40, 48), new byte[0]);
                // Only the first 32 bytes of UE are decrypted, which is two AES blocks.
                return this.encryptedKey == null ? null : aes256NoIv(false, keyHash, Arrays.copyOf(this.encryptedKey, 32));
            }
        }
        if (this.ownerEntry.length >= 48 && this.userEntry.length >= 48) {
            // The owner checks take the first 48 bytes of U as extra input, the same udata used
            // when O was written.
            byte[] udata = Arrays.copyOf(this.userEntry, 48);
            byte[] hash = hashR6(pwd, Arrays.copyOfRange(this.ownerEntry, 32, 40), udata);
            if (Arrays.equals(hash, Arrays.copyOf(this.ownerEntry, 32))) {
                byte[] ownerKey = bytesEntry(dict, "OE");
                byte[] keyHash = hashR6(pwd, Arrays.copyOfRange(this.ownerEntry, 40, 48), udata);
                return ownerKey == null ? null : aes256NoIv(false, keyHash, Arrays.copyOf(ownerKey, 32));
            }
        }
        return null;
    }

    private byte[] hashR6(byte[] password, byte[] salt, byte[] udata) {
        // Revision 5 uses a single SHA-256 over password, salt and udata; revision 6 uses the
        // iterated hash.
        if (this.revision == 5) {
            MessageDigest sha = digest("SHA-256");
            sha.update(password);
            sha.update(salt);
            sha.update(udata);
            return sha.digest();
        }
        return hash2B(password, salt, udata);
    }

    /** Algorithm 2.B of ISO 32000-2. */
    private static byte[] hash2B(byte[] password, byte[] salt, byte[] udata) {
        MessageDigest sha256 = digest("SHA-256");
        sha256.update(password);
        sha256.update(salt);
        sha256.update(udata);
        byte[] k = sha256.digest();
        int round = 0;
        while (true) {
            // K1 repeats password, K and udata 64 times, so its length is always a multiple of 16,
            // as unpadded CBC requires.
            byte[] one = concat(concat(password, k), udata);
            byte[] k1 = new byte[one.length * 64];
            for (int i = 0; i < 64; i++) {
                System.arraycopy(one, 0, k1, i * one.length, one.length);
            }
            byte[] e;
            try {
                Cipher aes = Cipher.getInstance("AES/CBC/NoPadding");
                // The AES-128 key is bytes 0 to 16 of K and the IV is bytes 16 to 32; K always has
                // at least 32 bytes, since it comes from SHA-256, SHA-384 or SHA-512.
                aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, 0, 16, "AES"), new IvParameterSpec(k, 16, 16));
                e = aes.doFinal(k1);
            } catch (GeneralSecurityException ex) {
                throw new IllegalStateException("AES failed", ex);
            }
            // Since 256 mod 3 is 1, the byte sum mod 3 equals the first 16 bytes of E read as one
            // big number mod 3.
            int sum = 0;
            for (int i = 0; i < 16; i++) {
                sum += e[i] & 0xFF;
            }
            String name = switch (sum % 3) {
                case 0 -> "SHA-256";
                case 1 -> "SHA-384";
                default -> "SHA-512";
            };
            k = digest(name).digest(e);
            round++;
            // At least 64 rounds always run. After round 64 the last byte of E must be at most 32,
            // and each later round allows one more; since that byte is at most 255, the loop ends
            // by round 287.
            if (round >= 64 && (e[e.length - 1] & 0xFF) <= round - 32) {
                break;
            }
        }
        // SHA-384 and SHA-512 give longer digests, so only the first 32 bytes are kept.
        return Arrays.copyOf(k, 32);
    }

    private static byte[] aes256NoIv(boolean encrypt, byte[] key, byte[] data) {
        try {
            Cipher aes = Cipher.getInstance("AES/CBC/NoPadding");
            // The zero IV and lack of padding require input in whole 16-byte blocks.
            aes.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"),
                    new IvParameterSpec(new byte[16]));
            return aes.doFinal(data);
        } catch (GeneralSecurityException ex) {
            throw new IllegalStateException("AES failed", ex);
        }
    }

    private static byte[] aes256Ecb(byte[] key, byte[] data) {
        try {
            // ECB encrypts only the one 16-byte Perms block here.
            Cipher aes = Cipher.getInstance("AES/ECB/NoPadding");
            aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            return aes.doFinal(data);
        } catch (GeneralSecurityException ex) {
            throw new IllegalStateException("AES failed", ex);
        }
    }

    private static byte[] truncate127(byte[] password) {
        // A short password is returned as the same array, not a copy.
        return password.length > 127 ? Arrays.copyOf(password, 127) : password;
    }

    // ---- dictionary access ----

    private PdfDictionary encryptionDictionary() {
        CosDocument document = getStreamInfo().getDocument();
        // A null result makes initialize return early and makes getTrailerDictionary build a new
        // dictionary.
        return document == null ? null : document.getTrailer();
    }

    /** Position of the cipher: V 1 is RC4-40, V 2 and 3 RC4 with Length, V 4 by its CFM, V 5 AES-256. */
    private static int cipherOf(PdfDictionary dict, int v) {
        switch (v) {
            case 0:
            case 1:
                return 0;
            case 2:
            case 3:
                return 1;
            case 4: {
                String cfm = cryptFilterMethod(dict);
                // Only AESV2 selects position 2; any other method, or a missing CF, StmF or
                // filter, counts as RC4.
                return "AESV2".equals(cfm) ? 2 : 1;
            }
            case 5:
                return 3;
            default:
                throw new UnsupportedOperationException("Encryption version " + v);
        }
    }

    private static String cryptFilterMethod(PdfDictionary dict) {
        PdfObject stmF = dict.getValueOf("StmF");
        PdfObject cf = dict.getValueOf("CF");
        if (stmF == null || cf == null || cf.asDictionary() == null) {
            return null;
        }
        String name = stmF.getValue().toString();
        // Names may print with a leading slash, which is dropped before the lookup.
        if (name.startsWith("/")) {
            name = name.substring(1);
        }
        PdfObject filter = cf.asDictionary().getValueOf(name);
        if (filter == null || filter.asDictionary() == null) {
            return null;
        }
        PdfObject cfm = filter.asDictionary().getValueOf("CFM");
        if (cfm == null) {
            return null;
        }
        String method = cfm.getValue().toString();
        return method.startsWith("/") ? method.substring(1) : method;
    }

    private static int intEntry(PdfDictionary dict, String key, int fallback) {
        PdfObject value = dict.getValueOf(key);
        if (value == null || value.asNumber() == null) {
            return fallback;
        }
        // The long is narrowed to int, so a P entry keeps its signed 32-bit value.
        return (int) value.asNumber().getLong();
    }

    private static byte[] bytesEntry(PdfDictionary dict, String key) {
        PdfObject value = dict.getValueOf(key);
        if (value == null) {
            return null;
        }
        PdfString text = value.asText();
        if (text == null) {
            return null;
        }
        String raw = text.getString();
        byte[] bytes = new byte[raw.length()];
        for (int i = 0; i < bytes.length; i++) {
            // Each character's low 8 bits become one byte, the reverse of byteString.
            bytes[i] = (byte) raw.charAt(i);
        }
        return bytes;
    }

    private static PdfObject byteString(CosDocument document, byte[] bytes) {
        char[] chars = new char[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            // The mask maps each byte to a char from 0 to 255, so bytesEntry reads back the same
            // bytes.
            chars[i] = (char) (bytes[i] & 0xFF);
        }
        return new PdfString2(document, new String(chars), true);
    }

    private static void put(PdfDictionary dict, String key, PdfObject value) {
        dict.putValue(key, value);
    }

    private static byte[] concat(byte[] a, byte[] b) {
        // copyOf makes room for b after a's bytes; neither input array is changed.
        byte[] result = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, result, a.length, b.length);
        return result;
    }

    private static MessageDigest digest(String name) {
        try {
            return MessageDigest.getInstance(name);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(name + " is not available", e);
        }
    }

    /** A HashAlgorithm over a JDK message digest, for the per-object key derivation. */
    private static final class JdkDigest extends HashAlgorithm {
        private final MessageDigest digest;

        JdkDigest(String name) {
            this.digest = PasswordSecurityHandler.digest(name);
            // hashSize is in bits, so MD5's 16-byte digest gives 128.
            this.hashSize = this.digest.getDigestLength() * 8;
        }

        @Override
        protected void hashCore(byte[] buffer, int offset, int count) {
            this.digest.update(buffer, offset, count);
        }

        @Override
        protected byte[] hashFinal() {
            // digest() also resets the JDK digest, so the next hash starts empty.
            return this.digest.digest();
        }

        @Override
        public void reset() {
            this.digest.reset();
        }
    }
}
