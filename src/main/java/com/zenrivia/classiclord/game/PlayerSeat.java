/*
 * Models one seat at a three-seat landlord card table. It holds the seat's hand, the cards picked
 * for the next play and its past plays, and it takes part in bidding, answering and leading. It
 * also draws itself. Seat 0 is the human seat: it has its own buttons and a drag-to-select
 * gesture. The other seats are drawn as card backs with a count. Bidding runs through makeBid
 * until a landlord is known. After that, playSelected and passTurn move game.currentPlayer round
 * the table, while the shared GameLogic keeps the table cards, the required result type and the
 * multiplier. aiPlay only picks cards through showCards, which fills selected; playSelected is
 * what commits them.
 */
package com.zenrivia.classiclord.game;

import android.view.MotionEvent;

import com.zenrivia.classiclord.core.CachedBitmap;
import com.zenrivia.classiclord.core.CanvasDrawer;
import com.zenrivia.classiclord.core.DebugUtil;
import com.zenrivia.classiclord.core.ImageButton;
import com.zenrivia.classiclord.core.ImageLoader;
import com.zenrivia.classiclord.core.NumberDrawer;
import com.zenrivia.classiclord.data.GameConfig;

import java.util.Vector;

public final class PlayerSeat {
    private ImageButton playButton;
    private ImageButton noBidButton;
    private ImageButton passButton;
    private ImageButton bid2Button;
    private ImageButton bid3Button;
    private ImageButton tipsButton;
    private ImageButton bid1Button;
    /**
     * Counter set to GameConfig.defaultTime by startCountdown and reset. For seat 0 it is drawn
     * next to the clock icon while the seat is selecting.
     */
    int countdown;
    CachedBitmap clockIcon;
    /**
     * Built in the constructor from this seat and the game. aiPlay searches the hand reached
     * through hinter.seat and passes hinter.game to CardStrategy.
     */
    ActivityPair hinter;
    GameLogic game;
    CardGroup hand = new CardGroup();
    /**
     * 0 before a landlord is chosen, 2 for the landlord and 1 for the two others; makeBid sets all
     * three together. draw shows the landlord picture only for 2, so 0 and 1 look the same on
     * screen.
     */
    public int identity = 0;
    /**
     * Cards picked for the next play, drawn from hand. Drag selection or showCards fills it, and a
     * play, a pass or clearSelection empties it.
     */
    CardGroup selected = new CardGroup();
    /**
     * Cards this seat has played. playSelected appends to it, and draw centres it in front of the
     * seat while the seat is not selecting or once phase is 4.
     */
    CardGroup lastPlayed = new CardGroup();
    int lastType = 0;
    /**
     * Gates the seat-0 bid and play actions, the button and clock drawing, and the hiding of
     * lastPlayed; the code here only reads it.
     */
    boolean selecting = false;
    /**
     * The bid made by this seat, 0 to 3. After a bidding round, makeBid compares this field across
     * all three seats.
     */
    int bidScore = 0;
    /**
     * Written only on seat 0, when another seat bids below 3, so seat 0 knows which bid buttons to
     * disable.
     */
    int otherBidScore = 0;
    /**
     * Hand index of the card under the last press, or -1. It is paired with upIndex on release to
     * toggle a range of cards.
     */
    int downIndex = -1;
    int upIndex = -1;
    /**
     * Index 0 is drawn for the landlord and index 1 for every other identity.
     */
    private CachedBitmap[] rolePictures = new CachedBitmap[2];
    public boolean done = false;
    /**
     * Table position, 0 to 2. For opponents it picks the left or right layout in draw.
     */
    int seatIndex;
    /**
     * Derived from seatIndex in the constructor: 0 for seat 0 and 1 for the others. It chooses
     * between the human layout with buttons and the opponent layout.
     */
    int side;
    /**
     * Wall-clock milliseconds when the countdown last started, and 0 after reset.
     */
    long startTime;
    /**
     * Caps how many of seat 0's hand cards draw paints. -1 paints none, 16 paints every card, and
     * any other value n paints indices 0 through n.
     */
    int visibleLimit = -1;
    private NumberDrawer countView = null;
    private CachedBitmap landlordLabel = null;
    private CachedBitmap farmerLabel = null;

    /**
     * The side argument is overwritten, so side depends on index alone. The seven buttons are
     * created only when side is 0; on the other seats they stay null.
     */
    PlayerSeat(GameLogic gl, int side, int index) {
        this.game = gl;
        this.side = side;
        this.seatIndex = index;

        // Seat 0 is the only seat on side 0; every other index shares side 1.
        if (index == 0) {
            this.side = 0;
        } else {
            this.side = 1;
        }

        ImageLoader.init();
        this.clockIcon = ImageLoader.loadBitmap("clock.png", CachedBitmap.CACHE_LEVEL_LARGE);

        ImageLoader.init();
        this.rolePictures[0] = ImageLoader.loadBitmap("role1.png", CachedBitmap.CACHE_LEVEL_LARGE);

        ImageLoader.init();
        this.rolePictures[1] = ImageLoader.loadBitmap("role2.png", CachedBitmap.CACHE_LEVEL_LARGE);

        // Only the human seat gets buttons. The bid-1 to bid-3 buttons get a distinct fourth
        // image, unlike no-bid, pass, play and tips.
        if (this.side == 0) {
            this.passButton = new ImageButton("buchu_up.png", "buchu_down.png", "buchu_down.png", "buchu_down.png", 426);
            this.playButton = new ImageButton("chupai_up.png", "chupai_down.png", "chupai_down.png", "chupai_down.png", 538);
            this.tipsButton = new ImageButton("tips_up.png", "tips_down.png", "tips_down.png", "tips_down.png", 652);

            this.noBidButton = new ImageButton("bujiao_up.png", "bujiao_down.png", "bujiao_down.png", "bujiao_down.png", 256);
            this.bid1Button = new ImageButton("fen1_up.png", "fen1_down.png", "fen1_down.png", "fen1_gray.png", 431);
            this.bid2Button = new ImageButton("fen2_up.png", "fen2_down.png", "fen2_down.png", "fen2_gray.png", 541);
            this.bid3Button = new ImageButton("fen3_up.png", "fen3_down.png", "fen3_down.png", "fen3_gray.png", 651);
        }

        this.countView = new NumberDrawer(this.game.activity);
        ImageLoader.init();
        this.landlordLabel = ImageLoader.loadBitmap("dztxt.png", CachedBitmap.CACHE_LEVEL_LARGE);
        ImageLoader.init();
        this.farmerLabel = ImageLoader.loadBitmap("pmtxt.png", CachedBitmap.CACHE_LEVEL_LARGE);
        this.hinter = new ActivityPair(this, this.game);
    }

