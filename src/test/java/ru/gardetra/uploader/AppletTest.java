package ru.gardetra.uploader;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static org.junit.jupiter.api.Assertions.*;

import java.applet.AppletStub;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.*;

import javax.swing.*;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

import netscape.javascript.JSObject;
import ru.gardetra.applet.TApplet;

@SuppressWarnings("removal")
class AppletTest {
	static final BlockingQueue<String> scripts = new LinkedBlockingQueue<>();
	final List<String> received = new CopyOnWriteArrayList<>();
	final CountDownLatch release = new CountDownLatch(1);
	@TempDir
	File dir;

	/** Starts the applet as the page does, with callback=onReady, and takes its ready call. */
	static <T extends TApplet> T start(T applet) throws Exception {
		applet.setStub((AppletStub)Proxy.newProxyInstance(null, new Class<?>[] { AppletStub.class }, (stub, method, args) -> "onReady"));
		TApplet.window = new JSObject() {
			public Object eval(String script) { return scripts.add(script); }
			public Object call(String name, Object... args) { return null; }
			public Object getMember(String name) { return null; }
			public void setMember(String name, Object value) {}
			public void removeMember(String name) {}
			public Object getSlot(int index) { return null; }
			public void setSlot(int index, Object value) {}
		};
		scripts.clear();
		applet.init();
		assertEquals("onReady('" + applet.getClass().getSimpleName() + "')", next());
		return applet;
	}

	static String next() throws InterruptedException {
		return scripts.poll(20, TimeUnit.SECONDS);
	}

	static JFileChooser dialog() throws InterruptedException {
		for (int i = 0; i < 200; i++, Thread.sleep(100)) {
			for (Window window : Window.getWindows()) {
				if (window.isShowing() && window instanceof JDialog) {
					return (JFileChooser)((JDialog)window).getContentPane().getComponent(0);
				}
			}
		}
		throw new AssertionError("no file dialog");
	}

	static void choose(File file) throws InterruptedException {
		JFileChooser dialog = dialog();
		assertEquals(file.getParentFile(), dialog.getCurrentDirectory());
		SwingUtilities.invokeLater(() -> { dialog.setSelectedFile(file); dialog.approveSelection(); });
	}

	File file(String name) throws Exception {
		return Files.writeString(new File(dir, name).toPath(), "0123456789".repeat(20000)).toFile();
	}

	@Test
	void chooseFile() throws Exception {
		Chooser chooser = start(new Chooser());
		File file = file("a b+c.txt");
		String json = "{\"idControl\":\"c1\",\"rootFolder\":\"" + dir + "\",\"extensions\":[\"txt\",\"csv\"]}";
		chooser.chooseFile(json);
		assertEquals("*.csv", dialog().getChoosableFileFilters()[1].getDescription());
		choose(file);
		assertEquals("$ws.single.ControlStorage.get('c1')._appletPost('" + file + "')", next());
		chooser.chooseFile(json);
		SwingUtilities.invokeLater(dialog()::cancelSelection);
		assertEquals("$ws.single.ControlStorage.get('c1')._appletPost('undefined')", next());
		chooser.chooseFile("c2", URLEncoder.encode(dir.getPath(), "utf-8"));
		choose(file);
		assertEquals("$ws.single.ControlStorage.get('c2')._appletPost('" + URLEncoder.encode(file.getPath(), "utf-8") + "')", next());
	}

	/** Answers "ok" once released. */
	String server() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			received.add(new String(exchange.getRequestBody().readAllBytes(), ISO_8859_1));
			try {
				release.await();
			} catch (InterruptedException e) {
			}
			exchange.sendResponseHeaders(200, 2);
			exchange.getResponseBody().write("ok".getBytes());
			exchange.close();
		});
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/upload";
	}

	static String json(String idControl, String url, File file) {
		return "{\"idControl\":\"" + idControl + "\",\"url\":\"" + url + "\",\"filePath\":\"" + file + "\"}";
	}

	@Test
	void uploadFile() throws Exception {
		release.countDown();
		Upload upload = start(new Upload());
		File file = file("data.bin");
		long number = upload.uploadFile(json("u1", server(), file));
		String script, progress = null;
		while ((script = next()).contains("_appletProgressState")) {
			progress = script;
		}
		assertTrue(progress.endsWith("_appletProgressState('100')"), progress);
		assertEquals("$ws.single.ControlStorage.get('u1')._appletPostFinished('ok')", script);
		assertEquals("100", upload.getState(number));
		assertTrue(received.get(0).contains("name=\"file\"; filename=\"data.bin\"\r\n\r\n" + Files.readString(file.toPath()) + "\r\n--"));
	}

	@Test
	void uploadFileThatDoesNotExist() throws Exception {
		start(new Upload()).uploadFile(json("u1", server(), new File(dir, "none")));
		assertEquals("$ws.single.ControlStorage.get('u1')._appletPostFinished('undefined')", next());
		assertTrue(received.isEmpty());
	}

	@Test
	void cancelUploadFileStillQueued() throws Exception {
		Upload upload = start(new Upload());
		String url = server();
		File file = file("data.bin");
		upload.uploadFile(json("u1", url, file));
		assertTrue(upload.cancelUploadFile(upload.uploadFile(json("u2", url, file))));
		upload.uploadFile(json("u3", url, file));
		release.countDown();
		for (String script = ""; !script.contains("u3')._appletPostFinished"); script = next()) {
			assertFalse(script.contains("'u2'"), script);
		}
		assertEquals(2, received.size());
	}
}
