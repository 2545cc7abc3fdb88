/*
 * Handles OK in the 2x card confirm dialog by recording the multiplier, adding the round score to
 * player 0's stored gold and spending one 2x card.
 */
package com.zenrivia.classiclord.result;

import android.content.DialogInterface;

import com.zenrivia.classiclord.core.PlayerDatabase;
import com.zenrivia.classiclord.data.GameSettings;

final class Confirm2xListener implements
        DialogInterface.OnClickListener {
    final ResultPanel panel;

    Confirm2xListener(ResultPanel resultPanel) {
        panel = resultPanel;
    }

    @Override
    public final void onClick(DialogInterface dialog,
            int which) {
        // Setting this makes draw show "X2" after the score, and later card taps this round give
        // the once-only notice.
        panel.chosenMultiplier = 2;
        // Adds the score once to the current capped gold: gold 1000 and score 40 save 1040.
        PlayerDatabase.getInstance().savePlayerResult(
                PlayerDatabase.getInstance()
                        .getCappedGold(0) + panel.score,
                0, 2);
        // Stores the 2x count minus one; the dialog only opens while that count is above zero.
        GameSettings.getInstance().savePoints(panel.game.activity, 2,
                GameSettings.getInstance().getPoints(2) - 1);
    }
}
