package app.array2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * A relative reference is resolved against its base: parent steps remove segments, and a
 * query-only reference keeps the base's directory.
 */
public class Uri2Test {
    @Test
    public void resolvesParentStepsAndQueryOnlyReferences() {
        Uri2 base = new Uri2("http://h/a/b/c");
        assertEquals("/", new Uri2(base, "../..").getAbsolutePath());
        assertEquals("http://h/a/b/?q", new Uri2(base, "?q").getOriginalString());
    }
}
