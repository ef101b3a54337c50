/*
 * List of stored images taken from DataBase.getList, leaving out two reserved record names. When
 * nothing remains, a text form with an error is shown instead, and this list is never pushed or
 * made current. Selecting a name loads it into the parent canvas. Delete removes the record and
 * the entry, and the list closes once it is empty.
 */
package p;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class OpenList extends List implements CommandListener {
	App app;
	Displayable parent;
	public OpenList(	App _app,
									Displayable _parent		)
	{	
		super(_app.loc.getString("Open image"),IMPLICIT);
		app = _app; parent = _parent;
		setCommandListener(this);
		addCommand(new Command(app.loc.getString("Close"), Command.CANCEL, 1));
		addCommand(new Command(app.loc.getString("Delete"), Command.SCREEN, 2));
		// This DataBase, with an empty name and MODE_NONE, is used only to read the list of names.
		String[] l = new DataBase("",DataBase.MODE_NONE,null).getList();
		if (l != null)
			for (int i=0;i<l.length;i++)
			{
				// The two reserved names can neither be opened nor deleted from here.
				if ((l[i].compareTo("_$LANG")!=0)&&(l[i].compareTo("_$JUMP")!=0))
					append(l[i],null);
			}
		if (size() != 0)
		{
			app.history.push(_parent);
			app.setScreen(this);
		} else
		{
			// The history is not pushed here; ShowTextForm pushes the parent itself, so its OK
			// returns to the canvas.
			new ShowTextForm(app,parent,app.loc.getLongString(3),app.loc.getString("Error"));
		}
	}
	
	public void commandAction(Command command, Displayable d) {
		if (command.getCommandType() == Command.CANCEL)
			app.setScreen((Displayable)app.history.pop());		
		else
		if (command.getLabel() == app.loc.getString("Delete"))
		{
			// Guards against no selection (-1) and empty names before touching storage.
			if (getSelectedIndex() >= 0)
			if (getString(getSelectedIndex()).length() > 0)
			{
				String nm = getString(getSelectedIndex());
				new DataBase(nm,DataBase.MODE_NONE,null).deleteRecord();
				delete(getSelectedIndex());
				// Deleting the last entry closes the list automatically.
				if (size()<1)
					app.setScreen((Displayable)app.history.pop());
			}
		}
		else
		{
			if (getSelectedIndex() >= 0)
			if (getString(getSelectedIndex()).length() > 0)
			{
			String nm = getString(getSelectedIndex());
			// MODE_LOAD loads the named image into the canvas given as parent.
			new DataBase(nm,DataBase.MODE_LOAD,(MCanvas)parent);
			app.setScreen((Displayable)app.history.pop());
			}
		}
	}
}
