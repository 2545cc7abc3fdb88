/*
 * Renders the rank screen: backgrounds, the player's capped gold as digits, the occupation title
 * for that gold, an estimated leaderboard position, and back and shop buttons. The title and the
 * position both use GameConfig.findWealthLevel as a 1-based index into the config arrays. Touches
 * go to both buttons; on release, back recycles all cached bitmaps and finishes the LevelActivity,
 * while shop starts payment item 0. The context must be a LevelActivity for the cast in
 * onTouchEvent.
 */
package com.zenrivia.classiclord.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.platform.smspay.mm.SmsPayManager;
import com.zenrivia.classiclord.core.AppUtils;
import com.zenrivia.classiclord.core.CachedBitmap;
import com.zenrivia.classiclord.core.CanvasDrawer;
import com.zenrivia.classiclord.core.ImageButton;
import com.zenrivia.classiclord.core.ImageLoader;
import com.zenrivia.classiclord.core.NumberDrawer;
import com.zenrivia.classiclord.core.PlayerDatabase;
import com.zenrivia.classiclord.data.GameConfig;
import com.zenrivia.classiclord.main.LevelActivity;

public final class LevelScreenView extends View
{
    private Context context = null;
    private CachedBitmap modeBg = null;
    private CachedBitmap shopBg = null;
    private CachedBitmap moneyBg = null;
    private CachedBitmap topBg = null;
    public NumberDrawer rankBoard = null;
    
    private ImageButton backButton = null;
    private ImageButton shopButton = null;
    
    public LevelScreenView(Context c)
    {
        super(c);
        context = c;
        
        ImageLoader.init();
        modeBg = ImageLoader.load("modebg.jpg", CachedBitmap.CACHE_LEVEL_SMALL);
        
        ImageLoader.init();
        shopBg = ImageLoader.load("mmpay_out_shop_bg_up.png", CachedBitmap.CACHE_LEVEL_SMALL);
        
        backButton = new ImageButton("back_up.png", "back_down.png", "back_down.png", 8, 438);
        ImageLoader.init();
        topBg = ImageLoader.load("top_bg.png", CachedBitmap.CACHE_LEVEL_MEDIUM);
        
        ImageLoader.init();
        // topBg is reassigned to the result of scaling it by 1 horizontally and 1.3 vertically,
        // and onDraw uses that result.
        topBg = ImageLoader.scale(topBg, 1f, 1.3f);
        
        ImageLoader.init();
        moneyBg = ImageLoader.load("moneybg.png", CachedBitmap.CACHE_LEVEL_MEDIUM);
        
        rankBoard = new NumberDrawer(c);
        
        shopButton = new ImageButton("shop_up.png", "shop_down.png", "shop_down.png", 680, 0);
    }
    
    /**
     * Releases both buttons and drops the context that onTouchEvent casts to LevelActivity.
     */
    public final void recycle()
    {
        context = null;
        backButton.release();
        shopButton.release();
        
    }
    
