package app.layout;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

/**
 * The follow-on actions of an action without a Next entry form an empty list.
 */
public class ActionListTest {

    @Test
    public void anActionWithoutNextHasNoFollowingActions() {
        assertFalse(new ActionList(new UriResource("http://example.com/")).iterator().hasNext());
    }
}
