/*
 * Drives the in-game screens: a level list, the play of eight levels, a pause menu with sound,
 * help and quit pages, and a purchase menu. The static gamestate decides which handler drawGame,
 * gameKey, pointGame and gameLogic forward to, and the pause and purchase screens keep their own
 * sub-state in pausestate, pauseloop and jifeistate. Progress is the highest unlocked level,
 * pasedlevel, kept as one int in record 1 of the "rms" record store. initChoseLevel seeds and
 * loads that record, and passing the highest unlocked level raises it and saves it. Each level
 * object is built on first use and reset on reuse, and PlayerPlane.instance gets input and logic
 * only while the current level's isInLevel is set.
 */
package com.lanvinor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

import uc.payment.PayPlatform;

/**
 * Game holds the level-select, play, pause and shop screens and switches drawing, keys, touches
 * and logic on gamestate. Hard-coded coordinates assume a 320 by 240 screen. An image anchor of 0
 * is top-left.
 */
public class Game {
	/**
	 * Holds the last key given to startGameKey, so inside that method kkk and keyValue are the
	 * same value; hideNotify and showNotify set it to -7 until the next key arrives.
	 */
	public int kkk=0;

	/**
	 * Static, so every Game instance shares one screen state; it takes one of the four constants
	 * below, and gameKey, pointGame and drawGame switch on it.
	 */
	static int gamestate;// 游戏状态
	final int choselevel = 0;
	final int startgame = 1;
	final int pause = 2;
	final int jifei = 3;
	/**
	 * Highest level the player may pick, counted from 1; read() returns 0 when nothing is stored,
	 * and initChoseLevel raises that to 1.
	 */
	int pasedlevel = 0;// 已经通关的关卡
	final int totlelevle = 8;// 总计关卡数
	/**
	 * Level being shown or played, counted from 1; initStartGame, drawStartGame and the key and
	 * logic handlers all pick the matching lN object from it, and values outside 1 to 8 match no
	 * case.
	 */
	int nowlevel;// 现在的关卡
	/**
	 * Row height in pixels of the level list; drawChoseLevel multiplies and shifts it to place
	 * rows and clip regions.
	 */
	int singlelevel;// 当前关卡高度

	/**
	 * Sub-screen of the pause menu; it takes the values of nowpause, pausetoset, pausetohelp and
	 * pausetomenu.
	 */
	static int pausestate;
	/**
	 * Highlighted pause item, 0 to 3. These numbers equal the pause sub-state constants, so
	 * pauseKey can switch on pauseloop using those constants and copy its value into pausestate.
	 */
	static int pauseloop;// 循环
	static final int nowpause = 0;
	final int pausetoset = 1;
	final int pausetohelp = 2;
	final int pausetomenu = 3;