    @Override
    protected final void onDraw(Canvas canvas)
    {
        CanvasDrawer g = new CanvasDrawer(canvas);
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setColor(Color.BLACK);
        g.clear();
        
        // Layers are painted back to front: mode background, top bar, money panel, then shop
        // banner, so each later bitmap covers the earlier ones.
        g.drawBitmap(modeBg.getBitmap(), 0f, 0f, null);
        g.drawFrame(topBg, 0, 0, p);
        g.drawBitmap(moneyBg.getBitmap(), 10f, 15f, null);
        
        g.drawBitmap(shopBg.getBitmap(), 24f, 60f, null);
        
        Paint drawPaint = new Paint();
        drawPaint.setAntiAlias(true);
        drawPaint.setColor(Color.WHITE);
        drawPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        
        rankBoard.drawNumber(g, PlayerDatabase.getInstance().getCappedGold(0), 60, 6, drawPaint);
        
        drawPaint.setTextSize(26);
        
        // The -1 turns findWealthLevel's result into an array index, which requires that result to
        // be at least 1.
        String rankString = GameConfig.occupationNames[GameConfig.findWealthLevel(PlayerDatabase.getInstance().getCappedGold(0))-1];
        // The title starts after the gold digits at 27 px per digit; gold 12345 has 5 digits, so x
        // = 100 + 5*27 = 235.
        g.drawText(rankString, 100 + AppUtils.digitCount(PlayerDatabase.getInstance().getCappedGold(0))*27, 35, drawPaint);
        
        drawPaint.setTextSize(26);
        
        String userRanking = "";
        int currentGold = PlayerDatabase.getInstance().getCappedGold(0);
        int currentGoldOccupationIndex = GameConfig.findWealthLevel(currentGold);
        int ranking = 0;
        
        // The position is the level's base value in scoreLimits minus the gold above the level's
        // threshold, divided by a step that grows with the level: 100 for levels 1 to 3, 1000 for
        // 4 to 10, 10000 for 11 to 21, and 20000 above. Integer division truncates; at level 5,
        // gold 25999 over the threshold subtracts 25 from scoreLimits[4].
        if (currentGoldOccupationIndex <= 3)
        {
            ranking = GameConfig.scoreLimits[currentGoldOccupationIndex-1] - (currentGold - GameConfig.wealthThresholds[currentGoldOccupationIndex-1])/100;
        }
        else if (currentGoldOccupationIndex <= 10)
        {
            ranking = GameConfig.scoreLimits[currentGoldOccupationIndex-1] - (currentGold - GameConfig.wealthThresholds[currentGoldOccupationIndex-1])/1000;
        }
        else if (currentGoldOccupationIndex <= 21)
        {
            ranking = GameConfig.scoreLimits[currentGoldOccupationIndex-1] - (currentGold - GameConfig.wealthThresholds[currentGoldOccupationIndex-1])/10000;
        }
        else
        {
            ranking = GameConfig.scoreLimits[currentGoldOccupationIndex-1] - (currentGold - GameConfig.wealthThresholds[currentGoldOccupationIndex-1])/20000;
        }
        
        // The result is clamped to 1..50000: values above 50000 are capped, and zero or negative
        // becomes 1.
        if (ranking > 50000)
        {
            ranking = 50000;
        }
        else if (ranking <= 0)
        {
            ranking = 1;
        }
        
        userRanking = "排行榜：第" + ranking + "位";
        // x continues past the title: title start, plus a 40 px gap, plus 26 px per title
        // character at text size 26. For gold 12345 with a 3-character title, this gives 235 + 40
        // + 78 = 353.
        g.drawText(userRanking, 100 + AppUtils.digitCount(PlayerDatabase.getInstance().getCappedGold(0))*27 + 40 + 26 * GameConfig.occupationNames[GameConfig.findWealthLevel(PlayerDatabase.getInstance().getCappedGold(0))-1].length(),
                        35, drawPaint);
        
        backButton.draw(g, null);
        shopButton.draw(g, null);
        super.onDraw(canvas);
    }
    
    @Override
    public final boolean onTouchEvent(MotionEvent event) 
    {
        int touchX = (int)event.getX();
        int touchY = (int)event.getY();
        
        // Every event goes to both buttons first, whatever its action; only ACTION_UP below
        // triggers behaviour.
        backButton.onTouch(event);
        shopButton.onTouch(event);
        
        if (event.getAction() == MotionEvent.ACTION_UP)
        {
            if (backButton.hitTest(touchX, touchY) == true)
            {
                // Every cached bitmap is recycled before the LevelActivity finishes.
                CachedBitmap.recycleAll();
                ((LevelActivity)this.context).finish();
            }
            else if (shopButton.hitTest(touchX, touchY) == true) {
                // The shop button starts payment item 0 through SmsPayManager.
                SmsPayManager.getInstance().pay(context, 0);
            }
        }
        
        // The event is always consumed, so the rest of the gesture, including ACTION_UP, is
        // delivered to this view.
        return true;
    }
}
