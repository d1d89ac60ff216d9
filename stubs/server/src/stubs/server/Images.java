package stubs.server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * Part of the stand-in for the Fansbook backend: the image files it serves under
 * /images/&lt;size&gt;/&lt;name&gt; (uploaded photos, and solid-colour pictures made in code for
 * the seeded gifts, VIP photos, channel covers and avatars). Every size variant the app derives
 * from "origin" answers with the same bytes.
 */
final class Images {

	static final String PREFIX = "/images/";
	static final Set<String> SIZES = new HashSet<String>(Arrays.asList("origin", "small", "small1", "small2",
			"small3", "small4", "big1", "big2", "big3", "big4", "middle", "cover1", "cover2", "cover3", "cover4"));

	static final class Image {
		final byte[] data;
		final String contentType;
		final int width;
		final int height;

		Image(byte[] data, String contentType, int width, int height) {
			this.data = data;
			this.contentType = contentType;
			this.width = width;
			this.height = height;
		}
	}

	private final Map<String, Image> images = new HashMap<String, Image>();

	static {
		System.setProperty("java.awt.headless", "true");
	}

	/** The absolute URL of an image's "origin" size, or "" for none. */
	static String url(Req r, String name) {
		return name == null ? "" : r.base() + PREFIX + "origin/" + name;
	}

	Image get(String name) {
		return images.get(name);
	}

	/** Makes a solid-colour picture of the given size (a GIF when name ends in .gif, else a PNG) and stores it under name. */
	String generate(String name, String colour, int width, int height) {
		BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.decode(colour));
		g.fillRect(0, 0, width, height);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, name.endsWith(".gif") ? "gif" : "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		images.put(name, new Image(out.toByteArray(), name.endsWith(".gif") ? "image/gif" : "image/png", width, height));
		return name;
	}

	/** Stores uploaded bytes under name + the extension of their format; returns the stored name. */
	String store(String name, byte[] data) {
		String type = sniff(data);
		int width = 0;
		int height = 0;
		try {
			BufferedImage img = ImageIO.read(new ByteArrayInputStream(data));
			if (img != null) {
				width = img.getWidth();
				height = img.getHeight();
			}
		} catch (IOException e) {
			// not an image ImageIO can read: served as sent, with no size
		}
		String stored = name + (type.equals("image/png") ? ".png" : type.equals("image/gif") ? ".gif" : ".jpg");
		images.put(stored, new Image(data, type, width, height));
		return stored;
	}

	/**
	 * The image a path under /images/ names: /images/&lt;size&gt;/&lt;name&gt;, optionally followed
	 * by one more segment (a size some services append, e.g. "/0"). Null for anything else.
	 */
	Image forPath(String path) {
		String[] seg = path.substring(PREFIX.length()).split("/");
		if (seg.length < 2 || seg.length > 3 || !SIZES.contains(seg[0])) {
			return null;
		}
		return images.get(seg[1]);
	}

	private static String sniff(byte[] d) {
		if (d.length > 3 && (d[0] & 0xff) == 0x89 && d[1] == 'P' && d[2] == 'N' && d[3] == 'G') {
			return "image/png";
		}
		if (d.length > 2 && d[0] == 'G' && d[1] == 'I' && d[2] == 'F') {
			return "image/gif";
		}
		return "image/jpeg";
	}
}
