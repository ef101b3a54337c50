/*
 * Checks the state right after start, the About text and Exit. It also checks that a language
 * chosen in Options is stored and used for the labels once the program starts again on the same
 * record stores.
 */
package p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class StartTest extends Phone {
	@Test
	public void startShowsTheServiceMessageAndTheMenu() throws Exception {
		assertEquals("G-ed painte", canvas.serviceMsg);
		// At start the canvas is in service mode, showing that message.
		assertEquals(MCanvas.MODE_SERVICE, canvas.repaintMode);
		assertEquals("New,Open,Save,Options,About,Exit,", labels());
		assertEquals(Loc.LANG_EN, app.loc.getLang());
		assertEquals(5, app.jump);
	}

	@Test
	public void aboutShowsTheKeys() throws Exception {
		cmd("About");
		ShowTextForm f = shown(ShowTextForm.class);
		assertEquals("About", f.getTitle());
		assertTrue(f.msg.getText().indexOf("'5' - on/off tool") > 0);
		cmd("OK");
		shown(MCanvas.class);
	}

	@Test
	public void exitEndsTheMIDlet() throws Exception {
		cmd("Exit");
		// After Exit the emulator holds no context for the MIDlet.
		assertNull(MIDletBridge.getMIDletContext(app));
	}

	@Test
	public void russianIsStoredAndShownAtTheNextStart() throws Exception {
		newImage(40, 30);
		cmd("Options");
		pick(3);
		LangForm l = shown(LangForm.class);
		assertEquals(0, l.getSelectedIndex());
		l.setSelectedIndex(1, true);
		cmd("OK");
		shown(OptList.class);
		// Row 1 of the language list is Russian, stored under _$LANG and read again by startAgain.
		assertEquals(Loc.LANG_RU, new DataBase("", DataBase.MODE_NONE, null).getValue("_$LANG"));
		startAgain();
		assertEquals("Новый,Открыть,Сохранить,Настройка,О программе,Выход,", labels());
		cmd("Новый");
		shown(NewForm.class);
		cmd("Принять");
		shown(MCanvas.class);
		hold(Canvas.KEY_STAR);
		shown(ColorForm.class);
		cmd("Тест");
		shown(TestCanvas.class);
		// The colour preview's Close and OK commands are in Russian too.
		assertEquals("Закрыть,Принять,", labels());
		cmd("Принять");
		shown(MCanvas.class);
	}
}
