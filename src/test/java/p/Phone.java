package p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Before;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the paint program in the headless emulator and drives it through its own screens as a
 * user would: commands, list picks and keypad keys.
 */
public abstract class Phone {
	static boolean hostStarted;
	App app;
	MCanvas canvas;

	@Before
	public void launch() {
		if (!hostStarted) {
			// Started once per JVM; the flag is static because JUnit makes a new test object for
			// every test.
			Headless.main(new String[] {"--usesystemclassloader", "--quiet", "p.App"});
			hostStarted = true;
			app = (App) MIDletBridge.getCurrentMIDlet();
			canvas = shown(MCanvas.class);
		} else {
			startAgain();
		}
	}

	/** Starts the program again on the same record stores. */
	void startAgain() {
		app = new App();
		app.startApp();
		canvas = shown(MCanvas.class);
	}

	@After
	public void forgetStores() throws Exception {
		// Lets a running background job end before its stores are deleted.
		waitIdle();
		String[] names = RecordStore.listRecordStores();
		// listRecordStores gives null when there are none.
		for (int i = 0; names != null && i < names.length; i++) RecordStore.deleteRecordStore(names[i]);
	}

	/** Waits for a screen of that class to be shown. */
	<T> T shown(Class<T> type) {
		// Screens change on another thread, so this polls for about 5 seconds.
		for (int i = 0; i < 500; i++) {
			Displayable d = Display.getDisplay(app).getCurrent();
			if (type.isInstance(d)) return type.cast(d);
			sleep(10);
		}
		fail("not shown: " + type.getSimpleName() + ", but " + Display.getDisplay(app).getCurrent());
		return null;
	}

	/** The commands that the shown screen holds. */
	Vector commands() throws Exception {
		// getCommands is read through reflection.
		Method m = Displayable.class.getDeclaredMethod("getCommands");
		m.setAccessible(true);
		return (Vector) m.invoke(Display.getDisplay(app).getCurrent());
	}

	String labels() throws Exception {
		String s = "";
		Vector commands = commands();
		for (int i = 0; i < commands.size(); i++) s += ((Command) commands.elementAt(i)).getLabel() + ",";
		return s;
	}

	/** Gives the shown screen, once it holds one, the command of that label that it holds. */
	void cmd(String label) throws Exception {
		// Retries because a new screen may not hold its commands yet.
		for (int t = 0; t < 500; t++, sleep(10)) {
			Displayable d = Display.getDisplay(app).getCurrent();
			Vector commands = commands();
			for (int i = 0; i < commands.size(); i++) {
				Command c = (Command) commands.elementAt(i);
				if (c.getLabel().equals(label)) {
					((CommandListener) d).commandAction(c, d);
					return;
				}
			}
		}
		fail("no command " + label + " on " + Display.getDisplay(app).getCurrent());
	}

	/** Selects a row of the shown list. */
	void pick(int index) {
		List l = shown(List.class);
		// Selects the row, then sends the list's implicit select command, as a press of select
		// would.
		l.setSelectedIndex(index, true);
		((CommandListener) l).commandAction(List.SELECT_COMMAND, l);
	}

	/** Presses keypad keys on the canvas: digits, '*' and '#'. */
	void keys(String s) {
		for (int i = 0; i < s.length(); i++) {
			char k = s.charAt(i);
			// KEY_NUM0 through KEY_NUM9 are consecutive codes, so a digit is KEY_NUM0 plus its
			// value.
			canvas.keyPressed(k == '*' ? Canvas.KEY_STAR : k == '#' ? Canvas.KEY_POUND : Canvas.KEY_NUM0 + k - '0');
		}
	}

	/** Holds a key down: the press, then its repeat. */
	void hold(int key) {
		canvas.keyPressed(key);
		// No release is sent.
		canvas.keyRepeated(key);
	}

	/** An error alert is shown, then the screen under it again. */
	<T> T alertOver(Class<T> type) {
		assertEquals("Error", shown(Alert.class).getTitle());
		return shown(type);
	}

	/** The colour of a pixel of the canvas as it paints itself. */
	int screen(int x, int y) {
		Image im = Image.createImage(canvas.getWidth(), canvas.getHeight());
		canvas.paint(im.getGraphics());
		int[] rgb = new int[1];
		im.getRGB(rgb, 0, 1, x, y, 1, 1);
		// Drops the alpha byte.
		return rgb[0] & 0xFFFFFF;
	}

	void newImage(int w, int h) throws Exception {
		cmd("New");
		NewForm f = shown(NewForm.class);
		f.w.setString(String.valueOf(w));
		f.h.setString(String.valueOf(h));
		cmd("OK");
		shown(MCanvas.class);
	}

	int px(int x, int y) {
		return canvas.field.getField()[x][y];
	}

	/** Waits for a background job started on the canvas to show its service screen. */
	void busy() {
		// Waits up to 2 seconds for the job to begin; waitIdle waits up to 30 seconds for it to
		// end.
		for (int i = 0; i < 200 && !canvas.AutoMode; i++) sleep(10);
		assertTrue("service screen shown", canvas.AutoMode);
	}

	void waitAuto() {
		busy();
		waitIdle();
	}

	void waitIdle() {
		for (int i = 0; i < 3000 && canvas != null && canvas.AutoMode; i++) sleep(10);
	}

	static void sleep(int ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}
}
