/*
 * Main menu with a timed splash. While introFrame is 5 or less, as advanced by the IntroThread
 * started in the constructor, it paints only the logo and ignores touches. After that it paints
 * the background with play, shop and exit buttons, plus whichever music button matches the saved
 * setting. On touch release it calls into MainActivity to start the menu or show payment, opens an
 * exit dialog, or switches music and sound together while pausing or resuming the audio service.
 * The constructor also sets ScreenAdapter.adaptEnabled from a package name check.
 */
package com.zenrivia.classiclord.ui;

import android.app.AlertDialog;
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
import com.zenrivia.classiclord.core.ScreenAdapter;
import com.zenrivia.classiclord.data.GameSettings;
import com.zenrivia.classiclord.main.MainActivity;

public final class MainMenuView extends View
{
    /**
     * Package-private so the exit listeners in this package can reach the activity; it must be a
     * MainActivity for the casts in touch handling.
     */
    Context context = null;
    private CachedBitmap background = null;
    private ImageButton musicOnButton = null;
    private ImageButton musicOffButton = null;
    private ImageButton playButton = null;
    private ImageButton shopButton = null;
    private ImageButton exitButton = null;
    private CachedBitmap logo = null;
    /**
     * Shared with IntroThread, which writes it from its own thread while onDraw and onTouchEvent
     * read it on the UI thread; any value above 5 means the menu is active.
     */
    int introFrame = 0;
    private IntroThread introThread = null;

    public MainMenuView(Context c)
    {
        super(c);
        context = c;
        
        ImageLoader.init();
        background = ImageLoader.load("mainbg.jpg", CachedBitmap.CACHE_LEVEL_SMALL);

        playButton = new ImageButton("play_up.png", "play_down.png", "play_down.png", 492, 378);
        exitButton = new ImageButton("back_up.png", "back_down.png", "back_down.png", 8, 438);
        // Both music buttons occupy the same spot at (692, 378); only the one matching the saved
        // setting is drawn.
        musicOnButton = new ImageButton("music_on_up.png", "music_on_down.png", "music_on_down.png", 692, 378);
        musicOffButton = new ImageButton("music_off_up.png", "music_off_down.png", "music_off_down.png", 692, 378);
        
        shopButton = new ImageButton("shop_up.png", "shop_down.png", "shop_down.png", 592, 378);
        
        ImageLoader.init();
        logo = ImageLoader.load("xuanyou_logo.jpg", CachedBitmap.CACHE_LEVEL_SMALL);
        // The splash phase begins when the view is constructed, since the timer thread starts
        // here.
        introThread = new IntroThread(this);
        introThread.start();
        ScreenAdapter.adaptEnabled = verifyPackageName();
    }
    
    //校验当前包名是否与原始包名的各个字符一致
    private boolean verifyPackageName()
    {
        // Returns true only if the name has length 23 and matches fixed characters at positions 0,
        // 4, 8 to 10, 12 to 15, 17 and 20; other positions are not checked. The first mismatch in
        // the nested chain sets the flag to false.
        String packageName = "";
        boolean verified = true;
        
        try
        {
            packageName = context.getPackageName();
            
            // Length is tested first so the later charAt calls, up to index 20, stay in range.
            if (packageName.length() != 23)
            {
                verified = false;
            }
            else if (packageName.charAt(0) != 'c')
            {
                verified = false;
            }
            else
            {
                if (packageName.charAt(4) != 'y')
                {
                    verified = false;
                }
                else if (packageName.charAt(8) != 'i')
                {
                    verified = false;
                }
                else if (packageName.charAt(9) != 'n')
                {
                    verified = false;
                }
                else if (packageName.charAt(10) != 'g')
                {
                    verified = false;
                }
                else
                {
                    if (packageName.charAt(12) != 'c')
                    {
                        verified = false;
                    }
                    else if (packageName.charAt(17) != 'i')
                    {
                        verified = false;
                    }
                    else if (packageName.charAt(20) != 'o')
                    {
                        verified = false;
                    }
                    else if (packageName.charAt(13) != 'l')
                    {
                        verified = false;
                    }
                    else if (packageName.charAt(14) != 'a')
                    {
                        verified = false;
                    }
                    else if (packageName.charAt(15) != 's')
                    {
                        verified = false;
                    }
                }
            }
        }
        catch (Exception e)
        {
            // An exception here is printed, and the flag keeps its value at that point, true
            // unless a check already failed.
            e.printStackTrace();
        }
        
        return verified;
    }
    
