/*
 * Runs the game's screens: the level-select start screen, battle across eight stages, an options
 * menu and an item menu. The static screenState picks the screen with 0, 1, 2 or 3. paint,
 * keyPressed, pointerPressed and update each branch on it, and in battle they branch again on
 * stageIndex. Battle work is passed to the GameScreen singleton and to the current stage object.
 * The number of unlocked levels is stored as a four-byte int in record 1 of the "rms" record
 * store; initGame creates that record on a fresh store and then reads it. setupStage has to run
 * before battle starts, so that the stage object for stageIndex exists and the player values are
 * reset.
 */
package com.lanvinor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

import unnamed.PurchaseDialog;

/**
 * 游戏管理类，绘图分为多种状态：开始界面，战斗界面，选项界面，道具菜单;
 * 用menuCursor来管理menu的各种焦点；
 * 用subCursor管理subMenu的各种焦点；
 * 用subState来管理各种子界面
 * */
public final class GameScreen2 {
	/**
	 * Static, so every instance sees the same screen. 0 is the start screen, 1 is battle, 2 is
	 * options and 3 is the item menu. initGame sets it back to 0.
	 */
	static int screenState;										//管理全局状态
	static final Font menuFont=Font.getDefaultFont();
	/**
	 * Sets the height of the item-menu highlight bar: menuFontHeight+10 pixels.
	 */
	static final int menuFontHeight=menuFont.getHeight();
	/**
	 * Ranges from 1 to 8 to match the stage switches. On the start screen the up and down keys
	 * keep it between 1 and unlockedLevels. Finishing a stage raises it by one.
	 */
	private int stageIndex;									//进入游戏的游戏关卡
	/**
	 * 0 is the option list, 1 is the sound toggle, 2 is MenuScreen.paintSubScreen and 3 is the
	 * exit confirmation. resetState sets it back to 0.
	 */
	private static int subState;							//选择子界面，0代表二级菜单，在二级菜单中选择三级菜单的项目	
	/**
	 * Index of the highlighted option. The up and down keys wrap it within 0 to
	 * optionItems.length-1.
	 */
	private static int subCursor;							//二级菜单的光标
	/**
	 * The item-menu highlight only takes the values 120 and 170, one for each of the two labels.
	 */
	private int cursorY=120;
	/**
	 * In screen state 3, a value of 0 draws the item list. The fire key sets it to 1 or 2, and
	 * update then opens the matching purchase dialog.
	 */
	private int menuCursor;
	/**
	 * Highest stage the player can select. A stored 0 is raised to 1 in initGame. It grows by one
	 * when the last unlocked stage is finished.
	 */
	private int unlockedLevels=0;	//解锁关卡
	/**
	 * Row pitch of the start-screen titles and level strip, set to 28 in initGame.
	 */
	private int rowHeight;									//开始界面菜单的高度
	/**
	 * Holds the key being handled in battle, so the soft-key checks below read the same value.
	 */
	private int lastKey=0;
	/**
	 * Each load and save reopens and closes the store. After the first open this stays non-null,
	 * so initGame skips the record-creation block on later calls.
	 */
	private RecordStore recordStore;
	/**
	 * Small monospace font for the two dialog lines shown when a stage is cleared.
	 */
	private Font messageFont=Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	/**
	 * Holds each dialog line only long enough to draw it, then is set back to null.
	 */
	private String messageText=null;

	/**
	 * One object per stage. Each is built the first time it is needed and reset with reset() when
	 * reused, so the code never touches a stage for stageIndex before it exists.
	 */
	private StageOne stage1;
	private StageTwo stage2;
	private StageThree stage3;
	private StageFour stage4;
	private StageFive stage5;
	private StageSix stage6;
	private StageSeven stage7;
	private StageEight stage8;


	//读取已解锁关卡数
	private int	loadProgress() {
		// Any failure returns 0, for example no record 1 or fewer than four bytes in it. The
		// exception is swallowed, and initGame then treats the 0 as stage 1.
		int level=0;
		try {
			recordStore=RecordStore.openRecordStore("rms", true);
			// Record 1 is the first record added to the new store by initGame.
			byte[] data=recordStore.getRecord(1);
			ByteArrayInputStream bais=new ByteArrayInputStream(data);
			DataInputStream dis=new DataInputStream(bais);
			// Reads the same four-byte big-endian int that saveProgress writes.
			level=dis.readInt();
			dis.close();
			bais.close();
			recordStore.closeRecordStore();
		} catch (Exception e) {
		}
		return level;
	}