    /**
     * True when the point lies on any card in hand. It is used only to decide whether a release
     * away from the cards should clear the selection.
     */
    private boolean hitsCard(int x, int y) {
        boolean hit = false;

        for (int i = 0; i < this.hand.count; ++i) {
            if (this.hand.cards[i].hitTest(x, y)) {
                hit = true;
                break;
            }
        }

        return hit;
    }

    /**
     * Reads the per-card selected flags rather than selected.count, so it reflects what the touch
     * code toggled.
     */
    private boolean anySelected() {
        boolean any = false;

        for (int i = 0; i < this.hand.count; ++i) {
            if (this.hand.cards[i].selected) {
                any = true;
                break;
            }
        }

        return any;
    }

    /**
     * Called only on players[0], when seat 0 must lead: after winning the bid, or when a round
     * wraps back to it. Pass is disabled so seat 0 cannot pass a lead, and playSelected enables it
     * again after a play. The countdown value and start time restart together.
     */
    private void startCountdown() {
        this.passButton.setDisabled(true);
        this.countdown = GameConfig.defaultTime;
        this.startTime = System.currentTimeMillis();
    }

    /**
     * Clears both views of the selection: the flag on each hand card and the selected group.
     */
    private void clearSelection() {
        for (int i = 0; i < this.hand.count; ++i) {
            this.hand.cards[i].selected = false;
        }

        this.selected.count = 0;
    }

    /**
     * Returns the seat to its pre-deal state. Bid 1, bid 2 and pass are re-enabled because makeBid
     * and startCountdown are where they get disabled. With visibleLimit back at -1, seat 0's hand
     * is not drawn until that value is raised again.
     */
    public final void reset() {
        this.identity = 0;
        this.selecting = false;
        if (this.side == 0) {
            this.bid1Button.setDisabled(false);
            this.bid2Button.setDisabled(false);
            this.passButton.setDisabled(false);
        }

        this.hand.count = 0;
        this.selected.count = 0;
        this.lastPlayed.count = 0;
        this.lastType = 0;
        this.otherBidScore = 0;
        this.bidScore = 0;
        this.countdown = GameConfig.defaultTime;
        this.startTime = 0L;
        this.visibleLimit = -1;
        this.done = false;
    }

    /**
     * Records a bid for the seat whose turn it is. The score is stored on this seat, but the later
     * reads go through game.players[game.currentPlayer], so this must be called on the current
     * seat. A bid of 3 ends bidding at once. Lower bids move the turn on until it returns to
     * game.startPlayer; then the highest bid wins, or game.startGame() is called if nobody bid.
     */
    public final void makeBid(int score) {
        //human player：0，1，2，3 意味不叫 叫1 叫2 叫3
        //分数为3代表直接当选地主
        DebugUtil.readValueLogged();
        int landlordIndex = -1;
        this.bidScore = score;
        // game.multiplier keeps the highest bid made so far. A lower later bid leaves it
        // unchanged.
        if (score > this.game.multiplier) {
            this.game.multiplier = score;
        }

        this.game.sceneRenderer.showStatus(this.game.players[this.game.currentPlayer].bidScore, 17,
                this.game.currentPlayer);
        if (this.game.players[this.game.currentPlayer].bidScore < 3) {
            // When an opponent bids 1 or 2, seat 0 stores the value and disables the button for
            // that exact value. A bid of 0 disables nothing.
            if (this.game.currentPlayer != 0) {
                PlayerSeat player0 = this.game.players[0];
                player0.otherBidScore = this.game.players[this.game.currentPlayer].bidScore;
                if (player0.otherBidScore == 1) {
                    player0.bid1Button.setDisabled(true);
                }

                if (player0.otherBidScore == 2) {
                    player0.bid2Button.setDisabled(true);
                }
            }

            // Turns go by index modulo 3, so from seat 2 the turn goes to seat 0. Returning early
            // keeps bidding open until the turn comes back to startPlayer, so without a bid of 3
            // each seat bids exactly once.
            this.game.currentPlayer = (this.game.currentPlayer + 1) % 3;
            if (this.game.startPlayer != this.game.currentPlayer) {
                return;
            }

            int maxBid = 0;
            landlordIndex = -1;

            //一轮叫完后的结果：
            //maxBid指向当前最高分数
            //landlordIndex指向该最高分数的玩家索引
            for (int index = 0; index < 3; ++index) {
                // Strict comparison keeps the lowest index on a tie. Example: bids of 1 at seat 0,
                // 2 at seat 1 and 2 at seat 2 give maxBid 2 and landlordIndex 1, since seat 2's 2
                // is not greater than 2.
                if (this.game.players[index].bidScore > maxBid) {
                    maxBid = this.game.players[index].bidScore;
                    landlordIndex = index;
                }
            }

            // Still -1 only when all three seats bid 0; no landlord is set and play does not start
            // here.
            if (landlordIndex == -1) {
                this.game.startGame();
                return;
            }
        } else {
            // A bid of 3 makes the current seat landlord without waiting for the remaining seats.
            landlordIndex = this.game.currentPlayer;
        }

        //为地主手下再添加3张扑克
        if (landlordIndex >= 0) {
            this.game.players[landlordIndex].identity = 2;
            for (int index = 0; index < 3; ++index) {
                if (index != landlordIndex) {
                    this.game.players[index].identity = 1;
                }
            }

            // The three cards in game.cardSlots join the landlord's hand, which is sorted again so
            // the rank order that showCards and aiPlay rely on holds.
            this.game.players[landlordIndex].addCard(this.game.cardSlots[0]);
            this.game.players[landlordIndex].addCard(this.game.cardSlots[1]);
            this.game.players[landlordIndex].addCard(this.game.cardSlots[2]);
            this.game.players[landlordIndex].hand.sort();
            // The landlord leads. resultType 15 with an empty table is the same free-lead state
            // passTurn sets at a round's end, and phase 2 switches onTouch and draw to the play
            // buttons.
            this.game.currentPlayer = landlordIndex;
            if (this.game.currentPlayer == 0) {
                this.game.players[0].startCountdown();
            }

            this.game.resultType = 15;
            this.game.playedCards.count = 0;
            this.game.phase = 2;
        }
    }

