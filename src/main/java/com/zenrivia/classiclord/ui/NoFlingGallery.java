/*
 * A Gallery that consumes every fling without passing it on, so a swipe moves it only by dragging,
 * with no momentum scroll.
 */
package com.zenrivia.classiclord.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.Gallery;

public final class NoFlingGallery extends Gallery 
{
  public NoFlingGallery(Context context) 
  {
      super(context);
  }

  @Override
  public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
  {
      return true;
  }
}
