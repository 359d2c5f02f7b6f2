package com.sshtools.terminal.vt.javafx;

import javafx.application.Platform;

/**
 * Stand-in for the library's JavaFXThread: runs work on the JavaFX application thread.
 */
public class JavaFXThread {
	private static final JavaFXThread INSTANCE = new JavaFXThread();

	public static JavaFXThread get() {
		return INSTANCE;
	}

	public void queue(Runnable task) {
		if (Platform.isFxApplicationThread())
			task.run();
		else
			Platform.runLater(task);
	}
}
