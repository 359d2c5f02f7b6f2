package com.sshtools.client;

import com.sshtools.client.tasks.ShellTask;

import java.io.Closeable;
import java.io.IOException;

import org.apache.sshd.client.future.AuthFuture;
import org.apache.sshd.client.keyverifier.AcceptAllServerKeyVerifier;
import org.apache.sshd.client.session.ClientSession;

/** Stand-in for the library's SshClient: an sshd-core session to one host, any host key accepted. */
public class SshClient implements Closeable {
	private final org.apache.sshd.client.SshClient client = org.apache.sshd.client.SshClient.setUpDefaultClient();
	private final ClientSession session;

	public SshClient(String host, int port, String user) throws IOException {
		client.setServerKeyVerifier(AcceptAllServerKeyVerifier.INSTANCE);
		client.start();
		session = client.connect(user, host, port).verify(30000).getSession();
	}

	public ClientSession getSession() {
		return session;
	}

	public boolean authenticate(ClientAuthenticator auth, long timeout) throws IOException {
		auth.prepare(session);
		AuthFuture future = session.auth();
		return future.await(timeout) && future.isSuccess();
	}

	public boolean isConnected() {
		return session.isOpen();
	}

	public void runTask(ShellTask task) throws Exception {
		task.run();
	}

	@Override
	public void close() {
		client.stop();
	}
}
