package com.lanvinor;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordStore;

/**
 * The record store behind GameCanvas.assets: ScoreSaver writes record 1 of store "rms" through
 * recordStore, and loadRecord reads it back.
 */
final class AssetLoader {
    RecordStore recordStore;

    /**
     * The int in record 1 of store "rms", as ScoreSaver writes it; 0 when there is none.
     */
    final int loadRecord() {
        int value = 0;
        try {
            recordStore = RecordStore.openRecordStore("rms", false);
            DataInputStream data = new DataInputStream(new ByteArrayInputStream(recordStore.getRecord(1)));
            value = data.readInt();
            data.close();
        } catch (Exception e) {
            value = 0;
        }
        try {
            recordStore.closeRecordStore();
        } catch (Exception e) {
        }
        return value;
    }
}
