package util.nwg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.HashMap;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import unit.NwgUnit;

// The library as NwgRevisionUp.main uses it, against the unit stand-in on loopback.
public class NwgManagerTest {

	private static NwgUnit units;

	@BeforeClass
	public static void startUnits() throws Exception {
		units = NwgUnit.start(
			"42,380000,1,open,OTHER",			// 127.0.0.2: OEM code not supported
			"37,380000,1,open,OPT-A",			// 127.0.0.3
			"37,430500,1,open,OPT-B",			// 127.0.0.4
			"37,380000,1,protected,OPT-C",		// 127.0.0.5
			"37,430600,1,open,NEWER",			// 127.0.0.6: firmware not supported
			"33,380000,1,open,CAT",				// 127.0.0.7: OEM code not supported
			"41,380000,1,open,AIR");			// 127.0.0.8: OEM code not supported
	}

	@AfterClass
	public static void stopUnits() {
		units.close();
	}

	@Test
	public void searchListsOnlyTheSupportedUnits() throws Exception {
		NwgManager manager = new NwgManager();
		Map<String, String> listed = new HashMap<String, String>();
		for (int i = 0; i < manager.size(); i++) {
			NwgInfo info = manager.elementAt(i);
			// A protected unit is recorded under the label "-- PROTECTION --" instead of its
			// nickname.
			listed.put(info.getIpAddress().getHostAddress(), info.isProtect() ? "-- PROTECTION --" : info.getNickName());
		}
		Map<String, String> expected = new HashMap<String, String>();
		expected.put("127.0.0.3", "OPT-A");
		expected.put("127.0.0.4", "OPT-B");
		expected.put("127.0.0.5", "-- PROTECTION --");
		// Comparing maps ignores the order in which the units answered.
		assertEquals(expected, listed);
		// the units answer in any order: the target is the first listed, whichever answered first
		assertSame(manager.elementAt(0), manager.elementAt());
		for (int i = 0; i < 2; i++) {
			// Each research must again make the first listed unit the target, returned as the same
			// object.
			manager.research();
			assertSame(manager.elementAt(0), manager.elementAt());
		}
	}

	@Test
	public void selectedUnitGivesItsModelAndVersions() throws Exception {
		NwgManager manager = new NwgManager();
		// Selecting by address gives that unit's values: firmware 430500 reads as V4.305 and
		// bootloader 300100 as V3.001.
		manager.setTarget("127.0.0.4");
		assertEquals(37, manager.getOemCode());
		assertEquals("V3.001", manager.getBlVersion("V"));
		assertEquals("V4.305", manager.getFwVersion("V"));
		assertEquals(0x430500, manager.getFwVersion());
		assertFalse(manager.isProtect());
	}

	@Test
	public void protectedUnitLogsInAsAdministratorOnly() throws Exception {
		NwgManager manager = new NwgManager();
		manager.setTarget("127.0.0.5");
		// A protected unit refuses a search that carries no id, so isProtect is known before any
		// login.
		assertTrue(manager.isProtect());
		manager.setAccessInformation("administrator", "secret");
		// The unit accepts any password for a known id, so getInformation succeeds. The nickname
		// and firmware 0x380000, which is 3670016, then become readable.
		manager.getInformation();
		assertEquals("OPT-C", manager.getNickName());
		assertEquals(3670016, manager.getFwVersion());

		try {
			// The manager rejects an id it does not know before any login is tried.
			manager.setAccessInformation("guest", "secret");
			fail("an unknown id was taken");
		} catch (NwgException e) {
			assertEquals(NwgException.nINVALID_ID, e.getErrorNumber());
		}
		// Setting the id on the NwgInfo itself skips that check. The unit then answers the unknown
		// id with TFTP error 7, which surfaces as failed authentication.
		manager.elementAt().setAccessInformation("guest", "secret");
		try {
			manager.getInformation();
			fail("an unknown id logged in");
		} catch (NwgException e) {
			assertEquals(NwgException.nFAILED_AUTHENTICATION, e.getErrorNumber());
		}
	}

	@Test
	public void revisionUpEndsWithoutTheMakersFirmwareImages() throws Exception {
		NwgManager manager = new NwgManager();
		manager.setTarget("127.0.0.3");
		manager.setAccessInformation("administrator", "");
		// Tries the unit's own OEM code 37 and then 42; both must fail at reading the system file.
		for (short oem : new short[] { manager.getOemCode(), 42 }) {
			try {
				manager.revisionup(true, oem);
				fail("revision up without firmware images");
			} catch (NwgException e) {
				assertEquals(NwgException.nFAILED_READ_SYSTEMFILE, e.getErrorNumber());
			}
		}
		// No firmware was ever written to 127.0.0.3.
		assertEquals(null, units.unit(1).firmware);
	}
}
