/*
 * Shows the end-of-round result screen over the game canvas and handles its taps. The constructor
 * loads every image and button once. setResult stores the round score and clears any chosen
 * multiplier, and setVisible(0) shows the panel and starts a one-second delay. After that delay,
 * advanceFade raises on each call the alpha used for all drawing until it reaches 255, and only
 * then does handleTouch act on taps. A tap can leave the activity, start a new round, or pick one
 * of three multiplier cards; their dialogs and listeners write chosenMultiplier, which draw shows
 * beside the score.
 */
package com.zenrivia.classiclord.result;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.platform.smspay.mm.SmsPayManager;
import com.zenrivia.classiclord.R;
import com.zenrivia.classiclord.core.CachedBitmap;
import com.zenrivia.classiclord.core.CanvasDrawer;
import com.zenrivia.classiclord.core.ImageButton;
import com.zenrivia.classiclord.core.ImageLoader;
import com.zenrivia.classiclord.core.NumberDrawer;
import com.zenrivia.classiclord.core.PlayerDatabase;
import com.zenrivia.classiclord.data.GameConfig;
import com.zenrivia.classiclord.data.GameSettings;
import com.zenrivia.classiclord.game.GameLogic;

public final class ResultPanel {
    private CachedBitmap resultImage = null;
    private CachedBitmap winDzBanner = null;
    private CachedBitmap winPmBanner = null;
    private CachedBitmap loseDzBanner = null;
    private CachedBitmap losePmBanner = null;
    private CachedBitmap dzSideA = null;
    private CachedBitmap nmSideA = null;
    private CachedBitmap dzSideB = null;
    private CachedBitmap nmSideB = null;
    private CachedBitmap moneyBackground = null;

    private ImageButton backButton = null;
    private ImageButton nextButton = null;
    private NumberDrawer scoreDigits = null;

    /**
     * Alpha applied to every frame draw paints, from 0 while hidden up to 255 when the fade-in
     * ends; handleTouch ignores taps until it is 255.
     */
    private int fadeAlpha = 0;
    boolean visible = false;
    GameLogic game;
    int score;
    int seat1Score;
    int seat2Score;

    CachedBitmap minusSign = null;
    private ImageButton card2xButton = null;
    private ImageButton card3xButton = null;
    private ImageButton card5xButton = null;
    /**
     * Multiplier of the card used this round, or -1 for none; the confirm listeners set it and
     * setResult resets it, which limits card use to one per round.
     */
    int chosenMultiplier = -1;

    /**
     * Time of the last setVisible(0), or 0 when no fade step is pending; advanceFade waits until
     * more than 1000 ms have passed since it.
     */
    private long showStartTime;

    /**
     * Loads all bitmaps and builds the buttons at fixed screen coordinates; the panel starts
     * hidden with alpha 0 and no pending fade.
     */
    public ResultPanel(GameLogic game) {
        this.game = game;
        ImageLoader.getInstance();
        resultImage = ImageLoader.loadBitmap("end.png", CachedBitmap.CACHE_LEVEL_LARGE);
        backButton = new ImageButton("back_up.png", "back_down.png", "back_down.png", 561, 326);
        nextButton = new ImageButton("next_up.png", "next_down.png", "next_down.png", 642, 326);
        ImageLoader.getInstance();
        winDzBanner = ImageLoader.loadBitmap("dzws.png", CachedBitmap.CACHE_LEVEL_LARGE);
        ImageLoader.getInstance();
        winPmBanner = ImageLoader.loadBitmap("pmws.png", CachedBitmap.CACHE_LEVEL_LARGE);
        ImageLoader.getInstance();
        loseDzBanner = ImageLoader.loadBitmap("dzsl.png", CachedBitmap.CACHE_LEVEL_LARGE);
        ImageLoader.getInstance();
        losePmBanner = ImageLoader.loadBitmap("pmsl.png", CachedBitmap.CACHE_LEVEL_LARGE);
        ImageLoader.getInstance();
        dzSideA = ImageLoader.loadBitmap("dzy.png", CachedBitmap.CACHE_LEVEL_LARGE);
        ImageLoader.getInstance();
        nmSideA = ImageLoader.loadBitmap("nmy.png", CachedBitmap.CACHE_LEVEL_LARGE);
        ImageLoader.getInstance();
        dzSideB = ImageLoader.loadBitmap("dzs.png", CachedBitmap.CACHE_LEVEL_LARGE);
        ImageLoader.getInstance();
        nmSideB = ImageLoader.loadBitmap("nms.png", CachedBitmap.CACHE_LEVEL_LARGE);
        ImageLoader.getInstance();
        moneyBackground = ImageLoader.loadBitmap("moneybg.png", CachedBitmap.CACHE_LEVEL_LARGE);
        // One digit drawer serves the round score, the multiplier and the gold total.
        scoreDigits = new NumberDrawer(this.game.activity);
        ImageLoader.getInstance();
        minusSign = ImageLoader.loadBitmap("fuhao.png", CachedBitmap.CACHE_LEVEL_LARGE);
        // Unlike back and next, each card button passes the same image name for all three image
        // arguments.
        card2xButton = new ImageButton("mmpay_out_jifen1.png", "mmpay_out_jifen1.png", "mmpay_out_jifen1.png", 230, 345);
        card3xButton = new ImageButton("mmpay_out_jifen2.png", "mmpay_out_jifen2.png", "mmpay_out_jifen2.png", 350, 345);
        card5xButton = new ImageButton("mmpay_out_jifen3.png", "mmpay_out_jifen3.png", "mmpay_out_jifen3.png", 470, 345);
        fadeAlpha = 0;
        showStartTime = 0;
        visible = false;
    }

