/*
 * MIDlet that reads language and jump settings from record stores, keeps a screen stack that forms
 * pop to go back, and shows an MCanvas on start.
 */
package p;

import java.util.Stack;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class App extends MIDlet {
	public int jump;
	public Stack history;
	public Loc loc;
	
	public App() {
		history = new Stack();
		DataBase db = new DataBase("", DataBase.MODE_NONE, null);
		loc = new Loc(db.getValue("_$LANG"));
		jump = db.getValue("_$JUMP");
		// getValue yields -1 for a missing store, so jump then defaults to 5.
		if (jump < 0) jump = 5;
		
	}

	public void destroyApp(boolean unconditional) {
	}

	public void pauseApp() {
	}

	public void quitApp() {
		destroyApp(true);
		notifyDestroyed(); // destroy now
	}

	public void setScreen(Displayable d) {
		Display display = Display.getDisplay(this);
		display.setCurrent(d);    
	}

	public void startApp() {
		new MCanvas(this, null);
	}
}
