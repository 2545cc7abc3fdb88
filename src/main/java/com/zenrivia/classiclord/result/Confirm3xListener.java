/*
 * Handles OK in the 3x card confirm dialog by recording the multiplier, adding twice the round
 * score to player 0's stored gold and spending one 3x card.
 */
package com.zenrivia.classiclord.result;

import android.content.DialogInterface;

import com.zenrivia.classiclord.core.PlayerDatabase;
import com.zenrivia.classiclord.data.GameSettings;

final class Confirm3xListener implements
        DialogInterface.OnClickListener {
    final ResultPanel panel;

    Confirm3xListener(ResultPanel resultPanel) {
        panel = resultPanel;
    }

    @Override
    public final void onClick(DialogInterface dialog,
            int which) {
        // Setting this makes draw show "X3" after the score, and later card taps this round give
        // the once-only notice.
        panel.chosenMultiplier = 3;
        // Adds score * 2 to the current capped gold: gold 1000 and score 40 save 1080.
        PlayerDatabase.getInstance().savePlayerResult(
                PlayerDatabase.getInstance()
                        .getCappedGold(0)
                        + panel.score * 2, 0, 2);
        // Stores the 3x count minus one; the dialog only opens while that count is above zero.
        GameSettings.getInstance().savePoints(panel.game.activity, 3,
                GameSettings.getInstance().getPoints(3) - 1);
    }
}