    /**
     * Releases all five buttons.
     */
    public final void recycle()
    {
        playButton.release();
        exitButton.release();
        musicOnButton.release();
        musicOffButton.release();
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
        
        // Frames 0 through 5 show only the logo; from frame 6 on, the menu is drawn.
        if (introFrame <= 5)
        {
            g.drawBitmap(logo.getBitmap(), 0f, 0f, p);
            super.onDraw(canvas);
        }
        else
        {
            g.drawFrame(background, 0, 0, p);
            playButton.draw(g, p);
            shopButton.draw(g, p);
            exitButton.draw(g, p);
            
            if (GameSettings.getInstance().getMusicEnabled() == false)
            {
                musicOffButton.draw(g, p);
            }
            else
            {
                musicOnButton.draw(g, p);
            }
            
            super.onDraw(canvas);
        }
    }
    
    @Override 
    public final boolean onTouchEvent(MotionEvent event)
    {
        // Touches during the splash are consumed but ignored, and no redraw is requested.
        if (introFrame > 5)
        {
            //播放按钮  
            playButton.onTouch(event);
            //退出游戏
            exitButton.onTouch(event);
            //音乐播放
            musicOnButton.onTouch(event);
            // Both music buttons get every event even though only one is visible.
            musicOffButton.onTouch(event);
            
            shopButton.onTouch(event);
            //只有当结束的时候才会进行判断
            if (event.getAction() == MotionEvent.ACTION_UP)
            {
                // The coordinates are read only on release, so a press that slides off a button
                // and is released elsewhere triggers nothing.
                int x = (int)event.getX();
                int y = (int)event.getY();
                //开始游戏模式选择
                if (playButton.hitTest(x, y) == true)
                {
                    ((MainActivity)this.context).startMenu();
                }
    
                // This starts a new if chain, so the play test above does not exclude it; exit and
                // the music toggles are tested only when the release misses shop.
                if (shopButton.hitTest(x, y) == true)
                {
                        ((MainActivity)this.context).showPayment();
                }
                //退出游戏
                else if (exitButton.hitTest(x, y) == true)
                {
                    new AlertDialog.Builder(this.context).setTitle("温馨提示").setMessage("确定退出游戏吗?")
                    .setNegativeButton("否", new ExitCancelListener(this)).setPositiveButton("是",
                                    new ExitConfirmListener(this)).show();
                    
                    // Returns before the redraw below; the cancel listener requests the redraw
                    // instead.
                    return true;
                }
                //如果音乐开启状态处理
                else if (musicOnButton.hitTest(x, y) == true && GameSettings.getInstance().getMusicEnabled() == true)
                {
                    // Both music buttons share one spot, so the setting test decides which branch
                    // matches; here music and sound switch off together and the service pauses.
                    GameSettings.getInstance().setMusicEnabled(this.context, false);
                    GameSettings.getInstance().setSoundEnabled(this.context, false);
                    ((MainActivity)this.context).audioConnector.service.pauseMusic();
                }
                //如果音乐关闭
                else if (musicOffButton.hitTest(x, y) == true && GameSettings.getInstance().getMusicEnabled() == false)
                {
                    // The mirror case, taken only while music is off: music and sound switch on
                    // together and the service resumes.
                    GameSettings.getInstance().setMusicEnabled(this.context, true);
                    GameSettings.getInstance().setSoundEnabled(this.context, true);
                    ((MainActivity)this.context).audioConnector.service.playMusic();
                }
            }
            //刷新基本容器
            postInvalidate();
        }
        
        return true;
    }
}
