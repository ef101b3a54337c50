/*
 * Checks the Options list and the screens that it and held keys open: tool choice, colour swap and
 * entry with its test preview, picking the colour under the cursor, the jump size and the view
 * offset. Each form is fed bad values first and must answer with an error alert while staying
 * shown. Good values take effect on the canvas or in the DataBase values.
 */
package p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

import org.junit.Test;

public class OptionsTest extends Phone {
	int colour() {
		return canvas.field.getColor().GetInt();
	}

	@Test
	public void optionsListNeedsAnImage() throws Exception {
		// Without an image, Options gives an error alert over the canvas.
		cmd("Options");
		alertOver(MCanvas.class);
		newImage(40, 30);
		cmd("Options");
		OptList l = shown(OptList.class);
		assertEquals("Options", l.getTitle());
		String rows = "";
		for (int i = 0; i < l.size(); i++) rows += l.getString(i) + ",";
		assertEquals("Color,Pick Color,Tool,Language,Jump size,Offset,Close,", rows);
		cmd("Close");
		shown(MCanvas.class);
		cmd("Options");
		// Rows are picked by index in this order; row 6, Close, returns to the canvas just as the
		// Close command does.
		pick(6);
		shown(MCanvas.class);
		assertEquals(1, app.history.size());
	}

	@Test
	public void toolIsCycledOrChosenFromTheList() throws Exception {
		newImage(40, 30);
		keys("0");
		assertEquals(Instrument.TOOL_FILL, canvas.field.toolType());
		// Holding 0 opens the tool list with the current tool, fill, still selected.
		hold(Canvas.KEY_NUM0);
		ToolForm t = shown(ToolForm.class);
		assertEquals("Set tool", t.getTitle());
		assertEquals(5, t.size());
		assertEquals("rect", t.getString(4));
		assertNotNull(t.getImage(4));
		assertEquals(Instrument.TOOL_FILL, t.getSelectedIndex());
		t.setSelectedIndex(Instrument.TOOL_CIRCLE, true);
		cmd("OK");
		shown(MCanvas.class);
		assertEquals(Instrument.TOOL_CIRCLE, canvas.field.toolType());
		cmd("Options");
		pick(2);
		shown(ToolForm.class);
		cmd("Close");
		shown(OptList.class);
	}

	@Test
	public void colourIsSwappedSetAndTestedOnBothPaths() throws Exception {
		newImage(40, 30);
		// * swaps the drawing and second colours: black becomes white, and a second press swaps
		// them back.
		keys("*");
		assertEquals(0xFFFFFF, colour());
		keys("*");
		hold(Canvas.KEY_STAR);
		ColorForm f = shown(ColorForm.class);
		assertEquals("Set color", f.getTitle());
		f.red.setString("255");
		f.green.setString("0");
		f.blue.setString("0");
		cmd("Test");
		TestCanvas preview = shown(TestCanvas.class);
		// On the preview, 1 goes back to the form, while 2 accepts the colour and returns to the
		// canvas.
		preview.keyPressed(Canvas.KEY_NUM1);
		shown(ColorForm.class);
		cmd("Test");
		shown(TestCanvas.class).keyPressed(Canvas.KEY_NUM2);
		shown(MCanvas.class);
		assertEquals(0xFF0000, colour());
		assertEquals(1, app.history.size());

		cmd("Options");
		pick(0);
		// The form starts from the current colour, so with red 255 kept and green set to 255 the
		// result is 0xFFFF00.
		shown(ColorForm.class).green.setString("255");
		cmd("Test");
		shown(TestCanvas.class);
		// Close on the preview returns to the form without accepting.
		cmd("Close");
		shown(ColorForm.class);
		cmd("Test");
		shown(TestCanvas.class);
		cmd("OK");
		shown(MCanvas.class);
		assertEquals(0xFFFF00, colour());
		assertEquals(1, app.history.size());

		hold(Canvas.KEY_STAR);
		// An empty red is refused by both Test and OK, and 256 is refused too; red 0 then gives
		// 0x00FF00, and a later Close leaves it unchanged.
		shown(ColorForm.class).red.setString("");
		cmd("Test");
		alertOver(ColorForm.class);
		cmd("OK");
		alertOver(ColorForm.class).red.setString("256");
		cmd("Test");
		alertOver(ColorForm.class).red.setString("0");
		cmd("OK");
		shown(MCanvas.class);
		assertEquals(0x00FF00, colour());
		hold(Canvas.KEY_STAR);
		shown(ColorForm.class).red.setString("255");
		cmd("Close");
		shown(MCanvas.class);
		assertEquals(0x00FF00, colour());
	}

	@Test
	public void pickColourTakesThePixelUnderTheCursor() throws Exception {
		newImage(40, 30);
		keys("55");
		keys("6");
		cmd("Options");
		pick(1);
		shown(MCanvas.class);
		assertEquals(0xFFFFFF, colour());
		keys("4");
		cmd("Options");
		pick(1);
		shown(MCanvas.class);
		assertEquals(0, colour());
	}

	@Test
	public void jumpSizeIsStoredAndMovesTheCursor() throws Exception {
		newImage(40, 30);
		cmd("Options");
		pick(4);
		JumpForm f = shown(JumpForm.class);
		assertEquals("5", f.jump.getString());
		// 0 and '-' are refused; 7 is accepted, stored under _$JUMP and read back by a new App.
		f.jump.setString("0");
		cmd("OK");
		alertOver(JumpForm.class).jump.setString("-");
		cmd("OK");
		alertOver(JumpForm.class).jump.setString("7");
		cmd("OK");
		shown(OptList.class);
		assertEquals(7, new DataBase("", DataBase.MODE_NONE, null).getValue("_$JUMP"));
		cmd("Close");
		shown(MCanvas.class);
		canvas.keyPressed(canvas.getKeyCode(Canvas.RIGHT));
		assertEquals(27, canvas.field.getCoord().x);
		assertEquals(7, new App().jump);
	}

	@Test
	public void offsetShiftsTheViewAndRedrawsIt() throws Exception {
		newImage(40, 30);
		keys("9955");
		cmd("Options");
		pick(5);
		OffsetForm f = shown(OffsetForm.class);
		// -1, '-' and 40, the image width, are refused as x offsets.
		f.x.setString("-1");
		cmd("OK");
		alertOver(OffsetForm.class).x.setString("-");
		cmd("OK");
		alertOver(OffsetForm.class).x.setString("40");
		cmd("OK");
		alertOver(OffsetForm.class).x.setString("10");
		f.y.setString("5");
		cmd("OK");
		waitAuto();
		shown(MCanvas.class);
		assertEquals(1, app.history.size());
		Image im = Image.createImage(30, 25);
		// The view drawn at 0:0 shows grid pixel x:y at x-10:y-5, so 22:17 lands at 12:12; the
		// mask drops the alpha byte.
		canvas.field.drawAll(im.getGraphics(), 0, 0);
		int[] rgb = new int[2];
		im.getRGB(rgb, 0, 2, 11, 12, 2, 1);
		assertEquals("pixel 22:17 shown at 12:12", 0xFFFFFF, rgb[0] & 0xFFFFFF);
		assertEquals(0, rgb[1] & 0xFFFFFF);
		// After the offset the cursor is given in view coordinates, and adding 10:5 to view 15:12
		// gives grid pixel 25:17.
		assertEquals(15, canvas.field.getCoord().x);
		keys("55");
		assertEquals("cursor 15:12 of the view paints pixel 25:17", 0, canvas.field.getField()[25][17]);
	}
}
