/*
 * Form that asks for the size of a new image. It is prefilled with the screen width and the screen
 * height minus the 10-pixel tool bar strip. OK parses both fields; on success it replaces the
 * parent canvas's field with a new DrawField, switches the canvas to MODE_ALL and pops back to it.
 * The parent must be an MCanvas.
 */
package p;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class NewForm extends Form implements CommandListener {
	App app;
	TextField w;
	TextField h;
	Displayable parent;
	
	public NewForm(	App _app,
									Displayable _parent	)
	{	
		super(_app.loc.getString("New image"));
		app = _app; parent = _parent;
		setCommandListener(this);
		addCommand(new Command(app.loc.getString("OK"), Command.SCREEN, 0));
		addCommand(new Command(app.loc.getString("Cancel"), Command.SCREEN, 1));		
		w = new TextField(app.loc.getString("Width :"),String.valueOf(((MCanvas)parent).screenWidth),3,TextField.NUMERIC);
		append(w);
		// The three-character limit caps each size at 999.
		h = new TextField(app.loc.getString("Height :"),String.valueOf(((MCanvas)parent).screenHeight - 10),3,TextField.NUMERIC);
		append(h);
		app.history.push(parent);
		app.setScreen(this);
	}		
	
	public void commandAction(Command command, Displayable displayable) {		
		if (command.getLabel() == app.loc.getString("Cancel"))
			app.setScreen((Displayable)app.history.pop());

		if (command.getLabel() == app.loc.getString("OK"))
		{
			MCanvas c = (MCanvas)parent;
			try {
				c.width = Integer.parseInt(w.getString());
				c.height = Integer.parseInt(h.getString());
			} catch (Exception e) {
				// Reached when a field is empty or not a number; the alert returns to this form so
				// the values can be corrected.
				Alert a = new Alert(app.loc.getString("Error"),"Please, fill correct numbers.",null,AlertType.ERROR);
				a.setTimeout(2000);
				Display.getDisplay(app).setCurrent(a,this);
				return;
			}
			// Replaces any current image without asking.
			c.field = new DrawField(c.width, c.height, c);
			c.setDefaultRepaintMode(MCanvas.MODE_ALL);
			app.setScreen((Displayable)app.history.pop());
		}
	}
}
