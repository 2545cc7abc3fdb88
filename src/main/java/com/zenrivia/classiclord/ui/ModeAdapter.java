/*
 * Feeds a gallery four mode cards. A new ModeItemView is created on every request, with positions
 * 0 to 3 used directly as its mode index, and sized to 455x480 scaled to the screen.
 */
package com.zenrivia.classiclord.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import com.zenrivia.classiclord.core.ScaleUtil;

public final class ModeAdapter extends BaseAdapter
{
    private Context context = null;
    
    public ModeAdapter(Context c)
    {
        context = c;
    }
    
    @Override
    public final int getCount() 
    {
        return 4;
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
        // Because a fresh view is built each call, its images load again and the player count for
        // modes 1 to 3 is rolled again.
        ModeItemView view = new ModeItemView(context, position);
        // 设置Gallery里每一项按屏幕比例缩放后的宽高
        Gallery.LayoutParams p_h = new Gallery.LayoutParams(ScaleUtil.scaleX(455), ScaleUtil.scaleY(480));  
        view.setLayoutParams(p_h);
        return view;
    }
}
