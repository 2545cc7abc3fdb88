/*
 * Holds the state of one table and drives a round. startGame resets counters, deals through the
 * dealer and picks a starting seat. playTurn records each play and either passes the turn on or
 * calls settleRound. settleRound computes the stake, saves every seat's gold change and shows the
 * result panel. draw renders the background, bottom cards, gold, seats and overlays each frame,
 * and onTouch routes touches to seat 0, the result views and the shop and level buttons. phase is
 * shared between them: draw shows card backs in phase 1 and card faces in phases 2 and 4.
 */
package com.zenrivia.classiclord.game;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;

import com.platform.smspay.mm.SmsPayManager;
import com.zenrivia.classiclord.core.CachedBitmap;
import com.zenrivia.classiclord.core.CanvasDrawer;
import com.zenrivia.classiclord.core.DebugUtil;
import com.zenrivia.classiclord.core.ImageButton;
import com.zenrivia.classiclord.core.ImageLoader;
import com.zenrivia.classiclord.core.NumberDrawer;
import com.zenrivia.classiclord.core.PlayerDatabase;
import com.zenrivia.classiclord.data.GameConfig;
import com.zenrivia.classiclord.data.GameSettings;
import com.zenrivia.classiclord.data.SoundManager;
import com.zenrivia.classiclord.main.LevelActivity;
import com.zenrivia.classiclord.result.ResultPanel;
import com.zenrivia.classiclord.result.ResultScreen;

/**
 * 
 * 
 * 游戏主界面
 * 
 */
public final class GameLogic {
	/**
	 * Activity
	 */
	public GameActivity activity = null;

	/**
	 * 是否暂停
	 */
	public boolean paused = false;

	/**
	 * 底牌
	 */
	Card[] cardSlots = new Card[3];

	/**
	 * 扑克牌图片
	 */
	CachedBitmap[][] cardImages = new CachedBitmap[22][4];

	/**
	 * 缩小后的扑克牌图片
	 */
	CachedBitmap[][] scaledCardImages = new CachedBitmap[22][4];

	/**
	 * 牌背面
	 */
	CachedBitmap cardBack;

	/**
	 * 发牌器.
	 */
	CardDealer dealer;

	/**
	 * 牌家对象数组.
	 */
	public PlayerSeat[] players;

	/**
	 * 最近打出的牌
	 */
	CardGroup playedCards;

	/**
	 * 音效管理
	 */
	SoundManager soundManager = null;

	/**
	 * 上一个出牌的玩家
	 */
	int previousPlayer;

	/**
	 * 各用户钱币背景图片
	 */
	CachedBitmap moneyBackground;

	/**
	 * 分数数字渲染器
	 */
	private NumberDrawer textRenderer = null;

	/**
	 * 当前游戏存在的阶段.<br>
	 * 0 - 未发牌<br>
	 * 1 - 发牌<br>
	 * 4 - 结算
	 */
	int phase;

	/**
	 * 背景图
	 */
	CachedBitmap background;

	/**
	 * 炸弹数量.
	 */
	int bombCount;

	/**
	 * 倍数
	 */
	int multiplier;

	/**
	 * 当前出牌的玩家
	 */
	int currentPlayer;

	/**
	 * 本局开始的玩家
	 */
	int startPlayer;

	/**
	 * 出牌类型
	 */
	int resultType;

	/**
	 * 各张牌统计数据.
	 */
	CardTally tally;

	/**
	 * 牌局动画播放器.
	 */
	EffectRenderer sceneRenderer;

	/**
	 * 本局结算画面渲染对象.
	 */
	ResultPanel resultPanel;

	/**
	 * 最终结算画面渲染对象.
	 */
	ResultScreen resultScreen;

	/**
	 * 游戏商店
	 */
	private ImageButton shopButton = null;

	/**
	 * 游戏难度图
	 */
	private ImageButton levelButton = null;

	/**
	 * 游戏主界面
	 * 
	 * @param activity
	 */
	GameLogic(GameActivity activity) {
		dealer = new CardDealer();
		players = new PlayerSeat[3];
		playedCards = new CardGroup();
		this.soundManager = null;
		this.previousPlayer = -1;
		this.phase = 0;
		this.bombCount = 0;
		this.multiplier = 0;
		tally = new CardTally();

		this.activity = activity;
		this.paused = false;
		// Must run before draw is used, because draw reads background, cardBack, moneyBackground,
		// the card tables and both buttons filled here.
		loadImages();
		PlayerDatabase.getInstance().randomizeOpponents();

		players[0] = new PlayerSeat(this, 0, 0);
		players[1] = new PlayerSeat(this, 1, 1);
		players[2] = new PlayerSeat(this, 1, 2);

		// 构造动画控制类
		sceneRenderer = new EffectRenderer(this);
		resultPanel = new ResultPanel(this);
		resultScreen = new ResultScreen(this);

		soundManager = new SoundManager(activity);
		soundManager.loadSounds();
		textRenderer = new NumberDrawer(activity);
	}

