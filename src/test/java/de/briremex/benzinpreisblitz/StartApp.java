package de.briremex.benzinpreisblitz;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (README), not a test: Robolectric hosts the app. It starts the stand-in server,
 * puts the device at -Dlat/-Dlon (default: Berlin), runs App and MainActivity, waits for the
 * station list, prints what the screen shows and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @BeforeClass
    public static void server() throws Exception {
        TestHost.startServer(false);
    }

    @Test
    public void start() throws Exception {
        TestHost.giveLocation(Double.parseDouble(System.getProperty("lat", "52.52")), Double.parseDouble(System.getProperty("lon", "13.405")));
        MainActivity activity = TestHost.start(MainActivity.class);
        TestHost.waitFor(() -> {
            ListView list = activity.findViewById(R.id.list);
            return (list != null && list.getAdapter() != null) || activity.findViewById(R.id.content_frame_error).isShown();
        });
        View screen = activity.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        System.out.println("=== " + activity.getActionBar().getTitle() + " ===");
        print(screen);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("(screenshot: target/screen.png)");
    }

    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
