/*
 * Keeps data in MIDP record stores in two layouts. A single setting is one int in record 1 of a
 * store named after it, written by setValue and read by getValue. A saved field uses record 1 for
 * its column count, record 2 for its row count and one record per column after that. MODE_LOAD or
 * MODE_SAVE starts a thread that loads or writes the canvas field, posting progress in
 * canvas.serviceMsg and setting canvas.done at the end. The public methods catch exceptions and
 * print them.
 */
package p;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

public class DataBase implements Runnable {
    public static final int
	MODE_NONE = 0,
	MODE_LOAD = 1,
	MODE_SAVE = 2;
	
	String dbName = null;	
	MCanvas canvas;
	int x, y;
	int mode;
	
	private RecordStore rs;
	
	public DataBase(String name, int _mode, MCanvas c) {
		this.dbName = name;
		this.mode = _mode;
		
		// Without a canvas, x and y stay 0, and newRecordInt then returns at once.
		if (c != null) {
			this.canvas = c;
			this.x = this.canvas.width;
			this.y = this.canvas.height;
		}
		
		// MODE_NONE starts no thread, which leaves the object for direct getValue and setValue
		// calls.
		if (_mode != MODE_NONE) {
			Thread t = new Thread(this);
			t.setPriority(Thread.MAX_PRIORITY);
			t.start();
		}
	}
	
	public void deleteRecord() {
		try {
			deleteRecordInt();
		}
		catch (Exception e) {
    			e.printStackTrace();
		}		
	}
	
	private void deleteRecordInt() throws RecordStoreException {
		if (dbName.length() > 0) {
			RecordStore.deleteRecordStore(dbName);				
		}
	}
	
	public String[] getList() {
		String[] rez = null;
		
		try {
			rez = getListInt();
		}
		catch (Exception e) {
    			e.printStackTrace();
		}
		
		return rez;
	}
	
	private String[] getListInt() throws RecordStoreNotOpenException {
		return RecordStore.listRecordStores();
	}

	public int getValue(String name) {
	int rez = -1;
	
		try {
			rez = getValueInt(name);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		return rez;
	}
	
	private int getValueInt(String name) throws RecordStoreException, IOException {
	int rez = -1;
	
		try {
			byte[] d;
			ByteArrayInputStream t_bi; DataInputStream t_dis;

			// The store is opened without create, so a missing store throws, the catch below
			// swallows it and -1 is returned.
			rs = RecordStore.openRecordStore(name, false);
			
			// the value is kept in the first record
			
			d = new byte [rs.getRecordSize(1)];
			// The stream reads d itself, so readInt sees the bytes that getRecord fills in
			// afterwards. readInt takes the first four bytes as a big-endian int.
			t_bi = new ByteArrayInputStream(d); t_dis = new DataInputStream(t_bi);
			rs.getRecord(1, d, 0);
			rez = t_dis.readInt();
		} catch(Throwable e) {
		}
			
			if (rs != null) rs.closeRecordStore();
		
		return rez;
	}

	public void newRecord() {
		try {
			this.newRecordInt();	
		}
		catch (Exception e) {
    			e.printStackTrace();
		}
	}
	
	private void newRecordInt() throws RecordStoreException, IOException {
		if (this.dbName == null || this.canvas == null) return;

			String[] s;
			// An existing store of the same name is deleted so the new one starts again at record
			// 1, which the load layout relies on.
			s = this.getList();
			for (int i = 0; s != null && i < s.length; i++) {
				if (s[i].equals(this.dbName)) {
					try {this.deleteRecordInt(); } 
			 		catch (Exception e) {
    						e.printStackTrace();
					}
					break;
				}
			}

		try {
			rs = RecordStore.openRecordStore(this.dbName, true);
			
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bo);
			
			canvas.startAutoMode();
			canvas.serviceMsg = canvas.app.loc.getString("sys data");
			
			// save to file total X
			try { dos.writeInt(this.x); } 
			 	catch (Exception e) {
    					e.printStackTrace();
			}
			// Calling reset after each addRecord keeps each record to its own ints. Without it,
			// record 2 would also hold X.
			rs.addRecord(bo.toByteArray(), 0, bo.size()); bo.reset();
			
			// save to file total Y
			try { dos.writeInt(this.y); } 
			 	catch (Exception e) {
    					e.printStackTrace();
			}
			rs.addRecord(bo.toByteArray(), 0, bo.size());
			bo.reset();

			// save to file map
			for (int col = 0; col < this.x; col++) {
				// Progress is shown in percent: with x 200 and col 50 it shows 25.
				canvas.serviceMsg = String.valueOf(col*100/this.x) +
					canvas.app.loc.getString("% saved");

				for (int j = 0; j < this.y; j++) {
					try { dos.writeInt(canvas.field.getField()[col][j]); }
			 	catch (Exception e) {
    					e.printStackTrace();
			}
				}
				rs.addRecord(bo.toByteArray(), 0, bo.size());
				bo.reset();
			}	
		
			canvas.done = true;
		} finally {
			if (rs != null) rs.closeRecordStore();
		}
	}
	
