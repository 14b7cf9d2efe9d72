package app.arrays;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Character classes follow the Unicode general category of the character.
 */
public class CharCategoriesTest {
    @Test
    public void uppercaseAndPrivateUseFollowTheCategory() {
        assertTrue(CharCategories.isUppercase('A'));
        assertFalse(CharCategories.isUppercase('a'));
        assertTrue(CharCategories.isPrivateUse('\uE000'));
        assertFalse(CharCategories.isPrivateUse('\n'));
    }
}
