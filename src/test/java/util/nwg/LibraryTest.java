package util.nwg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import unit.NwgUnit;

// What a caller of util.nwg.NwgManager and util.nwg.V3Nwg does, against the unit stand-in.
public class LibraryTest {

	private static NwgUnit units;

	@BeforeClass
	public static void startUnits() throws Exception {
		// Each spec gives the OEM code, the firmware version in hex, the running mode (0
		// bootloader, 1 firmware), open or protected, the nickname, and optionally unicast.
		units = NwgUnit.start(
			"37,380000,1,open,OPT-A",			// 127.0.0.2
			"37,380000,1,open,FAR,unicast",		// 127.0.0.3: does not hear broadcasts
			"37,380000,0,open,BOOT",			// 127.0.0.4: bootloader mode
			"42,380000,1,open,PLAIN");			// 127.0.0.5: no extra reboot waits
	}

	@AfterClass
	public static void stopUnits() {
		units.close();
	}

	/**
	 * Each call builds a new manager, targets the address, and sets the administrator id with an
	 * empty password.
	 */
	private static NwgManager administrator(String ip) throws Exception {
		NwgManager manager = new NwgManager();
		manager.setTarget(ip);
		manager.setAccessInformation("administrator", "");
		return manager;
	}

	/** Open file descriptors, once the stand-in has closed its side of the last transfer. */
	private static int openFiles() throws Exception {
		// The pause gives the unit's transfer threads time to close their sockets. /proc/self/fd
		// lists this process's open descriptors, so the count needs a Linux-style /proc.
		Thread.sleep(200);
		return new File("/proc/self/fd").list().length;
	}

	@Test
	public void targetsAreFoundByBroadcastIndexAndUnicast() throws Exception {
		NwgManager manager = new NwgManager();
		assertEquals(2, manager.size());
		// Selecting the last entry by index and the first by NwgInfo must give different targets.
		manager.setTarget(manager.size() - 1);
		String last = manager.getIpAddress().getHostAddress();
		manager.setTarget(manager.elementAt(0));
		assertFalse(last.equals(manager.getTarget().getIpAddress().getHostAddress()));

		// Naming the unicast-only address queries it directly and adds it to the list, raising the
		// size to three.
		manager.setTarget("127.0.0.3");
		assertEquals(3, manager.size());
		assertEquals("FAR", manager.getNickName());
		assertEquals(37, manager.getOemCode());
		// The expected values come from that unit's reply: firmware 380000, bootloader 300100, MAC
		// 00:80:45 followed by the last three address bytes, and checksum 0xF0B8.
		assertEquals("V3.800", manager.getFwVersion("V"));
		assertEquals("V3.001", manager.getBlVersion("V"));
		assertEquals("00:80:45:00:00:03", manager.getMacAddressString().toUpperCase());
		assertEquals("F0B8", manager.getSitCheckSumHexString());
		assertTrue(manager.isV38());
		assertFalse(manager.isProtect());
		assertTrue(manager.getTarget().isWan());
	}

	@Test
	public void statusIsReadFromTheUnit() throws Exception {
		NwgUnit.Unit unit = units.unit(0);
		// Marks serial port 2 as not fitted, so isPortSupport(1) must be false. The change stays
		// on the shared unit.
		unit.alive[1] = -1;
		NwgManager manager = administrator("127.0.0.2");
		manager.refreshInformation("administrator", "");
		// The unit's uptime in whole seconds, taken before and after the refresh, must bracket the
		// reported time count.
		long before = (System.currentTimeMillis() - unit.startMillis) / 1000;
		manager.refreshStatus();
		long after = (System.currentTimeMillis() - unit.startMillis) / 1000;
		assertTrue(before <= manager.getTimeCount() && manager.getTimeCount() <= after);
		assertEquals(unit.globalIp[0], manager.getGlobalIpAddress(0));
		assertEquals(unit.globalIp[1], manager.getGlobalIpAddress(1));
		assertTrue(manager.isPortSupport(0));
		assertFalse(manager.isPortSupport(1));
		assertTrue(manager.isDmzHostSupport());
	}

