/*
 * OK-button handler for the once-per-round notice of the 3x card; its body is empty, so a press
 * only closes the dialog.
 */
package com.zenrivia.classiclord.result;

import android.content.DialogInterface;

final class Ack3xOnceListener implements
        DialogInterface.OnClickListener {
    final ResultPanel panel;

    Ack3xOnceListener(ResultPanel resultPanel) {
        panel = resultPanel;
    }

    @Override
    public final void onClick(DialogInterface dialog,
            int which) {
    }
}