    /**
     * Every button receives the event first. After that, a release on seat 0 during its turn fires
     * at most one bid or play action. A press and release over cards toggles a range of cards. In
     * play phase, a release on open space clears the selection. The card-toggling blocks run even
     * when selecting is false.
     */
    public final void onTouch(MotionEvent event) {
        this.noBidButton.onTouch(event);
        this.bid1Button.onTouch(event);
        this.bid2Button.onTouch(event);
        this.bid3Button.onTouch(event);
        this.passButton.onTouch(event);
        this.playButton.onTouch(event);
        this.tipsButton.onTouch(event);
        boolean buttonHit = false;
        // Bid and play buttons act only on release, only for seat 0, and only while it is this
        // seat's turn.
        if (this.side == 0 && this.selecting && event.getAction() == MotionEvent.ACTION_UP) {
            int touchX = (int) event.getX();
            int touchY = (int) event.getY();
            // Phase 1 is bidding and phase 2 is play. The phase test keeps bid buttons and play
            // buttons from acting outside their own phase, and the else-if chain allows one action
            // per release.
            if (this.game.phase == 1 && this.noBidButton.hitTest(touchX, touchY)) {
                this.makeBid(0);
            } else if (this.game.phase == 1 && this.bid1Button.hitTest(touchX, touchY)) {
                this.makeBid(1);
            } else if (this.game.phase == 1 && this.bid2Button.hitTest(touchX, touchY)) {
                this.makeBid(2);
            } else if (this.game.phase == 1 && this.bid3Button.hitTest(touchX, touchY)) {
                this.makeBid(3);
            } else if (this.game.phase == 2 && this.playButton.hitTest(touchX, touchY)) {
                // Set only for the three play-phase buttons. The last block reads it so that
                // tapping play, pass or tips does not also clear the selection.
                buttonHit = true;
                this.playSelected();
            } else if (this.game.phase == 2 && this.passButton.hitTest(touchX, touchY)) {
                buttonHit = true;
                this.passTurn();
            } else if (this.game.phase == 2 && this.tipsButton.hitTest(touchX, touchY)) {
                buttonHit = true;
                // Runs the same search as an AI turn but does not play the result. A found answer
                // becomes the selection; when nothing is found, aiPlay passes the turn.
                this.aiPlay(false);
            }
        }

        if (this.side == 0 && event.getAction() == MotionEvent.ACTION_DOWN) {
            int touchX = (int) event.getX();
            int touchY = (int) event.getY();

            // Searching from the last index finds the topmost card, because draw paints cards in
            // increasing index order and the one painted last wins where cards overlap.
            for (int i = this.hand.count - 1; i >= 0; --i) {
                if (this.hand.cards[i].hitTest(touchX, touchY)) {
                    this.downIndex = i;
                    DebugUtil.readValueLogged();
                    break;
                }
            }
        }

        if (this.side == 0 && event.getAction() == MotionEvent.ACTION_UP) {
            int touchX = (int) event.getX();
            int touchY = (int) event.getY();

            for (int i = this.hand.count - 1; i >= 0; --i) {
                if (this.hand.cards[i].hitTest(touchX, touchY)) {
                    this.upIndex = i;
                    DebugUtil.readValueLogged();
                    break;
                }
            }

            // Every card between the press and the release flips state, in either direction.
            // Example: pressing card 6 and releasing on card 3 gives start 3 and end 6, so cards
            // 3, 4, 5 and 6 toggle. The same card for both toggles only that card. A release away
            // from every card leaves upIndex at -1 and toggles nothing.
            if (this.upIndex >= 0 && this.downIndex >= 0) {
                int start;
                int end;
                if (this.downIndex > this.upIndex) {
                    end = this.downIndex;
                    start = this.upIndex;
                } else {
                    end = this.upIndex;
                    start = this.downIndex;
                }

                for (int i = start; i <= end; ++i) {
                    DebugUtil.readValueLogged();
                    Card c = this.hand.cards[i];
                    String key = "{v:" + c.rank + ",p:" + c.suit + '}';
                    DebugUtil.readValueLogged();
                    // The card flag and the selected group stay in step. A card turned on is
                    // appended, a card turned off is removed, and selected is refreshed after each
                    // change.
                    this.hand.cards[i].selected = !this.hand.cards[i].selected;
                    if (this.hand.cards[i].selected) {
                        this.selected.addCard(this.hand.cards[i]);
                    } else {
                        this.selected.removeCard(this.hand.cards[i]);
                    }

                    this.selected.refresh();
                }
            }

            // Both indices are cleared after every release, so a later gesture never reuses an old
            // press.
            this.upIndex = -1;
            this.downIndex = -1;
        }

        if (this.side == 0 && this.selecting && event.getAction() == MotionEvent.ACTION_UP) {
            int touchX = (int) event.getX();
            int touchY = (int) event.getY();
            // Runs after the toggling above, so releasing on a card keeps the selection. Only a
            // play-phase release that is away from every card, not on a play button, and with some
            // card flagged, clears it.
            if (this.game.phase == 2 && !buttonHit && this.anySelected() && !this.hitsCard(touchX, touchY)) {
                this.clearSelection();
            }
        }
    }

