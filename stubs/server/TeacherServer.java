/*
 * Stand-in for the app's server: a small HTTP server on 127.0.0.1 that answers the gateway
 * (gateway.php?/m/...), the config URL (http://config.example/index.php) and the images under
 * static/ (QR codes under static/qrcode/ encode a payment link for the code; other images are
 * placeholders). The app's URLs stay as written; requests reach it through the JVM's proxy setting
 * (http.proxyHost/http.proxyPort), so the request URI keeps the host and the ?/m/... query.
 * The work itself is done by ServerState.
 */
package server;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * 服务端替身：HTTP 收发，每个请求在输出上打印一行
 */
public class TeacherServer {

	/** 种子文件，相对于工作目录(项目根目录) */
	public static final String SEED = "stubs/server/seed.json";
	/** static/ 下除二维码外所有图片的占位图(8x8 灰色 PNG) */
	private static final byte[] PNG = png(new BitMatrix(8), false);

	private final HttpServer mHttp;
	private final ServerState mState;

	public TeacherServer(String seedFile) {
		mState = new ServerState(seedFile);
		try {
			mHttp = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		mHttp.createContext("/", this::handle);
	}

	/** 以默认种子启动 */
	public static TeacherServer start() {
		return start(SEED);
	}

	public static TeacherServer start(String seedFile) {
		TeacherServer server = new TeacherServer(seedFile);
		server.mHttp.start();
		System.out.println("[server] listening on 127.0.0.1:" + server.getPort());
		return server;
	}

	public int getPort() {
		return mHttp.getAddress().getPort();
	}

	public void stop() {
		mHttp.stop(0);
	}

	/** 让本 JVM 的 HTTP 请求经由 127.0.0.1:port 代理发出 */
	public static void useAsProxy(int port) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	public void useAsProxy() {
		useAsProxy(getPort());
	}

	public ServerState getState() {
		return mState;
	}

	/** 最近发给该号码的短信验证码 */
	public String smsCode(String mobile) {
		return mState.smsCode(mobile);
	}

	private void handle(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		System.out.println("[server] " + exchange.getRequestMethod() + " " + uri);
		String path = uri.getPath() == null ? "" : uri.getPath(), query = uri.getRawQuery();
		int status = 200;
		byte[] body;
		try {
			if (path.startsWith("/static/qrcode/")) {
				String link = mState.codeLink(path.substring(15));
				exchange.getResponseHeaders().set("Content-Type", "image/png");
				status = link == null ? 404 : 200;
				body = link == null ? new byte[0] : png(new QRCodeWriter().encode(link, BarcodeFormat.QR_CODE, 200, 200), true);
			} else if (path.startsWith("/static/")) {
				exchange.getResponseHeaders().set("Content-Type", "image/png");
				body = PNG;
			} else {
				String route = path.endsWith("/index.php") ? "config"
						: path.endsWith("/gateway.php") && query != null && query.startsWith("/m/") ? query.substring(3).split("&")[0] : "";
				String reply = mState.reply(route, form(exchange));
				if (reply == null) {
					status = 404;
					reply = "{\"success\":false,\"msg\":\"接口不存在\"}";
				}
				exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
				body = reply.getBytes(StandardCharsets.UTF_8);
			}
		} catch (RuntimeException | WriterException e) {
			e.printStackTrace();
			status = 500;
			body = new byte[0];
		}
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** 解析 url 编码的表单；同名字段取最后一个 */
	private static Map<String, String> form(HttpExchange exchange) throws IOException {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : text.split("&")) {
			if (!pair.isEmpty()) {
				int i = pair.indexOf('=');
				String key = i < 0 ? pair : pair.substring(0, i), value = i < 0 ? "" : pair.substring(i + 1);
				fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
			}
		}
		return fields;
	}

	/** RGB PNG，大小同 matrix；qr 为真时按 matrix 画黑白，否则全灰 */
	private static byte[] png(BitMatrix matrix, boolean qr) {
		int width = matrix.getWidth(), height = matrix.getHeight(), row = 1 + width * 3;
		byte[] raw = new byte[height * row];
		for (int i = 0; i < raw.length; i++) {
			raw[i] = i % row == 0 ? 0 : !qr ? (byte) 0xcc : matrix.get((i % row - 1) / 3, i / row) ? 0 : (byte) 0xff;
		}
		Deflater deflater = new Deflater();
		deflater.setInput(raw);
		deflater.finish();
		byte[] buf = new byte[raw.length + 64];
		byte[] data = java.util.Arrays.copyOf(buf, deflater.deflate(buf));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height).put(new byte[] { 8, 2, 0, 0, 0 }).array());
		chunk(out, "IDAT", data);
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		byte[] name = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(name);
		crc.update(data);
		out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
		out.writeBytes(name);
		out.writeBytes(data);
		out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}
}
