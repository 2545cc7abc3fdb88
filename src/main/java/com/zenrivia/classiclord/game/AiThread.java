/*
 * Runs the computer players for seats 1 and 2 on its own thread. Every delayMs it checks the
 * shared GameLogic and acts only when one of those seats holds the turn and has its selecting flag
 * set. In phase 1 it waits one to two seconds, scores the hand and makes a bid; in phase 2 it
 * waits likewise, asks CardStrategy for a play and either plays the cards or passes. stopThread
 * clears running, which the loop checks once per pass.
 */
package com.zenrivia.classiclord.game;

import com.zenrivia.classiclord.core.DebugUtil;

import java.util.Random;

public final class AiThread extends Thread {
	GameView2 gameView;
	volatile boolean running;
	int delayMs = 100;
	private Random random = null;

	public AiThread(GameView2 gameView) {
		this.gameView = gameView;
		running = true;
		random = new Random();
	}

	private static void sleepQuietly(int ms) {
		try {
			Thread.sleep(ms);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void stopThread() {
		DebugUtil.readValueLogged();
		running = false;
	}

	@Override
	public final void run() {
		// An exception in one pass is printed and the loop goes on, and sleepQuietly swallows
		// interrupts, so only stopThread ends the thread, once the current sleeps finish.
		while (running) {
			sleepQuietly(delayMs);
			try {
				if (gameView == null || gameView.updateThread == null
						|| gameView.updateThread.gameData == null
						|| gameView.updateThread.gameData.paused) {
					continue;
				}
				GameLogic gameLogic = gameView.updateThread.gameData;
				PlayerSeat activePlayer = null;
				// The seat must also hold the turn: GameThread clears a selecting flag only on its
				// next tick, so a flag can outlast the seat's turn.
				if (gameLogic.currentPlayer == 1 && gameLogic.players[1].selecting) {
					activePlayer = gameLogic.players[1];
				} else if (gameLogic.currentPlayer == 2 && gameLogic.players[2].selecting) {
					activePlayer = gameLogic.players[2];
				}
				if (activePlayer == null) {
					continue;
				}
				ActivityPair hinter = activePlayer.hinter;
				if (gameLogic.phase == 1) {
					// randomDelay, 0 to 999, sets the one to two second wait and is reused below
					// for the aggressive-bid roll.
					int randomDelay = random.nextInt(1000);
					sleepQuietly(1000 + randomDelay);
					long startTime = System.currentTimeMillis();
					int totalScore = 0;
					boolean hasBigJoker = hinter.seat.hand.hasBigJoker();
					boolean hasSmallJoker = hinter.seat.hand.hasSmallJoker();
					if (hasBigJoker && hasSmallJoker) {
						DebugUtil.readValueLogged();
						totalScore = 8;
					} else if (hasBigJoker) {
						DebugUtil.readValueLogged();
						totalScore = 4;
					} else if (hasSmallJoker) {
						DebugUtil.readValueLogged();
						totalScore = 3;
					}
					CardGroup hand = hinter.seat.hand;
					int handCount = hand.count;
					CardGroup sortedHand = new CardGroup(hand.cards, handCount);
					sortedHand.sortCards();
					Card[] sortedCards = sortedHand.cards;
					// counts groups of four equal values anywhere in the sorted hand
					int bombSteps = 0;
					// groupStart is where the current group of equal values starts, and bombSteps
					// grows by 4 per group of four. A sorted hand 9,9,9,9,6,4,4,4,4 ends with
					// bombSteps 8, so bombCount is 2.
					int groupStart = 0;
					for (int k = 1; k < handCount; k++) {
						if (sortedCards[k].rank != sortedCards[groupStart].rank) {
							groupStart = k;
						} else if (k - groupStart == 3) {
							bombSteps += 4;
						}
					}
					int bombCount = bombSteps / 4;
					if (bombCount != 0) {
						totalScore += bombCount * 6;
						String bombLog = "炸弹+" + (bombCount * 6) + "分";
						DebugUtil.readValueLogged();
					}
					// Each two scores 2, but four twos add only 2 in total, not 8.
					int twosCount = hinter.seat.hand.countTwos();
					if (4 == twosCount) {
						DebugUtil.readValueLogged();
						totalScore += 2;
					} else {
						if (twosCount != 0) {
							String twosLog = "2+" + (twosCount * 2) + "分";
							DebugUtil.readValueLogged();
						}
						totalScore += twosCount * 2;
					}
					String scoreLog = "第"
							+ hinter.game.currentPlayer + "个玩家的分数="
							+ totalScore;
					DebugUtil.readValueLogged();
					int bidLevel = 0;
					// For example both jokers (8) plus one bomb (6) give 14, level 3; a lone big
					// joker with two twos gives 8, level 1.
					if (totalScore >= 17) {
						bidLevel = 4;
					} else if (totalScore >= 14) {
						bidLevel = 3;
					} else if (totalScore >= 9) {
						bidLevel = 2;
					} else if (totalScore >= 5) {
						bidLevel = 1;
					} else {
						String timeLog = "GetPokersPoint耗时="
								+ (System.currentTimeMillis() - startTime);
						DebugUtil.readValueLogged();
					}
					// occasionally bid more aggressively with a decent hand
					if (bidLevel >= 2 && randomDelay > 200
							&& randomDelay <= 600) {
						bidLevel = 4;
						String boostLog = "随机增强激进性"
								+ "  iPoint=" + bidLevel + " iRand=" + randomDelay;
						DebugUtil.readValueLogged();
					}
					if (activePlayer.seatIndex > 0) {
						// Level 4 jumps straight to a bid of 3 while the multiplier is below 3;
						// otherwise the seat bids one above the current multiplier if its level
						// beats it, so level 2 against multiplier 1 bids 2, and anything else bids
						// 0.
						if (4 == bidLevel && gameLogic.multiplier < 3) {
							activePlayer.makeBid(3);
						} else if (bidLevel > gameLogic.multiplier) {
							activePlayer.makeBid(gameLogic.multiplier + 1);
						} else {
							activePlayer.makeBid(0);
						}
					}
				} else if (gameLogic.phase == 2) {
					sleepQuietly(1000 + random.nextInt(1000));
					CardGroup playedCards = new CardGroup();
					long playStartTime = System.currentTimeMillis();
					CardStrategy strategy = new CardStrategy(hinter.seat, hinter.game);
					// decidePlay fills playedCards and returns a positive value when there is
					// something to play; the cards go to showCards before playSelected plays them.
					int playResult = strategy.decidePlay(playedCards);
					String playTimeLog = "GetOutCards耗时="
							+ (System.currentTimeMillis() - playStartTime);
					DebugUtil.readValueLogged();
					if (playResult > 0) {
						activePlayer.showCards(playedCards);
						activePlayer.playSelected();
					} else {
						activePlayer.passTurn();
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
}
