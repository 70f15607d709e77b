// Stand-in for the web application's upload endpoint, not part of this project: it stores the file part of a
// multipart POST on any path in the folder under its filename and answers with the name and the bytes stored.
import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import com.sun.net.httpserver.HttpServer;

public class UploadServer{
	public static void main(String[] args) throws Exception{
		Path folder = Path.of(args[1]);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/", exchange -> {
			byte[] body = exchange.getRequestBody().readAllBytes();
			String text = new String(body, ISO_8859_1);
			int nameStart = text.indexOf("filename=\"") + 10;
			String name = new String(text.substring(nameStart, text.indexOf('"', nameStart)).getBytes(ISO_8859_1), UTF_8);
			int start = text.indexOf("\r\n\r\n") + 4;
			int end = text.indexOf("\r\n" + text.substring(0, text.indexOf("\r\n")), start);
			Path file = Files.write(folder.resolve(name), Arrays.copyOfRange(body, start, end));
			byte[] answer = ("{\"name\":\"" + name + "\",\"size\":" + Files.size(file) + "}").getBytes(UTF_8);
			System.out.println("stored " + file);
			exchange.sendResponseHeaders(200, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		server.start();
	}
}
