package tftp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.DatagramPacket;
import java.net.InetAddress;

import org.junit.Test;

// TFTP packets and a broadcast transfer's processer, with no unit behind them.
public class TftpTest {

	private static DatagramPacket packet(byte[] b) throws Exception {
		return new DatagramPacket(b, b.length, InetAddress.getByName("127.0.0.1"), 9);
	}

	@Test
	public void requestsAreSplitAtTheirNulBytes() throws Exception {
		// The trailing slashes in the file name must survive the split at the zero bytes that end
		// the name and the mode.
		TftpDatagram read = new TftpDatagram(packet(TftpDatagram.makeReadRequestPacket("search///", "octet")));
		assertTrue(read.isReadRequestPacket());
		assertEquals("search///", read.getFileName());
		assertEquals("octet", read.getMode());
		TftpDatagram write = new TftpDatagram(packet(TftpDatagram.makeWriteRequestPacket("config/administrator//", "octet")));
		assertTrue(write.isWriteRequestPacket());
		assertEquals("config/administrator//", write.getFileName());
		assertEquals("octet", write.getMode());
	}

	@Test
	public void anErrorNumberedZeroDropsThePartialData() throws Exception {
		// Bytes 0-1 hold opcode 3 (DATA) and bytes 2-3 block 1, both big-endian. At 516 bytes this
		// is a full 512-byte block, so the transfer is not yet complete.
		byte[] block = new byte[516];
		block[1] = 3;
		block[3] = 1;
		TftpBCClient client = new TftpBCClient("octet");
		TftpProcesser processer = new TftpProcesser(client, packet(block), 0);
		// Wakeup hands over the error packet before run is called. Error number 0 must end the
		// transfer and leave getData null.
		processer.Wakeup(packet(TftpDatagram.makeErrorPacket((short)0, "search//failed")));
		processer.run();
		assertTrue(processer.isEnd());
		assertNull(processer.getData());
		client.close();
	}
}
