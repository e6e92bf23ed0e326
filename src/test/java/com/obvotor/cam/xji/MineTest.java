/*
 * Opens the personal centre and checks that its two text rows show the agreement and the policy in
 * PrivacyActivity. It also checks that feedback stays open with a tip when empty and finishes once
 * text is typed.
 */
package com.obvotor.cam.xji;

import static org.junit.Assert.*;

import android.widget.EditText;
import android.widget.TextView;

import com.obvotor.cam.xji.activity.*;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The personal centre. */
public class MineTest extends AppTest {

    @Test
    public void rowsOpenFeedbackAndTheTwoTexts() {
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        // These are parallel arrays: row i must open text i.
        int[] rows = {R.id.policy, R.id.layoutPrivacy};
        int[] texts = {R.string.user_agreement, R.string.privacy_policy};
        for (int i = 0; i < 2; i++) {
            tap(mine, rows[i]);
            TextView content = next(PrivacyActivity.class).findViewById(R.id.tv_content);
            assertEquals(app().getString(texts[i]), content.getText().toString());
        }

        tap(mine, R.id.feedback);
        FeedbackActivity feedback = next(FeedbackActivity.class);
        tap(feedback, R.id.btn_submit);
        assertTrue(tipShown());
        assertFalse(feedback.isFinishing());
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("拼接能再多几种布局就好了");
        tap(feedback, R.id.btn_submit);
        assertTrue(feedback.isFinishing());
    }
}
