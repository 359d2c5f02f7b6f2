/*
 * Serves browser terminals where one HTTP session can hold several displays, kept in a
 * session-stored map keyed by terminal ID. Each request resolves to one display: an existing one
 * is reused, or a new display is created, coloured, stored and given its own MenuConnector. A
 * listener attribute closes every stored display's buffer when it is unbound.
 */
package web;

import com.sshtools.terminal.emulation.VDUColor;
import com.sshtools.terminal.web.AbstractWebTerminalServlet;
import com.sshtools.terminal.web.WebDisplay;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

import util.ExampleUtils;
import util.MenuConnector;

public class WebTerminalServlet extends AbstractWebTerminalServlet<WebDisplay> {

	private static final long serialVersionUID = -9111445616275722631L;

	public static final String WEB_SESSION = "com.sshtools.terminal.web.WebTerminals";

	@Override
	protected void doInit() throws ServletException {
		ExampleUtils.init();
	}
	
	@SuppressWarnings("unchecked")
	protected synchronized WebDisplay getWebSession(HttpServletRequest request) throws IOException {
		// The map is created once per session and reused afterwards.
		Map<String, WebDisplay> userTerminals = (Map<String, WebDisplay>) request.getSession().getAttribute(WEB_SESSION);
		if (userTerminals == null) {
			userTerminals = new HashMap<>();
			request.getSession().setAttribute(WEB_SESSION, userTerminals);
			// The local is reassigned, so this final copy lets the listener capture the map.
			final Map<String, WebDisplay> terminals = userTerminals;
			request.getSession().setAttribute(WEB_SESSION + ".invalidate", new HttpSessionBindingListener() {

				@Override
				public void valueUnbound(HttpSessionBindingEvent event) {
					for (WebDisplay d : terminals.values()) {
						try {
							d.getVDUBuffer().close();
						} catch (IOException ioe) {
						}
					}
				}
				
				@Override
				public void valueBound(HttpSessionBindingEvent event) {
				}
			});
			
		}

		String terminalId = request.getParameter("terminalId");
		WebDisplay webVT = null;
		// Example: a fresh session sends no ID, finds an empty map, and gets a new display under a
		// random UUID; a later request without an ID reuses whichever display the map's iteration
		// yields first.
		if (terminalId == null && userTerminals.size() > 0) {
			// Terminal ID not specified and we already have a terminal, reconnect with it
			webVT = userTerminals.values().iterator().next();
		} else if (terminalId != null && userTerminals.containsKey(terminalId)) {
			// Terminal found with specified terminal ID
			webVT = userTerminals.get(terminalId);
		} else {
			// An unknown ID such as "abc" is kept as given, so the new display is stored under
			// "abc".
			if (terminalId == null)
				// Generate the terminal ID that will be sent to the client so that it can
				// reference the connection later on
				terminalId = UUID.randomUUID().toString();
			webVT = new WebDisplay();
			webVT.setDefaultBackground(VDUColor.BLACK);
			webVT.setDefaultForeground(VDUColor.GREEN);
			webVT.setCursorColors(VDUColor.BLACK, VDUColor.YELLOW);
			userTerminals.put(terminalId, webVT);
			// A connector starts only when a display is created, never on reuse.
			new MenuConnector(webVT.getVDUBuffer()).start();
		}

		return webVT;
	}

}
