/*
 * Frames and unframes binary packets. Each packet is a 0xaa start byte, a two-byte payload length
 * with the high byte first, then major, minor and reserved codes, the payload, and an XOR
 * checksum. Outgoing packets are built by static methods. Incoming bytes are fed in per connection
 * key, into a buffer that allocateBuffer must create first and releaseBuffer later drops. Complete
 * frames are cut out of that buffer and handed to the listener.
 */
package com.torvelin.protocol;

import android.util.Log;

import com.torvelin.model.LogLevel;
import com.torvelin.util.AppConfig;
import com.torvelin.util.ByteUtil;
import com.torvelin.util.JsonUtil;
import com.torvelin.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 获取一个指令的头部，分离出来包体的内容
 */
public class CommandParser {

	private CommandListener listener;
	private Hashtable buffers = new Hashtable();

	public static byte[] buildPacketFromString(byte major, byte minor,
			byte reserved, String content) {
		byte[] datagram = null;
		byte[] data = null;
		try {
			data = content.getBytes(AppConfig.charset);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if (data != null) {
			datagram = buildPacket(major, minor, reserved, data, data.length);
		}
		return datagram;
	}

	/**
	 * 建立数据包
	 */
	public static byte[] buildPacket(byte major, byte minor, byte reserved,
			byte[] payload, int length) {
		// Seven bytes of framing surround the payload, so a 2-byte payload gives a 9-byte packet
		// with the checksum at index 8. The length field keeps only 16 bits, so payloads must stay
		// below 65536 bytes. The array size and length field come from payload.length, but the
		// copy uses length, which buildPacketFromString sets to that same value.
		byte[] datagram = new byte[payload.length + 7];

		datagram[0] = (byte) 0xaa;

		// The high byte first
		datagram[1] = (byte) (payload.length >> 8);
		datagram[2] = (byte) payload.length;

		datagram[3] = major;
		datagram[4] = minor;
		datagram[5] = reserved;

		// 最后一位是校验。
		System.arraycopy(payload, 0, datagram, 6, length);

		int crc = 0;
		// The last slot is still zero during this loop, so the checksum is the XOR of indices 1
		// through length-2. That is the same range that feed checks.
		for (int i = 1; i < datagram.length; i++) {
			crc = crc ^ datagram[i];
		}

		datagram[datagram.length - 1] = (byte) crc;

		return datagram;
	}

	public void setListener(CommandListener listener) {
		this.listener = listener;
	}

	public void allocateBuffer(Object arg) {
		buffers.put(arg, new ArrayList());
	}

	public void feed(Object arg, byte[] data) {
		// Bytes for a key with no allocated buffer are dropped. The error and the list of known
		// keys are logged so the keys can be compared.
		if (!buffers.containsKey(arg)) {
			LogUtil.log(LogLevel.ERROR, this.getClass().getName(), "Resolve",
					"请在客户端连接到服务器时，使用AllocateBuffer方法分配缓冲区！");

			Log.d("Command", arg.toString());
			Log.d("Command", "----");
			Set set = buffers.keySet();
			Iterator it = set.iterator();
			while (it.hasNext()) {
				Log.d("Command", it.next().toString());
			}

			return;
		}

		List buffer = (List) buffers.get(arg);

		for (byte d : data) {
			buffer.add(d);
		}

		try {
			int pos = buffer.indexOf((byte) 0xaa);
			while (pos >= 0) {

				// Any bytes before the start byte are discarded.
				for (int i = 0; i < pos; i++) {
					buffer.remove(0);
				}

				int total = buffer.size();
				// 长度字段还没收全，等待后续数据
				if (total < 3) {
					Log.e("Command", "协议解析，数据长度不够");
					break;
				}
				int len = ByteUtil.bytesToInt(new byte[] { (Byte) buffer.get(1),
						(Byte) buffer.get(2) });
				// If the length field gives 1, the frame needs 8 bytes, so with fewer bytes the
				// loop stops and waits for the next feed.
				if ((len + 7) > total) {
					Log.e("Command", "协议解析，数据长度不够");
					break;
				}

				byte packetCrc = (Byte) buffer.get(6 + len);
				// 计算校验
				int crc = 0;
				int i = 1;
				while (i < 6 + len) {
					crc = crc ^ (Byte) buffer.get(i);
					i++;
				}

				if (packetCrc != (byte) (crc)) {
					// Only the start byte is removed, so scanning resumes at the next 0xaa, which
					// may lie inside the rejected frame. The hex dump shows the latest chunk
					// passed to feed, not the whole buffer.
					buffer.remove(0);
					Log.e("Command", "协议解析，校验不正确");
					Log.e("Command", ByteUtil.bytesToHex(data, true));
				} else {

					if (listener != null) {
						byte major = (Byte) buffer.get(3);
						byte minor = (Byte) buffer.get(4);
						byte reserved = (Byte) buffer.get(5);

						byte[] content = new byte[len];
						for (i = 0; i < len; i++) {
							content[i] = (Byte) buffer.get(6 + i);
						}

						LogUtil.log(LogLevel.DEBUG, "Command", "Resolve>>:",
								JsonUtil.bytesToString(content));
						listener.onCommand(arg, major, minor, reserved, content);
					}

					// The whole frame of 7 + len bytes is removed, even when no listener is set.
					for (i = 0; i < 6 + len + 1; i++) {
						buffer.remove(0);
					}
				}

				pos = buffer.indexOf((byte) 0xaa);
			}
		} catch (Exception e) {
			// Any error drops all buffered bytes for this key, including partial frames.
			buffer.clear();
			LogUtil.log(LogLevel.ERROR, this.getClass().getName(), "Resolve", e);
		}
	}

	public void releaseBuffer(Object arg) {
		buffers.remove(arg);
	}

}
