/*
 * Persists one int, MainCanvas.jiaofei2, as a 4-byte record in the store named "rms", the same
 * store and record 1 that RM.write and RM.read use. The constructor adds the record only when the
 * store is empty, which in a new store gives it ID 1, the ID that write overwrites and read loads.
 * An Rms should therefore exist before either is called, and read returns 0 on any failure.
 */
package com.lanvinor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public class Rms {
	public RecordStore rms;

	public Rms() throws Exception {
		rms = RecordStore.openRecordStore("rms", true);
		//如果它的记录数量小于1,表示是刚安装的,则写入初始值
		if (rms.getNumRecords() < 1) {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bos);
			dos.writeInt(MainCanvas.jiaofei2);
			byte[] temp = bos.toByteArray();
			rms.addRecord(temp, 0, temp.length);
			dos.close();
			bos.close();
			rms.closeRecordStore();// 关闭记录集
		}
	}

	//存储数据
	public void write() {
		try {
			rms = RecordStore.openRecordStore("rms", true);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();// 声明一个字节数组缓冲流
			DataOutputStream dos = new DataOutputStream(bos);// 将数据输出到记录集的输出流中
			dos.writeInt(MainCanvas.jiaofei2);// 向记录集写入一个整型变量
			byte[] temp = bos.toByteArray();// 将要写入记录集的数据保存到byte[]数组中
			rms.setRecord(1, temp, 0, temp.length);// 将记录写入对应的记录项ID中
			dos.close();
			bos.close();
			rms.closeRecordStore();// 关闭记录集
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//读数据
	public int read() {
		int temp = 0;
		try {
			rms = RecordStore.openRecordStore("rms", true);
			byte[] data = rms.getRecord(1);// 获得对应记录项的数据并将其保存到byte[]数组中
			ByteArrayInputStream bais = new ByteArrayInputStream(data);// 创建字节数组缓冲输入流
			DataInputStream dis = new DataInputStream(bais);// 创建数据输入流对象
			temp = dis.readInt();// 获取读取到的整型数据
			dis.close();
			bais.close();
			System.out.println(temp);
			rms.closeRecordStore();// 关闭记录集
		} catch (Exception e) {
		}
		return temp;
	}
}
