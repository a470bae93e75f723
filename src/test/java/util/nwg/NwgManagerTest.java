package util.nwg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
			"37,380000,1,open,OPT-A",			// 127.0.0.2
			"37,430500,1,open,OPT-B",			// 127.0.0.3
			"37,380000,1,protected,OPT-C",		// 127.0.0.4
			"42,380000,1,open,OTHER",			// 127.0.0.5: OEM code not supported
			"37,430600,1,open,NEWER");			// 127.0.0.6: firmware not supported
	}

	@AfterClass
	public static void stopUnits() {
		units.close();
	}

	@Test
	public void searchListsOnlyTheSupportedUnits() {
		NwgManager manager = new NwgManager();
		Map<String, String> listed = new HashMap<String, String>();
		for (int i = 0; i < manager.size(); i++) {
			NwgInfo info = manager.elementAt(i);
			listed.put(info.getIpAddress().getHostAddress(), info.isProtect() ? "-- PROTECTION --" : info.getNickName());
		}
		Map<String, String> expected = new HashMap<String, String>();
		expected.put("127.0.0.2", "OPT-A");
		expected.put("127.0.0.3", "OPT-B");
		expected.put("127.0.0.4", "-- PROTECTION --");
		assertEquals(expected, listed);
	}

	@Test
	public void selectedUnitGivesItsModelAndVersions() throws Exception {
		NwgManager manager = new NwgManager();
		manager.setTarget("127.0.0.3");
		assertEquals(37, manager.getOemCode());
		assertEquals("V3.001", manager.getBlVersion("V"));
		assertEquals("V4.305", manager.getFwVersion("V"));
		assertEquals(0x430500, manager.getFwVersion());
		assertFalse(manager.isProtect());
	}

	@Test
	public void protectedUnitLogsInAsAdministratorOnly() throws Exception {
		NwgManager manager = new NwgManager();
		manager.setTarget("127.0.0.4");
		assertTrue(manager.isProtect());
		manager.setAccessInformation("administrator", "secret");
		manager.getInformation();
		assertEquals("OPT-C", manager.getNickName());
		assertEquals(3670016, manager.getFwVersion());

		manager.setAccessInformation("guest", "secret");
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
		manager.setTarget("127.0.0.2");
		manager.setAccessInformation("administrator", "");
		try {
			manager.revisionup(true, manager.getOemCode());
			fail("revision up without firmware images");
		} catch (NwgException e) {
			assertEquals(NwgException.nFAILED_READ_SYSTEMFILE, e.getErrorNumber());
		}
		assertEquals(null, units.unit(0).firmware);
	}
}
