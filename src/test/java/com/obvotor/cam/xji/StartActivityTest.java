/*
 * A first StartActivity shows the agreement dialog. Agreeing finishes it and starts the launcher,
 * whose two tabs are then switched, and the choice is remembered so a second start shows no
 * dialog. Disagreeing finishes without starting anything, and screens are drawn to PNG files along
 * the way.
 */
package com.obvotor.cam.xji;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.*;
import android.view.View;
import android.widget.TextView;

import com.obvotor.cam.xji.activity.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** The agreement on the first start, then the main screen's two tabs. Writes target/screens/*.png. */
public class StartActivityTest extends AppTest {

    /**
     * The view must be laid out, because createBitmap rejects a zero size.
     */
    private static void screenshot(View view, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The path is relative to the working directory and is created if missing.
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void press(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Searches the dialog's whole view tree for views whose text contains the words.
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            // "不同意" holds "同意" too
            if (((TextView) view).getText().toString().equals(text)) view.performClick();
        }
    }

    @Test
    public void agreeOpensTheMainScreenAndIsRemembered() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        screenshot(dialog.getWindow().getDecorView(), "1-privacy");
        press(dialog, "同意");
        assertTrue(start.isFinishing());

        LauncherActivity launcher = next(LauncherActivity.class);
        frames(100);
        assertTrue(launcher.findViewById(R.id.qib_photograph).isShown());
        screenshot(launcher.getWindow().getDecorView(), "2-camera");
        tap(launcher, R.id.tab_tools);
        assertTrue(launcher.findViewById(R.id.meihua).isShown());
        assertFalse(launcher.findViewById(R.id.qib_photograph).isShown());
        screenshot(launcher.getWindow().getDecorView(), "3-tools");
        tap(launcher, R.id.tab_camera);
        assertTrue(launcher.findViewById(R.id.qib_photograph).isShown());

        // Cleared so the check below shows whether the second start opened a dialog.
        ShadowDialog.reset();
        // The agreement is stored, so a new StartActivity finishes at once and starts the
        // launcher.
        assertTrue(Robolectric.buildActivity(StartActivity.class).setup().get().isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
        next(LauncherActivity.class);
    }

    @Test
    public void disagreeCloses() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        press(ShadowDialog.getLatestDialog(), "不同意");
        assertTrue(start.isFinishing());
        // Disagreeing starts no other screen.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }
}
