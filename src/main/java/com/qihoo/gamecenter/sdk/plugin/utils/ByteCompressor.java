/*
 * Compresses a byte array into a complete in-memory GZIP stream.
 */
package com.qihoo.gamecenter.sdk.plugin.utils;

import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPOutputStream;

/** GZIP compression. */
public final class ByteCompressor {
	public static byte[] compress(byte[] data) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			GZIPOutputStream gz = new GZIPOutputStream(out);
			gz.write(data);
			// close() finishes the stream and writes the GZIP trailer, so it must come before
			// toByteArray.
			gz.close();
			return out.toByteArray();
		} catch (Exception e) {
			// On any exception the input array itself comes back, uncompressed.
			return data;
		}
	}
}
