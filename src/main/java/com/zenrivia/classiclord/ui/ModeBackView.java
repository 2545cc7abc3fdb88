/*
 * Backdrop for the mode screen: it clears, draws the mode background and the back button, and
 * declines touches. The back button is public and gets no events in this class, so any press
 * handling happens outside it.
 */
package com.zenrivia.classiclord.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.zenrivia.classiclord.core.CachedBitmap;
import com.zenrivia.classiclord.core.CanvasDrawer;
import com.zenrivia.classiclord.core.ImageButton;
import com.zenrivia.classiclord.core.ImageLoader;

public final class ModeBackView extends View
{
    private Context context = null;
    private CachedBitmap background = null;
    
    public ImageButton backButton = null;
    
    public ModeBackView(Context c)
    {
        super(c);
        context = c;
        
        ImageLoader.init();
        background = ImageLoader.load("modebg.jpg", CachedBitmap.CACHE_LEVEL_MEDIUM);
        backButton = new ImageButton("back_up.png", "back_down.png", "back_down.png", 8, 438);
    }

    public final void refresh()
    {
        // postInvalidate may be called from a non-UI thread, which lets any thread request the
        // redraw.
        postInvalidate();
    }
    
    public final void releaseBackButton()
    {
        backButton.release();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event)
    {
        // Returning false declines the gesture, so this view receives no further events of it.
        return false;
    }    

    @Override
    protected final void onDraw(Canvas canvas) 
    {
        CanvasDrawer g = new CanvasDrawer(canvas);
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setColor(Color.BLACK);
        
        g.clear();
        g.drawFrame(background, 0, 0, p);
        backButton.draw(g, p);
        
        super.onDraw(canvas);
    }
}
