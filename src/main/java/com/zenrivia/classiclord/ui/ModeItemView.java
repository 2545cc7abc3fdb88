/*
 * Draws one card of the mode gallery: the constructor loads images for mode index 0 to 3, and
 * onDraw places them with per-mode offsets. Mode 0 has only an on image. Modes 1 to 3 also have an
 * off image, drawn when GameSettings reports that mode available, and a random player count. The
 * view declines touches, leaving gestures to the enclosing gallery.
 */
package com.zenrivia.classiclord.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.zenrivia.classiclord.core.CachedBitmap;
import com.zenrivia.classiclord.core.CanvasDrawer;
import com.zenrivia.classiclord.core.ImageLoader;
import com.zenrivia.classiclord.data.GameSettings;

public final class ModeItemView extends View 
{
    private CachedBitmap modeOnImage = null;
    private CachedBitmap modeOffImage = null;
    private CachedBitmap modeTextImage = null;
    private int modeIndex = 0;
    /**
     * Rolled once per construction and only logged in this class; it stays 0 for mode 0.
     */
    private int peopleCount = 0;

    public ModeItemView(Context context, int i)
    {
        super(context);
        modeIndex = i;

        // An index outside 0 to 3 loads nothing, leaving every image null.
        switch (i)
        {
            case 0:
            {
                ImageLoader.init();
                modeOnImage = ImageLoader.load("mode1_on.png", CachedBitmap.CACHE_LEVEL_MEDIUM);
                ImageLoader.init();
                modeTextImage = ImageLoader.load("mode1txt.png", CachedBitmap.CACHE_LEVEL_MEDIUM);
                break;
            }
            
            case 1:
            {
                ImageLoader.init();
                modeOnImage = ImageLoader.load("mode2_on.png", CachedBitmap.CACHE_LEVEL_MEDIUM);
                ImageLoader.init();
                modeOffImage = ImageLoader.load("mode2_off.png", CachedBitmap.CACHE_LEVEL_MEDIUM);
                ImageLoader.init();
                modeTextImage = ImageLoader.load("mode2txt.png", CachedBitmap.CACHE_LEVEL_MEDIUM);
                
                // Math.random is in [0, 1), so this gives 5000 to 5999; 0.4321 gives 432 + 5000 =
                // 5432.
                peopleCount = (int)(Math.random() * 1000.0) + 5000;
                break;
            }
            
            case 2:
            {
                ImageLoader.init();
                modeOnImage = ImageLoader.load("mode3_on.png", CachedBitmap.CACHE_LEVEL_MEDIUM);
                ImageLoader.init();
                modeOffImage = ImageLoader.load("mode3_off.png", CachedBitmap.CACHE_LEVEL_MEDIUM);
                ImageLoader.init();
                modeTextImage = ImageLoader.load("mode3txt.png", CachedBitmap.CACHE_LEVEL_MEDIUM);
                
                // Same roll with base 3000, giving 3000 to 3999.
                peopleCount = (int)(Math.random() * 1000.0) + 3000;
                break;
            }
            
            case 3:
            {
                ImageLoader.init();
                modeOnImage = ImageLoader.load("mode4_on.png", CachedBitmap.CACHE_LEVEL_MEDIUM);
                ImageLoader.init();
                modeOffImage = ImageLoader.load("mode4_off.png", CachedBitmap.CACHE_LEVEL_MEDIUM);
                ImageLoader.init();
                modeTextImage = ImageLoader.load("mode4txt.png", CachedBitmap.CACHE_LEVEL_MEDIUM);
                
                // Same roll with base 1000, giving 1000 to 1999.
                peopleCount = (int)(Math.random() * 1000.0) + 1000;
                break;
            }
        }
    }
    
    @Override
    public final boolean onTouchEvent(MotionEvent event) 
    {
        // Returning false leaves the touch to the enclosing gallery.
        return false;
    }
    
    @Override
    protected final void onDraw(Canvas canvas) 
    {
        CanvasDrawer g = new CanvasDrawer(canvas);
        
        // Each card uses its own fixed offsets; a modeIndex outside 0 to 3 draws nothing.
        switch(modeIndex)
        {
            case 0:
            {
                g.drawFrame(modeOnImage, 120, 54, null);
                g.drawFrame(modeTextImage, 145,  347,  null); 
                break;
            }
            
            case 1:
            {
                // The off image is drawn when the mode is reported available and the on image
                // otherwise; mode 0 always draws its on image.
                if (GameSettings.getInstance().isMode2Available())
                {
                    g.drawFrame(modeOffImage, 95, 68, null);
                }
                else
                {
                    g.drawFrame(modeOnImage, 95, 68, null);
                }
                
                g.drawFrame(modeTextImage, 140,  347,  null); 
                break;
            }
            
            case 2:
            {
                if (GameSettings.getInstance().isMode3Available())
                {
                    g.drawFrame(modeOffImage, 90, 43, null);
                }
                else
                {
                    g.drawFrame(modeOnImage, 90, 43, null);
                }

                g.drawFrame(modeTextImage, 118,  347,  null); 
                break;
            }
            case 3:
            {
                if (GameSettings.getInstance().isMode4Available())
                {
                    g.drawFrame(modeOffImage, 100, 0, null);
                }
                else
                {
                    g.drawFrame(modeOnImage, 100, 0, null);
                }
                
                g.drawFrame(modeTextImage, 105,  347,  null);
                break;
            }
        }
        
        // Runs on every draw, so the count is logged again each time the gallery redraws the card.
        Log.i("com.zenrivia.classiclord_for_debug", "mModePeople<<<" + peopleCount);
        
        super.onDraw(canvas);
    }
}
