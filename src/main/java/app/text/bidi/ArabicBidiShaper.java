/*
 * Puts a string into display order for text that mixes left-to-right and right-to-left characters.
 * Each call copies the input into a shared static char buffer and runs CharStringTree.transform
 * over it. It takes one level byte per character from a CodePageEncoding built on that buffer, and
 * can shape runs in the 0x0600–0x06FF block through CharStringTree.shape. It then permutes an
 * index array and reads the buffer through it, dropping bidi control characters. shapeAndReorder
 * orders by level and mirrors paired symbols on odd levels, while shapeAndReorderSync reverses
 * runs matched by isArabicChar; both share the same static buffers, counters and map.
 */
package app.text.bidi;

import app.arrays.SystemArray;
import app.collections.Hashtable2;
import app.arrays.encoding.TextBuffer;
import app.collect.Types;

/**
 * Holds no instance state. Every call resets charCount and refills the first charCount slots of
 * the shared arrays, and every loop stops at charCount, so data left past that count by an
 * earlier, longer input is never read.
 */
public final class ArabicBidiShaper {

    /**
     * Number of live characters in charBuffer. appendChar writes at this slot before the caller
     * increments it, and shapeArabicRuns lowers it when shaping shortens a run.
     */
    private static int charCount;
    /**
     * Current length of charBuffer, doubled by appendChar when full (128, 256, 512, ...). levels
     * and indices are resized to this value only when they are shorter than charCount, so they can
     * be shorter than charBuffer between calls.
     */
    private static int capacity = 128;
    /**
     * Level of each character by logical position. Bit 0 set means an odd, right-to-left level,
     * and that bit drives both mirroring and run reversal.
     */
    private static byte[] levels = new byte[128];
    /**
     * Map from visual to logical position: after reordering, indices[v] is the charBuffer slot
     * shown at visual slot v. It starts as the identity and only reverseRange changes it, so
     * characters never move in charBuffer during reordering.
     */
    private static int[] indices = new int[128];
    /**
     * Working copy of the input. appendChar grows it, and transform, shaping and mirroring rewrite
     * it in place.
     */
    private static char[] charBuffer = new char[128];
    private static String lastResult;
    /**
     * Maps each boxed char to the boxed char drawn as its mirror image. Lookups happen only for
     * characters on odd levels in shapeAndReorder.
     */
    private static Hashtable2 mirrorMap;

    static {
        // Builds the table once when the class loads, so the first reorder call does not pay for
        // it.
        initMirrorMap();
    }

