/*
 * NwgUnit: a plain stand-in for NWG units, the network device that the NWG Revision up Tool and its
 * library talk to. The device itself is not rebuilt here: this file only answers, on loopback, the
 * exchanges that the project's code makes (TFTP on port 69, the reboot datagram on UDP 4449), each
 * answer built from the unit's own state and the request.
 *
 * The project's command ID table (CID_TABLE) is empty, so a request never carries a digest and the
 * password cannot be checked: a known id (administrator, user) is taken as logged in, an unknown id
 * is refused with TFTP error 7.
 *
 * Units sit at 127.0.0.2, 127.0.0.3, ... in the order given. Each is "OEM,FW,MODE,open|protected,
 * NICKNAME[,unicast]": OEM code (decimal), firmware version (hex, 380000 = 3.800), running mode
 * (0 bootloader, 1 firmware, 2 collector); "unicast" makes a unit that does not hear broadcasts.
 * Broadcasts are heard on the address of the Java property nwg.broadcast (127.255.255.255 here).
 *
 *   java -Dnwg.broadcast=127.255.255.255 stubs/unit/NwgUnit.java 37,380000,1,open,OPT-A 37,430500,1,open,OPT-B
 */
package unit;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class NwgUnit implements Closeable {

	private static final int TFTP_PORT = 69;
	private static final int REBOOT_PORT = 4449;
	private static final int REBOOT_REQUEST = 0x2103;
	private static final Charset SJIS = Charset.forName("Shift_JIS");

	/** One unit: what it reports and what the writes have changed. */
	public static final class Unit {
		public final InetAddress address;
		public final short oemCode;
		public final int fwVersion;
		public final boolean protect;
		public final boolean hearsBroadcast;
		public final String nickName;
		public final int blVersion = 0x300100;
		public final short romSize = 8;
		public volatile short runningMode;
		public volatile short sitCheckSum = (short)0xF0B8;
		public volatile short fwCheckSum = (short)0xF0B8;
		public final byte[] macAddress;
		public final long startMillis = System.currentTimeMillis();
		/** per serial port: alive (1 usable, -1 not fitted), connect target, global IP, five counters */
		public final short[] alive = { 1, 1 };
		public final int[] connectTarget = { -1, -1 };
		public final InetAddress[] globalIp = new InetAddress[2];
		public final int[][] counters = new int[2][5];
		public final int[] filterCounters = new int[64];
		public final short[] dmz = new short[13];
		public volatile byte[] config;
		public volatile byte[] firmware;
		public volatile int rebootCount;

		Unit(InetAddress address, String spec) throws IOException {
			String[] f = spec.split(",");
			this.address = address;
			oemCode = Short.parseShort(f[0]);
			fwVersion = Integer.parseInt(f[1], 16);
			runningMode = Short.parseShort(f[2]);
			protect = "protected".equals(f[3]);
			nickName = f[4];
			hearsBroadcast = !(f.length > 5 && "unicast".equals(f[5]));
			byte[] a = address.getAddress();
			macAddress = new byte[] { 0x00, (byte)0x80, 0x45, a[1], a[2], a[3] };
			for (int i = 0; i < 2; i++) {
				globalIp[i] = InetAddress.getByAddress(new byte[] { (byte)192, 0, 2, (byte)(a[3] * 2 + i) });
				for (int j = 0; j < 5; j++) counters[i][j] = (a[3] << 8) + i * 16 + j + 1;
			}
			for (int i = 0; i < filterCounters.length; i++) filterCounters[i] = i;
		}

		boolean knownId(String id) {
			return "administrator".equals(id) || "user".equals(id);
		}

		/** The search reply, little-endian, as a firmware 3.3 or later unit sends it. */
		synchronized byte[] searchReply() {
			ByteBuffer b = le(96);
			b.putShort((short)0).putShort(oemCode).putInt(fwVersion);
			b.put(Arrays.copyOf(nickName.getBytes(SJIS), 32));
			b.putShort((short)1);
			b.putInt(toInt(address)).putInt(0xFF000000);
			b.put(macAddress).put(macAddress);
			b.putInt(blVersion).putShort(romSize).putShort(runningMode);
			b.putShort(sitCheckSum).putShort(fwCheckSum);
			return Arrays.copyOf(b.array(), b.position());
		}

		/** TFTP error 7 text of a protected unit: OEM code, firmware version, key code in hex. */
		String protectMessage() {
			return String.format("%04X/%08X/%04X", oemCode & 0xFFFF, fwVersion, 0);
		}

		/** The 990-byte status block. */
		synchronized byte[] status() {
			ByteBuffer b = le(990);
			b.putShort((short)1).putInt(fwVersion).putInt(toInt(address));
			b.putShort((short)0).putInt((int)((System.currentTimeMillis() - startMillis) / 1000));
			for (int i = 0; i < 2; i++) {
				int start = b.position();
				boolean connected = 0 <= connectTarget[i];
				b.putShort(alive[i]).putShort((short)(connected ? 1 : 0)).putShort((short)0);
				b.putInt(connected ? 1 : 0).putShort((short)0).putShort((short)Math.max(0, connectTarget[i]));
				for (int j = 0; j < 4; j++) b.putShort((short)(j == connectTarget[i] ? 1 : 0));
				for (int j = 0; j < 4; j++) b.put(Arrays.copyOf(("ACCOUNT" + (j + 1)).getBytes(SJIS), 32));
				b.putInt(connected ? 1 : 0).putInt(0).putShort((short)0).putShort((short)0);
				b.put(Arrays.copyOf("64000".getBytes(SJIS), 128));
				b.putInt(toInt(globalIp[i]));
				b.put(Arrays.copyOf((connected ? "user" : "").getBytes(SJIS), 32));
				for (int j = 0; j < 5; j++) b.putInt(counters[i][j]);
				b.position(start + 346);
			}
			for (int i = 0; i < 64; i++) b.putInt(filterCounters[i]);
			for (int i = 0; i < 13; i++) b.putShort(dmz[i]);
			return b.array();
		}

		/** Applies a TFTP write; returns an error text, or null when done. */
		synchronized String write(String command, byte[] data) {
			if (data.length < 2 || 0 != data[0] || 0 != data[1]) return "key code not supported";
			byte[] body = Arrays.copyOfRange(data, 2, data.length);
			ByteBuffer b = ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN);
			switch (command) {
			case "clearstatus": {
				short what = b.getShort();
				for (int i = 0; i < 2; i++)
					if (0 != (what & (1 << i))) Arrays.fill(counters[i], 0);
				if (0 != (what & 4)) Arrays.fill(filterCounters, 0);
				return null;
			}
			case "connect": {
				short port = b.getShort();
				short target = b.getShort();
				if (port < 1 || 2 < port || target < 0 || 7 < target) return "illegal unit";
				connectTarget[port - 1] = target;
				return null;
			}
			case "config":
				config = body;
				return null;
			case "changefw":
				firmware = body;
				return null;
			case "reboot": {
				short mode = b.getShort();
				if (2 == mode) runningMode = 0;
				else if (1 == mode) runningMode = 1;
				else return "illegal mode";
				rebootCount++;
				return null;
			}
			default:
				return "unknown command";
			}
		}
	}

	private final List<Unit> units = new ArrayList<Unit>();
	private final List<DatagramSocket> sockets = new ArrayList<DatagramSocket>();
	private volatile boolean closed;

	/** Starts the units given at 127.0.0.2, 127.0.0.3, ... */
	public static NwgUnit start(String... specs) throws IOException {
		NwgUnit group = new NwgUnit();
		try {
			InetAddress broadcast = InetAddress.getByName(System.getProperty("nwg.broadcast", "127.255.255.255"));
			if (!broadcast.isLoopbackAddress()) throw new IOException("the stand-in stays on loopback: " + broadcast);
			for (int i = 0; i < specs.length; i++) {
				Unit unit = new Unit(InetAddress.getByAddress(new byte[] { 127, 0, 0, (byte)(2 + i) }), specs[i]);
				group.units.add(unit);
				group.listen(new InetSocketAddress(unit.address, TFTP_PORT), unit);
			}
			group.listen(new InetSocketAddress(broadcast, TFTP_PORT), null);
			group.listen(new InetSocketAddress(broadcast, REBOOT_PORT), null);
		} catch (IOException e) {
			group.close();
			throw e;
		}
		return group;
	}

	public Unit unit(int index) {
		return units.get(index);
	}

	public void close() {
		closed = true;
		synchronized (sockets) {
			for (DatagramSocket s : sockets) s.close();
		}
	}

	/** A listening socket: a unit's own TFTP port, or the broadcast TFTP or reboot port (unit null). */
	private void listen(InetSocketAddress at, Unit unit) throws IOException {
		final DatagramSocket s = new DatagramSocket(null);
		s.setReuseAddress(true);
		s.bind(at);
		synchronized (sockets) {
			sockets.add(s);
		}
		Thread t = new Thread(() -> {
			while (!closed) {
				DatagramPacket p = new DatagramPacket(new byte[1514], 1514);
				try {
					s.receive(p);
				} catch (IOException e) {
					return;
				}
				byte[] data = Arrays.copyOf(p.getData(), p.getLength());
				InetSocketAddress from = (InetSocketAddress)p.getSocketAddress();
				if (REBOOT_PORT == at.getPort()) {
					for (Unit u : units) rebootDatagram(u, data, from);
				} else if (null != unit) {
					transfer(unit, data, from);
				} else {
					for (Unit u : units) if (u.hearsBroadcast) transfer(u, data, from);
				}
			}
		}, "NwgUnit " + at);
		t.setDaemon(true);
		t.start();
	}

	/** Runs one TFTP read or write for a unit, from a socket on the unit's own address. */
	private void transfer(final Unit unit, final byte[] request, final InetSocketAddress client) {
		Thread t = new Thread(() -> {
			try (DatagramSocket s = new DatagramSocket(new InetSocketAddress(unit.address, 0))) {
				s.setSoTimeout(1000);
				int op = u16(request, 0);
				String name = new String(request, 2, request.length - 2, "US-ASCII").split("\0")[0];
				String[] parts = name.split("/", -1);
				String command = parts[0];
				String id = 1 < parts.length ? parts[1] : "";
				if (!id.isEmpty() && !unit.knownId(id)) {
					send(s, client, error(7, unit.protectMessage()));
				} else if (1 == op && "search".equals(command) && id.isEmpty() && unit.protect) {
					send(s, client, error(7, unit.protectMessage()));
				} else if (1 == op && "search".equals(command)) {
					sendFile(s, client, unit.searchReply());
				} else if (1 == op && "getstatus".equals(command)) {
					sendFile(s, client, unit.status());
				} else if (2 == op && !id.isEmpty()) {
					byte[] data = receiveFile(s, client);
					if (null != data) {
						String failure = unit.write(command, data);
						send(s, client, null == failure ? ack(data.length / 512 + 1) : error(0, command + "/" + id + "/" + failure));
					}
				} else {
					send(s, client, error(2, "access violation"));
				}
			} catch (IOException e) {
				// the client went away: the transfer ends
			}
		}, "NwgUnit transfer " + unit.address.getHostAddress());
		t.setDaemon(true);
		t.start();
	}

	private static void sendFile(DatagramSocket s, InetSocketAddress client, byte[] file) throws IOException {
		for (int block = 1; ; block++) {
			int off = (block - 1) * 512;
			int len = Math.min(512, file.length - off);
			ByteBuffer b = ByteBuffer.allocate(4 + len).putShort((short)3).putShort((short)block);
			b.put(file, off, len);
			if (!sendAndWait(s, client, b.array(), block)) return;
			if (len < 512) return;
		}
	}

	/** Receives a written file; the last block is acknowledged by the caller once the write is applied. */
	private static byte[] receiveFile(DatagramSocket s, InetSocketAddress client) throws IOException {
		ByteArrayOutputStream file = new ByteArrayOutputStream();
		byte[] ack = ack(0);
		send(s, client, ack);
		for (int block = 1, tries = 0; tries < 5; ) {
			DatagramPacket p = new DatagramPacket(new byte[516], 516);
			try {
				s.receive(p);
			} catch (SocketTimeoutException e) {
				tries++;
				send(s, client, ack);
				continue;
			}
			byte[] d = p.getData();
			if (3 != u16(d, 0)) return null;
			if (u16(d, 2) == (block & 0xFFFF)) {
				file.write(d, 4, p.getLength() - 4);
				if (p.getLength() < 516) return file.toByteArray();
				ack = ack(block);
				send(s, client, ack);
				block++;
				tries = 0;
			} else {
				send(s, client, ack);
			}
		}
		return null;
	}

	/** Sends a packet until the client acknowledges the block; false when it never does. */
	private static boolean sendAndWait(DatagramSocket s, InetSocketAddress client, byte[] packet, int block) throws IOException {
		for (int tries = 0; tries < 5; tries++) {
			send(s, client, packet);
			try {
				while (true) {
					DatagramPacket p = new DatagramPacket(new byte[516], 516);
					s.receive(p);
					byte[] d = p.getData();
					if (5 == u16(d, 0)) return false;
					if (4 == u16(d, 0) && u16(d, 2) == (block & 0xFFFF)) return true;
				}
			} catch (SocketTimeoutException e) {
				// send again
			}
		}
		return false;
	}

	/** The reboot datagram on UDP 4449: only a bootloader-mode unit whose address is in the body answers. */
	private void rebootDatagram(Unit unit, byte[] d, InetSocketAddress client) {
		if (d.length < 22) return;
		ByteBuffer b = ByteBuffer.wrap(d);
		short sequence = b.getShort();
		b.getShort();
		int command = b.getShort() & 0xFFFF;
		b.getShort();
		short oem = b.getShort();
		short individual = b.getShort();
		b.getShort();
		b.getShort();
		byte[] ip = new byte[4];
		b.get(ip);
		short mode = b.getShort();
		if (REBOOT_REQUEST != command || !Arrays.equals(ip, unit.address.getAddress()) || oem != unit.oemCode || 0 != unit.runningMode) return;
		short result = (short)((1 == mode) ? 0 : 1);
		if (0 == result) {
			unit.runningMode = 1;
			unit.rebootCount++;
		}
		ByteBuffer r = ByteBuffer.allocate(22);
		r.putShort(sequence).putShort((short)0).putShort((short)((0x8000 | REBOOT_REQUEST) & 0xBFFF)).putShort((short)6);
		r.putShort(oem).putShort(individual).putShort((short)0).putShort((short)0);
		r.put(ip).putShort(result);
		try (DatagramSocket s = new DatagramSocket(new InetSocketAddress(unit.address, 0))) {
			send(s, client, r.array());
		} catch (IOException e) {
			// no answer
		}
	}

	private static void send(DatagramSocket s, InetSocketAddress to, byte[] packet) throws IOException {
		s.send(new DatagramPacket(packet, packet.length, to));
	}

	/** A big-endian 16-bit field of a TFTP packet. */
	private static int u16(byte[] packet, int offset) {
		return ((packet[offset] & 0xFF) << 8) | (packet[offset + 1] & 0xFF);
	}

	private static byte[] ack(int block) {
		return ByteBuffer.allocate(4).putShort((short)4).putShort((short)block).array();
	}

	private static byte[] error(int number, String message) {
		byte[] text = message.getBytes(SJIS);
		return ByteBuffer.allocate(5 + text.length).putShort((short)5).putShort((short)number).put(text).put((byte)0).array();
	}

	private static ByteBuffer le(int size) {
		return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
	}

	private static int toInt(InetAddress address) {
		return ByteBuffer.wrap(address.getAddress()).getInt();
	}

	public static void main(String[] args) throws Exception {
		NwgUnit group = start(args);
		for (Unit u : group.units)
			System.out.println(u.address.getHostAddress() + "  OEM " + u.oemCode + "  FW " + Integer.toHexString(u.fwVersion)
				+ "  mode " + u.runningMode + (u.protect ? "  protected" : "  open") + (u.hearsBroadcast ? "" : "  unicast only") + "  " + u.nickName);
		System.out.println("NWG unit stand-in running; Ctrl-C stops it.");
		Thread.currentThread().join();
	}
}
