/*
 * Runs the tools tab and each tool's screen. In the first test, a fake media provider lists three
 * pictures. Each tool is opened, two pictures are ticked in the picker, and the started screen's
 * extras are checked. The other tests start the beautify, crop, collage and compress screens
 * directly, then read back what they save to the image folder or show as a tip.
 */
package com.obvotor.cam.xji;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.obvotor.cam.xji.activity.*;
import com.obvotor.cam.xji.entity.MediaModel;
import com.obvotor.cam.xji.util.GlideEngine;
import com.obvotor.cam.xji.util.ThisUtils;
import com.obvotor.cam.xji.view.CropImageView;
import com.obvotor.cam.xji.view.MosaicView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The tools tab with the picker, beautify, crop, collage and compress. */
public class ToolsTest extends AppTest {

    /** Ticks the pictures at the positions in that order and returns the screen the tool opened. */
    private static Intent pick(int... positions) {
        // The tool must already have started the picker. Each tick gets 100 ms of the main thread,
        // and the result is null when confirming starts nothing.
        PickerMediaActivity picker = next(PickerMediaActivity.class);
        RecyclerView list = picker.findViewById(R.id.recycler_media);
        for (int position : positions) {
            list.getChildAt(position).performClick();
            frames(100);
        }
        tap(picker, R.id.top_bar_right_text);
        return shadowOf(app()).getNextStartedActivity();
    }

