/*
 * Cancel-button handler for the 5x card confirm dialog; its body is empty, so no card is spent and
 * nothing changes.
 */
package com.zenrivia.classiclord.result;

import android.content.DialogInterface;

final class Cancel5xListener implements
        DialogInterface.OnClickListener {
    final ResultPanel panel;

    Cancel5xListener(ResultPanel resultPanel) {
        panel = resultPanel;
    }

    @Override
    public final void onClick(DialogInterface dialog,
            int which) {
    }
}
