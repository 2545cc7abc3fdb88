/*
 * Holds one card's rank, suit and selection state, plus the bitmap size from its last draw. draw
 * fetches the bitmap from GameLogic, records its width and height, and paints it at design x and
 * the selection-dependent top. hitTest scales that same x and top to screen pixels before testing
 * against the recorded size.
 */
package com.zenrivia.classiclord.game;

import android.graphics.Bitmap;

import com.zenrivia.classiclord.core.CanvasDrawer;
import com.zenrivia.classiclord.core.ScaleUtil;

/**
 * One playing card. rank runs 3..15 for 3..2 (11 J, 14 A, 15 the 2), 20 for the small joker and 21
 * for the big joker; suit is 0 diamond, 1 club, 2 heart, 3 spade, the columns of GameLogic's
 * image table. A hand card is drawn at design y 355, raised 20 while selected.
 */
public final class Card {
	int rank;
	int suit;
	boolean selected = false;
	private int x = 0;
	private int width = 0;
	private int height = 0;

	Card(int rank, int suit) {
		this.rank = rank;
		this.suit = suit;
	}

	private int top() {
		// hitTest reads the same top, so a raised card is hit where it shows.
		return selected ? 335 : 355;
	}

	public final void setX(int x) {
		this.x = x;
	}

	/**
	 * Screen pixels, like ImageButton. A card that was never drawn has no size and is never hit.
	 */
	public final boolean hitTest(int xx, int yy) {
		int left = ScaleUtil.scaleX(x);
		int top = ScaleUtil.scaleY(top());
		return xx >= left && xx <= left + width && yy >= top && yy <= top + height;
	}

	public final void draw(CanvasDrawer cd, GameLogic game) {
		Bitmap bitmap = game.getCardBitmap(this);
		width = bitmap.getWidth();
		height = bitmap.getHeight();
		cd.drawBitmap(bitmap, x, top(), null);
	}

	public final boolean isSameRank(Card card) {
		return rank == card.rank;
	}
}
