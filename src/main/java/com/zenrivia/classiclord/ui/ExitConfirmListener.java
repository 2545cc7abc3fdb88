/*
 * Handles the positive button of the exit dialog by finishing the activity behind the main menu
 * view; that view's context must be a MainActivity or the cast fails.
 */
package com.zenrivia.classiclord.ui;

import android.content.DialogInterface;

import com.zenrivia.classiclord.main.MainActivity;

final class ExitConfirmListener implements DialogInterface.OnClickListener
{
    final MainMenuView mainView;

    ExitConfirmListener(MainMenuView mainMenuView)
    {
        mainView = mainMenuView;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        ((MainActivity)mainView.context).finish();
    }
}
