/*
 * Exposes /client-emulation, where the browser hands its bytes to a server-side terminal: opening
 * starts a MenuConnector on that terminal, incoming bytes go straight to its output, and resizes
 * are forwarded to its screen size.
 */
package web;

import com.sshtools.terminal.websocket.AbstractAnnotatedClientSideTerminalEndpoint;

import java.io.IOException;
import java.util.logging.Logger;

import javax.websocket.server.ServerEndpoint;

import util.MenuConnector;

@ServerEndpoint(value = "/client-emulation")
public class ClientSideWebSocketEndpoint extends AbstractAnnotatedClientSideTerminalEndpoint {
	
	final static Logger LOG = Logger.getAnonymousLogger();

	/**
	 * Left empty, so the type and size reported at init are ignored; size is only applied through
	 * changeTerminalDimensions.
	 */
	@Override
	protected void onInitTerminal(String type, int width, int height) throws IOException {
	}

	@Override
	protected void onOpenTerminal() throws Exception {
		new MenuConnector(terminal).start();
	}

	@Override
	protected void onDataIn(byte[] array, int off, int len) throws IOException {
		/* Write the data received from the client web site straight to the 
		 * TerminalEmulation instance.
		 */
		terminal.output(array, off, len);
	}

	@Override
	protected void changeTerminalDimensions(int cols, int rows) throws IOException {
		terminal.setScreenSize(cols, rows, true);
	}
}