    /**
     * Returns the input itself when it is empty. Otherwise it returns the reordered text with bidi
     * controls removed, shaped only when contextualShaping is false. The method is not
     * synchronized, so concurrent callers, including shapeAndReorderSync, work on the same static
     * buffers.
     */
    public static String shapeAndReorder(String input, boolean contextualShaping) {
        // Resetting the count makes appendChar overwrite the previous call's characters from slot
        // 0 instead of appending after them.
        charCount = 0;
        int len = input.length();

        for (int i = 0; i < len; i++) {
            // appendChar stores at charCount and may double charBuffer first, so charCount must be
            // incremented only after it returns.
            appendChar(input.charAt(i));
            charCount++;
        }

        // An empty input skips all work and hands back the same String object.
        if (charCount == 0) return input;

        // The new arrays are not copied from the old ones because the first charCount slots are
        // fully refilled below. Example: a 200-character input doubles capacity from 128 to 256
        // while appending, and levels and indices then become length 256.
        if (levels.length < charCount) {
            levels = new byte[capacity];
            indices = new int[capacity];
        }

        // Runs before the levels are computed, so the levels below describe the transformed
        // characters.
        CharStringTree.transform(charBuffer, 0, charCount, 0);

        // The result is copied into the shared levels array, which shapeArabicRuns then compacts
        // in step with charBuffer. The array returned by getLevels is left untouched.
        byte[] bidiLevels = new CodePageEncoding(charBuffer, 0,charCount, (byte)1).getLevels();

        for (int i = 0; i < charCount; i++) {
            levels[i] = bidiLevels[i];
            // Starts in identity order; reordering only swaps entries afterwards.
            indices[i] = i;
        }

        // Shaping happens only when contextualShaping is false. It can shrink charCount, so every
        // loop after it uses the updated count.
        if (!contextualShaping) shapeArabicRuns();

        // Characters on odd (right-to-left) levels get their mirrored form
        for (int i = 0; i < charCount; i++) {
            if ((Types.toInt(levels[i], 6) & 1) == 1) {
                // Rebuilds the table if the field has been cleared, instead of failing on a null
                // map.
                if (mirrorMap == null) initMirrorMap();
                // Mirroring works on logical positions before indices is permuted, so which
                // characters are mirrored does not depend on the final order. A character with no
                // entry keeps its value.
                Object mirror = mirrorMap.get(Types.box(charBuffer[i]));
                if (mirror != null) charBuffer[i] = Types.cast(mirror, char.class).charValue();
            }
        }

        // Single pass over all levels. maxLevel and lowestFlags track the extremes, combinedFlags
        // is the AND of every level and highestFlags is the OR.
        int lastIndex = charCount - 1;
        byte highestFlags = levels[0];
        byte lowestFlags = levels[0];
        byte combinedFlags = levels[0];
        byte maxLevel = levels[0];

        for (int i = 1; i <= lastIndex; i++) {
            byte curr = levels[i];
            // The else is safe: both extremes start at levels[0], so a value above the maximum can
            // never also be below the minimum.
            if (Types.toInt(curr, 6) > Types.toInt(maxLevel, 6)) maxLevel = curr;
            else if (Types.toInt(curr, 6) < Types.toInt(lowestFlags, 6)) lowestFlags = curr;
            combinedFlags = (byte) (Types.toInt(combinedFlags, 6) & Types.toInt(curr, 6));
            highestFlags = (byte) (Types.toInt(highestFlags, 6) | Types.toInt(curr, 6));
        }

        // Bit 0 of the OR is set only if at least one level is odd. A line with only even levels
        // keeps identity order.
        if ((Types.toInt(highestFlags, 6) & 1) != 0) {
            // Bit 0 of the AND is set only when every level is odd. The whole line is then
            // reversed in one pass and the per-level loop is skipped.
            if ((Types.toInt(combinedFlags, 6) & 1) == 1) {
                reverseRange(0, lastIndex + 1);
            } else {
                // Reverse every run at or above each level, from the highest level down to the lowest odd one
                byte minImpossibleLevel = (byte) (Types.toInt(lowestFlags, 6) | 1);
                // Example with levels [0,1,1,2,2,1]: maxLevel is 2 and the stop level is 1. The
                // pass at level 2 reverses slots 3–4, giving indices [0,1,2,4,3,5]. The pass at
                // level 1 reverses slots 1–5, giving [0,5,3,4,2,1].
                while (Types.toInt(maxLevel, 6) >= Types.toInt(minImpossibleLevel, 6)) {
                    int start = 0;
                    while (start <= lastIndex) {
                        // levels stays in logical order while indices is permuted. This still
                        // finds the right spans because each earlier, higher pass reversed only
                        // slots inside a span whose levels are all at least the current one, so
                        // span boundaries do not move.
                        while (start <= lastIndex && Types.toInt(levels[start], 6) < Types.toInt(maxLevel, 6)) 
                            start++;
                        int end = start;
                        // Extends the run while the level is at or above the current pass level;
                        // end is exclusive.
                        while (end <= lastIndex && Types.toInt(levels[end], 6) >= Types.toInt(maxLevel, 6)) 
                            end++;
                        // When the skip loop runs off the end, no run is left, and start equals
                        // end past lastIndex.
                        if (start <= lastIndex) reverseRange(start, end);
                        // The next search begins right after this run. For an empty tail it also
                        // ends the inner loop.
                        start = end;
                    }
                    // Each pass handles one level lower, so nested higher runs are reversed once
                    // more for every enclosing level.
                    maxLevel--;
                }
            }
        }

        TextBuffer output = new TextBuffer();
        for (int i = 0; i <= charCount - 1; i++) {
            int idx = indices[i];
            char ch = charBuffer[idx];
            // Control characters are removed only here, after they have taken part in level
            // computation and reordering. The output can therefore be shorter than charCount.
            if (!isBidiControl(ch)) output.appendChar(ch);
        }
        return lastResult = output.toString();
    }

    /**
     * Reverses indices over the half-open range [start, end). Example: start 1, end 5 gives mid 3
     * and swaps slots 1↔4 and 2↔3. An odd-length range leaves its middle slot in place, and an
     * empty or one-slot range swaps nothing.
     */
    private static void reverseRange(int start, int end) {
        int mid = (start + end) / 2;
        for (int j = start,k=end-1;j<mid;j++,--k) {
            int temp = indices[j];
            indices[j] = indices[k];
            indices[k] = temp;
        }
    }

