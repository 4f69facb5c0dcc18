/*
 * Drives the host's image picker under Robolectric from start to finish. Images are written to
 * device storage through HostSteps, the release flow is walked to the photo screen, and the test
 * then checks the folder list, the selection count, selection across folders, the preview hand-off
 * and the confirm step. A shared HostSteps instance remembers the screens it opened so that the
 * After method can close them all, which keeps this test's activities from lingering into later
 * tests.
 */
package com.symevia.chinese.plug;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.symevia.chinese.R;
import com.symevia.chinese.host.HostSteps;
import com.symevia.chinese.host.view.houserelease.HouseReleaseActivity;
import com.symevia.chinese.view.image.BigImageActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import static com.symevia.chinese.host.HostSteps.rows;
import static com.symevia.chinese.host.HostSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImageChooseJobTest {

    private final HostSteps mSteps = new HostSteps();

    @After
    public void closeScreens() {
        mSteps.closeAll();
    }

    @Test
    public void hostChoosesDeviceImagesAcrossFoldersPreviewsAndConfirms() throws Exception {
        // Four files in four folders: two under Camera and one each under Shop and Old.
        List<File> images = HostSteps.putImages("DCIM/Camera/a.jpg", "DCIM/Camera/b.jpg", "Pictures/Shop/c.jpg", "Download/Old/d.jpg");
        // A folder removed after the media store listed it counts and shows no images.
        assertTrue(images.get(3).delete() && images.get(3).getParentFile().delete());
        // The release flow is walked to its photo state, and continue opens the picker screen.
        Activity photos = mSteps.tap(mSteps.toPhotoState(mSteps.openRelease()), R.id.continue_btn);
        // Camera's two images are awaited because it is the first folder, and the picker opens on
        // it.
        HostSteps.waitForImages(photos, 2);
        assertEquals("Camera", text(photos, R.id.folder_name));
        ViewGroup grid = (ViewGroup) photos.findViewById(R.id.custom_grid);

        // With nothing selected, preview only raises a toast and confirm starts no screen.
        photos.findViewById(R.id.preview_layout).performClick();
        assertEquals("暂无可预览的图片", ShadowToast.getTextOfLatestToast());
        photos.findViewById(R.id.confirm_btn).performClick();
        assertNull(shadowOf(photos).getNextStartedActivity());

        grid.getChildAt(0).findViewById(R.id.check_box).performClick();
        grid.getChildAt(1).findViewById(R.id.check_box).performClick();
        assertEquals("2", text(photos, R.id.preview_number));
        HostSteps.idle();
        // Unchecking the second image takes the count from 2 back to 1, so the check box toggles a
        // selection rather than only adding one.
        grid.getChildAt(1).findViewById(R.id.check_box).performClick();
        assertEquals("1", text(photos, R.id.preview_number));

        Activity folders = mSteps.tap(photos, R.id.folder_layout);
        // Old is still listed even though its directory is gone, and the folders keep the order
        // Camera, Shop, Old.
        assertEquals(Arrays.asList("Camera", "Shop", "Old"), rows((ListView) folders.findViewById(R.id.common_list), R.id.name));
        mSteps.pick(folders, 1);
        HostSteps.waitForImages(photos, 1);
        assertEquals("Shop", text(photos, R.id.folder_name));
        // Checking Shop's image raises the count to 2, so the Camera pick survives the switch of
        // folder.
        grid.getChildAt(0).findViewById(R.id.check_box).performClick();
        assertEquals("2", text(photos, R.id.preview_number));
        mSteps.pick(mSteps.tap(photos, R.id.folder_layout), 2);
        assertEquals("Old", text(photos, R.id.folder_name));
        // The Old folder shows no cells, because its files no longer exist.
        assertEquals(0, grid.getChildCount());

        // Preview receives the selections from both folders in the order they were picked, Camera
        // first and then Shop, and both paths point to real files.
        photos.findViewById(R.id.preview_layout).performClick();
        Intent preview = shadowOf(photos).getNextStartedActivity();
        assertEquals(BigImageActivity.class.getName(), preview.getComponent().getClassName());
        String[] paths = preview.getStringArrayExtra(BigImageActivity.KEY_IMAGE_URLS);
        assertEquals(2, paths.length);
        assertEquals("Camera", new File(paths[0]).getParentFile().getName());
        assertEquals("Shop", new File(paths[1]).getParentFile().getName());
        assertTrue(new File(paths[0]).isFile() && new File(paths[1]).isFile());

        // Confirm finishes the picker and opens the release screen, with its release type set to
        // the name step.
        Activity name = mSteps.tap(photos, R.id.confirm_btn);
        assertTrue(photos.isFinishing());
        assertEquals(HouseReleaseActivity.KEY_HOUS_NAME, name.getIntent().getIntExtra(HouseReleaseActivity.KEY_RELEASE_TYPE, -1));
    }
}
