/*
 * Opens the dialog on a bare Robolectric activity with the invalid-nickname id and checks that its
 * message view holds that error string.
 */
package it.brinotor.account;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import it.brinotor.singleAppMarineLakesHD.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The account's message dialog shows the message of the id it is given. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmDialogTest {

    @Test
    public void anInvalidNicknameIsTold() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.showDialog(ConfirmDialog.NOT_VALID_NICK);

        // Looked up after showDialog and compared with the string resource itself, so the test
        // holds whatever the wording is.
        TextView message = dialog.findViewById(R.id.ConfirmMessageTextView);
        assertEquals(activity.getString(R.string.sl_nickname_invalid_error), message.getText().toString());
    }
}
