/*
 * Checks PasswordKeyboardDialog across modes 272, 274 and 275. The listener records each
 * onKeyboardResult as the mode followed by its values, and the final assertion fixes both the
 * order and the content of those calls. The dialog is shown first, its mode set, and the looper
 * idled before the view is read so the fragment has created it.
 */
package com.evdatec.cashbox.widget.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.evdatec.cashbox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PasswordKeyboardDialogTest {
    private static final int[] DIGITS = {R.id.keyboard_0, R.id.keyboard_1, R.id.keyboard_2,
            R.id.keyboard_3, R.id.keyboard_4, R.id.keyboard_5, R.id.keyboard_6, R.id.keyboard_7,
            R.id.keyboard_8, R.id.keyboard_9};
    /**
     * JUnit makes a new instance for each test, so results starts empty every time.
     */
    private final List<String> results = new ArrayList<>();
    private View view;

    @Test
    public void handsEachModesValuesToItsListener() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PasswordKeyboardDialog dialog = new PasswordKeyboardDialog();
        dialog.setKeyboardListener(new KeyboardConfirmListener() {
            @Override
            public void onKeyboardResult(int mode, String... values) {
                results.add(mode + Arrays.toString(values));
            }
        });
        dialog.show(activity.getSupportFragmentManager(), "keyboard");
        dialog.setMode(272);
        shadowOf(Looper.getMainLooper()).idle();
        view = dialog.getView();
        assertEquals("请设置6位交易密码", ((TextView) view.findViewById(R.id.input_msg)).getText().toString());

        // In mode 272, six digits bring the repeat prompt; the second six end the entry with one
        // call carrying both values.
        type("123456");
        assertEquals("请再次输入交易密码", ((TextView) view.findViewById(R.id.input_msg)).getText().toString());
        type("654321");
        dialog.setMode(274);
        // clearInput drops the four digits, so 111111 is a fresh six-digit entry and gives the
        // single 274 call.
        type("1234");
        dialog.clearInput();
        type("111111");
        dialog.setMode(275);
        // In mode 275, tapping tx_code reports mode 276 with no values and starts the 60-second
        // resend countdown.
        view.findViewById(R.id.tx_code).performClick();
        dialog.showLoading();
        assertEquals(View.VISIBLE, view.findViewById(R.id.progress_bar).getVisibility());
        type("000000");
        // Six digits typed after showLoading hide the progress bar again and report 275 with the
        // code.
        assertEquals(View.GONE, view.findViewById(R.id.progress_bar).getVisibility());

        assertEquals(Arrays.asList("272[123456, 654321]", "274[111111]", "276[]", "275[000000]"), results);
        assertEquals("60秒后重新发送", ((TextView) view.findViewById(R.id.tx_code)).getText().toString());
        // After a full entry, the password display is empty again.
        assertEquals("", ((TextView) view.findViewById(R.id.password_text)).getText().toString());
    }

    private void type(String digits) {
        for (char c : digits.toCharArray()) {
            view.findViewById(DIGITS[c - '0']).performClick();
        }
    }
}
