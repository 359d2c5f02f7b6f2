package web;

import com.sshtools.terminal.emulation.TerminalEmulation;
import com.sshtools.terminal.emulation.VDUColor;
import com.sshtools.terminal.vt.TerminalProtocolTransport;
import com.sshtools.terminal.web.WebDisplay;
import com.sshtools.terminal.websocket.AbstractAnnotatedServerSideTerminalEndpoint;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

import javax.websocket.Session;
import javax.websocket.server.ServerEndpoint;

import util.MenuConnector;

@ServerEndpoint(value = "/server-emulation")
public class ServerSideWebSocketEndpoint extends AbstractAnnotatedServerSideTerminalEndpoint {

	final static Logger LOG = Logger.getAnonymousLogger();
	private static Map<String, Map<String, TerminalEmulation<WebDisplay>>> terminals = new ConcurrentHashMap<>();

	private TerminalProtocolTransport<?> transport;

	@Override
	protected void changeTerminalDimensions(int cols, int rows) throws IOException {
		if (transport != null)
			transport.setScreenSize(cols, rows);
	}
	
	@Override
	protected TerminalEmulation<WebDisplay> getWebTerminal(Session session) throws IOException {

		/* For the purposes of this example, we get/create a unique session ID from the
		 * clients request parameters (CGI arguments). In your own application, you will
		 * probably have already established a session with the client earlier in the
		 * request transaction.
		 * 
		 * You will also have to be able to tell whether the terminalId is a newly 
		 * seen terminal, or an existing one. The first time a terminal is seen by the
		 * client, it must be created here. The second and all future times, you must
		 * return the same instance previously created for that user, now that the 
		 * client knows and should be using an explicit terminal ID.
		 */
		List<String> l = session.getRequestParameterMap().get("sessionId");
		String sessionId = (l == null ? UUID.randomUUID().toString() : l.get(0));
		Map<String, TerminalEmulation<WebDisplay>> ws = terminals.computeIfAbsent(sessionId, k -> new ConcurrentHashMap<>());

		l = session.getRequestParameterMap().get("terminalId");
		String terminalId = (l == null ? null : l.get(0));
		TerminalEmulation<WebDisplay> webVT = null;

		/* TODO: Read the terminal columns, rows and pixel dimensions from the request
		 * parameters, as specified in the front end terminal emulation (XTermJS,
		 * anxwebterm or whatever your client side system is using. Also, if you are 
		 * using a third party protocol like SSH, this is where you would also create
		 * the transport instance and start the SSH protocol.
		 */
		
		if (terminalId == null && ws.size() > 0) {
			// Terminal ID not specified and we already have a terminal, reconnect with it
			webVT = ws.values().iterator().next();
		} else if (terminalId != null && ws.containsKey(terminalId)) {
			// Terminal found with specified terminal ID
			webVT = ws.get(terminalId);
		} else {
			if (terminalId == null) {
				// Generate the terminal ID that will be sent to the client so that it can 
				// reference the connection later on
				terminalId = UUID.randomUUID().toString();
			}
			WebDisplay d = new WebDisplay();
			d.getRequestParameters().put("terminalId", terminalId);
			d.getRequestParameters().put("sessionId", sessionId);
			d.setDefaultBackground(VDUColor.BLACK);
			d.setDefaultForeground(VDUColor.GREEN);
			d.setCursorColors(VDUColor.BLACK, VDUColor.YELLOW);
			webVT = d.getVDUBuffer();
			ws.put(terminalId, webVT);
			new MenuConnector(webVT).start();
		}

		/* Finally return the terminal instance.
		 */
		return webVT;
	}
	
	@Override
	protected void onInitTerminal(int cols, int rows) throws IOException {
	}
	@Override
	protected void onOpenTerminal() throws Exception {
		terminal.addCloseListener((term)->{
			WebDisplay d = (WebDisplay) ((TerminalEmulation<?>)term).getDisplay();
			String sessionId = d.getRequestParameters().get("sessionId");
			String terminalId = d.getRequestParameters().get("terminalId");
			Map<String, TerminalEmulation<WebDisplay>> ws = terminals.get(sessionId);
			if(ws != null) {
				ws.remove(terminalId);
				if(ws.isEmpty()) {
					terminals.remove(sessionId);
				}
			}
		});
	}
}
