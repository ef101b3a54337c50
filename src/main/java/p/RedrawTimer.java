/*
 * Timer task that repaints the canvas on each tick and ends auto mode once done is set.
 */
package p;

import java.util.TimerTask;

public class RedrawTimer extends TimerTask {
	MCanvas canvas;
	public RedrawTimer(MCanvas c)
	{
		canvas = c;
	}
	public void run() {
		canvas.repaint();
		if ( canvas.done ) canvas.stopAutoMode();
	}
}
