package com.lanvinor;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

import unnamed.ScoreBoard;

final class SaveHandler implements ScoreBoard {

    SaveHandler(GameScreen2 game) {
    }

    /**
     * Bombs and activationState change before the write. If writing fails, both keep their new values
     * and the error is only printed.
     */
    public final void onResult(boolean result) {
        if (result) {
            GameScreen.bombCount += 5;
            GameState.activationState++;
            RecordHolder rh = GameState.saveHolder;
            try {
                rh.store = RecordStore.openRecordStore("rms", true);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
                // Record 1 holds just activationState as a 4-byte int. setRecord needs that record to
                // exist already in store "rms".
                dataOutputStream.writeInt(GameState.activationState);
                byte[] buffer = byteArrayOutputStream.toByteArray();
                rh.store.setRecord(1, buffer, 0, buffer.length);
                dataOutputStream.close();
                byteArrayOutputStream.close();
                rh.store.closeRecordStore();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            GameState.skipSave();
        }
    }

}
