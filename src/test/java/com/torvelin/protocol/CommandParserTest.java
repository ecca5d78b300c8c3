/*
 * Exercises CommandParser's framing both ways: building an exact frame, and feeding bytes that
 * hold noise, a frame split over two reads, or a bad checksum. open sets a listener that records
 * each decoded frame into frames and allocates the parser's buffer for the link object; it must
 * come before any feed, since the last test shows that a link with no buffer has its data dropped.
 */
package com.torvelin.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The framing every gateway job rests on: 0xAA, length, group/api/controller, payload, XOR checksum. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommandParserTest {

	private final List<Object[]> frames = new ArrayList<Object[]>();
	private final CommandParser parser = new CommandParser();
	/**
	 * Any object can key a link; the parser keeps one buffer per key.
	 */
	private final Object link = new Object();

	private void open() {
		parser.setListener(new CommandListener() {
			public void onCommand(Object arg, byte major, byte minor, byte arg1, byte[] content) {
				frames.add(new Object[] { major, minor, arg1, new String(content) });
			}
		});
		parser.allocateBuffer(link);
	}

	@Test
	public void buildsTheDocumentedHeartbeatFrame() {
		// The checksum is the XOR of every byte after 0xAA up to the last payload byte:
		// 00^08^10^0F^01^7B^22^69^64^22^3A^30^7D = 0x17, and the 8-byte payload gives 8 + 7 = 15
		// bytes.
		byte[] frame = CommandParser.buildPacketFromString((byte) 0x10, (byte) 0x0F, (byte) 0x01, "{\"id\":0}");
		assertArrayEquals(new byte[] { (byte) 0xAA, 0x00, 0x08, 0x10, 0x0F, 0x01, 0x7B, 0x22, 0x69, 0x64, 0x22, 0x3A, 0x30,
				0x7D, 0x17 }, frame);
	}

	@Test
	public void splitsFramesBackAcrossPartialReadsAndNoise() {
		open();
		byte[] a = CommandParser.buildPacketFromString((byte) 0x40, (byte) 0x01, (byte) 0x00, "{\"result\":true}");
		byte[] b = CommandParser.buildPacketFromString((byte) 0x20, (byte) 0x06, (byte) 0x03, "{\"deviceid\":7}");
		byte[] stream = new byte[a.length + b.length + 2];
		stream[0] = 0x13; // noise before the start byte is dropped
		stream[1] = 0x37;
		System.arraycopy(a, 0, stream, 2, a.length);
		System.arraycopy(b, 0, stream, 2 + a.length, b.length);
		// The first read ends after the second frame's start byte, its two length bytes and its
		// group byte.
		int cut = 2 + a.length + 4; // the second frame arrives in two reads
		byte[] first = new byte[cut];
		byte[] rest = new byte[stream.length - cut];
		System.arraycopy(stream, 0, first, 0, cut);
		System.arraycopy(stream, cut, rest, 0, rest.length);

		parser.feed(link, first);
		// The first frame is delivered as soon as it is complete, while the second frame's first
		// bytes wait in the link's buffer.
		assertEquals(1, frames.size());
		parser.feed(link, rest);

		assertEquals(2, frames.size());
		assertArrayEquals(new Object[] { (byte) 0x40, (byte) 0x01, (byte) 0x00, "{\"result\":true}" }, frames.get(0));
		assertArrayEquals(new Object[] { (byte) 0x20, (byte) 0x06, (byte) 0x03, "{\"deviceid\":7}" }, frames.get(1));
	}

	@Test
	public void dropsAFrameWithABadChecksumAndResyncsOnTheNext() {
		open();
		byte[] bad = CommandParser.buildPacketFromString((byte) 0x20, (byte) 0x03, (byte) 0x01, "{\"deviceid\":1}");
		// Flipping bits in the last byte breaks only the checksum, so the header and length still
		// look valid.
		bad[bad.length - 1] ^= 0x55;
		byte[] good = CommandParser.buildPacketFromString((byte) 0x20, (byte) 0x03, (byte) 0x02, "{\"deviceid\":2}");
		byte[] both = new byte[bad.length + good.length];
		System.arraycopy(bad, 0, both, 0, bad.length);
		System.arraycopy(good, 0, both, bad.length, good.length);

		parser.feed(link, both);

		assertEquals(1, frames.size());
		assertArrayEquals(new Object[] { (byte) 0x20, (byte) 0x03, (byte) 0x02, "{\"deviceid\":2}" }, frames.get(0));
	}

	@Test
	public void ignoresDataForALinkWithNoBuffer() {
		open();
		parser.releaseBuffer(link);
		parser.feed(link, CommandParser.buildPacketFromString((byte) 0x40, (byte) 0x01, (byte) 0x00, "{}"));
		// After releaseBuffer the link has no buffer, so the whole frame is dropped.
		assertEquals(0, frames.size());
	}
}
