package com.sshtools.client.tasks;

import com.sshtools.client.SessionChannelNG;
import com.sshtools.client.SshClient;
import com.sshtools.client.shell.ShellTimeoutException;
import com.sshtools.common.ssh.SshException;

import java.io.IOException;

import org.apache.sshd.client.channel.ChannelShell;

/** Stand-in for the library's ShellTask: opens a shell channel and hands it to the hooks. */
public abstract class ShellTask {
	private final SshClient ssh;

	public ShellTask(SshClient ssh) {
		this.ssh = ssh;
	}

	protected abstract void beforeStartShell(SessionChannelNG session);

	protected abstract void onOpenSession(SessionChannelNG session) throws IOException, SshException, ShellTimeoutException;

	protected abstract void onCloseSession(SessionChannelNG session);

	public void run() throws Exception {
		ChannelShell channel = ssh.getSession().createShellChannel();
		SessionChannelNG session = new SessionChannelNG(channel);
		beforeStartShell(session);
		channel.open().verify(30000);
		try {
			onOpenSession(session);
		} finally {
			channel.close(false);
			onCloseSession(session);
		}
	}
}
