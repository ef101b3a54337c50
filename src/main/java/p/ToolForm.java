/*
 * Shows an exclusive list of drawing tools with icons, preselected from the draw field's current
 * tool, and applies the chosen index to that field on OK. Building it pushes the parent screen
 * onto the app history and shows itself, so both commands pop that history to go back.
 */
package p;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

public class ToolForm extends List implements CommandListener {

	App app;
	DrawField f;
	Displayable parent;

	public ToolForm(App theApp, Displayable parentScreen, DrawField drawField) {
		super(theApp.loc.getString("Set tool"), List.EXCLUSIVE);
		app = theApp;
		parent = parentScreen;
		f = drawField;
		setCommandListener(this);
		addCommand(new Command(theApp.loc.getString("OK"), Command.SCREEN, 0));
		addCommand(new Command(theApp.loc.getString("Close"), Command.SCREEN, 2));
		// If one icon fails to load, the tools after it are not appended.
		try {
			//tool names, each also naming its icon file
			String[] nm = { "pencil", "fill", "line", "circle", "rect" };
			Image[] im = new Image[nm.length];
			for (int i = 0; i < nm.length; i++) {
				// For example, "fill" loads "/p/fill.png".
				im[i] = Image.createImage("/p/" + nm[i] + ".png");
				append(theApp.loc.getString(nm[i]), im[i]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The list index is used as the tool number, so tool numbers follow the order of nm.
		setSelectedIndex(f.toolType(), true);
		app.history.push(parent);
		app.setScreen(this);
	}

	public void commandAction(Command c, Displayable d) {
		// Labels are matched by reference, which relies on loc.getString returning the same String
		// object for a key.
		if (c.getLabel() == app.loc.getString("Close"))
			app.setScreen((Displayable) app.history.pop());
		if (c.getLabel() == app.loc.getString("OK")) {
			f.setTool(getSelectedIndex());
			app.setScreen((Displayable) app.history.pop());
		}
	}

}