    //绘制各种按钮以及图标
    public final void draw(CanvasDrawer surface) {
        // rightmostCard is reused three ways: as the opponent hand loop counter, as the start x of
        // lastPlayed, and as the spacing between seat 0's cards.
        int rightmostCard;
        int i;
        // Opponent seats: seat 1 uses the layout at larger x, and the other opponent uses the one
        // at smaller x.
        if (this.side != 0) {
            if (this.side == 1) {
                if (this.seatIndex == 1) {
                    for (rightmostCard = 0; rightmostCard < this.hand.count; ++rightmostCard) {
                        // In phase 4 the opponent's hand is shown face up. Otherwise a single back
                        // is drawn at a fixed spot, once per card at the same place, with the hand
                        // count over it.
                        if (this.game.phase == 4) {
                            // The last card sits at x 550 and each earlier card 20 further left.
                            // With 3 cards they sit at 510, 530 and 550.
                            surface.drawFrame(
                                    this.game.getScaledCardImage(this.hand.cards[rightmostCard]),
                                    550 - (this.hand.count - rightmostCard - 1) * 20,
                                    100,
                                    null
                            );
                        } else {
                            surface.drawFrame(this.game.cardBack, 701, 164, null);
                        }
                    }

                    if (this.hand.count != 0) {
                        this.countView.drawNumber(surface, this.hand.count, 745, 175, null);
                    }

                    if (this.identity == 2) {
                        surface.drawFrame(this.rolePictures[0], 701, 79, null);
                        surface.drawFrame(this.landlordLabel, 664, 90, null);
                    } else {
                        surface.drawFrame(this.rolePictures[1], 701, 79, null);
                        surface.drawFrame(this.farmerLabel, 664, 90, null);
                    }

                    if (!this.selecting || this.game.phase == 4) {
                        // count * 20 / 2 is half the width of a 20-wide stride per card. With 5
                        // cards the start is 519 - 50 = 469, and the cards sit at 469, 489, 509,
                        // 529 and 549.
                        rightmostCard = 519 - this.lastPlayed.count * 20 / 2;

                        for (i = 0; i < this.lastPlayed.count; ++i) {
                            surface.drawFrame(
                                    this.game.getScaledCardImage(this.lastPlayed.cards[i]),
                                    i * 20 + rightmostCard,
                                    145,
                                    null
                            );
                        }
                    }
                } else {
                    for (rightmostCard = 0; rightmostCard < this.hand.count; ++rightmostCard) {
                        if (this.game.phase == 4) {
                            // The first card sits at x 120 and each later card 20 further right.
                            // With 3 cards they sit at 120, 140 and 160.
                            surface.drawFrame(
                                    this.game.getScaledCardImage(this.hand.cards[rightmostCard]),
                                    (rightmostCard - 1) * 20 + 140,
                                    100,
                                    null);
                        } else {
                            surface.drawFrame(this.game.cardBack, 16, 164, null);
                        }
                    }

                    if (this.hand.count != 0) {
                        this.countView.drawNumber(surface, this.hand.count, 58, 175, null);
                    }

                    if (this.identity == 2) {
                        surface.drawFrame(this.rolePictures[0], 16, 79, null);
                        surface.drawFrame(this.landlordLabel, 98, 90, null);
                    } else {
                        surface.drawFrame(this.rolePictures[1], 16, 79, null);
                        surface.drawFrame(this.farmerLabel, 98, 90, null);
                    }

                    if (!this.selecting || this.game.phase == 4) {
                        // Same centring as the right seat, around 252 instead of 519.
                        rightmostCard = 252 - this.lastPlayed.count * 20 / 2;

                        for (i = 0; i < this.lastPlayed.count; ++i) {
                            surface.drawFrame(
                                    this.game.getScaledCardImage(this.lastPlayed.cards[i]),
                                    i * 20 + rightmostCard,
                                    145,
                                    null
                            );
                        }
                    }
                }
            }
        } else {
                // Seat 0's buttons appear only on its turn: the four bid buttons in phase 1, and
                // pass, play and tips in phase 2.
                if (this.selecting && this.game.phase == 1) {
                    this.noBidButton.draw(surface, null);
                    this.bid1Button.draw(surface, null);
                    this.bid2Button.draw(surface, null);
                    this.bid3Button.draw(surface, null);
                } else if (this.selecting && this.game.phase == 2) {
                    this.passButton.draw(surface, null);
                    this.playButton.draw(surface, null);
                    this.tipsButton.draw(surface, null);
                }

            // Card spacing grows as the hand shrinks. The landlord is measured from 20 cards and
            // other identities from 17. Examples: a landlord with 20 cards gets 40 and with 14
            // gets 45 + 6 * 2 = 57; a farmer with 17 gets 42 and with 10 gets 45 + 7 * 2 = 59.
            if (this.identity == 2) {
                if (this.hand.count < 15) {
                    rightmostCard = 45 + (20 - this.hand.count) * 2;
                } else {
                    rightmostCard = 40 + (20 - this.hand.count) * 1;
                }
            } else if (this.hand.count < 15) {
                rightmostCard = 45 + (17 - this.hand.count) * 2;
            } else {
                rightmostCard = 42 + (17 - this.hand.count) * 2;
            }

            // Centres the row of card positions on x 400. With 17 cards at spacing 42 the first
            // card is at 400 - 714 / 2 = 43. Each card's x is stored with setX, which keeps touch
            // hits in line with what is drawn.
            int startX = 400 - this.hand.count * rightmostCard / 2;
            for(i = 0; i < this.hand.count; ++i) {
                // Only 16 draws the whole hand, and it adds a bounds check on the card array;
                // other values show a prefix of the hand, up to index visibleLimit.
                if (this.visibleLimit == 16) {
                    if (this.hand != null && this.hand.cards != null && this.hand.cards.length > i) {
                        this.hand.cards[i].setX(startX + i * rightmostCard);
                        this.hand.cards[i].draw(surface, this.game);
                    }
                } else if (i <= this.visibleLimit) {
                    this.hand.cards[i].setX(startX + i * rightmostCard);
                    this.hand.cards[i].draw(surface, this.game);
                }
            }

            // Seat 0's picture and label use the same identity rule as the opponents, placed lower
            // on screen.
            if (this.identity == 2) {
                    surface.drawFrame(this.rolePictures[0], 16, 269, null);
                    surface.drawFrame(this.landlordLabel, 98, 276, null);
            } else {
                    surface.drawFrame(this.rolePictures[1], 16, 269, null);
                    surface.drawFrame(this.farmerLabel, 98, 276, null);
            }

            //绘制时钟图标以及计时器
            if (this.selecting) {
                surface.drawFrame(this.clockIcon, 131, 269, null);
                // A one-digit countdown is drawn 9 further right than a two-digit one.
                if (this.countdown < 10) {
                    this.countView.drawNumber(surface, this.countdown, 152, 286, null);
                } else {
                    this.countView.drawNumber(surface, this.countdown, 143, 286, null);
                }
            }

            //以居中方式绘制打出的牌
            if (!this.selecting || this.game.phase == 4) {
                // Seat 0's last play is centred on about x 390 at y 205, using the same 20-wide
                // stride as the opponents.
                rightmostCard = 390 - this.lastPlayed.count * 20 / 2;

                for (i = 0; i < this.lastPlayed.count; ++i) {
                    surface.drawFrame(
                            this.game.getScaledCardImage(this.lastPlayed.cards[i]),
                            i * 20 + rightmostCard,
                            205,
                            null);
                }
            }
        }
    }

