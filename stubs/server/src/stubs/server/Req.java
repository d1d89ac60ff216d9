package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Part of the stand-in for the Fansbook backend: one HTTP request with its parameters from the
 * query string and from a form-urlencoded or multipart/form-data body (text parts and file parts).
 */
final class Req {

	/** A file part of a multipart body. */
	static final class Part {
		final String filename;
		final String contentType;
		final byte[] data;

		Part(String filename, String contentType, byte[] data) {
			this.filename = filename;
			this.contentType = contentType;
			this.data = data;
		}
	}

	final String path;
	final String host;
	private final Map<String, String> params = new LinkedHashMap<String, String>();
	private final Map<String, Part> files = new HashMap<String, Part>();

	Req(HttpExchange ex) throws IOException {
		path = ex.getRequestURI().getRawPath();
		String h = ex.getRequestHeaders().getFirst("Host");
		if (h == null || h.isEmpty()) {
			h = ex.getLocalAddress().getHostString() + ":" + ex.getLocalAddress().getPort();
		}
		host = h;
		parseForm(ex.getRequestURI().getRawQuery());
		byte[] body = readAll(ex.getRequestBody());
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (body.length == 0) {
			return;
		}
		String lower = type == null ? "" : type.toLowerCase(Locale.ROOT);
		if (lower.startsWith("multipart/")) {
			String boundary = headerParam(type, "boundary");
			if (boundary == null) {
				throw new IOException("multipart body without boundary");
			}
			parseMultipart(body, boundary);
		} else {
			parseForm(new String(body, StandardCharsets.UTF_8));
		}
	}

	/** The parameter as sent, or null when absent. */
	String p(String name) {
		return params.get(name);
	}

	/** The parameter, or null when absent, empty or the text "null" (a null sent by a client). */
	String opt(String name) {
		String v = params.get(name);
		return v == null || v.isEmpty() || v.equals("null") ? null : v;
	}

	String need(String name) throws ApiError {
		String v = opt(name);
		if (v == null) {
			throw ApiError.badParameter("missing parameter " + name);
		}
		return v;
	}

	int num(String name, int def) throws ApiError {
		String v = opt(name);
		if (v == null) {
			return def;
		}
		try {
			return Integer.parseInt(v.trim());
		} catch (NumberFormatException e) {
			throw ApiError.badParameter(name + " must be a number");
		}
	}

	long lnum(String name, long def) throws ApiError {
		String v = opt(name);
		if (v == null) {
			return def;
		}
		try {
			return Long.parseLong(v.trim());
		} catch (NumberFormatException e) {
			throw ApiError.badParameter(name + " must be a number");
		}
	}

	Part file(String name) {
		return files.get(name);
	}

	/** The file part, refused when it is absent or empty. */
	Part needFile(String name) throws ApiError {
		Part part = files.get(name);
		if (part == null || part.data.length == 0) {
			throw ApiError.badParameter("missing file part " + name);
		}
		return part;
	}

	/** The first file part, whatever its name. */
	Part anyFile() {
		return files.isEmpty() ? null : files.values().iterator().next();
	}

	/** Scheme, host and port this request was sent to, for absolute URLs in replies. */
	String base() {
		return "http://" + host;
	}

	private void parseForm(String raw) {
		if (raw == null || raw.isEmpty()) {
			return;
		}
		for (String pair : raw.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(decode(k), decode(v));
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	private void parseMultipart(byte[] body, String boundary) throws IOException {
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delimiter, 0);
		while (pos >= 0) {
			int start = pos + delimiter.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				return; // closing delimiter
			}
			start = skipLineEnd(body, start);
			int next = indexOf(body, delimiter, start);
			if (next < 0) {
				throw new IOException("multipart body without closing delimiter");
			}
			int end = next;
			if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
				end -= 2;
			} else if (end >= 1 && body[end - 1] == '\n') {
				end -= 1;
			}
			readPart(body, start, end);
			pos = next;
		}
	}

	private void readPart(byte[] body, int start, int end) {
		int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
		int dataStart;
		if (headerEnd < 0 || headerEnd > end) {
			headerEnd = indexOf(body, "\n\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (headerEnd < 0 || headerEnd > end) {
				return;
			}
			dataStart = headerEnd + 2;
		} else {
			dataStart = headerEnd + 4;
		}
		String name = null;
		String filename = null;
		String contentType = null;
		for (String line : new String(body, start, headerEnd - start, StandardCharsets.UTF_8).split("\r?\n")) {
			int colon = line.indexOf(':');
			if (colon < 0) {
				continue;
			}
			String key = line.substring(0, colon).trim().toLowerCase(Locale.ROOT);
			String value = line.substring(colon + 1).trim();
			if (key.equals("content-disposition")) {
				name = headerParam(value, "name");
				filename = headerParam(value, "filename");
			} else if (key.equals("content-type")) {
				contentType = value;
			}
		}
		if (name == null) {
			return;
		}
		byte[] data = new byte[Math.max(0, end - dataStart)];
		System.arraycopy(body, dataStart, data, 0, data.length);
		if (filename != null) {
			files.put(name, new Part(filename, contentType, data));
		} else {
			Charset cs = StandardCharsets.UTF_8;
			String charset = contentType == null ? null : headerParam(contentType, "charset");
			if (charset != null) {
				try {
					cs = Charset.forName(charset);
				} catch (Exception e) {
					cs = StandardCharsets.UTF_8;
				}
			}
			params.put(name, new String(data, cs));
		}
	}

	/** The value of a ";"-separated parameter of a header value, without quotes. */
	static String headerParam(String header, String param) {
		for (String piece : header.split(";")) {
			String s = piece.trim();
			int eq = s.indexOf('=');
			if (eq > 0 && s.substring(0, eq).trim().equalsIgnoreCase(param)) {
				String v = s.substring(eq + 1).trim();
				if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) {
					v = v.substring(1, v.length() - 1);
				}
				return v;
			}
		}
		return null;
	}

	private static int skipLineEnd(byte[] b, int i) {
		if (i < b.length && b[i] == '\r') {
			i++;
		}
		if (i < b.length && b[i] == '\n') {
			i++;
		}
		return i;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}
}
