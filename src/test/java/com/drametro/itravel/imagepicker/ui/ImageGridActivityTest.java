/*
 * Runs ImageGridActivity under Robolectric against a fake image provider. open fills the
 * provider's rows, configures the shared ImagePicker and starts the activity; click taps grid
 * positions; result checks the finish and reads the picked items. Each test calls open first,
 * since open both replaces the rows and sets every picker option that the activity reads at setup.
 */
package com.drametro.itravel.imagepicker.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ImageView;

import com.drametro.itravel.imagepicker.ImagePicker;
import com.drametro.itravel.imagepicker.bean.ImageItem;
import com.drametro.itravel.imagepicker.loader.ImageLoader;
import com.drametro.qwalking.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** The picker lists the phone's images (MediaStore) and returns the picked ones with result 1004. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class ImageGridActivityTest {

    /** The phone's image store, holding the rows a test gives it. */
    public static class Photos extends ContentProvider {
        /**
         * Static so that open can fill it before Robolectric creates the provider; each call to
         * open replaces it.
         */
        static MatrixCursor rows;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores the URI, projection, selection and sort order, so every query gets the rows
            // in the order open added them.
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void multiModeReturnsThePickedImages() {
        ImageGridActivity activity = open(true, false, "/sdcard/DCIM/b.jpg", "/sdcard/DCIM/a.jpg");
        GridView grid = (GridView) activity.findViewById(R.id.picker_grid);
        // Position 0 is the camera tile, 1 is b.jpg and 2 is a.jpg, which matches both the cursor
        // order and newest-first by DATE_ADDED.
        assertEquals(3, grid.getAdapter().getCount()); // the camera tile, then the two images
        // Picks a.jpg at position 2 first, then b.jpg at 1, so the expected result follows tap
        // order rather than grid order.
        click(grid, 2);
        click(grid, 1);
        activity.findViewById(R.id.picker_ok).performClick();

        ArrayList<ImageItem> items = result(activity);
        assertEquals(2, items.size());
        assertEquals("/sdcard/DCIM/a.jpg", items.get(0).path);
        assertEquals("/sdcard/DCIM/b.jpg", items.get(1).path);
    }

    @Test
    public void singleModeWithCropReturnsTheCroppedImage() throws Exception {
        // A real 800 by 600 JPEG is written because the crop reads the file from disk.
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "c.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // Single mode with crop: one tap on position 1 is expected to finish the picker without an
        // ok button press.
        ImageGridActivity activity = open(false, true, photo.getPath());
        click((GridView) activity.findViewById(R.id.picker_grid), 1);

        ArrayList<ImageItem> items = result(activity);
        assertEquals(1, items.size());
        // The crop writes a new file rather than overwriting the source.
        assertNotEquals(photo.getPath(), items.get(0).path);
        Bitmap cropped = BitmapFactory.decodeFile(items.get(0).path);
        assertEquals(200, cropped.getWidth());
        assertEquals(200, cropped.getHeight());
    }

    private ImageGridActivity open(boolean multi, boolean crop, String... paths) {
        String[] columns = {MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.SIZE, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT,
                MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DATE_ADDED};
        Photos.rows = new MatrixCursor(columns);
        for (int i = 0; i < paths.length; i++) {
            // Each row is an 800 by 600 JPEG of 1024 bytes. DATE_ADDED counts down from 100, so
            // the first path given is the newest.
            Photos.rows.addRow(new Object[]{new File(paths[i]).getName(), paths[i], 1024, 800, 600, "image/jpeg", 100 - i});
        }
        // Registering under MediaStore.AUTHORITY makes the activity's MediaStore queries resolve
        // to Photos.
        Robolectric.setupContentProvider(Photos.class, MediaStore.AUTHORITY);
        ImagePicker picker = ImagePicker.getInstance();
        picker.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
            }

            @Override
            public void clearMemoryCache() {
            }
        });
        // ImagePicker is a singleton, so every option is set again here rather than left to a
        // previous test's values.
        picker.setShowCamera(true);
        picker.setMultiMode(multi);
        picker.setSelectLimit(9);
        picker.setCrop(crop);
        picker.setFocusWidth(200);
        picker.setFocusHeight(200);
        // setup drives create, start and resume, so the grid is expected to be filled when the
        // activity is returned.
        return Robolectric.buildActivity(ImageGridActivity.class).setup().get();
    }

    private void click(GridView grid, int position) {
        // The adapter builds the item view, and the position doubles as the item id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    @SuppressWarnings("unchecked")
    private ArrayList<ImageItem> result(ImageGridActivity activity) {
        // Both tests expect the picker to finish itself, with the picked list carried as a
        // serializable extra.
        assertTrue(activity.isFinishing());
        assertEquals(1004, shadowOf(activity).getResultCode());
        return (ArrayList<ImageItem>) shadowOf(activity).getResultIntent().getSerializableExtra("extra_result_items");
    }
}
