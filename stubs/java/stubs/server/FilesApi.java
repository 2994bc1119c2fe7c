/*
 * Stand-in for the file servers the game downloads from (the resource pack, the app update; part of
 * StandInServer): each file named in the "files" section of the server's state, host + path -> size,
 * is served with bytes made from its name, with Content-Length and single byte ranges.
 */
package stubs.server;

import java.util.Random;

public final class FilesApi {
	private FilesApi() {
	}

	/** The bytes served for host + path, or null. */
	public static byte[] file(StandInServer s, String hostPath) {
		int size = s.data().optJSONObject("files").optInt(hostPath, -1);
		if (size < 0) {
			return null;
		}
		byte[] b = new byte[size];
		new Random(hostPath.hashCode()).nextBytes(b);
		return b;
	}

	static void install(StandInServer s) {
		s.route(null, "", r -> { // any file, unless another route serves the path
			byte[] b = file(s, r.host() + r.path());
			if (b == null) {
				return StandInServer.Response.status(404, "no stand-in for " + r.host() + r.path());
			}
			String range = r.header("Range");
			if (range == null) {
				return StandInServer.Response.bytes("application/octet-stream", b).header("Content-Length", String.valueOf(b.length));
			}
			String[] ends = range.substring(6).split("-", 2);
			int from = Integer.parseInt(ends[0]);
			int to = Integer.parseInt(ends[1]);
			byte[] part = java.util.Arrays.copyOfRange(b, from, to + 1);
			return StandInServer.Response.bytes("application/octet-stream", part).code(206)
					.header("Content-Range", "bytes " + from + "-" + to + "/" + b.length).header("Content-Length", String.valueOf(part.length));
		});
	}
}
