package toolkits;

import static util.ScreenText.await;

import java.util.Map;
import java.util.concurrent.CompletableFuture;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.control.ContextMenu;
import javafx.scene.input.Clipboard;
import javafx.scene.input.DataFormat;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.Test;

/**
 * The JavaFX window: context menu Paste types into the menu, Copy gives the mouse selection.
 */
class JavaFXWindowTest {
	Node term;

	@Test
	void windowRunsTheMenu() throws Exception {
		Platform.startup(() -> {
			Stage stage = new Stage();
			new JavaFXPasswordConnect.JavaFXPasswordConnectApp().start(stage);
			term = stage.getScene().getRoot().getChildrenUnmodifiable().get(0);
		});
		for (String[] step : new String[][] { { "", "Option>" }, { "1\r", "number." }, { "hi", "number.HI" } }) {
			menu(1, step[0]);
			await(() -> menu(0, "").contains(step[1]), step[1]);
		}
	}

	/** Puts text on the clipboard, selects the screen, picks Copy (0) or Paste (1); gives the clipboard */
	String menu(int item, String text) {
		return CompletableFuture.supplyAsync(() -> {
			Clipboard.getSystemClipboard().setContent(Map.of(DataFormat.PLAIN_TEXT, text));
			/* primary press and drag, then a secondary press */
			for (int i = 0; i < 3; i++)
				term.fireEvent(new MouseEvent(i == 1 ? MouseEvent.MOUSE_DRAGGED : MouseEvent.MOUSE_PRESSED, i * 500, i * 500, 0, 0, MouseButton.NONE, 1, false, false, false, false, i < 2, false, i == 2, false, false, false, null));
			((ContextMenu) Window.getWindows().filtered(ContextMenu.class::isInstance).get(0)).getItems().get(item).fire();
			return Clipboard.getSystemClipboard().getString();
		}, Platform::runLater).join();
	}
}
