/*
 * Handles OK in the 5x card confirm dialog by recording the multiplier, adding four times the
 * round score to player 0's stored gold and spending one 5x card.
 */
package com.zenrivia.classiclord.result;

import android.content.DialogInterface;

import com.zenrivia.classiclord.core.PlayerDatabase;
import com.zenrivia.classiclord.data.GameSettings;

final class Confirm5xListener implements
        DialogInterface.OnClickListener {
    final ResultPanel panel;

    Confirm5xListener(ResultPanel resultPanel) {
        panel = resultPanel;
    }

    @Override
    public final void onClick(DialogInterface dialog,
            int which) {
        // Setting this makes draw show "X5" after the score, and later card taps this round give
        // the once-only notice.
        panel.chosenMultiplier = 5;
        // Adds score * 4 to the current capped gold: gold 1000 and score 40 save 1160.
        PlayerDatabase.getInstance().savePlayerResult(
                PlayerDatabase.getInstance()
                        .getCappedGold(0)
                        + panel.score * 4, 0, 2);
        // Stores the 5x count minus one; the dialog only opens while that count is above zero.
        GameSettings.getInstance().savePoints(panel.game.activity, 5,
                GameSettings.getInstance().getPoints(5) - 1);
    }
}