    /**
     * Each call made after the one-second delay adds 50 to the alpha: 50, 100, 150, 200, 250, then
     * 300 is clamped to 255, so six calls complete the fade.
     */
    public final void advanceFade() {
        if (visible) {
            if (showStartTime > 0 && System.currentTimeMillis() - showStartTime > 1000) {
                fadeAlpha += 50;
                if (fadeAlpha > 255) {
                    fadeAlpha = 255;
                }
            }
            // Clearing the start time at full alpha stops further steps until setVisible(0) sets
            // it again.
            if (fadeAlpha == 255) {
                showStartTime = 0;
            }
        }
    }

    /**
     * 0 shows the panel and starts the delay; any other value hides it and resets the fade, so the
     * next show starts from transparent.
     */
    public final void setVisible(int visible) {
        if (0 == visible) {
            this.visible = true;
            showStartTime = System.currentTimeMillis();
        } else {
            this.visible = false;
            showStartTime = 0;
            fadeAlpha = 0;
        }
    }

    /**
     * draw and handleTouch read the score stored here to choose the banner, the sign and whether a
     * card may be used.
     */
    public final void setResult(int score, int seat1Score, int seat2Score) {
        this.score = score;
        this.seat1Score = seat1Score;
        this.seat2Score = seat2Score;
        // Clearing the multiplier lets the new round use one card again.
        chosenMultiplier = -1;
    }