    /**
     * Always replaces mirrorMap with a fresh map, then puts each character with its mirror
     * counterpart. Most characters are entered together with their partner in the opposite
     * direction, and a repeated key would keep the last value put.
     */
    private static void initMirrorMap() {
        mirrorMap = new Hashtable2();
        mirrorMap.put(Types.box('('), Types.box(')'));
        mirrorMap.put(Types.box(')'), Types.box('('));

        mirrorMap.put(Types.box('<'), Types.box('>'));
        mirrorMap.put(Types.box('>'), Types.box('<'));

        mirrorMap.put(Types.box('['), Types.box(']'));
        mirrorMap.put(Types.box(']'), Types.box('['));

        mirrorMap.put(Types.box('{'), Types.box('}'));
        mirrorMap.put(Types.box('}'), Types.box('{'));

        mirrorMap.put(Types.box('\u00ab'), Types.box('\u00bb'));
        mirrorMap.put(Types.box('\u00bb'), Types.box('\u00ab'));

        mirrorMap.put(Types.box('\u2039'), Types.box('\u203a'));
        mirrorMap.put(Types.box('\u203a'), Types.box('\u2039'));

        mirrorMap.put(Types.box('\u2045'), Types.box('\u2046'));
        mirrorMap.put(Types.box('\u2046'), Types.box('\u2045'));

        mirrorMap.put(Types.box('\u207d'), Types.box('\u207e'));
        mirrorMap.put(Types.box('\u207e'), Types.box('\u207d'));

        mirrorMap.put(Types.box('\u208d'), Types.box('\u208e'));
        mirrorMap.put(Types.box('\u208e'), Types.box('\u208d'));

        mirrorMap.put(Types.box('\u2208'), Types.box('\u220b'));
        mirrorMap.put(Types.box('\u2209'), Types.box('\u220c'));
        mirrorMap.put(Types.box('\u220a'), Types.box('\u220d'));
        mirrorMap.put(Types.box('\u220b'), Types.box('\u2208'));
        mirrorMap.put(Types.box('\u220c'), Types.box('\u2209'));
        mirrorMap.put(Types.box('\u220d'), Types.box('\u220a'));
        mirrorMap.put(Types.box('\u2215'), Types.box('\u29f5'));
        mirrorMap.put(Types.box('\u223c'), Types.box('\u223d'));
        mirrorMap.put(Types.box('\u223d'), Types.box('\u223c'));
        mirrorMap.put(Types.box('\u2243'), Types.box('\u22cd'));
        mirrorMap.put(Types.box('\u2252'), Types.box('\u2253'));
        mirrorMap.put(Types.box('\u2253'), Types.box('\u2252'));
        mirrorMap.put(Types.box('\u2254'), Types.box('\u2255'));
        mirrorMap.put(Types.box('\u2255'), Types.box('\u2254'));
        mirrorMap.put(Types.box('\u2264'), Types.box('\u2265'));
        mirrorMap.put(Types.box('\u2265'), Types.box('\u2264'));
        mirrorMap.put(Types.box('\u2266'), Types.box('\u2267'));
        mirrorMap.put(Types.box('\u2267'), Types.box('\u2266'));
        mirrorMap.put(Types.box('\u2268'), Types.box('\u2269'));
        mirrorMap.put(Types.box('\u2269'), Types.box('\u2268'));
        mirrorMap.put(Types.box('\u226a'), Types.box('\u226b'));
        mirrorMap.put(Types.box('\u226b'), Types.box('\u226a'));
        mirrorMap.put(Types.box('\u226e'), Types.box('\u226f'));
        mirrorMap.put(Types.box('\u226f'), Types.box('\u226e'));
        mirrorMap.put(Types.box('\u2270'), Types.box('\u2271'));
        mirrorMap.put(Types.box('\u2271'), Types.box('\u2270'));
        mirrorMap.put(Types.box('\u2272'), Types.box('\u2273'));
        mirrorMap.put(Types.box('\u2273'), Types.box('\u2272'));
        mirrorMap.put(Types.box('\u2274'), Types.box('\u2275'));
        mirrorMap.put(Types.box('\u2275'), Types.box('\u2274'));
        mirrorMap.put(Types.box('\u2276'), Types.box('\u2277'));
        mirrorMap.put(Types.box('\u2277'), Types.box('\u2276'));
        mirrorMap.put(Types.box('\u2278'), Types.box('\u2279'));
        mirrorMap.put(Types.box('\u2279'), Types.box('\u2278'));
        mirrorMap.put(Types.box('\u227a'), Types.box('\u227b'));
        mirrorMap.put(Types.box('\u227b'), Types.box('\u227a'));
        mirrorMap.put(Types.box('\u227c'), Types.box('\u227d'));
        mirrorMap.put(Types.box('\u227d'), Types.box('\u227c'));
        mirrorMap.put(Types.box('\u227e'), Types.box('\u227f'));
        mirrorMap.put(Types.box('\u227f'), Types.box('\u227e'));
        mirrorMap.put(Types.box('\u2280'), Types.box('\u2281'));
        mirrorMap.put(Types.box('\u2281'), Types.box('\u2280'));
        mirrorMap.put(Types.box('\u2282'), Types.box('\u2283'));
        mirrorMap.put(Types.box('\u2283'), Types.box('\u2282'));
        mirrorMap.put(Types.box('\u2284'), Types.box('\u2285'));
        mirrorMap.put(Types.box('\u2285'), Types.box('\u2284'));
        mirrorMap.put(Types.box('\u2286'), Types.box('\u2287'));
        mirrorMap.put(Types.box('\u2287'), Types.box('\u2286'));
        mirrorMap.put(Types.box('\u2288'), Types.box('\u2289'));
        mirrorMap.put(Types.box('\u2289'), Types.box('\u2288'));
        mirrorMap.put(Types.box('\u228a'), Types.box('\u228b'));
        mirrorMap.put(Types.box('\u228b'), Types.box('\u228a'));
        mirrorMap.put(Types.box('\u228f'), Types.box('\u2290'));
        mirrorMap.put(Types.box('\u2290'), Types.box('\u228f'));
        mirrorMap.put(Types.box('\u2291'), Types.box('\u2292'));
        mirrorMap.put(Types.box('\u2292'), Types.box('\u2291'));
        mirrorMap.put(Types.box('\u2298'), Types.box('\u29b8'));
        mirrorMap.put(Types.box('\u22a2'), Types.box('\u22a3'));
        mirrorMap.put(Types.box('\u22a3'), Types.box('\u22a2'));
        mirrorMap.put(Types.box('\u22a6'), Types.box('\u2ade'));
        mirrorMap.put(Types.box('\u22a8'), Types.box('\u2ae4'));
        mirrorMap.put(Types.box('\u22a9'), Types.box('\u2ae3'));
        mirrorMap.put(Types.box('\u22ab'), Types.box('\u2ae5'));
        mirrorMap.put(Types.box('\u22b0'), Types.box('\u22b1'));
        mirrorMap.put(Types.box('\u22b1'), Types.box('\u22b0'));
        mirrorMap.put(Types.box('\u22b2'), Types.box('\u22b3'));
        mirrorMap.put(Types.box('\u22b3'), Types.box('\u22b2'));
        mirrorMap.put(Types.box('\u22b4'), Types.box('\u22b5'));
        mirrorMap.put(Types.box('\u22b5'), Types.box('\u22b4'));
        mirrorMap.put(Types.box('\u22b6'), Types.box('\u22b7'));
        mirrorMap.put(Types.box('\u22b7'), Types.box('\u22b6'));
        mirrorMap.put(Types.box('\u22c9'), Types.box('\u22ca'));
        mirrorMap.put(Types.box('\u22ca'), Types.box('\u22c9'));
        mirrorMap.put(Types.box('\u22cb'), Types.box('\u22cc'));
        mirrorMap.put(Types.box('\u22cc'), Types.box('\u22cb'));
        mirrorMap.put(Types.box('\u22cd'), Types.box('\u2243'));
        mirrorMap.put(Types.box('\u22d0'), Types.box('\u22d1'));
        mirrorMap.put(Types.box('\u22d1'), Types.box('\u22d0'));
        mirrorMap.put(Types.box('\u22d6'), Types.box('\u22d7'));
        mirrorMap.put(Types.box('\u22d7'), Types.box('\u22d6'));
        mirrorMap.put(Types.box('\u22d8'), Types.box('\u22d9'));
        mirrorMap.put(Types.box('\u22d9'), Types.box('\u22d8'));
        mirrorMap.put(Types.box('\u22da'), Types.box('\u22db'));
        mirrorMap.put(Types.box('\u22db'), Types.box('\u22da'));
        mirrorMap.put(Types.box('\u22dc'), Types.box('\u22dd'));
        mirrorMap.put(Types.box('\u22dd'), Types.box('\u22dc'));
        mirrorMap.put(Types.box('\u22de'), Types.box('\u22df'));
        mirrorMap.put(Types.box('\u22df'), Types.box('\u22de'));
        mirrorMap.put(Types.box('\u22e0'), Types.box('\u22e1'));
        mirrorMap.put(Types.box('\u22e1'), Types.box('\u22e0'));
        mirrorMap.put(Types.box('\u22e2'), Types.box('\u22e3'));
        mirrorMap.put(Types.box('\u22e3'), Types.box('\u22e2'));
        mirrorMap.put(Types.box('\u22e4'), Types.box('\u22e5'));
        mirrorMap.put(Types.box('\u22e5'), Types.box('\u22e4'));
        mirrorMap.put(Types.box('\u22e6'), Types.box('\u22e7'));
        mirrorMap.put(Types.box('\u22e7'), Types.box('\u22e6'));
        mirrorMap.put(Types.box('\u22e8'), Types.box('\u22e9'));
        mirrorMap.put(Types.box('\u22e9'), Types.box('\u22e8'));
        mirrorMap.put(Types.box('\u22ea'), Types.box('\u22eb'));
        mirrorMap.put(Types.box('\u22eb'), Types.box('\u22ea'));
        mirrorMap.put(Types.box('\u22ec'), Types.box('\u22ed'));
        mirrorMap.put(Types.box('\u22ed'), Types.box('\u22ec'));
        mirrorMap.put(Types.box('\u22f0'), Types.box('\u22f1'));
        mirrorMap.put(Types.box('\u22f1'), Types.box('\u22f0'));
        mirrorMap.put(Types.box('\u22f2'), Types.box('\u22fa'));
        mirrorMap.put(Types.box('\u22f3'), Types.box('\u22fb'));
        mirrorMap.put(Types.box('\u22f4'), Types.box('\u22fc'));
        mirrorMap.put(Types.box('\u22f6'), Types.box('\u22fd'));
        mirrorMap.put(Types.box('\u22f7'), Types.box('\u22fe'));
        mirrorMap.put(Types.box('\u22fa'), Types.box('\u22f2'));
        mirrorMap.put(Types.box('\u22fb'), Types.box('\u22f3'));
        mirrorMap.put(Types.box('\u22fc'), Types.box('\u22f4'));
        mirrorMap.put(Types.box('\u22fd'), Types.box('\u22f6'));
        mirrorMap.put(Types.box('\u22fe'), Types.box('\u22f7'));

        mirrorMap.put(Types.box('\u2308'), Types.box('\u2309'));
        mirrorMap.put(Types.box('\u2309'), Types.box('\u2308'));
        mirrorMap.put(Types.box('\u230a'), Types.box('\u230b'));
        mirrorMap.put(Types.box('\u230b'), Types.box('\u230a'));
        mirrorMap.put(Types.box('\u2329'), Types.box('\u232a'));
        mirrorMap.put(Types.box('\u232a'), Types.box('\u2329'));
        mirrorMap.put(Types.box('\u2768'), Types.box('\u2769'));
        mirrorMap.put(Types.box('\u2769'), Types.box('\u2768'));
        mirrorMap.put(Types.box('\u276a'), Types.box('\u276b'));
        mirrorMap.put(Types.box('\u276b'), Types.box('\u276a'));
        mirrorMap.put(Types.box('\u276c'), Types.box('\u276d'));
        mirrorMap.put(Types.box('\u276d'), Types.box('\u276c'));
        mirrorMap.put(Types.box('\u276e'), Types.box('\u276f'));
        mirrorMap.put(Types.box('\u276f'), Types.box('\u276e'));
        mirrorMap.put(Types.box('\u2770'), Types.box('\u2771'));
        mirrorMap.put(Types.box('\u2771'), Types.box('\u2770'));
        mirrorMap.put(Types.box('\u2772'), Types.box('\u2773'));
        mirrorMap.put(Types.box('\u2773'), Types.box('\u2772'));
        mirrorMap.put(Types.box('\u2774'), Types.box('\u2775'));
        mirrorMap.put(Types.box('\u2775'), Types.box('\u2774'));
        mirrorMap.put(Types.box('\u27d5'), Types.box('\u27d6'));
        mirrorMap.put(Types.box('\u27d6'), Types.box('\u27d5'));
        mirrorMap.put(Types.box('\u27dd'), Types.box('\u27de'));
        mirrorMap.put(Types.box('\u27de'), Types.box('\u27dd'));
        mirrorMap.put(Types.box('\u27e2'), Types.box('\u27e3'));
        mirrorMap.put(Types.box('\u27e3'), Types.box('\u27e2'));
        mirrorMap.put(Types.box('\u27e4'), Types.box('\u27e5'));
        mirrorMap.put(Types.box('\u27e5'), Types.box('\u27e4'));
        mirrorMap.put(Types.box('\u27e6'), Types.box('\u27e7'));
        mirrorMap.put(Types.box('\u27e7'), Types.box('\u27e6'));
        mirrorMap.put(Types.box('\u27e8'), Types.box('\u27e9'));
        mirrorMap.put(Types.box('\u27e9'), Types.box('\u27e8'));
        mirrorMap.put(Types.box('\u27ea'), Types.box('\u27eb'));
        mirrorMap.put(Types.box('\u27eb'), Types.box('\u27ea'));
        mirrorMap.put(Types.box('\u2983'), Types.box('\u2984'));
        mirrorMap.put(Types.box('\u2984'), Types.box('\u2983'));
        mirrorMap.put(Types.box('\u2985'), Types.box('\u2986'));
        mirrorMap.put(Types.box('\u2986'), Types.box('\u2985'));
        mirrorMap.put(Types.box('\u2987'), Types.box('\u2988'));
        mirrorMap.put(Types.box('\u2988'), Types.box('\u2987'));
        mirrorMap.put(Types.box('\u2989'), Types.box('\u298a'));
        mirrorMap.put(Types.box('\u298a'), Types.box('\u2989'));
        mirrorMap.put(Types.box('\u298b'), Types.box('\u298c'));
        mirrorMap.put(Types.box('\u298c'), Types.box('\u298b'));
        mirrorMap.put(Types.box('\u298d'), Types.box('\u2990'));
        mirrorMap.put(Types.box('\u298e'), Types.box('\u298f'));
        mirrorMap.put(Types.box('\u298f'), Types.box('\u298e'));
        mirrorMap.put(Types.box('\u2990'), Types.box('\u298d'));
        mirrorMap.put(Types.box('\u2991'), Types.box('\u2992'));
        mirrorMap.put(Types.box('\u2992'), Types.box('\u2991'));
        mirrorMap.put(Types.box('\u2993'), Types.box('\u2994'));
        mirrorMap.put(Types.box('\u2994'), Types.box('\u2993'));
        mirrorMap.put(Types.box('\u2995'), Types.box('\u2996'));
        mirrorMap.put(Types.box('\u2996'), Types.box('\u2995'));
        mirrorMap.put(Types.box('\u2997'), Types.box('\u2998'));
        mirrorMap.put(Types.box('\u2998'), Types.box('\u2997'));
        mirrorMap.put(Types.box('\u29b8'), Types.box('\u2298'));
        mirrorMap.put(Types.box('\u29c0'), Types.box('\u29c1'));
        mirrorMap.put(Types.box('\u29c1'), Types.box('\u29c0'));
        mirrorMap.put(Types.box('\u29c4'), Types.box('\u29c5'));
        mirrorMap.put(Types.box('\u29c5'), Types.box('\u29c4'));
        mirrorMap.put(Types.box('\u29cf'), Types.box('\u29d0'));
        mirrorMap.put(Types.box('\u29d0'), Types.box('\u29cf'));
        mirrorMap.put(Types.box('\u29d1'), Types.box('\u29d2'));
        mirrorMap.put(Types.box('\u29d2'), Types.box('\u29d1'));
        mirrorMap.put(Types.box('\u29d4'), Types.box('\u29d5'));
        mirrorMap.put(Types.box('\u29d5'), Types.box('\u29d4'));
        mirrorMap.put(Types.box('\u29d8'), Types.box('\u29d9'));
        mirrorMap.put(Types.box('\u29d9'), Types.box('\u29d8'));
        mirrorMap.put(Types.box('\u29da'), Types.box('\u29db'));
        mirrorMap.put(Types.box('\u29db'), Types.box('\u29da'));
        mirrorMap.put(Types.box('\u29f5'), Types.box('\u2215'));
        mirrorMap.put(Types.box('\u29f8'), Types.box('\u29f9'));
        mirrorMap.put(Types.box('\u29f9'), Types.box('\u29f8'));
        mirrorMap.put(Types.box('\u29fc'), Types.box('\u29fd'));
        mirrorMap.put(Types.box('\u29fd'), Types.box('\u29fc'));

        mirrorMap.put(Types.box('\u2a2b'), Types.box('\u2a2c'));
        mirrorMap.put(Types.box('\u2a2c'), Types.box('\u2a2b'));
        mirrorMap.put(Types.box('\u2a2d'), Types.box('\u2a2e'));

        mirrorMap.put(Types.box('\u2a2e'), Types.box('\u2a2d'));
        mirrorMap.put(Types.box('\u2a34'), Types.box('\u2a35'));
        mirrorMap.put(Types.box('\u2a35'), Types.box('\u2a34'));
        mirrorMap.put(Types.box('\u2a3c'), Types.box('\u2a3d'));
        mirrorMap.put(Types.box('\u2a3d'), Types.box('\u2a3c'));
        mirrorMap.put(Types.box('\u2a64'), Types.box('\u2a65'));
        mirrorMap.put(Types.box('\u2a65'), Types.box('\u2a64'));
        mirrorMap.put(Types.box('\u2a79'), Types.box('\u2a7a'));
        mirrorMap.put(Types.box('\u2a7a'), Types.box('\u2a79'));
        mirrorMap.put(Types.box('\u2a7d'), Types.box('\u2a7e'));
        mirrorMap.put(Types.box('\u2a7e'), Types.box('\u2a7d'));
        mirrorMap.put(Types.box('\u2a7f'), Types.box('\u2a80'));
        mirrorMap.put(Types.box('\u2a80'), Types.box('\u2a7f'));
        mirrorMap.put(Types.box('\u2a81'), Types.box('\u2a82'));
        mirrorMap.put(Types.box('\u2a82'), Types.box('\u2a81'));
        mirrorMap.put(Types.box('\u2a83'), Types.box('\u2a84'));
        mirrorMap.put(Types.box('\u2a84'), Types.box('\u2a83'));
        mirrorMap.put(Types.box('\u2a8b'), Types.box('\u2a8c'));
        mirrorMap.put(Types.box('\u2a8c'), Types.box('\u2a8b'));
        mirrorMap.put(Types.box('\u2a91'), Types.box('\u2a92'));
        mirrorMap.put(Types.box('\u2a92'), Types.box('\u2a91'));
        mirrorMap.put(Types.box('\u2a93'), Types.box('\u2a94'));
        mirrorMap.put(Types.box('\u2a94'), Types.box('\u2a93'));
        mirrorMap.put(Types.box('\u2a95'), Types.box('\u2a96'));
        mirrorMap.put(Types.box('\u2a96'), Types.box('\u2a95'));
        mirrorMap.put(Types.box('\u2a97'), Types.box('\u2a98'));
        mirrorMap.put(Types.box('\u2a98'), Types.box('\u2a97'));
        mirrorMap.put(Types.box('\u2a99'), Types.box('\u2a9a'));
        mirrorMap.put(Types.box('\u2a9a'), Types.box('\u2a99'));
        mirrorMap.put(Types.box('\u2a9b'), Types.box('\u2a9c'));
        mirrorMap.put(Types.box('\u2a9c'), Types.box('\u2a9b'));
        mirrorMap.put(Types.box('\u2aa1'), Types.box('\u2aa2'));
        mirrorMap.put(Types.box('\u2aa2'), Types.box('\u2aa1'));
        mirrorMap.put(Types.box('\u2aa6'), Types.box('\u2aa7'));
        mirrorMap.put(Types.box('\u2aa7'), Types.box('\u2aa6'));
        mirrorMap.put(Types.box('\u2aa8'), Types.box('\u2aa9'));
        mirrorMap.put(Types.box('\u2aa9'), Types.box('\u2aa8'));
        mirrorMap.put(Types.box('\u2aaa'), Types.box('\u2aab'));
        mirrorMap.put(Types.box('\u2aab'), Types.box('\u2aaa'));
        mirrorMap.put(Types.box('\u2aac'), Types.box('\u2aad'));
        mirrorMap.put(Types.box('\u2aad'), Types.box('\u2aac'));
        mirrorMap.put(Types.box('\u2aaf'), Types.box('\u2ab0'));
        mirrorMap.put(Types.box('\u2ab0'), Types.box('\u2aaf'));
        mirrorMap.put(Types.box('\u2ab3'), Types.box('\u2ab4'));
        mirrorMap.put(Types.box('\u2ab4'), Types.box('\u2ab3'));
        mirrorMap.put(Types.box('\u2abb'), Types.box('\u2abc'));
        mirrorMap.put(Types.box('\u2abc'), Types.box('\u2abb'));
        mirrorMap.put(Types.box('\u2abd'), Types.box('\u2abe'));
        mirrorMap.put(Types.box('\u2abe'), Types.box('\u2abd'));
        mirrorMap.put(Types.box('\u2abf'), Types.box('\u2ac0'));
        mirrorMap.put(Types.box('\u2ac0'), Types.box('\u2abf'));
        mirrorMap.put(Types.box('\u2ac1'), Types.box('\u2ac2'));
        mirrorMap.put(Types.box('\u2ac2'), Types.box('\u2ac1'));
        mirrorMap.put(Types.box('\u2ac3'), Types.box('\u2ac4'));
        mirrorMap.put(Types.box('\u2ac4'), Types.box('\u2ac3'));
        mirrorMap.put(Types.box('\u2ac5'), Types.box('\u2ac6'));
        mirrorMap.put(Types.box('\u2ac6'), Types.box('\u2ac5'));
        mirrorMap.put(Types.box('\u2acd'), Types.box('\u2ace'));
        mirrorMap.put(Types.box('\u2ace'), Types.box('\u2acd'));
        mirrorMap.put(Types.box('\u2acf'), Types.box('\u2ad0'));
        mirrorMap.put(Types.box('\u2ad0'), Types.box('\u2acf'));
        mirrorMap.put(Types.box('\u2ad1'), Types.box('\u2ad2'));
        mirrorMap.put(Types.box('\u2ad2'), Types.box('\u2ad1'));
        mirrorMap.put(Types.box('\u2ad3'), Types.box('\u2ad4'));
        mirrorMap.put(Types.box('\u2ad4'), Types.box('\u2ad3'));
        mirrorMap.put(Types.box('\u2ad5'), Types.box('\u2ad6'));
        mirrorMap.put(Types.box('\u2ad6'), Types.box('\u2ad5'));

        mirrorMap.put(Types.box('\u2ade'), Types.box('\u22a6'));
        mirrorMap.put(Types.box('\u2ae3'), Types.box('\u22a9'));
        mirrorMap.put(Types.box('\u2ae4'), Types.box('\u22a8'));
        mirrorMap.put(Types.box('\u2ae5'), Types.box('\u22ab'));
        mirrorMap.put(Types.box('\u2aec'), Types.box('\u2aed'));
        mirrorMap.put(Types.box('\u2aed'), Types.box('\u2aec'));
        mirrorMap.put(Types.box('\u2af7'), Types.box('\u2af8'));
        mirrorMap.put(Types.box('\u2af8'), Types.box('\u2af7'));
        mirrorMap.put(Types.box('\u2af9'), Types.box('\u2afa'));
        mirrorMap.put(Types.box('\u2afa'), Types.box('\u2af9'));

        mirrorMap.put(Types.box('\u3008'), Types.box('\u3009'));
        mirrorMap.put(Types.box('\u3009'), Types.box('\u3008'));
        mirrorMap.put(Types.box('\u300a'), Types.box('\u300b'));
        mirrorMap.put(Types.box('\u300b'), Types.box('\u300a'));
        mirrorMap.put(Types.box('\u300c'), Types.box('\u300d'));
        mirrorMap.put(Types.box('\u300d'), Types.box('\u300c'));
        mirrorMap.put(Types.box('\u300e'), Types.box('\u300f'));
        mirrorMap.put(Types.box('\u300f'), Types.box('\u300e'));
        mirrorMap.put(Types.box('\u3010'), Types.box('\u3011'));
        mirrorMap.put(Types.box('\u3011'), Types.box('\u3010'));
        mirrorMap.put(Types.box('\u3014'), Types.box('\u3015'));
        mirrorMap.put(Types.box('\u3015'), Types.box('\u3014'));
        mirrorMap.put(Types.box('\u3016'), Types.box('\u3017'));
        mirrorMap.put(Types.box('\u3017'), Types.box('\u3016'));
        mirrorMap.put(Types.box('\u3018'), Types.box('\u3019'));
        mirrorMap.put(Types.box('\u3019'), Types.box('\u3018'));
        mirrorMap.put(Types.box('\u301a'), Types.box('\u301b'));
        mirrorMap.put(Types.box('\u301b'), Types.box('\u301a'));
        mirrorMap.put(Types.box('\uff08'), Types.box('\uff09'));
        mirrorMap.put(Types.box('\uff09'), Types.box('\uff08'));
        mirrorMap.put(Types.box('\uff1c'), Types.box('\uff1e'));
        mirrorMap.put(Types.box('\uff1e'), Types.box('\uff1c'));
        mirrorMap.put(Types.box('\uff3b'), Types.box('\uff3d'));
        mirrorMap.put(Types.box('\uff3d'), Types.box('\uff3b'));
        mirrorMap.put(Types.box('\uff5b'), Types.box('\uff5d'));
        mirrorMap.put(Types.box('\uff5d'), Types.box('\uff5b'));
        mirrorMap.put(Types.box('\uff5f'), Types.box('\uff60'));
        mirrorMap.put(Types.box('\uff60'), Types.box('\uff5f'));
        mirrorMap.put(Types.box('\uff62'), Types.box('\uff63'));
        mirrorMap.put(Types.box('\uff63'), Types.box('\uff62'));
    }

