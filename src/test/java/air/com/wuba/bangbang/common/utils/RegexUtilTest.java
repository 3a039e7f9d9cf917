package air.com.wuba.bangbang.common.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The new password of the reset screen: 6 to 16 characters, not one repeated or a run. */
@RunWith(RobolectricTestRunner.class)
public class RegexUtilTest {

    @Test
    public void weakPasswordsAreRefused() {
        // "ab1cd" is 5 characters, below the minimum of 6.
        assertFalse(RegexUtil.checkSecurity("ab1cd"));
        // One character repeated.
        assertFalse(RegexUtil.checkSecurity("aaaaaaa"));
        // A run of consecutive characters.
        assertFalse(RegexUtil.checkSecurity("123456"));
        // 17 characters, above the maximum of 16.
        assertFalse(RegexUtil.checkSecurity("abcdefghijklmnopq"));
        assertTrue(RegexUtil.checkSecurity("bang2015x"));
    }
}
