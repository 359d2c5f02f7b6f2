/*
 * Shows a numbered console menu of the terminal examples and passes the program arguments to the
 * main method of the one picked. The loop repeats only when the input matches no option. A chosen
 * example's main runs on this thread, and this main returns once it does. Entering 0 or reaching
 * end of input stops the JVM.
 */
import basic.SimpleSSHExample;
import basic.SimpleTelnetExample;
import basic.SystemConsole;

import toolkits.AWTPasswordConnect;
import toolkits.JavaFXPasswordConnect;
import toolkits.SWTPasswordConnect;
import toolkits.SwingPasswordConnect;

public class ExampleSelector {

	public static void main(String[] args) throws Exception {
		// Any entry other than 0 to 7, including an empty line, falls through every branch and
		// redraws the menu.
		while(true)	{
			System.out.println("Basic");
			System.out.println("=====");
			System.out.println("1. SimpleTelnetExample");
			System.out.println("2. SimpleSSHExample");
			System.out.println("3. SystemConsole");
			System.out.println("Toolkits");
			System.out.println("=====");
			System.out.println("4. AWT (Abstract Window Toolkit)");
			System.out.println("5. Swing");
			System.out.println("6. SWT (Standard Window Toolkit)");
			System.out.println("7. JavaFX (Java8+)");
			System.out.println();
			System.out.println("0. Exit");
			System.out.println();

			System.out.print("> ");
			// readLine returns null at end of input, which is handled the same as choosing 0.
			String line = System.console().readLine("> ");
			
			if(line == null || line.equals("0")) {
				System.exit(0);
			}
			else if(line.equals("1")) {
				SimpleTelnetExample.main(args);
				// Returning ends the menu, but any windows the example opened keep running after
				// its main returns.
				return;
			}
			else if(line.equals("2")) {
				SimpleSSHExample.main(args);
				return;
			}
			else if(line.equals("3")) {
				SystemConsole.main(args);
				return;
			}
			else if(line.equals("4")) {
				AWTPasswordConnect.main(args);
				return;
			}
			else if(line.equals("5")) {
				SwingPasswordConnect.main(args);
				return;
			}
			else if(line.equals("6")) {
				SWTPasswordConnect.main(args);
				return;
			}
			else if(line.equals("7")) {
				JavaFXPasswordConnect.main(args);
				return;
			}
		}
	}
}
