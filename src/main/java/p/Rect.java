package p;

/**
 * A point or area on the field; callers pass the size as 0 and read only x and y.
 */
public class Rect {
	public int x, y;

	/**
	 * Width and height are dropped; only the position is kept.
	 */
	public Rect(int _x, int _y, int _w, int _h)
	{
		x = _x; y = _y;
	}
}
