/*
 * Tests the album picker against pictures written under external storage and served by a
 * MediaStoreProvider registered under the media authority. ImgFolderListUI groups the pictures
 * into folders during setup, and a folder tap finishes it and starts ImgsUI with the intent it
 * built. Cell taps in ImgsUI toggle selection, and OK writes the chosen paths into the DataModel
 * singleton. The provider must be registered before the activity is built, since the folders are
 * already filled when setup returns.
 */
package me.velneto.doctor.activity.chooseimg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import me.velneto.doctor.R;
import me.velneto.doctor.bean.DataModel;
import me.velneto.phone.MediaStoreProvider;

/** Choosing pictures from the phone's albums: a folder, then pictures in it, handed to the caller. */
@RunWith(RobolectricTestRunner.class)
public class ImgFolderListUITest {

    private static File picture(String path) throws Exception {
        // Creates the parent directories first, because external storage starts empty in each
        // test; the 80x60 PNG gives the file real image content.
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void aFolderThenItsPicturesAreChosen() throws Exception {
        // Registered before any activity is built, so the folder query finds the three files
        // written below.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        picture("DCIM/Camera/a.png");
        File second = picture("DCIM/Camera/b.png");
        picture("Pictures/Screenshots/c.png");
        ImgFolderListUI folders = Robolectric.buildActivity(ImgFolderListUI.class).setup().get();
        // one row per folder, by name
        List<String> names = new ArrayList<String>();
        for (FileTraversal folder : folders.folders) {
            names.add(folder.folderName);
        }
        int camera = names.indexOf("Camera");
        // Camera must sort before Screenshots, and it holds two files, a.png and b.png.
        assertTrue(camera >= 0 && camera < names.indexOf("Screenshots"));
        assertEquals(2, folders.folders.get(camera).filePaths.size());
        // a row is made once and kept
        assertSame(folders.folderAdapter.getView(camera, null, folders.listView),
                folders.folderAdapter.getView(camera, null, folders.listView));

        // The intent started by this tap is the one ImgsUI is built with next.
        folders.listView.performItemClick(null, camera, 0);
        Intent next = shadowOf(folders).getNextStartedActivity();
        assertTrue(folders.isFinishing());
        ImgsUI imgs = Robolectric.buildActivity(ImgsUI.class, next).setup().get();
        // a jump: the grid asks for the second cell first
        ImgsAdapter jump = new ImgsAdapter(imgs, folders.folders.get(camera).filePaths, null);
        // getCount is called first, as a grid does before it asks for views.
        jump.getCount();
        View secondCell = jump.getView(1, null, imgs.gridView);
        // Cells are cached by position: cell 1 asked for before cell 0 is a different view, and
        // asking for 1 again returns the same view.
        assertNotSame(secondCell, jump.getView(0, null, imgs.gridView));
        assertSame(secondCell, jump.getView(1, null, imgs.gridView));
        // Clicks on cells 0, 1, 0 select cell 0, select cell 1 and then deselect cell 0, leaving
        // only b.png and a count of one.
        imgs.imgsAdapter.getView(0, null, imgs.gridView).performClick();
        imgs.imgsAdapter.getView(1, null, imgs.gridView).performClick();
        imgs.imgsAdapter.getView(0, null, imgs.gridView).performClick();
        assertEquals("已选择 1 张", imgs.selectedCountText.getText().toString());

        // Cleared so the list holds only what OK adds, since the singleton may already hold paths.
        DataModel.getInstance().getmCurrentPhotoList().clear();
        imgs.findViewById(R.id.aim_btn_ok).performClick();
        assertEquals(Arrays.asList(second.getPath()), DataModel.getInstance().getmCurrentPhotoList());
        // OK leaves exactly the second file's path in the shared list and closes the grid.
        assertTrue(imgs.isFinishing());
    }
}
