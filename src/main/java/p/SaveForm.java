/*
 * Form that asks for an image name of up to 24 characters. OK saves the parent canvas's image
 * through DataBase in MODE_SAVE and pops back to the canvas. An empty name shows an error alert
 * and keeps the form open. The canvas opens this form only when it has an image.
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

public class SaveForm extends Form implements CommandListener {
	App app;
	TextField imgName;
	Displayable parent;
	
	public SaveForm(	App _app,
											Displayable _parent	)
	{	
		super(_app.loc.getString("Save image"));
		app = _app; parent = _parent;
		setCommandListener(this);
		addCommand(new Command(app.loc.getString("OK"), Command.OK, 1));
		addCommand(new Command(app.loc.getString("Cancel"), Command.CANCEL, 2));
		imgName = new TextField(app.loc.getString("Image name :"),"",24,TextField.ANY);
		append(imgName);
		_app.history.push(_parent);
		_app.setScreen(this);		
	}		
	
	public void commandAction(Command command, Displayable displayable) {		
		if (command.getCommandType() == Command.OK)
		{ 
			if (imgName.getString().length() > 0)
			{new DataBase(imgName.getString(),DataBase.MODE_SAVE,(MCanvas)parent);
				app.setScreen((Displayable)app.history.pop());}
			else
			{Alert a = new Alert(app.loc.getString("Error"),app.loc.getLongString(4),null,AlertType.ERROR);
			a.setTimeout(2000);
			Display.getDisplay(app).setCurrent(a,this);}
		}
		// Cancel returns without saving.
		if (command.getCommandType() == Command.CANCEL)
			app.setScreen((Displayable)app.history.pop());
	}	
}
