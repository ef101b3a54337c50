package p;

import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;

public class RedrawTimer extends TimerTask {
	Canvas C;
	public RedrawTimer(Canvas c)
	{
		C = c;
	}
	/**
	 * Stopping happens from within the task, one tick after done is set.
	 */
	public void run() {
		C.repaint();
		if ( ((MCanvas)C).done ) ((MCanvas)C).stopAutoMode();
	}
}
