/*
 * Full-screen preview of a chosen colour, drawn across the top quarter above key hints. Close
 * returns to the previous screen. Accept pops the history down to the drawing canvas and sets this
 * colour on its field. Keys 1 and 2 act as Close and Accept by calling commandAction with
 * synthetic commands of matching type.
 */
package p;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class TestCanvas extends Canvas implements CommandListener {
	RGBColor col;
	App app;
	Displayable parent;
		
	public TestCanvas(	App _app,
						Displayable _parent,
						int _r, int _g, int _b)
	{
		app = _app; parent = _parent;
		col = new RGBColor(_r, _g, _b);
		setCommandListener(this);
		addCommand(new Command(app.loc.getString("Close"), Command.EXIT, 0));
		addCommand(new Command(app.loc.getString("OK"), Command.SCREEN, 1));
		app.history.push(parent);
		app.setScreen(this);
	}	
	public void commandAction(Command command, Displayable displayable) {
		// Close pops one entry and returns to the form that opened the preview.
		if (command.getCommandType() == Command.EXIT)
			app.setScreen((Displayable)app.history.pop()); 
		else {
			Displayable d = null;
			// Pops skip the colour form that opened this preview, and the options list when that
			// opened the form, so d is the canvas under them.
			do d = (Displayable)app.history.pop(); while (!(d instanceof MCanvas));
			
			((MCanvas)d).field.setColor(col.r,col.g,col.b);
			app.setScreen(d);
		}
	}
	protected void keyPressed(int keyCode) {
		if (keyCode == KEY_NUM1)
			commandAction((new Command("", Command.EXIT, 0)),null);
		if (keyCode == KEY_NUM2)
			commandAction((new Command("", Command.SCREEN, 0)),null);
	}
	public void paint(Graphics g)
	{
		g.setColor(0x000000);
		// The clip size serves as the screen size; the colour bar spans the width minus a 2-pixel
		// border and a quarter of the height.
		g.fillRect(0,0,g.getClipWidth(),g.getClipHeight());
		g.setColor(col.r,col.g,col.b);
		g.fillRect(2,2,g.getClipWidth() - 4,g.getClipHeight()/4);

		Font.getDefaultFont();
		g.setColor(0xffffff);
		g.drawString(app.loc.getString("1 - Close"),10,g.getClipHeight()/4+5,Graphics.LEFT|Graphics.TOP);
		g.drawString(app.loc.getString("2 - Accept"),10,g.getClipHeight()/4+20,Graphics.LEFT|Graphics.TOP);	
	}
}
