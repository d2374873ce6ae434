package net.sysafen;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import com.baidu.mapapi.map.MapView;

import java.io.File;
import java.io.FileOutputStream;

import net.sysafen.ui.HomePage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The start command (README): not part of the default test run. Starts the backend stand-in, opens the
 * launcher activity, lets its first calls finish, writes a picture of the screen and prints the texts on it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {StartApp.PlainTabHost.class, StartApp.PlainTabSpec.class})
public class StartApp extends AppTestBase {

	/** Robolectric's own TabHost shadow lays the tab indicators over the content; the picture wants the real tabs. */
	@Implements(TabHost.class)
	public static class PlainTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class PlainTabSpec {
	}

	@Test
	public void start() throws Exception {
		HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
		View rent = home.getSupportFragmentManager().findFragmentByTag("租房").getView();
		MapView map = (MapView) ((ViewGroup) rent.findViewById(R.id.mapView)).getChildAt(0);
		final ViewGroup surface = (ViewGroup) map.getChildAt(0);
		assertTrue("no markers from the backend", await(() -> surface.getChildCount() > 0));
		// let the pictures and the other first calls finish
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}

		View screen = home.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File file = new File("target/screen.png").getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen: " + file);
		System.out.println("Markers on the map: " + surface.getChildCount());
		System.out.println("Texts on screen: " + texts(screen));
	}
}