    /**
     * Appends without sorting. makeBid sorts the hand after adding the landlord's cards, and
     * sortHand is available for other callers.
     */
    public final void addCard(Card card) {
        this.hand.addCard(card);
    }

    //在手牌中选中与给定牌组相匹配的牌
    public final void showCards(CardGroup cards) {
        // Starts from an empty selection. Only seat 0 also clears and sets the per-card flags read
        // by anySelected and the touch code; other seats fill selected alone.
        this.selected.count = 0;
        if (this.side == 0) {
            for (int i = 0; i < this.hand.count; ++i) {
                this.hand.cards[i].selected = false;
            }
        }

        int cardIdx = 0,
            cardsIdx = 0;
        // A single forward walk over both groups, both sorted highest rank first. An asked card
        // ranked above the hand card is not in the rest of the hand and is skipped. A hand card of
        // the same rank is selected and both indices advance. Other hand cards are passed over.
        while ( cardIdx < this.hand.count && cardsIdx < cards.count) {
            // Example with hand ranks 15, 12, 12, 9, 5 and asked ranks 12, 12, 9: 15 is passed
            // over, both 12s are selected, then 9 is selected. The walk stops when the asked cards
            // run out, leaving 3 cards in selected. Matching goes by rank only, so any suit of
            // that rank is taken.
            if (cards.cards[cardsIdx].rank > this.hand.cards[cardIdx].rank) {
                cardsIdx++;
            } else {
                if (cards.cards[cardsIdx].isSameRank(this.hand.cards[cardIdx])) {
                    this.selected.addCard(this.hand.cards[cardIdx]);
                    if (this.side == 0) {
                        this.hand.cards[cardIdx].selected = true;
                    }
                    cardIdx++;
                    cardsIdx++;
                } else {
                    cardIdx++;
                }
            }
        }

        // A request with ranks the hand lacks yields a smaller selection, not an error; the result
        // is logged.
        CardText.logHand("牌:", this.selected);
        return;
    }

