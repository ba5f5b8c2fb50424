/*
 * Checks that validate returns the index of the first non-phone character, or the length when
 * none.
 */
package cydebex.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UtilTest {

	@Test
	public void validateAcceptsEveryPhoneCharacterAndPointsAtTheFirstOther() {
		assertEquals(14, Util.validate("+44 (0)12-3,45"));
		assertEquals(3, Util.validate("+44*1"));
	}
}
