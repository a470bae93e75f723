/*
 * With no units started, a search by a new NwgManager finds nothing; this relies on other test
 * classes having closed their units.
 */
package util.nwg;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NoUnitTest {

	@Test
	public void searchWithNoUnitAnsweringFindsNone() {
		assertEquals(0, new NwgManager().size());
	}
}
