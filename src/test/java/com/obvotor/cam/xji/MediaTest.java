/*
 * Exercises the GIF editor and GifMake, the mosaic screen and the pictures-to-video screen. The
 * test pictures are one-colour JPEGs, 40 px high, in red, green and blue. GIFs are read back with
 * Glide's StandardGifDecoder and videos with JCodec's FrameGrab, from the app's image and video
 * folders.
 */
package com.obvotor.cam.xji;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.*;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.bumptech.glide.load.resource.gif.GifBitmapProvider;
import com.obvotor.cam.xji.activity.*;
import com.obvotor.cam.xji.util.ThisUtils;
import com.obvotor.cam.xji.util.gif.GifMake;
import com.obvotor.cam.xji.view.MosaicView;

import org.jcodec.api.FrameGrab;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.model.Picture;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/** GIF, mosaic, pictures to video. */
public class MediaTest extends AppTest {

    private static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE};

    private static ArrayList<String> pictures(int... widths) throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        // Both halves get the same colour, so each picture is a single colour.
        for (int i = 0; i < widths.length; i++) paths.add(picture("m" + i, widths[i], 40, COLORS[i], COLORS[i]));
        return paths;
    }

    private static StandardGifDecoder gif(String path) throws Exception {
        StandardGifDecoder decoder = new StandardGifDecoder(new GifBitmapProvider(Glide.get(app()).getBitmapPool()));
        decoder.read(Files.readAllBytes(new File(path).toPath()));
        return decoder;
    }

    @Test
    public void gifExportsAFramePerPictureAtTheFirstOnesSize() throws Exception {
        shadowOf(app()).grantPermissions("android.permission.MANAGE_EXTERNAL_STORAGE");
        GifEditorActivity.Companion.show(host(), pictures(60, 40, 80));
        GifEditorActivity editor = next(GifEditorActivity.class);
        // The editor sizes the GIF from the first picture, which is 60 px wide.
        waitFor(() -> editor.getGifWidth() == 60);
        tap(editor, R.id.top_bar_right_image);
        waitFor(editor::isFinishing);
        // Takes the first file listed, so the image folder must hold only this GIF.
        File gif = new File(app().getImgPath()).listFiles()[0];
        StandardGifDecoder decoder = gif(gif.getPath());
        assertEquals(3, decoder.getFrameCount());
        assertEquals(40, decoder.getHeight());
        for (int color : COLORS) {
            // The decoder is advanced to each frame before it is read; (30, 20) is the centre of
            // the 60 by 40 frame.
            decoder.advance();
            assertEquals(1000, decoder.getNextDelay());
            assertColor(color, decoder.getNextFrame().getPixel(30, 20));
        }
    }

    @Test
    public void gifMakeFitsEachPictureOnTheCanvasUnderTheTopImage() throws Exception {
        Bitmap top = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        top.eraseColor(Color.GREEN);
        // Green on its left fifth, clear elsewhere
        top.setPixels(new int[40 * 50], 0, 40, 10, 0, 40, 50);
        // The 100 by 40 red picture fitted to 50 by 50 becomes 50 by 20, across rows 15 to 34. So
        // (25, 25) is red, (40, 5) is blue canvas above it, and (5, 5) lies under the top image's
        // green strip.
        String path = GifMake.createGif(pictures(100), top, 500, Color.BLUE, 50, 50);
        StandardGifDecoder decoder = gif(path);
        decoder.advance();
        Bitmap frame = decoder.getNextFrame();
        assertColor(Color.RED, frame.getPixel(25, 25));
        assertColor(Color.BLUE, frame.getPixel(40, 5));
        assertColor(Color.GREEN, frame.getPixel(5, 5));
        // A path with no picture gives null.
        assertNull(GifMake.createGif(Arrays.asList("/nothing.jpg"), null, 500, Color.BLUE, 50, 50));
    }

    private static MosaicView mosaic(PsMosaicActivity activity) throws Exception {
        MosaicView view = activity.findViewById(R.id.mosaic);
        waitFor(() -> view.getWidth() > 0 && view.getWidth() < activity.findViewById(R.id.fl_picture).getHeight() * 2);
        drag(view, 0, view.getHeight() / 2f, view.getWidth(), view.getHeight() / 2f);
        return view;
    }

    /** How often a row of the picture turns from dark to light or back. */
    private static int changes(Bitmap bitmap, int y) {
        int changes = 0;
        // Untouched one-pixel stripes change at every step, 160 times over x from 20 to 180.
        for (int x = 20; x < 180; x++) {
            if (Color.red(bitmap.getPixel(x, y)) > 128 != Color.red(bitmap.getPixel(x + 1, y)) > 128) changes++;
        }
        return changes;
    }

    @Test
    public void mosaicTurnsTheStrokeIntoBlocks() throws Exception {
        Bitmap stripes = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        stripes.eraseColor(Color.WHITE);
        for (int x = 0; x < 200; x += 2) new Canvas(stripes).drawRect(x, 0, x + 1, 100, new Paint());
        // The mosaic screen, built without an intent, takes its picture from here.
        ThisUtils.pictureBitmap = stripes;
        PsMosaicActivity activity = Robolectric.buildActivity(PsMosaicActivity.class).setup().get();
        mosaic(activity);
        tap(activity, R.id.top_bar_right_image);
        assertTrue(activity.isFinishing());
        Bitmap saved = saved(app().getImgPath());
        assertEquals(200, saved.getWidth());
                // A 200 px picture makes 5 px blocks. Under the stroke at row 50 there is at most
                // one change per block, about 32, while row 10 is expected to keep most of its
                // 160.
                assertTrue(changes(saved, 10) > 120);
        assertTrue(changes(saved, 50) < 50);
    }

    @Test
    public void undoAndClearLeaveNothingToSave() throws Exception {
        PsMosaicActivity.Companion.show(host(), picture("u", 200, 100, Color.RED, Color.BLUE));
        PsMosaicActivity activity = next(PsMosaicActivity.class);
        MosaicView view = mosaic(activity);
        // Calling mosaic again draws a second stroke on the same view, so one undo still leaves
        // the first.
        mosaic(activity).undo();
        assertTrue(view.isMosaic());
        view.undo();
        assertFalse(view.isMosaic());
        mosaic(activity).clear();
        assertFalse(view.isMosaic());
        tap(activity, R.id.top_bar_right_image);
        // With no strokes, saving neither finishes the screen nor writes a file.
        assertFalse(activity.isFinishing());
        assertEquals(0, new File(app().getImgPath()).listFiles().length);

        ThisUtils.pictureBitmap = null;
        // With no picture at all, the screen finishes at once.
        assertTrue(Robolectric.buildActivity(PsMosaicActivity.class).setup().get().isFinishing());
    }

    private static String toVideo(ArrayList<String> paths) throws Exception {
        ToVideoActivity.show(host(), paths, "t");
        TextView title = next(ToVideoActivity.class).findViewById(R.id.empty_view_title);
        // Both the success and the failure text contain this phrase, so the wait ends on either.
        waitFor(() -> title.getText().toString().contains("图片转视频"));
        return title.getText().toString();
    }

    @Test
    public void videoShowsEachPictureForASecond() throws Exception {
        assertEquals("图片转视频成功~", toVideo(pictures(60, 60, 60)));
        FrameGrab grab = FrameGrab.createFrameGrab(NIOUtils.readableChannel(new File(app().getVideoPath()).listFiles()[0]));
        assertEquals(3, grab.getVideoTrack().getMeta().getTotalDuration(), 0.01);
        // The luma of red, green and blue
        for (int luma : new int[]{76, 150, 29}) {
            Picture frame = grab.getNativeFrame();
            // Adding 128 brings the plane's signed samples back to the 0 to 255 range of the
            // expected luma; (30, 20) lies inside each 60 by 40 picture.
            assertEquals(luma, frame.getPlaneData(0)[20 * frame.getWidth() + 30] + 128, 20);
        }

        File bad = new File(app().getCacheDir(), "bad.jpg");
        Files.write(bad.toPath(), new byte[]{1, 2, 3});
        // Three bytes that no decoder reads give the failure text.
        assertEquals("图片转视频失败！", toVideo(new ArrayList<>(Arrays.asList(bad.getPath()))));
    }
}