	/**
	 * One object per level; each stays null until initStartGame or a level-pass key press builds
	 * it, and drawStartGame dereferences the one for nowlevel without a null check.
	 */
	Level1 l1;
	Level2 l2;
	Level3 l3;
	Level4 l4;
	Level5 l5;
	Level6 l6;
	Level7 l7;
	Level8 l8;
	/**
	 * Font used for the two lines of level dialogue in drawStartGame.
	 */
	final Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN,
			Font.SIZE_SMALL);
	/**
	 * Scratch holder for each dialogue line; it is set back to null once the lines are drawn.
	 */
	String str = null;
	/**
	 * Sub-state of the purchase screen: jifeijiemian shows the menu, while zhada and shengjiwuqi
	 * make gameLogic start a payment.
	 */
	int jifeistate;

	/**
	 * Saves progress as a 4-byte big-endian int through DataOutputStream and overwrites record 1.
	 * setRecord needs that record to exist already, which is why initChoseLevel adds it when the
	 * store is empty. Any failure prints the trace and makes a best-effort close of the store.
	 */
	public void write() {
		try {
			rms = RecordStore.openRecordStore("rms", true);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bos);
			// Writes the pasedlevel of MainCanvas.game, not of this object; the two match only
			// when this Game is the one stored there.
			dos.writeInt(MainCanvas.game.pasedlevel);
			byte[] temp = bos.toByteArray();
			rms.setRecord(1, temp, 0, temp.length);
			dos.close();
			bos.close();
			rms.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
			try {
				rms.closeRecordStore();
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Opens the store, creating it if needed, and decodes the first four bytes of record 1 as an
	 * int, the same layout that write() and initChoseLevel produce.
	 */
	public int read() {
		int temp = 0;
		try {
			rms = RecordStore.openRecordStore("rms", true);
			byte[] data = rms.getRecord(1);
			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			DataInputStream dis = new DataInputStream(bais);
			temp = dis.readInt();
			dis.close();
			bais.close();
			rms.closeRecordStore();
		} catch (Exception e) {
			try {
				rms.closeRecordStore();
			} catch (Exception ex) {
			}
		}
		// Any failure, such as a missing store, a missing record or a short record, closes the
		// store and gives 0. initChoseLevel treats 0 as level 1.
		return temp;
	}

	/**
	 * Sets up every screen right away, so the record store is touched and level 1 plus the player
	 * plane are prepared at construction.
	 */
	public Game() {
		init();
	}

	/**
	 * Opened and closed again in each of write(), read() and initChoseLevel; initChoseLevel also
	 * uses null here to mean the store has not yet been checked by this object.
	 */
	public RecordStore rms;

	/**
	 * The order matters: initChoseLevel sets nowlevel to 1 before initStartGame runs, so level 1
	 * is built. With nowlevel still 0, initStartGame would match no case and drawStartGame would
	 * later find a null level.
	 */
	public final void init() {
		gamestate = choselevel;
		initChoseLevel();
		initPause();
		initStartGame();
		initJifei();
	}

	/**
	 * The jifei case has no break, but it only falls into the empty default, so only drawJifei
	 * runs for it.
	 */
	public void drawGame(Graphics g) {
		switch (gamestate) {
		case choselevel:
			drawChoseLevel(g);
			break;
		case startgame:
			drawStartGame(g);
			break;
		case pause:
			drawPause(g);
			break;
		case jifei:
			drawJifei(g);
		default:
			break;
		}
	}

	/**
	 * Hands the key to the handler for the current screen, then sets MainCanvas.isKey: true during
	 * play and false on the other screens. In play this runs after startGameKey, so it replaces
	 * any false written there.
	 */
	public void gameKey(int keyValue) {
		switch (gamestate) {
		case choselevel:
			choseLevelKey(keyValue);
			MainCanvas.isKey = false;
			break;
		case startgame:
			startGameKey(keyValue);
			MainCanvas.isKey = true;
			break;
		case pause:
			pauseKey(keyValue);
			MainCanvas.isKey = false;
			break;
		case jifei:
			jifeiKey(keyValue);
			MainCanvas.isKey = false;
			break;
		default:
			break;
		}
	}

	/**
	 * Touches are handled only on the level list, in play and in pause; the purchase screen takes
	 * keys alone.
	 */
	public void pointGame(int x, int y) {
		switch (gamestate) {
		case choselevel:
			pointChoseLevel(x, y);
			break;
		case startgame:
			pointStartGame(x, y);
			break;
		case pause:
			pointPause(x, y);
			break;
		default:
			break;
		}
	}

	/**
	 * Advances only the play screen and, in the purchase screen, its two payment sub-states; the
	 * level list and pause have no per-tick logic.
	 */
	public void gameLogic() {
		switch (gamestate) {
		case choselevel:
			break;
		case startgame:
			startGameLogic();
			break;
		case jifei:
			// In either payment sub-state, every logic tick calls PayPlatform.launchPay with the
			// prompt and arguments shown. A failed payment resets the pause menu, stops the
			// background music if it is on, and moves to the pause screen.
			switch (jifeistate) {
                    case jifeijiemian:
                        break;
                    case zhada:
                        boolean paySinSuc;
                        paySinSuc = PayPlatform.launchPay(MainMidlet.m, MainMidlet.m.mainCanvas, "Bom Tẩy vô cùng mạnh mẽ.Mua 10 quả bom miễn phí.", "220", "04", "01", "01", 20);
                        if (paySinSuc) {
                            // A successful payment adds 12 to the plane's Bomb_number and reports
                            // it with updatePaidMoney.
                            PlayerPlane.instance.Bomb_number += 12;
                            PayPlatform.updatePaidMoney("01", 0);
                        } else {
                            initPause();
                            if (MainCanvas.isPlayAudio) {
                                MainCanvas.StopBG();
                            }
                            gamestate = pause;
                        }
                        break;
                    case shengjiwuqi:
                        paySinSuc = PayPlatform.launchPay(MainMidlet.m, MainMidlet.m.mainCanvas, "Nâng cấp vũ khí để tiêu diệt nhiều kẻ thù hơn.Miễn phí.", "220", "04", "01", "01", 20);
                        if (paySinSuc) {
                            // A successful payment sets changeLevel to 11 through cb, calls
                            // levelJudge, and then reports the payment.
                            PlayerPlane.instance.cb.changeLevel = 11;
                            PlayerPlane.instance.cb.levelJudge();
                            PayPlatform.updatePaidMoney("01", 0);

                        } else {
                            initPause();
                            if (MainCanvas.isPlayAudio) {
                                MainCanvas.StopBG();
                            }
                            gamestate = pause;
                        }
                        break;
                }
		default:
			break;
		}
	}

	/*************************** 大菜单************************************/
	final int jifeijiemian = 0;
	/**
	 * Values of jifeistate; jifeiKey maps the highlight row to them, 120 to zhada and 170 to
	 * shengjiwuqi.
	 */
	final int zhada = 1;
	final int shengjiwuqi = 2;

	/**
	 * Opens the store only on first use, when rms is still null. If the store has no records, it
	 * seeds record 1 with the current pasedlevel. This is what lets write() use setRecord(1, ...)
	 * later. Either way the store is closed again before read() opens its own.
	 */
	public void initChoseLevel() {
		// Checks the store only while rms is null. Once any of write(), read() or this method has
		// opened it, rms stays non-null, so later calls skip straight to read().
		if (rms == null) {
			try {
				rms = RecordStore.openRecordStore("rms", true);
				// Seeds an empty store with the current pasedlevel through addRecord, which gives
				// record ID 1 in a new store, so that write() and read() find record 1 later.
				if (rms.getNumRecords() < 1) {
					try {
						ByteArrayOutputStream bos = new ByteArrayOutputStream();
						DataOutputStream dos = new DataOutputStream(bos);
						dos.writeInt(pasedlevel);
						byte[] temp = bos.toByteArray();
						rms.addRecord(temp, 0, temp.length);
						dos.close();
						bos.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				rms.closeRecordStore();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Reloads progress from the store on each call; the level cursor and the row height are
		// reset as well.
		pasedlevel = read();
		// A stored or default 0 still unlocks level 1, so the list always has at least one
		// selectable row.
		if (pasedlevel == 0) {
			pasedlevel = 1;
		}
		nowlevel = 1;
		singlelevel = 28;
	}

	public void drawChoseLevel(Graphics g) {
		// Bottom-left start button and bottom-right back button; pointChoseLevel tests touches
		// against these same corners of a 320 by 240 screen.
		g.drawImage(RM.start, 0, RM.HEIGHT, Graphics.LEFT | Graphics.BOTTOM);
		g.drawImage(RM.back, RM.WIDTH, RM.HEIGHT, Graphics.RIGHT | Graphics.BOTTOM);
		/*************************** 画关卡********************************/
		g.drawImage(RM.level[0], RM.HALF_WIDTH >> 1, 0, Graphics.HCENTER | Graphics.TOP);
		// Level images sit at y 0, 2*28 = 56 and 4*28 = 112, centred at a quarter of the width.
		g.drawImage(RM.level[1], RM.HALF_WIDTH >> 1, singlelevel << 1, Graphics.HCENTER | Graphics.TOP);
		g.drawImage(RM.level[2], RM.HALF_WIDTH >> 1, singlelevel << 2, Graphics.HCENTER | Graphics.TOP);

		/*************************** 画关卡选择 ********************************/
		g.drawImage(RM.choselevel[0], RM.HALF_WIDTH, 0, 0);
		// The unlocked overlay is clipped to pasedlevel rows: with pasedlevel 3 the clip is 28 * 3
		// = 84 pixels tall, so rows 1 to 3 show the unlocked image and the rest keep the base
		// image.
		g.setClip(RM.HALF_WIDTH, 0, RM.choselevel[1].getWidth(), singlelevel
				* pasedlevel);
		g.drawImage(RM.choselevel[1], RM.HALF_WIDTH, 0, 0);
		// The cursor image is clipped to the single row of nowlevel; for nowlevel 2 that is y 28
		// to 56.
		g.setClip(RM.HALF_WIDTH, (nowlevel - 1) * singlelevel,
				RM.choselevel[1].getWidth(), singlelevel);
		g.drawImage(RM.choselevel[2], RM.HALF_WIDTH, 0, 0);
	}

	public void pointChoseLevel(int x, int y) {
		// The start button box is the image size anchored at the bottom-left, y = 240 minus its
		// height.
		if (RM.pointArea(x, y, 0, 240 - RM.start.getHeight(),
				RM.start.getWidth(), RM.start.getHeight())) {
			// drawStartGame dereferences the level object for nowlevel, so it is built or reset
			// before this state is entered, as with the soft key.
			initStartGame();
			gamestate = startgame;
		} else if (RM.pointArea(x, y, 320 - RM.back.getWidth(), 240
				- RM.back.getHeight(), RM.back.getWidth(), RM.back.getHeight())) {
			// Back touch resets MainCanvas and shows it; the KEY_SOFT_RIGHT path in choseLevelKey
			// calls only MainCanvas.Init().
			MainCanvas.Init();
			MainMidlet.m.showMainCanvas();
		}
	}

	public void choseLevelKey(int keyValue) {
		// Up moves toward level 1 and stops there, with no wrap-around.
		if (keyValue == RM.KEY_UP || keyValue == RM.KEY_2) {
			if (nowlevel == 1) {
				nowlevel = 1;
			} else {
				nowlevel--;
			}
		} else if (keyValue == RM.KEY_DOWN || keyValue == RM.KEY_8) {
			// Down stops at pasedlevel, so locked levels cannot be picked; with pasedlevel 1 the
			// cursor never moves.
			if (nowlevel == pasedlevel) {
				nowlevel = pasedlevel;
			} else {
				nowlevel++;
			}
		} else if (keyValue == RM.KEY_SOFT_LEFT) {
			initStartGame();
			gamestate = startgame;
		} else if (keyValue == RM.KEY_SOFT_RIGHT) {
			// Unlike the touch back button, this does not call showMainCanvas.
			MainCanvas.Init();
		}
	}

	/*************************** 暂停************************************/
	public static void initPause() {
		// Opens on the main pause list with the first item highlighted; it is called each time
		// play is paused and before the pause screen is shown after a failed payment.
		pausestate = nowpause;
		pauseloop = 0;
	}

	protected void hideNotify() {
		// Sets kkk to -7; startGameKey overwrites kkk with the next key.
		this.kkk = -7;
	}

	protected void showNotify() {
		this.kkk = -7;
	}

	public void drawPause(Graphics g) {
		switch (pausestate) {
		case nowpause:
			// Main pause list, with h as the pauseselect height and m1 as the height of item 1:
			// item 0 at HALF_HEIGHT-5h-m1, item 1 at HALF_HEIGHT-2h-m1, item 2 at HALF_HEIGHT,
			// item 3 at HALF_HEIGHT+2h+m2.
			g.drawImage(RM.pausemenu[0], RM.HALF_WIDTH
					- (RM.pausemenu[0].getWidth() >> 1), RM.HALF_HEIGHT
					- RM.pauseselect.getHeight() * 5 - RM.pausemenu[1].getHeight(),
					0);
			g.drawImage(RM.pausemenu[1], RM.HALF_WIDTH
					- (RM.pausemenu[1].getWidth() >> 1), RM.HALF_HEIGHT
					- RM.pauseselect.getHeight() * 2 - RM.pausemenu[1].getHeight(),
					0);
			g.drawImage(RM.pausemenu[2], RM.HALF_WIDTH
					- (RM.pausemenu[2].getWidth() >> 1), RM.HALF_HEIGHT, 0);
			g.drawImage(RM.pausemenu[3], RM.HALF_WIDTH
					- (RM.pausemenu[3].getWidth() >> 1), RM.HALF_HEIGHT
					+ RM.pauseselect.getHeight() * 2 + RM.pausemenu[2].getHeight(),
					0);

			// The selector starts at the item-0 position and steps down 3h per index; pauseloop 2
			// puts it 6h lower.
			g.drawImage(RM.pauseselect, RM.HALF_WIDTH
					- (RM.pauseselect.getWidth() >> 1), RM.HALF_HEIGHT
					- RM.pauseselect.getHeight() * 5 - RM.pausemenu[1].getHeight()
					+ 3 * pauseloop * RM.pauseselect.getHeight(), 0);
			break;
		case pausetoset:
			// The sound page shows whichever icon matches MainCanvas.isPlayAudio, so toggling the
			// flag changes the image on the next draw.
			if (MainCanvas.isPlayAudio)
				g.drawImage(RM.voice_on, RM.HALF_WIDTH, RM.HALF_HEIGHT, Graphics.HCENTER | Graphics.VCENTER);
			else
				g.drawImage(RM.voice_off, RM.HALF_WIDTH, RM.HALF_HEIGHT, Graphics.HCENTER | Graphics.VCENTER);
			g.drawImage(RM.back, RM.WIDTH, RM.HEIGHT, Graphics.RIGHT | Graphics.BOTTOM);
			break;
		case pausetohelp:
			g.drawImage(RM.help, RM.HALF_WIDTH, RM.HALF_HEIGHT, Graphics.HCENTER | Graphics.VCENTER);
			g.drawImage(RM.back, RM.WIDTH, RM.HEIGHT, Graphics.RIGHT | Graphics.BOTTOM);
			break;
		case pausetomenu:
			g.drawImage(RM.quit, RM.HALF_WIDTH, RM.HALF_HEIGHT, Graphics.HCENTER | Graphics.VCENTER);
			g.drawImage(RM.chose, 0, RM.HEIGHT, Graphics.LEFT | Graphics.BOTTOM);
			g.drawImage(RM.back, RM.WIDTH, RM.HEIGHT, Graphics.RIGHT | Graphics.BOTTOM);
			break;
		default:
			break;
		}
	}

	public void pointPause(int x, int y) {
		switch (pausestate) {
		case nowpause:
			// Touch boxes follow the drawn layout of the four items; hitting one sets pauseloop
			// and its sub-page, or, for item 0, resumes play and restarts the music if sound is
			// on.
			if (RM.pointArea(x, y, RM.HALF_WIDTH
					- (RM.pausemenu[0].getWidth() >> 1), RM.HALF_HEIGHT
					- RM.pauseselect.getHeight() * 5 - RM.pausemenu[0].getHeight(),
					RM.pausemenu[0].getWidth(), RM.pausemenu[0].getHeight())) {
				pauseloop = 0;
				if (MainCanvas.isPlayAudio) {
					MainCanvas.PlayBG();
				}
				gamestate = startgame;
			} else if (RM.pointArea(x, y, RM.HALF_WIDTH
					- (RM.pausemenu[1].getWidth() >> 1), RM.HALF_HEIGHT
					- RM.pauseselect.getHeight() * 2 - RM.pausemenu[1].getHeight(),
					RM.pausemenu[1].getWidth(), RM.pausemenu[1].getHeight())) {
				pauseloop = 1;
				pausestate = pausetoset;
			} else if (RM.pointArea(x, y, RM.HALF_WIDTH
					- (RM.pausemenu[2].getWidth() >> 1), RM.HALF_HEIGHT,
					RM.pausemenu[2].getWidth(), RM.pausemenu[2].getHeight())) {
				pauseloop = 2;
				pausestate = pausetohelp;
			} else if (RM.pointArea(x, y, RM.HALF_WIDTH
					- (RM.pausemenu[3].getWidth() >> 1), RM.HALF_HEIGHT
					+ RM.pauseselect.getHeight() * 2 + RM.pausemenu[3].getHeight(),
					RM.pausemenu[3].getWidth(), RM.pausemenu[3].getHeight())) {
				pauseloop = 3;
				pausestate = pausetomenu;
			}
			// The touch is consumed whether or not any item was hit.
			MainCanvas.isPoint = false;
			break;
		case pausetoset:
			if (RM.pointArea(x, y, 320 - RM.back.getWidth(), 240
					- RM.back.getHeight(), RM.back.getWidth(), RM.back
					.getHeight())) {
				pausestate = nowpause;
				MainCanvas.isPoint = false;
			} else if (RM.pointArea(x, y, RM.HALF_WIDTH
					- (RM.voice_on.getWidth() >> 1), RM.HALF_HEIGHT
					- (RM.voice_on.getHeight() >> 1), RM.voice_on.getWidth(),
					RM.voice_on.getHeight())) {
				// The on and off icons share the centre position, so a touch inside the larger one
				// toggles the sound once, and the else-if keeps it from toggling twice.
				MainCanvas.isPlayAudio = !MainCanvas.isPlayAudio;
				MainCanvas.isPoint = false;
			} else if (RM.pointArea(x, y, RM.HALF_WIDTH
					- (RM.voice_off.getWidth() >> 1), RM.HALF_HEIGHT
					- (RM.voice_off.getHeight() >> 1), RM.voice_off.getWidth(),
					RM.voice_off.getHeight())) {
				MainCanvas.isPlayAudio = !MainCanvas.isPlayAudio;
				MainCanvas.isPoint = false;
			}
			break;
		case pausetohelp:
			if (RM.pointArea(x, y, 320 - RM.back.getWidth(), 240
					- RM.back.getHeight(), RM.back.getWidth(), RM.back
					.getHeight()))
				pausestate = nowpause;
			MainCanvas.isPoint = false;
			break;
		case pausetomenu:
			if (RM.pointArea(x, y, 320 - RM.back.getWidth(), 240
					- RM.back.getHeight(), RM.back.getWidth(), RM.back
					.getHeight())) {
				pausestate = nowpause;
			} else if (RM.pointArea(x, y, 0, 240 - RM.chose.getHeight(),
					RM.chose.getWidth(), RM.chose.getHeight())) {
				// Quit confirm goes back to the main canvas and restarts the background music if
				// sound is on.
				MainCanvas.Init();
				MainMidlet.m.showMainCanvas();
				if (MainCanvas.isPlayAudio) {
					MainCanvas.PlayBG();
				}
			}
			MainCanvas.isPoint = false;
			break;
		default:
			break;
		}
	}

	public void pauseKey(int keyValue) {
		switch (pausestate) {
		case nowpause:
			if (keyValue == RM.KEY_UP || keyValue == RM.KEY_2) {
				// Up and down wrap around RM.pausemenu.length entries, so with four items, up from
				// 0 goes to 3 and down from 3 goes to 0.
				if (pauseloop == 0) {
					pauseloop = RM.pausemenu.length - 1;
				} else {
					pauseloop--;
				}
			} else if (keyValue == RM.KEY_DOWN || keyValue == RM.KEY_8) {
				if (pauseloop == RM.pausemenu.length - 1) {
					pauseloop = 0;
				} else {
					pauseloop++;
				}
			} else if (keyValue == RM.KEY_MIDDLE || keyValue == RM.KEY_5) {
				// pauseloop is compared against the sub-state constants 0 to 3. Index 0 resumes
				// play and restarts the music; the others open the matching sub-page.
				switch (pauseloop) {
				case nowpause:
					gamestate = startgame;
					if (MainCanvas.isPlayAudio) {
						MainCanvas.PlayBG();
					}
					break;
				case pausetoset:
					// The middle key toggles sound here, the same as touching the icon; only the
					// right soft key returns to the list.
					pausestate = pausetoset;
					break;
				case pausetohelp:
					pausestate = pausetohelp;
					break;
				case pausetomenu:
					pausestate = pausetomenu;
					break;
				default:
					break;
				}
			}
			break;
		case pausetoset:
			if (keyValue == RM.KEY_SOFT_RIGHT) {
				pausestate = nowpause;
			}  else if (keyValue == RM.KEY_MIDDLE) {
				MainCanvas.isPlayAudio = !MainCanvas.isPlayAudio;
			}
			break;
		case pausetohelp:
			if (keyValue == RM.KEY_SOFT_RIGHT) {
				pausestate = nowpause;
			} 
			break;
		case pausetomenu:
			if (keyValue == RM.KEY_SOFT_RIGHT) {
				pausestate = nowpause;
			} else if (keyValue == RM.KEY_SOFT_LEFT) {
				// The left soft key quits to the main canvas after restarting the background music
				// if sound is on.
				if (MainCanvas.isPlayAudio) {
					MainCanvas.PlayBG();
				}
				MainCanvas.Init();
			}
			break;
		default:
			break;
		}
	}

	/*************************** 关卡************************************/
	public void initStartGame() {
		// Re-initialises the shared player plane before each level start, so this must run before
		// play begins; pointChoseLevel, choseLevelKey and init all call it first.
		PlayerPlane.getPlane().init();
		// Builds the level object for nowlevel the first time and resets it on later starts, so
		// replaying a level reuses one object.
		switch (nowlevel) {
		case 1:
			if (l1 == null) {
				l1 = new Level1();
			} else {
				l1.reset();
			}
			break;
		case 2:
			if (l2 == null) {
				l2 = new Level2();
			} else {
				l2.reset();
			}
			break;
		case 3:
			if (l3 == null) {
				l3 = new Level3();
			} else {
				l3.reset();
			}
			break;
		case 4:
			if (l4 == null) {
				l4 = new Level4();
			} else {
				l4.reset();
			}
			break;
		case 5:
			if (l5 == null) {
				l5 = new Level5();
			} else {
				l5.reset();
			}
			break;
		case 6:
			if (l6 == null) {
				l6 = new Level6();
			} else {
				l6.reset();
			}
			break;
		case 7:
			if (l7 == null) {
				l7 = new Level7();
			} else {
				l7.reset();
			}
			break;
		case 8:
			if (l8 == null) {
				l8 = new Level8();
			} else {
				l8.reset();
			}
			break;
		default:
			break;
		}
	}

	public void drawStartGame(Graphics g) {
		switch (nowlevel) {
		case 1:
			// Each level case draws the same way. While the level runs: the level, a 25-pixel
			// bottom strip with the plane, and the pause icon in the bottom-right. When isShow is
			// set, the dialogue panel with two text lines at x 70, y 200 and 220. Once the level
			// ends, the pass sign is drawn at y 140 instead.
			if (l1.isInLevel) {
				l1.paint(g);
				// 黑色信息条
				g.setClip(0, 240 - RM.blackback.getHeight(), 320, 25);

				// The strip image is drawn at 240 minus its height inside the clip just set.
				g
						.drawImage(RM.blackback, 0, 240
								- RM.blackback.getHeight(), 0);
				PlayerPlane.instance.drawPlayerPlane(g);

				// 暂停
				g.setClip(320 - RM.pause.getWidth(), 240
						- RM.pause.getHeight(), RM.pause.getWidth(),
						RM.pause.getHeight());
				g.drawImage(RM.pause, 320 - RM.pause.getWidth(), 240
						- RM.pause.getHeight(), 0);
				// The dialogue panel is drawn last and bottom-anchored, so it covers the strip and
				// the pause icon.
				if (l1.isShow) {
					g.setClip(0, 240 - RM.info_level.getHeight(), 320,
							RM.info_level.getHeight());
					g.drawImage(RM.info_level, 0, 240, Graphics.LEFT | Graphics.BOTTOM);
					g.setColor(0x0);
					g.setFont(font);
					str = "Ác Quỷ chiến!Người anh em!";
					g.drawString(str, 70, 200, 0);
					str = "Đó là điểm sức mạnh?";
					g.drawString(str, 70, 220, 0);
					str = null;
				}
			} else {
				// 牌子过关
				g.setClip(0, 240 - 100, RM.pass.getWidth(), RM.pass.getHeight());
				// The pass sign sits 100 pixels above the bottom edge and is clipped to its own
				// size.
				g.drawImage(RM.pass, 0, 240 - 100, 0);
			}
			break;
		case 2:
			if (l2.isInLevel) {
				l2.paint(g);
				// 黑色信息条
				g.setClip(0, 240 - RM.blackback.getHeight(), 320, 25);

				g
						.drawImage(RM.blackback, 0, 240
								- RM.blackback.getHeight(), 0);
				PlayerPlane.instance.drawPlayerPlane(g);

				// 暂停
				g.setClip(320 - RM.pause.getWidth(), 240
						- RM.pause.getHeight(), RM.pause.getWidth(),
						RM.pause.getHeight());
				g.drawImage(RM.pause, 320 - RM.pause.getWidth(), 240
						- RM.pause.getHeight(), 0);
				if (l2.isShow) {
					g.setClip(0, 240 - RM.info_level.getHeight(), 320,
							RM.info_level.getHeight());
					g.drawImage(RM.info_level, 0, 240, Graphics.LEFT | Graphics.BOTTOM);
					g.setColor(0x0);
					g.setFont(font);
					str = "Ác Quỷ chiến!Người anh em!";
					g.drawString(str, 70, 200, 0);
					str = "Đừng cản tôi!";
					g.drawString(str, 70, 220, 0);
					str = null;
				}
			} else {
				// 牌子过关
				g.setClip(0, 240 - 100, RM.pass.getWidth(), RM.pass.getHeight());
				g.drawImage(RM.pass, 0, 240 - 100, 0);
			}
			break;
		case 3:
			if (l3.isInLevel) {
				l3.paint(g);
				// 黑色信息条
				g.setClip(0, 240 - RM.blackback.getHeight(), 320, 25);

				g
						.drawImage(RM.blackback, 0, 240
								- RM.blackback.getHeight(), 0);
				PlayerPlane.instance.drawPlayerPlane(g);

				// 暂停
				g.setClip(320 - RM.pause.getWidth(), 240
						- RM.pause.getHeight(), RM.pause.getWidth(),
						RM.pause.getHeight());
				g.drawImage(RM.pause, 320 - RM.pause.getWidth(), 240
						- RM.pause.getHeight(), 0);
				if (l3.isShow) {
					g.setClip(0, 240 - RM.info_level.getHeight(), 320,
							RM.info_level.getHeight());
					g.drawImage(RM.info_level, 0, 240, Graphics.LEFT | Graphics.BOTTOM);
					g.setColor(0x0);
					g.setFont(font);
					str = "Tôi đã đánh bại Ác Quỷ chiến";
					g.drawString(str, 70, 200, 0);
					str = ",Máy bay quỷ dữ chết đi!";
					g.drawString(str, 70, 220, 0);
					str = null;
				}
			} else {
				// 牌子过关
				g.setClip(0, 240 - 100, RM.pass.getWidth(), RM.pass.getHeight());
				g.drawImage(RM.pass, 0, 240 - 100, 0);
			}
			break;
		case 4:
			if (l4.isInLevel) {
				l4.paint(g);
				// 黑色信息条
				g.setClip(0, 240 - RM.blackback.getHeight(), 320, 25);

				g
						.drawImage(RM.blackback, 0, 240
								- RM.blackback.getHeight(), 0);
				PlayerPlane.instance.drawPlayerPlane(g);

				// 暂停
				g.setClip(320 - RM.pause.getWidth(), 240
						- RM.pause.getHeight(), RM.pause.getWidth(),
						RM.pause.getHeight());
				g.drawImage(RM.pause, 320 - RM.pause.getWidth(), 240
						- RM.pause.getHeight(), 0);
				if (l4.isShow) {
					g.setClip(0, 240 - RM.info_level.getHeight(), 320,
							RM.info_level.getHeight());
					g.drawImage(RM.info_level, 0, 240, Graphics.LEFT | Graphics.BOTTOM);
					g.setColor(0x0);
					g.setFont(font);
					str = "Ác Quỷ chiến!Người anh em!";
					g.drawString(str, 70, 200, 0);
					str = "Đó là điểm sức mạnh?";
					g.drawString(str, 70, 220, 0);
					str = null;
				}
			} else {
				// 牌子过关
				g.setClip(0, 240 - 100, RM.pass.getWidth(), RM.pass.getHeight());
				g.drawImage(RM.pass, 0, 240 - 100, 0);
			}
			break;
		case 5:
			if (l5.isInLevel) {
				l5.paint(g);
				// 黑色信息条
				g.setClip(0, 240 - RM.blackback.getHeight(), 320, 25);

				g
						.drawImage(RM.blackback, 0, 240
								- RM.blackback.getHeight(), 0);
				PlayerPlane.instance.drawPlayerPlane(g);

				// 暂停
				g.setClip(320 - RM.pause.getWidth(), 240
						- RM.pause.getHeight(), RM.pause.getWidth(),
						RM.pause.getHeight());
				g.drawImage(RM.pause, 320 - RM.pause.getWidth(), 240
						- RM.pause.getHeight(), 0);
				if (l5.isShow) {
					g.setClip(0, 240 - RM.info_level.getHeight(), 320,
							RM.info_level.getHeight());
					g.drawImage(RM.info_level, 0, 240, Graphics.LEFT | Graphics.BOTTOM);
					g.setColor(0x0);
					g.setFont(font);
					str = "Quỷ Bay!Người anh em";
					g.drawString(str, 70, 200, 0);
					str = "Đừng cản tôi!";
					g.drawString(str, 70, 220, 0);
					str = null;
				}
			} else {
				// 牌子过关
				g.setClip(0, 240 - 100, RM.pass.getWidth(), RM.pass.getHeight());
				g.drawImage(RM.pass, 0, 240 - 100, 0);
			}
			break;
		case 6:
			if (l6.isInLevel) {
				l6.paint(g);
				// 黑色信息条
				g.setClip(0, 240 - RM.blackback.getHeight(), 320, 25);

				g
						.drawImage(RM.blackback, 0, 240
								- RM.blackback.getHeight(), 0);
				PlayerPlane.instance.drawPlayerPlane(g);

				// 暂停
				g.setClip(320 - RM.pause.getWidth(), 240
						- RM.pause.getHeight(), RM.pause.getWidth(),
						RM.pause.getHeight());
				g.drawImage(RM.pause, 320 - RM.pause.getWidth(), 240
						- RM.pause.getHeight(), 0);
				if (l6.isShow) {
					g.setClip(0, 240 - RM.info_level.getHeight(), 320,
							RM.info_level.getHeight());
					g.drawImage(RM.info_level, 0, 240, Graphics.LEFT | Graphics.BOTTOM);
					g.setColor(0x0);
					g.setFont(font);
					str = "Đánh bại Quỷ Bay";
					g.drawString(str, 70, 200, 0);
					str = "，Bom ác quỷ chết đi！";
					g.drawString(str, 70, 220, 0);
					str = null;
				}
			} else {
				// 牌子过关
				g.setClip(0, 240 - 100, RM.pass.getWidth(), RM.pass.getHeight());
				g.drawImage(RM.pass, 0, 240 - 100, 0);
			}
			break;
		case 7:
			if (l7.isInLevel) {
				l7.paint(g);
				// 黑色信息条
				g.setClip(0, 240 - RM.blackback.getHeight(), 320, 25);

				g
						.drawImage(RM.blackback, 0, 240
								- RM.blackback.getHeight(), 0);
				PlayerPlane.instance.drawPlayerPlane(g);

				// 暂停
				g.setClip(320 - RM.pause.getWidth(), 240
						- RM.pause.getHeight(), RM.pause.getWidth(),
						RM.pause.getHeight());
				g.drawImage(RM.pause, 320 - RM.pause.getWidth(), 240
						- RM.pause.getHeight(), 0);
				if (l7.isShow) {
					g.setClip(0, 240 - RM.info_level.getHeight(), 320,
							RM.info_level.getHeight());
					g.drawImage(RM.info_level, 0, 240, Graphics.LEFT | Graphics.BOTTOM);
					g.setColor(0x0);
					g.setFont(font);
					str = "Quỷ Bom!Bạn Không có điểm";
					g.drawString(str, 70, 200, 0);
					str = "Ràng buộc người anh em?";
					g.drawString(str, 70, 220, 0);
					str = null;
				}
			} else {
				// 牌子过关
				g.setClip(0, 240 - 100, RM.pass.getWidth(), RM.pass.getHeight());
				g.drawImage(RM.pass, 0, 240 - 100, 0);
			}
			break;
		case 8:
			if (l8.isInLevel) {
				l8.paint(g);
				// 黑色信息条
				g.setClip(0, 240 - RM.blackback.getHeight(), 320, 25);

				g
						.drawImage(RM.blackback, 0, 240
								- RM.blackback.getHeight(), 0);
				PlayerPlane.instance.drawPlayerPlane(g);

				// 暂停
				g.setClip(320 - RM.pause.getWidth(), 240
						- RM.pause.getHeight(), RM.pause.getWidth(),
						RM.pause.getHeight());
				g.drawImage(RM.pause, 320 - RM.pause.getWidth(), 240
						- RM.pause.getHeight(), 0);
				if (l8.isShow) {
					g.setClip(0, 240 - RM.info_level.getHeight(), 320,
							RM.info_level.getHeight());
					g.drawImage(RM.info_level, 0, 240, Graphics.LEFT | Graphics.BOTTOM);
					g.setColor(0x0);
					g.setFont(font);
					str = "Quỷ Bom!Cuối ta đã thắng";
					g.drawString(str, 70, 200, 0);
					str = "Đánh bại ngươi!";
					g.drawString(str, 70, 220, 0);
					str = null;
				}
			} else {
				// 牌子过关
				g.setClip(0, 240 - 100, RM.pass.getWidth(), RM.pass.getHeight());
				g.drawImage(RM.pass, 0, 240 - 100, 0);
			}
			break;
		default:
			break;
		}
	}

	public void startGameKey(int keyValue) {
		// Records the key so the soft-key tests below can read it through kkk; since kkk equals
		// keyValue here, the cases that test keyValue behave the same.
		kkk = keyValue;
		switch (nowlevel) {
		case 1:
			if (l1.isInLevel) {
				if (l1.isShow) {
					// While the dialogue is up, only middle or 5 acts: it clears isInLevel, which
					// switches drawing to the pass sign and stops startGameLogic and key releases
					// for this level.
					if (keyValue == RM.KEY_MIDDLE || keyValue == RM.KEY_5) {
						l1.isInLevel = false;
					}
				} else {
					// Movement keys reach the plane only once the level's tick counter reaches 35.
					if (l1.tick >= 35) {
						PlayerPlane.instance.PlayerPlaneKeyPressed(keyValue);
					}

					// Once the plane reports isOver, the soft keys are ignored, so neither pause
					// nor the purchase menu can be opened.
					if (PlayerPlane.instance.isOver) {
						return;
					} else if (kkk == RM.KEY_SOFT_RIGHT) {
						initPause();
						if (MainCanvas.isPlayAudio) {
							MainCanvas.StopBG();
						}
						gamestate = pause;
					} else if (kkk == RM.KEY_SOFT_LEFT) {
						initJifei();
						if (MainCanvas.isPlayAudio) {
							MainCanvas.StopBG();
						}
						gamestate = jifei;
					}

				}
			} else {
				if (keyValue == RM.KEY_MIDDLE || keyValue == RM.KEY_5) {
					// The level-1 pass reads MainCanvas.jiaofei2 from MainCanvas.rms first; the
					// unlock of level 2 depends on that stored value.
					MainCanvas.jiaofei2 = MainCanvas.rms.read();
                                        if (MainCanvas.jiaofei2 == 0) {
                                            // When jiaofei2 is 0, a payment is launched; on
                                            // success the plane gains 5 bombs and jiaofei2 is
                                            // raised to 1 and saved. pasedlevel is not raised in
                                            // this branch.
                                            boolean paySinSuc = PayPlatform.launchPay(MainMidlet.m, MainMidlet.m.mainCanvas, "Thay đổi màu sắc máy bay.Hoàn toàn miễn phí.", "220", "4", "03", "01", 20);
                                            if (paySinSuc) {
                                                PlayerPlane.instance.Bomb_number += 5;
                                                MainCanvas.jiaofei2++;
                                                MainCanvas.rms.write();
                                            }
                                        } else if(pasedlevel == nowlevel && MainCanvas.jiaofei2>0){
                                            // Only clearing the highest unlocked level raises
                                            // progress: with pasedlevel 1 and nowlevel 1,
                                            // pasedlevel becomes 2 and is written out.
                                            pasedlevel += 1;
                                            write();
                                        }else {
                                            // In the other cases MainCanvas.Init() runs, and the
                                            // code below still runs after it returns.
                                            MainCanvas.Init();
                                        }
					// Advances to the next level whatever branch ran above.
					nowlevel++;
					// Centres the plane horizontally and puts its bottom edge at y 195; for a
					// 30-pixel-wide plane x is HALF_WIDTH - 15.
					PlayerPlane.instance.plane_x = RM.HALF_WIDTH
							- (PlayerPlane.instance.plane_w >> 1);
					// Only the plane's position is set on this path; PlayerPlane.init, which
					// initStartGame calls, is not called here.
					PlayerPlane.instance.plane_y = 195
							- PlayerPlane.instance.plane_h;
					// The next level object must exist before the next draw, since drawStartGame
					// uses it at once.
					if (l2 == null) {
						l2 = new Level2();
					} else {
						l2.reset();
					}
				}
				MainCanvas.isKey = false;
			}
			break;
		case 2:
			if (l2.isInLevel) {
				if (l2.isShow) {
					if (keyValue == RM.KEY_MIDDLE || keyValue == RM.KEY_5) {
						l2.isInLevel = false;
					}
				} else {
					if (l2.tick >= 35) {
						PlayerPlane.instance.PlayerPlaneKeyPressed(keyValue);
					}

					if (PlayerPlane.instance.isOver) {
						return;
					} else if (kkk == RM.KEY_SOFT_RIGHT) {
						initPause();
						if (MainCanvas.isPlayAudio) {
							MainCanvas.StopBG();
						}
						gamestate = pause;
					} else if (kkk == RM.KEY_SOFT_LEFT) {
						initJifei();
						if (MainCanvas.isPlayAudio) {
							MainCanvas.StopBG();
						}
						gamestate = jifei;
					}

				}
			} else {
				if (keyValue == RM.KEY_MIDDLE || keyValue == RM.KEY_5) {
                                    // Refreshes MainCanvas.jiaofei2 from its store; this branch
                                    // then applies the same unlock rule as the later levels and
                                    // otherwise calls MainCanvas.Init().
                                    MainCanvas.jiaofei2 = MainCanvas.rms.read();
                                    if(pasedlevel == nowlevel){
                                        pasedlevel += 1;
                                        write();
                                    }else {
                                            MainCanvas.Init();
                                        }
					nowlevel++;
					PlayerPlane.instance.plane_x = RM.HALF_WIDTH
							- (PlayerPlane.instance.plane_w >> 1);
					PlayerPlane.instance.plane_y = 195
							- PlayerPlane.instance.plane_h;
					if (l3 == null) {
						l3 = new Level3();
					} else {
						l3.reset();
					}
				}
				MainCanvas.isKey = false;
			}
			break;
		case 3:
			if (l3.isInLevel) {
				if (l3.isShow) {
					if (keyValue == RM.KEY_MIDDLE || keyValue == RM.KEY_5) {
						l3.isInLevel = false;
					}
				} else {
					if (l3.tick >= 35) {
						PlayerPlane.instance.PlayerPlaneKeyPressed(keyValue);
					}

					if (PlayerPlane.instance.isOver) {
						return;
					} else if (keyValue == RM.KEY_SOFT_RIGHT) {
						initPause();
						if (MainCanvas.isPlayAudio) {
							MainCanvas.StopBG();
						}
						gamestate = pause;
					} else if (kkk == RM.KEY_SOFT_LEFT) {
						initJifei();
						if (MainCanvas.isPlayAudio) {
							MainCanvas.StopBG();
						}
						gamestate = jifei;
					}

				}
			} else {
				if (keyValue == RM.KEY_MIDDLE || keyValue == RM.KEY_5) {
					// From level 3 on, passing the highest unlocked level raises and saves
					// progress, and replaying an earlier level leaves it as it is: with pasedlevel
					// 5, passing level 3 changes nothing.
					if(pasedlevel == nowlevel){
                                        pasedlevel += 1;
                                        write();
                                    }
					nowlevel++;
					PlayerPlane.instance.plane_x = RM.HALF_WIDTH
							- (PlayerPlane.instance.plane_w >> 1);
					PlayerPlane.instance.plane_y = 195
							- PlayerPlane.instance.plane_h;
					if (l4 == null) {
						l4 = new Level4();
					} else {
						l4.reset();
					}
				}
				// The key is consumed, but gameKey sets isKey back to true after this method
				// returns.
				MainCanvas.isKey = false;
			}
			break;
		case 4:
			if (l4.isInLevel) {
				if (l4.isShow) {
					if (keyValue == RM.KEY_MIDDLE || keyValue == RM.KEY_5) {
						l4.isInLevel = false;
					}
				} else {
					if (l4.tick >= 35) {
						PlayerPlane.instance.PlayerPlaneKeyPressed(keyValue);
					}

					if (PlayerPlane.instance.isOver) {
						return;
					} else if (keyValue == RM.KEY_SOFT_RIGHT) {
						initPause();
						if (MainCanvas.isPlayAudio) {
							MainCanvas.StopBG();
						}
						gamestate = pause;
					} else if (kkk == RM.KEY_SOFT_LEFT) {
						initJifei();
						if (MainCanvas.isPlayAudio) {
							MainCanvas.StopBG();
						}
						gamestate = jifei;
					}

				}
			} else {
				if (keyValue == RM.KEY_MIDDLE || keyValue == RM.KEY_5) {
					if(pasedlevel == nowlevel){
                                        pasedlevel += 1;
                                        write();
                                    }
					nowlevel++;
					PlayerPlane.instance.plane_x = RM.HALF_WIDTH
							- (PlayerPlane.instance.plane_w >> 1);
					PlayerPlane.instance.plane_y = 195
							- PlayerPlane.instance.plane_h;
					if (l5 == null) {
						l5 = new Level5();
					} else {
						l5.reset();
					}
				}
				MainCanvas.isKey = false;
			}
			break;
		case 5:
			if (l5.isInLevel) {
				if (l5.isShow) {
					if (keyValue == RM.KEY_MIDDLE || keyValue == RM.KEY_5) {
						l5.isInLevel = false;
					}
				} else {
					if (l5.tick >= 35) {
						PlayerPlane.instance.PlayerPlaneKeyPressed(keyValue);
					}

					if (PlayerPlane.instance.isOver) {
						return;
					} else if (keyValue == RM.KEY_SOFT_RIGHT) {
						initPause();
						if (MainCanvas.isPlayAudio) {
							MainCanvas.StopBG();
						}
						gamestate = pause;
					} else if (kkk == RM.KEY_SOFT_LEFT) {
						initJifei();
						if (MainCanvas.isPlayAudio) {
							MainCanvas.StopBG();
						}
						gamestate = jifei;
					}

				}
			} else {
				if (keyValue == RM.KEY_MIDDLE || keyValue == RM.KEY_5) {
					if(pasedlevel == nowlevel){
                                        pasedlevel += 1;
                                        write();
                                    }
					nowlevel++;
					PlayerPlane.instance.plane_x = RM.HALF_WIDTH
							- (PlayerPlane.instance.plane_w >> 1);
					PlayerPlane.instance.plane_y = 195
							- PlayerPlane.instance.plane_h;
					if (l6 == null) {
						l6 = new Level6();
					} else {
						l6.reset();
					}
				}
				MainCanvas.isKey = false;
			}
			break;
		case 6:
			if (l6.isInLevel) {
				if (l6.isShow) {
					if (keyValue == RM.KEY_MIDDLE || keyValue == RM.KEY_5) {
						l6.isInLevel = false;
					}
				} else {
					if (l6.tick >= 35) {
						PlayerPlane.instance.PlayerPlaneKeyPressed(keyValue);
					}

					if (PlayerPlane.instance.isOver) {
						return;
					} else if (keyValue == RM.KEY_SOFT_RIGHT) {
						initPause();
						if (MainCanvas.isPlayAudio) {
							MainCanvas.StopBG();
						}
						gamestate = pause;
					} else if (kkk == RM.KEY_SOFT_LEFT) {
						initJifei();
						if (MainCanvas.isPlayAudio) {
							MainCanvas.StopBG();
						}
						gamestate = jifei;
					}

				}
			} else {
				if (keyValue == RM.KEY_MIDDLE || keyValue == RM.KEY_5) {
					if(pasedlevel == nowlevel){
                                        pasedlevel += 1;
                                        write();
                                    }
					nowlevel++;
					PlayerPlane.instance.plane_x = RM.HALF_WIDTH
							- (PlayerPlane.instance.plane_w >> 1);
					PlayerPlane.instance.plane_y = 195
							- PlayerPlane.instance.plane_h;
					if (l7 == null) {
						l7 = new Level7();
					} else {
						l7.reset();
					}
				}
				MainCanvas.isKey = false;
			}
			break;
		case 7:
			if (l7.isInLevel) {
				if (l7.isShow) {
					if (keyValue == RM.KEY_MIDDLE || keyValue == RM.KEY_5) {
						l7.isInLevel = false;
					}
				} else {
					if (l7.tick >= 35) {
						PlayerPlane.instance.PlayerPlaneKeyPressed(keyValue);
					}

					if (PlayerPlane.instance.isOver) {
						return;
					} else if (keyValue == RM.KEY_SOFT_RIGHT) {
						initPause();
						if (MainCanvas.isPlayAudio) {
							MainCanvas.StopBG();
						}
						gamestate = pause;
					} else if (kkk == RM.KEY_SOFT_LEFT) {
						initJifei();
						if (MainCanvas.isPlayAudio) {
							MainCanvas.StopBG();
						}
						gamestate = jifei;
					}

				}
			} else {
				// Passing level 7 can unlock level 8 and builds or resets l8.
				if (keyValue == RM.KEY_MIDDLE || keyValue == RM.KEY_5) {
					if(pasedlevel == nowlevel){
                                        pasedlevel += 1;
                                        write();
                                    }
					nowlevel++;
					PlayerPlane.instance.plane_x = RM.HALF_WIDTH
							- (PlayerPlane.instance.plane_w >> 1);
					PlayerPlane.instance.plane_y = 195
							- PlayerPlane.instance.plane_h;
					if (l8 == null) {
						l8 = new Level8();
					} else {
						l8.reset();
					}
				}
			}
			break;
		case 8:
			if (l8.isInLevel) {
				if (l8.isShow) {
					if (keyValue == RM.KEY_MIDDLE || keyValue == RM.KEY_5) {
						l8.isInLevel = false;
					}
				} else {
					if (l8.tick >= 35) {
						PlayerPlane.instance.PlayerPlaneKeyPressed(keyValue);
					}

					if (PlayerPlane.instance.isOver) {
						return;
					} else if (keyValue == RM.KEY_SOFT_RIGHT) {
						initPause();
						if (MainCanvas.isPlayAudio) {
							MainCanvas.StopBG();
						}
						gamestate = pause;
					} else if (kkk == RM.KEY_SOFT_LEFT) {
						initJifei();
						if (MainCanvas.isPlayAudio) {
							MainCanvas.StopBG();
						}
						gamestate = jifei;
					}

				}
			} else {
				// After level 8 the game returns to the level list without raising pasedlevel or
				// calling initChoseLevel, so nowlevel is left at 8.
				if (keyValue == RM.KEY_MIDDLE || keyValue == RM.KEY_5) {
					gamestate = choselevel;
				}
				MainCanvas.isKey = false;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Key releases reach the plane only while the current level is running, whether or not the
	 * dialogue is showing.
	 */
	public void startGameKeyUp(int keyValue) {
		switch (nowlevel) {
		case 1:
			if (l1.isInLevel) {
				PlayerPlane.instance.PlayerPlaneKeyReleased(keyValue);
			}
			break;
		case 2:
			if (l2.isInLevel) {
				PlayerPlane.instance.PlayerPlaneKeyReleased(keyValue);
			}
			break;
		case 3:
			if (l3.isInLevel) {
				PlayerPlane.instance.PlayerPlaneKeyReleased(keyValue);
			}
			break;
		case 4:
			if (l4.isInLevel) {
				PlayerPlane.instance.PlayerPlaneKeyReleased(keyValue);
			}
			break;
		case 5:
			if (l5.isInLevel) {
				PlayerPlane.instance.PlayerPlaneKeyReleased(keyValue);
			}
			break;
		case 6:
			if (l6.isInLevel) {
				PlayerPlane.instance.PlayerPlaneKeyReleased(keyValue);
			}
			break;
		case 7:
			if (l7.isInLevel) {
				PlayerPlane.instance.PlayerPlaneKeyReleased(keyValue);
			}
			break;
		case 8:
			if (l8.isInLevel) {
				PlayerPlane.instance.PlayerPlaneKeyReleased(keyValue);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Each tick runs the level's logic and then the plane's, in that order, and only while
	 * isInLevel is set, so the pass screen is static.
	 */
	public void startGameLogic() {
		switch (nowlevel) {
		case 1:
			if (l1.isInLevel) {
				// The level logic runs first, so the plane's logic in the same tick sees the
				// level's state for that tick.
				l1.logic();
				PlayerPlane.instance.PlayerPlaneLogic();
			}
			break;
		case 2:
			if (l2.isInLevel) {
				l2.logic();
				PlayerPlane.instance.PlayerPlaneLogic();
			}
			break;
		case 3:
			if (l3.isInLevel) {
				l3.logic();
				PlayerPlane.instance.PlayerPlaneLogic();
			}
			break;
		case 4:
			if (l4.isInLevel) {
				l4.logic();
				PlayerPlane.instance.PlayerPlaneLogic();
			}
			break;
		case 5:
			if (l5.isInLevel) {
				l5.logic();
				PlayerPlane.instance.PlayerPlaneLogic();
			}
			break;
		case 6:
			if (l6.isInLevel) {
				l6.logic();
				PlayerPlane.instance.PlayerPlaneLogic();
			}
			break;
		case 7:
			if (l7.isInLevel) {
				l7.logic();
				PlayerPlane.instance.PlayerPlaneLogic();
			}
			break;
		case 8:
			if (l8.isInLevel) {
				l8.logic();
				PlayerPlane.instance.PlayerPlaneLogic();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Touch releases during play go to the plane with no isInLevel check.
	 */
	public void pointUpStartGame(int x, int y) {
		PlayerPlane.instance.PlayerPlanePointReleased(x, y);
		System.out.println("PlayerPlanePointReleased");
	}

	/**
	 * Touches during play go to the plane as they are; pause and the purchase menu are reached by
	 * soft keys in startGameKey.
	 */
	public void pointStartGame(int x, int y) {
		PlayerPlane.instance.PlayerPlanePointPressed(x, y);
	}

	protected void paint(Graphics g) {
	}

	/*************************** 大菜单************************************/
	static final Font f = Font.getDefaultFont();
	/**
	 * Line height of the default font; the purchase menu, drawShiFou, drawString and splitString
	 * all size and space their text from it.
	 */
	static final int f_height = f.getHeight();
	/**
	 * Y of the white highlight bar in the purchase menu; only 120 and 170 are used, matching the
	 * two text rows at y 125 and 175.
	 */
	int jifei_loop = 120;

	public void initJifei() {
		// Each visit opens on the menu with the first item highlighted.
		jifeistate = jifeijiemian;
		jifei_loop = 120;
	}

	public void drawJifei(Graphics g) {
		// A 180 by 140 panel at (30, 90) with a double black border; the inner rectangle is inset
		// 5 pixels on each side.
		g.setClip(30, 90, 180, 140);
		g.setColor(0x9e9610);
		g.fillRect(30, 90, 180, 140);
		g.setColor(0x0);
		g.drawRect(30, 90, 180, 140);
		g.drawRect(35, 95, 170, 130);
		g.setFont(f);

		switch (jifeistate) {
		case jifeijiemian:
			g.setColor(0xffffff);
			// The bar begins 5 pixels above the selected text row and is f_height + 10 tall, so it
			// covers that line; with jifei_loop 170 it sits behind the second item.
			g.fillRect(70, jifei_loop, 120, f_height + 10);
			g.setColor(0);
			g.drawString("Crazy Bom", 75, 125, 0);
			g.drawString("Nâng cấp", 75, 175, 0);

			break;
		case zhada:
			break;
		case shengjiwuqi:
			break;
		}
	}

	public void jifeiKey(int key) {
		int keyValue = key;
		switch (jifeistate) {
		case jifeijiemian:

			// Two rows with no wrap-around: up only moves from 170 to 120 and down only from 120
			// to 170.
			if (keyValue == RM.KEY_UP || keyValue == RM.KEY_2) {
				if (jifei_loop == 170) {
					jifei_loop = 120;
				}
			} else if (keyValue == RM.KEY_DOWN || keyValue == RM.KEY_8) {
				if (jifei_loop == 120) {
					jifei_loop = 170;
				}
			} else if (keyValue == RM.KEY_MIDDLE || keyValue == RM.KEY_5) {
				// Choosing a row only changes jifeistate; the payment itself starts on the next
				// gameLogic tick.
				if (jifei_loop == 120) {
					jifeistate = zhada;
				} else if (jifei_loop == 170) {
					jifeistate = shengjiwuqi;
				}
			} else if (keyValue == RM.KEY_SOFT_RIGHT) {
				// The right soft key returns to play and restarts the music if sound is on.
				gamestate = startgame;
				if (MainCanvas.isPlayAudio) {
					MainCanvas.PlayBG();
				}
			}
			keyValue = 0;
			break;
		case zhada:
			keyValue = 0;
			break;
		case shengjiwuqi:
			keyValue = 0;
			break;
		default:
			break;
		}
		// Consumes the key on every sub-state of this screen.
		MainCanvas.isKey = false;
	}

	/**
	 * Draws two small boxes in the bottom corners, confirm on the left and back on the right,
	 * sized from the font height.
	 */
	public void drawShiFou(Graphics g) {
		g.setColor(0x9e9610);
		// With f_height 16, each box is 42 wide and 27 tall at y 208; the left one starts at x 10.
		g.setClip(10, 240 - f_height * 2, (f_height * 2) + 10,
				(f_height * 2) - 5);
		g.fillRect(10, 240 - f_height * 2, (f_height * 2) + 10,
				(f_height * 2) - 5);
		g.setColor(0x0);
		g.drawRect(10, 240 - f_height * 2, (f_height * 2) + 10,
				(f_height * 2) - 5);
		g.drawString("Xác nhận", 15, 240 - f_height - (f_height / 2), 0);

		g.setColor(0x9e9610);
		// The right box starts at 320 - 32 - 20 = 268 for f_height 16, so it ends at x 310, 10
		// pixels from the edge.
		g.setClip((320 - f_height * 2) - 20, 240 - f_height * 2,
				(f_height * 2) + 10, (f_height * 2) - 5);
		g.fillRect((320 - f_height * 2) - 20, 240 - f_height * 2,
				(f_height * 2) + 10, (f_height * 2) - 5);
		g.setColor(0x0);
		g.drawRect((320 - f_height * 2) - 20, 240 - f_height * 2,
				(f_height * 2) + 10, (f_height * 2) - 5);
		// Text baselines sit at 240 - 1.5 * f_height, which is y 216 for f_height 16, and 5 pixels
		// inside each box.
		g.drawString("Trở lại", (320 - f_height * 2) - 15, 240 - f_height
				- (f_height / 2), 0);
	}

	/************************** 显示字符串 *******************************/
	public static void drawString(Graphics g, String[] str) {
		// Draws each line at x 40, starting at y 100 and stepping f_height + 5 pixels; with
		// f_height 16 the third line is at y 142.
		for (int i = 0; i < str.length; i++) {
			g.drawString(str[i], 40, 100 + i * (f_height + 5), 0);
		}
	}

	// 换行操作
	public static String[] splitString(String inf, char tag, int width) {
		// Null input gives null. An empty string skips both loops and gives a one-element array
		// holding "".
		if (inf == null) {
			return null;
		}
		// start and end mark the substring of the current line; length is its pixel width so far,
		// measured with the default font.
		int start = 0, end = 0, length = 0;
		String str = inf;
		// The first pass only counts lines to size the array, beginning at 1 for the first line.
		int tmp = 1;
		// 循环结束后，tmp的值为行数
		for (; end < str.length(); end++) {
			// A break is counted at a tag, at a newline, or when the width already reached the
			// limit before the next character; width 0 turns off wrapping by width.
			if (str.charAt(end) == tag || str.charAt(end) == '\n'
					|| (width != 0 && length >= width)) {
				// tmp记录行数
				tmp++;
				// length是长度每行的长度
				length = 0;
			}
			// The width is added after the test, so a line can pass the limit by one character:
			// with width 10 and 4-pixel characters, lengths go 4, 8, 12 and the break comes before
			// the fourth character.
			length += f.charWidth(str.charAt(end));
		}
		// 建立保存字符串的数组
		String[] s_control = new String[tmp];
		// 初始化第一行字符串
		s_control[0] = "";
		// Reuses tmp as the index of the line being filled in the second pass.
		tmp = 0;
		// 初始化end和length
		end = 0;
		length = 0;
		// 第一行字符串的初始
		while (end < str.length()) {
			// 当没有到结束标志的时候。
			while (end < str.length()
					&& str.charAt(end) != tag
					// 判断是否换行
					&& (str.charAt(end) != '\n')
					// 当输入的width不为0的时候
					&& (width == 0 || (width != 0 && length < width))) {
				// 记录上一字符的长度值
				length += f.charWidth(str.charAt(end));
				end++;
			}
			// The inner loop stops before a tag, before a newline, or once the width is reached,
			// so the separator is never part of the line.
			s_control[tmp] = str.substring(start, end);
			// tmp的值即为第几行
			tmp++;
			length = 0;
			// Steps past a tag or newline so the next line does not start with it; a break caused
			// by width alone consumes no character.
			if (end < str.length()
					&& (str.charAt(end) == tag || str.charAt(end) == '\n'))
				end++;
			start = end;
		}
		// 把s_control的长度 缩小了一
		String[] s_tmp;
		// Drops trailing empty slots when the first pass counted more lines than the second
		// filled: "ab|" with tag '|' counts 2 but fills only ["ab"], so the array is cut to length
		// 1. Slot 0 is never null, so the loop stops.
		while (s_control[s_control.length - 1] == null) {
			s_tmp = new String[s_control.length - 1];
			arraycopy(s_control, 0, s_tmp, 0, s_tmp.length);
			s_control = null;
			s_control = s_tmp;
		}
		return s_control;
	}

	/**
	 * Passes the arguments straight to System.arraycopy, including its bounds and type checks.
	 */
	public static void arraycopy(Object src, int srcPos, Object dest,
			int destPos, int length) {
		System.arraycopy(src, srcPos, dest, destPos, length);
	}
}
