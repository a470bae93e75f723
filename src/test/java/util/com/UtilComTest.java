/*
 * Checks the util.com helpers against byte sequences worked out by hand. It covers little- and
 * big-endian reads and writes, the CRC-16 over a record with its check code appended, and FIFO
 * order.
 */
package util.com;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.net.InetAddress;

import org.junit.Test;

public class UtilComTest {

	// The search reply and the status block are little-endian; the reboot datagram is big-endian.
	@Test
	public void byteOrdersAsTheProtocolReadsAndWritesThem() throws Exception {
		byte[] reply = { 0x25, 0x00, 0x00, 0x00, 0x38, 0x00, 0x02, 0x00, 0x00, 0x7F, 0x7F, 0x00, 0x00, 0x03, (byte)0xB8, (byte)0xF0 };
		LEDataInputStream in = new LEDataInputStream(new ByteArrayInputStream(reply));
		assertEquals(37, in.readShortLE());
		assertEquals(0x380000, in.readIntLE());
		assertEquals(InetAddress.getByName("127.0.0.2"), in.readInetAddressLE());
		assertEquals(InetAddress.getByName("127.0.0.3"), in.readInetAddress());
		assertEquals(-3912, in.readShortLE());

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		LEDataOutputStream out = new LEDataOutputStream(bytes);
		// writeShort is the inherited big-endian write, so 0x2103 goes out as 21 03, followed by
		// the address bytes in network order.
		out.writeShort(0x2103);
		out.writeInetAddress(InetAddress.getByName("127.0.0.2"));
		out.flush();
		assertArrayEquals(new byte[] { 0x21, 0x03, 0x7F, 0x00, 0x00, 0x02 }, bytes.toByteArray());
		DataInputStream back = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
		assertEquals(0x2103, back.readShort());
		assertEquals(0x7F000002, InetAddressEx.toInteger(InetAddress.getByName("127.0.0.2")));
	}

	// A record carrying its own complemented check code, low byte first, checks to -3912.
	@Test
	public void crc16OverARecordWithItsCheckCode() {
		byte[] data = "NWG system record".getBytes();
		// The check code is the complement of the CRC over the data and is appended low byte
		// first. The CRC over data plus code then comes to 0xF0B8, -3912 as a short, for any data.
		short fcs = (short)~Crc16.CalculateCheckSum(data);
		byte[] record = ByteArray.catByteArray(data, new byte[] { (byte)fcs, (byte)(fcs >> 8) });
		assertEquals(-3912, Crc16.CalculateCheckSum(record, 0, record.length - 1));
		// The one-argument overload covers the whole array, so it must match the explicit range 0
		// to length-1.
		assertEquals(-3912, Crc16.CalculateCheckSum(record));
		// Flipping one bit in the data must move the result off -3912.
		record[3] ^= 1;
		assertTrue(-3912 != Crc16.CalculateCheckSum(record));
	}

	@Test
	public void fifoIsFirstInFirstOut() {
		// The constructor's element is queued first, ahead of later puts. Once the queue is
		// drained isEmpty is true, and a new put makes it false again.
		FIFO fifo = new FIFO("first");
		fifo.put("second");
		fifo.put("third");
		assertEquals("first", fifo.get());
		assertEquals("second", fifo.get());
		assertEquals("third", fifo.get());
		assertTrue(fifo.isEmpty());
		fifo.put("fourth");
		assertFalse(fifo.isEmpty());
	}
}
