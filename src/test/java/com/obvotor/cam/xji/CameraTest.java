/*
 * Builds the launcher with camera and storage permissions granted, and reaches its camera view as
 * the first child of fl_main. The tests tap the tab's controls. They then read the results from
 * the camera engine, ThisUtils.currentPhoto, the newest saved file or the next activity started.
 */
package com.obvotor.cam.xji;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.obvotor.cam.xji.activity.*;
import com.obvotor.cam.xji.util.ThisUtils;
import com.zero.magicshow.core.camera.CameraEngine;
import com.zero.magicshow.core.filter.utils.MagicFilterType;
import com.zero.magicshow.core.widget.MagicCameraView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

/** The camera tab. */
public class CameraTest extends AppTest {

    private LauncherActivity launcher;
    private MagicCameraView camera;

    @Before
    public void setUp() throws Exception {
        // Granted before the activity is built, so its setup already sees them.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // Runs 100 ms of the main thread so layout and posted work are done before the view
        // lookup.
        frames(100);
        camera = (MagicCameraView) ((ViewGroup) launcher.findViewById(R.id.fl_main)).getChildAt(0);
    }

    /**
     * getChildAt counts the list's laid out children, not adapter positions.
     */
    private void tapItem(int list, int position) {
        ((RecyclerView) launcher.findViewById(list)).getChildAt(position).performClick();
    }

    /** Takes a photo and opens it. */
    private PhotoActivity shoot() {
        tap(launcher, R.id.qib_photograph);
        return next(PhotoActivity.class);
    }

    @Test
    public void controlsAndAShotWithASticker() throws Exception {
        tap(launcher, R.id.qtv_filter);
        tapItem(R.id.recycler_filter, 1);
        assertEquals(MagicFilterType.WARM, camera.getFilter());

        tap(launcher, R.id.qtv_sticker);
        tapItem(R.id.recycler_sticker, 0);
        // The photo screen's top right button saves the shot; saved then reads the newest file in
        // the image folder.
        tap(shoot(), R.id.top_bar_right_image);
        Bitmap saved = saved(app().getImgPath());
        assertEquals(camera.getWidth(), saved.getWidth());
        // The first sticker, pink, lies in the middle of the grey frame
        assertColor(0xE91E63, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
        assertColor(Color.GRAY, saved.getPixel(5, saved.getHeight() / 2));

        tap(launcher, R.id.qib_flash);
        assertTrue(CameraEngine.getLightOn());
        tap(launcher, R.id.qib_switch);
        tap(launcher, R.id.qib_flash);
        // After switching camera, tapping flash shows a tip while the engine's flash flag stays
        // on.
        assertTrue("the front camera refuses the flash", CameraEngine.getLightOn() && tipShown());

        tap(launcher, R.id.mine);
        next(MineActivity.class);
        tap(launcher, R.id.qtv_album);
        next(PickerMediaActivity.class);
    }

    /**
     * Opens the size popup and finds a view whose text holds the ratio. It climbs that view's
     * parents until one handles the click, because performClick returns true only where a click
     * listener ran, then lets a second of the main thread pass.
     */
    private void size(String ratio) {
        tap(launcher, R.id.qib_size);
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        ArrayList<View> found = new ArrayList<>();
        popup.getContentView().findViewsWithText(found, ratio, View.FIND_VIEWS_WITH_TEXT);
        // Throws if the popup shows no such text.
        View item = found.get(0);
        while (!item.performClick()) item = (View) item.getParent();
        frames(1000);
    }

    @Test
    public void shotsAreCutToTheChosenSize() {
        size("3:4");
        tap(launcher, R.id.qtv_sticker);
        tapItem(R.id.recycler_sticker, 0);
        shoot();
        Bitmap photo = ThisUtils.currentPhoto;
        assertEquals(3 / 4f, photo.getWidth() / (float) photo.getHeight(), 0.01);
        assertColor(0xE91E63, photo.getPixel(photo.getWidth() / 2, camera.getHeight() / 2));
        size("1:1");
        shoot();
        assertEquals(ThisUtils.currentPhoto.getWidth(), ThisUtils.currentPhoto.getHeight());
    }

    @Test
    public void theTabsComeBackAfterRecreation() {
        launcher = Robolectric.buildActivity(LauncherActivity.class).setup().recreate().get();
        // Recreation rebuilds the activity; exactly two fragments means the tabs came back neither
        // lost nor doubled.
        assertEquals(2, launcher.getSupportFragmentManager().getFragments().size());
    }
}
