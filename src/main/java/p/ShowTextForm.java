/*
 * Shows a titled message with a single OK. The constructor pushes the parent onto the history and
 * makes this form current. OK pops that entry, so the caller need not manage the history.
 */
package p;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

public class ShowTextForm extends Form implements CommandListener {
	App app;
	StringItem msg;
	Displayable parent;
	
	public ShowTextForm(	App _app,
							Displayable _parent,
							String s,
							String title)
	{	
		super(title);
		app = _app; parent = _parent;
		setCommandListener(this);
		addCommand(new Command(app.loc.getString("OK"), Command.SCREEN, 0));
		msg = new StringItem("",s);
		append(msg);
		app.history.push(parent);
		app.setScreen(this);		
	}		
	public void commandAction(Command command, Displayable displayable) {		
		// Only the OK label is handled, and it is the only command added.
		if (command.getLabel() == app.loc.getString("OK"))
			app.setScreen((Displayable)app.history.pop());
	}	
}