    // Compacts the buffer in place, replacing each run of Arabic characters with its shaped form
    private static void shapeArabicRuns() {
        // readPos walks the original characters and writePos is where the next kept or shaped
        // character goes. Slots from writePos onward are free once an earlier run has shrunk.
        int readPos = 0;
        int writePos = 0;

        while (true) {
            // Copies characters outside the 0x0600–0x06FF block down together with their levels.
            // The copy is skipped while no run has shrunk yet, because both positions are still
            // equal.
            while (readPos < charCount) {
                char c = charBuffer[readPos];
                if ((c >= 0x0600 && c <= 0x06FF)) break;
                if (readPos != writePos) {
                    charBuffer[writePos] = charBuffer[readPos];
                    levels[writePos] = levels[readPos];
                }
                readPos++;
                writePos++;
            }

            // At the end of the buffer, charCount becomes the compacted length, which is what the
            // reordering steps then use.
            if (readPos >= charCount) {
                charCount = writePos;
                return;
            }

            int start = readPos;
            // Only this block is shaped, a narrower set than the one isArabicChar accepts.
            while (readPos < charCount && (charBuffer[readPos] >= 0x0600 && charBuffer[readPos] <= 0x06FF)) {
                readPos++;
            }

            int runLength = readPos - start;
            // The shaped output is written into the same buffer starting at writePos, and the
            // return value is how many slots it filled.
            int shapedLength = CharStringTree.shape(charBuffer, start, runLength, charBuffer, writePos, 0);

            // Once earlier shrinking has opened a gap, the levels of the run's first shapedLength
            // slots are moved down with the text. Example: start and writePos both 10, a run of 4
            // shaped to 3 leaves writePos 13 and readPos 14, so the next character is copied from
            // 14 to 13.
            if (start != writePos) {
                for (int i = 0; i < shapedLength; i++) {
                    levels[writePos++] = levels[start++];
                }
            } else {
                writePos += shapedLength;
            }
        }
    }

