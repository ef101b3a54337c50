/*
 * Drives the paint program with keypad keys and checks the grid, read as getField()[x][y], against
 * what each tool should leave there. Phone.screen samples the canvas as it paints itself instead,
 * with the tool bar, cursor and previews drawn over the grid. Every test starts from a new image,
 * with the cursor at its centre.
 */
package p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class DrawTest extends Phone {
	static final int BLACK = 0, WHITE = 0xFFFFFF;

	void at(int x, int y) {
		assertEquals(x + ":" + y, canvas.field.getCoord().x + ":" + canvas.field.getCoord().y);
	}

	void black(int... xy) {
		for (int i = 0; i < xy.length; i += 2) assertEquals(xy[i] + ":" + xy[i + 1], BLACK, px(xy[i], xy[i + 1]));
	}

	int count(int colour) {
		int n = 0;
		// Uses the height of column 0 for every column, so the grid must be rectangular.
		for (int x = 0; x < canvas.field.getField().length; x++)
			for (int y = 0; y < canvas.field.getField()[0].length; y++)
				if (px(x, y) == colour) n++;
		return n;
	}

	@Test
	public void newImageIsWhiteWithToolBarAndCursor() throws Exception {
		cmd("New");
		shown(NewForm.class).w.setString("");
		cmd("OK");
		alertOver(NewForm.class);
		cmd("Cancel");
		shown(MCanvas.class);
		assertNull(canvas.field);
		newImage(40, 30);
		assertEquals(40 * 30, count(WHITE));
		at(20, 15);
		assertEquals("tool icon", 0xC0C0C0, screen(1, 1));
		assertEquals("drawing colour", BLACK, screen(19, 1));
		assertEquals("second colour", WHITE, screen(24, 1));
		// Grid rows show 10 pixels lower on screen, under the tool bar, so cursor 20:15 is sampled
		// at screen 20:25.
		assertEquals("field", WHITE, screen(5, 15));
		assertEquals("cursor", 0xFF00FF, screen(20, 25));
	}

	@Test
	public void keysMoveTheCursorAndEdgeMovesAreDropped() throws Exception {
		newImage(40, 30);
		keys("1");
		at(19, 14);
		keys("3");
		at(20, 13);
		keys("9");
		at(21, 14);
		keys("7");
		at(20, 15);
		keys("2486");
		at(20, 15);
		// Arrow keys move by the jump size, 5 by default: 20:15 to 25:15, then to 25:20.
		canvas.keyPressed(canvas.getKeyCode(Canvas.RIGHT));
		canvas.keyPressed(canvas.getKeyCode(Canvas.DOWN));
		at(25, 20);
		canvas.keyPressed(canvas.getKeyCode(Canvas.DOWN));
		canvas.keyPressed(canvas.getKeyCode(Canvas.LEFT));
		canvas.keyPressed(canvas.getKeyCode(Canvas.UP));
		at(20, 20);
		keys("99999999");
		at(28, 28);
		// At y 28 of a 30-row image the downward half of a 9 is dropped, while x still moves.
		keys("9");
		at(29, 28);
	}

	@Test
	public void pencilPaintsAlongTheWayInItsSize() throws Exception {
		newImage(40, 30);
		// 5 switches the tool on and paints 20:15, each 6 paints the next pixel, and the last 5
		// switches it off: 3 pixels.
		keys("5665");
		assertEquals(3, count(BLACK));
		black(22, 15);
		keys("66#5");
		assertEquals("size 2 covers 24..25, 15..16", 7, count(BLACK));
		black(25, 16);
		keys("5#####");
		assertEquals(1, canvas.field.getParam(0));
	}

	@Test
	public void fillCoversTheClosedAreaAndIgnoresKeysWhileRunning() throws Exception {
		newImage(176, 166);
		// Four 0 presses give the rectangle tool; its outline over 88..92 by 83..87 is 25 cells
		// less the 9 inside, 16. Then 1 steps inside to 91:86.
		keys("00005999951");
		assertEquals(16, count(BLACK));
		keys("005");
		busy();
		keys("4");
		waitIdle();
		at(91, 86);
		assertEquals("inside filled", 25, count(BLACK));
		assertEquals(WHITE, px(87, 83));
		canvas.keyPressed(canvas.getKeyCode(Canvas.RIGHT));
		keys("5");
		waitAuto();
		// The outside fill from 96:86 stops one pixel short of the image edge: (176-2)*(166-2).
		assertEquals("outside filled, outer border excluded", 174 * 164, count(BLACK));
		final Throwable[] thrown = new Throwable[1];
		// The fill runs on another thread, so its exceptions reach the default handler and not
		// this test.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> thrown[0] = e);
		keys("5");
		waitAuto();
		Thread.setDefaultUncaughtExceptionHandler(null);
		assertNull("a fill in the area's own colour ends", thrown[0]);
	}

	@Test
	public void linePreviewsThenDrawsBetweenItsEnds() throws Exception {
		newImage(40, 30);
		keys("0056663");
		assertEquals("rubber band", BLACK, screen(20, 25));
		assertEquals(0, count(BLACK));
		keys("5");
		// From 20:15 to 24:14 the line sets one pixel per column.
		assertEquals(5, count(BLACK));
		black(20, 15, 22, 15, 23, 14, 24, 14);
	}

	@Test
	public void circleSetsThePixelsAtTheRadius() throws Exception {
		newImage(40, 30);
		// Three 0 presses give the circle tool; the centre is 20:15 and the end 23:19 is 3 across
		// and 4 down, so the radius is 5.
		keys("00056668888");
		assertEquals("bounding square preview", BLACK, screen(15, 20));
		keys("5");
		black(25, 15, 20, 10, 15, 15, 20, 20, 23, 19, 17, 11);
		assertEquals(WHITE, px(26, 15));
		assertEquals(WHITE, px(20, 21));
		assertEquals(WHITE, px(20, 15));
	}

	@Test
	public void rectangleOutlineAndFilledCoverTheSameBox() throws Exception {
		newImage(40, 30);
		keys("00005114");
		assertEquals(BLACK, screen(17, 23));
		keys("5");
		// Outline of 17..20 by 13..15: 12 cells less the 2 inside.
		assertEquals(10, count(BLACK));
		black(17, 13, 20, 15);
		assertEquals(WHITE, px(18, 14));
		newImage(40, 30);
		keys("0000#5114");
		assertEquals(BLACK, screen(17, 23));
		keys("5");
		assertEquals(12, count(BLACK));
		black(17, 13, 20, 15);
		keys("54445");
		assertEquals("corners on one row", 15, count(BLACK));
	}

	@Test
	public void undoTakesBackTheLastStrokeOnce() throws Exception {
		newImage(40, 30);
		keys("556");
		assertTrue(labels().contains("Undo"));
		keys("5665");
		cmd("Undo");
		assertEquals(1, count(BLACK));
		assertEquals(WHITE, screen(21, 25));
		assertTrue(!labels().contains("Undo"));
		// Reopening the saved image shows that the undone grid is what gets stored.
		cmd("Save");
		shown(SaveForm.class).imgName.setString("u");
		cmd("OK");
		waitAuto();
		newImage(40, 30);
		cmd("Open");
		pick(0);
		waitAuto();
		assertEquals(1, count(BLACK));
		black(20, 15);
	}
}
