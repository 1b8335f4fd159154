/*
 * Runs the whole app under Robolectric from a plain main method. main hands the single start test
 * to JUnitCore, prints the trace of each failure and exits with a status that reflects the result.
 * start starts the DroneStandIn through StandIn.start, which also saves its local address in the
 * app's link preferences, then builds the manifest's launcher activity, lets it run in real time
 * and renders its window and any showing dialogs into a PNG. The drone is closed in finally,
 * whether the run succeeds or fails.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import standin.DroneStandIn;
import testutil.StandIn;

/**
 * The README's start command (not a test): starts the drone stand-in, then the app as Android would
 * under Robolectric (MyApplication, then the manifest's launcher activity), runs the main looper for
 * 5 s and writes target/screen.png, the screen shown (with any dialog open on it). System property
 * start.protocol: hackfly (default) or vison.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    public static void main(String[] args) {
        // Exit status is 0 only when the run succeeded, so a calling script can check it.
        Result result = new JUnitCore().run(StartApp.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // The protocol name comes from start.protocol and falls back to hackfly.
        DroneStandIn drone = StandIn.start(System.getProperty("start.protocol", "hackfly"));
        try {
            Application app = RuntimeEnvironment.getApplication();
            // The launcher class is read from the manifest's launch intent rather than named here,
            // so the same command follows whichever activity is the launcher.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
                    .asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            // Real time and looper time both advance in 50 ms steps, so replies coming from other
            // threads and delayed posts are both handled; 5 s is about 100 rounds.
            long end = System.currentTimeMillis() + 5000;
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
                Thread.sleep(50);
            }
            View screen = activity.getWindow().getDecorView();
            // Measured and laid out at exactly 1280 by 720, which matches the configured screen at
            // mdpi where one dp is one pixel, so the view fills the bitmap edge to edge.
            screen.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
            screen.layout(0, 0, 1280, 720);
            Bitmap bitmap = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            screen.draw(canvas);
            // getShownDialogs can still list dialogs that have been dismissed, hence the isShowing
            // check. Each showing dialog is measured at most at screen size, laid out at its own
            // size and drawn centred: a 400 by 300 window lands at (440, 210).
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (!dialog.isShowing()) continue;
                View window = dialog.getWindow().getDecorView();
                window.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.AT_MOST));
                window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
                canvas.save();
                canvas.translate((1280 - window.getWidth()) / 2f, (720 - window.getHeight()) / 2f);
                window.draw(canvas);
                canvas.restore();
            }
            // A relative path, resolved against the working directory; the target folder must
            // already exist or FileOutputStream throws.
            File png = new File("target/screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality value of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen of " + launcher.getSimpleName() + " written to " + png.getAbsolutePath());
        } finally {
            drone.close();
        }
    }
}