	/**
	 * 按身份计算玩家的输赢分数.
	 * 
	 * @param seat
	 *            在构造函数中定义的player0 player1 player2等
	 * @param landlordWins
	 *            地主是否获胜
	 * @param basePoint
	 *            基本分
	 * @return 分数变化
	 */
	private int scaleForSeat(int seat, boolean landlordWins, int basePoint) {
		// The identity-2 seat wins or loses double, the others single, so the three changes sum to
		// zero. Base 10, landlordWins true: +20, -10, -10; false: -20, +10, +10.
		if ((players[seat].identity == 2)) {
			if (landlordWins) {
				basePoint = basePoint * 2;
			} else {
				basePoint = 0 - basePoint * 2;
			}
		} else {
			if (landlordWins) {
				basePoint = 0 - basePoint;
			}
		}
		return basePoint;
	}

	/**
	 * 从Assets中读取图片资源.
	 */
	private void loadImages() {
		String fileName = null;

		// 背景图
		ImageLoader loader = ImageLoader.getInstance();
		background = loader.load("loadingbj_1.jpg", CachedBitmap.CACHE_LEVEL_LARGE);

		/*
		 * 纸牌扑克
		 */
		for (int i = 3; i <= 15; i++) {
			loader = ImageLoader.getInstance();
			fileName = "p" + i + "_diamond.png";
			cardImages[i][0] = loader.loadImage(fileName);

			loader = ImageLoader.getInstance();
			fileName = "p" + i + "_club.png";
			cardImages[i][1] = loader.loadImage(fileName);

			loader = ImageLoader.getInstance();
			fileName = "p" + i + "_heart.png";
			cardImages[i][2] = loader.loadImage(fileName);

			loader = ImageLoader.getInstance();
			fileName = "p" + i + "_spade.png";
			cardImages[i][3] = loader.loadImage(fileName);

			loader = ImageLoader.getInstance();
			scaledCardImages[i][0] = loader.scale(cardImages[i][0], .6f, .6f);
			loader = ImageLoader.getInstance();
			scaledCardImages[i][1] = loader.scale(cardImages[i][1], .6f, .6f);
			loader = ImageLoader.getInstance();
			scaledCardImages[i][2] = loader.scale(cardImages[i][2], .6f, .6f);
			loader = ImageLoader.getInstance();
			scaledCardImages[i][3] = loader.scale(cardImages[i][3], .6f, .6f);
		}

		loader = ImageLoader.getInstance();
		// Only [20][1] and [21][2] are filled for the two jokers, so a joker card must carry those
		// suits for getCardBitmap and getScaledCardImage to find an image.
		cardImages[20][1] = loader.loadImage("small_joker.png");

		loader = ImageLoader.getInstance();
		cardImages[21][2] = loader.loadImage("big_joker.png");

		loader = ImageLoader.getInstance();
		scaledCardImages[20][1] = loader.scale(cardImages[20][1], .6f, .6f);

		loader = ImageLoader.getInstance();
		scaledCardImages[21][2] = loader.scale(cardImages[21][2], .6f, .6f);

		loader = ImageLoader.getInstance();
		cardBack = loader.loadImage("poker_back.png");

		loader = ImageLoader.getInstance();
		moneyBackground = loader.load("moneybg.png", CachedBitmap.CACHE_LEVEL_LARGE);
		// 游戏商店
		shopButton = new ImageButton("shop_up.png", "shop_down.png", "shop_down.png", 575, 10);
		levelButton = new ImageButton("level_up.png", "level_down.png", "level_down.png", 685, 10);
	}

