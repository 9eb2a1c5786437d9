package it.brinotor.ui.dialogs;

import android.content.Context;
import android.content.Intent;

/** Shows one of the app's dialogs by type; the intent carries that dialog's arguments. */
public class MultiDialog {
    public enum DialogType {
        TRIAL_NOTIFICATION
    }

    private final DialogType type;
    private final Intent intent;

    private MultiDialog(DialogType type, Intent intent) {
        this.type = type;
        this.intent = intent;
    }

    public static MultiDialog newInstance(DialogType type, Intent intent) {
        return new MultiDialog(type, intent);
    }

    public void show(Context context, String tag) {
        switch (type) {
            case TRIAL_NOTIFICATION:
                TrialNotificationDialog.TrialNotificationType trialType = (TrialNotificationDialog.TrialNotificationType)
                        intent.getSerializableExtra("TRIAL_NOTIFICATION_TYPE");
                TrialNotificationDialog.create(context, trialType).show();
                break;
        }
    }
}
