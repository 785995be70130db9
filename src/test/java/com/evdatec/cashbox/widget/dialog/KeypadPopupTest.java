/*
 * Checks KeypadPopup. Shown over a bare activity, it starts bound to one EditText and can be
 * rebound with setInput. Key presses go only into the field it is currently bound to, and OK calls
 * the listener and dismisses the popup.
 */
package com.evdatec.cashbox.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.evdatec.cashbox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KeypadPopupTest {

    @Test
    public void typesIntoItsEditTextAndConfirms() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        EditText phone = new EditText(activity);
        EditText amount = new EditText(activity);
        // The amount field allows decimals, while the phone field keeps the default input type.
        amount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        final boolean[] confirmed = {false};
        KeypadPopup popup = new KeypadPopup(activity, phone);
        popup.setListener(new OnConfirmListener() {
            @Override
            public void onConfirm() {
                confirmed[0] = true;
            }
        });
        popup.showAtLocation(activity.findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
        View keys = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // While bound to the phone field, keyboard_10 is hidden.
        assertEquals(View.INVISIBLE, keys.findViewById(R.id.keyboard_10).getVisibility());

        popup.setInput(amount);
        // The result 0.15 shows that the first keyboard_10 press gives a leading 0 and a point,
        // the second adds nothing, and delete removes the 9 typed after 5.
        for (int key : new int[]{R.id.keyboard_10, R.id.keyboard_1, R.id.keyboard_10, R.id.keyboard_5,
                R.id.keyboard_9, R.id.keyboard_delete}) {
            keys.findViewById(key).performClick();
        }
        assertEquals("0.15", amount.getText().toString());
        // After rebinding, no key press reaches the phone field.
        assertEquals("", phone.getText().toString());

        keys.findViewById(R.id.keyboard_ok).performClick();
        assertTrue(confirmed[0]);
        assertFalse(popup.isShowing());
    }
}