    /**
     * Looks for cards that answer game.playedCards under game.resultType, searching the hand
     * reached through hinter.seat. status becomes positive once something is chosen, often as the
     * number of chosen cards, and break P leaves the search at the first option found. A choice
     * becomes the selection via showCards and is played only when autoRun is true. When status
     * stays 0 the seat passes.
     */
    public final void aiPlay(boolean autoRun) {
        int status = 0;
        CardGroup selectedCards = new CardGroup();
        ActivityPair hinter = this.hinter;
        CardGroup table = this.game.playedCards;

        //根据上家出的牌型寻找能压住的牌，找不到则不出
        P: {
            // With resultType 1 the whole search is skipped, status stays 0 and the seat passes.
            if (this.game.resultType != 1) {
                // When the hand holds fewer cards than the table, only two tries are made. If the
                // hand has a pair, the first two table cards are taken as the request; otherwise,
                // if it has a bomb, the first four are. showCards later selects hand cards of
                // those ranks.
                if (hinter.seat.hand.count < table.count) {
                    if (hinter.seat.hand.hasPair()) {
                        selectedCards.addCard(table.cards[0]);
                        selectedCards.addCard(table.cards[1]);
                        status = 2;
                    } else if (hinter.seat.hand.hasBomb()) {
                        selectedCards.addCard(table.cards[0]);
                        selectedCards.addCard(table.cards[1]);
                        selectedCards.addCard(table.cards[2]);
                        selectedCards.addCard(table.cards[3]);
                        status = 4;
                    }
                } else {
                    switch (this.game.resultType) {
                        case 2:
                            // Four equal ranks are found by comparing each card with the three
                            // before it. Scanning from the end tries the lowest ranks first, given
                            // the highest-first order, so the smallest four of a kind ranked above
                            // table.cards[0] wins.
                            for(int i = hinter.seat.hand.count - 1; i >= 3; --i) {
                                if (hinter.seat.hand.cards[i].rank == hinter.seat.hand.cards[i - 1].rank
                                        && hinter.seat.hand.cards[i].rank == hinter.seat.hand.cards[i - 2].rank
                                        && hinter.seat.hand.cards[i].rank == hinter.seat.hand.cards[i - 3].rank
                                        && hinter.seat.hand.cards[i].rank > table.cards[0].rank) {
                                    selectedCards.addCard(hinter.seat.hand.cards[i - 3]);
                                    selectedCards.addCard(hinter.seat.hand.cards[i - 2]);
                                    selectedCards.addCard(hinter.seat.hand.cards[i - 1]);
                                    selectedCards.addCard(hinter.seat.hand.cards[i]);
                                    status = 4;
                                    break P;
                                }
                            }
                            break;
                        case 3: {
                            // Groups from collectTriples are tried from the end of the list with
                            // beats. Failing that, the first card from the low end ranked above
                            // table.cards[0] is taken alone; both paths set status 1.
                            Vector<CardGroup> groups = new Vector<CardGroup>();
                            hinter.seat.hand.collectTriples(groups);

                            int i = groups.size() - 1;

                            while(i >= 0) {
                                if (groups.get(i).beats(table)) {
                                    selectedCards.addGroup(groups.get(i));
                                    status = 1;
                                    break P;
                                }

                                --i;
                            }

                            for(i = hinter.seat.hand.count - 1; i >= 0; --i) {
                                if (hinter.seat.hand.cards[i].rank > table.cards[0].rank) {
                                    selectedCards.addCard(hinter.seat.hand.cards[i]);
                                    status = 1;
                                    break P;
                                }
                            }
                            break;
                        }
                        case 4: {
                            // Answers needing two cards are tried in this order: an existing pair
                            // that beats the table, then two cards taken out of a higher triple,
                            // then any two adjacent equal ranks. Each sets status 2.
                            Vector<CardGroup> pairs = new Vector<CardGroup>();
                            hinter.seat.hand.collectPairs(pairs);
                            for(int i = pairs.size() - 1; i >= 0; --i)  {
                                if (pairs.get(i).beats(table)) {
                                    selectedCards.addGroup(pairs.get(i));
                                    status = 2;
                                    break P;
                                }
                            }

                            //拆三张中的两张作对子
                            Vector<CardGroup> triples = new Vector<CardGroup>();
                            hinter.seat.hand.collectTripleGroups(triples);
                            for(int j = triples.size() - 1; j >= 0; --j) {
                                if (triples.get(j).cards[0].rank > table.cards[0].rank) {
                                    CardGroup pair = new CardGroup();
                                    pair.addCard(triples.get(j).cards[1]);
                                    pair.addCard(triples.get(j).cards[2]);
                                    selectedCards.addGroup(pair);
                                    status = 2;
                                    break P;
                                }
                            }

                            // These adjacent equal ranks may lie inside a larger set. j stops at 1
                            // so j - 1 stays in range.
                            for(int j = hinter.seat.hand.count - 1; j > 0; --j) {
                                if (hinter.seat.hand.cards[j].rank == hinter.seat.hand.cards[j - 1].rank
                                        && hinter.seat.hand.cards[j].rank > table.cards[0].rank) {
                                    selectedCards.addCard(hinter.seat.hand.cards[j - 1]);
                                    selectedCards.addCard(hinter.seat.hand.cards[j]);
                                    status = 2;
                                    break P;
                                }
                            }

                            break;
                        }
                        case 5: {
                            // Same order for three cards: a triple group that beats the table,
                            // else three adjacent equal ranks above table.cards[0].
                            Vector<CardGroup> triples = new Vector<CardGroup>();
                            hinter.seat.hand.collectTripleGroups(triples);

                            for(int k = triples.size() - 1; k >= 0; --k) {
                                if (triples.get(k).beats(table)) {
                                    selectedCards.addGroup(triples.get(k));
                                    status = 3;
                                    break P;
                                }
                            }

                            for(int k = hinter.seat.hand.count - 1; k >= 2; --k) {
                                if (hinter.seat.hand.cards[k].rank == hinter.seat.hand.cards[k - 1].rank
                                        && hinter.seat.hand.cards[k].rank == hinter.seat.hand.cards[k - 2].rank
                                        && hinter.seat.hand.cards[k].rank > table.cards[0].rank) {
                                    selectedCards.addCard(hinter.seat.hand.cards[k - 2]);
                                    selectedCards.addCard(hinter.seat.hand.cards[k - 1]);
                                    selectedCards.addCard(hinter.seat.hand.cards[k]);
                                    status = 3;
                                    break P;
                                }
                            }
                            break;
                        }
                        case 6: {
                            // The hand is copied into rest so the chosen triple can be removed
                            // before its extra card is picked, keeping the two from sharing cards.
                            // The triple must outrank the first card of the reversed table copy,
                            // which is the table's last card. Only once a triple is found is the
                            // last single from collectSplits added, making status 4 for one triple
                            // plus one.
                            CardGroup rest = new CardGroup();
                            rest.addGroup(hinter.seat.hand);
                            Vector<CardGroup> triples = new Vector<CardGroup>();
                            rest.collectTripleGroups(triples);
                            CardGroup reversed = new CardGroup();
                            reversed.addGroup(table);
                            reversed.reverse();
                            CardGroup play = new CardGroup();

                            for(int i = triples.size() - 1; i >= 0; --i) {
                                if (triples.get(i).cards[0].rank > reversed.cards[0].rank) {
                                    play.addGroup(triples.get(i));
                                    rest.removeGroup(triples.get(i));
                                    break;
                                }
                            }

                            if (play.count > 0) {
                                Vector<CardGroup> singles = new Vector<CardGroup>();
                                rest.collectSplits(singles);
                                if (singles.size() > 0) {
                                    play.addSplit(singles.get(singles.size() - 1));
                                    selectedCards.addGroup(play);
                                    status = selectedCards.count;
                                    break P;
                                }
                            }
                            break;
                        }
                        case 7: {
                            // Same steps as the case above, but a pair from collectPairs is added
                            // instead of a single, so status becomes 5.
                            CardGroup rest = new CardGroup();
                            rest.addGroup(hinter.seat.hand);
                            Vector<CardGroup> triples = new Vector<CardGroup>();
                            rest.collectTripleGroups(triples);
                            CardGroup reversed = new CardGroup();
                            reversed.addGroup(table);
                            reversed.reverse();
                            CardGroup play = new CardGroup();

                            for(int i = triples.size() - 1; i >= 0; --i) {
                                if (triples.get(i).cards[0].rank > reversed.cards[0].rank) {
                                    play.addGroup(triples.get(i));
                                    rest.removeGroup(triples.get(i));
                                    break;
                                }
                            }

                            if (play.count > 0) {
                                Vector<CardGroup> pairs = new Vector<CardGroup>();
                                rest.collectPairs(pairs);
                                if (pairs.size() > 0) {
                                    play.addSplit(pairs.get(pairs.size() - 1));
                                    selectedCards.addGroup(play);
                                    status = selectedCards.count;
                                    break P;
                                }
                            }
                            break;
                        }
                        case 8:
                            // fillFrom gets the rank of the table's last card and the table size,
                            // writes its choice into selectedCards and returns the status. break P
                            // skips the bomb fallback even when it returns 0.
                            status = hinter.seat.hand.fillFrom(
                                    selectedCards,
                                    table.cards[table.count - 1].rank,
                                    table.count);
                            break P;
                        case 9: {
                            // Candidates of the table's own length are kept only if isValidPlay
                            // accepts them against type 9. The next case does the same with
                            // collectSequences and type 10.
                            Vector<CardGroup> runs = new Vector<CardGroup>();
                            hinter.seat.hand.collectGroups(runs, table.count);

                            for(int i = runs.size() - 1; i >= 0; --i) {
                                if (runs.get(i).isValidPlay(table, 9)) {
                                    selectedCards.addGroup(runs.get(i));
                                    status = selectedCards.count;
                                    break P;
                                }
                            }
                            break;
                        }
                        case 10: {
                            Vector<CardGroup> runs = new Vector<CardGroup>();
                            hinter.seat.hand.collectSequences(runs, table.count);

                            for(int k = runs.size() - 1; k >= 0; --k) {
                                if (runs.get(k).isValidPlay(table, 10)) {
                                    selectedCards.addGroup(runs.get(k));
                                    status = selectedCards.count;
                                    break P;
                                }
                            }
                            break;
                        }
                        case 11: {
                            CardGroup rest = new CardGroup();
                            rest.addGroup(hinter.seat.hand);
                            Vector<CardGroup> runs = new Vector<CardGroup>();
                            // The table is read as runs of three plus one single each. With 8
                            // cards: 8 / 4 * 3 = 6 run cards and 8 / 4 = 2 singles. The reversed
                            // table copy is cut to the run length before its first card is
                            // compared, and the singles come from the end of the list, one per
                            // run.
                            rest.collectSequences(runs, table.count / 4 * 3);
                            CardGroup reversed = new CardGroup();
                            reversed.addGroup(table);
                            reversed.reverse();
                            reversed.count = table.count / 4 * 3;
                            CardGroup play = new CardGroup();

                            for(int i = runs.size() - 1; i >= 0; --i) {
                                if (runs.get(i).cards[0].rank > reversed.cards[0].rank) {
                                    play.addGroup(runs.get(i));
                                    rest.removeGroup(runs.get(i));
                                    break;
                                }
                            }

                            if (play.count > 0) {
                                Vector<CardGroup> singles = new Vector<CardGroup>();
                                rest.collectSplits(singles);
                                if (singles.size() >= table.count / 4) {
                                    for(int k = 1;k <= table.count / 4; ++k) {
                                        play.addSplit(singles.get(singles.size() - k));
                                    }

                                    selectedCards.addGroup(play);
                                    status = selectedCards.count;
                                    break P;
                                }
                            }
                            break;
                        }
                        case 12: {
                            CardGroup rest = new CardGroup();
                            rest.addGroup(hinter.seat.hand);
                            Vector<CardGroup> runs = new Vector<CardGroup>();
                            // Same split with pairs as the extras. 10 table cards give 10 / 5 * 3
                            // = 6 run cards and 10 / 5 = 2 pairs; too few pairs means nothing is
                            // chosen here.
                            rest.collectSequences(runs, table.count / 5 * 3);
                            CardGroup reversed = new CardGroup();
                            reversed.addGroup(table);
                            reversed.reverse();
                            reversed.count = table.count / 5 * 3;
                            CardGroup play = new CardGroup();

                            for(int i = runs.size() - 1; i >= 0; --i) {
                                if (runs.get(i).cards[0].rank > reversed.cards[0].rank) {
                                    play.addGroup(runs.get(i));
                                    rest.removeGroup(runs.get(i));
                                    break;
                                }
                            }

                            if (play.count > 0) {
                                Vector<CardGroup> pairs = new Vector<CardGroup>();
                                rest.collectPairs(pairs);
                                if (pairs.size() >= table.count / 5) {
                                    for(int k = 1;k <= table.count / 5; ++k) {
                                        play.addSplit(pairs.get(pairs.size() - k));
                                    }

                                    selectedCards.addGroup(play);
                                    status = selectedCards.count;
                                    break P;
                                }
                            }
                            break;
                        }
                        case 13: {
                            // A four of a kind that outranks the reversed table's first card is
                            // removed from rest, then the last two singles are added. With fewer
                            // than two singles nothing is chosen. The next case does the same with
                            // two pairs.
                            CardGroup rest = new CardGroup();
                            rest.addGroup(hinter.seat.hand);
                            Vector<CardGroup> bombs = new Vector<CardGroup>();
                            rest.collectBombs(bombs);
                            CardGroup reversed = new CardGroup();
                            reversed.addGroup(table);
                            reversed.reverse();
                            CardGroup play = new CardGroup();

                            for(int i = bombs.size() - 1; i >= 0; --i) {
                                if (bombs.get(i).cards[0].rank > reversed.cards[0].rank) {
                                    play.addGroup(bombs.get(i));
                                    rest.removeGroup(bombs.get(i));
                                    break;
                                }
                            }

                            if (play.count > 0) {
                                Vector<CardGroup> singles = new Vector<CardGroup>();
                                rest.collectSplits(singles);
                                if (singles.size() >= 2) {
                                    play.addSplit(singles.get(singles.size() - 1));
                                    play.addSplit(singles.get(singles.size() - 2));
                                    selectedCards.addGroup(play);
                                    status = selectedCards.count;
                                    break P;
                                }
                            }
                            break;
                        }
                        case 14: {
                            CardGroup rest = new CardGroup();
                            rest.addGroup(hinter.seat.hand);
                            Vector<CardGroup> bombs = new Vector<CardGroup>();
                            rest.collectBombs(bombs);
                            CardGroup reversed = new CardGroup();
                            reversed.addGroup(table);
                            reversed.reverse();
                            CardGroup play = new CardGroup();

                            for(int i = bombs.size() - 1; i >= 0; --i) {
                                if (bombs.get(i).cards[0].rank > reversed.cards[0].rank) {
                                    play.addGroup(bombs.get(i));
                                    rest.removeGroup(bombs.get(i));
                                    break;
                                }
                            }

                            if (play.count > 0) {
                                Vector<CardGroup> pairs = new Vector<CardGroup>();
                                rest.collectPairs(pairs);
                                if (pairs.size() >= 2) {
                                    play.addSplit(pairs.get(pairs.size() - 1));
                                    play.addSplit(pairs.get(pairs.size() - 2));
                                    selectedCards.addGroup(play);
                                    status = selectedCards.count;
                                    break P;
                                }
                            }
                            break;
                        }
                        case 15: {
                            // Free lead, which makeBid and passTurn set as resultType 15.
                            // CardStrategy picks the cards and its count becomes the status, even
                            // when 0. break P skips the bomb fallback, so a lead with nothing
                            // chosen ends in a pass.
                            CardStrategy s = new CardStrategy(hinter.seat, hinter.game);
                            s.decidePlay(selectedCards);
                            status = selectedCards.count;
                            break P;
                        }
                        default:
                            break;
                    }

                    //同牌型压不住时，尝试炸弹或王炸
                    Vector<CardGroup> bombs = new Vector<CardGroup>();
                    // Reached by every case that found nothing of its own type and by any unlisted
                    // type. A bomb is offered only when beats accepts it against the table.
                    hinter.seat.hand.collectBombs(bombs);

                    for(int i = bombs.size() - 1; i >= 0; --i) {
                        if (bombs.get(i).beats(table)) {
                            selectedCards.addGroup(bombs.get(i));
                            status = selectedCards.count;
                            break P;
                        }
                    }

                    // Last resort: the first two hand cards, which sit at the front under the
                    // highest-first order, are checked for ranks 21 and 20. That pair is then
                    // sorted before use.
                    if (hinter.seat.hand.cards[0].rank == 21 && hinter.seat.hand.cards[1].rank == 20) {
                        selectedCards.addCard(hinter.seat.hand.cards[0]);
                        selectedCards.addCard(hinter.seat.hand.cards[1]);
                        selectedCards.sort();
                        status = selectedCards.count;
                    }
                }
            }
        }

        // showCards turns the choice into real hand cards. For seat 0 it also sets the flags, so a
        // tips result shows as selected cards.
        if (status > 0) {
            this.showCards(selectedCards);
            if (autoRun) {
                this.playSelected();
            }
        } else {
            this.passTurn();
        }

    }

