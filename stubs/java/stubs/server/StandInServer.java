/*
 * Stand-in for every remote server the code calls (the plug-in's account servers, Yixin, Weibo,
 * Facebook, the analytics log server, the ad and unrayo servers): one small HTTP server on
 * 127.0.0.1, started in-process by the start command and the tests. The JVM proxy settings point
 * every http and https URL at it, so no URL in the code changes and nothing leaves the machine. For
 * https it answers CONNECT and ends TLS with a self-signed key made by keytool, which the JVM is made
 * to trust. Its state lives in memory, seeded from stubs/server-data.json; each area's endpoints are
 * installed from their own *Api class.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public final class StandInServer {
	private static StandInServer instance;

	private final List<Object[]> routes = new ArrayList<Object[]>();
	private final List<Request> received = new ArrayList<Request>();
	private JSONObject data;
	private HttpServer http;
	private HttpsServer https;
	private ServerSocket connectProxy;

	/** Starts the server once, points the JVM's proxies at it and trusts its key. */
	public static synchronized StandInServer start() {
		if (instance == null) {
			try {
				StandInServer s = new StandInServer();
				s.reset();
				s.listen();
				DataLogApi.install(s);
				FilesApi.install(s);
				YixinApi.install(s);
				QihooApi.install(s);
				AccountApi.install(s);
				WeiboApi.install(s);
				FacebookApi.install(s);
				NotifyApi.install(s);
				PassportApi.install(s);
				RankingApi.install(s);
				UnrayoApi.install(s);
				FriendsApi.install(s);
				ShareApi.install(s);
				instance = s;
			} catch (Exception e) {
				throw new IllegalStateException("stand-in server did not start", e);
			}
		}
		try {
			trustAll(); // again for each test: Robolectric sets its own HostnameVerifier per test
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return instance;
	}

	/** Forgets what it received and goes back to the seed data. */
	public synchronized void reset() throws Exception {
		received.clear();
		byte[] seed = Files.readAllBytes(new File("stubs/server-data.json").toPath());
		data = new JSONObject(new String(seed, StandardCharsets.UTF_8));
	}

	public synchronized JSONObject data() {
		return data;
	}

	public synchronized List<Request> received() {
		return new ArrayList<Request>(received);
	}

	/** Serves requests for host (any host if null) whose path starts with pathPrefix. */
	public synchronized void route(String host, String pathPrefix, Handler handler) {
		routes.add(new Object[] {host, pathPrefix, handler});
	}

	private synchronized Handler find(String host, String path) {
		Handler best = null;
		int bestLength = -1;
		for (Object[] r : routes) {
			String prefix = (String) r[1];
			if ((r[0] == null || r[0].equals(host)) && path.startsWith(prefix) && prefix.length() > bestLength) {
				best = (Handler) r[2];
				bestLength = prefix.length();
			}
		}
		return best;
	}

	private void listen() throws Exception {
		InetAddress loopback = InetAddress.getByName("127.0.0.1");
		http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
		http.createContext("/", this::serve);
		http.setExecutor(Executors.newCachedThreadPool(StandInServer::daemon));
		http.start();

		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(keyManagers(), null, null);
		https = HttpsServer.create(new InetSocketAddress(loopback, 0), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(tls));
		https.createContext("/", this::serve);
		https.setExecutor(Executors.newCachedThreadPool(StandInServer::daemon));
		https.start();

		connectProxy = new ServerSocket(0, 50, loopback);
		daemon(() -> {
			while (true) {
				try {
					Socket client = connectProxy.accept();
					daemon(() -> tunnel(client)).start();
				} catch (Exception e) {
					return;
				}
			}
		}).start();

		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(http.getAddress().getPort()));
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(connectProxy.getLocalPort()));
	}

	private static Thread daemon(Runnable r) {
		Thread t = new Thread(r, "stand-in-server");
		t.setDaemon(true);
		return t;
	}

	private static javax.net.ssl.KeyManager[] keyManagers() throws Exception {
		File dir = Files.createTempDirectory("standin").toFile();
		File store = new File(dir, "key.p12");
		// The key is self-signed with the name standin rather than any host the code asks for, so
		// clients accept it only because trustAll replaces the default trust manager and hostname
		// verifier.
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "standin",
				"-keyalg", "RSA", "-keysize", "2048", "-validity", "365", "-dname", "CN=standin", "-storetype", "PKCS12",
				"-keystore", store.getPath(), "-storepass", "standin", "-keypass", "standin").redirectErrorStream(true).start();
		p.getInputStream().readAllBytes();
		if (p.waitFor() != 0) {
			throw new IllegalStateException("keytool failed");
		}
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(store)) {
			ks.load(in, "standin".toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, "standin".toCharArray());
		return kmf.getKeyManagers();
	}

	private static void trustAll() throws Exception {
		SSLContext client = SSLContext.getInstance("TLS");
		client.init(null, new TrustManager[] {new X509TrustManager() {
			public void checkClientTrusted(X509Certificate[] chain, String authType) { }
			public void checkServerTrusted(X509Certificate[] chain, String authType) { }
			public X509Certificate[] getAcceptedIssuers() { return new X509Certificate[0]; }
		}}, null);
		SSLContext.setDefault(client);
		HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());
		HttpsURLConnection.setDefaultHostnameVerifier((host, session) -> true);
	}

	/** Answers CONNECT, then relays the TLS bytes to the https side, which ends TLS. */
	private void tunnel(Socket client) {
		try (Socket c = client; Socket server = new Socket("127.0.0.1", https.getAddress().getPort())) {
			InputStream in = c.getInputStream();
			ByteArrayOutputStream head = new ByteArrayOutputStream();
			while (!head.toString(StandardCharsets.ISO_8859_1).endsWith("\r\n\r\n")) {
				int b = in.read();
				if (b < 0) {
					return;
				}
				head.write(b);
			}
			c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
			c.getOutputStream().flush();
			Thread up = daemon(() -> relay(in, server));
			up.start();
			relay(server.getInputStream(), c);
		} catch (Exception e) {
			// the client went away
		}
	}

	private static void relay(InputStream from, Socket to) {
		try {
			OutputStream out = to.getOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = from.read(buf)) > 0; ) {
				out.write(buf, 0, n);
				out.flush();
			}
			to.shutdownOutput();
		} catch (Exception e) {
			// one side closed
		}
	}

	private void serve(HttpExchange ex) {
		try {
			Request req = new Request(ex);
			Handler h = find(req.host, req.path);
			Response res;
			try {
				res = h == null ? Response.status(404, "no stand-in for " + req.host + req.path) : h.handle(req);
			} catch (Exception e) {
				res = Response.status(500, String.valueOf(e));
			}
			synchronized (this) {
				received.add(req); // after the handler, so a test that sees it sees its effect too
			}
			ex.getResponseHeaders().set("Content-Type", res.type);
			for (Map.Entry<String, String> e : res.headers.entrySet()) {
				ex.getResponseHeaders().set(e.getKey(), e.getValue());
			}
			ex.sendResponseHeaders(res.code, "HEAD".equals(req.method) ? -1 : (res.body.length == 0 ? -1 : res.body.length));
			if (!"HEAD".equals(req.method)) {
				ex.getResponseBody().write(res.body);
			}
		} catch (Exception e) {
			// the client went away
		} finally {
			ex.close();
		}
	}

	/** An area's endpoint. */
	public interface Handler {
		Response handle(Request request) throws Exception;
	}

	/** A request as the server received it. */
	public static final class Request {
		private final String method;
		private final String host;
		private final String path;
		private final String url;
		private final byte[] body;
		private final Map<String, String> params = new LinkedHashMap<String, String>();
		private final Map<String, String> headers = new LinkedHashMap<String, String>();

		Request(HttpExchange ex) throws Exception {
			URI uri = ex.getRequestURI();
			String hostHeader = ex.getRequestHeaders().getFirst("Host");
			String h = uri.getHost() != null ? uri.getHost() : (hostHeader == null ? "" : hostHeader);
			method = ex.getRequestMethod();
			host = h.contains(":") ? h.substring(0, h.indexOf(':')) : h;
			path = uri.getRawPath();
			url = (uri.getHost() != null ? "" : (ex instanceof com.sun.net.httpserver.HttpsExchange ? "https://" : "http://") + h) + uri;
			for (Map.Entry<String, List<String>> e : ex.getRequestHeaders().entrySet()) {
				// Only the first value of each header name is kept, with the name lowercased, so a
				// repeated header shows here with only its first value.
				headers.put(e.getKey().toLowerCase(), e.getValue().get(0));
			}
			body = ex.getRequestBody().readAllBytes();
			parse(uri.getRawQuery());
			String type = header("content-type");
			if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
				parse(new String(body, StandardCharsets.UTF_8));
			}
		}

		private void parse(String query) throws Exception {
			if (query == null || query.isEmpty()) {
				return;
			}
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
				params.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}

		public String method() { return method; }
		public String host() { return host; }
		public String path() { return path; }
		public byte[] body() { return body; }
		/** A query or url-encoded form parameter. */
		public String param(String name) { return params.get(name); }
		public Map<String, String> params() { return params; }
		public String header(String name) { return headers.get(name.toLowerCase()); }

		@Override
		public String toString() {
			return method + " " + url;
		}
	}

	/** What an endpoint answers. */
	public static final class Response {
		final int code;
		final String type;
		final byte[] body;
		final Map<String, String> headers = new LinkedHashMap<String, String>();

		private Response(int code, String type, byte[] body) {
			this.code = code;
			this.type = type;
			this.body = body;
		}

		public static Response json(Object json) {
			return new Response(200, "application/json; charset=utf-8", String.valueOf(json).getBytes(StandardCharsets.UTF_8));
		}

		public static Response text(String text) {
			return new Response(200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
		}

		public static Response bytes(String type, byte[] body) {
			return new Response(200, type, body);
		}

		public static Response status(int code, String text) {
			return new Response(code, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
		}

		/** The same answer with another status code, e.g. 206 for a range. */
		public Response code(int code) {
			Response r = new Response(code, type, body);
			r.headers.putAll(headers);
			return r;
		}

		public Response header(String name, String value) {
			headers.put(name, value);
			return this;
		}
	}
}