    /**
     * Has the same setup as shapeAndReorder but holds the class lock while it runs. It does no
     * mirroring and no level-based reordering: it reverses runs of isArabicChar characters
     * instead, so the computed levels matter here only to the compaction in shapeArabicRuns.
     */
    public static synchronized String shapeAndReorderSync(String input, boolean contextualShaping)
    {
        // The steps up to shaping repeat shapeAndReorder and leave the same state in charBuffer,
        // levels and indices.
        charCount = 0;
        int len = input.length();
        for (int i = 0; i < len; i++) {
            appendChar(input.charAt(i));
            charCount++;
        }

        // An empty input returns the same String object, as in shapeAndReorder.
        if (charCount == 0) return input;

        if (levels.length < charCount) {
            levels = new byte[capacity];
            indices = new int[capacity];
        }

        CharStringTree.transform(charBuffer, 0, charCount, 0);

        byte[] bidiLevels = new CodePageEncoding(charBuffer, 0, charCount, (byte) 1).getLevels();

        for (int i = 0; i < charCount; i++) {
            levels[i] = bidiLevels[i];
            indices[i] = i;
        }

        // As before, shaping runs only when contextualShaping is false and can lower charCount.
        if (!contextualShaping) shapeArabicRuns();

        // Reverse each run of right-to-left characters; spaces inside a run do not end it
        for (int i = 0; i < charCount; i++) {
            // Example with logical text x A A space A y, where A passes isArabicChar: at i=1, end
            // grows to 3, the space moves pos only, end becomes 5, and y stops the scan with pos
            // back at 4. Slots 1–4 are reversed and scanning resumes at y.
            if (isArabicChar(charBuffer[i])) {
                int pos = i;
                int end = pos;
                boolean stopped = false;

                // end is the exclusive bound just past the last matching character found. Spaces
                // advance pos but not end, so spaces after a run stay outside the reversal.
                while (pos < charCount - 1 && !stopped) {
                    pos++;
                    char next = charBuffer[pos];
                    if (isArabicChar(next)) {
                        end = pos + 1;
                        continue;
                    }
                    if (next != ' ') {
                        // Stepping back lets the outer loop's i++ land on the stopping character,
                        // so that character is tested as a possible run start.
                        pos--;
                        stopped = true;
                    }
                }
                // A lone matching character leaves end at i, and one followed only by spaces does
                // too, so nothing is reversed for it.
                if (end > i + 1) {
                    reverseRange(i, end);
                }
                // Skips everything the scan consumed. When the scan reached the last slot without
                // stopping, the outer loop ends after the increment.
                i = pos;
            }
        }

        TextBuffer output = new TextBuffer();
        for (int i = 0; i <= charCount - 1; i++) {
            int idx = indices[i];
            char ch = charBuffer[idx];
            // As in shapeAndReorder, controls are dropped only while building the output.
            if (!isBidiControl(ch)) output.appendChar(ch);
        }
        return lastResult = output.toString();
    }

