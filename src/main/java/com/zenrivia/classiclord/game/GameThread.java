/*
 * Advances game timing on its own thread: turn countdowns for the three seats, positions of timed
 * effect actions and result-screen fades. The outer loop idles in 100 ms steps until resumeGame
 * starts the game and sets active; the inner loop then ticks every frameDelay ms. stopGame clears
 * both flags, ending both loops after the current sleep.
 */
package com.zenrivia.classiclord.game;

import android.view.MotionEvent;

import com.zenrivia.classiclord.core.CanvasDrawer;
import com.zenrivia.classiclord.core.DebugUtil;
import com.zenrivia.classiclord.data.GameConfig;

public final class GameThread extends Thread {
	GameView2 game;
	GameLogic gameData;
	volatile boolean running;
	volatile boolean active;
	int frameDelay = 20;

	public GameThread(GameView2 gameView) {
		super.setName("##-GameData");
		game = gameView;
		gameData = new GameLogic(gameView.activity);
		running = true;
		active = false;
	}

	public final void resumeGame() {
		gameData.startGame();
		active = true;
	}

	public final void onTouch(MotionEvent event) {
		gameData.onTouch(event);
	}

	public final void drawFrame(CanvasDrawer drawer) {
		gameData.draw(drawer);
	}

	public final void stopGame() {
		gameData.resume();
		DebugUtil.readValueLogged();
		running = false;
		active = false;
	}

	@Override
	public final void run() {
		while (running) {
			while (active) {
				GameLogic gameLogic = gameData;
				if (!gameLogic.paused) {
					for (int i = 0; i < 3; i++) {
						PlayerSeat player = gameLogic.players[i];
						if (player.game.currentPlayer == player.seatIndex) {
							// The first tick of a seat's turn starts its countdown at
							// GameConfig.defaultTime and clears what it last played.
							if (!player.selecting) {
								player.selecting = true;
								player.countdown = GameConfig.defaultTime;
								player.startTime = System.currentTimeMillis();
								player.lastPlayed.count = 0;
							}
							long currentTime = System.currentTimeMillis();
							// The countdown drops by one per full second; a pause longer than a
							// second costs only one second on the next tick, since startTime is
							// not moved while paused.
							if (currentTime - player.startTime > 1000L) {
								player.startTime = currentTime;
								player.countdown--;
								if (player.countdown < 0) {
									player.countdown = 0;
								}
								// At zero the seat is acted for, with a bid of 0 in phase 1 or an
								// automatic play in phase 2; if the turn stays with the seat, this
								// repeats each second.
								if (player.countdown == 0) {
									if (player.game.phase == 1) {
										player.makeBid(0);
									} else if (player.game.phase == 2) {
										player.aiPlay(true);
									}
								}
							}
						} else if (player.selecting) {
							player.selecting = false;
							player.countdown = GameConfig.defaultTime;
						}
					}
				}
				EffectRenderer sceneRenderer = gameLogic.sceneRenderer;
				long currentTime = System.currentTimeMillis();
				// Effect actions move at most once per 50 ms, whatever the tick length.
				if (currentTime - sceneRenderer.lastUpdate >= 50L) {
					sceneRenderer.lastUpdate = currentTime;
					if (sceneRenderer.actions.size() > 0) {
						for (int i = 0; i < sceneRenderer.actions.size(); i++) {
							ActionRecord action = (ActionRecord) sceneRenderer.actions.get(i);
							if (!action.expired) {
								// Types 9, 2 and 8 snap to a fixed x with y 153. Types 1, 11 and
								// 12 move left by 50 each step.
								switch (action.type) {
								case 9:
									action.x = 202;
									action.y = 153;
									break;
								case 2:
									action.x = 302;
									action.y = 153;
									break;
								case 1:
									action.x -= 50;
									break;
								case 11:
									action.x -= 50;
									break;
								case 12:
									action.x -= 50;
									break;
								case 8:
									action.x = 335;
									action.y = 153;
									break;
								default:
									break;
								}
							}
						}
					}
				}
				// Fades advance every tick, even while paused.
				gameLogic.resultPanel.advanceFade();
				gameLogic.resultScreen.updateFade();
				try {
					sleep(frameDelay);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			try {
				sleep(100L);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
