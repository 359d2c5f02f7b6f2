package com.sshtools.terminal.vt.javafx;

import com.sshtools.terminal.vt.CellView;

import java.io.Closeable;

import javafx.application.Platform;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.canvas.Canvas;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.Text;

/**
 * Stand-in for the library's JavaFXTerminalPanel: a canvas in a pane showing a VDUBuffer.
 */
public class JavaFXTerminalPanel extends CellView<JavaFXTerminalPanel> implements Closeable {
	private final Canvas canvas = new Canvas();
	private final GraphicsContext gc = canvas.getGraphicsContext2D();
	private final Pane pane = new Pane(canvas);

	public JavaFXTerminalPanel() {
		Text m = new Text("M");
		m.setFont(Font.font("Monospaced", 14));
		charWidth = (int) Math.ceil(m.getLayoutBounds().getWidth());
		charHeight = (int) Math.ceil(m.getLayoutBounds().getHeight());
		gc.setFont(m.getFont());
		gc.setTextBaseline(VPos.TOP);
		canvas.widthProperty().bind(pane.widthProperty());
		canvas.heightProperty().bind(pane.heightProperty());
		/* once both width and height are set */
		pane.layoutBoundsProperty().addListener((o, was, b) -> Platform.runLater(() -> fit(pane.getWidth(), pane.getHeight())));
		Runnable prefSize = () -> pane.setPrefSize(buffer.getColumns() * charWidth, buffer.getRows() * charHeight);
		prefSize.run();
		buffer.addResizeListener((t, columns, rows, remote) -> Platform.runLater(prefSize));
		pane.setFocusTraversable(true);
		pane.setOnKeyPressed(e -> {
			int code = e.getCode().getCode();
			if (code >= 37 && code <= 40)
				buffer.typeKey(code, (char) 0);
			e.consume();
		});
		pane.setOnKeyTyped(e -> {
			for (char c : e.getCharacter().toCharArray())
				buffer.typeKey(0, c);
		});
		pane.setOnMousePressed(e -> {
			if (e.isPrimaryButtonDown())
				select(e.getX(), e.getY(), true);
		});
		pane.setOnMouseDragged(e -> {
			if (e.isPrimaryButtonDown())
				select(e.getX(), e.getY(), false);
		});
		buffer.addDisplayListener(() -> Platform.runLater(() -> {
			gc.setFill(Color.BLACK);
			gc.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
			paint();
		}));
	}

	public Node getControl() {
		return pane;
	}

	@Override
	public void close() {
		buffer.close();
	}

	@Override
	protected void fill(int x, int y, boolean cursor) {
		gc.setFill(cursor ? Color.GRAY : Color.BLUE);
		gc.fillRect(x, y, charWidth, charHeight);
	}

	@Override
	protected void draw(char c, int x, int y) {
		gc.setFill(Color.LIGHTGRAY);
		gc.fillText(String.valueOf(c), x, y);
	}
}
