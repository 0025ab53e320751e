/*
 * Draws the wallpaper engine into an in-memory 100 x 200 bitmap and compares its pixels with the
 * decoded resource scaled by the saved brightness. A dynamic proxy stands in for the SurfaceHolder
 * so the engine's canvas is backed by that bitmap. Native graphics mode makes Robolectric really
 * rasterise, so pixel values can be read back.
 */
package tv.dalrevel.android.cosplayerbook008;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;
import java.lang.reflect.Proxy;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ModelWallpaperServiceTest {

	/** Draws the engine onto a 100 x 200 surface; returns it. */
	private static Bitmap draw(ModelWallpaperService service) {
		Bitmap surface = Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888);
		// The proxy answers lockCanvas with a canvas over the bitmap and every other call with
		// null, so unlockCanvasAndPost does nothing and the pixels stay readable.
		SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
				new Class<?>[] { SurfaceHolder.class },
				(proxy, method, args) -> method.getName().equals("lockCanvas") ? new Canvas(surface) : null);
		WallpaperService.Engine engine = service.onCreateEngine();
		engine.onVisibilityChanged(true);
		// This call draws through the proxy holder; its pixels are the ones the assertions read.
		engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 100, 200);
		return surface;
	}

	/**
	 * Alpha is not compared, and each channel may differ by 2 to absorb rounding in the colour
	 * filter and bitmap filtering.
	 */
	private static void assertColour(int expected, int actual) {
		assertEquals(Color.red(expected), Color.red(actual), 2);
		assertEquals(Color.green(expected), Color.green(actual), 2);
		assertEquals(Color.blue(expected), Color.blue(actual), 2);
	}

	@Test
	public void drawsTheSavedWallpaperAtTheSavedBrightness() {
		ModelWallpaperService service = Robolectric.setupService(ModelWallpaperService.class);
		SharedPreference.write(service, "pref_key_wallpaper", 8);
		// 100 gives a scale of 100 / 200 = 0.5, so each channel of the picture is halved.
		SharedPreference.write(service, "pref_key_brightness", 100);
		int picture = BitmapFactory.decodeResource(service.getResources(), R.drawable.w08).getPixel(5, 5);

		Bitmap surface = draw(service);
		// The expected colour is the source pixel at (5, 5) with each channel halved, checked
		// against a pixel near the scaled picture's top-left corner.
		assertColour(Color.rgb(Color.red(picture) / 2, Color.green(picture) / 2, Color.blue(picture) / 2),
				surface.getPixel(2, 2));
		// The picture (480 x 800) spans the width, 166 pixels high; black below it.
		assertColour(Color.BLACK, surface.getPixel(50, 190));
	}

	@Test
	public void drawsTheFirstWallpaperUnchangedWhenNothingIsSaved() {
		ModelWallpaperService service = Robolectric.setupService(ModelWallpaperService.class);
		int picture = BitmapFactory.decodeResource(service.getResources(), R.drawable.w00).getPixel(5, 5);
		// With nothing saved the index defaults to 0 and the brightness to 200, a scale of 1, so
		// the pixel matches the source.
		assertColour(picture, draw(service).getPixel(2, 2));
	}
}