	public void readRecord() {
		try {
			this.readRecordInt();	
		}
		catch (Exception e) {
    			e.printStackTrace();
		}
	}
	
	private void readRecordInt() throws RecordStoreException, IOException {
		if (dbName == null) return;
		
		try {
			rs = RecordStore.openRecordStore(this.dbName, false);
			
			canvas.startAutoMode();
			canvas.serviceMsg = canvas.app.loc.getString("sys data");
			
			byte[] d;
			ByteArrayInputStream t_bi; DataInputStream t_dis;
					
			// try to load total X
			
			d = new byte [rs.getRecordSize(1)];
			t_bi = new ByteArrayInputStream(d); t_dis = new DataInputStream(t_bi);
			rs.getRecord(1, d, 0);
			this.x = t_dis.readInt();

			// try to load total Y
			
			d = new byte [rs.getRecordSize(2)];
			t_bi = new ByteArrayInputStream(d); t_dis = new DataInputStream(t_bi);
			rs.getRecord(2, d, 0);
			this.y = t_dis.readInt();
			
			t_dis = null;
			t_bi = null;
			d = null;
			
			// set new field sizes
			canvas.width = x;
			canvas.height = y;
			canvas.field = new DrawField(this.x, this.y, canvas);

			// load record
			for (int i = 0; i < x; i++) {
				canvas.serviceMsg = String.valueOf(i*100/this.x) + 
					canvas.app.loc.getString("% loaded");

				// Column i sits in record i+3, since records 1 and 2 hold the sizes.
				byte[] data = new byte[rs.getRecordSize(i+3)];
				ByteArrayInputStream bi = new ByteArrayInputStream(data);
				DataInputStream dis = new DataInputStream(bi);
				
				rs.getRecord(i+3, data, 0);

				for (int j = 0; j < y; j++) {
					canvas.field.getField()[i][j] = dis.readInt();
				}
			}
				
			canvas.serviceMsg = canvas.app.loc.getString("graphics reinit");
			// reAssign runs only after every cell has been filled.
			canvas.field.reAssign();
			
			canvas.done = true;
		} finally {
			if (rs != null) rs.closeRecordStore();
		}
	}
	
	/**
	 * Runs on the thread started by the constructor and chooses load or save by mode.
	 */
	public void run() {
		if (this.mode == MODE_LOAD) this.readRecord();
		if (this.mode == MODE_SAVE) this.newRecord();
	}
	
	public void setValue(String name, int v) {
		try {
			setValueInt(name, v);	
		}
		catch (Exception e) {
    			e.printStackTrace();
		}
	}
	
	private void setValueInt(String name, int v) throws RecordStoreException, IOException {
		try {
			rs = RecordStore.openRecordStore(name, true);
			
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bo);
			
			try { dos.writeInt(v); } 
			 	catch (Exception e) {
    					e.printStackTrace();
			}

			// An empty store gets record 1 added. Otherwise record 1 is overwritten, so the store
			// keeps a single int.
			if (rs.getNumRecords() < 1) rs.addRecord(bo.toByteArray(), 0, bo.size());
			else rs.setRecord(1, bo.toByteArray(), 0, bo.size());
		} finally {
			if (rs != null) rs.closeRecordStore();
		}
	}
}
