/*
 * Reads a connection's whole reply body into memory as UTF-8 text; readAll is also used by the
 * captcha download, which needs the raw bytes.
 */
package com.qihoo.gamecenter.plugin.common.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;

/** Reads a reply's body as UTF-8 text. */
public class HttpExecutor$DefaultResponseHandler {
	public String handleResponse(HttpURLConnection conn) throws Exception {
		return new String(readAll(conn.getInputStream()), "UTF-8");
	}

	static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		// read returns -1 at the end of the stream, which ends the loop.
		for (int n; (n = in.read(buf)) > 0;)
			out.write(buf, 0, n);
		in.close();
		return out.toByteArray();
	}
}
