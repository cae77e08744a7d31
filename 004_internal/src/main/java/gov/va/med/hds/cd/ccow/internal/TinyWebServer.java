package gov.va.med.hds.cd.ccow.internal;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * A small HTTP server on localhost (a free port): it answers each GET request with the text its
 * handler returns for the request's path and query parameters, with status 200, or 500 when the
 * handler throws. It serves one request at a time, on a thread of its own.
 */
public class TinyWebServer implements Runnable {

	public interface IRequestHandler {
		/**
		 * @return the body of the reply
		 */
		String handle(String path, Map params) throws Exception;
	}

	private ServerSocket socket;

	private IRequestHandler handler;

	public TinyWebServer(IRequestHandler handler) throws IOException {
		this.handler = handler;
		socket = new ServerSocket(0, 50, InetAddress.getByName("localhost"));
		Thread thread = new Thread(this, "TinyWebServer " + socket.getLocalPort());
		thread.setDaemon(true);
		thread.start();
	}

	public int getPort() {
		return socket.getLocalPort();
	}

	public void run() {
		while (true) {
			try {
				serve(socket.accept());
			} catch (IOException e) {
			}
		}
	}

	private void serve(Socket connection) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
			String request = in.readLine();
			for (String header = in.readLine(); header != null && header.length() > 0; header = in.readLine()) {
			}
			String status = "200 OK";
			String body = "";
			String[] parts = request == null ? new String[0] : request.split(" ");
			if (parts.length < 2 || !parts[0].equals("GET")) {
				status = "400 Bad Request";
			} else {
				int query = parts[1].indexOf('?');
				String path = query < 0 ? parts[1] : parts[1].substring(0, query);
				try {
					body = handler.handle(path, parseParams(query < 0 ? "" : parts[1].substring(query + 1)));
				} catch (Exception e) {
					status = "500 Internal Server Error";
					body = "";
				}
			}
			byte[] bytes = body.getBytes("UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(("HTTP/1.0 " + status + "\r\nContent-Type: application/x-www-form-urlencoded\r\nContent-Length: "
				+ bytes.length + "\r\nConnection: close\r\n\r\n").getBytes("US-ASCII"));
			out.write(bytes);
			out.flush();
		} catch (IOException e) {
			// the client went away
		} finally {
			try {
				connection.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * @param params "a=b&c=d", URL-encoded
	 * @return the decoded names and values; "" gives an empty map
	 */
	public static Map parseParams(String params) {
		Map result = new HashMap();
		String[] pairs = params.split("&");
		for (int i = 0; i < pairs.length; i++) {
			if (pairs[i].length() == 0) {
				continue;
			}
			int equals = pairs[i].indexOf('=');
			String name = equals < 0 ? pairs[i] : pairs[i].substring(0, equals);
			String value = equals < 0 ? "" : pairs[i].substring(equals + 1);
			try {
				result.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				throw new IllegalStateException(e.getMessage());
			}
		}
		return result;
	}
}
