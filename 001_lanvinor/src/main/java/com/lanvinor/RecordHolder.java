package com.lanvinor;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordStore;

/**
 * Holds the record store behind the activation check.
 */
final class RecordHolder {

	RecordStore store;

	/**
	 * Reads record 1 of store "rms" as SaveHandler writes it: one int, the activation counter.
	 * 0 (not activated) when there is none.
	 */
	final int checkActivation() {
		int count = 0;
		try {
			store = RecordStore.openRecordStore("rms", true);
			DataInputStream dis = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
			count = dis.readInt();
			dis.close();
			store.closeRecordStore();
		} catch (Exception e) {
			count = 0;
		}
		return count;
	}
}
