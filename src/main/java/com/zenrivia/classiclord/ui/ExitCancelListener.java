/*
 * Handles the negative button of the exit dialog by asking the main menu view to redraw, leaving
 * the activity running.
 */
package com.zenrivia.classiclord.ui;

import android.content.DialogInterface;

final class ExitCancelListener implements DialogInterface.OnClickListener
{
    final MainMenuView mainView;

    ExitCancelListener(MainMenuView mainMenuView)
    {
        mainView = mainMenuView;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        mainView.postInvalidate();
    }
}
