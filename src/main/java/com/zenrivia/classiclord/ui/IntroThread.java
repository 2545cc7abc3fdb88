/*
 * Drives the splash timer by raising the main menu view's introFrame about once a second and
 * requesting a redraw each time. Starting from 0, the loop runs six times and leaves introFrame at
 * 6, after which the view switches to the menu.
 */
package com.zenrivia.classiclord.ui;

final class IntroThread extends Thread
{
    final MainMenuView mainView;

    IntroThread(MainMenuView mainMenuView)
    {
        super();
        mainView = mainMenuView;
    }

    @Override
    public final void run()
    {
        //计数不超过5时循环
        while (mainView.introFrame <= 5)
        {
            //访问次数自增加
            mainView.introFrame = mainView.introFrame + 1;
            //postInvalidate方法将强制调用onDraw();
            mainView.postInvalidate();
            //休眠1秒  
            try
            {
                Thread.sleep(1000);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }
        //继续运行本地的run
        super.run();
    }
}
