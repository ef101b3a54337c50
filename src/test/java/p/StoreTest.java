/*
 * Checks how a drawing is kept in record stores: a save writes the width, the height and one
 * record per column, and a second save under the same name replaces the first. Open lists, loads
 * and deletes the saved images.
 */
package p;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class StoreTest extends Phone {
	void save(String name) throws Exception {
		cmd("Save");
		shown(SaveForm.class).imgName.setString(name);
		cmd("OK");
		waitAuto();
		shown(MCanvas.class);
	}

	int readInt(RecordStore rs, int id, int index) throws Exception {
		// DataInputStream reads big-endian ints, so skipping index*4 bytes reaches the int at that
		// index.
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(rs.getRecord(id)));
		in.skip(index * 4);
		return in.readInt();
	}

	@Test
	public void saveWritesSizeAndPixels() throws Exception {
		cmd("Save");
		alertOver(MCanvas.class);
		newImage(40, 30);
		keys("55");
		cmd("Save");
		cmd("OK");
		// OK on the untouched form is refused with an alert.
		alertOver(SaveForm.class);
		cmd("Cancel");
		shown(MCanvas.class);
		save("pic");
		RecordStore rs = RecordStore.openRecordStore("pic", false);
		// Records 1 and 2 hold the width and height, and column x is record 3+x with one int per
		// row: 40 records of 30*4 bytes.
		assertEquals(2 + 40, rs.getNumRecords());
		assertEquals(40, readInt(rs, 1, 0));
		assertEquals(30, readInt(rs, 2, 0));
		assertEquals(30 * 4, rs.getRecordSize(3));
		assertEquals("column 20 row 15", 0, readInt(rs, 3 + 20, 15));
		assertEquals(0xFFFFFF, readInt(rs, 3 + 20, 14));
		assertEquals(0xFFFFFF, readInt(rs, 3 + 21, 15));
		rs.closeRecordStore();
		newImage(40, 30);
		save("pic");
		rs = RecordStore.openRecordStore("pic", false);
		assertEquals("saved again over the old one", 2 + 40, rs.getNumRecords());
		assertEquals(0xFFFFFF, readInt(rs, 3 + 20, 15));
		rs.closeRecordStore();
	}

	@Test
	public void openListsLoadsAndDeletesImages() throws Exception {
		cmd("Open");
		ShowTextForm empty = shown(ShowTextForm.class);
		assertEquals("The list is empty.", empty.msg.getText());
		cmd("OK");
		shown(MCanvas.class);
		new DataBase("", DataBase.MODE_NONE, null).setValue("_$JUMP", 3);
		new DataBase("", DataBase.MODE_NONE, null).setValue("_$LANG", 1);
		newImage(30, 20);
		keys("55");
		save("a");
		newImage(40, 30);
		save("b");
		cmd("Open");
		OpenList l = shown(OpenList.class);
		assertEquals(2, l.size());
		l.setSelectedIndex(l.getString(0).equals("b") ? 0 : 1, true);
		cmd("Delete");
		assertEquals(1, l.size());
		// Four stores exist before the delete, the two images among them, and there is one fewer
		// after it.
		assertEquals(4 - 1, RecordStore.listRecordStores().length);
		pick(0);
		waitAuto();
		shown(MCanvas.class);
		assertEquals(30, canvas.field.getField().length);
		assertEquals(20, canvas.field.getField()[0].length);
		// The pixel painted at the centre of the 30 by 20 image, 15:10, came back.
		assertEquals(0, px(15, 10));
		assertEquals(0xFFFFFF, px(16, 10));
		keys("66");
		// With the cursor moved away, the screen shows grid pixel 15:10 at screen 15:20.
		assertEquals("loaded image shown", 0, screen(15, 20));
		cmd("Open");
		// Deleting the last image sends the program back to the canvas.
		cmd("Delete");
		shown(MCanvas.class);
		assertEquals(2, RecordStore.listRecordStores().length);
	}
}
