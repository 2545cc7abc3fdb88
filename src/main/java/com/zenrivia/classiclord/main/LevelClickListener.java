/*
 * Forwards a tap on a mode gallery item to MenuActivity.enterLevel, using the item's position as
 * the mode index.
 */
package com.zenrivia.classiclord.main;

import android.view.View;
import android.widget.AdapterView;

final class LevelClickListener implements android.widget.AdapterView.OnItemClickListener
{
	final MenuActivity menuActivity;
    
	LevelClickListener(MenuActivity activity)
	{
		menuActivity = activity;
	}
	    
	@Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long l)
    {
    	 menuActivity.enterLevel(i);
    } 
}
