/*
 * On confirmation adds 5 lives, increments GameCanvas.lastState and stores it as a four-byte
 * big-endian int in record 1 of the "rms" record store, then prints the new value; on refusal it
 * resets to the menu and sets lastState to 0. A storage failure is printed and otherwise ignored,
 * and the in-memory increment is kept.
 */
package com.lanvinor;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

import unnamed.BooleanCallback;

final class ScoreSaver implements BooleanCallback {

	ScoreSaver(StageScreen screen) {
	}

	public final void onResult(boolean confirmed) {
		if (confirmed) {
			GameScreen.instance.lives += 5;
			GameCanvas.lastState++;
			AssetLoader assets = GameCanvas.assets;
			// store the updated counter in the first record
			try {
				assets.recordStore = RecordStore.openRecordStore("rms", true);
				ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
				DataOutputStream data;
				data = new DataOutputStream(byteStream);
				data.writeInt(GameCanvas.lastState);
				byte[] bytes = byteStream.toByteArray();
				// setRecord needs record 1 to exist already; if it does not, the exception lands
				// in the catch below.
				assets.recordStore.setRecord(1, bytes, 0, bytes.length);
				data.close();
				byteStream.close();
				assets.recordStore.closeRecordStore();
			} catch (Exception e) {
				e.printStackTrace();
			}

			System.out.println(new StringBuffer().append("jiaofei2").append(GameCanvas.lastState).toString());
		} else {
			GameCanvas.resetToMenu();
			GameCanvas.lastState = 0;
			System.out.println("nonononononononoononononooononononoonon");
		}
	}
}
