package ai.syrovio.app.security.common.helper;

import android.content.DialogInterface;

/**
 * A single stateless instance is shared. Each dialog click is passed to LoggingService.dismissDialog.
 */
public final class LoggingClickListener implements DialogInterface.OnClickListener {
    public static final LoggingClickListener instance = new LoggingClickListener();

    private LoggingClickListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        LoggingService.dismissDialog(dialog, which);
        throw null;
    }
}
