/*
 * Runs the stage-select list, eight playable stages, a pause menu and an in-game shop panel on a
 * 240 by 320 canvas, and keeps the count of unlocked stages in a record store. The static state
 * picks the mode (0 list, 1 playing, 2 pause, 3 shop), and selectedRow picks which stage object is
 * drawn, stepped and given keys. So paint, update, handleKey, forwardKey and handlePress all
 * switch on the same pair. setupStage must run before state becomes 1, because it resets the
 * shared GameScreen player and creates the chosen stage object. Stages 1 to 6 are scripted here by
 * tick number; stages 7 and 8 are only told to advance.
 */
package com.lanvinor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import unnamed.PurchaseDialog;

/**
 * Most fields belong to one instance, but state, subState and subIndex are static, so mode and
 * pause selection changed through one instance are seen by every instance. The stage objects are
 * created on first use, either by setupStage or by the continue-to-next-stage key branch, and are
 * reset on later attempts rather than rebuilt.
 */
public final class StageScreen {
    /**
     * Record store handle, reopened by every save and load and closed after use; resetGame tests
     * it for null, so the create-default-record step runs only while no handle has been stored
     * here yet.
     */
    private RecordStore store;
    /**
     * Set from each key press in the playing state before the per-stage branch runs, so when the
     * pause and shop checks read it, it always equals the key being handled.
     */
    private int lastKey = 0;
    /**
     * Screen mode shared by every instance: 0 stage list, 1 playing, 2 pause menu, 3 shop panel;
     * paint, update, handleKey and handlePress each switch on it, and a value outside 0 to 3 makes
     * all four do nothing.
     */
    static int state;

    /**
     * Number of stage rows the player may pick, loaded from the record store; resetGame raises a
     * stored 0 to 1, and the value caps downward movement in the list and sets the height of the
     * unlocked overlay in paint.
     */
    private int unlockedStages = 0;

    /**
     * One-based stage number from 1 to 8, used both as the highlighted list row and as the switch
     * key that chooses which stage object paint, update and the input handlers touch; any other
     * value makes the playing state draw and update nothing.
     */
    private int selectedRow;
    /**
     * Height in pixels of one list row, set to 40 in resetGame; row n spans y (n - 1) * 40 to n *
     * 40 - 1, so row 3 covers 80 to 119.
     */
    private int rowHeight;

    /**
     * Pause page: 0 is the four-item menu, 1 the sound setting, 2 help and 3 the quit
     * confirmation; handleKey and handlePress return to 0 from pages 1 to 3.
     */
    private static int subState;
    /**
     * Highlighted pause-menu item, from 0 to pauseMenuImages.length - 1; paint moves the selector
     * image down three selector heights for each step.
     */
    private static int subIndex;

    /**
     * Objects for stages 1 to 6, each created on first use and reused afterwards; the stage 1
     * object is reset field by field in setupStage, while the others are reset through their own
     * reset method.
     */
    private BossStageOne stageOne;
    private BossStageTwo stageTwo;
    private BossStageThree stageThree;
    private BossStageFour stageFour;
    private BossStageFive stageFive;
    private BossStageSix stageSix;
    /**
     * Stages 7 and 8 only get advance calls from update; stage 8 reports activity through running
     * and completion through stageCleared, where the other stages use active and finished.
     */
    private ScriptedSpawner stageSeven;
    private StageSpawner stageEight;

    /**
     * Small monospace font used only for the two caption lines shown over a finished stage.
     */
    private Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    /**
     * Holds each caption line only between its assignment and drawString inside paint; it is set
     * back to null after the second line.
     */
    private String caption = null;

    /**
     * 0 shows the two-option panel; 1 and 2 are set by the fire key on that panel and make update
     * open the matching purchase dialog.
     */
    private int menuIndex;     // 当前选中子菜单项（0,1,2）
    /**
     * Default font used for the shop option labels; fontHeight sizes each option box as fontHeight
     * + 10 pixels tall.
     */
    static final Font defaultFont = Font.getDefaultFont();
    static final int fontHeight = defaultFont.getHeight();

    // 炸弹选项的初始位置
    private int cursorY = 120;

