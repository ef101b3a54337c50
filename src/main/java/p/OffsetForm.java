/*
 * Form for changing the view offset of a DrawField, prefilled from getOffset. OK checks both
 * values against the dimensions and current offset. When they pass, it puts the canvas into auto
 * mode with a wait message before calling setOffset, then pops the history twice so the display
 * returns to the screen below the options list. Otherwise it shows an error alert and stays open.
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

public class OffsetForm extends Form implements CommandListener {
	App app;
	DrawField f; TextField x; TextField y;
	Displayable parent;
	public OffsetForm( 	App _app,
							Displayable _parent,
							DrawField _f	)
	{
		super(_app.loc.getString("Offset"));
		app = _app; parent = _parent; f = _f;
		Rect r = f.getOffset();
		setCommandListener(this);
		addCommand(new Command(app.loc.getString("OK"), Command.OK, 1));
		addCommand(new Command(app.loc.getString("Cancel"), Command.CANCEL, 2));
		x = new TextField(app.loc.getString("X :"),String.valueOf(r.x),3,TextField.NUMERIC);
		append(x);
		y = new TextField(app.loc.getString("Y :"),String.valueOf(r.y),3,TextField.NUMERIC);
		append(y);
		_app.history.push(_parent);
		_app.setScreen(this);		
	}
	
	public void commandAction(Command command, Displayable displayable) {
		if (command.getCommandType() == Command.OK)
		{ 
			// Empty fields would make parseInt throw, so they are rejected before parsing; a lone
			// "-" counts as negative.
			if ((x.getString().length() > 0) && (y.getString().length() > 0))
			{
				int xx = -1, yy = -1;
				// A parse failure leaves -1, which the range check below rejects.
				try {xx = Integer.parseInt(x.getString()); yy = Integer.parseInt(y.getString());} catch (NumberFormatException e) {}
				// The offset must leave at least one column and row of the image in view.
				Rect d = f.getDimensions(), o = f.getOffset();
				// For example, with d.x 100 and o.x 20, xx may be 0 to 119.
				if ((xx >=0) && (yy >=0) && (xx < d.x + o.x) && (yy < d.y + o.y))
				{
					// Auto mode starts before setOffset, so the service screen is shown and
					// repainted each second until the canvas's done flag is set.
					f.mc.startAutoMode();
					f.mc.serviceMsg = app.loc.getString("wait");
					f.setOffset(xx,yy);
					// The first pop discards the options list that opened this form; the second
					// yields the screen under it.
					app.history.pop();
					app.setScreen((Displayable)app.history.pop());
				} else
				{	Alert a = new Alert(app.loc.getString("Error"),app.loc.getLongString(5),null,AlertType.ERROR);
					a.setTimeout(2000);
					Display.getDisplay(app).setCurrent(a,this);}
			}
			else
			{Alert a = new Alert(app.loc.getString("Error"),app.loc.getLongString(5),null,AlertType.ERROR);
			a.setTimeout(2000);
			Display.getDisplay(app).setCurrent(a,this);}
		}
		// Cancel returns to the options list.
		if (command.getCommandType() == Command.CANCEL)
			app.setScreen((Displayable)app.history.pop());
	}	
}
