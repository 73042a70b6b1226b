/*
 * host() must run before the activity is built, because the bind made during startup only reaches
 * the service registered there. After setup, waitForSounds pumps the main looper until the
 * progress bar hides. describe() then walks the visible view tree into the text report, and the
 * decor view is drawn to the PNG.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.viewpager.widget.ViewPager;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;

import it.mm.android.ambience.MainActivity;
import it.mm.android.ambience.R;
import it.mm.android.ambience.audio.SoundsService;

/**
 * Starts the app the way its host does, under Robolectric: the application, the bound sounds
 * service and MainActivity (created, started, resumed). The host's part is done here: the fake
 * MediaPlayer is told each sound's duration, and binding reaches the real service. It waits for
 * the first-run sound extraction, prints what the screen shows and writes it to target/start.png.
 * Run it with the README's start command; it is not part of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    /**
     * The host's part: media durations, the device's free space, the manifest's content provider
     * (Android creates it at process start, Robolectric only on first use), and the service that
     * binding reaches.
     */
    public static void host() {
        // Every data source reports a duration of 60000 ms and no preparation delay, so the fake
        // player has media info for each sound it is given.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        Application app = RuntimeEnvironment.getApplication();
        long free = app.getFilesDir().getUsableSpace();
        // StatFs for the files directory reports the real usable space in 4096-byte blocks, as
        // total, free and available counts. The shadow takes ints, so the counts clamp at
        // Integer.MAX_VALUE, about 8 TiB; 50 GiB free gives 13,107,200 blocks.
        ShadowStatFs.registerStats(app.getFilesDir(), (int) Math.min(Integer.MAX_VALUE, free / 4096), (int) Math.min(Integer.MAX_VALUE, free / 4096), (int) Math.min(Integer.MAX_VALUE, free / 4096));
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, app.getPackageName() + ".lifecycle-process");
        SoundsService service = Robolectric.setupService(SoundsService.class);
        // setupService creates the service, and its binder is registered so that bindService for
        // this component returns this very instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SoundsService.class),
                service.onBind(new Intent(app, SoundsService.class)));
    }

    /** Runs the main looper while the first-run extraction shows its progress (60 s at most). */
    public static void waitForSounds(MainActivity activity) throws InterruptedException {
        // Runs the tasks posted during setup before the bar is first read.
        shadowOf(Looper.getMainLooper()).idle();
        View progress = activity.findViewById(R.id.progressBar);
        long end = System.currentTimeMillis() + 60000;
        // Each pass sleeps 20 ms so background work can advance, then idles the looper so the
        // posted progress updates reach the bar. At the deadline the loop ends without failing, so
        // a slow extraction shows in the report instead.
        while (progress.getVisibility() == View.VISIBLE && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void describe(View view, StringBuilder out) {
        // A view that is not visible, has a hidden ancestor or lies off screen returns before
        // recursion, so its whole subtree is left out.
        if (view.getVisibility() != View.VISIBLE || !view.isShown() || !view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return;
        }
        // Each view gives at most one line: its non-empty text with newlines flattened; otherwise,
        // for a clickable image, its content description or else its id's resource entry name.
        // Images with neither are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  text: ").append(((TextView) view).getText().toString().replace('\n', ' ')).append('\n');
        } else if (view instanceof ImageView && view.isClickable() && view.getContentDescription() != null) {
            out.append("  button: ").append(view.getContentDescription()).append('\n');
        } else if (view instanceof ImageView && view.isClickable() && view.getId() != View.NO_ID) {
            out.append("  button: ").append(view.getResources().getResourceEntryName(view.getId())).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), out);
            }
        }
    }

    @Test
    public void start() throws Exception {
        host();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        waitForSounds(activity);

        StringBuilder out = new StringBuilder("== Ambience started\n");
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        out.append("toolbar title: ").append(toolbar.getTitle()).append('\n');
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // The page number is shown 1-based. Its title comes from alert_page_titles at the 0-based
        // index, which must be within that array.
        out.append("page: ").append(pager.getCurrentItem() + 1).append(" of ").append(pager.getAdapter().getCount())
                .append(" (").append(activity.getResources().getStringArray(R.array.alert_page_titles)[pager.getCurrentItem()]).append(")\n");
        out.append("sounds ready: ").append(MainActivity.soundsLoaded).append('\n');
        out.append("in view:\n");
        describe(activity.getWindow().getDecorView(), out);
        boolean anyDialog = false;
        // getShownDialogs also returns dialogs shown earlier, so only those still showing are
        // described.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                anyDialog = true;
                out.append("dialog open:\n");
                describe(dialog.getWindow().getDecorView(), out);
            }
        }
        if (!anyDialog) {
            out.append("dialog open: none\n");
        }

        View root = activity.getWindow().getDecorView();
        // Draws the decor view at its laid-out size into an ARGB bitmap; NATIVE graphics mode is
        // what gives real pixels here.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory. A missing target folder makes
        // FileOutputStream throw.
        try (FileOutputStream file = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, file);
        }
        out.append("screen written to target/start.png\n");
        System.out.println(out);
    }
}
