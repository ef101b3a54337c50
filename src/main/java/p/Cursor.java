/*
 * Tracks a cursor point inside a width by height area, saving the previous point in old_x and
 * old_y on each move, and draws it with an image loaded once.
 */
package p;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Cursor {
	public int old_x, old_y;
	public int x, y;
	private int width, height;
	Image imCursor;
	
	public Cursor(int w, int h) {
		this.width = w;
		this.height = h;
		this.x = w/2;
		this.y = h/2;
		this.old_x = this.x;
		this.old_y = this.y;
		
		try {
			imCursor = Image.createImage("/p/cursor.png");
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public void draw(Graphics g) {
		g.drawImage(imCursor, this.x-1, this.y-1+10, Graphics.TOP|Graphics.LEFT);
	}
	
	public void move(int off_x, int off_y) {
		old_x = this.x;
		old_y = this.y;

		// Each axis moves only if its new value stays within 1 to size-2. With width 100, x 98 and
		// a step of 1, x stays at 98.
		if (this.x+off_x >= 1 && this.x+off_x < this.width-1) {
			this.x+=off_x;
		}

		if (this.y+off_y >= 1 && this.y+off_y < this.height-1) {
			this.y+=off_y;
		}
	}

	public void moveCenter() {
		this.x = this.width/2;
		this.y = this.height/2;
		this.old_x = this.x;
		this.old_y = this.y;
	}
	
	public void setBounds(int w, int h) {
		this.width = w;
		this.height = h;
	}
}
