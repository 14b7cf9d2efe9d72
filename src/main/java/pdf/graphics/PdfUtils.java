/*
 * Stateless static helpers for several unrelated jobs: AES-CBC encryption and decryption through
 * javax.crypto, keyed-hash tokens in URL-safe Base64, turning a PDF
 * signature dictionary into a CryptFilter, mapping style objects to paints and brushes, and
 * rebuilding a recorded tree of drawing state as nested DrawOp objects. The helpers call each
 * other along fixed chains. encryptWithRandomIv calls encryptAes, which calls aesProcess, and
 * decryptAesWithIv calls decryptAes. readSignature calls createSignature, and createHandler uses
 * convertArray, toMatrix and getDictionary. parseContents calls itself for nested items. No field
 * is shared, so calls need no particular order.
 */
package pdf.graphics;

import app.layout.PageWrapper;
import app.codec.number.PdfDictionary;
import app.codec.number.PdfString2;
import app.security.encryption.CryptFilter;
import app.io.binary.BinaryEncoder;
import app.io.binary.BinaryReader;
import app.io.binary.BinaryWriter;
import app.io.binary.FastBinaryReader;
import deflate.FlateFilter;
import lib.pdf.core.engine.filters.ByteTransform;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Color2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Area2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ScaleSettings;
import drawing.paint.Matrix;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Path;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PathData;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PathJoiner;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TabbedStringFormat;
import app.render.geometry.ContentReplayer;
import app.render.geometry.CoordinateConverter;
import app.render.geometry.GeometryFactory;
import app.render.geometry.MetricsConverter;
import app.render.geometry.PathCopier;
import app.render.geometry.RasterRenderer;
import app.render.geometry.StyleResolver;
import app.canvas.ArgbColor;
import app.canvas.DrawOp;
import app.canvas.FloatRect;
import app.canvas.SolidBrush;
import app.canvas.StringFormat;
import app.canvas.TextureBrush;
import app.canvas.TransformedPaint;
import psd.error.ArgumentException;
import psd.error.ArgumentNullException;
import psd.error.ArgumentOutOfRangeException;
import psd.error.InvalidOperationException;
import psd.error.NotSupportedException;
import app.image.metafile.DrawContext;
import app.arrays.TypeUtil;
import app.array2.MathOps;
import app.geom.path.InterpolationColors;
import app.geom.path.LinearGradientPaint;
import app.geom.path.MultipleGradientPaint;
import app.geom.path.PatternPaint;
import app.geometry.TypedValue;
import asn1.ReferenceName;
import asn1.SignedDataContent;
import app.compress.lzma.ByteCopier;
import app.shape.style.DualLayer;
import app.shape.style.GradientBase;
import app.shape.style.ImageDraw;
import app.shape.style.LayerHolder;
import app.shape.style.LayeredPath;
import app.shape.style.LinearGradient;
import app.shape.style.PathGradient;
import app.shape.style.PathGradientBase;
import app.shape.style.ShapeStyle;
import app.arrays.ArrayUtils;
import app.arrays.ConvertUtil;
import app.arrays.StringHelper;
import app.arrays.SubtractiveRandom;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.ByteArrayBuffer;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.StreamIoException;
import app.crypto.digest.HashAlgorithm;
import app.crypto.digest.HmacSha1;
import app.arrays.encoding.Utf8Codec;
import app.arrays.encoding.CodePage;
import app.collect.Types;

import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Objects;

public class PdfUtils {

    /**
     * Always throws InvalidOperationException. It is declared void, so a caller that must return a
     * value still needs its own return or throw after the call.
     */
    public static void fail(String message) {
        throw new InvalidOperationException(message);
    }

    /**
     * Always throws ArgumentException carrying the message, not an exception type whose name
     * matches this method's.
     */
    public static void failState(String message) {
        throw new ArgumentException(message);
    }

