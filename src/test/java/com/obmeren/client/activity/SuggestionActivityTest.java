/*
 * Checks the suggestion screen against the server: an empty submission is refused with a toast,
 * and a filled one reaches the server with its content and the user's uid, then the screen closes.
 */
package com.obmeren.client.activity;

import android.widget.EditText;

import com.obmeren.client.AppTestCase;
import com.obmeren.client.R;
import com.obmeren.client.bean.UserInfo;
import com.obmeren.client.dao.UserRepository;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SuggestionActivityTest extends AppTestCase {

    @Test
    public void refusesEmptyAndSubmitsSuggestion() throws Exception {
        startServer();
        // A saved user is needed because the submitted comment carries that user's uid.
        UserInfo user = new UserInfo();
        user.setUid("30001");
        UserRepository.saveUser(user);
        SuggestionActivity activity = start(SuggestionActivity.class, null);

        activity.findViewById(R.id.wld_head_right_text).performClick();
        assertEquals("请填写建议内容", latestToast());
        // Nothing is sent for empty content, and the screen stays open.
        assertTrue(server.getComments().isEmpty());
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.et_content)).setText("希望支持更多语言");
        activity.findViewById(R.id.wld_head_right_text).performClick();
        // The screen finishes only once the server has answered, so waitFor polls isFinishing.
        waitFor(activity::isFinishing);
        Map<String, String> comment = server.getComments().get(0);
        assertEquals("希望支持更多语言", comment.get("content"));
        assertEquals("30001", comment.get("uid"));
        assertEquals("提交成功！非常感谢您的意见和建议，我们会及时查阅！", latestToast());
    }
}
