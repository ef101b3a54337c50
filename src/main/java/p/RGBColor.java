/*
 * Holds a colour as separate red, green and blue parts and packs them as 0xRRGGBB.
 */
package p;

public class RGBColor {
	int r,g,b;
	
	public RGBColor(int _r,int _g,int _b)
	{
		r = _r; g = _g; b = _b;
	}
	public RGBColor(int rgb)
	{
		// For example, 0x123456 gives b 0x56, g 0x34 and r 0x12.
		b = rgb%256; rgb /= 256; g = rgb%256; rgb /= 256; r = rgb%256;
	}
	public int GetInt()
	{
		return b + (g << 8)+(r << 16);
	}
	public void invert()
	{
		r = 255 - r;
		g = 255 - g;
		b = 255 - b;
	}
}
