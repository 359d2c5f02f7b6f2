/*
 * Starts one Jetty server on a loopback port for the whole class, with sessions, both terminal
 * servlets and both WebSocket endpoints. Tests drive the menu through form posts or WebSocket
 * frames. Each test instance has its own cookie-keeping HttpClient, so one test's requests share
 * one HTTP session. Servlet pages and the server-side socket send escaped HTML, so they are
 * searched for "Option&gt;". Tests cover typed text and key posts, terminals per id, closing on
 * session end, and reattaching to a server-side terminal by its ids.
 */
package web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sshtools.terminal.web.WebDisplay;

import java.net.CookieManager;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse.BodyHandlers;
import java.net.http.WebSocket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.atomic.AtomicInteger;

import javax.servlet.http.HttpSession;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.session.SessionHandler;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.websocket.jsr356.server.deploy.WebSocketServerContainerInitializer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Jobs 14 to 17. Jetty is not stopped: its sessions would end, closing their terminals, and MenuConnector would exit. */
class WebTerminalTest {
	/**
	 * host:port of the connector, set once the server has started.
	 */
	static String host;
	/**
	 * Kept so a test can reach the session handler and find its own HTTP session.
	 */
	static ServletContextHandler context;
	final CookieManager cookies = new CookieManager();
	final HttpClient http = HttpClient.newBuilder().cookieHandler(cookies).build();

	@BeforeAll
	static void start() throws Exception {
		Server server = new Server(new InetSocketAddress("127.0.0.1", 0));
		ServletContextHandler c = context = new ServletContextHandler(ServletContextHandler.SESSIONS);
		c.addServlet(BasicWebTerminalServlet.class, "/basic");
		c.addServlet(WebTerminalServlet.class, "/terminal");
		WebSocketServerContainerInitializer.configure(c, (s, ws) -> {
			ws.addEndpoint(ClientSideWebSocketEndpoint.class);
			ws.addEndpoint(ServerSideWebSocketEndpoint.class);
		});
		server.setHandler(c);
		server.start();
		// Port 0 let the OS choose a free port, so the real one is read back after start.
		host = "127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
	}

	/**
	 * Calls got up to 50 times, sleeping 100 ms after each call (about 5 seconds), until its text
	 * contains text. It asserts with the last text as the message and returns that text for
	 * callers to parse.
	 */
	static String await(Callable<String> got, String text) throws Exception {
		String s = "";
		for (int i = 0; i < 50 && !s.contains(text); i++, Thread.sleep(100))
			s = got.call();
		assertTrue(s.contains(text), s);
		return s;
	}

	Callable<String> get(String path) {
		return () -> page(path, null);
	}

	/**
	 * GET when form is null, otherwise a POST of the url-encoded form; cookies go through this
	 * test's cookie manager and the body comes back as a string.
	 */
	String page(String path, String form) throws Exception {
		HttpRequest.Builder r = HttpRequest.newBuilder(URI.create("http://" + host + path)).header("Content-Type", "application/x-www-form-urlencoded");
		return http.send((form == null ? r : r.POST(HttpRequest.BodyPublishers.ofString(form))).build(), BodyHandlers.ofString()).body();
	}

	/**
	 * Appends each text frame, and each binary frame decoded as UTF-8, to got, and asks for one
	 * more message after each. StringBuffer is used because the listener runs on client threads
	 * while the test reads.
	 */
	WebSocket socket(String path, StringBuffer got) {
		return http.newWebSocketBuilder().buildAsync(URI.create("ws://" + host + path), new WebSocket.Listener() {
			public CompletionStage<?> onText(WebSocket ws, CharSequence data, boolean last) {
				got.append(data);
				ws.request(1);
				return null;
			}

			public CompletionStage<?> onBinary(WebSocket ws, ByteBuffer data, boolean last) {
				return onText(ws, StandardCharsets.UTF_8.decode(data), last);
			}
		}).join();
	}

