package utilities;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

/**
 * Abstraction over RecordStore.
 */
public class RecordStoreWrapper {

	private RecordStore recordStore = null;

	String storeName;

	public RecordStoreWrapper(String storeName) {
		this.storeName = storeName;
	}

	/**
	 * Open/ create record store.
	 * 
	 * @throws RecordStoreNotOpenException
	 */
	private void openStore() throws RecordStoreNotOpenException {
		// Creates the store when it does not exist. An error is only printed, and recordStore
		// keeps its previous value.
		try {
			recordStore = RecordStore.openRecordStore(storeName, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Close the store, deleting it when it holds no records. Used locally as
	 * part of other methods, do not use outside.
	 */
	private void closeIfEmpty() throws RecordStoreNotOpenException,
			RecordStoreException {
		// If the store is already closed, nothing is closed or deleted.
		boolean  notOpen = false;
		int n = 0;
		try {
			n = recordStore.getNumRecords();
		} catch (RecordStoreNotOpenException e) {
			System.out
					.println("Tried to close connection "
							+ storeName
							+ " when it was already closed. This is fine. ");
			e.printStackTrace();
			notOpen = true;
		}
		if (!notOpen){
			// A store left with no records is deleted right after closing, so an empty store does
			// not stay on the device.
			if (n == 0) {
				recordStore.closeRecordStore(); // Flushes records
				RecordStore.deleteRecordStore(storeName);
			} else {
				recordStore.closeRecordStore(); // Flushes records
			}
		}
	}

	/**
	 * RMS refuses to delete a store that is still open or does not exist. Either case is only
	 * printed.
	 */
	public void deleteStore() {
		try {
			RecordStore.deleteRecordStore(storeName);
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Add an entry to this record store.
	 * 
	 * @param entry
	 * @return id of entry added
	 * @throws RecordStoreException
	 */
	public synchronized int addRecord(String entry) throws RecordStoreException {
		openStore();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream daos = new DataOutputStream(baos);
		try {
			daos.writeUTF(entry);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// b holds a two-byte length followed by the modified UTF-8 bytes. Only the bytes after the
		// length are stored, so a record holds just the text.
		byte[] b = baos.toByteArray();
		int id = 0; // Default value 0 implies failure. recordIDs begins with 1
		try {
			// skip the two-byte length prefix written by writeUTF
			id = recordStore.addRecord(b, 2, b.length - 2);
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
		closeIfEmpty();
		return id;
	}

	/**
	 * The store is left open. The caller must call close when done with the enumeration, as
	 * RecordLog does.
	 */
	public synchronized RecordEnumeration enumerateRecords()
			throws RecordStoreException {
		openStore();
		return recordStore.enumerateRecords(null, null, false);
	}

	public synchronized void close() throws RecordStoreException {
		// Flushes records and
		// unlocks the record store.
		recordStore.closeRecordStore();
	}

	/**
	 * Returns -1 when the version cannot be read.
	 */
	public int getVersion() {
		try {
			openStore();
			int x = recordStore.getVersion();
			closeIfEmpty();
			return x;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}
}