    /**
     * Draws nothing while hidden. All frames and text share one black Paint whose alpha is
     * fadeAlpha, so the whole panel fades in together.
     */
    public final void draw(CanvasDrawer drawer) {
        if (visible) {
            Paint paint = new Paint();
            paint.setColor(Color.BLACK);
            paint.setAlpha(fadeAlpha);
            if (fadeAlpha > 0) {
                // The dark backdrop uses its own fixed alpha of 0xb0 once the fade has begun,
                // instead of fading with the rest.
                drawer.canvas.drawColor(0xb0000000);
            }
            drawer.drawFrame(resultImage, 101, 165, paint);
            // Player 0's identity picks the banner set: 2 selects the dz images and any other
            // value the pm images.
            if (game.players[0].identity == 2) {
                // A score of exactly 0 gets the losing banner; handleTouch likewise treats it as a
                // score that can't take a card.
                if (score > 0) {
                    drawer.drawFrame(winDzBanner, 292, 184, paint);
                    drawer.drawFrame(dzSideA, 0, 122, paint);
                } else {
                    drawer.drawFrame(loseDzBanner, 292, 184, paint);
                    drawer.drawFrame(dzSideB, 0, 122, paint);
                }
            } else {
                if (score > 0) {
                    drawer.drawFrame(winPmBanner, 292, 184, paint);
                    drawer.drawFrame(nmSideA, 0, 122, paint);
                } else {
                    drawer.drawFrame(losePmBanner, 292, 184, paint);
                    drawer.drawFrame(nmSideB, 0, 122, paint);
                }
            }

            card2xButton.draw(drawer, paint);
            card3xButton.draw(drawer, paint);
            card5xButton.draw(drawer, paint);

            backButton.draw(drawer, paint);
            // Next appears only when player 0's capped gold reaches the limit for the current
            // mode; handleTouch checks the same condition, so a hidden button can't be tapped.
            if (PlayerDatabase.getInstance().getCappedGold(0) >= GameConfig.limitForTier(game.activity.modeIndex)) {
            	nextButton.draw(drawer, paint);
            }
            paint.setFlags(Paint.ANTI_ALIAS_FLAG);
            paint.setFakeBoldText(true);

            paint.setTextSize(22);
            drawer.drawText("本局得分:", 264, 275, paint);

            drawer.drawFrame(moneyBackground, 369, 253, paint);

            paint.setTextSize(22);
            drawer.drawText("总  成  绩:", 264, 320, paint);

            drawer.drawFrame(moneyBackground, 369, 300, paint);

            // Read once here and drawn last as the total line.
            int displayGold = PlayerDatabase.getInstance().getCappedGold(0);
            // A negative score draws a minus sign at x 425 and shifts the digits right to 455, so
            // -30 shows the sign and then 30.
            if (score < 0) {
                drawer.drawFrame(minusSign, 425, 254, paint);
                scoreDigits.drawNumber(drawer, Math.abs(score), 455, 246, paint);
            } else {
                scoreDigits.drawNumber(drawer, score, 425, 246, paint);
                String tempString = "" + score;
                // After a card is used, an X and the multiplier follow the digits at 27 px per
                // digit: for score 120, len is 3, so X goes at 425+81+5 = 511 and the multiplier
                // at 425+81+27 = 533.
                if (chosenMultiplier >= 0) {
                    paint.setTextSize(25);
                    int len = tempString.length();
                    drawer.drawText("X", 425 + len * 27 + 5, 272, paint);
                    scoreDigits.drawNumber(drawer, chosenMultiplier, 425 + len * 27 + 27, 246, paint);
                }
            }
            scoreDigits.drawNumber(drawer, displayGold, 425, 295, paint);
        }
    }