	@Test
	void basicServlet() throws Exception {
		String p = await(get("/basic"), "Option&gt;");
		// The first page must link the stylesheet, carry the green-on-black style and offer an Esc
		// control with value 27.
		assertTrue(p.contains("basic-terminal.css") && p.contains("color:#00c000;background:#000000") && p.contains("value=27>Esc"));
		// t carries typed text and k a key code; 13 is Enter, so this selects option 1.
		page("/basic", "t=1&k=13");
		await(get("/basic"), "menu-item");
		page("/basic", "t=hi");
		await(get("/basic"), "number.HI");
		// Key code 27 is Escape, which must bring the menu back.
		page("/basic", "k=27");
		await(get("/basic"), "Option&gt;");
	}

	@Test
	void webTerminalServlet() throws Exception {
		await(get("/terminal?terminalId=a"), "Option&gt;");
		page("/terminal?terminalId=a", "t=1&k=13");
		await(get("/terminal?terminalId=a"), "menu-item");
		// Terminal b is separate from a, so it still shows the menu after a moved on.
		await(get("/terminal?terminalId=b"), "Option&gt;");
		// Without terminalId the page must show a terminal past the menu, which in this session
		// can only be a.
		await(get("/terminal"), "menu-item");
	}

	@Test
	@SuppressWarnings("unchecked")
	void sessionEndClosesBothServletsTerminals() throws Exception {
		// Hello World first: a closed terminal would make a waiting menu exit the JVM
		for (String path : new String[] { "/basic", "/terminal" }) {
			await(get(path), "Option&gt;");
			page(path, "t=1&k=13");
			await(get(path), "menu-item");
		}
		SessionHandler sessions = context.getSessionHandler();
		// Finds this test's session by the value of the first stored cookie, through Jetty's id
		// manager.
		HttpSession session = sessions.getSession(sessions.getSessionIdManager().getId(cookies.getCookieStore().getCookies().get(0).getValue()));
		AtomicInteger closed = new AtomicInteger();
		((WebDisplay) session.getAttribute(BasicWebTerminalServlet.WEB_SESSION)).getVDUBuffer().addCloseListener(t -> closed.incrementAndGet());
		((Map<String, WebDisplay>) session.getAttribute(WebTerminalServlet.WEB_SESSION)).values().forEach(d -> d.getVDUBuffer().addCloseListener(t -> closed.incrementAndGet()));
		// the order in which invalidation unbinds the attributes is the container's: the terminals go first here
		session.removeAttribute(BasicWebTerminalServlet.WEB_SESSION);
		// Unbinding each attribute must close the basic servlet's terminal and every terminal in
		// the other servlet's map: one each here, two in all.
		session.removeAttribute(WebTerminalServlet.WEB_SESSION);
		session.invalidate();
		assertEquals(2, closed.get());
	}

	@Test
	void clientSideEndpoint() throws Exception {
		StringBuffer got = new StringBuffer();
		// type, cols and rows configure a terminal whose emulation runs in the client, so frames
		// carry raw output; keys are sent as text frames starting with "d".
		WebSocket ws = socket("/client-emulation?type=xterm&cols=100&rows=30", got);
		await(got::toString, "Option> ");
		ws.sendText("d1\r", true).join();
		await(got::toString, "menu-item");
		ws.sendText("dhi", true).join();
		await(got::toString, "number.HI");
	}

	@Test
	void serverSideEndpoint() throws Exception {
		StringBuffer got = new StringBuffer(), again = new StringBuffer(), third = new StringBuffer();
		WebSocket ws = socket("/server-emulation", got);
		// The first line of the stream holds the ids naming this terminal; sending them back as
		// the query attaches a new socket to the same terminal.
		String ids = await(got::toString, "Option&gt;").split("\n")[0];
		ws.sendText("d1\r", true).join();
		await(got::toString, "menu-item");
		// Closing the socket leaves the terminal running, so the next socket must find it still
		// past the menu.
		ws.sendClose(WebSocket.NORMAL_CLOSURE, "").join();
		WebSocket ws2 = socket("/server-emulation?" + ids, again);
		await(again::toString, "menu-item");
		ws2.sendText("d\033", true).join();
		await(again::toString, "Option&gt;");
		ws2.sendText("d5\r", true).join();
		// Option 5 closes the terminal, which must close the socket from the server side.
		await(() -> "" + ws2.isInputClosed(), "true");
		// The same ids after that close must give a fresh terminal at the menu.
		socket("/server-emulation?" + ids, third);
		await(third::toString, "Option&gt;");
	}
}