    /**
     * Writes the unlocked count as one 4-byte big-endian int over record 1 of the store named rms.
     * The value is read through GameCanvas.playScreen rather than this object's own field, so a
     * caller's increment reaches storage only when that reference is this screen. Record 1 must
     * already exist, which resetGame arranges by adding a first record to an empty new store. Any
     * exception is printed and otherwise ignored.
     */
    private void saveUnlockedStages() {
        try {
            // 打开或创建记录存储（如果不存在则创建）
            store = RecordStore.openRecordStore("rms", true);

            // 将 unlockedStages 转换为字节数组以存储到记录中
            ByteArrayOutputStream bas = new ByteArrayOutputStream();
            // A DataOutputStream over an in-memory buffer turns the int into its 4-byte form, and
            // toByteArray then yields exactly those 4 bytes.
            DataOutputStream outputStream = new DataOutputStream(bas);
            outputStream.writeInt(GameCanvas.playScreen.unlockedStages); // 写入已解锁关卡的值
            byte[] data = bas.toByteArray();

            // 将数据保存到记录存储中
            store.setRecord(1, data, 0, data.length); // 第一个参数为记录编号，0 为偏移量

            // The two streams are only in-memory buffers; closing the record store is what
            // releases the storage handle.
            outputStream.close();
            bas.close();
            // Closing after each write keeps every save independent; the next load or save reopens
            // the store by name.
            store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads back the int stored in record 1 and returns 0 if anything fails, such as a missing
     * record 1 or a record shorter than 4 bytes. resetGame turns that 0 into 1, so the first stage
     * can always be picked even when storage is unusable.
     */
    private int loadUnlockedStages() {
        int stages = 0;
        try {
            // 打开或创建记录存储
            store = RecordStore.openRecordStore("rms", true);

            // 获取存储中的记录
            byte[] data = store.getRecord(1); // 第一个参数为记录编号
            // Parsed with the same DataInputStream layout used when saving, so the first 4 bytes
            // give the count and any later bytes are ignored.
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            DataInputStream inputStream = new DataInputStream(bais);

            // 读取解锁的关卡数
            stages = inputStream.readInt();

            inputStream.close();
            bais.close();
            store.closeRecordStore();
        } catch (Exception e) {
            // 如果读取失败，返回默认值
        }
        // Still 0 if an exception was caught before readInt assigned a value.
        return stages;
    }

    /**
     * Construction runs the full reset, which opens the record store, adds the default record when
     * the store is empty and prepares the player and the stage for row 1.
     */
    public StageScreen() {
        resetGame(); 
    }

    /**
     * Returns to the stage list with row 1 selected, the unlocked count reloaded, the pause
     * selection cleared and the row 1 stage freshly set up. The default-record block runs only
     * while store is null, because the field keeps its handle after closing. Order matters: the
     * record must exist before loadUnlockedStages reads record 1, and selectedRow must be 1 before
     * setupStage picks the stage object.
     */
    public final void resetGame() {
        // Because state is static, this puts every instance back on the stage list.
        state = 0;

        // 尝试从 RMS 中加载保存的解锁关卡数
        if (store == null) {
        try {
            // 打开或创建记录存储
            store = RecordStore.openRecordStore("rms", true);

            // 检查是否存在记录（如果没有记录，保存默认值）
            if (store.getNumRecords() <= 0) {
                ByteArrayOutputStream bas = new ByteArrayOutputStream();
                DataOutputStream outputStream = new DataOutputStream(bas);
                outputStream.writeInt(unlockedStages);
                byte[] data = bas.toByteArray();

                // 保存到记录存储中
                store.addRecord(data, 0, data.length);

                outputStream.close();
                bas.close();
            }
            // Closed whether or not a record was added; the load call below opens the store again.
            store.closeRecordStore();
        } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Any read failure gives 0 here, which the next test raises to 1.
        unlockedStages = loadUnlockedStages(); //解锁关卡数

        if (unlockedStages == 0) {
            unlockedStages = 1; // 默认至少有一个关卡解锁
        }

        // The list always starts on the first stage, however many are unlocked.
        selectedRow = 1;

        // Fixed row height used by the list drawing, both for each stage band and for the title
        // images placed at 0, 3 and 6 rows down.
        rowHeight = 40;

        // Clears the static pause page and selection, so the next pause opens on the first menu
        // item.
        resetInput();

        // Prepares the player and the row 1 stage now, so the stage object exists before any paint
        // or update in the playing state can dereference it.
        setupStage();

        // The shop panel starts on its option list rather than on a pending purchase.
        menuIndex = 0;
    }

    /**
     * Draws the current mode. In the list, clip rectangles reveal parts of three overlapping list
     * images; in play, the selected stage draws its planes, two banner images and its waves, then
     * the bottom strip, the player, the button icons and, once finished, a caption box. Most
     * drawing in play sets its own clip first so each image shows only inside its own rectangle.
     * The clip set last is left on the Graphics object when paint returns.
     */
    public final void paint(Graphics graphics) {
        int i;

        switch (state) {
            // Stage list: start and back buttons in the bottom corners, three title images on the
            // left half, then three layered list images on the right, clipped to show unlocked and
            // selected rows.
            case 0:
                // 绘制开始按钮
                graphics.drawImage(Assets.startImage, 0, 320, Graphics.LEFT | Graphics.BOTTOM);
                // 绘制退出标志
                graphics.drawImage(Assets.backImage, 240, 320, Graphics.RIGHT | Graphics.BOTTOM);

                // 绘制关卡列表的标题
                graphics.drawImage(Assets.levelImages[0], Assets.thresholdMid >> 1, 0, Graphics.TOP | Graphics.HCENTER);
                // Title images sit at 0, 3 and 6 rows down, which is y 0, 120 and 240 with 40 px
                // rows, each centred horizontally on half of thresholdMid.
                graphics.drawImage(Assets.levelImages[1], Assets.thresholdMid >> 1, 3 * rowHeight, Graphics.TOP | Graphics.HCENTER);
                graphics.drawImage(Assets.levelImages[2], Assets.thresholdMid >> 1, 6 * rowHeight, Graphics.TOP | Graphics.HCENTER);

                // 可解锁关卡
                graphics.drawImage(Assets.choseLevelImages[0], Assets.thresholdMid, 0, 0);

                // The unlocked-row overlay is clipped to unlockedStages rows from the top, so with
                // 3 unlocked only y 0 to 119 of it shows and the locked rows keep the base image
                // drawn just before.
                graphics.setClip(Assets.thresholdMid, 0, Assets.choseLevelImages[1].getWidth(), rowHeight * unlockedStages);
                graphics.drawImage(Assets.choseLevelImages[1], Assets.thresholdMid, 0, 0);

                // 当前选中关卡
                graphics.setClip(Assets.thresholdMid, (selectedRow - 1) * rowHeight, Assets.choseLevelImages[1].getWidth(), rowHeight);
                // The highlight image is clipped to one row band starting at (selectedRow - 1) *
                // rowHeight; for row 4 that is y 120 to 159.
                graphics.drawImage(Assets.choseLevelImages[2], Assets.thresholdMid, 0, 0);
                break;
            // Every row uses the same layout with its own stage object; only the draw lists, the
            // ending field and the caption text differ.
            case 1:
                switch (selectedRow) {
                    case 1:
                        // While the stage is active it is drawn in play; once the fire key clears
                        // active on a finished stage, the else branch shows the pass image
                        // instead.
                        if (stageOne.active) {
                            Graphics g = graphics;
                            BossStageOne boss = stageOne;
                            if (boss.active) {
                                // Enemy planes are drawn first, so the banners and ground waves
                                // painted afterwards appear on top of them; empty slots are
                                // skipped.
                                for (i = 0; i < boss.planes.length; i++) {
                                    if (boss.planes[i] != null) {
                                        boss.planes[i].draw(g);
                                    }
                                }
                                // Each banner is clipped to its own image size around its anchor;
                                // anchor 17 is HCENTER | TOP, so the image is centred on x 100
                                // with its top at the bannerX value.
                                g.setClip(100 - Assets.backgroundImages[1].getWidth() / 2, boss.bannerX, Assets.backgroundImages[1].getWidth(), Assets.backgroundImages[1].getHeight());
                                g.drawImage(Assets.backgroundImages[1], 100, boss.bannerX, 17);
                                // The second banner is centred on x 140 with its top at the
                                // bannerY value; update moves both values through slideBanner
                                // every tick.
                                g.setClip(140 - Assets.backgroundImages[2].getWidth() / 2, boss.bannerY, Assets.backgroundImages[2].getWidth(), Assets.backgroundImages[2].getHeight());
                                g.drawImage(Assets.backgroundImages[2], 140, boss.bannerY, 17);
                                // Ground waves come last among the stage's own objects, so they
                                // appear over the planes and banners.
                                for (i = 0; i < boss.groundGroups.length; i++) {
                                    if (boss.groundGroups[i] != null) {
                                        boss.groundGroups[i].draw(g);
                                    }
                                }
                            }
                            // 绘制游戏画面版块底部黑色
                            graphics.setClip(0, 280, 240, 40);
                            // The black strip covers y 280 to 319, the band where handlePress
                            // places the bomb and pause touch areas; the player is drawn after it.
                            graphics.drawImage(Assets.blackBackImage, 0, 280, 0);

                            //绘制玩家飞机和血条
                            GameScreen.instance.draw(graphics);

                            // 绘制暂停按钮
                            graphics.setClip(230 - Assets.pauseImage.getWidth(), 310 - Assets.pauseImage.getHeight(), Assets.pauseImage.getWidth(), Assets.pauseImage.getHeight());
                            // The same pause image is drawn at the right edge, x 230 minus its
                            // width, and again at the left edge below; both copies end at y 310.
                            graphics.drawImage(Assets.pauseImage, 230 - Assets.pauseImage.getWidth(), 310 - Assets.pauseImage.getHeight(), 0);

                            // 绘制左下角退出标志
                            graphics.setClip(0, 310 - Assets.pauseImage.getHeight(), Assets.pauseImage.getWidth(), Assets.pauseImage.getHeight());
                            // The left copy starts at x 0 and shares the 310 bottom line with the
                            // right one.
                            graphics.drawImage(Assets.pauseImage, 0, 310 - Assets.pauseImage.getHeight(), 0);

                            // Once finished, the caption box covers the bottom strip; the stage
                            // stays active and keeps drawing underneath until the fire key clears
                            // active.
                            if (stageOne.finished) {
                                // 显示对话框
                                graphics.setClip(0, 320 - Assets.infoLevelImage.getHeight(), 240, Assets.infoLevelImage.getHeight());
                                // Anchored at its bottom-left corner at (0, 320), the box ends
                                // flush with the screen bottom; the clip just set matches its
                                // height.
                                graphics.drawImage(Assets.infoLevelImage, 0, 320, Graphics.LEFT | Graphics.BOTTOM);

                                // 设置文本字体和颜色
                                graphics.setColor(0x000000);
                                graphics.setFont(font);

                                // 绘制文本
                                caption = "恶魔战斗机！你的小弟";
                                // The two caption lines sit at y 275 and 295 inside the box, 50 px
                                // in from the left edge.
                                graphics.drawString(caption, 50, 275, 0);
                                caption = "就这么点实力么？";
                                graphics.drawString(caption, 50, 295, 0);
                                caption = null; // 重置标题
                            }
                        } else {
                            // 绘制过关图片
                            graphics.setClip(0, 140, Assets.passImage.getWidth(), Assets.passImage.getHeight());
                            // The pass image stays at y 140 while the stage is no longer active,
                            // waiting for the fire key that unlocks and starts the next stage.
                            graphics.drawImage(Assets.passImage, 0, 140, 0);
                        }
                        break;
                    case 2:
                        // Stage 2 follows the stage 1 layout; its plane array has slots filled up
                        // to index 9 by update, and null slots are skipped.
                        if (stageTwo.active) {
                            Graphics g = graphics;
                            BossStageTwo boss = stageTwo;
                            if (boss.active) {
                                for (i = 0; i < boss.planes.length; i++) {
                                    if (boss.planes[i] != null) {
                                        boss.planes[i].draw(g);
                                    }
                                }
                                // Same banner placement as stage 1: anchor 17 centres each image
                                // on its x and aligns its top to the stored value.
                                g.setClip(100 - Assets.backgroundImages[1].getWidth() / 2, boss.bannerX, Assets.backgroundImages[1].getWidth(), Assets.backgroundImages[1].getHeight());
                                g.drawImage(Assets.backgroundImages[1], 100, boss.bannerX, 17);
                                g.setClip(140 - Assets.backgroundImages[2].getWidth() / 2, boss.bannerY, Assets.backgroundImages[2].getWidth(), Assets.backgroundImages[2].getHeight());
                                g.drawImage(Assets.backgroundImages[2], 140, boss.bannerY, 17);
                                // Ground waves whose slots update has set to null after they
                                // finished are skipped here.
                                for (i = 0; i < boss.groundGroups.length; i++) {
                                    if (boss.groundGroups[i] != null) {
                                        boss.groundGroups[i].draw(g);
                                    }
                                }
                            }
                            // 绘制游戏画面版块底部黑色
                            graphics.setClip(0, 280, 240, 40);
                            graphics.drawImage(Assets.blackBackImage, 0, 280, 0);

                            //绘制玩家飞机和血条
                            GameScreen.instance.draw(graphics);

                            // 绘制暂停按钮
                            graphics.setClip(230 - Assets.pauseImage.getWidth(), 310 - Assets.pauseImage.getHeight(), Assets.pauseImage.getWidth(), Assets.pauseImage.getHeight());
                            graphics.drawImage(Assets.pauseImage, 230 - Assets.pauseImage.getWidth(), 310 - Assets.pauseImage.getHeight(), 0);

                            // 绘制左下角退出标志
                            graphics.setClip(0, 310 - Assets.pauseImage.getHeight(), Assets.pauseImage.getWidth(), Assets.pauseImage.getHeight());
                            graphics.drawImage(Assets.pauseImage, 0, 310 - Assets.pauseImage.getHeight(), 0);

                            // finished is set by update only after all ten planes are dead and 50
                            // clearing ticks have passed, so the caption appears at the end of
                            // that wait.
                            if (stageTwo.finished) {
                                // 显示对话框
                                graphics.setClip(0, 320 - Assets.infoLevelImage.getHeight(), 240, Assets.infoLevelImage.getHeight());
                                graphics.drawImage(Assets.infoLevelImage, 0, 320, Graphics.LEFT | Graphics.BOTTOM);

                                // 设置文本字体和颜色
                                graphics.setColor(0x000000);
                                graphics.setFont(font);

                                // 绘制文本
                                caption = "恶魔战斗机！你的小弟";
                                graphics.drawString(caption, 50, 275, 0);
                                caption = "挡不住我！";
                                graphics.drawString(caption, 50, 295, 0);
                                caption = null; // 重置标题
                            }
                        } else {
                            // 绘制过关图片
                            graphics.setClip(0, 140, Assets.passImage.getWidth(), Assets.passImage.getHeight());
                            graphics.drawImage(Assets.passImage, 0, 140, 0);
                        }
                        break;
                    case 3:
                        // Stage 3 adds its boss, drawn after the ground waves so it appears over
                        // them.
                        if (stageThree.active) {
                            Graphics g = graphics;
                            BossStageThree boss = stageThree;
                            if (boss.active) {
                                for (i = 0; i < boss.planes.length; i++) {
                                    if (boss.planes[i] != null) {
                                        boss.planes[i].draw(g);
                                    }
                                }
                                g.setClip(100 - Assets.backgroundImages[1].getWidth() / 2, boss.bannerX, Assets.backgroundImages[1].getWidth(), Assets.backgroundImages[1].getHeight());
                                g.drawImage(Assets.backgroundImages[1], 100, boss.bannerX, 17);
                                g.setClip(140 - Assets.backgroundImages[2].getWidth() / 2, boss.bannerY, Assets.backgroundImages[2].getWidth(), Assets.backgroundImages[2].getHeight());
                                g.drawImage(Assets.backgroundImages[2], 140, boss.bannerY, 17);
                                //绘制敌人地面单位
                                for (i = 0; i < boss.groundGroups.length; i++) {
                                    if (boss.groundGroups[i] != null) {
                                        boss.groundGroups[i].draw(g);
                                    }
                                }
                                //绘制boss
                                if (boss.hitResolver != null) {
                                    // Boss parts are drawn only after update creates the boss at
                                    // tick 2060.
                                    Graphics g2 = g;
                                    // The boss body, its core marker, two hands, aimed bullets and
                                    // hand shots are drawn as separate pieces, so each part can be
                                    // hidden or show its death on its own.
                                    HitResolver r = boss.hitResolver;
                                    // While alive, the whole body image is drawn; after alive
                                    // turns false the dead image replaces it at the same
                                    // rectangle.
                                    if (r.alive) {
                                        g2.setClip(r.x, r.y, r.width, r.height);
                                        g2.drawImage(r.bodyImage, r.x, r.y, 0);
                                        // The core marker is a 5 by 11 patch at (x + 47, y + 30);
                                        // it is skipped on any frame where centerHit is true and
                                        // disappears for good once centerAlive is false.
                                        if (r.centerAlive && !r.centerHit) {
                                            g2.setClip(r.x + 47, r.y + 30, 5, 11);
                                            g2.drawImage(r.markerImage, r.x + 47, r.y + 30, 0);
                                        }
                                    } else {
                                        g2.setClip(r.x, r.y, r.width, r.height);
                                        g2.drawImage(r.deadImage, r.x, r.y, 0);
                                    }
                                    // A living hand is hidden only on frames where its hit flag is
                                    // true; after it dies it shows the death strip for as long as
                                    // leftDying stays true.
                                    if (r.leftAlive) {
                                        if (!r.leftHit) {
                                            g2.setClip(r.leftHandX, r.handY, r.handWidth, r.handHeight);
                                            g2.drawImage(r.handImage, r.leftHandX, r.handY, 0);
                                        }
                                    } else if (r.leftDying) {
                                        // The death image is treated as six equal frames stacked
                                        // vertically: the clip shows a window one frame tall and
                                        // the image is shifted up by leftDeathTick frames. With a
                                        // 120 px image, frames are 20 px tall, and tick 3 draws
                                        // the image at handY - 60 so its rows 60 to 79 show.
                                        g2.setClip(r.leftHandX, r.handY, Assets.dieImage.getWidth(), Assets.dieImage.getHeight() / 6);
                                        g2.drawImage(Assets.dieImage, r.leftHandX, r.handY - r.leftDeathTick * (Assets.dieImage.getHeight() / 6), 0);
                                    }
                                    if (r.rightAlive) {
                                        if (!r.rightHit) {
                                            g2.setClip(r.rightHandX, r.handY, r.handWidth, r.handHeight);
                                            g2.drawImage(r.handImage, r.rightHandX, r.handY, 0);
                                        }
                                    } else if (r.rightDying) {
                                        g2.setClip(r.rightHandX, r.handY, Assets.dieImage.getWidth(), Assets.dieImage.getHeight() / 6);
                                        // The right hand uses the same six-frame strip, driven by
                                        // its own rightDeathTick counter.
                                        g2.drawImage(Assets.dieImage, r.rightHandX, r.handY - r.rightDeathTick * (Assets.dieImage.getHeight() / 6), 0);
                                    }
                                    // Only bullet slots that exist and are alive are drawn,
                                    // through drawHit.
                                    for (i = 0; i < r.bullets.length; i++) {
                                        if (!(r.bullets[i] == null || !r.bullets[i].alive)) {
                                            r.bullets[i].drawHit(g2);
                                        }
                                    }
                                    // Each hand's shot is drawn only while its shooting flag is
                                    // set; update clears that flag on the step after the shot
                                    // stops being alive.
                                    if (r.leftShooting) {
                                        r.leftShot.draw(g2);
                                    }
                                    if (r.rightShooting) {
                                        r.rightShot.draw(g2);
                                    }
                                }
                            }
                            // 绘制游戏画面版块底部黑色
                            graphics.setClip(0, 280, 240, 40);
                            graphics.drawImage(Assets.blackBackImage, 0, 280, 0);

                            //绘制玩家飞机和血条
                            GameScreen.instance.draw(graphics);

                            // 绘制暂停按钮
                            graphics.setClip(230 - Assets.pauseImage.getWidth(), 310 - Assets.pauseImage.getHeight(), Assets.pauseImage.getWidth(), Assets.pauseImage.getHeight());
                            graphics.drawImage(Assets.pauseImage, 230 - Assets.pauseImage.getWidth(), 310 - Assets.pauseImage.getHeight(), 0);

                            // 绘制左下角退出标志
                            graphics.setClip(0, 310 - Assets.pauseImage.getHeight(), Assets.pauseImage.getWidth(), Assets.pauseImage.getHeight());
                            graphics.drawImage(Assets.pauseImage, 0, 310 - Assets.pauseImage.getHeight(), 0);

                            // Stage 3 finishes only when the dead boss has sunk past y 300, so
                            // this caption appears after the boss falls away.
                            if (stageThree.finished) {
                                // 显示对话框
                                graphics.setClip(0, 320 - Assets.infoLevelImage.getHeight(), 240, Assets.infoLevelImage.getHeight());
                                graphics.drawImage(Assets.infoLevelImage, 0, 320, Graphics.LEFT | Graphics.BOTTOM);

                                // 设置文本字体和颜色
                                graphics.setColor(0x000000);
                                graphics.setFont(font);

                                // 绘制文本
                                caption = "恶魔战斗机被我打败了";
                                graphics.drawString(caption, 50, 275, 0);
                                caption = "，恶魔喷气机受死吧！";
                                graphics.drawString(caption, 50, 295, 0);
                                caption = null; // 重置标题
                            }
                        } else {
                            // 绘制过关图片
                            graphics.setClip(0, 140, Assets.passImage.getWidth(), Assets.passImage.getHeight());
                            graphics.drawImage(Assets.passImage, 0, 140, 0);
                        }
                        break;
                    case 4:
                        if (stageFour.active) {
                            Graphics g = graphics;
                            BossStageFour boss = stageFour;
                            // Stages 4 to 6 draw sky waves in place of ground waves, keeping the
                            // order planes, banners, waves.
                            if (boss.active) {
                                for (i = 0; i < boss.planes.length; i++) {
                                    if (boss.planes[i] != null) {
                                        boss.planes[i].draw(g);
                                    }
                                }
                                g.setClip(100 - Assets.backgroundImages[1].getWidth() / 2, boss.bannerX, Assets.backgroundImages[1].getWidth(), Assets.backgroundImages[1].getHeight());
                                g.drawImage(Assets.backgroundImages[1], 100, boss.bannerX, 17);
                                g.setClip(140 - Assets.backgroundImages[2].getWidth() / 2, boss.bannerY, Assets.backgroundImages[2].getWidth(), Assets.backgroundImages[2].getHeight());
                                g.drawImage(Assets.backgroundImages[2], 140, boss.bannerY, 17);
                                for (i = 0; i < boss.skyGroups.length; i++) {
                                    if (boss.skyGroups[i] != null) {
                                        boss.skyGroups[i].draw(g);
                                    }
                                }
                            }
                            // 绘制游戏画面版块底部黑色
                            graphics.setClip(0, 280, 240, 40);
                            graphics.drawImage(Assets.blackBackImage, 0, 280, 0);

                            //绘制玩家飞机和血条
                            GameScreen.instance.draw(graphics);

                            // 绘制暂停按钮
                            graphics.setClip(230 - Assets.pauseImage.getWidth(), 310 - Assets.pauseImage.getHeight(), Assets.pauseImage.getWidth(), Assets.pauseImage.getHeight());
                            graphics.drawImage(Assets.pauseImage, 230 - Assets.pauseImage.getWidth(), 310 - Assets.pauseImage.getHeight(), 0);

                            // 绘制左下角退出标志
                            graphics.setClip(0, 310 - Assets.pauseImage.getHeight(), Assets.pauseImage.getWidth(), Assets.pauseImage.getHeight());
                            graphics.drawImage(Assets.pauseImage, 0, 310 - Assets.pauseImage.getHeight(), 0);

                            // For stage 4, update sets finished after its three planes are dead
                            // and 50 clearing ticks have passed, as for stage 1.
                            if (stageFour.finished) {
                                // 显示对话框
                                graphics.setClip(0, 320 - Assets.infoLevelImage.getHeight(), 240, Assets.infoLevelImage.getHeight());
                                graphics.drawImage(Assets.infoLevelImage, 0, 320, Graphics.LEFT | Graphics.BOTTOM);

                                // 设置文本字体和颜色
                                graphics.setColor(0x000000);
                                graphics.setFont(font);

                                // 绘制文本
                                caption = "恶魔战斗机！你的小弟";
                                graphics.drawString(caption, 50, 275, 0);
                                caption = "就这么点实力么？";
                                graphics.drawString(caption, 50, 295, 0);
                                caption = null; // 重置标题
                            }
                        } else {
                            // 绘制过关图片
                            graphics.setClip(0, 140, Assets.passImage.getWidth(), Assets.passImage.getHeight());
                            graphics.drawImage(Assets.passImage, 0, 140, 0);
                        }
                        break;
                    case 5:
                        // Stage 5 draws the same layers as stage 4; its ten-plane schedule decides
                        // when finished is set.
                        if (stageFive.active) {
                            Graphics g = graphics;
                            BossStageFive boss = stageFive;
                            if (boss.active) {
                                for (i = 0; i < boss.planes.length; i++) {
                                    if (boss.planes[i] != null) {
                                        boss.planes[i].draw(g);
                                    }
                                }
                                g.setClip(100 - Assets.backgroundImages[1].getWidth() / 2, boss.bannerX, Assets.backgroundImages[1].getWidth(), Assets.backgroundImages[1].getHeight());
                                g.drawImage(Assets.backgroundImages[1], 100, boss.bannerX, 17);
                                g.setClip(140 - Assets.backgroundImages[2].getWidth() / 2, boss.bannerY, Assets.backgroundImages[2].getWidth(), Assets.backgroundImages[2].getHeight());
                                g.drawImage(Assets.backgroundImages[2], 140, boss.bannerY, 17);
                                for (i = 0; i < boss.skyGroups.length; i++) {
                                    if (boss.skyGroups[i] != null) {
                                        boss.skyGroups[i].draw(g);
                                    }
                                }
                            }
                            // 绘制游戏画面版块底部黑色
                            graphics.setClip(0, 280, 240, 40);
                            graphics.drawImage(Assets.blackBackImage, 0, 280, 0);

                            //绘制玩家飞机和血条
                            GameScreen.instance.draw(graphics);

                            // 绘制暂停按钮
                            graphics.setClip(230 - Assets.pauseImage.getWidth(), 310 - Assets.pauseImage.getHeight(), Assets.pauseImage.getWidth(), Assets.pauseImage.getHeight());
                            graphics.drawImage(Assets.pauseImage, 230 - Assets.pauseImage.getWidth(), 310 - Assets.pauseImage.getHeight(), 0);

                            // 绘制左下角退出标志
                            graphics.setClip(0, 310 - Assets.pauseImage.getHeight(), Assets.pauseImage.getWidth(), Assets.pauseImage.getHeight());
                            graphics.drawImage(Assets.pauseImage, 0, 310 - Assets.pauseImage.getHeight(), 0);

                            // The caption box and text positions match every other stage; only the
                            // two lines of text change.
                            if (stageFive.finished) {
                                // 显示对话框
                                graphics.setClip(0, 320 - Assets.infoLevelImage.getHeight(), 240, Assets.infoLevelImage.getHeight());
                                graphics.drawImage(Assets.infoLevelImage, 0, 320, Graphics.LEFT | Graphics.BOTTOM);

                                // 设置文本字体和颜色
                                graphics.setColor(0x000000);
                                graphics.setFont(font);

                                // 绘制文本
                                caption = "恶魔喷气机！你的小弟";
                                graphics.drawString(caption, 50, 275, 0);
                                caption = "挡不住我！";
                                graphics.drawString(caption, 50, 295, 0);
                                caption = null; // 重置标题
                            }
                        } else {
                            // 绘制过关图片
                            graphics.setClip(0, 140, Assets.passImage.getWidth(), Assets.passImage.getHeight());
                            graphics.drawImage(Assets.passImage, 0, 140, 0);
                        }
                        break;
                    case 6:
                        // Stage 6 adds a boss object on top of the sky waves once update has
                        // created it at tick 2060.
                        if (stageSix.active) {
                            Graphics g = graphics;
                            BossStageSix boss = stageSix;
                            if (boss.active) {
                                for (i = 0; i < boss.planes.length; i++) {
                                    if (boss.planes[i] != null) {
                                        boss.planes[i].draw(g);
                                    }
                                }
                                g.setClip(100 - Assets.backgroundImages[1].getWidth() / 2, boss.bannerX, Assets.backgroundImages[1].getWidth(), Assets.backgroundImages[1].getHeight());
                                g.drawImage(Assets.backgroundImages[1], 100, boss.bannerX, 17);
                                g.setClip(140 - Assets.backgroundImages[2].getWidth() / 2, boss.bannerY, Assets.backgroundImages[2].getWidth(), Assets.backgroundImages[2].getHeight());
                                g.drawImage(Assets.backgroundImages[2], 140, boss.bannerY, 17);
                                for (i = 0; i < boss.skyGroups.length; i++) {
                                    if (boss.skyGroups[i] != null) {
                                        boss.skyGroups[i].draw(g);
                                    }
                                }
                                // boss stays null until tick 2060, so earlier frames skip it.
                                if (boss.boss != null) {
                                    boss.boss.draw(g);
                                }
                            }
                            // 绘制游戏画面版块底部黑色
                            graphics.setClip(0, 280, 240, 40);
                            graphics.drawImage(Assets.blackBackImage, 0, 280, 0);

                            //绘制玩家飞机和血条
                            GameScreen.instance.draw(graphics);

                            // 绘制暂停按钮
                            graphics.setClip(230 - Assets.pauseImage.getWidth(), 310 - Assets.pauseImage.getHeight(), Assets.pauseImage.getWidth(), Assets.pauseImage.getHeight());
                            graphics.drawImage(Assets.pauseImage, 230 - Assets.pauseImage.getWidth(), 310 - Assets.pauseImage.getHeight(), 0);

                            // 绘制左下角退出标志
                            graphics.setClip(0, 310 - Assets.pauseImage.getHeight(), Assets.pauseImage.getWidth(), Assets.pauseImage.getHeight());
                            graphics.drawImage(Assets.pauseImage, 0, 310 - Assets.pauseImage.getHeight(), 0);

                            // Stage 6 finishes only once its dead boss has moved past y 300, as
                            // checked in update.
                            if (stageSix.finished) {
                                // 显示对话框
                                graphics.setClip(0, 320 - Assets.infoLevelImage.getHeight(), 240, Assets.infoLevelImage.getHeight());
                                graphics.drawImage(Assets.infoLevelImage, 0, 320, Graphics.LEFT | Graphics.BOTTOM);

                                // 设置文本字体和颜色
                                graphics.setColor(0x000000);
                                graphics.setFont(font);

                                // 绘制文本
                                caption = "恶魔喷气机被我打败了";
                                graphics.drawString(caption, 50, 275, 0);
                                caption = "，恶魔轰炸机受死吧！";
                                graphics.drawString(caption, 50, 295, 0);
                                caption = null; // 重置标题
                            }
                        } else {
                            // 绘制过关图片
                            graphics.setClip(0, 140, Assets.passImage.getWidth(), Assets.passImage.getHeight());
                            graphics.drawImage(Assets.passImage, 0, 140, 0);
                        }
                        break;
                    case 7:
                        // Stage 7 draws its bullets array before the banners and its enemies after
                        // them; stepping happens entirely through advance in update.
                        if (stageSeven.active) {
                            Graphics g = graphics;
                            ScriptedSpawner boss = stageSeven;
                            if (boss.active) {
                                // Null bullet slots are skipped; nothing here checks whether a
                                // bullet is alive.
                                for (i = 0; i < boss.bullets.length; i++) {
                                    if (boss.bullets[i] != null) {
                                        boss.bullets[i].draw(g);
                                    }
                                }
                                g.setClip(100 - Assets.backgroundImages[1].getWidth() / 2, boss.bannerX, Assets.backgroundImages[1].getWidth(), Assets.backgroundImages[1].getHeight());
                                g.drawImage(Assets.backgroundImages[1], 100, boss.bannerX, 17);
                                g.setClip(140 - Assets.backgroundImages[2].getWidth() / 2, boss.bannerY, Assets.backgroundImages[2].getWidth(), Assets.backgroundImages[2].getHeight());
                                g.drawImage(Assets.backgroundImages[2], 140, boss.bannerY, 17);
                                // Enemies are drawn after the banners, so they appear over them.
                                for (i = 0; i < boss.enemies.length; i++) {
                                    if (boss.enemies[i] != null) {
                                        boss.enemies[i].draw(g);
                                    }
                                }
                            }
                            // 绘制游戏画面版块底部黑色
                            graphics.setClip(0, 280, 240, 40);
                            graphics.drawImage(Assets.blackBackImage, 0, 280, 0);

                            //绘制玩家飞机和血条
                            GameScreen.instance.draw(graphics);

                            // 绘制暂停按钮
                            graphics.setClip(230 - Assets.pauseImage.getWidth(), 310 - Assets.pauseImage.getHeight(), Assets.pauseImage.getWidth(), Assets.pauseImage.getHeight());
                            graphics.drawImage(Assets.pauseImage, 230 - Assets.pauseImage.getWidth(), 310 - Assets.pauseImage.getHeight(), 0);

                            // 绘制左下角退出标志
                            graphics.setClip(0, 310 - Assets.pauseImage.getHeight(), Assets.pauseImage.getWidth(), Assets.pauseImage.getHeight());
                            graphics.drawImage(Assets.pauseImage, 0, 310 - Assets.pauseImage.getHeight(), 0);

                            // Stage 7 uses finished like stages 1 to 6, while stage 8 below uses
                            // stageCleared.
                            if (stageSeven.finished) {
                                // 显示对话框
                                graphics.setClip(0, 320 - Assets.infoLevelImage.getHeight(), 240, Assets.infoLevelImage.getHeight());
                                graphics.drawImage(Assets.infoLevelImage, 0, 320, Graphics.LEFT | Graphics.BOTTOM);

                                // 设置文本字体和颜色
                                graphics.setColor(0x000000);
                                graphics.setFont(font);

                                // 绘制文本
                                caption = "恶魔轰炸机！你就没点";
                                graphics.drawString(caption, 50, 275, 0);
                                caption = "更给力的小弟了？";
                                graphics.drawString(caption, 50, 295, 0);
                                caption = null; // 重置标题
                            }
                        } else {
                            // 绘制过关图片
                            graphics.setClip(0, 140, Assets.passImage.getWidth(), Assets.passImage.getHeight());
                            graphics.drawImage(Assets.passImage, 0, 140, 0);
                        }
                        break;
                    case 8:
                        // Stage 8 uses running in place of active and stageCleared in place of
                        // finished; otherwise it layers like stage 7, with its boss drawn last.
                        if (stageEight.running) {
                            Graphics g = graphics;
                            StageSpawner boss = stageEight;
                            if (boss.running) {
                                // Bullets come first so the banners, enemies and boss are painted
                                // over them.
                                for (i = 0; i < boss.bullets.length; i++) {
                                    if (boss.bullets[i] != null) {
                                        boss.bullets[i].draw(g);
                                    }
                                }
                                g.setClip(100 - Assets.backgroundImages[1].getWidth() / 2, boss.bannerX, Assets.backgroundImages[1].getWidth(), Assets.backgroundImages[1].getHeight());
                                g.drawImage(Assets.backgroundImages[1], 100, boss.bannerX, 17);
                                g.setClip(140 - Assets.backgroundImages[2].getWidth() / 2, boss.bannerY, Assets.backgroundImages[2].getWidth(), Assets.backgroundImages[2].getHeight());
                                g.drawImage(Assets.backgroundImages[2], 140, boss.bannerY, 17);
                                for (i = 0; i < boss.enemies.length; i++) {
                                    if (boss.enemies[i] != null) {
                                        boss.enemies[i].draw(g);
                                    }
                                }
                                // The boss is drawn only once the spawner has created it.
                                if (boss.boss != null) {
                                    boss.boss.draw(g);
                                }
                            }
                            // 绘制游戏画面版块底部黑色
                            graphics.setClip(0, 280, 240, 40);
                            graphics.drawImage(Assets.blackBackImage, 0, 280, 0);

                            //绘制玩家飞机和血条
                            GameScreen.instance.draw(graphics);

                            // 绘制暂停按钮
                            graphics.setClip(230 - Assets.pauseImage.getWidth(), 310 - Assets.pauseImage.getHeight(), Assets.pauseImage.getWidth(), Assets.pauseImage.getHeight());
                            graphics.drawImage(Assets.pauseImage, 230 - Assets.pauseImage.getWidth(), 310 - Assets.pauseImage.getHeight(), 0);

                            // 绘制左下角退出标志
                            graphics.setClip(0, 310 - Assets.pauseImage.getHeight(), Assets.pauseImage.getWidth(), Assets.pauseImage.getHeight());
                            graphics.drawImage(Assets.pauseImage, 0, 310 - Assets.pauseImage.getHeight(), 0);

                            // The final caption; after the fire key clears running, the pass image
                            // shows and the next fire key returns to the list.
                            if (stageEight.stageCleared) {
                                // 显示对话框
                                graphics.setClip(0, 320 - Assets.infoLevelImage.getHeight(), 240, Assets.infoLevelImage.getHeight());
                                graphics.drawImage(Assets.infoLevelImage, 0, 320, Graphics.LEFT | Graphics.BOTTOM);

                                // 设置文本字体和颜色
                                graphics.setColor(0x000000);
                                graphics.setFont(font);

                                // 绘制文本
                                caption = "恶魔轰炸机！我终于打";
                                graphics.drawString(caption, 50, 275, 0);
                                caption = "败你了！";
                                graphics.drawString(caption, 50, 295, 0);
                                caption = null; // 重置标题
                            }
                        } else {
                            // 绘制过关图片
                            graphics.setClip(0, 140, Assets.passImage.getWidth(), Assets.passImage.getHeight());
                            graphics.drawImage(Assets.passImage, 0, 140, 0);
                        }
                        break;
                    default:
                        break;
                }
                break;
            // Pause screen: one of four pages chosen by subState; nothing of the stage is drawn in
            // this mode.
            case 2:
                switch (subState) {
                        case 0:
                            // 绘制暂停菜单
                            graphics.drawImage(Assets.pauseMenuImages[0], Assets.thresholdMid - Assets.pauseMenuImages[0].getWidth() / 2, Assets.thresholdHigh - Assets.pauseSelectImage.getHeight() * 5 - Assets.pauseMenuImages[1].getHeight(), 0);
                            // Menu items are spaced in units of the selector height S around
                            // thresholdHigh: item 0 at thresholdHigh - 5S - H1, item 1 at
                            // thresholdHigh - 2S - H1, item 2 at thresholdHigh and item 3 at
                            // thresholdHigh + 2S + H2, where H1 and H2 are the heights of items 1
                            // and 2.
                            graphics.drawImage(Assets.pauseMenuImages[1], Assets.thresholdMid - Assets.pauseMenuImages[1].getWidth() / 2, Assets.thresholdHigh - Assets.pauseSelectImage.getHeight() * 2 - Assets.pauseMenuImages[1].getHeight(), 0);
                            graphics.drawImage(Assets.pauseMenuImages[2], Assets.thresholdMid - Assets.pauseMenuImages[2].getWidth() / 2, Assets.thresholdHigh, 0);
                            graphics.drawImage(Assets.pauseMenuImages[3], Assets.thresholdMid - Assets.pauseMenuImages[3].getWidth() / 2, Assets.thresholdHigh + Assets.pauseSelectImage.getHeight() * 2
                                + Assets.pauseMenuImages[2].getHeight(), 0);
                            // The selector starts at item 0's y and moves down 3S for each
                            // subIndex step; for subIndex 1 that gives thresholdHigh - 2S - H1,
                            // the top of item 1.
                            graphics.drawImage(Assets.pauseSelectImage, Assets.thresholdMid - Assets.pauseSelectImage.getWidth() / 2, Assets.thresholdHigh - Assets.pauseSelectImage.getHeight() * 5 - Assets.pauseMenuImages[1].getHeight() + subIndex * 3 * Assets.pauseSelectImage.getHeight(), 0);
                            break;
                        case 1:
                            // 绘制语音设置界面
                            if (GameCanvas.musicPlaying) {
                                // The image shown depends only on the musicPlaying flag, which the
                                // fire key or a tap on the image flips.
                                graphics.drawImage(Assets.voiceOnImage, Assets.thresholdMid, Assets.thresholdHigh, Graphics.HCENTER | Graphics.VCENTER);
                            } else {
                                graphics.drawImage(Assets.voiceOffImage, Assets.thresholdMid, Assets.thresholdHigh, Graphics.HCENTER | Graphics.VCENTER);
                            }
                            // 绘制返回按钮
                            graphics.drawImage(Assets.backImage, 240, 320, Graphics.RIGHT | Graphics.BOTTOM);
                            break;
                        case 2:
                            // 绘制游戏帮助界面
                            graphics.drawImage(Assets.helpImage, Assets.thresholdMid, Assets.thresholdHigh, Graphics.HCENTER | Graphics.VCENTER);
                            // 绘制返回按钮
                            graphics.drawImage(Assets.backImage, 240, 320, Graphics.RIGHT | Graphics.BOTTOM);
                            break;
                        case 3:
                            // 绘制退出界面
                            graphics.drawImage(Assets.quitImage, Assets.thresholdMid, Assets.thresholdHigh, Graphics.HCENTER | Graphics.VCENTER);
                            // 绘制确认图标
                            graphics.drawImage(Assets.choseImage, 0, 320, Graphics.LEFT | Graphics.BOTTOM);
                            // 绘制返回按钮
                            graphics.drawImage(Assets.backImage, 240, 320, Graphics.RIGHT | Graphics.BOTTOM);
                            break;
                        default:
                            break;
                }
                break;
            case 3:
                // 设置弹窗的位置和大小
                int dialogX = 30;
                // The panel spans x 30 to 209 and y 90 to 229, horizontally centred on the 240 px
                // screen.
                int dialogY = 90;
                int dialogWidth = 180;
                int dialogHeight = 140;

                // 确保在绘制弹窗前重置裁剪区域
                graphics.setClip(dialogX, dialogY, dialogWidth, dialogHeight);

                // 绘制弹窗背景
                graphics.setColor(0x9E9610);
                graphics.fillRect(dialogX, dialogY, dialogWidth, dialogHeight);

                // 绘制弹窗边框
                graphics.setColor(0x000000);
                // The outer border matches the filled rectangle; the inner one below is inset 5 px
                // on every side.
                graphics.drawRect(dialogX, dialogY, dialogWidth, dialogHeight);

                // 内边框
                graphics.drawRect(dialogX + 5, dialogY + 5, dialogWidth - 10, dialogHeight - 10);

                // Option labels use the default font so fontHeight matches the option box height.
                graphics.setFont(defaultFont);

                switch (menuIndex) {
                    case 0:
                        // 绘制选项
                        graphics.setColor(0xFFFFFF);
                        // The white highlight is drawn first at cursorY, which handleKey keeps at
                        // 120 or 170, the y of one of the two option boxes drawn after it.
                        graphics.fillRect(70, cursorY, 100, fontHeight + 10);
                        graphics.setColor(0x000000);
                        // The boxes are fixed at y 120 and y 170, 50 px apart, each fontHeight +
                        // 10 tall, with the label inset 5 px from the box corner.
                        graphics.drawRect(70, 120, 100, fontHeight + 10);
                        graphics.drawString("疯狂炸弹", 75, 125, 0);

                        graphics.drawRect(70, 170, 100, fontHeight + 10);
                        graphics.drawString("升级装置", 75, 175, 0);

                        // 绘制右下角返回标志
                        graphics.setClip(240 - Assets.pauseImage.getWidth(), 310 - Assets.pauseImage.getHeight(), Assets.pauseImage.getWidth(), Assets.pauseImage.getHeight());
                        // The return icon reuses the pause image in the bottom-right corner, with
                        // its bottom at y 310.
                        graphics.drawImage(Assets.pauseImage, 240 - Assets.pauseImage.getWidth(), 310 - Assets.pauseImage.getHeight(), 0);
                        break;
                    // Menu indexes 1 and 2 draw only the empty panel while update shows a purchase
                    // dialog.
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handles one key press by mode. In the list it moves the selection within 1 to
     * unlockedStages, starts the stage or leaves; in play it passes keys to the player after a
     * 35-tick opening, opens pause or shop, closes a finished stage, or continues from a closed
     * one to the next; in pause and shop it moves the selection and applies it. GameCanvas.keyHeld
     * is set at the end of each mode's branch: true after play keys, false otherwise.
     */
    public final void handleKey(int keyCode)
    {
        int i;

        switch (state) {
//          关卡选择界面处理
            case 0:
                i = keyCode;
                // Up or key 2 moves one row up but stops at row 1.
                if (i == Assets.keyUp || i == Assets.key2) {
                    if (selectedRow == 1) {
                        selectedRow = 1; // 选择了第一个关卡
                    } else {
                        --selectedRow; // 向上移动一行
                    }
                }
                else if (i == Assets.keyDown || i == Assets.key8) {
                    // Down stops at the last unlocked row; with 3 unlocked and row 3 selected, the
                    // row stays 3.
                    if (selectedRow == unlockedStages) {
                        selectedRow = unlockedStages; // 选择了最后一个关卡
                    } else {
                        ++selectedRow; // 向下移动一行
                    }
                }
                else if (i == Assets.keySoftLeft) {
                    // 进入游戏界面
                    setupStage(); // 重置游戏状态
                    // setupStage has run just before, so the selected stage object exists and the
                    // player is reset when the playing state begins.
                    state = 1; // 切换到游戏界面
                }
                else if (i == Assets.keySoftRight) {
                    // Soft-right leaves to the main menu through GameCanvas; state itself is not
                    // changed here.
                    GameCanvas.resetToMenu(); // 退出到主菜单
                }
                // List keys are treated as single presses.
                GameCanvas.keyHeld = false;
                break;
            case 1:
                // 游戏界面
                i = keyCode;
                // Recorded before the stage switch so the pause and shop checks below can read it.
                lastKey = i;
                switch (selectedRow) {
                    case 1:
                        // Each stage has three cases: active and finished (waiting to close the
                        // caption), active and playing, and inactive (showing the pass image,
                        // waiting to continue).
                        if (stageOne.active) {
                            if (stageOne.finished) {
                                // 处理通关完成后的按键
                                if (i == Assets.keyFire || i == Assets.key5) {
                                    // 结束该关卡
                                    stageOne.active = false;
                                }
                            } else {
                                // 开场后才把按键交给玩家飞机
                                if (stageOne.tick >= 35) {
                                GameScreen.instance.onKeyHeld(i);
                            }
                                // Pause and shop open only while the player is not in game over;
                                // both stop the music but keep the musicPlaying flag, so resuming
                                // can restart it.
                                if (!GameScreen.instance.gameOver) {
                                    // 处理暂停和道具按钮
                                    if (lastKey == Assets.keySoftRight) {
                                        // 暂停游戏
                                        resetInput();
                                        if (GameCanvas.musicPlaying) {
                                            GameCanvas.stopMusic();
                                        }
                                        state = 2; // 进入暂停菜单
                                    } else if (lastKey == Assets.keySoftLeft) {
                                        // 进入道具购买面板
                                        menuIndex = 0;
                                        if (GameCanvas.musicPlaying) {
                                            GameCanvas.stopMusic();
                                        }
                                        // State 3 shows the shop panel; menuIndex was set to 0
                                        // just above, so the option list appears rather than a
                                        // purchase.
                                        state = 3;
                                    }
                                }
                            }
                        } else {
                            // 过关后的按键：解锁并进入下一关
                            if (i == Assets.keyFire || i == Assets.key5) {
                                // Before continuing from stage 1, a stored value is read through
                                // GameCanvas.assets: 0 opens the activation purchase dialog with
                                // ScoreSaver as its callback, a positive value unlocks one more
                                // stage and saves it at once, and a negative value does neither.
                                GameCanvas.lastState = GameCanvas.assets.loadRecord();
                                if (GameCanvas.lastState == 0) {
                                    PurchaseDialog dialog = new PurchaseDialog(MainMidlet.midlet, MainMidlet.midlet.appId, "171", "003",
                                            "01", "000", 2, "激活游戏", "时尚的涂鸦战机，感受到不同寻常的飞行射击游戏，开启全部关卡，并赠送5颗炸弹。",
                                            "13000000000");
                                    // The dialog replaces the current display; the code below
                                    // still runs, so stage 2 is prepared behind the dialog.
                                    MainMidlet.display.setCurrent(dialog);
                                    dialog.setCallback(new ScoreSaver(this));
                                } else if (GameCanvas.lastState > 0) {
                                    // Adds one to the count and writes it to storage immediately
                                    // through saveUnlockedStages.
                                    unlockedStages += 1;
                                    saveUnlockedStages();
                                }
                                // The next stage is chosen directly without going back to the
                                // list, and the player is recentred with its bottom at y 275.
                                selectedRow = 2;
                                GameScreen.instance.x = Assets.thresholdMid - (GameScreen.instance.width >> 1);
                                GameScreen.instance.y = 275 - GameScreen.instance.height;

                                // The stage 2 object is created on first use and reset afterwards;
                                // setupStage is not called here, so player values such as lives,
                                // score and weapon carry over into stage 2.
                                if (stageTwo == null)
                                    stageTwo = new BossStageTwo();
                                else
                                    stageTwo.reset();
                            }
                            GameCanvas.keyHeld = false;
                        }
                        break;
                    case 2:
                        // Stage 2 follows the same three cases as stage 1, with a different unlock
                        // rule when continuing.
                        if (stageTwo.active) {
                            if (stageTwo.finished) {
                                // 处理通关完成后的按键
                                if (i == Assets.keyFire || i == Assets.key5) {
                                    // 结束该关卡
                                    stageTwo.active = false;
                                }
                            } else {
                                // 开场后才把按键交给玩家飞机
                                if (stageTwo.tick >= 35) {
                                GameScreen.instance.onKeyHeld(i);
                            }
                                // Pause and shop checks follow the player key, so the same press
                                // can move the player and then open a menu.
                                if (!GameScreen.instance.gameOver) {
                                    // 处理暂停和道具按钮
                                    if (lastKey == Assets.keySoftRight) {
                                        // 暂停游戏
                                        resetInput();
                                        if (GameCanvas.musicPlaying) {
                                            GameCanvas.stopMusic();
                                        }
                                        state = 2; // 进入暂停菜单
                                    } else if (lastKey == Assets.keySoftLeft) {
                                        // 进入道具购买面板
                                        menuIndex = 0;
                                        if (GameCanvas.musicPlaying) {
                                            GameCanvas.stopMusic();
                                        }
                                        state = 3;
                                    }
                                }
                            }
                        } else {
                            // 过关后的按键：解锁并进入下一关
                            if (i == Assets.keyFire || i == Assets.key5) {
                                GameCanvas.lastState = GameCanvas.assets.loadRecord();
                                // Only clearing the furthest unlocked stage unlocks another:
                                // clearing stage 2 with 2 unlocked raises the count to 3, while
                                // replaying it with 5 unlocked leaves 5.
                                if (unlockedStages == selectedRow) {
                                    unlockedStages += 1;
                                    saveUnlockedStages();
                                }
                                // Continues straight into stage 3 with the player recentred and
                                // its other values kept.
                                selectedRow = 3;
                                GameScreen.instance.x = Assets.thresholdMid - (GameScreen.instance.width >> 1);
                                GameScreen.instance.y = 275 - GameScreen.instance.height;

                                // Prepared the same way as in setupStage, so the next update of
                                // stage 3 runs on a freshly created or reset object.
                                if (stageThree == null)
                                    stageThree = new BossStageThree();
                                else
                                    stageThree.reset();
                            }
                            GameCanvas.keyHeld = false;
                        }
                        break;
                    case 3:
                        // Stage 3 handles keys like stages 1 and 2; its boss plays no part in key
                        // handling.
                        if (stageThree.active) {
                            if (stageThree.finished) {
                                // 处理通关完成后的按键
                                if (i == Assets.keyFire || i == Assets.key5) {
                                    // 结束该关卡
                                    stageThree.active = false;
                                }
                            } else {
                                // 开场后才把按键交给玩家飞机
                                if (stageThree.tick >= 35) {
                                GameScreen.instance.onKeyHeld(i);
                            }
                                // The pause test here reads the current key directly, which equals
                                // lastKey because lastKey was set from it above.
                                if (!GameScreen.instance.gameOver) {
                                    // 处理暂停和道具按钮
                                    if (i == Assets.keySoftRight) {
                                        // 暂停游戏
                                        resetInput();
                                        if (GameCanvas.musicPlaying) {
                                            GameCanvas.stopMusic();
                                        }
                                        state = 2; // 进入暂停菜单
                                    } else if (lastKey == Assets.keySoftLeft) {
                                        // 进入道具购买面板
                                        menuIndex = 0;
                                        if (GameCanvas.musicPlaying) {
                                            GameCanvas.stopMusic();
                                        }
                                        state = 3;
                                    }
                                }
                            }
                        } else {
                            // 过关后的按键：解锁并进入下一关
                            if (i == Assets.keyFire || i == Assets.key5) {
                                // Clearing stage 3 unlocks stage 4 only when 3 was the last
                                // unlocked row; with 6 unlocked the count stays 6.
                                if (unlockedStages == selectedRow) {
                                    unlockedStages += 1;
                                    saveUnlockedStages();
                                }
                                // Moves on to stage 4, which uses sky waves.
                                selectedRow = 4;
                                GameScreen.instance.x = Assets.thresholdMid - (GameScreen.instance.width >> 1);
                                GameScreen.instance.y = 275 - GameScreen.instance.height;

                                if (stageFour == null)
                                    stageFour = new BossStageFour();
                                else
                                    stageFour.reset();
                            }
                            GameCanvas.keyHeld = false;
                        }
                        break;
                    case 4:
                        // Stage 4 handles keys in the same three cases as the earlier stages.
                        if (stageFour.active) {
                            if (stageFour.finished) {
                                // 处理通关完成后的按键
                                if (i == Assets.keyFire || i == Assets.key5) {
                                    // 结束该关卡
                                    stageFour.active = false;
                                }
                            } else {
                                // 开场后才把按键交给玩家飞机
                                if (stageFour.tick >= 35) {
                                GameScreen.instance.onKeyHeld(i);
                            }
                                if (!GameScreen.instance.gameOver) {
                                    // 处理暂停和道具按钮
                                    if (i == Assets.keySoftRight) {
                                        // 暂停游戏
                                        resetInput();
                                        if (GameCanvas.musicPlaying) {
                                            GameCanvas.stopMusic();
                                        }
                                        state = 2; // 进入暂停菜单
                                    } else if (lastKey == Assets.keySoftLeft) {
                                        // 进入道具购买面板
                                        menuIndex = 0;
                                        if (GameCanvas.musicPlaying) {
                                            GameCanvas.stopMusic();
                                        }
                                        state = 3;
                                    }
                                }
                            }
                        } else {
                            // 过关后的按键：解锁并进入下一关
                            if (i == Assets.keyFire || i == Assets.key5) {
                                // Same unlock rule: only a clear of the furthest unlocked row
                                // raises the count, here from 4 to 5.
                                if (unlockedStages == selectedRow) {
                                    unlockedStages += 1;
                                    saveUnlockedStages();
                                }
                                selectedRow = 5;
                                GameScreen.instance.x = Assets.thresholdMid - (GameScreen.instance.width >> 1);
                                GameScreen.instance.y = 275 - GameScreen.instance.height;

                                if (stageFive == null)
                                    stageFive = new BossStageFive();
                                else
                                    stageFive.reset();
                            }
                            GameCanvas.keyHeld = false;
                        }
                        break;
                    case 5:
                        // Stage 5 handles keys the same way; only the object being read changes.
                        if (stageFive.active) {
                            if (stageFive.finished) {
                                // 处理通关完成后的按键
                                if (i == Assets.keyFire || i == Assets.key5) {
                                    // 结束该关卡
                                    stageFive.active = false;
                                }
                            } else {
                                // 开场后才把按键交给玩家飞机
                                if (stageFive.tick >= 35) {
                                GameScreen.instance.onKeyHeld(i);
                            }
                                if (!GameScreen.instance.gameOver) {
                                    // 处理暂停和道具按钮
                                    if (i == Assets.keySoftRight) {
                                        // 暂停游戏
                                        resetInput();
                                        if (GameCanvas.musicPlaying) {
                                            GameCanvas.stopMusic();
                                        }
                                        state = 2; // 进入暂停菜单
                                    } else if (lastKey == Assets.keySoftLeft) {
                                        // 进入道具购买面板
                                        menuIndex = 0;
                                        if (GameCanvas.musicPlaying) {
                                            GameCanvas.stopMusic();
                                        }
                                        state = 3;
                                    }
                                }
                            }
                        } else {
                            // 过关后的按键：解锁并进入下一关
                            if (i == Assets.keyFire || i == Assets.key5) {
                                // Clearing stage 5 with exactly 5 unlocked raises the count to 6
                                // and saves it.
                                if (unlockedStages == selectedRow) {
                                    unlockedStages += 1;
                                    saveUnlockedStages();
                                }
                                selectedRow = 6;
                                GameScreen.instance.x = Assets.thresholdMid - (GameScreen.instance.width >> 1);
                                GameScreen.instance.y = 275 - GameScreen.instance.height;

                                if (stageSix == null)
                                    stageSix = new BossStageSix();
                                else
                                    stageSix.reset();
                            }
                            GameCanvas.keyHeld = false;
                        }
                        break;
                    case 6:
                        // Stage 6 handles keys the same way; its boss does not change key
                        // handling.
                        if (stageSix.active) {
                            if (stageSix.finished) {
                                // 处理通关完成后的按键
                                if (i == Assets.keyFire || i == Assets.key5) {
                                    // 结束该关卡
                                    stageSix.active = false;
                                }
                            } else {
                                // 开场后才把按键交给玩家飞机
                                if (stageSix.tick >= 35) {
                                GameScreen.instance.onKeyHeld(i);
                            }
                                if (!GameScreen.instance.gameOver) {
                                    // 处理暂停和道具按钮
                                    if (i == Assets.keySoftRight) {
                                        // 暂停游戏
                                        resetInput();
                                        if (GameCanvas.musicPlaying) {
                                            GameCanvas.stopMusic();
                                        }
                                        state = 2; // 进入暂停菜单
                                    } else if (lastKey == Assets.keySoftLeft) {
                                        // 进入道具购买面板
                                        menuIndex = 0;
                                        if (GameCanvas.musicPlaying) {
                                            GameCanvas.stopMusic();
                                        }
                                        state = 3;
                                    }
                                }
                            }
                        } else {
                            // 过关后的按键：解锁并进入下一关
                            if (i == Assets.keyFire || i == Assets.key5) {
                                // Clearing stage 6 unlocks stage 7 under the same rule, and stage
                                // 7's object is created as a ScriptedSpawner.
                                if (unlockedStages == selectedRow) {
                                    unlockedStages += 1;
                                    saveUnlockedStages();
                                }
                                selectedRow = 7;
                                GameScreen.instance.x = Assets.thresholdMid - (GameScreen.instance.width >> 1);
                                GameScreen.instance.y = 275 - GameScreen.instance.height;

                                if (stageSeven == null)
                                    stageSeven = new ScriptedSpawner();
                                else
                                    stageSeven.reset();
                            }
                            GameCanvas.keyHeld = false;
                        }
                        break;
                    case 7:
                        // Stage 7 gates player keys on its frame counter rather than on tick, with
                        // the same 35-step opening.
                        if (stageSeven.active) {
                            if (stageSeven.finished) {
                                // 处理通关完成后的按键
                                if (i == Assets.keyFire || i == Assets.key5) {
                                    // 结束该关卡
                                    stageSeven.active = false;
                                }
                            } else {
                                // 开场后才把按键交给玩家飞机
                                if (stageSeven.frame >= 35) {
                                GameScreen.instance.onKeyHeld(i);
                            }
                                if (!GameScreen.instance.gameOver) {
                                    // 处理暂停和道具按钮
                                    if (i == Assets.keySoftRight) {
                                        // 暂停游戏
                                        resetInput();
                                        if (GameCanvas.musicPlaying) {
                                            GameCanvas.stopMusic();
                                        }
                                        state = 2; // 进入暂停菜单
                                    } else if (lastKey == Assets.keySoftLeft) {
                                        // 进入道具购买面板
                                        menuIndex = 0;
                                        if (GameCanvas.musicPlaying) {
                                            GameCanvas.stopMusic();
                                        }
                                        state = 3;
                                    }
                                }
                            }
                        } else {
                            // 过关后的按键：解锁并进入下一关
                            if (i == Assets.keyFire || i == Assets.key5) {
                                // Clearing stage 7 with 7 unlocked makes all eight stages
                                // selectable.
                                if (unlockedStages == selectedRow) {
                                    unlockedStages += 1;
                                    saveUnlockedStages();
                                }
                                // Stage 8 is the last stage reached by continuing; its own closed
                                // branch goes back to the list instead.
                                selectedRow = 8;
                                GameScreen.instance.x = Assets.thresholdMid - (GameScreen.instance.width >> 1);
                                GameScreen.instance.y = 275 - GameScreen.instance.height;

                                // An existing StageSpawner is reset rather than rebuilt, as for
                                // the other stage objects.
                                if (stageEight == null)
                                    stageEight = new StageSpawner();
                                else
                                    stageEight.reset();
                            }
                        }
                        break;
                    case 8:
                        // Stage 8 tests running and stageCleared where the other stages test
                        // active and finished.
                        if (stageEight.running) {
                            if (stageEight.stageCleared) {
                                // 处理通关完成后的按键
                                if (i == Assets.keyFire || i == Assets.key5) {
                                    // 结束该关卡
                                    stageEight.running = false;
                                }
                            } else {
                                // 开场后才把按键交给玩家飞机
                                if (stageEight.frame >= 35) {
                                // Player keys pass through once the spawner's frame reaches 35.
                                GameScreen.instance.onKeyHeld(i);
                            }
                                if (!GameScreen.instance.gameOver) {
                                    // 处理暂停和道具按钮
                                    if (lastKey == Assets.keySoftRight) {
                                        // 暂停游戏
                                        resetInput();
                                        if (GameCanvas.musicPlaying) {
                                            GameCanvas.stopMusic();
                                        }
                                        state = 2; // 进入暂停菜单
                                    } else if (lastKey == Assets.keySoftLeft) {
                                        // 进入道具购买面板
                                        menuIndex = 0;
                                        if (GameCanvas.musicPlaying) {
                                            GameCanvas.stopMusic();
                                        }
                                        state = 3;
                                    }
                                }
                            }
                        } else {
                            // 通关后的按键
                            if (i == Assets.keyFire || i == Assets.key5) {
                                // 返回关卡选择界面
                                state = 0;
                            }
                            // After the last stage the fire key returns to the list; the stage 8
                            // object keeps running false until setupStage resets it.
                            GameCanvas.keyHeld = false;
                        }
                        break;

                    default:
                        break;
                }

                // Every play-mode key ends with keyHeld true, set after any false from the
                // branches above.
                GameCanvas.keyHeld = true;
                break;
            case 2:
                // 暂停菜单
                i = keyCode;
                // Pause keys act on the page chosen by subState.
                switch (subState) {
                    case 0:
                        // Up and down wrap around the pauseMenuImages.length items; with four
                        // items, up from 0 goes to 3 and down from 3 goes to 0.
                        if (i == Assets.keyUp || i == Assets.key2) {
                            // 向上移动子菜单选项
                            if (subIndex == 0) {
                                subIndex = Assets.pauseMenuImages.length - 1; // 循环到最后一项
                            } else {
                                --subIndex;
                            }
                        } else if (i == Assets.keyDown || i == Assets.key8) {
                            // 向下移动子菜单选项
                            if (subIndex == Assets.pauseMenuImages.length - 1) {
                                subIndex = 0; // 循环到第一项
                            } else {
                                ++subIndex;
                            }
                        } else if (i == Assets.keyFire || i == Assets.key5) {
                            // 执行对应操作
                            switch (subIndex) {
                                // Resuming restarts the music only when the flag is on; pausing
                                // stopped the music but kept the flag.
                                case 0:
                                    state = 1; // 返回游戏
                                    if (GameCanvas.musicPlaying) {
                                        GameCanvas.startMusic();
                                    }
                                    break;
                                case 1:
                                    subState = 1; // 语音设置
                                    break;
                                case 2:
                                    subState = 2; // 游戏帮助
                                    break;
                                case 3:
                                    subState = 3; // 退出游戏
                                    break;
                                default:
                                    break;
                            }
                        }
                        break;
                    // Fire flips only the musicPlaying flag; while paused, update keeps the music
                    // stopped whenever the flag is on, and resume starts it again.
                    case 1:
                        // 处理语音设置界面
                        if (i == Assets.keySoftRight) {
                            subState = 0; // 返回暂停菜单
                        } else if (i == Assets.keyFire) {
                            // 切换语音开关
                            GameCanvas.musicPlaying = !GameCanvas.musicPlaying;
                        }
                        break;

                    case 2:
                        // 处理游戏帮助界面
                        if (i == Assets.keySoftRight) {
                            subState = 0; // 返回暂停菜单
                        }
                        break;

                    // Soft-left confirms quitting: the music is restarted if enabled, then
                    // GameCanvas returns to the main menu.
                    case 3:
                        // 处理退出界面
                        if (i == Assets.keySoftRight) {
                            subState = 0; // 返回暂停菜单
                        } else if (i == Assets.keySoftLeft) {
                            // 退出游戏
                            if (GameCanvas.musicPlaying) {
                                GameCanvas.startMusic();
                            }
                            GameCanvas.resetToMenu();
                        }
                        break;

                    default:
                        break;
                }

                // Pause keys are single presses.
                GameCanvas.keyHeld = false;
                break;
            case 3:
                i = keyCode;
                // Only the option list, menuIndex 0, takes keys; while a purchase index is set, a
                // key press here only clears keyHeld.
                switch (menuIndex) {
                    case 0:
                        if (i == Assets.keyUp || i == Assets.key2) {
                            // 光标移到第一项
                            if (cursorY == 170) {
                                cursorY = 120;
                            }
                        } else if (i == Assets.keyDown || i == Assets.key8) {
                            // 光标移到第二项
                            if (cursorY == 120) {
                                cursorY = 170;
                            }
                        } else if (i == Assets.keyFire || i == Assets.key5) {
                            // 执行对应操作
                            if (cursorY == 120) {
                                menuIndex = 1;
                            } else if (cursorY == 170) {
                                menuIndex = 2;
                            }
                        } else if (i == Assets.keySoftRight) {
                            state = 1; // 返回游戏界面
                            // The music restarts on leaving the shop only if enabled, undoing the
                            // stop done when the shop opened.
                            if (GameCanvas.musicPlaying) {
                                GameCanvas.startMusic();
                            }
                        }
                }

                GameCanvas.keyHeld = false;
                GameCanvas.keyHeld = false;
                break;
        }
    }

    /**
     * Passes a key release to the player while the selected stage is active, or running for stage
     * 8. It does not look at state, so a release during pause or the shop still reaches the player
     * while the stage object is active. Rows outside 1 to 8 do nothing, and the row's stage object
     * must already exist.
     */
    public final void forwardKey(int key) {
        switch (selectedRow) {
            case 1:
                // Once the fire key has cleared active on a finished stage, releases are no longer
                // passed on.
                if (stageOne.active) {
                    GameScreen.instance.onKeyReleased(key);
                }
                break;
            case 2:
                if (stageTwo.active) {
                    GameScreen.instance.onKeyReleased(key);
                }
                break;
            case 3:
                if (stageThree.active) {
                    GameScreen.instance.onKeyReleased(key);
                }
                break;
            case 4:
                if (stageFour.active) {
                    GameScreen.instance.onKeyReleased(key);
                }
                break;
            case 5:
                if (stageFive.active) {
                    GameScreen.instance.onKeyReleased(key);
                }
                break;
            case 6:
                if (stageSix.active) {
                    GameScreen.instance.onKeyReleased(key);
                }
                break;
            case 7:
                if (stageSeven.active) {
                    GameScreen.instance.onKeyReleased(key);
                }
                break;
            case 8:
                // Stage 8 is tested through running, matching its other checks.
                if (stageEight.running) {
                    GameScreen.instance.onKeyReleased(key);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Handles one touch point by mode. On the list, taps on the start or back image start the
     * selected stage or leave; in play, every press moves the player one speed step toward the
     * touch on each axis, and areas in the bottom strip pause or drop a bomb; in pause, taps pick
     * a menu item or act on the open page. Hit areas are rebuilt from the images' sizes and screen
     * positions. The shop panel ignores touches.
     */
    public final void handlePress(int x, int y) {

        switch (state) {
            // Tapping the start image runs setupStage before state 1, as the soft-left key does.
            case 0:
                // 关卡选择画面
                if (Assets.isInsideRect(x, y, 0, 320 - Assets.startImage.getHeight(), Assets.startImage.getWidth(), Assets.startImage.getHeight())) {
                    // 点击开始图标切换到游戏界面
                    setupStage();
                    state = 1;
                } else if (Assets.isInsideRect(x, y, 240 - Assets.backImage.getWidth(), 320 - Assets.backImage.getHeight(),
                        Assets.backImage.getWidth(), Assets.backImage.getHeight())) {
                    // 退出游戏
                    GameCanvas.resetToMenu();
                    // Unlike the soft-right key, the back tap also asks the midlet to show its
                    // main canvas after resetting to the menu.
                    MainMidlet.midlet.showMainCanvas();
                }
                break;
            case 1:
                // 游戏画面：拖动玩家飞机
                GameScreen player = GameScreen.instance;
                // A touch left of the player moves it left by speed (5 after setupStage) and sets
                // mode 0; a touch right of its right edge moves it right and sets mode 2; a touch
                // over the player changes neither. Example: player at x 100, width 30, touch at x
                // 150 gives x 105 and mode 2.
                if (x < player.x) {
                    // The x > 0 test blocks steps once x is 0 or less; a step from x 3 still
                    // reaches -2.
                    if (player.x > 0) {
                        player.x -= player.speed;
                    }
                    player.mode = 0;
                } else if (x > player.x + player.width) {
                    if (player.x < 240) {
                        player.x += player.speed;
                    }
                    player.mode = 2;
                }
                // Vertical moves leave mode alone; moving down needs the touch above y 280, so
                // touches in the bottom button strip never pull the player down.
                if (y < player.y) {
                    if (player.y > 0) {
                        player.y -= player.speed;
                    }
                } else if (y > player.y + player.height && y < 280 && player.y < 320) {
                    player.y += player.speed;
                }

                // The 40 by 40 area in the bottom-right corner, x 200 to 239 and y 280 to 319,
                // pauses; the movement above has already been applied for this press.
                if (Assets.isInsideRect(x, y, 200, 280, 40, 40)) {
                    // 点击暂停按钮进入暂停菜单
                    resetInput();
                    state = 2;
                    if (GameCanvas.musicPlaying) {
                        GameCanvas.stopMusic();
                    }
                }

                // The 80 by 40 area from x 100 to 179 in the bottom strip drops a bomb when the
                // player is not in game over, no drop is active and lives is above 0; each drop
                // takes one from lives, which setupStage sets to 4.
                if (Assets.isInsideRect(x, y, 100, 280, 80, 40)
                        && !GameScreen.instance.gameOver
                        && !GameScreen.instance.platformActive
                        && GameScreen.instance.lives > 0) {
                    // 进行释放炸弹的操作
                    GameScreen.instance.platformActive = true;
                    // platformActive is set before drop, so further presses in this area are
                    // refused while it stays true.
                    GameScreen.instance.platform.drop();

                    // 减少剩余炸弹数
                    GameScreen.instance.lives--;
                }
                break;
            case 2:
                // Only the menu page hit-tests the four items; the other pages check their own
                // buttons.
                if (subState == 0) {
                    // 暂停界面
                    Image buttonImage = Assets.pauseMenuImages[0]; // 使用第一个暂停按钮获取尺寸
                    // Item 0's own image size gives the width and height of the resume hit area.
                    int buttonWidth = buttonImage.getWidth();
                    int buttonHeight = buttonImage.getHeight();

                    // 继续游戏
                    if (Assets.isInsideRect(x, y, Assets.thresholdMid - buttonWidth / 2, Assets.thresholdHigh - Assets.pauseSelectImage.getHeight() * 5 - buttonHeight,
                                buttonWidth, buttonHeight)) {
                            subIndex = 0; // 选中继续游戏
                            // Resume restarts the music only when enabled, since pausing stopped
                            // it but kept the flag.
                            if (GameCanvas.musicPlaying) {
                                GameCanvas.startMusic();
                            }
                        state = 1; // 返回游戏界面
                    }
                        // 语音设置
                    else if (Assets.isInsideRect(x, y, Assets.thresholdMid - Assets.pauseMenuImages[1].getWidth() / 2, Assets.thresholdHigh - Assets.pauseSelectImage.getHeight() * 2 - Assets.pauseMenuImages[1].getHeight(),
                            Assets.pauseMenuImages[1].getWidth(), Assets.pauseMenuImages[1].getHeight())) {
                            subIndex = 1; // 选中语音设置
                        subState = 1; // 进入语音设置界面
                    }
                        // 游戏帮助
                    else if (Assets.isInsideRect(x, y, Assets.thresholdMid - Assets.pauseMenuImages[2].getWidth() / 2, Assets.thresholdHigh,
                            Assets.pauseMenuImages[2].getWidth(), Assets.pauseMenuImages[2].getHeight())) {
                            subIndex = 2; // 选中游戏帮助
                        subState = 2; // 进入游戏帮助界面
                    }
                        // 退出游戏
                    else if (Assets.isInsideRect(x, y, Assets.thresholdMid - Assets.pauseMenuImages[3].getWidth() / 2, Assets.thresholdHigh + Assets.pauseSelectImage.getHeight() * 2 + Assets.pauseMenuImages[3].getHeight(),
                            Assets.pauseMenuImages[3].getWidth(), Assets.pauseMenuImages[3].getHeight())) {
                            subIndex = 3; // 选中退出游戏
                        subState = 3; // 进入退出界面
                    }

                        // Cleared after every tap on the menu page, whether or not an item was
                        // hit.
                        GameCanvas.pointerHeld = false;
                } else {
                    switch (subState) {
                        // Both voice images are tested at the centred spot paint uses, so a tap on
                        // whichever is larger still toggles; a tap anywhere else returns at once
                        // and leaves pointerHeld as it was.
                        case 1:
                            // 语音设置界面
                            if (Assets.isInsideRect(x, y, 240 - Assets.backImage.getWidth(), 320 - Assets.backImage.getHeight(),
                                    Assets.backImage.getWidth(), Assets.backImage.getHeight())) {
                                // 点击返回按钮退出语音设置界面
                                subState = 0;
                            } else if (Assets.isInsideRect(x, y, Assets.thresholdMid - (Assets.voiceOnImage.getWidth() >> 1), Assets.thresholdHigh - (Assets.voiceOnImage.getHeight() >> 1),
                                    Assets.voiceOnImage.getWidth(), Assets.voiceOnImage.getHeight())) {
                                // 切换语音开关
                                GameCanvas.musicPlaying = !GameCanvas.musicPlaying;
                            } else if (Assets.isInsideRect(x, y, Assets.thresholdMid - (Assets.voiceOffImage.getWidth() >> 1), Assets.thresholdHigh - (Assets.voiceOffImage.getHeight() >> 1),
                                    Assets.voiceOffImage.getWidth(), Assets.voiceOffImage.getHeight())) {
                                // 切换语音开关
                                GameCanvas.musicPlaying = !GameCanvas.musicPlaying;
                            } else {
                                return;
                            }
                            break;
                        case 2:
                            // 游戏帮助界面
                            if (Assets.isInsideRect(x, y, 240 - Assets.backImage.getWidth(), 320 - Assets.backImage.getHeight(),
                                    Assets.backImage.getWidth(), Assets.backImage.getHeight())) {
                                // 点击返回按钮退出帮助界面
                                subState = 0;
                            }
                            break;
                        // Confirming by touch also shows the main canvas and then restarts the
                        // music if enabled, after the reset, unlike the key path which restarts it
                        // first.
                        case 3:
                            // 退出界面
                            if (Assets.isInsideRect(x, y, 240 - Assets.backImage.getWidth(), 320 - Assets.backImage.getHeight(),
                                    Assets.backImage.getWidth(), Assets.backImage.getHeight())) {
                                // 点击返回按钮退出该界面
                                subState = 0;
                            } else if (Assets.isInsideRect(x, y, 0, 320 - Assets.choseImage.getHeight(),
                                    Assets.choseImage.getWidth(), Assets.choseImage.getHeight())) {
                                // 点击退出游戏按钮
                                GameCanvas.resetToMenu();
                                MainMidlet.midlet.showMainCanvas();
                                if (GameCanvas.musicPlaying) {
                                    GameCanvas.startMusic();
                                }
                            }
                            break;
                        default:
                            // Page numbers outside 1 to 3 return without clearing pointerHeld.
                            return;
                    }
                    // Reached for pages 2 and 3 after any tap, and for page 1 only when one of its
                    // buttons was hit.
                    GameCanvas.pointerHeld = false;
                }
                break;
            default:
                // 其他状态
                break;
        }
    }

    /**
     * Advances one frame of the current mode. In play, stages 1 to 6 are driven here: each update
     * adds one to the stage tick, slides the banners, runs one entry of a fixed spawn schedule,
     * steps planes and waves, and decides when the stage is finished; stages 7 and 8 only get
     * advance. The player is updated after the stage while the stage stays active, including after
     * finished is set. Pause keeps music stopped, and shop indexes 1 and 2 open purchase dialogs.
     */
    public final void update() {
        switch (state) {
            case 1:
                switch (selectedRow) {
                    case 1:
                        if (stageOne.active) {
                            BossStageOne stage = stageOne;
                            if (stage.active) {
                                // tick counts update calls since the stage was set up; both the
                                // spawn schedule and the 35-tick key gate in handleKey read it.
                                stage.tick++;
                                // slideBanner returns each banner's next value from its image and
                                // current value; paint uses the stored results.
                                stage.bannerX = stage.slideBanner(Assets.backgroundImages[1], stage.bannerX);
                                stage.bannerY = stage.slideBanner(Assets.backgroundImages[2], stage.bannerY);

                                int i;
                                // The chain is else-if, so at most one schedule entry runs per
                                // tick: ticks 1 to 49 keep spawning off, tick 50 turns it on, and
                                // waves arrive every 200 ticks from tick 60 to 1860.
                                if (stage.tick < 50) {
                                    // 暂停生成新敌人
                                    GameScreen.instance.spawningEnabled = false;
                                } else if (stage.tick == 50) {
                                    GameScreen.instance.spawningEnabled = true;
                                } else if (stage.tick == 60) {
                                    // Each wave goes into a fixed slot of the 15-slot ground array
                                    // that setupStage allocates for stage 1.
                                    stage.groundGroups[0] = new GroundEnemyGroup(-35, 30, 1);
                                } else if (stage.tick == 260) {
                                    stage.groundGroups[1] = new GroundEnemyGroup(260, 30, 1);
                                    // planes[0] is filled here at tick 260, and planes[1] and
                                    // planes[2] at tick 1260; the end check from tick 2060
                                    // dereferences all three, so they must exist by then.
                                    stage.planes[0] = new EnemyPlane(1, 260, 20, true);
                                } else if (stage.tick == 460) {
                                    stage.groundGroups[2] = new GroundEnemyGroup(200, -30, 1);
                                } else if (stage.tick == 660) {
                                    stage.groundGroups[3] = new GroundEnemyGroup(40, -30, 1);
                                } else if (stage.tick == 860) {
                                    stage.groundGroups[4] = new GroundEnemyGroup(-35, 20, 1);
                                    stage.groundGroups[5] = new GroundEnemyGroup(260, 20, 1);
                                } else if (stage.tick == 1060) {
                                    stage.groundGroups[5] = new GroundEnemyGroup(200, -30, 1);
                                    stage.groundGroups[6] = new GroundEnemyGroup(40, -30, 1);
                                } else if (stage.tick == 1260) {
                                    stage.groundGroups[7] = new GroundEnemyGroup(100, -30, 1);
                                    stage.planes[1] = new EnemyPlane(1, 260, 100, false);
                                    stage.planes[2] = new EnemyPlane(1, -35, 100, false);
                                } else if (stage.tick == 1460) {
                                    stage.groundGroups[8] = new GroundEnemyGroup(70, -30, 1);
                                    stage.groundGroups[9] = new GroundEnemyGroup(140, -30, 1);
                                } else if (stage.tick == 1660) {
                                    stage.groundGroups[10] = new GroundEnemyGroup(0, -30, 1);
                                    stage.groundGroups[11] = new GroundEnemyGroup(240, -30, 1);
                                } else if (stage.tick == 1860) {
                                    stage.groundGroups[12] = new GroundEnemyGroup(-35, 40, 1);
                                    stage.groundGroups[13] = new GroundEnemyGroup(260, 40, 1);
                                    stage.groundGroups[14] = new GroundEnemyGroup(100, -30, 1);
                                } else if (stage.tick >= 2060) {
                                    // From tick 2060 the stage waits, with spawning on, for all
                                    // three planes to be dead; then it turns spawning off and
                                    // starts clearing. With spawning off it finishes once
                                    // clearTimer reaches 50. Example: if the check first sees all
                                    // three dead at tick 2100, clearing starts that tick and
                                    // finished is set at tick 2150.
                                    if (GameScreen.instance.spawningEnabled) {
                                        if (!stage.planes[0].alive
                                                && !stage.planes[1].alive
                                                && !stage.planes[2].alive) {
                                            GameScreen.instance.spawningEnabled = false;
                                            stage.clearing = true;
                                        }
                                    } else if (stage.clearTimer >= 50) {
                                        stage.clearing = false;
                                        stage.finished = true;
                                    }
                                }

                                // clearTimer counts only while clearing, starting on the tick
                                // clearing is set, and the end check reads it one tick later.
                                if (stage.clearing) {
                                    stage.clearTimer++;
                                }

                                // Planes are stepped every tick whether alive or not; the stage
                                // never removes them, so their alive flags stay readable for the
                                // end check.
                                for (i = 0; i < stage.planes.length; i++) {
                                    if (stage.planes[i] != null) {
                                        stage.planes[i].update();
                                    }
                                }

                                // A ground wave that reports finished is released and its slot set
                                // to null, which both paint and this loop then skip.
                                for (i = 0; i < stage.groundGroups.length; i++) {
                                    if (stage.groundGroups[i] != null) {
                                        stage.groundGroups[i].update();
                                        if (stage.groundGroups[i].finished) {
                                            stage.groundGroups[i].release();
                                            stage.groundGroups[i] = null;
                                        }
                                    }
                                }
                            }

                            // The player is stepped after the stage each tick, so it sees the
                            // waves and planes already moved for this tick.
                            GameScreen.instance.update();
                        }
                        break;
                    case 2:
                        // Stage 2 uses the stage 1 timing with ten planes in place of three.
                        if (stageTwo.active) {
                            BossStageTwo stage = stageTwo;
                            if (stage.active) {
                                stage.tick++;
                                stage.bannerX = stage.slideBanner(Assets.backgroundImages[1], stage.bannerX);
                                stage.bannerY = stage.slideBanner(Assets.backgroundImages[2], stage.bannerY);

                                int i;
                                // Spawning stays off for the first 49 ticks, as in stage 1.
                                if (stage.tick < 50) {
                                    // 暂停生成新敌人
                                    GameScreen.instance.spawningEnabled = false;
                                } else if (stage.tick == 50) {
                                    GameScreen.instance.spawningEnabled = true;
                                } else if (stage.tick == 60) {
                                    // Plane slots 0 to 9 are filled over the schedule; the end
                                    // check from tick 2060 reads all ten, so each must be set by
                                    // tick 1860.
                                    stage.groundGroups[0] = new GroundEnemyGroup(-35, 10, 2);
                                    stage.planes[0] = new EnemyPlane(1, 260, 300, false);
                                } else if (stage.tick == 260) {
                                    stage.groundGroups[1] = new GroundEnemyGroup(100, -40, 1);
                                    stage.planes[1] = new EnemyPlane(1, -35, 150, true);
                                    stage.planes[2] = new EnemyPlane(1, 260, 150, false);
                                } else if (stage.tick == 460) {
                                    stage.groundGroups[2] = new GroundEnemyGroup(260, 10, 2);
                                    stage.planes[3] = new EnemyPlane(1, 0, 300, false);
                                } else if (stage.tick == 660) {
                                    stage.groundGroups[3] = new GroundEnemyGroup(200, -30, 1);
                                    stage.groundGroups[4] = new GroundEnemyGroup(40, -30, 1);
                                } else if (stage.tick == 860) {
                                    stage.groundGroups[5] = new GroundEnemyGroup(-35, 20, 1);
                                    stage.groundGroups[6] = new GroundEnemyGroup(260, 20, 1);
                                    stage.planes[4] = new EnemyPlane(1, -35, 170, false);
                                    stage.planes[5] = new EnemyPlane(1, 240, 60, false);
                                } else if (stage.tick == 1060) {
                                    stage.groundGroups[7] = new GroundEnemyGroup(90, -30, 2);
                                } else if (stage.tick == 1260) {
                                    stage.groundGroups[8] = new GroundEnemyGroup(150, -30, 2);
                                } else if (stage.tick == 1460) {
                                    stage.groundGroups[9] = new GroundEnemyGroup(50, -30, 2);
                                    stage.groundGroups[10] = new GroundEnemyGroup(200, -30, 2);
                                    stage.planes[6] = new EnemyPlane(1, 260, 240, true);
                                } else if (stage.tick == 1660) {
                                    stage.groundGroups[11] = new GroundEnemyGroup(-35, 100, 2);
                                    stage.groundGroups[12] = new GroundEnemyGroup(260, 100, 2);
                                    stage.planes[7] = new EnemyPlane(1, -35, 240, false);
                                } else if (stage.tick == 1860) {
                                    stage.groundGroups[13] = new GroundEnemyGroup(80, -30, 2);
                                    stage.groundGroups[14] = new GroundEnemyGroup(120, -30, 2);
                                    stage.planes[8] = new EnemyPlane(1, 40, 300, false);
                                    stage.planes[9] = new EnemyPlane(1, 160, -30, false);
                                } else if (stage.tick >= 2060) {
                                    // Stage 2 ends like stage 1: once all ten planes are dead, 50
                                    // more ticks of clearing pass before finished is set.
                                    if (GameScreen.instance.spawningEnabled) {
                                        if (!stage.planes[0].alive
                                                && !stage.planes[1].alive
                                                && !stage.planes[2].alive
                                                && !stage.planes[3].alive
                                                && !stage.planes[4].alive
                                                && !stage.planes[5].alive
                                                && !stage.planes[6].alive
                                                && !stage.planes[7].alive
                                                && !stage.planes[8].alive
                                                && !stage.planes[9].alive) {
                                            GameScreen.instance.spawningEnabled = false;
                                            stage.clearing = true;
                                        }
                                    } else if (stage.clearTimer >= 50) {
                                        stage.clearing = false;
                                        stage.finished = true;
                                    }
                                }

                                if (stage.clearing) {
                                    stage.clearTimer++;
                                }

                                for (i = 0; i < stage.planes.length; i++) {
                                    if (stage.planes[i] != null) {
                                        stage.planes[i].update();
                                    }
                                }

                                for (i = 0; i < stage.groundGroups.length; i++) {
                                    if (stage.groundGroups[i] != null) {
                                        stage.groundGroups[i].update();
                                        if (stage.groundGroups[i].finished) {
                                            stage.groundGroups[i].release();
                                            stage.groundGroups[i] = null;
                                        }
                                    }
                                }
                            }

                            GameScreen.instance.update();
                        }
                        break;
                    case 3:
                        // Stage 3 runs a ten-plane wave schedule and then a boss phase; it has no
                        // all-planes-dead check and ends only through the boss.
                        if (stageThree.active) {
                            BossStageThree stage = stageThree;
                            if (stage.active) {
                                stage.tick++;
                                stage.bannerX = stage.slideBanner(Assets.backgroundImages[1], stage.bannerX);
                                stage.bannerY = stage.slideBanner(Assets.backgroundImages[2], stage.bannerY);

                                // pos is a second index used only by the cleanup after the boss
                                // dies.
                                int i, pos;
                                if (stage.tick < 50) {
                                    // 暂停生成新敌人
                                    GameScreen.instance.spawningEnabled = false;
                                } else if (stage.tick == 50) {
                                    GameScreen.instance.spawningEnabled = true;
                                } else if (stage.tick == 60) {
                                    // Every ground wave in this stage passes 2 as its last
                                    // argument.
                                    stage.groundGroups[0] = new GroundEnemyGroup(260, 10, 2);
                                    stage.planes[0] = new EnemyPlane(1, 0, 300, false);
                                } else if (stage.tick == 260) {
                                    stage.groundGroups[1] = new GroundEnemyGroup(100, -40, 2);
                                    stage.planes[1] = new EnemyPlane(1, -35, 150, true);
                                    stage.planes[2] = new EnemyPlane(1, 260, 150, false);
                                } else if (stage.tick == 460) {
                                    stage.groundGroups[2] = new GroundEnemyGroup(-35, 10, 2);
                                    stage.planes[3] = new EnemyPlane(1, 260, 300, false);
                                } else if (stage.tick == 660) {
                                    stage.groundGroups[3] = new GroundEnemyGroup(200, -30, 2);
                                    stage.groundGroups[4] = new GroundEnemyGroup(40, -30, 2);
                                } else if (stage.tick == 860) {
                                    stage.groundGroups[5] = new GroundEnemyGroup(-35, 20, 2);
                                    stage.groundGroups[6] = new GroundEnemyGroup(260, 20, 2);
                                    stage.planes[4] = new EnemyPlane(1, -35, 170, false);
                                    stage.planes[5] = new EnemyPlane(1, 260, 60, false);
                                } else if (stage.tick == 1060) {
                                    stage.groundGroups[7] = new GroundEnemyGroup(90, -30, 2);
                                } else if (stage.tick == 1260) {
                                    stage.groundGroups[8] = new GroundEnemyGroup(150, -30, 2);
                                } else if (stage.tick == 1460) {
                                    stage.groundGroups[9] = new GroundEnemyGroup(50, -30, 2);
                                    stage.groundGroups[10] = new GroundEnemyGroup(200, -30, 2);
                                    stage.planes[6] = new EnemyPlane(1, 260, 240, true);
                                } else if (stage.tick == 1660) {
                                    stage.groundGroups[11] = new GroundEnemyGroup(-35, 100, 2);
                                    stage.groundGroups[12] = new GroundEnemyGroup(260, 100, 2);
                                    stage.planes[7] = new EnemyPlane(1, -35, 240, false);
                                } else if (stage.tick == 1860) {
                                    stage.groundGroups[13] = new GroundEnemyGroup(80, -30, 2);
                                    stage.groundGroups[14] = new GroundEnemyGroup(120, -30, 2);
                                    stage.planes[8] = new EnemyPlane(1, 40, 300, false);
                                    stage.planes[9] = new EnemyPlane(1, 160, -30, false);
                                } else if (stage.tick >= 2060) {
                                    // The stage 3 boss is created once, at tick 2060. Its body
                                    // starts at x 150 and y 300. The hands sit at +25 and +62
                                    // from the body x and 32 px below its top. The core and each
                                    // hand start with 150 health.
                                    if (stage.tick == 2060) {
                                        // 生成关底boss
                                        stage.hitResolver = new HitResolver();
                                        // The boss object is filled field by field here; paint and
                                        // the rest of each step read these fields directly.
                                        HitResolver resolver = stage.hitResolver;
                                        resolver.bodyImage = Assets.bigPlaneImage;
                                        resolver.handImage = Assets.gunImage;
                                        resolver.markerImage = Assets.gunBImage;
                                        resolver.deadImage = Assets.bigPlaneDieImage;
                                        resolver.centerHealth = 150;
                                        resolver.width = resolver.bodyImage.getWidth();
                                        resolver.height = resolver.bodyImage.getHeight();
                                        resolver.x = 150;
                                        resolver.y = 300;
                                        resolver.handWidth = resolver.handImage.getWidth();
                                        resolver.handHeight = resolver.handImage.getHeight();
                                        resolver.handY = resolver.y + 32;
                                        resolver.leftHealth = 150;
                                        resolver.leftHandX = resolver.x + 25;
                                        resolver.rightHealth = 150;
                                        resolver.rightHandX = resolver.x + 62;
                                        resolver.alive = true;
                                        resolver.leftAlive = true;
                                        resolver.rightAlive = true;
                                        // The boss starts at x 150, so this test picks -2 and it
                                        // first moves left; the +2 branch would apply only to a
                                        // start x of 120 or less.
                                        if (resolver.x > 120) {
                                            resolver.speed = -2;
                                        } else {
                                            resolver.speed = 2;
                                        }
                                        // Each tick the body's y drops by this amount,
                                        // starting from 300, until the rise check sets it to 0.
                                        resolver.riseSpeed = 5;
                                        resolver.leftShot = new EnemyShot();
                                        resolver.rightShot = new EnemyShot();
                                        // Ten aimed bullets are preallocated and reused; the loop
                                        // below fills every slot, so the per-tick bullet loops
                                        // call methods on each slot without null checks.
                                        resolver.bullets = new EnemyShot[10];
                                        resolver.leftShooting = false;
                                        resolver.rightShooting = false;
                                        resolver.centerAlive = true;
                                        // canAttack stays false while the boss rises into view;
                                        // the rise check in each step sets it true.
                                        resolver.canAttack = false;
                                        resolver.blinkPhase = false;
                                        for (i = 0; i < resolver.bullets.length; i++) {
                                            if (resolver.bullets[i] == null) {
                                                resolver.bullets[i] = new EnemyShot();
                                            }
                                        }
                                    }
                                    // While the boss lives, ticks where tick % 350 == 60 add two
                                    // planes, first at 2160, then 2510, 2860 and so on; each goes
                                    // into the first slot that is empty or holds a dead plane, and
                                    // a plane is skipped if no slot qualifies.
                                    if (stage.hitResolver != null
                                            && stage.hitResolver.alive
                                            && stage.tick % 350 == 60) {
                                        for (i = 0; i < stage.planes.length; i++) {
                                            if (stage.planes[i] == null || (stage.planes[i] != null && !stage.planes[i].alive)) {
                                                stage.planes[i] = new EnemyPlane(1, 20, -30, false);
                                                break;
                                            }
                                        }

                                        for (i = 0; i < stage.planes.length; i++) {
                                            if (stage.planes[i] == null || (stage.planes[i] != null && !stage.planes[i].alive)) {
                                                stage.planes[i] = new EnemyPlane(1, 240, -30, false);
                                                break;
                                            }
                                        }
                                    }
                                }

                                for (i = 0; i < stage.planes.length; i++) {
                                    if (stage.planes[i] != null) {
                                        stage.planes[i].update();
                                    }
                                }

                                for (i = 0; i < stage.groundGroups.length; i++) {
                                    if (stage.groundGroups[i] != null) {
                                        stage.groundGroups[i].update();
                                        if (stage.groundGroups[i].finished) {
                                            stage.groundGroups[i].release();
                                            stage.groundGroups[i] = null;
                                        }
                                    }
                                }

                                // Hit flags are cleared at the start of each boss step, so any
                                // flag that paint later sees as true was set during that same
                                // step.
                                if (stage.hitResolver != null) {
                                    stage.hitResolver.leftHit = false;
                                    stage.hitResolver.rightHit = false;
                                    stage.hitResolver.centerHit = false;
                                    // blinkPhase flips every tick, and aimed bullets fire only on
                                    // ticks where it is true, so at most one every two ticks.
                                    stage.hitResolver.blinkPhase = !stage.hitResolver.blinkPhase;

                                    if (stage.hitResolver.alive) {
                                        // The body reverses when its x passes half its width
                                        // beyond either edge; with a 100 px wide body that means
                                        // below -50 or above 190, and the speed of 2 then carries
                                        // it back.
                                        if (stage.hitResolver.x < -stage.hitResolver.width / 2) {
                                            stage.hitResolver.speed = -stage.hitResolver.speed;
                                        } else if (stage.hitResolver.x > 240 - stage.hitResolver.width / 2) {
                                            stage.hitResolver.speed = -stage.hitResolver.speed;
                                        }

                                        // The rise stops once the body's top is above a third of
                                        // its height, and from then on the boss may attack. For a
                                        // 90 px tall body, y goes 300, 295, 290 and so on,
                                        // and settles at 25 after 55 ticks.
                                        if (stage.hitResolver.y < stage.hitResolver.height / 3) {
                                            stage.hitResolver.riseSpeed = 0;
                                            stage.hitResolver.canAttack = true;
                                        }

                                        // The hands follow the body: left at x + 25, right at x +
                                        // 62, and handY 30 px below the body top.
                                        stage.hitResolver.x += stage.hitResolver.speed;
                                        stage.hitResolver.leftHandX = stage.hitResolver.x + 25;
                                        stage.hitResolver.rightHandX = stage.hitResolver.x + 62;
                                        stage.hitResolver.y -= stage.hitResolver.riseSpeed;
                                        stage.hitResolver.handY = stage.hitResolver.y + 30;

                                        // The core only takes damage once both hands are dead;
                                        // before that applyHit is not called for it.
                                        if (!stage.hitResolver.leftAlive && !stage.hitResolver.rightAlive) {
                                            stage.hitResolver.centerHealth = stage.hitResolver.applyHit(stage.hitResolver.x + 47, stage.hitResolver.y + 30, 5, 11, stage.hitResolver.centerHealth, 3);
                                        }

                                        // The core counts as dead once its health is 0 or below.
                                        if (stage.hitResolver.centerHealth <= 0) {
                                            stage.hitResolver.centerAlive = false;
                                        }

                                        // A hand takes hits while alive; at 0 health or below it
                                        // switches to dying, and on later steps leftDeathTick
                                        // counts up to 5, stepping through the death frames paint
                                        // cuts from the death image, before dying ends.
                                        if (stage.hitResolver.leftAlive) {
                                            stage.hitResolver.leftHealth = stage.hitResolver.applyHit(stage.hitResolver.leftHandX, stage.hitResolver.handY, stage.hitResolver.handWidth, stage.hitResolver.handHeight, stage.hitResolver.leftHealth, 1);
                                            if (stage.hitResolver.leftHealth <= 0) {
                                                stage.hitResolver.leftAlive = false;
                                                stage.hitResolver.leftDying = true;
                                            }
                                        } else if (stage.hitResolver.leftDeathTick < 5) {
                                            stage.hitResolver.leftDeathTick++;
                                        } else {
                                            stage.hitResolver.leftDying = false;
                                        }

                                        // The right hand follows the same rules with its own
                                        // health, counter and shot.
                                        if (stage.hitResolver.rightAlive) {
                                            stage.hitResolver.rightHealth = stage.hitResolver.applyHit(stage.hitResolver.rightHandX, stage.hitResolver.handY, stage.hitResolver.handWidth, stage.hitResolver.handHeight, stage.hitResolver.rightHealth, 2);
                                            if (stage.hitResolver.rightHealth <= 0) {
                                                stage.hitResolver.rightAlive = false;
                                                stage.hitResolver.rightDying = true;
                                            }
                                        } else if (stage.hitResolver.rightDeathTick < 5) {
                                            stage.hitResolver.rightDeathTick++;
                                        } else {
                                            stage.hitResolver.rightDying = false;
                                        }

                                        // The boss dies only when the core and both hands are
                                        // dead; because the core cannot be hit until both hands
                                        // are gone, the hands always fall first.
                                        if (!stage.hitResolver.centerAlive && !stage.hitResolver.leftAlive && !stage.hitResolver.rightAlive) {
                                            stage.hitResolver.alive = false;
                                        }
                                    } else {
                                        // Once dead, the body sinks 1 px per tick. The stage ends
                                        // when y passes 300; sinking from 25, that takes 276
                                        // ticks.
                                        stage.hitResolver.y++;
                                    }

                                    // All ten bullets advance every step, alive or not.
                                    for (i = 0; i < stage.hitResolver.bullets.length; i++) {
                                        stage.hitResolver.bullets[i].updateTracking();
                                    }

                                    // Only while the core lives: the first dead bullet is aimed
                                    // from (x + 50, y + 41) at the player's current x and y, and
                                    // the break limits this to one bullet per step.
                                    if (stage.hitResolver.centerAlive) {
                                        for (i = 0; i < stage.hitResolver.bullets.length; i++) {
                                            if (!stage.hitResolver.bullets[i].alive) {
                                                if (stage.hitResolver.blinkPhase) {
                                                    if (stage.hitResolver.canAttack) {
                                                        stage.hitResolver.bullets[i].initAim(stage.hitResolver.x + 50, stage.hitResolver.y + 41, GameScreen.instance.x, GameScreen.instance.y);
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    // Each hand has a single shot: while it flies it is stepped,
                                    // when it dies the flag is cleared, and on the next step a
                                    // living hand fires again from the bottom centre of its image,
                                    // so there is a one-step gap between shots.
                                    if (stage.hitResolver.leftShooting) {
                                        if (stage.hitResolver.leftShot.alive) {
                                            stage.hitResolver.leftShot.update();
                                        } else {
                                            stage.hitResolver.leftShooting = false;
                                        }
                                    } else if (stage.hitResolver.alive && stage.hitResolver.leftAlive && stage.hitResolver.canAttack) {
                                        stage.hitResolver.leftShot.init(stage.hitResolver.leftHandX + stage.hitResolver.handImage.getWidth() / 2, stage.hitResolver.handY + stage.hitResolver.handImage.getHeight());
                                        stage.hitResolver.leftShooting = true;
                                    }

                                    if (stage.hitResolver.rightShooting) {
                                        if (stage.hitResolver.rightShot.alive) {
                                            stage.hitResolver.rightShot.update();
                                        } else {
                                            stage.hitResolver.rightShooting = false;
                                        }
                                    } else if (stage.hitResolver.alive && stage.hitResolver.rightAlive && stage.hitResolver.canAttack) {
                                        stage.hitResolver.rightShot.init(stage.hitResolver.rightHandX + stage.hitResolver.handImage.getWidth() / 2, stage.hitResolver.handY + stage.hitResolver.handImage.getHeight());
                                        stage.hitResolver.rightShooting = true;
                                    }

                                    // After the boss dies, every tick keeps spawning off and marks
                                    // live planes dying and retires waves until the stage finishes.
                                    if (!stage.hitResolver.alive) {
                                        GameScreen.instance.spawningEnabled = false;

                                        // Only live planes not already dying are flagged; waves
                                        // are marked finished here and released by the wave loop
                                        // on the next step.
                                        for (pos = 0; pos < stage.planes.length; pos++) {
                                            if (stage.planes[pos] != null
                                                    && !stage.planes[pos].dying) {
                                                if (stage.planes[pos].alive) {
                                                    stage.planes[pos].dying = true;
                                                }
                                            }
                                        }

                                        for (pos = 0; pos < stage.groundGroups.length; pos++) {
                                            if (stage.groundGroups[pos] != null) {
                                                stage.groundGroups[pos].finished = true;
                                            }
                                        }

                                        // finished is set only after the body has sunk below y
                                        // 300.
                                        if (stage.hitResolver.y > 300) {
                                            stage.finished = true;
                                        }
                                    }
                                }
                            }

                            // The player keeps updating throughout the boss fight and the sinking
                            // afterwards.
                            GameScreen.instance.update();
                        }
                        break;
                    case 4:
                        // Stage 4 uses stage 1's timing with sky waves and SavablePlane objects.
                        if (stageFour.active) {
                            BossStageFour stage = stageFour;
                            if (stage.active) {
                                stage.tick++;
                                stage.bannerX = stage.slideBanner(Assets.backgroundImages[1], stage.bannerX);
                                stage.bannerY = stage.slideBanner(Assets.backgroundImages[2], stage.bannerY);

                                int i;
                                if (stage.tick < 50) {
                                    // 暂停生成新敌人
                                    GameScreen.instance.spawningEnabled = false;
                                } else if (stage.tick == 50) {
                                    GameScreen.instance.spawningEnabled = true;
                                } else if (stage.tick == 60) {
                                    // Slots and ticks match stage 1; planes 0 to 2 are filled at
                                    // ticks 260 and 1260 and gate the end just as there.
                                    stage.skyGroups[0] = new SkyEnemyGroup(-35, 30, 1);
                                } else if (stage.tick == 260) {
                                    stage.skyGroups[1] = new SkyEnemyGroup(260, 30, 1);
                                    stage.planes[0] = new SavablePlane(1, 260, 20, true);
                                } else if (stage.tick == 460) {
                                    stage.skyGroups[2] = new SkyEnemyGroup(200, -30, 1);
                                } else if (stage.tick == 660) {
                                    stage.skyGroups[3] = new SkyEnemyGroup(40, -30, 1);
                                } else if (stage.tick == 860) {
                                    stage.skyGroups[4] = new SkyEnemyGroup(-35, 20, 1);
                                    stage.skyGroups[5] = new SkyEnemyGroup(260, 20, 1);
                                } else if (stage.tick == 1060) {
                                    stage.skyGroups[5] = new SkyEnemyGroup(200, -30, 1);
                                    stage.skyGroups[6] = new SkyEnemyGroup(40, -30, 1);
                                } else if (stage.tick == 1260) {
                                    stage.skyGroups[7] = new SkyEnemyGroup(100, -30, 1);
                                    stage.planes[1] = new SavablePlane(1, 260, 100, false);
                                    stage.planes[2] = new SavablePlane(1, -35, 100, false);
                                } else if (stage.tick == 1460) {
                                    stage.skyGroups[8] = new SkyEnemyGroup(70, -30, 1);
                                    stage.skyGroups[9] = new SkyEnemyGroup(140, -30, 1);
                                } else if (stage.tick == 1660) {
                                    stage.skyGroups[10] = new SkyEnemyGroup(0, -30, 1);
                                    stage.skyGroups[11] = new SkyEnemyGroup(240, -30, 1);
                                } else if (stage.tick == 1860) {
                                    stage.skyGroups[12] = new SkyEnemyGroup(-35, 40, 1);
                                    stage.skyGroups[13] = new SkyEnemyGroup(260, 40, 1);
                                    stage.skyGroups[14] = new SkyEnemyGroup(100, -30, 1);
                                } else if (stage.tick >= 2060) {
                                    // Same two-part end as stage 1: all three planes dead, then 50
                                    // clearing ticks before finished.
                                    if (GameScreen.instance.spawningEnabled) {
                                        if (!stage.planes[0].alive
                                                && !stage.planes[1].alive
                                                && !stage.planes[2].alive) {
                                            GameScreen.instance.spawningEnabled = false;
                                            stage.clearing = true;
                                        }
                                    } else if (stage.clearTimer >= 50) {
                                        stage.clearing = false;
                                        stage.finished = true;
                                    }
                                }

                                if (stage.clearing) {
                                    stage.clearTimer++;
                                }

                                for (i = 0; i < stage.planes.length; i++) {
                                    if (stage.planes[i] != null) {
                                        stage.planes[i].update();
                                    }
                                }

                                for (i = 0; i < stage.skyGroups.length; i++) {
                                    if (stage.skyGroups[i] != null) {
                                        stage.skyGroups[i].update();
                                        if (stage.skyGroups[i].finished) {
                                            stage.skyGroups[i].release();
                                            stage.skyGroups[i] = null;
                                        }
                                    }
                                }
                            }

                            GameScreen.instance.update();
                        }
                        break;
                    case 5:
                        // Stage 5 uses the ten-plane timing of stage 2 with sky waves and
                        // SavablePlane objects.
                        if (stageFive.active) {
                            BossStageFive stage = stageFive;
                            if (stage.active) {
                                stage.tick++;
                                stage.bannerX = stage.slideBanner(Assets.backgroundImages[1], stage.bannerX);
                                stage.bannerY = stage.slideBanner(Assets.backgroundImages[2], stage.bannerY);

                                int i;
                                if (stage.tick < 50) {
                                    // 暂停生成新敌人
                                    GameScreen.instance.spawningEnabled = false;
                                } else if (stage.tick == 50) {
                                    GameScreen.instance.spawningEnabled = true;
                                } else if (stage.tick == 60) {
                                    // Plane slots 0 to 9 are all filled by tick 1860; the end
                                    // check from tick 2060 reads every one.
                                    stage.skyGroups[0] = new SkyEnemyGroup(-35, 10, 2);
                                    stage.planes[0] = new SavablePlane(1, 260, 300, false);
                                } else if (stage.tick == 260) {
                                    stage.skyGroups[1] = new SkyEnemyGroup(100, -40, 1);
                                    stage.planes[1] = new SavablePlane(1, -35, 150, true);
                                    stage.planes[2] = new SavablePlane(1, 260, 150, false);
                                } else if (stage.tick == 460) {
                                    stage.skyGroups[2] = new SkyEnemyGroup(260, 10, 2);
                                    stage.planes[3] = new SavablePlane(1, 0, 300, false);
                                } else if (stage.tick == 660) {
                                    stage.skyGroups[3] = new SkyEnemyGroup(200, -30, 1);
                                    stage.skyGroups[4] = new SkyEnemyGroup(40, -30, 1);
                                } else if (stage.tick == 860) {
                                    stage.skyGroups[5] = new SkyEnemyGroup(-35, 20, 1);
                                    stage.skyGroups[6] = new SkyEnemyGroup(260, 20, 1);
                                    stage.planes[4] = new SavablePlane(1, -35, 170, false);
                                    stage.planes[5] = new SavablePlane(1, 240, 60, false);
                                } else if (stage.tick == 1060) {
                                    stage.skyGroups[7] = new SkyEnemyGroup(90, -30, 2);
                                } else if (stage.tick == 1260) {
                                    stage.skyGroups[8] = new SkyEnemyGroup(150, -30, 2);
                                } else if (stage.tick == 1460) {
                                    stage.skyGroups[9] = new SkyEnemyGroup(50, -30, 2);
                                    stage.skyGroups[10] = new SkyEnemyGroup(200, -30, 2);
                                    stage.planes[6] = new SavablePlane(1, 260, 240, true);
                                } else if (stage.tick == 1660) {
                                    stage.skyGroups[11] = new SkyEnemyGroup(-35, 100, 2);
                                    stage.skyGroups[12] = new SkyEnemyGroup(260, 100, 2);
                                    stage.planes[7] = new SavablePlane(1, -35, 240, false);
                                } else if (stage.tick == 1860) {
                                    stage.skyGroups[13] = new SkyEnemyGroup(80, -30, 2);
                                    stage.skyGroups[14] = new SkyEnemyGroup(120, -30, 2);
                                    stage.planes[8] = new SavablePlane(1, 40, 300, false);
                                    stage.planes[9] = new SavablePlane(1, 160, -30, false);
                                } else if (stage.tick >= 2060) {
                                    // Finishes 50 ticks after the check first finds all ten planes
                                    // dead.
                                    if (GameScreen.instance.spawningEnabled) {
                                        if (!stage.planes[0].alive
                                                && !stage.planes[1].alive
                                                && !stage.planes[2].alive
                                                && !stage.planes[3].alive
                                                && !stage.planes[4].alive
                                                && !stage.planes[5].alive
                                                && !stage.planes[6].alive
                                                && !stage.planes[7].alive
                                                && !stage.planes[8].alive
                                                && !stage.planes[9].alive) {
                                            GameScreen.instance.spawningEnabled = false;
                                            stage.clearing = true;
                                        }
                                    } else if (stage.clearTimer >= 50) {
                                        stage.clearing = false;
                                        stage.finished = true;
                                    }
                                }

                                if (stage.clearing) {
                                    stage.clearTimer++;
                                }

                                for (i = 0; i < stage.planes.length; i++) {
                                    if (stage.planes[i] != null) {
                                        stage.planes[i].update();
                                    }
                                }

                                for (i = 0; i < stage.skyGroups.length; i++) {
                                    if (stage.skyGroups[i] != null) {
                                        stage.skyGroups[i].update();
                                        if (stage.skyGroups[i].finished) {
                                            stage.skyGroups[i].release();
                                            stage.skyGroups[i] = null;
                                        }
                                    }
                                }
                            }

                            GameScreen.instance.update();
                        }
                        break;
                    case 6:
                        // Stage 6 runs a ten-plane sky schedule and then a boss phase; like stage
                        // 3, it ends only through the boss.
                        if (stageSix.active) {
                            BossStageSix stage = stageSix;
                            if (stage.active) {
                                stage.tick++;
                                stage.bannerX = stage.slideBanner(Assets.backgroundImages[1], stage.bannerX);
                                stage.bannerY = stage.slideBanner(Assets.backgroundImages[2], stage.bannerY);

                                int i;
                                if (stage.tick < 50) {
                                    // 暂停生成新敌人
                                    GameScreen.instance.spawningEnabled = false;
                                } else if (stage.tick == 50) {
                                    GameScreen.instance.spawningEnabled = true;
                                } else if (stage.tick == 60) {
                                    // Slot 3 is filled at tick 60 and slot 0 at tick 460, so slots
                                    // 0 to 9 are all set by tick 1860.
                                    stage.skyGroups[0] = new SkyEnemyGroup(260, 10, 2);
                                    stage.planes[3] = new SavablePlane(1, 0, 300, false);
                                } else if (stage.tick == 260) {
                                    stage.skyGroups[1] = new SkyEnemyGroup(100, -40, 2);
                                    stage.planes[1] = new SavablePlane(1, -35, 150, true);
                                    stage.planes[2] = new SavablePlane(1, 260, 150, false);
                                } else if (stage.tick == 460) {
                                    stage.skyGroups[2] = new SkyEnemyGroup(-35, 10, 2);
                                    stage.planes[0] = new SavablePlane(1, 260, 300, false);
                                } else if (stage.tick == 660) {
                                    stage.skyGroups[3] = new SkyEnemyGroup(200, -30, 2);
                                    stage.skyGroups[4] = new SkyEnemyGroup(40, -30, 2);
                                } else if (stage.tick == 860) {
                                    stage.skyGroups[5] = new SkyEnemyGroup(-35, 20, 2);
                                    stage.skyGroups[6] = new SkyEnemyGroup(260, 20, 2);
                                    stage.planes[4] = new SavablePlane(1, -35, 170, false);
                                    stage.planes[5] = new SavablePlane(1, 260, 60, false);
                                } else if (stage.tick == 1060) {
                                    stage.skyGroups[7] = new SkyEnemyGroup(90, -30, 2);
                                } else if (stage.tick == 1260) {
                                    stage.skyGroups[8] = new SkyEnemyGroup(150, -30, 2);
                                } else if (stage.tick == 1460) {
                                    stage.skyGroups[9] = new SkyEnemyGroup(50, -30, 2);
                                    stage.skyGroups[10] = new SkyEnemyGroup(200, -30, 2);
                                    stage.planes[6] = new SavablePlane(1, 260, 240, true);
                                } else if (stage.tick == 1660) {
                                    stage.skyGroups[11] = new SkyEnemyGroup(-35, 100, 2);
                                    stage.skyGroups[12] = new SkyEnemyGroup(260, 100, 2);
                                    stage.planes[7] = new SavablePlane(1, -35, 240, false);
                                } else if (stage.tick == 1860) {
                                    stage.skyGroups[13] = new SkyEnemyGroup(80, -30, 2);
                                    stage.skyGroups[14] = new SkyEnemyGroup(120, -30, 2);
                                    stage.planes[8] = new SavablePlane(1, 40, 300, false);
                                    stage.planes[9] = new SavablePlane(1, 160, -30, false);
                                } else if (stage.tick >= 2060) {
                                    // The boss is built once, at tick 2060, and setup is given 150
                                    // and 150.
                                    if (stage.tick == 2060) {
                                        stage.boss = new Boss();
                                        stage.boss.setup(150, 150);
                                    }
                                    // While the boss lives, ticks with tick % 350 == 60 add two
                                    // sky waves, one from each side, into the first empty slots;
                                    // when tick % 700 == 60 as well, a plane is added. So waves
                                    // arrive at 2160, 2510, 2860 and so on, and planes only at
                                    // 2160, 2860 and every 700 ticks after.
                                    if (stage.boss != null && stage.boss.alive && stage.tick % 350 == 60) {
                                        for (i = 0; i < stage.skyGroups.length; i++) {
                                            if (stage.skyGroups[i] == null) {
                                                stage.skyGroups[i] = new SkyEnemyGroup(-35, 80, 2);
                                                break;
                                            }
                                        }
                                        for (i = 0; i < stage.skyGroups.length; i++) {
                                            if (stage.skyGroups[i] == null) {
                                                stage.skyGroups[i] = new SkyEnemyGroup(260, 80, 2);
                                                break;
                                            }
                                        }
                                        if (stage.tick % 700 == 60) {
                                            for (i = 0; i < stage.planes.length; i++) {
                                                if (stage.planes[i] == null || (stage.planes[i] != null && !stage.planes[i].alive)) {
                                                    stage.planes[i] = new SavablePlane(1, 100, -30, false);
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }

                                for (i = 0; i < stage.planes.length; i++) {
                                    if (stage.planes[i] != null) {
                                        stage.planes[i].update();
                                    }
                                }

                                for (i = 0; i < stage.skyGroups.length; i++) {
                                    if (stage.skyGroups[i] != null) {
                                        stage.skyGroups[i].update();
                                        if (stage.skyGroups[i].finished) {
                                            stage.skyGroups[i].release();
                                            stage.skyGroups[i] = null;
                                        }
                                    }
                                }

                                // The boss steps itself; this code only reads its alive and y
                                // fields.
                                if (stage.boss != null) {
                                    stage.boss.update();

                                    // After the boss dies, spawning stays off and live planes are
                                    // marked dying and waves retired every tick.
                                    if (!stage.boss.alive) {
                                        GameScreen.instance.spawningEnabled = false;

                                        for (i = 0; i < stage.planes.length; i++) {
                                            if (stage.planes[i] != null
                                                    && !stage.planes[i].dying) {
                                                if (stage.planes[i].alive) {
                                                    stage.planes[i].dying = true;
                                                }
                                            }
                                        }

                                        for (i = 0; i < stage.skyGroups.length; i++) {
                                            if (stage.skyGroups[i] != null) {
                                                stage.skyGroups[i].finished = true;
                                            }
                                        }

                                        // The stage ends once the dead boss's y passes 300; y
                                        // changes inside the boss's own update, not here.
                                        if (stage.boss.y > 300) {
                                            stage.finished = true;
                                        }
                                    }
                                }
                            }
                            GameScreen.instance.update();
                        }
                        break;
                    case 7:
                        if (stageSeven.active) {
                            // Only advance is called for stages 7 and 8, followed by the player
                            // update.
                            stageSeven.advance();
                            GameScreen.instance.update();
                        }
                        break;
                    case 8:
                        if (stageEight.running) {
                            stageEight.advance();
                            GameScreen.instance.update();
                        }
                        break;
                    default:
                        break;
                }
                break;
            case 2:
                // 暂停时停止音乐
                if (GameCanvas.musicPlaying) {
                    GameCanvas.stopMusic();
                }
                break;
            case 3:
                // Indexes 1 and 2 come from the fire key on the shop list; this code leaves
                // menuIndex unchanged, so each frame in this state with such an index builds a
                // purchase dialog and makes it the current display.
                switch (menuIndex) {
                    case 1:
                        // 购买炸弹
                        PurchaseDialog dialog = new PurchaseDialog(MainMidlet.midlet, MainMidlet.midlet.appId, "171", "003",
                                "01", "000", 2, "橡皮炸弹", "威力无比的炸弹。购买10个炸弹，并再赠送2个。",
                                "13000000000");
                        MainMidlet.display.setCurrent(dialog);
                        // The bomb purchase reports to a ResultHandler built around this screen.
                        dialog.setCallback(new ResultHandler(this));
                        break;
                    case 2:
                        // 购买武器升级
                        PurchaseDialog dialog2 = new PurchaseDialog(MainMidlet.midlet, MainMidlet.midlet.appId, "171", "003", "01",
                                "000", 2, "武器升级", "武器不给力，与敌人作战相当艰苦。瞬间将武器提升到顶级，一切敌人都是浮云。",
                                "13000000000");
                        MainMidlet.display.setCurrent(dialog2);
                        // The upgrade purchase reports to a PurchaseCallbackC built around this
                        // screen.
                        dialog2.setCallback(new PurchaseCallbackC(this));
                        break;
                    default:
                        break;
                }
                break;
            default:
                // 其他状态，无需更新
                break;
        }
    }

    // 清空子状态
    public static void resetInput() {
        // These are static, so this resets the pause menu for every StageScreen.
        subState = 0;
        subIndex = 0;
    }

    /**
     * 初始化关卡数据
     */
    private void setupStage() {
        // Resets the shared player for a new attempt, then creates or resets the stage object for
        // selectedRow; every path from the list into play runs this first.
        GameScreen instance = GameScreen.getInstance();
        // Mode 1 is the value that pointer release restores; touch movement sets 0 or 2.
        instance.mode = 1;
        // 玩家飞机初始配置
        instance.width = Assets.playerImage.getWidth();
        // Height is a third of the image height, for example 30 for a 90 px image.
        instance.height = Assets.playerImage.getHeight() / 3;
        // Centred on thresholdMid, with the bottom at y 275, just above the 280 line where the
        // bottom strip begins.
        instance.x = Assets.thresholdMid - (instance.width >> 1);
        instance.y = 275 - instance.height;
        // speed is the step applied per touch press in handlePress.
        instance.speed = 5;
        // 平台重置
        instance.platformActive = false;
        instance.timer = 40;
        // 游戏状态重置
        instance.inGame = true;
        instance.fadeStep = 0;
        instance.gameOver = false;
        // A new Weapon is created for each attempt; the null assignment before it only drops
        // the old one first.
        instance.weapon = null;
        instance.weapon = new Weapon();
        // Spawning stays off until the stage's own tick reaches 50, for stages 1 to 6.
        instance.spawningEnabled = false;
        // 生命与分数
        instance.lives = 4;
        instance.platform = new PlayerBomb();
        instance.resultShown = false;
        // The score and its six display digits are cleared together.
        instance.score = 0;
        instance.onesDigit = 0;
        instance.tensDigit = 0;
        instance.hundredsDigit = 0;
        instance.thousandsDigit = 0;
        instance.tenThousandsDigit = 0;
        instance.hundredThousandsDigit = 0;

        // 根据关卡选择相应的关卡管理器并初始化
        switch (selectedRow) {
            case 1:
                // Stage 1 is reset field by field: fresh 15 ground-wave and 3 plane slots, active
                // on, end flags and clear timer cleared, tick 0, and banner values back to -50 and
                // 160.
                if (stageOne == null) {
                    stageOne = new BossStageOne();
                } else {
                    BossStageOne stage = stageOne;
                    stage.groundGroups = new GroundEnemyGroup[15];
                    stage.planes = new EnemyPlane[3];
                    stage.active = true;
                    stage.clearing = false;
                    stage.finished = false;
                    stage.clearTimer = 0;
                    stage.tick = 0;
                    stage.bannerX = -50;
                    stage.bannerY = 160;
                }
                break;
            case 2:
                // The other rows build their object once and call reset on later attempts.
                if (stageTwo == null) {
                    stageTwo = new BossStageTwo();
                } else {
                    stageTwo.reset();
                }
                break;
            case 3:
                if (stageThree == null) {
                    stageThree = new BossStageThree();
                } else {
                    stageThree.reset();
                }
                break;
            case 4:
                if (stageFour == null) {
                    stageFour = new BossStageFour();
                } else {
                    stageFour.reset();
                }
                break;
            case 5:
                if (stageFive == null) {
                    stageFive = new BossStageFive();
                } else {
                    stageFive.reset();
                }
                break;
            case 6:
                if (stageSix == null) {
                    stageSix = new BossStageSix();
                } else {
                    stageSix.reset();
                }
                break;
            case 7:
                if (stageSeven == null) {
                    stageSeven = new ScriptedSpawner();
                } else {
                    stageSeven.reset();
                }
                break;
            case 8:
                if (stageEight == null) {
                    stageEight = new StageSpawner();
                } else {
                    stageEight.reset();
                }
                break;
            // Rows outside 1 to 8 leave every stage object untouched.
            default:
                break;
        }
    }

    /**
     * Puts the player back in mode 1 after a touch ends, but only while a game is in progress, and
     * writes a line to standard output on every call.
     */
    public static void onPlayerPointerReleased(int x, int y) {
        GameScreen gs = GameScreen.instance;
        if (gs.inGame) {
            gs.mode = 1;
        }
        System.out.println("PlayerPlanePointReleased");
    }
}
