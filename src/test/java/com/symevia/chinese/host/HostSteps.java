package com.symevia.chinese.host;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.symevia.chinese.AppDriver;
import com.symevia.chinese.R;
import com.symevia.chinese.api.metadata.MetaDataBeen;
import com.symevia.chinese.host.manager.HostReleaseManager;
import com.symevia.chinese.host.view.main.HostMainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.FakeMediaProvider;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Walks the host screens as Android would: keeps the activity stack, honours the manifest's
 * singleTask (clears the activities above, delivers the intent) and destroys finished activities.
 */
public final class HostSteps {

    private final List<ActivityController<? extends Activity>> mStack = new ArrayList<>();

    /** App start, host tabs, Release tab, its add button: the progress page in state 1. */
    public Activity openRelease() {
        HostReleaseManager.getInstance().gcResource();
        AppDriver.start();
        AppDriver.waitFor(() -> HostReleaseManager.getInstance().getHostReleaseInfo() != null, 5000);
        Activity host = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), HostMainActivity.class));
        ((BottomNavigationView) host.findViewById(R.id.navigation_host)).setSelectedItemId(R.id.navigation_host_release);
        return tap(host, R.id.add_housing);
    }

    /** From the progress page in state 1 through the first steps, each left as it opens, to the location page. */
    public Activity toLocation(Activity release) {
        Activity area = tap(tap(tap(release, R.id.start_btn), R.id.ll_next), R.id.ll_next);
        ((EditText) area.findViewById(R.id.et_input)).setText("60");
        return tap(tap(tap(tap(tap(area, R.id.ll_next_layout), R.id.ll_next), R.id.ll_next_layout), R.id.ll_next), R.id.ll_next);
    }

    /** The base information filled in: back on the progress page, now in state 2. */
    public Activity toPhotoState(Activity release) {
        Activity location = toLocation(release);
        pick(tap(location, R.id.province_txt), 0);
        pick(tap(location, R.id.city_txt), 0);
        return tap(tap(tap(tap(location, R.id.ll_next_layout), R.id.ll_next_layout), R.id.ll_next_layout), R.id.ll_next_layout);
    }

    /** Clicks the view and follows the app to the activity it starts. */
    public Activity tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return next(activity);
    }

    public Activity next(Activity from) {
        Intent[] started = new Intent[1];
        AppDriver.waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null, 5000);
        Intent intent = started[0];
        ActivityController<? extends Activity> target = null;
        if (launchMode(intent) == ActivityInfo.LAUNCH_SINGLE_TASK) {
            for (ActivityController<? extends Activity> c : mStack) {
                if (c.get().getClass().getName().equals(intent.getComponent().getClassName())) {
                    target = c;
                }
            }
        }
        if (target != null) {
            while (mStack.get(mStack.size() - 1) != target) {
                destroy(mStack.remove(mStack.size() - 1));
            }
            target.newIntent(intent);
        } else {
            target = build(intent);
            mStack.add(target);
        }
        idle();
        dropFinished();
        return target.get();
    }

    /** The controller of an activity on the stack, to turn it or hand it an intent as Android does. */
    public ActivityController<? extends Activity> controller(Activity activity) {
        for (ActivityController<? extends Activity> c : mStack) {
            if (c.get() == activity) {
                return c;
            }
        }
        throw new AssertionError("not on the stack: " + activity);
    }

    /** Picks a row of the shared list screen; the screen closes itself. */
    public void pick(Activity list, int position) {
        ListView lv = (ListView) list.findViewById(R.id.common_list);
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
        idle();
        dropFinished();
    }

    /** The texts of a list's rows, read from the rows its adapter shows. */
    public static List<String> rows(ListView lv, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            texts.add(text(lv.getAdapter().getView(i, null, lv), textId));
        }
        return texts;
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Waits until the image chooser shows count images of the folder it opened on. */
    public static void waitForImages(Activity chooser, int count) {
        AppDriver.waitFor(() -> ((ViewGroup) chooser.findViewById(R.id.custom_grid)).getChildCount() == count, 5000);
    }

    public void closeAll() {
        while (!mStack.isEmpty()) {
            destroy(mStack.remove(mStack.size() - 1));
        }
    }

    /**
     * Puts small JPEG files in the device's media store, each path relative to the shared storage
     * (e.g. "DCIM/Camera/a.jpg"), as the camera or a download would; gives back their files.
     */
    public static List<File> putImages(String... paths) throws Exception {
        List<File> files = new ArrayList<>();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        for (String path : paths) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, path.substring(path.lastIndexOf('/') + 1));
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.RELATIVE_PATH, path.substring(0, path.lastIndexOf('/') + 1));
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            File file;
            try (Cursor cursor = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
                cursor.moveToFirst();
                file = new File(cursor.getString(0));
            }
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            files.add(file);
        }
        return files;
    }

    /** The host configuration the stand-in server gives, as the app receives it. */
    public static MetaDataBeen seedHostConfig() throws Exception {
        try (Reader r = new InputStreamReader(StubServer.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            JsonObject seed = new Gson().fromJson(r, JsonObject.class);
            JsonObject items = new JsonObject();
            items.add("items", seed.get("hostConfig"));
            return new Gson().fromJson(items, MetaDataBeen.class);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int launchMode(Intent intent) {
        try {
            return RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static ActivityController<? extends Activity> build(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private void dropFinished() {
        for (int i = mStack.size() - 1; i >= 0; i--) {
            if (mStack.get(i).get().isFinishing()) {
                destroy(mStack.remove(i));
            }
        }
    }

    private static void destroy(ActivityController<? extends Activity> c) {
        c.pause().stop().destroy();
        idle();
    }
}
