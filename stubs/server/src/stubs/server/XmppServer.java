package stubs.server;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

/**
 * Stand-in for the chat service's XMPP server: Debian's prosody, run in the foreground on a free
 * port of 127.0.0.1 with the template stubs/xmpp/prosody.cfg.lua (found from the working
 * directory upwards, or named by the system property fansbook.prosody.template) and a temporary
 * data directory.
 */
public final class XmppServer {

	public static final String DOMAIN = "im.chat-host.example";

	private final Process process;
	private final Path dir;
	private final int port;

	private XmppServer(Process process, Path dir, int port) {
		this.process = process;
		this.dir = dir;
		this.port = port;
	}

	public static XmppServer start() throws IOException {
		String template = new String(Files.readAllBytes(template()), StandardCharsets.UTF_8);
		int port;
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = s.getLocalPort();
		}
		Path dir = Files.createTempDirectory("fansbook-prosody");
		Files.createDirectories(dir.resolve("data"));
		Path config = dir.resolve("prosody.cfg.lua");
		Files.write(config, template.replace("@PORT@", String.valueOf(port))
				.replace("@DATA_DIR@", dir.toAbsolutePath().toString()).getBytes(StandardCharsets.UTF_8));
		Process p = new ProcessBuilder("prosody", "--config", config.toString(), "-F")
				.redirectErrorStream(true).redirectOutput(dir.resolve("prosody.out").toFile()).start();
		XmppServer server = new XmppServer(p, dir, port);
		long deadline = System.currentTimeMillis() + 15000;
		while (true) {
			try (Socket s = new Socket()) {
				s.connect(new InetSocketAddress("127.0.0.1", port), 500);
				return server;
			} catch (IOException e) {
				if (!p.isAlive() || System.currentTimeMillis() > deadline) {
					String log = read(dir.resolve("prosody.out")) + read(dir.resolve("prosody.log"));
					server.stop();
					throw new IOException("prosody did not start on port " + port + ":\n" + log);
				}
				try {
					Thread.sleep(100);
				} catch (InterruptedException ie) {
					Thread.currentThread().interrupt();
					throw new IOException(ie);
				}
			}
		}
	}

	public int getPort() {
		return port;
	}

	public String getDomain() {
		return DOMAIN;
	}

	/** Stops prosody and removes its temporary directory. */
	public void stop() {
		process.destroy();
		try {
			if (!process.waitFor(5, TimeUnit.SECONDS)) {
				process.destroyForcibly().waitFor();
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		try (Stream<Path> files = Files.walk(dir)) {
			files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
		} catch (IOException e) {
			// already gone
		}
	}

	private static Path template() throws IOException {
		String named = System.getProperty("fansbook.prosody.template");
		if (named != null) {
			return new File(named).toPath();
		}
		for (File d = new File("").getAbsoluteFile(); d != null; d = d.getParentFile()) {
			File f = new File(d, "stubs/xmpp/prosody.cfg.lua");
			if (f.isFile()) {
				return f.toPath();
			}
		}
		throw new IOException("stubs/xmpp/prosody.cfg.lua not found from " + new File("").getAbsolutePath());
	}

	private static String read(Path p) {
		try {
			return new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
		} catch (IOException e) {
			return "";
		}
	}

	/** Runs prosody until killed and prints its port and domain. */
	public static void main(String[] args) throws Exception {
		XmppServer server = start();
		Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
		System.out.println("XMPP (prosody) at 127.0.0.1:" + server.getPort() + ", domain " + server.getDomain());
		server.process.waitFor();
	}
}
