/*
 * Form for editing a DrawField's color as three numeric channels, prefilled from its current
 * color. It pushes the parent screen onto app.history and shows itself. Close and a valid OK pop
 * that screen back, while Test opens a TestCanvas on top of this form.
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

public class ColorForm extends Form implements CommandListener {
	App app;
	Displayable parent;
	TextField red, green, blue;
	DrawField f;
	
	public ColorForm(App _app, Displayable _parent, DrawField _f) {
		super(_app.loc.getString("Set color"));
		this.app = _app;
		this.parent = _parent;
		this.f = _f;
		
		this.setCommandListener(this);
		
		addCommand(new Command(this.app.loc.getString("OK"), Command.SCREEN, 0));
		addCommand(new Command(this.app.loc.getString("Test"), Command.SCREEN, 1));
		addCommand(new Command(this.app.loc.getString("Close"), Command.SCREEN, 2));
		
		RGBColor c = f.getColor();
		
		// Size 3 with NUMERIC allows 0 to 999 per channel; OK and Test take 0 to 255 only.
		this.red = new TextField(this.app.loc.getString("Red :"), String.valueOf(c.r), 3, TextField.NUMERIC);
		this.append(red);
		this.green = new TextField(this.app.loc.getString("Green :"), String.valueOf(c.g), 3, TextField.NUMERIC);
		this.append(green);
		this.blue = new TextField(this.app.loc.getString("Blue :"), String.valueOf(c.b), 3, TextField.NUMERIC);
		this.append(blue);
		
		// Pushed before this form is shown so that Close or OK can pop back to the parent.
		app.history.push(parent);
		app.setScreen(this);		
	}
		
	public void commandAction(Command command, Displayable displayable) {
		String l = command.getLabel();
		
		// Labels are compared with ==, which matches only when getString returns the same String
		// object it gave when the command was built.
		if (l == app.loc.getString("Close")) {
			app.setScreen((Displayable) app.history.pop());
		}
		
		// OK applies the color to the field and returns; Test only previews it and keeps this form
		// open. An empty field, a lone "-" or a value outside 0..255 gets an error alert and keeps
		// the form.
		try {
			if (l == app.loc.getString("OK")) {
				RGBColor c = new RGBColor(
					Integer.parseInt(this.red.getString()),
					Integer.parseInt(this.green.getString()),
					Integer.parseInt(this.blue.getString()));
				// Any channel above 255 or below 0 sets bits past the low eight. For example, 256
				// >> 8 is 1 and -1 >> 8 is -1, so the check throws and the alert shows.
				if (((c.r | c.g | c.b) >> 8) != 0) throw new NumberFormatException();
				f.setColor(c.r, c.g, c.b);
				app.setScreen((Displayable) app.history.pop());
			}
		
			if (l == app.loc.getString("Test")) {
				RGBColor c = new RGBColor(
					Integer.parseInt(this.red.getString()),
					Integer.parseInt(this.green.getString()),
					Integer.parseInt(this.blue.getString()));
				if (((c.r | c.g | c.b) >> 8) != 0) throw new NumberFormatException();
				new TestCanvas(this.app, this, c.r, c.g, c.b);
			}
		} catch (NumberFormatException e) {
			Alert a = new Alert(app.loc.getString("Error"), "Please, fill correct numbers.", null, AlertType.ERROR);
			// The alert stays for 2000 ms, then the display returns to this form.
			a.setTimeout(2000);
			Display.getDisplay(app).setCurrent(a, this);
		}
	}
}
