/*
 * Supplies one list row per occupation name. Each LevelItemView is built once and then reused from
 * a map keyed by position, not from convertView.
 */
package com.zenrivia.classiclord.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.zenrivia.classiclord.core.ScreenAdapter;
import com.zenrivia.classiclord.data.GameConfig;

import java.util.HashMap;
import java.util.Map;

public final class LevelAdapter extends BaseAdapter
{
    private Context context = null;
    /**
     * Keys are boxed Integer positions. This class never removes entries, so every row built stays
     * referenced as long as the adapter does.
     */
    public Map cachedViews = new HashMap();
    
    public LevelAdapter(Context c)
    {
        context = c;
    }
    
    @Override
    public final int getCount() 
    {
        return GameConfig.occupationNames.length;
    }

    @Override
    public final Object getItem(int position) 
    {
        return position;
    }

    @Override
    public final long getItemId(int position) 
    {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) 
    {
        // convertView is ignored; a cache hit returns the same view instance that was built
        // earlier for this position.
        LevelItemView view = (LevelItemView) cachedViews.get(position);
        
        if (view == null)
        {
            view = new LevelItemView(context, position);
            // Row size is a 753x48 box multiplied by the screen scale factors and truncated to
            // int; for example, scaleX 1.5 gives a width of 1129.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams((int)(753 * ScreenAdapter.scaleX), (int)(48 * ScreenAdapter.scaleY));
            view.setLayoutParams(params);
            cachedViews.put(position, view);
        }
        
        return view;
    }
}
