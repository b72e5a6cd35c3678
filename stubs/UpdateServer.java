// Stand-in for the Brightfield Labs update server that Check for New Version reads
// (http://www.brightfield.example/updates/Version_File), which can't be had here.
// It serves the files of a folder by their path, 404 when absent; the console reaches it
// through Java's own proxy setting:
//   java stubs/UpdateServer.java PORT [FOLDER]        (FOLDER defaults to stubs/www)
//   java -Dhttp.proxyHost=localhost -Dhttp.proxyPort=PORT -jar target/conceal-it.jar

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import com.sun.net.httpserver.HttpServer;

public class UpdateServer {
	public static void main(String[] args) throws Exception {
		int port = Integer.parseInt(args[0]);
		File folder = new File(args.length > 1 ? args[1] : "stubs/www");
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			File file = new File(folder, exchange.getRequestURI().getPath());
			byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : "Not Found".getBytes();
			exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		System.out.println("UpdateServer serving " + folder + " on port " + port);
	}
}
