/*
 * Checks MobileInputDialog's sure button. Empty, too short, non-digit, or not starting with 1 each
 * gets its own toast and keeps the dialog open. Only a valid eleven-digit number reaches the
 * listener, and then the dialog closes.
 */
package com.obmeren.client.dialog;

import android.app.Dialog;
import android.widget.EditText;

import com.obmeren.client.AppTestCase;
import com.obmeren.client.R;
import com.obmeren.client.activity.AboutUsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MobileInputDialogTest extends AppTestCase {

    @Test
    public void sureTakesOnlyAnElevenDigitNumberStartingWithOne() {
        // The dialog shows itself when built, so the latest dialog is this one.
        MobileInputDialog mobileDialog = new MobileInputDialog(start(AboutUsActivity.class, null), "", null);
        List<String> taken = new ArrayList<>();
        mobileDialog.setSureListener((mobile, data) -> taken.add(mobile));
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.et_mobile);
        // Each row pairs an input with its toast. The short, letter-ending and 2-leading inputs
        // each differ from a valid number in one way.
        String[][] refused = {{"", "手机号不能为空"}, {"1380013800", "手机号输入有误"},
                {"1380013800a", "手机号输入有误"}, {"23800138000", "手机号输入有误"}};
        for (String[] c : refused) {
            input.setText(c[0]);
            dialog.findViewById(R.id.bt_sure).performClick();
            idle();
            // The input is the assertion message, so a failing row names itself.
            assertEquals(c[0], c[1], latestToast());
            assertTrue(dialog.isShowing());
        }
        assertTrue(taken.isEmpty());
        input.setText("13800138000");
        dialog.findViewById(R.id.bt_sure).performClick();
        idle();
        assertEquals("[13800138000]", taken.toString());
        assertFalse(dialog.isShowing());
    }
}
