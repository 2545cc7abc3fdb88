/*
 * OK-button handler for the notice that the 3x card can't be used on a zero or negative score;
 * only closes the dialog.
 */
package com.zenrivia.classiclord.result;

import android.content.DialogInterface;

final class Negative3xAckListener implements
        DialogInterface.OnClickListener {
    final ResultPanel panel;

    Negative3xAckListener(ResultPanel resultPanel) {
        panel = resultPanel;
    }

    @Override
    public final void onClick(DialogInterface dialog,
            int which) {
    }
}
