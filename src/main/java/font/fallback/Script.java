/*
 * Lists the writing scripts whose ordinals index the fallback scan flags and registry font rows,
 * so reordering constants changes which fonts are tried first.
 */
package font.fallback;

/**
 * writing scripts used to pick fallback fonts
 */
public enum Script {
   CJK, ARABIC, THAI, HINDI, TAMIL, TELUGU, TIBET, MONGOL, ETHIOPIC, SYRIAC, THAANA, ARMENIAN, GEORGIAN, SUPERSCRIPT, SUBSCRIPT, LAO, KHMER, THAI_EXTRA, HIRAGANA, KATAKANA, YI_SYLLABLES, CHEROKEE, CANADIAN_ABORIGINAL, HANGUL_JAMO, FULLWIDTH,
   // checked in declaration order, with latin last
   BENGALI, GUJARATI, KANNADA, MALAYALAM, ORIYA, SINHALA, HANGUL_SYLLABLES, HIGH_AND_LOW_SURROGATES, LATIN;

   /**
    * Returns a fresh array that callers may index by ordinal.
    */
   public static Script[] getAll(){
      return values().clone();
   }

}