    /**
     * Commits selected as this seat's play. It is sorted and classified, classes 15 and 16 are
     * refused, and isValidPlay must accept it against the table and the current resultType. A
     * refused play only logs and leaves the selection as it is.
     */
    public final void playSelected() {
        this.selected.sort();
        int type = this.selected.classify();
        if (type != 15 && type != 16) {
            if (this.selected.isValidPlay(this.game.playedCards, this.game.resultType)) {
                DebugUtil.readValueLogged();
                this.lastType = type;
                // Removes the played cards from hand before any other state changes, so the hand
                // count that draw and aiPlay use already excludes them.
                this.hand.removeGroup(this.selected);
                int i;
                for (i = 0; i < this.hand.count; ++i) {
                    this.hand.cards[i].selected = false;
                }

                // Undoes the pass lock set by startCountdown once seat 0 has played.
                if (this.side == 0) {
                    this.passButton.setDisabled(false);
                }

                // lastPlayed gets the cards before game.playTurn runs, and selected is emptied
                // only after it returns, so both still hold this play during that call.
                this.lastPlayed.addGroup(this.selected);
                this.game.playTurn();
                this.selected.count = 0;
            } else {
                DebugUtil.readValueLogged();
            }
        } else {
            String strTemp = "不符合规则\t=" + type;
            DebugUtil.readValueLogged();
        }

    }

