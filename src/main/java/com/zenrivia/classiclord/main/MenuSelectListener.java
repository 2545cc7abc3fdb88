/*
 * Redraws the mode screen's background view whenever the gallery selection changes; clearing the
 * selection does nothing.
 */
package com.zenrivia.classiclord.main;

import android.view.View;
import android.widget.AdapterView;

final class MenuSelectListener implements android.widget.AdapterView.OnItemSelectedListener
{
	final MenuActivity menuActivity;
    
	MenuSelectListener(MenuActivity activity)
	{
		menuActivity = activity;
	}
	    
	@Override
    public final void onItemSelected(AdapterView adapterView, View view, int i, long l)
    {
    	 menuActivity.menuView.refresh();
    } 
    
	@Override
    public final void onNothingSelected(AdapterView adapterView){}
}
