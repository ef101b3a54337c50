/*
 * Options menu for the canvas's image. The switch in commandAction maps selected indices to the
 * items in the order they are appended, so the two must change together. Sub-forms get this list
 * as parent, so cancelling one returns here. Pick Color acts at once and returns to the canvas.
 */
package p;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class OptList extends List implements CommandListener {
	private App app;
	private Displayable parent;
	public OptList(	App _app,
									Displayable _parent		)
	{	
		super(_app.loc.getString("Options"),IMPLICIT);
		app = _app; parent = _parent;
		setCommandListener(this);
		addCommand(new Command(app.loc.getString("Close"), Command.SCREEN, 4));
		append(app.loc.getString("Color"), null);
		append(app.loc.getString("Pick Color"), null);
		append(app.loc.getString("Tool"), null);
		append(app.loc.getString("Language"), null);
		append(app.loc.getString("Jump size"), null);
		append(app.loc.getString("Offset"), null);		
		append(app.loc.getString("Close"), null);		
		app.history.push(parent);
		app.setScreen(this);
	}
	
	public void commandAction(Command command, Displayable displayable) {
		// The Close command and the Close item (index 6) both pop back to the canvas.
		if (command.getLabel() == app.loc.getString("Close"))
				app.setScreen((Displayable)app.history.pop());
		else		
		switch (getSelectedIndex())
		{
		case 0 : new ColorForm(app, this, ((MCanvas)parent).field); break;
		case 1 :  ((MCanvas)parent).field.pickColor(); app.setScreen((Displayable)app.history.pop()); break;
		case 2 : new ToolForm(app, this, ((MCanvas)parent).field); break;
		case 3 : new LangForm(app, this, ((MCanvas)parent).field); break;
		// JumpForm receives the canvas itself; the other forms receive its field.
		case 4 : new JumpForm(app, this, ((MCanvas)parent)); break;
		case 5 : new OffsetForm(app, this, ((MCanvas)parent).field); break;
		case 6 : app.setScreen((Displayable)app.history.pop()); break;
		}
	}
}
