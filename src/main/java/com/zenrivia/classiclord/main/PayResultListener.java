/*
 * Applies a successful SMS purchase by pay item index. Items 9, 10 and 11 call
 * GameSettings.disableMode2, 3 or 4 and mark the item purchased. Items 0 to 5 add gold, items 6 to
 * 8 add 10 points, and any other index changes nothing.
 */
package com.zenrivia.classiclord.main;

import com.platform.smspay.mm.callback.PayCallback;
import com.platform.smspay.mm.config.PayConfig;
import com.zenrivia.classiclord.data.GameSettings;
import com.zenrivia.classiclord.core.PlayerDatabase;

final class PayResultListener implements PayCallback
{
	final MainActivity activity;
	
	PayResultListener(MainActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
 	public final void onPaySuccess(int itemIndex) 
 	{
         if(itemIndex != 9)
         {
            if(itemIndex == 10)
            {
               GameSettings.getInstance().disableMode3(this.activity);
               PayConfig.purchased[itemIndex] = true;
            } 
            else if(itemIndex == 11)
            {
               GameSettings.getInstance().disableMode4(this.activity);
               PayConfig.purchased[itemIndex] = true;
            } 
            else 
            {
               // Gold packs are 1000, 2500, 7000, 20000, 60000 and 100000 for items 0 to 5.
               int gold = 0;
               
               if(itemIndex == 0)
               {
                  gold = 1000;
               } 
               else 
               {
                  if(itemIndex == 1)
                  {
                     gold = 2500;
                  } 
                  else if(itemIndex == 2)
                  {
                     gold = 7000;
                  } 
                  else if(itemIndex == 3)
                  {
                     gold = 20000;
                  } 
                  else if(itemIndex == 4)
                  {
                     gold = 60000;
                  } 
                  else if(itemIndex == 5)
                  {
                     gold = 100000;
                  } 
                  else 
                  {
                     // Items 6, 7 and 8 add 10 to point slots 2, 3 and 5, then leave gold at zero
                     // so no gold is saved.
                     if(itemIndex == 6)
                     {
                        GameSettings.getInstance().savePoints(this.activity, 2, GameSettings.getInstance().getPoints(2) + 10);
                     } 
                     else if(itemIndex == 7)
                     {
                        GameSettings.getInstance().savePoints(this.activity, 3, GameSettings.getInstance().getPoints(3) + 10);
                     } 
                     else if(itemIndex == 8)
                     {
                        GameSettings.getInstance().savePoints(this.activity, 5, GameSettings.getInstance().getPoints(5) + 10);
                     }
                     
                     gold = 0;
                  }
               }
               
               // The pack is added to getCappedGold(0) and saved; for item 2 with 500 gold, the
               // saved amount is 7500.
               if(gold > 0)
               {
                  PlayerDatabase database = PlayerDatabase.getInstance();
                  int currentGold = PlayerDatabase.getInstance().getCappedGold(0);
                  database.savePlayerResult(gold + currentGold, 0, 2);
               }
            }
         } 
         else 
         {
            GameSettings.getInstance().disableMode2(this.activity);
            PayConfig.purchased[itemIndex] = true;
         }
    }
}