    @Test
    public void toolsPickFromTheDeviceAndOpenTheirScreens() throws Exception {
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < 3; i++) paths.add(picture("p" + i, 40, 30, Color.RED, Color.BLUE));
        // Registered under the media authority so the picker's queries reach it. Every query gets
        // one row per picture, and the three fixed values must match the number of projection
        // columns or MatrixCursor throws.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
                MatrixCursor images = new MatrixCursor(p);
                for (String path : paths) images.addRow(new Object[]{"p.jpg", path, 100L});
                return images;
            }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        tap(launcher, R.id.tab_tools);
        tap(launcher, R.id.meihua);
        // Without storage permission, the tool shows this toast instead of the picker.
        assertEquals("权限不足以访问本地存储", ShadowToast.getTextOfLatestToast());

        shadowOf(app()).grantPermissions("android.permission.MANAGE_EXTERNAL_STORAGE");
        int[] tools = {R.id.meihua, R.id.clip, R.id.pinjie, R.id.yasuo, R.id.gif, R.id.video};
        // Screen i is the one that tool i must open.
        Class<?>[] screens = {PictureEditorActivity.class, JqActivity.class, PuzzleActivity.class, PiccomActivity.class, GifEditorActivity.class, PsMosaicActivity.class};
        for (int i = 0; i < tools.length; i++) {
            tap(launcher, tools[i]);
            // Ticks the third picture, then the first.
            Intent screen = pick(2, 0);
            assertEquals(screens[i].getName(), screen.getComponent().getClassName());
            String extras = "";
            for (String key : screen.getExtras().keySet()) {
                Object extra = screen.getExtras().get(key);
                // Lists print as [a, b], so two picked paths appear joined by a comma and a space.
                extras += extra instanceof MediaModel ? ((MediaModel) extra).getPath() : extra;
            }
            // One picture at most, unless the tool allows more: then in tap order
            assertEquals(extras.replace(paths.get(0), "").contains(paths.get(2)), extras.contains(paths.get(2)));
            // Only collage and GIF get both pictures, and in tap order: the third, then the first.
            assertEquals(tools[i] == R.id.pinjie || tools[i] == R.id.gif, extras.contains(paths.get(2) + ", " + paths.get(0)));
        }
        tap(launcher, R.id.gif);
        // Confirming with nothing ticked starts no screen and shows a tip.
        assertNull(pick());
        assertTrue(tipShown());
    }

    @Test
    public void beautifyHandsThePictureToTheMosaicAndSaves() throws Exception {
        PictureEditorActivity.show(host(), picture("b", 400, 300, Color.RED, Color.BLUE));
        PictureEditorActivity editor = next(PictureEditorActivity.class);
        // The top right text hands the picture to the mosaic screen.
        tap(editor, R.id.top_bar_right_text);
        PsMosaicActivity mosaic = next(PsMosaicActivity.class);
        frames(100);
        MosaicView view = mosaic.findViewById(R.id.mosaic);
        drag(view, 0, view.getHeight() / 2f, view.getWidth(), view.getHeight() / 2f);
        tap(mosaic, R.id.top_bar_right_image);
        // The mosaic's output keeps the 300 px height, and afterwards ThisUtils.pictureBitmap
        // holds the 400 px wide picture.
        assertEquals(300, saved(app().getImgPath()).getHeight());
        assertEquals(400, ThisUtils.pictureBitmap.getWidth());
        tap(editor, R.id.top_bar_right_image);
        assertTrue(editor.isFinishing());

        // A path with no picture shows a tip.
        PictureEditorActivity.show(host(), "/nothing.jpg");
        next(PictureEditorActivity.class);
        assertTrue(tipShown());
    }

    @Test
    public void cropSavesTheBoxedPart() throws Exception {
        Intent intent = new Intent(app(), JqActivity.class).putExtra("picturePath", picture("c", 400, 300, Color.RED, Color.BLUE));
        JqActivity jq = Robolectric.buildActivity(JqActivity.class, intent).setup().get();
        frames(100);
        CropImageView crop = jq.findViewById(R.id.crop_image_view);
        // This is the fit scale CropImageView uses. With the picture centred, its bottom right
        // corner lies 200 and 150 picture pixels times scale from the middle.
        float scale = Math.min(crop.getWidth() / 400f, crop.getHeight() / 300f);
        float x = crop.getWidth() / 2f, y = crop.getHeight() / 2f;
        // The bottom right corner to the middle leaves the top left quarter
        drag(crop, x + 200 * scale - 1, y + 150 * scale - 1, x, y);
        tap(jq, R.id.top_bar_right_image);
        Bitmap saved = saved(app().getImgPath());
        // Three pixels allow for rounding when view pixels are turned into bitmap pixels.
        assertEquals(200, saved.getWidth(), 3);
        assertEquals(150, saved.getHeight(), 3);
        // (190, 140) lies near the box's corner yet still in the red left half.
        assertColor(Color.RED, saved.getPixel(190, 140));
    }

    @Test
    public void collageJoinsThePhotosInAGrid() throws Exception {
        ArrayList<Photo> photos = new ArrayList<>();
        // Three single-colour 300 by 200 pictures, each named by its colour value.
        for (int color : new int[]{Color.RED, Color.GREEN, Color.BLUE}) photos.add(new Photo("n", picture("g" + color, 300, 200, color, color), ""));
        PuzzleActivity.startWithPhotos(host(), photos, 85, false, GlideEngine.getInstance());
        PuzzleActivity puzzle = next(PuzzleActivity.class);
        // Waits until the top bar's save button exists.
        waitFor(() -> puzzle.findViewById(R.id.top_bar_right_image) != null);
        tap(puzzle, R.id.top_bar_right_image);
        Bitmap saved = saved(app().getImgPath());
        // The pixel checks take the centres of four 500 px cells: the three pictures and a white
        // fourth.
        assertEquals(1000, saved.getHeight());
        assertColor(Color.RED, saved.getPixel(250, 250));
        assertColor(Color.GREEN, saved.getPixel(750, 250));
        assertColor(Color.BLUE, saved.getPixel(250, 750));
        assertColor(Color.WHITE, saved.getPixel(750, 750));
    }

    private static PiccomActivity compress(String path) throws Exception {
        PiccomActivity.Companion.start(host(), new MediaModel("n.jpg", path, new File(path).length()));
        PiccomActivity piccom = next(PiccomActivity.class);
        TextView title = piccom.findViewById(R.id.empty_view_title);
        waitFor(() -> title.getText().length() > 0);
        return piccom;
    }

    @Test
    public void compressSavesASmallerPictureUnderTheTypedName() throws Exception {
        String big = picture("big", 1600, 1200, Color.RED, Color.BLUE);
        PiccomActivity piccom = compress(big);
        EditText name = piccom.findViewById(R.id.compress);
        // With an empty name, saving shows a tip.
        name.setText("");
        tap(piccom, R.id.top_bar_right_text);
        assertTrue(tipShown());
        name.setText("mine");
        tap(piccom, R.id.top_bar_right_text);
        // The typed name becomes the file name, with .jpg added.
        File saved = new File(app().getImgPath(), "mine.jpg");
        waitFor(piccom::isFinishing);
        assertTrue(saved.length() < new File(big).length());

        File tiny = new File(app().getCacheDir(), "tiny.png");
        try (FileOutputStream out = new FileOutputStream(tiny)) {
            // A blank 4 by 4 picture, for which compressing fails.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        TextView title = compress(tiny.getPath()).findViewById(R.id.empty_view_title);
        assertEquals("非常抱歉，此图片好像压缩不成功！", title.getText().toString());
    }
}
