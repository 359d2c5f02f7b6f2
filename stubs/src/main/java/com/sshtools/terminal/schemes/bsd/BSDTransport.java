package com.sshtools.terminal.schemes.bsd;

import com.sshtools.profile.URI;
import com.sshtools.terminal.emulation.Terminal;
import com.sshtools.terminal.vt.TerminalProtocolTransport;

import java.io.IOException;

import org.apache.commons.net.bsd.RCommandClient;
import org.apache.commons.net.bsd.RExecClient;
import org.apache.commons.net.bsd.RLoginClient;

/**
 * Glue: the transport of the rlogin, rexec and rcmd schemes over commons-net.
 */
class BSDTransport extends TerminalProtocolTransport<Terminal> {
	private final RExecClient client;

	BSDTransport(RExecClient client) {
		this.client = client;
	}

	@Override
	protected void open(URI uri) throws IOException {
		String me = System.getProperty("user.name"), user = uri.getUserInfo() == null ? me : uri.getUserInfo(), command = uri.getPath().replaceFirst("/", "");
		client.connect(uri.getHost(), uri.getPort() < 0 ? client.getDefaultPort() : uri.getPort());
		if (client instanceof RLoginClient)
			((RLoginClient) client).rlogin(me, user, terminal.getTerminalType());
		else if (client instanceof RCommandClient)
			((RCommandClient) client).rcommand(me, user, command);
		else
			client.rexec(user.replaceFirst(":.*", ""), user.replaceFirst("[^:]*:?", ""), command);
		streams(client.getInputStream(), client.getOutputStream(), client::disconnect, client instanceof RLoginClient ? Terminal.EOL_CR : Terminal.EOL_LF);
	}
}