	//保存解锁关卡数
	private void saveProgress(){
		// Overwrites record 1 in place with the unlocked count. Any exception is printed and
		// dropped, so progress in memory stays ahead of storage when a write fails.
		try {
			recordStore=RecordStore.openRecordStore("rms", true);
			ByteArrayOutputStream baos=new ByteArrayOutputStream();
			DataOutputStream dos=new DataOutputStream(baos);
			// This writes the count held by GameState.gameScreen2, not by this instance; the two
			// match only when that field refers to this object.
			dos.writeInt(GameState.gameScreen2.unlockedLevels);
			byte[] data=baos.toByteArray();
			// setRecord needs record 1 to exist already, and initGame creates it on a fresh store.
			recordStore.setRecord(1, data, 0, data.length);
			dos.close();
			baos.close();
			recordStore.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * 构造函数
	 * */
	public GameScreen2(){
		// All setup happens in initGame, so a new instance starts on the start screen with stage 1
		// ready.
		initGame();
	}
	/**
	 * 游戏初始化
	 * */
	public final void initGame(){
		// screenState is static, so this also moves every other instance back to the start screen.
		screenState=0;
		if (recordStore==null) {
			try {
				recordStore=RecordStore.openRecordStore("rms", true);
				// On an empty store this writes the current unlockedLevels, which is 0 on first
				// construction. That becomes record 1, the record later read and overwritten.
				if (recordStore.getNumRecords()<=0) {
					ByteArrayOutputStream baos=new ByteArrayOutputStream();
					DataOutputStream dos=new DataOutputStream(baos);
					dos.writeInt(unlockedLevels);
					byte[]  data=baos.toByteArray();
					recordStore.addRecord(data, 0, data.length);
					dos.close();
					baos.close();
				}
				recordStore.closeRecordStore();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// A fresh store or a failed read gives 0. It is raised to 1 so that stage 1 can be chosen.
		unlockedLevels=loadProgress();
		if (unlockedLevels==0) {
			unlockedLevels=1;
		}

		// Starts at stage 1 with the option menu cleared. setupStage then builds stage1, because
		// paint, update and keyPressed read stage1 as soon as battle starts.
		stageIndex=1;
		rowHeight=28;
		resetState();
		setupStage();
		menuCursor=0;
	}
	
	/**
	 * 绘图函数，在不同的游戏管理状态下进行不同的绘制
	 * */
	public final void paint(Graphics g){
		// Only the branch for the current screenState draws.
		switch(screenState){
		case 0://开始界面
			// The start and back buttons sit in the bottom corners of the 320 by 240 area, and
			// pointerPressed hit-tests these same rectangles.
			g.drawImage(GameAssets.startButton, 0, 240, Graphics.BOTTOM|Graphics.LEFT);
			g.drawImage(GameAssets.backButton, 320, 240, Graphics.BOTTOM|Graphics.RIGHT);
			// The titles are centred on centerX>>1 and placed every two
			// rows: y 0, 56 and 112 with rowHeight 28.
			g.drawImage(GameAssets.titleImages[0], GameAssets.centerX>>1, 0, Graphics.TOP|Graphics.HCENTER);
			g.drawImage(GameAssets.titleImages[1], GameAssets.centerX>>1, 2*rowHeight, Graphics.TOP|Graphics.HCENTER);
			g.drawImage(GameAssets.titleImages[2], GameAssets.centerX>>1, 4*rowHeight, Graphics.TOP|Graphics.HCENTER);
			//显示已经解锁的关卡
			g.drawImage(GameAssets.levelImages[0], GameAssets.centerX, 0, 0);
			// The clip height grows with progress: 3 unlocked levels give 28*3 = 84 px of
			// levelImages[1].
			g.setClip(GameAssets.centerX, 0, GameAssets.levelImages[1].getWidth(), rowHeight*unlockedLevels);
			g.drawImage(GameAssets.levelImages[1], GameAssets.centerX, 0, 0);
			//显示当前关卡
			g.setClip(GameAssets.centerX, (stageIndex-1)*rowHeight, GameAssets.levelImages[1].getWidth(), rowHeight);
			g.drawImage(GameAssets.levelImages[2], GameAssets.centerX, 0, 0);
			break;
		case 1://游戏中
			// Stages 2 to 8 repeat this layout and differ only in the dialog lines. A running
			// stage draws the stage, the score strip, the health images and, once cleared, the
			// dialog. A stopped stage shows the stage-clear image.
			switch(stageIndex){
			case 1:
				if (stage1.running) {
					stage1.paint(g);
					/**
					 * 绘制分值部分
					 * */
					g.setClip(0, 240-GameAssets.scoreBar.getHeight(), 320, 25);
					g.drawImage(GameAssets.scoreBar, 0, 240-GameAssets.scoreBar.getHeight(), 0);
					GameScreen.getInstance().draw(g);
					/**
					 * 绘制血量
					 * */
					g.setClip(320-GameAssets.healthImage.getWidth(), 240-GameAssets.healthImage.getHeight(), GameAssets.healthImage.getWidth(), GameAssets.healthImage.getHeight());
					g.drawImage(GameAssets.healthImage, 320-GameAssets.healthImage.getWidth(), 240-GameAssets.healthImage.getHeight(), 0);
					g.setClip(0, 240-GameAssets.healthImage.getHeight(), GameAssets.healthImage.getWidth(), GameAssets.healthImage.getHeight());
					g.drawImage(GameAssets.healthImage, 0, 240-GameAssets.healthImage.getHeight(), 0);
					if (stage1.cleared) {
						// BOTTOM|LEFT puts the dialog's bottom edge at y 240, inside the clip set
						// here; the dialog shows while the stage is still active but cleared.
						g.setClip(0, 240-GameAssets.dialogImage.getHeight(), 320, GameAssets.dialogImage.getHeight());
						g.drawImage(GameAssets.dialogImage, 0, 240, Graphics.BOTTOM|Graphics.LEFT);
						g.setColor(0x000000);
						g.setFont(messageFont);
						messageText="恶魔战斗机！你的小弟";
						// The two lines start at x 70, at y 200 and 220, inside the dialog image
						// anchored to the bottom edge.
						g.drawString(messageText, 70, 200, Graphics.TOP|Graphics.LEFT);
						messageText="就这么点实力么？";
						g.drawString(messageText, 70, 220, Graphics.TOP|Graphics.LEFT);
						messageText=null;
					}
				}else {
					// Shown after running is set to false, which happens when fire is pressed on a
					// cleared stage. It stays until fire again moves to the next stage.
					g.setClip(0, 140, GameAssets.stageClearImage.getWidth(), GameAssets.stageClearImage.getHeight());
					g.drawImage(GameAssets.stageClearImage, 0, 140, 0);
				}
				break;
			// Same layout as stage 1 with this stage's object and dialog text.
			case 2:
				if (stage2.running) {
					stage2.paint(g);
					/**
					 * 绘制分值部分
					 * */
					g.setClip(0, 240-GameAssets.scoreBar.getHeight(), 320, 25);
					g.drawImage(GameAssets.scoreBar, 0, 240-GameAssets.scoreBar.getHeight(), 0);
					GameScreen.getInstance().draw(g);
					/**
					 * 绘制血量
					 * */
					g.setClip(320-GameAssets.healthImage.getWidth(), 240-GameAssets.healthImage.getHeight(), GameAssets.healthImage.getWidth(), GameAssets.healthImage.getHeight());
					g.drawImage(GameAssets.healthImage, 320-GameAssets.healthImage.getWidth(), 240-GameAssets.healthImage.getHeight(), 0);
					g.setClip(0, 240-GameAssets.healthImage.getHeight(), GameAssets.healthImage.getWidth(), GameAssets.healthImage.getHeight());
					g.drawImage(GameAssets.healthImage, 0, 240-GameAssets.healthImage.getHeight(), 0);
					if (stage2.cleared) {
						g.setClip(0, 240-GameAssets.dialogImage.getHeight(), 320, GameAssets.dialogImage.getHeight());
						g.drawImage(GameAssets.dialogImage, 0, 240, Graphics.BOTTOM|Graphics.LEFT);
						g.setColor(0x000000);
						g.setFont(messageFont);
						messageText="恶魔战斗机！你的小弟";
						g.drawString(messageText, 70, 200, Graphics.TOP|Graphics.LEFT);
						messageText="挡不住我！";
						g.drawString(messageText, 70, 220, Graphics.TOP|Graphics.LEFT);
						messageText=null;
					}
				}else {
					g.setClip(0, 140, GameAssets.stageClearImage.getWidth(), GameAssets.stageClearImage.getHeight());
					g.drawImage(GameAssets.stageClearImage, 0, 140, 0);
				}
				break;
				
			case 3:
				if (stage3.running) {
					stage3.paint(g);
					/**
					 * 绘制分值部分
					 * */
					g.setClip(0, 240-GameAssets.scoreBar.getHeight(), 320, 25);
					g.drawImage(GameAssets.scoreBar, 0, 240-GameAssets.scoreBar.getHeight(), 0);
					GameScreen.getInstance().draw(g);
					/**
					 * 绘制血量
					 * */
					g.setClip(320-GameAssets.healthImage.getWidth(), 240-GameAssets.healthImage.getHeight(), GameAssets.healthImage.getWidth(), GameAssets.healthImage.getHeight());
					g.drawImage(GameAssets.healthImage, 320-GameAssets.healthImage.getWidth(), 240-GameAssets.healthImage.getHeight(), 0);
					g.setClip(0, 240-GameAssets.healthImage.getHeight(), GameAssets.healthImage.getWidth(), GameAssets.healthImage.getHeight());
					g.drawImage(GameAssets.healthImage, 0, 240-GameAssets.healthImage.getHeight(), 0);
					if (stage3.cleared) {
						g.setClip(0, 240-GameAssets.dialogImage.getHeight(), 320, GameAssets.dialogImage.getHeight());
						g.drawImage(GameAssets.dialogImage, 0, 240, Graphics.BOTTOM|Graphics.LEFT);
						g.setColor(0x000000);
						g.setFont(messageFont);
						messageText="恶魔战斗机被我打败了";
						g.drawString(messageText, 70, 200, Graphics.TOP|Graphics.LEFT);
						messageText="，恶魔喷气机受死吧！";
						g.drawString(messageText, 70, 220, Graphics.TOP|Graphics.LEFT);
						messageText=null;
					}
				}else {
					g.setClip(0, 140, GameAssets.stageClearImage.getWidth(), GameAssets.stageClearImage.getHeight());
					g.drawImage(GameAssets.stageClearImage, 0, 140, 0);
				}
				break;
			case 4:
				if (stage4.running) {
					stage4.paint(g);
					/**
					 * 绘制分值部分
					 * */
					g.setClip(0, 240-GameAssets.scoreBar.getHeight(), 320, 25);
					g.drawImage(GameAssets.scoreBar, 0, 240-GameAssets.scoreBar.getHeight(), 0);
					GameScreen.getInstance().draw(g);
					/**
					 * 绘制血量
					 * */
					g.setClip(320-GameAssets.healthImage.getWidth(), 240-GameAssets.healthImage.getHeight(), GameAssets.healthImage.getWidth(), GameAssets.healthImage.getHeight());
					g.drawImage(GameAssets.healthImage, 320-GameAssets.healthImage.getWidth(), 240-GameAssets.healthImage.getHeight(), 0);
					g.setClip(0, 240-GameAssets.healthImage.getHeight(), GameAssets.healthImage.getWidth(), GameAssets.healthImage.getHeight());
					g.drawImage(GameAssets.healthImage, 0, 240-GameAssets.healthImage.getHeight(), 0);
					if (stage4.cleared) {
						g.setClip(0, 240-GameAssets.dialogImage.getHeight(), 320, GameAssets.dialogImage.getHeight());
						g.drawImage(GameAssets.dialogImage, 0, 240, Graphics.BOTTOM|Graphics.LEFT);
						g.setColor(0x000000);
						g.setFont(messageFont);
						messageText="恶魔喷气机！你的小弟";
						g.drawString(messageText, 70, 200, Graphics.TOP|Graphics.LEFT);
						messageText="就这么点实力么？";
						g.drawString(messageText, 70, 220, Graphics.TOP|Graphics.LEFT);
						messageText=null;
					}
				}else {
					g.setClip(0, 140, GameAssets.stageClearImage.getWidth(), GameAssets.stageClearImage.getHeight());
					g.drawImage(GameAssets.stageClearImage, 0, 140, 0);
				}
				break;
			case 5:
				if (stage5.running) {
					stage5.paint(g);
					/**
					 * 绘制分值部分
					 * */
					g.setClip(0, 240-GameAssets.scoreBar.getHeight(), 320, 25);
					g.drawImage(GameAssets.scoreBar, 0, 240-GameAssets.scoreBar.getHeight(), 0);
					GameScreen.getInstance().draw(g);
					/**
					 * 绘制血量
					 * */
					g.setClip(320-GameAssets.healthImage.getWidth(), 240-GameAssets.healthImage.getHeight(), GameAssets.healthImage.getWidth(), GameAssets.healthImage.getHeight());
					g.drawImage(GameAssets.healthImage, 320-GameAssets.healthImage.getWidth(), 240-GameAssets.healthImage.getHeight(), 0);
					g.setClip(0, 240-GameAssets.healthImage.getHeight(), GameAssets.healthImage.getWidth(), GameAssets.healthImage.getHeight());
					g.drawImage(GameAssets.healthImage, 0, 240-GameAssets.healthImage.getHeight(), 0);
					if (stage5.cleared) {
						g.setClip(0, 240-GameAssets.dialogImage.getHeight(), 320, GameAssets.dialogImage.getHeight());
						g.drawImage(GameAssets.dialogImage, 0, 240, Graphics.BOTTOM|Graphics.LEFT);
						g.setColor(0x000000);
						g.setFont(messageFont);
						messageText="恶魔喷气机！你的小弟";
						g.drawString(messageText, 70, 200, Graphics.TOP|Graphics.LEFT);
						messageText="挡不住我！";
						g.drawString(messageText, 70, 220, Graphics.TOP|Graphics.LEFT);
						messageText=null;
					}
				}else {
					g.setClip(0, 140, GameAssets.stageClearImage.getWidth(), GameAssets.stageClearImage.getHeight());
					g.drawImage(GameAssets.stageClearImage, 0, 140, 0);
				}
				break;
			case 6:
				if (stage6.running) {
					stage6.paint(g);
					/**
					 * 绘制分值部分
					 * */
					g.setClip(0, 240-GameAssets.scoreBar.getHeight(), 320, 25);
					g.drawImage(GameAssets.scoreBar, 0, 240-GameAssets.scoreBar.getHeight(), 0);
					GameScreen.getInstance().draw(g);
					/**
					 * 绘制血量
					 * */
					g.setClip(320-GameAssets.healthImage.getWidth(), 240-GameAssets.healthImage.getHeight(), GameAssets.healthImage.getWidth(), GameAssets.healthImage.getHeight());
					g.drawImage(GameAssets.healthImage, 320-GameAssets.healthImage.getWidth(), 240-GameAssets.healthImage.getHeight(), 0);
					g.setClip(0, 240-GameAssets.healthImage.getHeight(), GameAssets.healthImage.getWidth(), GameAssets.healthImage.getHeight());
					g.drawImage(GameAssets.healthImage, 0, 240-GameAssets.healthImage.getHeight(), 0);
					if (stage6.cleared) {
						g.setClip(0, 240-GameAssets.dialogImage.getHeight(), 320, GameAssets.dialogImage.getHeight());
						g.drawImage(GameAssets.dialogImage, 0, 240, Graphics.BOTTOM|Graphics.LEFT);
						g.setColor(0x000000);
						g.setFont(messageFont);
						messageText="恶魔喷气机被我打败了";
						g.drawString(messageText, 70, 200, Graphics.TOP|Graphics.LEFT);
						messageText="，恶魔轰炸机受死吧！";
						g.drawString(messageText, 70, 220, Graphics.TOP|Graphics.LEFT);
						messageText=null;
					}
				}else {
					g.setClip(0, 140, GameAssets.stageClearImage.getWidth(), GameAssets.stageClearImage.getHeight());
					g.drawImage(GameAssets.stageClearImage, 0, 140, 0);
				}
				break;
				
			case 7:
				
				if (stage7.running) {
					stage7.paint(g);
					/**
					 * 绘制分值部分
					 * */
					g.setClip(0, 240-GameAssets.scoreBar.getHeight(), 320, 25);
					g.drawImage(GameAssets.scoreBar, 0, 240-GameAssets.scoreBar.getHeight(), 0);
					GameScreen.getInstance().draw(g);
					/**
					 * 绘制血量
					 * */
					g.setClip(320-GameAssets.healthImage.getWidth(), 240-GameAssets.healthImage.getHeight(), GameAssets.healthImage.getWidth(), GameAssets.healthImage.getHeight());
					g.drawImage(GameAssets.healthImage, 320-GameAssets.healthImage.getWidth(), 240-GameAssets.healthImage.getHeight(), 0);
					g.setClip(0, 240-GameAssets.healthImage.getHeight(), GameAssets.healthImage.getWidth(), GameAssets.healthImage.getHeight());
					g.drawImage(GameAssets.healthImage, 0, 240-GameAssets.healthImage.getHeight(), 0);
					if (stage7.cleared) {
						g.setClip(0, 240-GameAssets.dialogImage.getHeight(), 320, GameAssets.dialogImage.getHeight());
						g.drawImage(GameAssets.dialogImage, 0, 240, Graphics.BOTTOM|Graphics.LEFT);
						g.setColor(0x000000);
						g.setFont(messageFont);
						messageText="恶魔轰炸机！你就没点";
						g.drawString(messageText, 70, 200, Graphics.TOP|Graphics.LEFT);
						messageText="更给力的小弟了？";
						g.drawString(messageText, 70, 220, Graphics.TOP|Graphics.LEFT);
						messageText=null;
					}
				}else {
					g.setClip(0, 140, GameAssets.stageClearImage.getWidth(), GameAssets.stageClearImage.getHeight());
					g.drawImage(GameAssets.stageClearImage, 0, 140, 0);
				}
				break;
			case 8:
				if (stage8.running) {
					stage8.paint(g);
					/**
					 * 绘制分值部分
					 * */
					g.setClip(0, 240-GameAssets.scoreBar.getHeight(), 320, 25);
					g.drawImage(GameAssets.scoreBar, 0, 240-GameAssets.scoreBar.getHeight(), 0);
					GameScreen.getInstance().draw(g);
					/**
					 * 绘制血量
					 * */
					g.setClip(320-GameAssets.healthImage.getWidth(), 240-GameAssets.healthImage.getHeight(), GameAssets.healthImage.getWidth(), GameAssets.healthImage.getHeight());
					g.drawImage(GameAssets.healthImage, 320-GameAssets.healthImage.getWidth(), 240-GameAssets.healthImage.getHeight(), 0);
					g.setClip(0, 240-GameAssets.healthImage.getHeight(), GameAssets.healthImage.getWidth(), GameAssets.healthImage.getHeight());
					g.drawImage(GameAssets.healthImage, 0, 240-GameAssets.healthImage.getHeight(), 0);
					if (stage8.cleared) {
						g.setClip(0, 240-GameAssets.dialogImage.getHeight(), 320, GameAssets.dialogImage.getHeight());
						g.drawImage(GameAssets.dialogImage, 0, 240, Graphics.BOTTOM|Graphics.LEFT);
						g.setColor(0x000000);
						g.setFont(messageFont);
						messageText="恶魔轰炸机！我终于打";
						g.drawString(messageText, 70, 200, Graphics.TOP|Graphics.LEFT);
						messageText="败你了！";
						g.drawString(messageText, 70, 220, Graphics.TOP|Graphics.LEFT);
						messageText=null;
					}
				}else {
					g.setClip(0, 140, GameAssets.stageClearImage.getWidth(), GameAssets.stageClearImage.getHeight());
					g.drawImage(GameAssets.stageClearImage, 0, 140, 0);
				}
				break;
			default:
				break;
			}
			break;

		case 2://选项

			// Lays four option images down the centre. With h as the cursor height: item 0 at
			// centerY-5h-H1, item 1 at centerY-2h-H1, item 2 at centerY and item 3 at
			// centerY+2h+H2, where H1 and H2 are the heights of items 1 and 2.
			switch (subState) {
			case 0://0级子菜单绘制（刚进入）
				g.drawImage(GameAssets.optionItems[0],GameAssets.centerX-GameAssets.optionItems[0].getWidth()/2,
						GameAssets.centerY-GameAssets.cursorImage.getHeight()*5-GameAssets.optionItems[1].getHeight(), 0);
				g.drawImage(GameAssets.optionItems[1],GameAssets.centerX-GameAssets.optionItems[1].getWidth()/2,
						GameAssets.centerY-(GameAssets.cursorImage.getHeight()<<1)-GameAssets.optionItems[1].getHeight(), 0);
				g.drawImage(GameAssets.optionItems[2],GameAssets.centerX-GameAssets.optionItems[2].getWidth()/2,
						GameAssets.centerY , 0);
				g.drawImage(GameAssets.optionItems[3],GameAssets.centerX-GameAssets.optionItems[3].getWidth()/2,
						GameAssets.centerY+(GameAssets.cursorImage.getHeight()<<1)+GameAssets.optionItems[2].getHeight(), 0);
				// The cursor steps 3h per item from the top item. With h 10, H1 20 and centerY 120
				// it sits at y 50, 80, 110 and 140 for subCursor 0 to 3.
				g.drawImage(GameAssets.cursorImage,GameAssets.centerX-GameAssets.cursorImage.getWidth()/2,
						GameAssets.centerY-GameAssets.cursorImage.getHeight()*5-GameAssets.optionItems[1].getHeight()
								+3*subCursor*GameAssets.cursorImage.getHeight(), 0);
				break;
			case 1://一级子菜单绘制
				// GameState.soundOn decides which of the two images is shown. pointerPressed
				// toggles the flag when either image area is tapped.
				if(GameState.soundOn){
					g.drawImage(GameAssets.soundOnImage, GameAssets.centerX,
							GameAssets.centerY, Graphics.HCENTER|Graphics.VCENTER);
				}else {
					g.drawImage(GameAssets.soundOffImage, GameAssets.centerX,
							GameAssets.centerY, Graphics.HCENTER|Graphics.VCENTER);
				}
				g.drawImage(GameAssets.backButton, 320, 240, Graphics.BOTTOM|Graphics.RIGHT);
				break;
			case 2://一级子菜单绘制
				MenuScreen.paintSubScreen(g);
				break;
			case 3://一级子菜单绘制
				MenuScreen.paintExitScreen(g);
				break;
			default:
				break;
			}
			break;

		case 3:
			/**
			 * 绘制游戏模式选择菜单
			 * */
			g.setClip(30, 90, 180, 140);
			g.setColor(0x9e9610);
			g.fillRect(30, 90, 180, 140);
			g.setColor(0x000000);
			g.drawRect(30, 90, 180, 140);
			g.drawRect(35, 95, 170, 130);
			g.setFont(menuFont);

			// The list is drawn only for menuCursor 0. Once fire sets it to 1 or 2, only the empty
			// box stays while update opens a dialog.
			switch(menuCursor){
			case 0:
				g.setColor(0xffffff);
				// The white bar starts at cursorY, 120 or 170, which puts it behind the label
				// drawn 5 px lower at 125 or 175.
				g.fillRect(70, cursorY, 120, menuFontHeight+10);

				g.setColor(0x000000);
				g.drawString("疯狂炸弹", 75, 125, Graphics.TOP|Graphics.LEFT);
				g.drawString("升级装置", 75, 175, Graphics.TOP|Graphics.LEFT);
				break;
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 按键处理函数
	 * */
	public final void keyPressed(int key){
		// Each screen takes its own keys. GameState.keyRepeat is also set per screen.
		switch(screenState){
		case 0://初始界面

			// Up stops at stage 1 and down stops at unlockedLevels, so only unlocked stages can be
			// picked.
			if (key==GameAssets.keyUp||key==GameAssets.keyUpAlt) {
				if (stageIndex==1) {
					stageIndex=1;
				}else {
					stageIndex--;
				}

			}else if (key==GameAssets.keyDown||key==GameAssets.keyDownAlt) {
				if (stageIndex==unlockedLevels) {
					stageIndex=unlockedLevels;
				}else{
					stageIndex++;
				}
			}else if (key==GameAssets.keyLeftSoft) {
				// setupStage runs before the switch to battle, so the object for the chosen
				// stageIndex exists before paint or update reads it.
				setupStage();
				screenState=1;
			}else if(key==GameAssets.keyRightSoft){
				GameState.exitToMenu();
			}
			GameState.keyRepeat=false;
			break;
		case 1://战斗游戏界面
			/**
			 * 按键逻辑
			 * */
			lastKey=key;
			switch (stageIndex) {
			case 1:
				
				// While a stage runs, fire on a cleared stage only sets running to false. That
				// stops update and turns the paint into the stage-clear image.
				if (stage1.running) {
					if (stage1.cleared) {
						if (key==GameAssets.keyFire||key==GameAssets.keyFireAlt) {
							stage1.running=false;
						}
						break;
					}else {
						// Keys reach GameScreen only after the stage timer has reached 35.
						if (stage1.timer>=35) {
							GameScreen.getInstance().handleKey(key);
						}
						
						// Soft keys work only while the game is not over. Right opens options with
						// resetState, so the first item is selected. Left opens the item menu at
						// menuCursor 0. Both stop the music when sound is on.
						if (!GameScreen.gameOver) {
							if (lastKey==GameAssets.keyRightSoft) {
								resetState();
								screenState=2;
								if (GameState.soundOn) {
									GameState.stopMusic();
								}
								break;
							}else if (lastKey==GameAssets.keyLeftSoft) {
								menuCursor=0;
								if (GameState.soundOn) {
									GameState.stopMusic();
								}
								screenState=3;
								break;
							}
						}
						break;
					}
					
				}else {
					// After stage 1, fire checks activation. A state of 0 shows the activation
					// PurchaseDialog with a SaveHandler for this instance. Any other state unlocks
					// stage 2 if it was not yet unlocked, but only when the state is above zero.
					if (key==GameAssets.keyFire||key==GameAssets.keyFireAlt) {
						GameState.activationState=GameState.saveHolder.checkActivation();
						if (GameState.activationState==0) {
							PurchaseDialog activationDialog=new PurchaseDialog(
	 		            			MainMidlet.midlet, 
	 		            			MainMidlet.midlet.game_state, 
	 		            			"171", 
	 		            			"003", 
	 		            			"00", 
	 		            			"000", 
	 		            			2, 
	 		            			"激活游戏", 
	 		            			"时尚的涂鸦战机，感受到不同寻常的飞行射击游戏，开启全部关卡，" +
	 		            			"并赠送" +
	 		            			"5颗炸弹。", 
	 		            			"10000000000"
 		            			);
							MainMidlet.display.setCurrent(activationDialog);
							activationDialog.setListener(new SaveHandler(this));
						}else {
							if (unlockedLevels==stageIndex&&GameState.activationState>0) {
								unlockedLevels++;
								saveProgress();
							} 
						}
						// The stage advances whether or not the dialog was shown, and screenState
						// stays 1, so battle goes on with the next stage.
						stageIndex++;
						//设置飞机初始位置
						GameScreen.playerX=GameAssets.centerX-(GameScreen.playerWidth>>1);
						GameScreen.playerY=195-GameScreen.playerHeight;
						// The next stage object is built on first use and reset on replay. The
						// same pattern runs for each following stage.
						if (stage2==null) {
							stage2=new StageTwo();
						}else {
							stage2.reset();
						}
					}
					GameState.keyRepeat=false;
					break;
				}

			case 2:
				if (stage2.running) {
					if (stage2.cleared) {
						if (key==GameAssets.keyFire||key==GameAssets.keyFireAlt) {
							stage2.running=false;
						}
						break;
					}else {
						if (stage2.timer>=35) {
							GameScreen.getInstance().handleKey(key);
						}
						
						if (!GameScreen.gameOver) {
							if (lastKey==GameAssets.keyRightSoft) {
								resetState();
								screenState=2;
								if (GameState.soundOn) {
									GameState.stopMusic();
								}
								break;
							}else if (lastKey==GameAssets.keyLeftSoft) {
								menuCursor=0;
								if (GameState.soundOn) {
									GameState.stopMusic();
								}
								screenState=3;
								break;
							}
						}
						break;
					}
				}else {
					if (key==GameAssets.keyFire||key==GameAssets.keyFireAlt) {
						// From stage 2 on, unlocking depends only on stageIndex equalling
						// unlockedLevels. For example, finishing stage 2 with 2 unlocked makes 3
						// and saves it.
						GameState.activationState=GameState.saveHolder.checkActivation();
						if (unlockedLevels==stageIndex) {

							unlockedLevels++;
							saveProgress();
						}

						stageIndex++;

						//设置飞机初始位置
						GameScreen.playerX=GameAssets.centerX-(GameScreen.playerWidth>>1);
						GameScreen.playerY=195-GameScreen.playerHeight;
						if (stage3==null) {
							stage3=new StageThree();
						}else {
							stage3.reset();
						}
					}
					GameState.keyRepeat=false;
					break;
				}

			case 3:
				if (stage3.running) {
					if (stage3.cleared) {
						if (key==GameAssets.keyFire||key==GameAssets.keyFireAlt) {
							stage3.running=false;
						}
						break;
					}else {
						if (stage3.timer>=35) {
							GameScreen.getInstance().handleKey(key);
						}
						
						if (!GameScreen.gameOver) {
							if (key==GameAssets.keyRightSoft) {
								resetState();
								screenState=2;
								if (GameState.soundOn) {
									GameState.stopMusic();
								}
								break;
							}else if (lastKey==GameAssets.keyLeftSoft) {
								menuCursor=0;
								screenState=3;
								if (GameState.soundOn) {
									GameState.stopMusic();
								}
								break;
							}
						}
						break;
					}
				}else {
					if (key==GameAssets.keyFire||key==GameAssets.keyFireAlt) {
						
						//解锁后的关卡
						
						if (unlockedLevels==stageIndex) {
							
							unlockedLevels++;
							saveProgress();
						}
						
						stageIndex++;
						//设置飞机初始位置
						GameScreen.playerX=GameAssets.centerX-(GameScreen.playerWidth>>1);
						GameScreen.playerY=195-GameScreen.playerHeight;
						if (stage4==null) {
							stage4=new StageFour();
						}else {
							stage4.reset();
						}
					}
					GameState.keyRepeat=false;
					break;
				}

			case 4:
				if (stage4.running) {
					if (stage4.cleared) {
						if (key==GameAssets.keyFire||key==GameAssets.keyFireAlt) {
							stage4.running=false;
						}
						break;
					}else {
						if (stage4.timer>=35) {
							GameScreen.getInstance().handleKey(key);
						}
						
						if (!GameScreen.gameOver) {
							if (key==GameAssets.keyRightSoft) {
								resetState();
								screenState=2;
								if (GameState.soundOn) {
									GameState.stopMusic();
								}
								break;
							}else if (lastKey==GameAssets.keyLeftSoft) {
								menuCursor=0;
								screenState=3;
								if (GameState.soundOn) {
									GameState.stopMusic();
								}
								break;
							}
						}
						break;
					}
				}else {
					if (key==GameAssets.keyFire||key==GameAssets.keyFireAlt) {
						
						//解锁后的关卡
						
						if (unlockedLevels==stageIndex) {
							
							unlockedLevels++;
							saveProgress();
						}
						
						stageIndex++;
						//设置飞机初始位置
						GameScreen.playerX=GameAssets.centerX-(GameScreen.playerWidth>>1);
						GameScreen.playerY=195-GameScreen.playerHeight;
						if (stage5==null) {
							stage5=new StageFive();
						}else {
							stage5.reset();
						}
					}
					GameState.keyRepeat=false;
					break;
				}

			case 5:
				if (stage5.running) {
					if (stage5.cleared) {
						if (key==GameAssets.keyFire||key==GameAssets.keyFireAlt) {
							stage5.running=false;
						}
						break;
					}else {
						if (stage5.timer>=35) {
							GameScreen.getInstance().handleKey(key);
						}
						
						if (!GameScreen.gameOver) {
							if (key==GameAssets.keyRightSoft) {
								resetState();
								screenState=2;
								if (GameState.soundOn) {
									GameState.stopMusic();
								}
								break;
							}else if (lastKey==GameAssets.keyLeftSoft) {
								menuCursor=0;
								if (GameState.soundOn) {
									GameState.stopMusic();
								}
								screenState=3;
								break;
							}
						}
						break;
					}
				}else {
					if (key==GameAssets.keyFire||key==GameAssets.keyFireAlt) {
						
						//解锁后的关卡
						
						if (unlockedLevels==stageIndex) {
							
							unlockedLevels++;
							saveProgress();
						}
						
						stageIndex++;
						//设置飞机初始位置
						GameScreen.playerX=GameAssets.centerX-(GameScreen.playerWidth>>1);
						GameScreen.playerY=195-GameScreen.playerHeight;
						if (stage6==null) {
							stage6=new StageSix();
						}else {
							stage6.reset();
						}
					}
					GameState.keyRepeat=false;
					break;
				}

			case 6:
				if (stage6.running) {
					if (stage6.cleared) {
						if (key==GameAssets.keyFire||key==GameAssets.keyFireAlt) {
							stage6.running=false;
						}
						break;
					}else {
						if (stage6.timer>=35) {
							GameScreen.getInstance().handleKey(key);
						}
						
						if (!GameScreen.gameOver) {
							if (key==GameAssets.keyRightSoft) {
								resetState();
								screenState=2;
								if (GameState.soundOn) {
									GameState.stopMusic();
								}
								break;
							}else if (lastKey==GameAssets.keyLeftSoft) {
								menuCursor=0;
								if (GameState.soundOn) {
									GameState.stopMusic();
								}
								screenState=3;
								break;
							}
						}
						break;
					}
				}else {
					if (key==GameAssets.keyFire||key==GameAssets.keyFireAlt) {
						
						//解锁后的关卡
						
						if (unlockedLevels==stageIndex) {
							
							unlockedLevels++;
							saveProgress();
						}
						
						stageIndex++;
						//设置飞机初始位置
						GameScreen.playerX=GameAssets.centerX-(GameScreen.playerWidth>>1);
						GameScreen.playerY=195-GameScreen.playerHeight;
						if (stage7==null) {
							stage7=new StageSeven();
						}else {
							stage7.reset();
						}
					}
					GameState.keyRepeat=false;
					break;
				}

			case 7:
				if (stage7.running) {
					if (stage7.cleared) {
						if (key==GameAssets.keyFire||key==GameAssets.keyFireAlt) {
							stage7.running=false;
						}
						break;
					}else {
						if (stage7.timer>=35) {
							GameScreen.getInstance().handleKey(key);
						}
						
						if (!GameScreen.gameOver) {
							if (key==GameAssets.keyRightSoft) {
								resetState();
								screenState=2;
								if (GameState.soundOn) {
									GameState.stopMusic();
								}
								break;
							}else if (lastKey==GameAssets.keyLeftSoft) {
								menuCursor=0;
								if (GameState.soundOn) {
									GameState.stopMusic();
								}
								screenState=3;
								break;
							}
						}
						break;
					}
				}else {
					if (key==GameAssets.keyFire||key==GameAssets.keyFireAlt) {
						
						//解锁后的关卡
						
						if (unlockedLevels==stageIndex) {
							
							unlockedLevels++;
							saveProgress();
						}
						
						stageIndex++;
						//设置飞机初始位置
						GameScreen.playerX=GameAssets.centerX-(GameScreen.playerWidth>>1);
						GameScreen.playerY=195-GameScreen.playerHeight;
						if (stage8==null) {
							stage8=new StageEight();
						}else {
							stage8.reset();
						}
					}
					GameState.keyRepeat=false;
					break;
				}

			case 8:
				if (stage8.running) {
					if (stage8.cleared) {
						if (key==GameAssets.keyFire||key==GameAssets.keyFireAlt) {
							stage8.running=false;
						}
						break;
					}else {
						if (stage8.timer>=35) {
							GameScreen.getInstance().handleKey(key);
						}
						
						if (!GameScreen.gameOver) {
							if (key==GameAssets.keyRightSoft) {
								resetState();
								screenState=2;
								if (GameState.soundOn) {
									GameState.stopMusic();
								}
								break;
							}else if (lastKey==GameAssets.keyLeftSoft) {
								menuCursor=0;
								if (GameState.soundOn) {
									GameState.stopMusic();
								}
								screenState=3;
								break;
							}
						}
						break;
					}
				}else {
					// Finishing stage 8 returns to the start screen. There is no later stage, so
					// stageIndex stays 8.
					if (key==GameAssets.keyFire||key==GameAssets.keyFireAlt) {
						screenState=0;
					}
					GameState.keyRepeat=false;
					break;
				}

			default:
				break;
			}
			
			GameState.keyRepeat=true;
			break;
		case 2://选项界面
			switch (subState) {
			case 0://0级子菜单绘制（刚进入）

				// The cursor wraps at both ends. With four option items, up from 0 goes to 3 and
				// down from 3 goes to 0.
				if (key==GameAssets.keyUp||key==GameAssets.keyUpAlt) {
					if (subCursor==0) {
						subCursor=GameAssets.optionItems.length-1;
					}else {
						subCursor--;
					}
				}else if (key==GameAssets.keyDown||key==GameAssets.keyDownAlt) {
					if (subCursor==GameAssets.optionItems.length-1) {
						subCursor=0;
					}else {
						subCursor++;
					}
				}else if(key==GameAssets.keyFire||key==GameAssets.keyFireAlt){
					// Item 0 goes back to battle and restarts music when sound is on. Items 1 to 3
					// open subStates 1 to 3.
					switch (subCursor) {
					case 0:
						screenState=1;
						if (GameState.soundOn) {
							GameState.playMusic();
						}break;
					case 1:
						subState=1;
						break;
					case 2:
						subState=2;
						break;
					case 3:
						subState=3;
						break;
					default:
						break;
					}
				}
				break;
			case 1://一级子菜单绘制
				// The right soft key goes back to the list. Only keyFire toggles sound here, while
				// the list also accepts keyFireAlt.
				if (key==GameAssets.keyRightSoft){
					subState=0;
				}else if (key==GameAssets.keyFire) {
					GameState.soundOn=!GameState.soundOn;
				}
				break;

			case 2://一级子菜单绘制
				if (key==GameAssets.keyRightSoft){
					subState=0;
				}
				break;

			// On the exit confirmation, the left soft key restarts music when sound is on, then
			// calls GameState.exitToMenu.
			case 3:
				if (key==GameAssets.keyRightSoft){
					subState=0;
				}else if (key==GameAssets.keyLeftSoft) {
					if (GameState.soundOn) {
						GameState.playMusic();
					}
					
					GameState.exitToMenu();
				}
				break;

			default:
				break;
			}
			GameState.keyRepeat=false;
			break;
		case 3:
			switch(menuCursor){
			case 0:
				// Up and down flip between the two rows. Pressing the key for the row already
				// selected does nothing.
				if (key==GameAssets.keyUp||key==GameAssets.keyUpAlt) {
					if (cursorY==170) {
						cursorY=120;
					}
				}else if (key==GameAssets.keyDown||key==GameAssets.keyDownAlt) {
					if (cursorY==120) {
						cursorY=170;
					}
				}else if(key==GameAssets.keyFire||key==GameAssets.keyFireAlt){
					// Fire maps row 120 to menuCursor 1 and row 170 to menuCursor 2, and update
					// turns these into the bomb or upgrade purchase dialog.
					if (cursorY==120) {
						menuCursor=1;
					}else if (cursorY==170) {
						menuCursor=2;
					}
				}else if (key==GameAssets.keyRightSoft) {
					screenState=1;
					if (GameState.soundOn) {
						GameState.playMusic();
					}
				}
				break;
			}
			GameState.keyRepeat=false;
			break;

		default:
			break;
		}
	}

	/**
	 * 指针点击
	 * @param pointX为X坐标值,pointY为Y坐标值
	 * */
	public final void pointerPressed(int pointX,int pointY){

		switch(screenState){
		case 0:
			// The start and back tap areas match the button rectangles paint uses in the bottom
			// corners.
			if (GameAssets.inside(pointX, pointY, 0, 240-GameAssets.startButton.getHeight(),
					GameAssets.startButton.getWidth(), GameAssets.startButton.getHeight())) {
				// Like the left soft key, a tap builds the chosen stage before battle reads it.
				setupStage();
				screenState=1;
			}else if (
					GameAssets.inside(pointX, pointY, 320-GameAssets.backButton.getWidth(), 240-GameAssets.backButton.getHeight(),
					GameAssets.backButton.getWidth(), GameAssets.backButton.getHeight())) {
				// Unlike the right soft key, a tap on back also shows the main canvas after
				// exitToMenu.
				GameState.exitToMenu();
				MainMidlet.midlet.showMainCanvas();
			}
			break;

		case 1:
			// Each battle tap first moves the player toward the point and then checks the two
			// fixed areas. A tap in one of them therefore also steers the plane.
			GameScreen.getInstance().moveToward(pointX, pointY);

			/**
			 * 打开选项菜单
			 * */
			if (GameAssets.inside(pointX, pointY, 200, 280, 40, 40)) {
				resetState();
				screenState=2;
				if (GameState.soundOn) {
					GameState.stopMusic();
				}
			}
			/**
			 * 是否使用炸弹
			 * */
			if (GameAssets.inside(pointX, pointY, 100, 280, 80, 40)) {

				// A bomb needs the game still running, no bomb already going and GameScreen.bombCount
				// above zero; each bomb uses up one.
				if (!GameScreen.gameOver&&!GameScreen.bombActive&&GameScreen.bombCount>0) {
					GameScreen.bombActive=true;
					// bombSprite is set up by setupStage, so reset() restarts the animation for
					// this bomb.
					GameScreen.getInstance().bombSprite.reset();
					GameScreen.bombCount--;
				}

			}
			break;

		case 2:
			switch (subState) {
			case 0:
				// Tap targets reuse the rectangles paint gives the four option images. The first
				// one goes back to battle and restarts music when sound is on.
				if (GameAssets.inside(pointX, pointY, GameAssets.centerX-GameAssets.optionItems[0].getWidth()/2,
						GameAssets.centerY-GameAssets.cursorImage.getHeight()*5-GameAssets.optionItems[1].getHeight(),
						GameAssets.optionItems[0].getWidth(), GameAssets.optionItems[0].getHeight())) {
					subCursor=0;
					if (GameState.soundOn) {
						GameState.playMusic();
					}
					screenState=1;
				} else if (GameAssets.inside(pointX, pointY, GameAssets.centerX-GameAssets.optionItems[1].getWidth()/2,
						GameAssets.centerY-(GameAssets.cursorImage.getHeight()<<1)-GameAssets.optionItems[1].getHeight(),
						GameAssets.optionItems[1].getWidth(), GameAssets.optionItems[1].getHeight())) {
					subCursor=1;
					subState=1;
				}else if(GameAssets.inside(pointX, pointY, GameAssets.centerX-GameAssets.optionItems[2].getWidth()/2,
						GameAssets.centerY,
						GameAssets.optionItems[2].getWidth(), GameAssets.optionItems[2].getHeight())) {
					subCursor=2;
					subState=2;
				}else if(GameAssets.inside(pointX, pointY, GameAssets.centerX-GameAssets.optionItems[3].getWidth()/2,
						GameAssets.centerY+(GameAssets.cursorImage.getHeight()<<1)+GameAssets.optionItems[2].getHeight(),
						GameAssets.optionItems[3].getWidth(), GameAssets.optionItems[3].getHeight())) {
					subCursor=3;
					subState=3;
				}
				GameState.pointerRepeat=false;
				break;
			// A tap on either sound image area toggles the flag. A tap elsewhere returns at once
			// and skips the pointerRepeat reset below.
			case 1:
				if (GameAssets.inside(pointX, pointY, 320-GameAssets.backButton.getWidth(), 240-GameAssets.backButton.getHeight(),
						GameAssets.backButton.getWidth(), GameAssets.backButton.getHeight())) {
					subState=0;
				}
				else if (GameAssets.inside(pointX, pointY, GameAssets.centerX-(GameAssets.soundOnImage.getWidth()>>1),
						GameAssets.centerY-(GameAssets.soundOnImage.getHeight()>>1), GameAssets.soundOnImage.getWidth(), GameAssets.soundOnImage.getHeight())) {
					GameState.soundOn=!GameState.soundOn;
				}else if (GameAssets.inside(pointX, pointY, GameAssets.centerX-(GameAssets.soundOffImage.getWidth()>>1),
						GameAssets.centerY-(GameAssets.soundOffImage.getHeight()>>1), GameAssets.soundOffImage.getWidth(), GameAssets.soundOffImage.getHeight())) {
					GameState.soundOn=!GameState.soundOn;
				}else {
					return;
				}
				break;

			case 2:
				if (GameAssets.inside(pointX, pointY, 320-GameAssets.backButton.getWidth(), 240-GameAssets.backButton.getHeight(),
						GameAssets.backButton.getWidth(), GameAssets.backButton.getHeight())) {
					subState=0;
				}
				GameState.pointerRepeat=false;
				break;
			case 3:
				if (GameAssets.inside(pointX, pointY, 320-GameAssets.backButton.getWidth(), 240-GameAssets.backButton.getHeight(),
						GameAssets.backButton.getWidth(), GameAssets.backButton.getHeight())) {
					subState=0;
				}else if(GameAssets.inside(pointX, pointY, 0, 240-GameAssets.confirmButton.getHeight(),
						GameAssets.confirmButton.getWidth(), GameAssets.confirmButton.getHeight())){
					GameState.exitToMenu();
					MainMidlet.midlet.showMainCanvas();
					if (GameState.soundOn) {
						GameState.playMusic();
					}
				}break;

			default:
				// An unknown subState returns without touching pointerRepeat.
				return;
			}
			GameState.pointerRepeat=false;
			break;
		case 3:

			break;

		default:
			break;
		}
	}

	/**
	 * 状态更新
	 * */
	public final void update(){
		// Only battle and the item menu do work each update. The start screen and options only
		// react to input.
		switch(screenState){
		case 0:

			break;

		case 1:
			switch(stageIndex){
			case 1:
				// Only a running stage advances, together with GameScreen. After fire stops a
				// cleared stage, neither updates until the next stage is set up.
				if (stage1.running) {
					stage1.update();
					GameScreen.getInstance().update();
				}
				break;
			case 2:
				if (stage2.running) {
					stage2.update();
					GameScreen.getInstance().update();
				}
				break;
			case 3:
				if (stage3.running) {
					stage3.update();
					GameScreen.getInstance().update();
				}
				break;
			case 4:
				if (stage4.running) {
					stage4.update();
					GameScreen.getInstance().update();
				}
				break;
			case 5:
				if (stage5.running) {
					stage5.update();
					GameScreen.getInstance().update();
				}
				break;
			case 6:
				if (stage6.running) {
					stage6.update();
					GameScreen.getInstance().update();
				}
				break;
			case 7:
				if (stage7.running) {
					stage7.update();
					GameScreen.getInstance().update();
				}
				break;
			case 8:
				if (stage8.running) {
					stage8.update();
					GameScreen.getInstance().update();
				}
				break;
			default:
				break;
			}
			break;

		case 2:

			break;

		case 3:
			//道具菜单中选中的项目进入购买界面
			switch (menuCursor) {
			case 1:
				PurchaseDialog bombDialog=new PurchaseDialog(
						MainMidlet.midlet, 
						MainMidlet.midlet.game_state, 
						"171", 
						"003", 
						"01", 
						"000", 
						2, 
						"橡皮炸弹", 
						"威力无比的炸弹。购买10个炸弹，并再赠送2个。", 
						"10000000000"
						);
				MainMidlet.display.setCurrent(bombDialog);
				bombDialog.setListener(new ScoreBonusHandler(this));
				break;
			case 2:
				PurchaseDialog upgradeDialog=new PurchaseDialog(
						MainMidlet.midlet, 
						MainMidlet.midlet.game_state, 
						"171", 
						"003", 
						"01", 
						"107", 
						2, 
						"武器升级", 
						"武器不给力，与敌人作战相当艰苦。瞬间将武器提升到顶级，一切敌人都是浮云。", 
						"10000000000"
						);
				MainMidlet.display.setCurrent(upgradeDialog);
				upgradeDialog.setListener(new YesNoHandler(this));
				break;
			default:
				break;
			}
			break;

		default:
			break;
		}
	}
	/**
	 * 键盘按键松开
	 * @param keyCode按键码
	 * */
	public final void keyReleased(int keyCode) {
		// Dispatches on stageIndex alone, not on screenState. A release goes to
		// GameScreen.handleKeyReleased whenever the current stage's running flag is set.
		switch (stageIndex) {
		case 1:
			if (stage1.running) {
				GameScreen.handleKeyReleased(keyCode);
			}
			break;
		case 2:
			if (stage2.running) {
				GameScreen.handleKeyReleased(keyCode);
			}
			break;
		case 3:
			if (stage3.running) {
				GameScreen.handleKeyReleased(keyCode);
			}
			break;
		case 4:
			if (stage4.running) {
				GameScreen.handleKeyReleased(keyCode);
			}
			break;
		case 5:
			if (stage5.running) {
				GameScreen.handleKeyReleased(keyCode);
			}
			break;
		case 6:
			if (stage6.running) {
				GameScreen.handleKeyReleased(keyCode);
			}
			break;
		case 7:
			if (stage7.running) {
				GameScreen.handleKeyReleased(keyCode);
			}
			break;
		case 8:
			if (stage8.running) {
				GameScreen.handleKeyReleased(keyCode);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 重置界面管理的状态参数
	 * */
	public static final void resetState() {
		// Both fields are static, so this clears the option menu for every instance. Callers use
		// it before opening options so the list starts on its first item.
		subState=0;
		subCursor=0;
	}
	/**
	 * 关卡数据初始化
	 * */
	private void setupStage() {
		// Resets the static player and battle values on GameScreen, then builds or resets the
		// stage object for stageIndex. It must run before screenState becomes 1.
		GameScreen gameScreen=GameScreen.getInstance();
		GameScreen.playerFrame=1;
		GameScreen.playerWidth=GameAssets.playerImage.getWidth();
		// The panel height is a third of the player image height; for example, a 90 px image gives
		// 30 px and playerY 215 - 30 = 185.
		GameScreen.playerHeight=GameAssets.playerImage.getHeight()/3;

		// This centres the plane horizontally: centerX 160 and width 24 give x 148.
		GameScreen.playerX=GameAssets.centerX-(GameScreen.playerWidth>>1);
		GameScreen.playerY=215-GameScreen.playerHeight;
		// Each run starts with move step 5, 40 health and the player alive, with a fresh Weapon.
		GameScreen.moveStep=5;
		GameScreen.bombActive=false;
		GameScreen.health=40;
		GameScreen.alive=true;
		GameScreen.deathFrame=0;
		GameScreen.gameOver=false;
		gameScreen.weapon=new Weapon();
		GameScreen.spawning=false;
		// Each start gives four bombs and a new Bomb sprite. The pointer bomb area uses them up
		// one at a time.
		GameScreen.bombCount=4;
		gameScreen.bombSprite=new Bomb();
		GameScreen.deathTriggered=false;
		GameScreen.score=0;
		
		// The six digit fields are cleared along with score, so the score shows zero from the
		// first frame.
		gameScreen.ones=0;
		gameScreen.tens=0;
		gameScreen.hundreds=0;
		gameScreen.thousands=0;
		gameScreen.tenThousands=0;
		gameScreen.hundredThousands=0;

		// Stage values outside 1 to 8 build nothing. Only the object for the current stage is
		// created or reset here.
		switch (stageIndex) {
		case 1:
			if (stage1==null) {
				stage1=new StageOne();
			}else {
				stage1.reset();
			}
			break;
		case 2:
			if (stage2==null) {
				stage2=new StageTwo();
			}else {
				stage2.reset();
			}
			break;
		case 3:
			if (stage3==null) {
				stage3=new StageThree();
			}else {
				stage3.reset();
			}
			break;
		case 4:
			if (stage4==null) {
				stage4=new StageFour();
			}else {
				stage4.reset();
			}
			break;
		case 5:
			if (stage5==null) {
				stage5=new StageFive();
			}else {
				stage5.reset();
			}
			break;
		case 6:
			if (stage6==null) {
				stage6=new StageSix();
			}else {
				stage6.reset();
			}
			break;
		case 7:
			if (stage7==null) {
				stage7=new StageSeven();
			}else {
				stage7.reset();
			}
			break;
		case 8:
			if (stage8==null) {
				stage8=new StageEight();
			}else {
				stage8.reset();
			}
			break;
		default:
			break;
		}
	}
	/**
	 * On pointer release, puts the player image back to frame 1 while the player is alive, and
	 * prints a trace line either way.
	 */
	public static final void playerPlanePointReleased(int x, int y) {
		if (GameScreen.alive) {
			GameScreen.playerFrame=1;
		}
		System.out.println("PlayerPlanePointReleased");
	}
}
