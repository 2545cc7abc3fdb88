/*
 * Draws one row of the rank table for the row's index: the occupation name, its coin threshold, a
 * background bar on odd rows, and a medal once the player's capped gold reaches that threshold.
 * The index must be valid for both occupationNames and wealthThresholds.
 */
package com.zenrivia.classiclord.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.zenrivia.classiclord.core.CachedBitmap;
import com.zenrivia.classiclord.core.CanvasDrawer;
import com.zenrivia.classiclord.core.ImageLoader;
import com.zenrivia.classiclord.core.PlayerDatabase;
import com.zenrivia.classiclord.data.GameConfig;

public final class LevelItemView extends View 
{
    private int level = 0;
    private CachedBitmap levelBar = null;
    private CachedBitmap medalIcon = null;
    
    public LevelItemView(Context context, int position)
    {
        super(context);
        
        level = position;
        
        ImageLoader.init();
        levelBar = ImageLoader.load("level_bar.png", CachedBitmap.CACHE_LEVEL_SMALL);
        ImageLoader.init();
        medalIcon = ImageLoader.load("jiangzhang.png", CachedBitmap.CACHE_LEVEL_SMALL);
    }
    
    @Override
    protected final void onDraw(Canvas canvas) 
    {
        CanvasDrawer g = new CanvasDrawer(canvas);
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setColor(Color.BLACK);
        
        // Only odd positions draw the bar, which gives alternating stripes; even rows have no
        // background bitmap.
        switch(level % 2)
        {
            case 1:
            {
                g.drawBitmap(levelBar.getBitmap(), 45f, 0f, null);
                break;
            }
        }
        
        p.setTextSize(25);
        g.drawText(GameConfig.occupationNames[level], 60, 30, p);
        
        p.setTextSize(25);
        g.drawText(GameConfig.wealthThresholds[level] + "游戏币", 377, 30, p);
        
        PlayerDatabase.getInstance();
        int score = PlayerDatabase.getCappedGold(0);
        
        // The test is >=, so gold exactly equal to the threshold already earns the medal; with a
        // threshold of 500, gold 500 shows it.
        if (score >= GameConfig.wealthThresholds[level])
        {
            g.drawBitmap(medalIcon.getBitmap(), 600f, 5f, null);
        }
        
        super.onDraw(canvas);
    }

}
