/*
 * Keeps every character read from a CharReader in a buffer, so a subclass's scanToken can mark
 * tokens as index ranges of that buffer. The constructor reads one character ahead. nextToken
 * starts a token at that buffered character and lets scanToken consume input and set tokenType. It
 * then ends the range before any trailing characters the subclass reports.
 */
package css.parse.property;

import app.array2.Disposable;
import app.array2.StringUtils2;
import app.protocol.lexer.TokenScanner;
import app.tree.node2.TreeNode;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.CharReader;

import java.util.Arrays;

public abstract class AbstractCssTokenizer
   implements Disposable
{
   private int bufferLength;
   private int tokenEnd;
   private int tokenStart;
   protected int tokenType;
   private char[] buffer = new char[128];
   private String source;
   private boolean skipWhitespace;
   private CharReader reader;
   protected int currentChar;

   protected AbstractCssTokenizer(TreeNode tree)
   {
      this(tree.getText(), false);
   }

   protected AbstractCssTokenizer(String source, boolean parseCss)
   {
      this.source = source;
      skipWhitespace = parseCss;
      reader = new CharReader(this.source);
      // Reads the lookahead character that the first nextToken treats as its start.
      currentChar = readChar();
   }

   public static AbstractCssTokenizer create(TreeNode node)
   {
      return new TokenScanner(node);
   }

   public String getTokenText()
   {
      return StringUtils2.fromCharRange(buffer, tokenStart, tokenEnd - tokenStart);
   }

   public String getSource()
   {
      return source;
   }

   protected abstract void scanToken();

   protected int getTrailingLength()
   {
      return 0;
   }

   public void dispose()
   {
      if (reader != null)
      {
         reader.dispose();
         reader = null;
      }
   }

   protected final int readChar()
   {
      currentChar = reader.readCodeUnit();
      // When enabled, each run of spaces (code 32) is consumed and never stored, so spaces never
      // appear in token text.
      if (skipWhitespace && currentChar == 32)
      {
         do
         {
            currentChar = reader.readCodeUnit();
         } while (currentChar == 32);
      }

      // -1 marks the end of the input
      if (currentChar == -1)
         return currentChar;

      // A full buffer doubles, 128 to 256, and earlier indexes stay valid.
      if (bufferLength == buffer.length)
         buffer = Arrays.copyOf(buffer, buffer.length + buffer.length);

      buffer[bufferLength++] = (char)currentChar;
      return currentChar;
   }

   public int nextToken()
   {
      // Example: 'a' is buffered at index 0, then scanToken reads 'b' and ';'. A trailing length
      // of 1 gives the range 0 to 2, so the token text is ab.
      tokenStart = bufferLength - 1;
      scanToken();
      tokenEnd = bufferLength - getTrailingLength();
      return tokenType;
   }

   protected final void readToEnd()
   {
      // Stops only when the reader returns -1, so all remaining input ends up in the buffer.
      do
      {
         readChar();
      } while (currentChar != -1);
   }
}
