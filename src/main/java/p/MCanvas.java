/*
 * Main drawing screen for the image held in field. Its menu commands open forms that each receive
 * this canvas as parent. Its key handlers turn keypad presses into tool, colour and cursor changes
 * on the field. paint draws only the regions named by repaintMode, then resets it to the default,
 * so a mode set before repaint() lasts for one paint. While auto mode is on, a RedrawTimer
 * repaints the service message every second until done is set.
 */
package p;

import java.util.Timer;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MCanvas extends Canvas implements CommandListener {
	int width;
	int height;	
	DrawField field;	
	/**
	 * Created only when the platform does not double-buffer; paint then draws here and copies the
	 * image to the screen.
	 */
	Image			imBuffer;			// offscreen buffer image
	Graphics		grBuffer;			// graphics context of offscreen buffer

	public String serviceMsg;
	/**
	 * Which regions the next paint redraws; key handlers narrow it before repaint() and paint
	 * restores repaintModeDefault afterwards.
	 */
	int repaintMode;
	public static final int MODE_FULL = 1;
	public static final int MODE_TOOL_BAR = 2;
	/**
	 * MODE_ALL runs both the tool bar and the full-canvas branches of paint.
	 */
	public static final int MODE_ALL = 3;
	public static final int MODE_SERVICE = 4;
	private int repaintModeDefault = MODE_ALL;
	
	int screenHeight;
	int screenWidth;
	App app;
	Displayable parent;
	/**
	 * Tracks whether undoCMD is on the menu, so it is added at most once and removed only when
	 * present.
	 */
	boolean undoAdded;
	Timer timer;
	RedrawTimer rTimer;
	/**
	 * Polled by RedrawTimer on each tick; once true, the timer calls stopAutoMode.
	 */
	boolean done = false;
	
	/**
	 * While true, key presses are ignored and no shape preview is drawn.
	 */
	boolean AutoMode = false;
	
	Command undoCMD;
	public MCanvas(	App _app,
									Displayable _parent	)
	{
		app = _app;		
		parent = _parent;
		setCommandListener(this);
		addCommand(new Command(app.loc.getString("New"), Command.SCREEN, 1));
		addCommand(new Command(app.loc.getString("Open"), Command.SCREEN, 2));
		addCommand(new Command(app.loc.getString("Save"), Command.SCREEN, 3));
		addCommand(new Command(app.loc.getString("Options"), Command.SCREEN, 4));
		addCommand(new Command(app.loc.getString("About"), Command.SCREEN, 5));
		addCommand(new Command(app.loc.getString("Exit"), Command.EXIT, 6));
		// Built here but added to the menu only after a tool action leaves something to undo.
		undoCMD = new Command(app.loc.getString("Undo"), Command.SCREEN, 0);
		undoAdded = false;
		
		screenWidth = getWidth();
		screenHeight = getHeight();
		CreateImgs();
		field = null;
		app.history.push(_parent);
		app.setScreen(this);
		// Service mode is the default while field is null, because the tool bar and full branches
		// of paint call field without a null check.
		setDefaultRepaintMode(MODE_SERVICE);
		serviceMsg = "G-ed painte";
		repaint();
	}
	
	private void CreateImgs() {
		try {
			if(!isDoubleBuffered())
			{
				imBuffer = Image.createImage(screenWidth, screenHeight);
				grBuffer = imBuffer.getGraphics();
			}			
		} catch(Exception e) { e.printStackTrace(); }		
	}	
	
	/**
	 * Each label test is a separate if, and labels are matched against the localized strings, so
	 * the menu text and these lookups must use the same keys.
	 */
	public void commandAction(Command command, Displayable displayable) {
		if (command.getCommandType() == Command.EXIT) app.quitApp();
		if (command.getLabel() == app.loc.getString("Open"))
				new OpenList(app, this);
		if (command.getLabel() == app.loc.getString("Save"))
		{	
			if (field == null)
			{
				// Saving without an image shows a 2000 ms error alert, after which the display
				// returns to this canvas.
				Alert a = new Alert(app.loc.getString("Error"),app.loc.getLongString(0),null,AlertType.ERROR);
				a.setTimeout(2000);
				Display.getDisplay(app).setCurrent(a,this);		
			}
			else
				new SaveForm(app, this);
		}
		if (command.getLabel() == app.loc.getString("New"))
		{ 
			// Undo is withdrawn before the form opens, even if the form is later cancelled.
			removeCommand(undoCMD);
			undoAdded = false;
			new NewForm(app, this);
		}
		if (command.getLabel() == app.loc.getString("Options"))
		{
			if (field == null)
			{
				Alert a = new Alert(app.loc.getString("Error"),app.loc.getLongString(1),null,AlertType.ERROR);
				a.setTimeout(2000);
				Display.getDisplay(app).setCurrent(a,this);
			}
			else new OptList(app, this);
		}
		if (command.getLabel() == app.loc.getString("About"))
		{
 			new ShowTextForm(app,this,app.loc.getLongString(2), app.loc.getString("About"));
		}
		if (command.getLabel() == app.loc.getString("Undo"))
		{
			// One undo step per command; the command stays off the menu until a later tool action
			// makes canUndo true again.
			field.undo();
			removeCommand(undoCMD);
			undoAdded = false;
		}
	}
	protected void keyPressed(int keyCode) {
		// Input is blocked during auto mode and does nothing until a field exists.
		if (AutoMode) return;
		if (field != null) {
			if (keyCode == KEY_NUM5) {
				field.switchTool();
				if (field.canUndo())
					{
						if (!undoAdded)
						{
							addCommand(undoCMD);
							undoAdded = true;
						}
					}
				// Applying the tool can change the whole image, so the default mode (normally
				// MODE_ALL) is used rather than a partial one.
				repaint();
			}
			else if (keyCode == KEY_STAR) {
				field.swapColors();
				repaintMode = MCanvas.MODE_TOOL_BAR;
				repaint();
			}
			else if (keyCode == KEY_POUND)
			{
				int p1 = field.getParam(0);
				// The pencil cycles its first parameter through 1..6; the rectangle toggles it
				// between 1 and 6. Other tools keep it unchanged.
				switch (field.toolType()) {
					case Instrument.TOOL_PENCIL : {
						if (p1<6) p1++;
						else p1 = 1;
						field.setParam(p1,0);
					} break;
					case Instrument.TOOL_RECT : {
						if (p1 == 1) p1 = 6;
						else p1 = 1;
						field.setParam(p1,0);
					} break;
				};
				repaintMode = MODE_TOOL_BAR;
				repaint();
			}
			else if (keyCode == KEY_NUM0) {
				field.nextTool();
				repaintMode = MODE_TOOL_BAR;
				repaint();
			}

 			else if (keyCode == KEY_NUM1 || keyCode == KEY_NUM2
			  || keyCode == KEY_NUM3 || keyCode == KEY_NUM4
			  || keyCode == KEY_NUM6 || keyCode == KEY_NUM7
			  || keyCode == KEY_NUM8 || keyCode == KEY_NUM9)
			{
				// Digit keys step one pixel in a compass direction, for example KEY_NUM7 gives
				// (-1, +1), left and down.
				int mov_x = 0; int mov_y = 0;
				switch(keyCode) {
				    case KEY_NUM1 : mov_x--; mov_y--; break;
				    case KEY_NUM2 : mov_y--; break;
				    case KEY_NUM3 : mov_y--; mov_x++; break;
				    case KEY_NUM4 : mov_x--; break;
				    case KEY_NUM6 : mov_x++; break;
				    case KEY_NUM7 : mov_x--; mov_y++; break;
				    case KEY_NUM8 : mov_y++; break;
				    case KEY_NUM9 : mov_x++; mov_y++; break;
				}
				field.moveCursor(mov_x, mov_y, false);
				repaintMode = MODE_FULL;
				repaint();
			}
				  else
					if (getGameAction(keyCode)==UP
				  	  || getGameAction(keyCode)==DOWN
			  		  || getGameAction(keyCode)==RIGHT
			  		  || getGameAction(keyCode)==LEFT)
					{
						int mov_x = 0; int mov_y = 0;
						switch(getGameAction(keyCode)) {
				   		 // Arrow keys step by app.jump instead, and pass true rather than false as
				   		 // the third argument to moveCursor.
				   		 case UP : mov_y -= app.jump; break;
				  		  case DOWN : mov_y += app.jump; break;
				  		  case RIGHT  : mov_x += app.jump; break;
				  		  case LEFT :  mov_x -= app.jump; break;
						}
						field.moveCursor(mov_x, mov_y, true);
						repaintMode = MODE_FULL;
						repaint();
					}
		}
	}
	/**
	 * Movement keys repeat as ordinary presses while held.
	 */
	protected void keyRepeated(int keyCode) {
		if (keyCode == KEY_NUM1 || keyCode == KEY_NUM2
			  || keyCode == KEY_NUM3 || keyCode == KEY_NUM4
			  || keyCode == KEY_NUM6 || keyCode == KEY_NUM7
			  || keyCode == KEY_NUM8 || keyCode == KEY_NUM9
				  ||
			  getGameAction(keyCode)==UP
			  || getGameAction(keyCode)==DOWN
			  || getGameAction(keyCode)==RIGHT
			  || getGameAction(keyCode)==LEFT)
				keyPressed(keyCode);
		if (keyCode == KEY_STAR && field != null) {
			// keyPressed already swapped the colours on the first press, so this second swap
			// restores them before ColorForm opens.
			field.swapColors();
			new ColorForm(app, this, field);
		}
		if (keyCode == KEY_NUM0 && field != null) {
			// keyPressed already advanced the tool once, so prevTool steps back before ToolForm
			// opens.
			field.prevTool();
			new ToolForm(app, this, field);
		}
	}
	protected void paint(Graphics g) {		
		// g1 keeps the screen context so the buffer can be copied to it at the end.
		Graphics g1 = g;		
		if (!isDoubleBuffered())
		{
			g = grBuffer;
		}
		if ((repaintMode == MODE_TOOL_BAR)||(repaintMode == MODE_ALL))
		{	
			field.drawToolBar(g,0,0);
			field.drawCoord(g);
		}
		if ((repaintMode == MODE_FULL)||(repaintMode == MODE_ALL))
		{	
			g.setClip(0,0,screenWidth,screenHeight);
			g.setColor(0);
			// The image area starts at y = 10; rows 0 to 9 belong to the tool bar, which is why
			// the previews below add 10 to every y.
			g.fillRect(0,10,screenWidth,screenHeight-10);
			field.drawCoord(g);			
			field.drawAll(g, 0, 10);
			field.drawCursor(g);		
		}
		if (repaintMode == MODE_SERVICE)
		{			
			g.setColor(0);
			g.fillRect(0,0,screenWidth,screenHeight);
			g.setColor(0xffffff);
			g.drawRect(2,2,screenWidth - 4,screenHeight - 4);
			Font f = Font.getDefaultFont();
			g.setFont(f);
			// Centred horizontally: with width 176 and a text 80 pixels wide, x = 88 - 40 = 48, at
			// one third of the height.
			g.drawString(serviceMsg,screenWidth/2-f.stringWidth(serviceMsg)/2,screenHeight/3,Graphics.TOP|Graphics.LEFT);
		}
		// Previews the shape being drawn, from the anchor kept in tool params 1 and 2 to the
		// current cursor position.
		if ((field != null) && (repaintMode != MODE_SERVICE) && (field.toolUsed()) && (!AutoMode))
		{
			switch (field.toolType()) {
				case Instrument.TOOL_LINE : {
					int cx = field.getToolParam(1);
					int cy = field.getToolParam(2);
					Rect cr = field.getCoord();
					g.setColor(field.getColor().GetInt());
					g.drawLine(cx,cy+10,cr.x,cr.y+10);
				} break;
				case Instrument.TOOL_CIRCLE : {					
					int cx = field.getToolParam(1);
					int cy = field.getToolParam(2);
					Rect cr = field.getCoord();
					g.setColor(field.getColor().GetInt());					
					g.drawLine(cx,cy+10,cr.x,cr.y+10);
					int x1 = Math.min(cx,cr.x);
					int x2 = Math.max(cx,cr.x);
					int y1 = Math.min(cy,cr.y);
					int y2 = Math.max(cy,cr.y);
					int dx = Math.abs(x2-x1);
					int dy = Math.abs(y2-y1); 
					// rad is Float.sqrt of dx*dx + dy*dy truncated by toLong; for dx 3 and dy 4
					// that is the root of 25.
					int rad = (int)Float.sqrt(new Float(dx*dx).Add(new Float(dy*dy))).toLong();
					// Bounding square of side 2*rad centred on the anchor, not on the cursor.
					g.drawRect(cx-rad,cy-rad+10,rad*2,rad*2);
				} break;
				case Instrument.TOOL_RECT : {					
					int cx = field.getToolParam(1);
					int cy = field.getToolParam(2);
					Rect cr = field.getCoord();
					g.setColor(field.getColor().GetInt());					
					int x1 = Math.min(cx,cr.x);
					int x2 = Math.max(cx,cr.x);
					int y1 = Math.min(cy,cr.y);
					int y2 = Math.max(cy,cr.y);
					int dx = Math.abs(x2-x1);
					int dy = Math.abs(y2-y1); 					
					// Corners are normalized first: anchor (30,20) and cursor (10,5) give
					// drawRect(10, 15, 20, 15).
					g.drawRect(x1,y1+10,dx,dy);
				} break;
			};
		}
		
		if (!isDoubleBuffered())
		{
			g1.drawImage(imBuffer,0,0,Graphics.TOP|Graphics.LEFT);
		}
		// Resetting here makes a plain repaint() from elsewhere use the default mode.
		repaintMode = repaintModeDefault;
	}
	public void setDefaultRepaintMode(int m)
	{
		// Also sets the current mode, so the very next paint already uses it.
		repaintModeDefault = m;
		repaintMode = repaintModeDefault;
	}
	// Shows the service screen and repaints every second until done
	public void startAutoMode()
	{
		// A new Timer and task are made on each start, since a cancelled java.util.Timer cannot
		// schedule again.
		timer = new Timer();
		rTimer = new RedrawTimer(this);
		AutoMode = true;
		done = false;
		setDefaultRepaintMode(MODE_SERVICE);
		repaint();
		// First tick after 1000 ms, then every 1000 ms.
		timer.schedule(rTimer,1000,1000);
	}
	public void stopAutoMode()
	{
		// Called from RedrawTimer.run on the timer thread once done is true; the canvas then
		// returns to full painting.
		rTimer.cancel(); timer.cancel();
		rTimer = null; timer = null;
		AutoMode = false;
		setDefaultRepaintMode(MODE_ALL);
		repaint();
	}
}
