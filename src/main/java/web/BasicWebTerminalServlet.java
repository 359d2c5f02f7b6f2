/*
 * Serves a browser terminal in which each HTTP session owns exactly one display, created on first
 * request with green-on-black colours and a yellow cursor, and driven by a MenuConnector started
 * on its buffer. Initialisation registers on-screen key buttons, and the page head adds an extra
 * stylesheet. A listener stored beside the display closes its buffer when that attribute is
 * unbound from the session.
 */
package web;

import com.sshtools.terminal.emulation.VDUColor;
import com.sshtools.terminal.web.AbstractBasicWebTerminalServlet;
import com.sshtools.terminal.web.WebDisplay;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

import util.ExampleUtils;
import util.MenuConnector;

public class BasicWebTerminalServlet extends AbstractBasicWebTerminalServlet {

	private static final long serialVersionUID = 3449700785446582794L;
	
	public static final String WEB_SESSION = "com.sshtools.terminal.web.WebSession";

	@Override
	protected void doInit() throws ServletException {
		super.doInit();
		ExampleUtils.init();
		// Each Key pairs the label shown on its button with a numeric key code.
		addKey(new Key(this, "<", 37));
		addKey(new Key(this, ">", 39));
		addKey(new Key(this, "^", 38));
		addKey(new Key(this, "V", 40));
		addKey(new Key(this, "BkSpc", 8));
		addKey(new Key(this, "Esc", 27));
		addKey(new Key(this, "Tab", 9));
		addKey(new Key(this, "Ctrl", 17));
		addKey(new Key(this, "Shift", 16));
		addKey(new Key(this, "Alt", 18));

	}

	protected void renderHead(WebDisplay display, PrintWriter writer, HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		super.renderHead(display, writer, request, response);
		writer.println("<link rel='stylesheet' href='basic-terminal.css'>");
	}

	protected synchronized WebDisplay getWebSession(HttpServletRequest request) throws IOException {
		// Returns the display already stored in this session, so all requests from one session
		// share one terminal.
		WebDisplay d = (WebDisplay) request.getSession().getAttribute(WEB_SESSION);
		if (d == null) {
			d = new WebDisplay();
			d.setDefaultBackground(VDUColor.BLACK);
			d.setDefaultForeground(VDUColor.GREEN);
			d.setCursorColors(VDUColor.BLACK, VDUColor.YELLOW);
			request.getSession().setAttribute(WEB_SESSION, d);
			// The variable d is reassigned above, so the anonymous listener needs this final copy
			// to capture it.
			final WebDisplay display = d;
			// Stored under its own attribute name, so the container calls valueUnbound when that
			// attribute is removed or the session ends, closing the buffer.
			request.getSession().setAttribute(WEB_SESSION + ".invalidate", new HttpSessionBindingListener() {

				@Override
				public void valueUnbound(HttpSessionBindingEvent event) {
					try {
						display.getVDUBuffer().close();
					} catch (IOException ioe) {
					}
				}
				
				@Override
				public void valueBound(HttpSessionBindingEvent event) {
				}
			});
			// Reached only for a newly created display, so each session starts exactly one
			// connector.
			new MenuConnector(d.getVDUBuffer()).start();
		}
		
		return d;
	}

}