	@Test
	public void clearStatusClearsTheChosenSerialForTheAdministratorOnly() throws Exception {
		NwgUnit.Unit unit = units.unit(0);
		// Keeps serial 2's counters so the test can show that later calls leave them alone.
		int[] serial2 = unit.counters[1].clone();
		NwgManager manager = administrator("127.0.0.2");
		// Index 0 is serial 1, whose five counters the unit zeroes.
		manager.clearStatus(0);
		assertArrayEquals(new int[5], unit.counters[0]);
		assertArrayEquals(serial2, unit.counters[1]);
		try {
			// Only two serials exist, so index 2 is out of range.
			manager.clearStatus(2);
			fail("serial 2 cleared");
		} catch (NwgException e) {
			assertEquals(NwgException.nOUT_OF_RANGE_SERIAL_NUMBER, e.getErrorNumber());
		}
		manager.setAccessInformation("user", "");
		try {
			// The user id is refused, and the unchanged counters afterwards show serial 2 was not
			// cleared.
			manager.clearStatus(1);
			fail("cleared as user");
		} catch (NwgException e) {
			assertEquals(NwgException.nCANNOT_EXECUTED_ADMIN_ID, e.getErrorNumber());
		}
		assertArrayEquals(serial2, unit.counters[1]);
	}

	@Test
	public void commandsReachTheUnit() throws Exception {
		NwgUnit.Unit unit = units.unit(0);
		NwgInfo info = administrator("127.0.0.2").getTarget();
		// The descriptor count is taken before any transfer and compared at the end, to show the
		// transfers left no descriptors open.
		int open = openFiles();
		V3Nwg nwg = new V3Nwg();
		// Serial index 0 arrives at the unit as port 1, which stores target 3 in its first slot.
		nwg.connect(info, 0, 3);
		assertEquals(3, unit.connectTarget[0]);

		byte[] config = "config data".getBytes();
		nwg.setConfigData(info, config);
		assertArrayEquals(config, unit.config);

		// 1300 bytes need three TFTP blocks of 512, 512 and 276, so the write crosses block
		// boundaries. The i*7 pattern makes any misplaced block show.
		byte[] image = new byte[1300];
		for (int i = 0; i < image.length; i++) image[i] = (byte)(i * 7);
		nwg.setChangefwData(info, image);
		assertArrayEquals(image, unit.firmware);
		assertEquals(open, openFiles());
	}

	@Test
	public void rebootGoesByTftpOrByDatagram() throws Exception {
		NwgUnit.Unit firmwareMode = units.unit(3);
		NwgInfo info = new V3Nwg().search(InetAddress.getByName("127.0.0.5"));
		info.setAccessInformation("administrator", "");
		new V3Nwg().reboot(info);
		assertEquals(1, firmwareMode.rebootCount);

		NwgUnit.Unit bootloader = units.unit(2);
		info = administrator("127.0.0.4").getTarget();
		assertTrue(info.isBl());
		new V3Nwg().reboot(info, "REBOOT");
		assertEquals(1, bootloader.rebootCount);
		assertEquals(1, bootloader.runningMode);
		// The first unit's count stays 0, so only the addressed unit rebooted.
		assertEquals(0, units.unit(0).rebootCount);

		// a caller's own port
		try (DatagramSocket other = new DatagramSocket(new InetSocketAddress(System.getProperty("nwg.broadcast"), 0))) {
			// The timeout makes receive fail instead of hanging if nothing is sent.
			other.setSoTimeout(5000);
			final NwgDatagramReboot request = new NwgDatagramReboot();
			request.makeRequest(info, "REBOOT");
			// The reboot runs on another thread because it waits for a reply that nothing on this
			// port sends, and then ends in NwgException.
			Thread sender = new Thread(() -> {
				try {
					new Nwg(other.getLocalPort()).reboot(request);
				} catch (NwgException e) {
					// no unit answers on that port
				}
			});
			sender.start();
			DatagramPacket p = new DatagramPacket(new byte[64], 64);
			other.receive(p);
			sender.join();
			// The request is 22 bytes, the minimum the units' reboot handler accepts.
			assertEquals(22, p.getLength());
		}
	}
}
