package font.table;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.Test;

/**
 * The lenIV entry of a Type 1 private dictionary, kept as the layout state's offset, sets how many
 * leading bytes of each decrypted charstring are dropped.
 */
public class GlyphLayoutStateTest {

    @Test
    public void lenIVEntryGivesTheCharStringOffsetSize() throws Exception {
        Type1FontLoader loader = new Type1FontLoader();
        Composite2 lenIV = new Composite2();
        lenIV.setName("lenIV");
        lenIV.setTag(1);
        lenIV.setValue(1);
        Method apply = Type1FontLoader.class.getDeclaredMethod("applyOperator", OpenTypeFont.class, Composite2.class);
        apply.setAccessible(true);
        apply.invoke(loader, new OpenTypeFont(null), lenIV);

        Field charDecoder = Type1FontLoader.class.getDeclaredField("charDecoder");
        charDecoder.setAccessible(true);
        assertEquals(1, ((TableOptions) charDecoder.get(loader)).getOffsetSize());
    }
}