    /**
     * Scans left to right and returns the first matching position, or -1 when the character is
     * absent or the string is empty.
     */
    public static int indexOfChar(String source, char value) {
        char[] chars = source.toCharArray();
        int index;
        for (index = 0; index < chars.length; index++) {
            if (chars[index] == value) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Joins the toString results of the arguments with no separator. No arguments give "", and a
     * null element throws NullPointerException from the toString call.
     */
    public static String concatObjects(Object... values) {
        int index = values.length;
        String result = "";
        for (int i = 0; i < index; i++) {
            result = result + values[i].toString();
        }
        return result;
    }

    /**
     * Encrypts raw in one pass. Null or empty input returns an empty array without building a
     * cipher. A null iv is replaced by 16 zero bytes, and padding mode 1 is set only when mode is
     * false.
     */
    public static byte[] aesProcess(byte[] raw, byte[] iv, byte[] key, boolean mode, int padding) {
        if (raw == null || raw.length == 0) {
            return new byte[0];
        }
        // AES in CBC mode; with mode false the data must already fill whole blocks (no padding),
        // otherwise PKCS#7 padding is added.
        return aesCbc(javax.crypto.Cipher.ENCRYPT_MODE, raw, iv, key, mode);
    }

    private static byte[] aesCbc(int direction, byte[] data, byte[] iv, byte[] key, boolean padded) {
        try {
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance(
                    padded ? "AES/CBC/PKCS5Padding" : "AES/CBC/NoPadding");
            cipher.init(direction, new javax.crypto.spec.SecretKeySpec(key, "AES"),
                    new javax.crypto.spec.IvParameterSpec(iv == null ? new byte[16] : iv));
            return cipher.doFinal(data);
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException("AES failed", e);
        }
    }

    /**
     * Unlike concatObjects, a null element does not throw: Java string concatenation appends it as
     * "null". An empty argument list gives "".
     */
    /** Joins path parts, as concatStrings does. */
    public static String concatPath(String... parts) {
        return concatStrings(parts);
    }

    /** Joins a font's base name and its style parts, e.g. "Arial", "Bold", "Italic". */
    public static String styleName(String... parts) {
        return concatStrings(parts);
    }

    public static String concatStrings(String... text) {
        int index = text.length;
        String loader = "";
        for (int i = 0; i < index; i++) {
            loader = loader + text[i];
        }
        return loader;
    }

    /**
     * Copies layout settings from a TabbedStringFormat into a new StringFormat and returns null
     * for null input. getPosition feeds both the constructor and setFlags, and the tab offset and
     * tab stops are passed together in one call.
     */
    public static StringFormat copyParams(TabbedStringFormat stringFormat2D) {
        StringFormat stringFormat = null;
        if (stringFormat2D != null) {
            stringFormat = new StringFormat(stringFormat2D.getPosition());
            stringFormat.setAlignment(stringFormat2D.getRightIndent());
            stringFormat.setMargins(stringFormat2D.getTabCount(), stringFormat2D.getLeftIndent());
            stringFormat.setFlags(stringFormat2D.getPosition());
            stringFormat.setTrimming(stringFormat2D.getLineWidth());
            stringFormat.setLineAlignment(stringFormat2D.getBottomIndent());
            stringFormat.setHotkeyPrefix(stringFormat2D.getScale());
            stringFormat.setTabStops(stringFormat2D.getFirstTabOffset(), stringFormat2D.getTabStops());
        }
        return stringFormat;
    }

    public static int indexOfWithComparison(String data, String value, short comparisonType) {
        return StringHelper.indexOfComparison(data, value, comparisonType);
    }

    /**
     * The second argument is a length, not an end index, so ("abcdef", 2, 3) gives "cde".
     * String.substring throws if index + length runs past the end.
     */
    public static String substringLength(String source, int index, int length) {
        return source.substring(index, index + length);
    }

    /**
     * Plain String.indexOf from startIndex: it returns -1 when there is no match, and a negative
     * start behaves like 0.
     */
    public static int indexOfFrom(String value, String seed, int startIndex) {
        return value.indexOf(seed, startIndex);
    }

    /**
     * Forwards all arguments unchanged, in the same order, to renderState.renderContent and
     * returns its result.
     */
    public static boolean drawShape(GraphNode renderState, double[] graphics,
                                    double[] reference, boolean toBuffer, ObjectList renderTarget,
                                    PageWrapper updateFlag) {
        return renderState.renderContent(graphics, reference, toBuffer, renderTarget, updateFlag);
    }

    /**
     * Only the start of the string is trimmed. trimChar below is the counterpart that trims the
     * end.
     */
    public static String stripChar(String target, char characterSet) {
        return StringHelper.trimStart(target, characterSet);
    }

    /**
     * Copies the whole stream into memory in 64 KiB chunks and stops at the first read that
     * returns zero or less. The buffer is rewound to position 0 so the caller reads from the
     * start. An IOException is rethrown wrapped in StreamIoException.
     */
    public static ByteArrayBuffer readAll(InputStream srcStream) {
        Objects.requireNonNull(srcStream, "srcStream");

        ByteArrayBuffer memStream = new ByteArrayBuffer();
        final int bufferSize = 65536;

        byte[] buffer = new byte[bufferSize];

        while (true) {
            try {
                int count = srcStream.read(buffer, 0, buffer.length);
                if (count <= 0) {
                    memStream.setPosition(0L);
                    return memStream;
                }
                memStream.write(buffer, 0, count);
            } catch (IOException ex) {
                throw new StreamIoException("exception", ex);
            }
        }
    }

    /**
     * Null-tolerant accessor: it returns the joiner field, or null when no PathJoiner is given, so
     * createHandler can pass missing image attributes straight through.
     */
    public static DrawContext getDictionary(PathJoiner pathJoiner) {
        return pathJoiner != null ? pathJoiner.joiner : null;
    }

    /**
     * Turns the secret into bytes and uses it to key an HMAC-SHA1 hash over data.
     * The digest is Base64-encoded, then + becomes -, / becomes _ and trailing = padding is
     * dropped. For example, "ab+c/d==" comes out as "ab-c_d". The hash object is disposed in
     * finally even if hashing fails.
     */
    public static String encodeUrlSafe(byte[] data, String secretKey) {
        CodePage annotationFilter = new Utf8Codec(false);

        byte[] secret = annotationFilter.getBytes(secretKey);
        HashAlgorithm ob = new HmacSha1(secret);
        try {
            byte[] key = ob.computeHash(data);
            String hashValue = ConvertUtil.toBase64(key);
            hashValue = StringHelper.replaceString(hashValue, "+", "-");
            hashValue = StringHelper.replaceString(hashValue, "/", "_");

            return StringHelper.trimEnd(hashValue, '=');
        } finally {
            ob.dispose();
        }
    }

    /**
     * Builds a CryptFilter from the SubFilter, Contents and optional Cert entries. Any exception,
     * including an unsupported SubFilter that fails on both attempts, makes the method return null
     * instead of propagating.
     */
    public static CryptFilter readSignature(PdfDictionary signatureDict) {
        try {
            String subFilter = signatureDict.getEntry("SubFilter").getNameObject().getName();
            String contentData = signatureDict.getEntry("Contents").asText().getEncoding();

            // Keeps the original text of Contents as well as its encoded form, so a second attempt
            // is possible if the first one fails.
            String originalContentData = Types.cast(signatureDict.getEntry("Contents").asText(),
                    PdfString2.class).originalText;

            String certificateData = null;
            // Cert may be an array, in which case only its first element is used, or a single
            // string. When it is absent, certificateData stays null.
            if (signatureDict.getEntry("Cert") != null) {
                if (signatureDict.getEntry("Cert").toArray() != null) {
                    certificateData = signatureDict.getEntry("Cert").toArray().get(0).asText().getEncoding();
                } else {
                    certificateData = signatureDict.getEntry("Cert").asText().getEncoding();
                }
            }
            CryptFilter signatureType;
            // The encoded contents are tried first. If createSignature throws, it is retried once
            // with the original text, and a second failure reaches the outer catch.
            try {
                signatureType = createSignature(subFilter, contentData, certificateData);
            } catch (Exception e) {
                signatureType = createSignature(subFilter, originalContentData, certificateData);
            }
            return signatureType;
        } catch (Exception e) {
            return null;
        }
    }

    public static String charsToString(char[] value) {
        return new String(value);
    }

    // the first 16 bytes of raw hold the IV, the rest is the encrypted data
    public static byte[] decryptAesWithIv(byte[] raw, byte[] rgbKey, boolean isPadding) {
        // A 48-byte input splits into a 16-byte IV and 32 data bytes. Input shorter than 16 bytes
        // makes the array size negative and throws NegativeArraySizeException.
        byte[] rawData = new byte[raw.length - 16];
        ArrayUtils.copy(raw, 16, rawData, 0, rawData.length);
        byte[] rgbIV = new byte[16];
        ArrayUtils.copy(raw, 0, rgbIV, 0, rgbIV.length);
        // Reverses the layout produced by encryptWithRandomIv, so the output of that method can be
        // decrypted here with the same key.
        return decryptAes(rawData, rgbIV, rgbKey, isPadding);
    }

    // 19789 is 0x4D4D ("MM")
    public static BinaryReader createDecoder(SubStream stream, int byteOrder) {
        // Any byteOrder value other than 19789 selects the plain BinaryReader.
        return byteOrder == 19789 ? new FastBinaryReader(stream) : new BinaryReader(stream);
    }

    /**
     * Despite its name, nothing is decrypted. It lower-cases value and returns the same keyed,
     * URL-safe Base64 hash that encodeUrlSafe computes, so two inputs differing only in case give
     * the same token.
     */
    public static String decryptBase64(String value, String secretKey) {
        CodePage annotationFilter = new Utf8Codec(false);
        byte[] sKey = annotationFilter.getBytes(secretKey);
        byte[] valBytes = annotationFilter.getBytes(StringHelper.toLowerInvariant(value));

        HashAlgorithm ob = new HmacSha1(sKey);
        try {
            byte[] key = ob.computeHash(valBytes);
            String hashValue = ConvertUtil.toBase64(key);
            hashValue = StringHelper.replaceString(hashValue, "+", "-");
            hashValue = StringHelper.replaceString(hashValue, "/", "_");

            return StringHelper.trimEnd(hashValue, '=');
        } finally {
            ob.dispose();
        }
    }

    /**
     * Always throws ArgumentOutOfRangeException, with the parameter name first and the message
     * second.
     */
    public static void failPair(String parameterName, String message) {
        throw new ArgumentOutOfRangeException(parameterName, message);
    }

    /**
     * Returns the smallest rectangle that covers both inputs. For example, (left 0, top 0, right
     * 10, bottom 5) and (5, -2, 8, 20) give x 0, y -2, width 10 and height 22.
     */
    public static RectangleF unionRect(RectangleF rect1, RectangleF rect2) {
        float x1 = MathOps.minFloat(rect1.getLeft(), rect2.getLeft());
        float y1 = MathOps.minFloat(rect1.getTop(), rect2.getTop());
        float x2 = MathOps.maxFloat(rect1.getRight(), rect2.getRight());
        float y2 = MathOps.maxFloat(rect1.getBottom(), rect2.getBottom());

        return new RectangleF(x1, y1, x2 - x1, y2 - y1);
    }

    /**
     * Builds the string by repeated concatenation. ('a', 3) gives "aaa", and a zero or negative
     * count gives "".
     */
    public static String repeatChar(char value, int index) {
        String base = "";
        for (int i = 0; i < index; i++) {
            base = base + value;
        }
        return base;
    }

    /**
     * Chooses a paint by testing the runtime type of anno in a fixed order and returns null when
     * nothing matches. Because ShapeStyle and LinearGradient are tested only inside the
     * GradientBase branch, a GradientBase that is neither of them also ends up as null.
     */
    public static TransformedPaint createHandler(ScaleSettings anno) {
        TransformedPaint handler = null;
        if (TypeUtil.isType(anno, DualLayer.class)) {
            DualLayer da = TypeUtil.getAs(anno, DualLayer.class);
            handler = new PatternPaint(da.getIndex(), StyleResolver.resolveStyle(da.getFirst()),
                    StyleResolver.resolveStyle(da.getSecond()));
        } else if (TypeUtil.isType(anno, GradientBase.class)) {
            GradientBase ga = TypeUtil.getAs(anno, GradientBase.class);
            LinearGradientPaint linearHandler = null;
            if (TypeUtil.isType(anno, ShapeStyle.class)) {
                ShapeStyle shapeAnno = TypeUtil.getAs(anno, ShapeStyle.class);
                FloatRect bounds = GeometryFactory.createPoint(shapeAnno.getBounds());

                // A zero-sized side is widened to 1 so the gradient always has non-empty bounds.
                // For example, bounds of 0 by 20 become 1 by 20.
                if (bounds.getWidth() == 0) {
                    bounds.setWidth(1);
                }
                if (bounds.getHeight() == 0) {
                    bounds.setHeight(1);
                }
                linearHandler = new LinearGradientPaint(bounds,
                        StyleResolver.resolveStyle(shapeAnno.getFillLayer()),
                        StyleResolver.resolveStyle(shapeAnno.getStrokeLayer()),
                        shapeAnno.getAngle(), shapeAnno.isReversed());
                linearHandler.setRamp(PathCopier.copyPath(shapeAnno.getPaint()));
            } else if (TypeUtil.isType(anno, LinearGradient.class)) {
                LinearGradient linearAnno = TypeUtil.getAs(anno, LinearGradient.class);
                linearHandler = new LinearGradientPaint(GeometryFactory.createPoint(linearAnno.getBounds()),
                        ArgbColor.namedColor35(),
                        ArgbColor.namedColor35(), linearAnno.getAngle(), linearAnno.isReversed());

                linearHandler.setColorBlend(PdfUtils.toMatrix(linearAnno.getColorMapping()));
            }

            // Relative mode, transform and wrap mode are shared GradientBase settings, so they are
            // applied whichever subtype built the paint. The transform is set only when one is
            // present.
            if (linearHandler != null) {
                linearHandler.setRelative(ga.isEnabled());

                if (ga.isTransformSet()) {
                    linearHandler.setTransform(MetricsConverter.convert(ga.getTransform()));
                }

                linearHandler.setWrapMode(ga.getDepth());
                handler = linearHandler;
            }
        } else if (TypeUtil.isType(anno, PathGradientBase.class)) {
            PathGradientBase ga = TypeUtil.getAs(anno, PathGradientBase.class);
            MultipleGradientPaint radialHandler;
            // A recorded path takes priority as the gradient outline, and the point list is used
            // only when there is no path.
            if (ga.getPath() != null) {
                radialHandler = new MultipleGradientPaint(ContentReplayer.replay(ga.getPath()));
                handler = radialHandler;
            } else {
                radialHandler = new MultipleGradientPaint(CoordinateConverter.convertAll(ga.getPoints()));
                handler = radialHandler;
            }
            radialHandler.getCenter(CoordinateConverter.convert(ga.getStartPoint()));
            radialHandler.getFocus(CoordinateConverter.convert(ga.getEndPoint()));
            radialHandler.setTransform2(MetricsConverter.convert(ga.getTransform()));
            radialHandler.setWrapMode(ga.getDepth());

            // LayeredPath supplies blend, single colour and per-layer colours, while PathGradient
            // supplies only interpolation colours. Other PathGradientBase types keep just the
            // shared settings set above.
            if (TypeUtil.isType(anno, LayeredPath.class)) {
                LayeredPath pa = TypeUtil.getAs(anno, LayeredPath.class);
                radialHandler.setBlend(PathCopier.copyPath(pa.getPaint()));
                radialHandler.setSingleColor(StyleResolver.resolveStyle(pa.getDefaultLayer()));
                radialHandler.setColors(PdfUtils.convertArray(pa.getLayers()));
            } else if (TypeUtil.isType(anno, PathGradient.class)) {
                PathGradient pgUi = TypeUtil.getAs(anno, PathGradient.class);
                radialHandler.setInterpolationColors(PdfUtils.toMatrix(pgUi.getColorMapping()));
            }
        } else if (TypeUtil.isType(anno, ImageDraw.class)) {
            ImageDraw ib = TypeUtil.getAs(anno, ImageDraw.class);
            TextureBrush texture = new TextureBrush(RasterRenderer.fromImage(ib.getImage()),
                    GeometryFactory.createPoint(ib.getBounds()),
                    PdfUtils.getDictionary(ib.getImageAttributes()));

            texture.setTransform4(MetricsConverter.convert(ib.getTransform()));
            texture.setWrapMode(ib.getDepth());
            handler = texture;
        } else if (TypeUtil.isType(anno, LayerHolder.class)) {
            LayerHolder layer = TypeUtil.getAs(anno, LayerHolder.class);
            handler = new SolidBrush(StyleResolver.resolveStyle(layer.getLayer()));
        }
        return handler;
    }

    // the result starts with the 16-byte IV, followed by the encrypted data
    public static byte[] encryptWithRandomIv(byte[] raw, byte[] rgbKey) {
        byte[] rgbIV = new byte[16];
        new SecureRandom().nextBytes(rgbIV);
        byte[] rawData = encryptAes(raw, rgbIV, rgbKey, true);

        byte[] buffer = new byte[rawData.length + 16];
        System.arraycopy(rgbIV, 0, buffer, 0, rgbIV.length);
        System.arraycopy(rawData, 0, buffer, 16, rawData.length);
        return buffer;
    }

    /**
     * Resolves each colour through StyleResolver into a new array of the same length. Null input
     * returns null rather than an empty array.
     */
    public static ArgbColor[] convertArray(Color2[] data) {
        ArgbColor[] result = null;
        if (data != null) {
            result = new ArgbColor[data.length];
            for (int i = 0; i < data.length; i++) {
                result[i] = StyleResolver.resolveStyle(data[i]);
            }
        }
        return result;
    }

    /**
     * Code 2 selects FlateFilter. Code 0 and every unknown code fall back to ByteCopier, so this
     * method never throws for an unrecognised code.
     */
    public static ByteTransform createFilter(int filterCode) {
        switch (filterCode) {
            case 2:
                return new FlateFilter();
            case 0:
            default:
                return new ByteCopier();
        }
    }

    /**
     * Always throws NotSupportedException with the given message.
     */
    public static void failUnsupported(String message) {
        throw new NotSupportedException(message);
    }

    /**
     * Mirrors aesProcess but decrypts by reading through the stream wrapper instead of writing to
     * it. Null or empty input returns an empty array, and a null IV becomes 16 zero bytes.
     */
    public static byte[] decryptAes(byte[] raw, byte[] rgbIV, byte[] rgbKey, boolean isPadding) {
        if (raw == null || raw.length == 0) return new byte[0];
        return aesCbc(javax.crypto.Cipher.DECRYPT_MODE, raw, rgbIV, rgbKey, isPadding);
    }

    /**
     * Builds colour interpolation data: colours come from the data's points and fractions from its
     * weights. The weights are copied into a new array, so later changes to the result's fractions
     * do not alter data.
     */
    public static InterpolationColors toMatrix(PathData data) {
        InterpolationColors result = new InterpolationColors();
        result.setColors(PdfUtils.convertArray(data.getPoints()));

        float[] dest = new float[data.getWeights().length];
        System.arraycopy(data.getWeights(), 0, dest, 0, data.getWeights().length);
        result.setFractions(dest);
        return result;
    }

    /**
     * Splits on every separator and keeps the empty pieces between adjacent separators. A trailing
     * empty piece is not added, so "a,,b," gives ["a", "", "b"] and an empty string gives an empty
     * array.
     */
    public static String[] splitString(String target, char identifer) {
        char[] chars = target.toCharArray();
        ArrayList<String> lst = new ArrayList<String>();
        String temp = "";
        int count = chars.length;
        for (int i = 0; i < count; i++) {
            if (chars[i] == identifer) {
                lst.add(temp);
                temp = "";
            } else {
                temp = temp + chars[i];
            }
        }

        if (temp != "") {
            lst.add(temp);
        }
        String[] result = new String[lst.size()];
        for (int i = 0; i < lst.size(); i++) {
            result[i] = lst.get(i);
        }
        return result;
    }

    /**
     * Encryption entry point used by encryptWithRandomIv. It passes isPadding through as
     * aesProcess's mode flag.
     */
    public static byte[] encryptAes(byte[] raw, byte[] rgbIV, byte[] rgbKey, boolean isPadding) {
        return aesProcess(raw, rgbIV, rgbKey, isPadding, 1);
    }

    public static void failFormat(String message) {
        // Always throws ArgumentNullException with the given message.
        throw new ArgumentNullException(message);
    }

    // 19789 is 0x4D4D ("MM")
    public static BinaryEncoder createDecoderFor(SubStream stream, int byteOrder) {
        // Same test as createDecoder but for output: 19789 selects BinaryWriter, and every other
        // value selects BinaryEncoder.
        return byteOrder == 19789 ? new BinaryWriter(stream) : new BinaryEncoder(stream);
    }

    /**
     * Maps the PDF SubFilter name by exact, case-sensitive match. Both PKCS#7 forms use
     * SignedDataContent, and only the detached form passes true. A null or unknown name throws
     * IllegalStateException, which readSignature turns into null.
     */
    public static CryptFilter createSignature(String subFilter, String content, String certData) {
        if ("adbe.x509.rsa_sha1".equals(subFilter)) {
            return new ReferenceName(content, certData);
        }
        if ("adbe.pkcs7.sha1".equals(subFilter)) {
            return new SignedDataContent(content, false);
        }
        if ("adbe.pkcs7.detached".equals(subFilter)) {
            return new SignedDataContent(content, true);
        }
        throw new IllegalStateException(StringHelper.formatMessage("Signature type '{0}' is not supported.", subFilter));
    }

    public static String trimChar(String target, char characterSet) {
        return StringHelper.trimEnd(target, characterSet);
    }

    /**
     * Recursively rebuilds a DrawOp tree from recorded state. Null input returns null. An empty
     * item list, or a first item that is neither type 3 nor type 4, yields an empty DrawOp.
     */
    public static DrawOp parseContents(Area2 stateChange) {
        DrawOp thisOp = null;
        if (stateChange != null) {
            TypedValue[] items = stateChange.getShapes();
            if (items.length > 0) {
                // Type 3 carries a Path and type 4 a RectangleF. Only the first item may use these
                // codes to set the initial shape.
                if (items[0].getTypeId() == 3) {
                    Path path = (Path) items[0].getValue();
                    thisOp = new DrawOp(ContentReplayer.replay(path));
                } else if (items[0].getTypeId() == 4) {
                    RectangleF rect = TypeUtil.requireAs(items[0].getValue(), RectangleF.class);
                    thisOp = new DrawOp(GeometryFactory.createPoint(rect));
                }
            }

            if (thisOp == null) {
                thisOp = new DrawOp();
            }

            // the first item only selects the initial shape; the rest are applied in order
            for (int i = 1; i < items.length; i++) {
                TypedValue item = items[i];
                // Unknown type ids are skipped silently, and so are 3 and 4 after the first
                // position. Cases 2, 5, 10, 16 and 19 recurse into nested state, so a null nested
                // value reaches the DrawOp as null.
                switch (item.getTypeId()) {
                    case 0:
                        thisOp.complement(new DrawOp(ContentReplayer.replay((Path) item.getValue())));
                        break;
                    case 1:
                        thisOp.complement(new DrawOp(GeometryFactory.createPoint(TypeUtil.requireAs(item.getValue(), RectangleF.class))));
                        break;
                    case 2:
                        Area2 data = (Area2) item.getValue();
                        DrawOp subOp = parseContents(data);
                        thisOp.complement(subOp);
                        break;
                    case 5:
                        thisOp.exclude(parseContents((Area2) item.getValue()));
                        break;
                    case 6:
                        thisOp.exclude(new DrawOp(ContentReplayer.replay((Path) item.getValue())));
                        break;
                    case 7:
                        thisOp.exclude(new DrawOp(GeometryFactory.createPoint(TypeUtil.requireAs(item.getValue(), RectangleF.class))));
                        break;
                    case 8:
                        thisOp.intersect(new DrawOp(ContentReplayer.replay((Path) item.getValue())));
                        break;
                    case 9:
                        thisOp.intersect(new DrawOp(GeometryFactory.createPoint(TypeUtil.requireAs(item.getValue(), RectangleF.class))));
                        break;
                    case 10:
                        thisOp.intersect(parseContents((Area2) item.getValue()));
                        break;
                    case 11:
                        // Cases 11 and 12 take no value. Their effect depends only on where they
                        // fall among the other items.
                        thisOp.makeEmpty();
                        break;
                    case 12:
                        thisOp.makeInfinite();
                        break;
                    case 13:
                        thisOp.setTransform(MetricsConverter.convert((Matrix) item.getValue()));
                        break;
                    case 14:
                        thisOp.union(new DrawOp(ContentReplayer.replay((Path) item.getValue())));
                        break;
                    case 15:
                        thisOp.union(new DrawOp(GeometryFactory.createPoint(TypeUtil.requireAs(item.getValue(), RectangleF.class))));
                        break;
                    case 16:
                        thisOp.union(parseContents((Area2) item.getValue()));
                        break;
                    case 17:
                        thisOp.xor(new DrawOp(ContentReplayer.replay((Path) item.getValue())));
                        break;
                    case 18:
                        thisOp.xor(new DrawOp(GeometryFactory.createPoint(TypeUtil.requireAs(item.getValue(), RectangleF.class))));
                        break;
                    case 19:
                        thisOp.xor(parseContents((Area2) item.getValue()));
                        break;
                    default:
                        break;

                }
            }
        }
        return thisOp;
    }

}