    /**
     * Tests the same code-point ranges as isArabicChar, including the Hebrew block 0x0590–0x05FF.
     * It returns at the first match and returns false for an empty string.
     */
    public static boolean containsArabic(String s) {
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if ((c >= 0x0600 && c <= 0x06FF) ||
                    (c >= 0x0750 && c <= 0x077F) ||
                    (c >= 0x0590 && c <= 0x05FF) ||
                    (c >= 0xFE70 && c <= 0xFEFF) || (c >= 0xFB50 && c <= 0xFDFF)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Covers the zero-width characters and directional marks from 0x200B to 0x200F and the
     * embedding and override characters from 0x202A to 0x202E. They are used only to filter
     * output.
     */
    private static boolean isBidiControl(char c) {
        return (c >= 0x200B && c <= 0x200F) ||
                (c >= 0x202A && c <= 0x202E);
    }

    /**
     * Doubles charBuffer when the next slot would be out of range. Example: the 129th character
     * with capacity 128 grows capacity to 256 and copies the first 128 characters before storing.
     * The caller must increment charCount afterwards.
     */
    private static void appendChar(char ch) {
        if (charCount >= capacity) {
            char[] old = charBuffer;
            capacity <<= 1;
            charBuffer = new char[capacity];
            SystemArray.copy(SystemArray.wrapVector(old), 0, SystemArray.wrapVector(charBuffer), 0, charCount);
        }
        charBuffer[charCount] = ch;
    }

    /**
     * Used only by shapeAndReorderSync. It accepts the Arabic, Arabic Supplement and Hebrew blocks
     * plus both Arabic presentation-form ranges, a wider set than the 0x0600–0x06FF test used for
     * shaping.
     */
    private static boolean isArabicChar(char c)
    {
        return (c >= 0x0600 && c <= 0x06FF) ||
                (c >= 0x0750 && c <= 0x077F) ||
                (c >= 0x0590 && c <= 0x05FF) ||
                (c >= 0xFE70 && c <= 0xFEFF) ||
                (c >= 0xFB50 && c <= 0xFDFF);
    }

}
