/*
 * Rewrites backslash escapes in a pattern string in a single pass that remembers whether the
 * previous character was an unescaped backslash.
 */
package util.regex;

public class RegexEscaper {
  // Doubles escaped backslashes, expands \w to a Unicode word-character class and keeps all other escapes.
  public static final String escape(String input) {
      int extend = input.length();
      //Additional space from \\
      for (int i = 0; i < input.length(); i++)
          if (input.charAt(i) == '\\')
              extend += 100;
      // Each backslash reserves 100 extra chars because one \w grows into the long class text; the
      // figure only sizes the buffer.
      StringBuffer buf = new StringBuffer(extend);
      int escaped = 0;
      for(int i=0;i<input.length();i++)
      {
          int c = input.codePointAt(i);
          // A code point above 65535 spans two chars, so the index skips its low surrogate.
          if(input.codePointAt(i)>65535)
              i++;
          if(escaped==0)
          {
              if(c=='\\')escaped=1;
              else buf.append(Character.toChars(c));
          }
          else
          {
              if(c=='\\')buf.append("\\\\");
              else if(c=='w')buf.append("[\\p{L}\\p{M}\\p{Nd}\\p{Nl}\\p{Pc}[\\p{InEnclosedAlphanumerics}&&\\p{So}]]");
              else {buf.append('\\');buf.append(Character.toChars(c));};
              escaped=0;
          }
      }
      // A lone trailing backslash is copied unchanged.
      if(escaped!=0)buf.append('\\');
      return buf.toString();
  }
}