	/**
	 * 游戏结束，结算结果.
	 */
	private void settleRound() {
		// Set first, so from here on draw shows the bottom card faces instead of backs.
		phase = 4;
		// The step value of the room times the multiplier, doubled once per bomb: step 10,
		// multiplier 3, two bombs gives 30 → 60 → 120.
		int stake = GameConfig.stepValues[activity.modeIndex] * multiplier;
		for (int i = 0; i < bombCount; i++) {
			stake = stake * 2;
		}
		String scoreLog = "scorebase=" + stake;
		DebugUtil.readValueLogged();
		boolean landlordWins = false;
		// currentPlayer still points at the seat that just emptied its hand, so the winning side
		// follows that seat's identity.
		if (players[currentPlayer].identity == 2) {
			landlordWins = true;
		}
		int pointsChange0 = scaleForSeat(0, landlordWins, stake);
		int pointsChange1 = scaleForSeat(1, landlordWins, stake);
		int pointsChange2 = scaleForSeat(2, landlordWins, stake);

		// Only seat 0's change picks a sound, and a change of zero plays neither sound.
		if (pointsChange0 > 0) {
			SoundManager.startPlayer(soundManager.winPlayer);
		} else if (pointsChange0 < 0) {
			SoundManager.startPlayer(soundManager.losePlayer);
		}
		// 改变对局数
		GameSettings.getInstance().incrementPlayNum(activity);

		// The third argument is the sign of the change, +1 or -1; this requires a nonzero change,
		// since zero makes the integer division throw.
		PlayerDatabase.getInstance().savePlayerResult(PlayerDatabase.getInstance().getCappedGold(0) + pointsChange0, 0, pointsChange0
				/ Math.abs(pointsChange0));
		PlayerDatabase.getInstance().savePlayerResult(PlayerDatabase.getInstance().getCappedGold(1) + pointsChange1, 1, pointsChange1
				/ Math.abs(pointsChange1));
		PlayerDatabase.getInstance().savePlayerResult(PlayerDatabase.getInstance().getCappedGold(2) + pointsChange2, 2, pointsChange2
				/ Math.abs(pointsChange2));
		try {
			Thread.sleep(100);
		} catch (Exception e) {
			e.printStackTrace();
		}
		resultPanel.setResult(pointsChange0, pointsChange1, pointsChange2);
		resultPanel.setVisible(0);

		// 游戏币不足时发消息提示
		if (PlayerDatabase.getInstance().getCappedGold(0) < GameConfig.limitForTier(activity.modeIndex)) {
			Message msg = new Message();
			Bundle data = new Bundle();
			data.putInt("msgtype", 6);
			msg.setData(data);
			activity.handler.sendMessage(msg);
		}
	}

	/**
	 * 取对应的扑克图片.
	 * 
	 * @param card
	 *            扑克牌
	 * @return bitmap
	 */
	public final Bitmap getCardBitmap(Card card) {
		// Rank picks the row and suit the column of the full-size image table.
		return cardImages[card.rank][card.suit].getBitmap();
	}

	/**
	 * 游戏初始化
	 */
	public final void startGame() {
		// tally.reset does not touch history, so history is cleared separately here.
		System.gc();
		if (tally.history != null) {
			tally.history.clear();
		}
		paused = false;
		multiplier = 0;
		tally.reset();

		for (int i = 0; i < 3; i++) {
			players[i].reset();
		}

		playedCards.count = 0;
		soundManager.playSound(soundManager.dealCardSound);

		// 按场次设置发牌参数
		if (activity.modeIndex == 0) {
			dealer.setup(true, 1, 1);
		} else if (activity.modeIndex == 1) {
			dealer.setup(true, 2, 2);
		} else if (activity.modeIndex == 2) {
			dealer.setup(true, 3, 3);
		} else if (activity.modeIndex == 3) {
			dealer.setup(true, 4, 4);
		} else {
			dealer.setup(true, 1, 1);
		}

		dealer.deal(this, players[0], players[1], players[2]);
		// 随机选出先出牌的玩家
		currentPlayer = (int) (System.currentTimeMillis() % 3L);

		startPlayer = currentPlayer;
		phase = 1;
		bombCount = 0;
	}