    /**
     * Gives up the turn for game.currentPlayer, so it must be called on the current seat. The
     * selection is dropped, a pass status is shown, and the turn moves to the next index modulo 3.
     */
    public final void passTurn() {
        int i;

        for (i = 0; i < this.hand.count; ++i) {
            this.hand.cards[i].selected = false;
        }

        this.selected.count = 0;

        //显示状态文本
        this.game.sceneRenderer.showStatus(0, 15, this.game.currentPlayer);
        this.game.currentPlayer = (this.game.currentPlayer + 1) % 3;
        // Example: previousPlayer is 1. Seat 2 passes, so current becomes 0; then seat 0 passes,
        // so current becomes 1, which matches. The table is then cleared and resultType set to 15,
        // so seat 1 may lead anything.
        if (this.game.previousPlayer == this.game.currentPlayer) {
            //轮回到上次出牌的玩家，没有人压住，重新开始一轮
            this.game.resultType = 15;
            this.game.playedCards.count = 0;
            // When seat 0 gets the free lead its countdown restarts and its pass button is
            // disabled.
            if (this.game.currentPlayer == 0) {
                this.game.players[0].startCountdown();
            }
        }

        // Runs on every pass, whether or not a round ended.
        this.game.tally.nextSequence();
    }

    public final void sortHand() {
        this.hand.sort();
    }

    /**
     * Calls release on every seat-0 button. Other seats have no buttons, so the call does nothing
     * for them.
     */
    public final void hideButtons() {
        if (this.side == 0) {
            this.passButton.release();
            this.playButton.release();
            this.tipsButton.release();
            this.noBidButton.release();
            this.bid1Button.release();
            this.bid2Button.release();
            this.bid3Button.release();
        }

    }
}