    /**
     * Always returns true, so the event counts as consumed whether or not the panel is visible.
     */
    public final boolean handleTouch(MotionEvent event) {
        if (visible) {
            // Swallows every touch until the fade-in is complete, so nothing on a half-transparent
            // panel reacts.
            if (fadeAlpha < 255) {
                return true;
            }
            // Every event reaches all five buttons before any action; actions below run only on
            // ACTION_UP, at the lift point.
            card2xButton.onTouch(event);
            card3xButton.onTouch(event);
            card5xButton.onTouch(event);
            backButton.onTouch(event);
            nextButton.onTouch(event);
            if (MotionEvent.ACTION_UP == event.getAction()) {
                int x = (int)event.getX();
                int y = (int)event.getY();
                // The checks run in order and the first hit wins: back, then next (only when gold
                // reaches the mode limit), then the 2x, 3x and 5x cards.
                if (backButton.hitTest(x, y)) {
                    game.activity.finish();
                } else if (PlayerDatabase.getInstance().getCappedGold(0) >= GameConfig.limitForTier(game.activity.modeIndex)
                            && nextButton.hitTest(x, y)) {
                    // Hiding first resets the fade, so the panel fades in again the next time it
                    // is shown; then a new round starts.
                    setVisible(1);
                    game.startGame();
                } else if (card2xButton.hitTest(x, y)) {
                    // The card flow is the same for all three cards. With at least one card, a
                    // positive score and no card used yet, a confirm dialog opens. If a card was
                    // already used, the once-per-round notice opens instead, and a score of 0 or
                    // below gets the can't-use notice. With no cards left, the pay call runs with
                    // 6, 7 or 8 for the 2x, 3x and 5x cards.
                    if (GameSettings.getInstance().getPoints(2) > 0) {
                        if (score > 0) {
                            if (chosenMultiplier >= 0) {
                                new AlertDialog.Builder(game.activity)
                                    .setTitle(R.string.xytitle)
                                    .setMessage("每局只可使用一次积分卡哦，亲，下次再用吧。")
                                    .setPositiveButton("确定", new Ack2xOnceListener(this))
                                    .show();
                            } else {
                                // The message shows the current card count; only Confirm2xListener
                                // changes state, and Cancel2xListener leaves everything as it was.
                                new AlertDialog.Builder(game.activity)
                                        .setTitle(R.string.xytitle)
                                        .setMessage(
                                                "使用[2倍积分卡]可以让你本局得分翻倍，您目前共有"
                                                        + GameSettings
                                                                .getInstance()
                                                                .getPoints(2)
                                                        + "张[2倍积分卡],确定使用一张[2倍积分卡]吗？")
                                        .setNegativeButton("取消",
                                                new Cancel2xListener(this))
                                        .setPositiveButton("确定",
                                                new Confirm2xListener(this))
                                        .show();
                            }
                        } else {
                            new AlertDialog.Builder(game.activity)
                                    .setTitle(R.string.xytitle)
                                    .setMessage(
                                            "使用[2倍积分卡]可以让你本局得分翻倍，您本局得分为负，不可使用积分卡哦。")
                                    .setPositiveButton("确定",
                                            new Negative2xAckListener(this))
                                    .show();
                        }
                    } else {
                        // no card of this kind left: hand over to the payment flow
                		SmsPayManager.getInstance().pay(game.activity, 6);
                    }
                } else if (card3xButton.hitTest(x, y)) {
                    // Same flow as the 2x branch, with card count key 3 and pay argument 7.
                    if (GameSettings.getInstance().getPoints(3) > 0) {
                        if (score > 0) {
                            if (chosenMultiplier >= 0) {
                                new AlertDialog.Builder(game.activity)
                                        .setTitle(R.string.xytitle)
                                        .setMessage("每局只可使用一次积分卡哦，亲，下次再用吧。")
                                        .setPositiveButton("确定", new Ack3xOnceListener(this))
                                        .show();
                            } else {
                                new AlertDialog.Builder(game.activity)
                                        .setTitle(R.string.xytitle)
                                        .setMessage(
                                                "使用[3倍积分卡]可以让你本局得分翻倍，您目前共有"
                                                        + GameSettings.getInstance().getPoints(3)
                                                        + "张[3倍积分卡],确定使用一张[3倍积分卡]吗？")
                                        .setNegativeButton("取消", new Cancel3xListener(this))
                                        .setPositiveButton("确定", new Confirm3xListener(this))
                                        .show();
                            }
                        } else {
                            new AlertDialog.Builder(game.activity)
                                    .setTitle(R.string.xytitle)
                                    .setMessage("使用[3倍积分卡]可以让你本局得分翻倍，您本局得分为负，不可使用积分卡哦。")
                                    .setPositiveButton("确定", new Negative3xAckListener(this))
                                    .show();
                        }
                    } else {
                        // no card of this kind left: hand over to the payment flow
                		SmsPayManager.getInstance().pay(game.activity, 7);
                    }
                } else if (card5xButton.hitTest(x, y)) {
                    // Same flow as the 2x branch, with card count key 5 and pay argument 8.
                    if (GameSettings.getInstance().getPoints(5) > 0) {
                        if (score > 0) {
                            if (chosenMultiplier >= 0) {
                                new AlertDialog.Builder(game.activity)
                                        .setTitle(R.string.xytitle)
                                        .setMessage("每局只可使用一次积分卡哦，亲，下次再用吧。")
                                        .setPositiveButton("确定", new Ack5xOnceListener(this))
                                        .show();
                            } else {
                                new AlertDialog.Builder(game.activity)
                                        .setTitle(R.string.xytitle)
                                        .setMessage(
                                                "使用[5倍积分卡]可以让你本局得分翻倍，您目前共有"
                                                        + GameSettings.getInstance().getPoints(5)
                                                        + "张[5倍积分卡],确定使用一张[5倍积分卡]吗？")
                                        .setNegativeButton("取消", new Cancel5xListener(this))
                                        .setPositiveButton("确定", new Confirm5xListener(this))
                                        .show();
                            }
                        } else {
                            new AlertDialog.Builder(game.activity)
                                    .setTitle(R.string.xytitle)
                                    .setMessage("使用[5倍积分卡]可以让你本局得分翻倍，您本局得分为负，不可使用积分卡哦。")
                                    .setPositiveButton("确定", new Negative5xAckListener(this))
                                    .show();
                        }
                    } else {
                        // no card of this kind left: hand over to the payment flow
                		SmsPayManager.getInstance().pay(game.activity, 8);
                    }
                }
            }
        }
        return true;
    }

    /**
     * Releases only the back and next buttons; the three card buttons are not released here.
     */
    public final void resetButtons() {
        backButton.release();
        nextButton.release();
    }
}