	/**
	 * 响应触屏事件.
	 * 
	 * @param event
	 *            触屏事件
	 */
	public final void onTouch(MotionEvent event) {
		// 结束后玩家不再响应出牌操作
		if (!paused) {
			players[0].onTouch(event);
		}

		// The result views and both buttons get every touch, whether or not the game is paused.
		resultPanel.handleTouch(event);
		resultScreen.handleTouch(event);

		shopButton.onTouch(event);
		levelButton.onTouch(event);
		// The buttons act only on finger up. If both report a hit, the shop check runs first and
		// wins.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			int x = (int) event.getX();
			int y = (int) event.getY();
			// 游戏商店
			if (shopButton.hitTest(x, y)) {
				SmsPayManager.getInstance().pay(activity, 0);
			} else if (levelButton.hitTest(x, y)) {
				CachedBitmap.recycleAll();
				Intent intent = new Intent(activity, LevelActivity.class);
				activity.startActivity(intent);
			}
		}
	}

	/**
	 * 绘制游戏所有元素.
	 * 
	 * @param pDrawer
	 *            渲染工具
	 */
	public final void draw(CanvasDrawer pDrawer) {
		// 背景图
		pDrawer.drawFrame(background, 0, 0, null);

		// 发牌
		if (phase == 1) {
			// Three card backs 27 px apart at y 10. In phases 2 and 4 the faces are drawn at y 0,
			// so cardSlots must be filled before either phase.
			pDrawer.drawFrame(cardBack, 18, 10, null);
			pDrawer.drawFrame(cardBack, 18 + 27, 10, null);
			pDrawer.drawFrame(cardBack, 18 + 54, 10, null);
		} else if (phase == 2 || phase == 4) {
			pDrawer.drawFrame(getScaledCardImage(cardSlots[0]), 18, 0, null);
			pDrawer.drawFrame(getScaledCardImage(cardSlots[1]), 18 + 27, 0, null);
			pDrawer.drawFrame(getScaledCardImage(cardSlots[2]), 18 + 54, 0, null);
		}

		// 钱币分
		pDrawer.drawFrame(moneyBackground, 105 + 20 + 5, 20 + 5, null);

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		// Seat 0's capped gold is drawn over the money background each frame.
		textRenderer.drawNumber(pDrawer, PlayerDatabase.getInstance().getCappedGold(0), 105 + 75, 11 + 5, paint);

		GameSettings.getInstance().getMusicEnabled();
		// 绘制各玩家
		if (!paused) {
			for (int i = 0; i < 3; i++) {
				players[i].draw(pDrawer);
				// done limits each seat to one PlayerAnimator. It is set as soon as the thread
				// starts, so later frames do not start another.
				if (!players[i].done) {
					new PlayerAnimator(players[i]).start();
					players[i].done = true;
				}
			}
			this.sceneRenderer.draw(pDrawer);
		}

		resultPanel.draw(pDrawer);
		resultScreen.draw(pDrawer);

		// 商店
		shopButton.draw(pDrawer, null);
		levelButton.draw(pDrawer, null);

	}

	/**
	 * 取缩小后的扑克图片.
	 * 
	 * @param card
	 *            扑克牌
	 * @return bitmap
	 */
	public final CachedBitmap getScaledCardImage(Card card) {
		return scaledCardImages[card.rank][card.suit];
	}

	/**
	 * 游戏进行的具体过程控制 玩家交互环节
	 */
	public final void playTurn() {
		// 新的小局.
		if ((playedCards.count == 0) || (this.previousPlayer == this.currentPlayer)) {
			tally.markedSequence = tally.sequence;
		}
		soundManager.playSound(soundManager.chupaiSound);

		// 出牌类型
		resultType = players[currentPlayer].lastType;
		// 把真正出了的牌记录在公共区域
		playedCards.copyFrom(players[currentPlayer].selected);
		previousPlayer = currentPlayer;

		// 出牌是炸弹
		if ((resultType == 1) || (resultType == 2)) {
			bombCount++;
			String bombLog = "bombnum=" + bombCount;
			DebugUtil.readValueLogged();
		}
		// 各张牌统计信息缓存
		tally.record(playedCards);
		tally.turnCount++;
		tally.nextSequence();
		/*
		 * 绘制出牌类型
		 */
		sceneRenderer.showPlay(playedCards.cards[0].rank, resultType, currentPlayer);

		// 判断是否结束
		if (players[currentPlayer].hand.count != 0) {
			currentPlayer = (currentPlayer + 1) % 3;
		} else {
			settleRound();
		}
	}

	public final void pause() {
		// While paused, seat 0 ignores touches and draw skips the seats and effect renderer.
		paused = true;
		resultScreen.setShowing(0);
	}

	public final void resume() {
		// 隐藏按钮.
		for (int i = 0; i < 3; i++) {
			// Hides every seat's buttons and resets the buttons of both result views before
			// releasing sound and the two shop buttons.
			players[i].hideButtons();
		}

		resultPanel.resetButtons();
		resultScreen.updateButtons();

		soundManager.release();

		// 游戏商店
		shopButton.release();
		levelButton.release();

	}

}
