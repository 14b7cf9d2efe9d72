/*
 * Checks that a Set-Cookie attribute with only blanks after its equals sign keeps the cookie.
 */
package net.jalvovia.cookie;

import static org.junit.Assert.assertEquals;

import app.collections.generic.GrowableList;
import org.junit.Test;

public class SetCookieParserTest {

    @Test
    public void anAttributeWithOnlyBlanksAfterItsEqualsSignKeepsTheCookie() {
        GrowableList<Cookie> cookies = new SetCookieParser("id=5; path= ").parseCookies();
        assertEquals(1, cookies.size());
        assertEquals("id", cookies.get(0).getName());
        assertEquals("5", cookies.get(0).getValue());
        // The blank path value becomes an empty string.
        assertEquals("", cookies.get(0).getPath());
    }
}
