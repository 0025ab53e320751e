/*
 * Draws the live wallpaper whenever the surface changes or the wallpaper becomes visible again.
 * The engine keeps no state of its own: each draw reads the saved picture index and brightness
 * from SharedPreference, so a change saved elsewhere shows on the next draw. The picture is
 * decoded on each draw, drawn through a colour matrix that scales the RGB channels, and the canvas
 * is posted even if a step in between throws.
 */
package tv.dalrevel.android.cosplayerbook008;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

/**
 * The live wallpaper: the picture picked in SelectWallpaperActivity, across the surface's width
 * over black, at the saved brightness.
 */
public class ModelWallpaperService extends WallpaperService {

	@Override
	public Engine onCreateEngine() {
		return new ModelEngine();
	}

	class ModelEngine extends Engine {

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			// Called when the surface first exists and after each size change, so the picture is
			// refitted to the new width.
			draw(holder);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			if (visible) {
				draw(getSurfaceHolder());
			}
		}

		private void draw(SurfaceHolder holder) {
			// lockCanvas can return null while the surface is not ready; the null check below
			// skips the draw.
			Canvas canvas = holder.lockCanvas();
			// No surface to draw on yet.
			if (canvas == null) return;
			try {
				// The saved index must lie in 0..sWallpapaers.length-1, since it indexes that
				// table directly.
				int index = SharedPreference.read(ModelWallpaperService.this, "pref_key_wallpaper", 0);
				int brightness = SharedPreference.read(ModelWallpaperService.this, "pref_key_brightness", 200);
				Bitmap picture = BitmapFactory.decodeResource(getResources(), Config.sWallpapaers[index]);

				// 200 keeps the picture as it is; lower values darken it in proportion.
				ColorMatrix matrix = new ColorMatrix();
				// For example, a brightness of 120 gives a scale of 0.6, so each colour channel
				// keeps 60% of its value; alpha stays at 1.
				float scale = brightness / 200f;
				matrix.setScale(scale, scale, scale, 1f);
				Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
				paint.setColorFilter(new ColorMatrixColorFilter(matrix));

				int width = canvas.getWidth();
				// Keeps the picture's aspect ratio: a 480 x 800 picture on a 100-wide canvas gives
				// 800 * 100 / 480 = 166 by integer division.
				int height = picture.getHeight() * width / picture.getWidth();
				// Clearing to black first keeps whatever was on the surface before from showing
				// below a picture shorter than the screen.
				canvas.drawColor(Color.BLACK);
				canvas.drawBitmap(picture, null, new Rect(0, 0, width, height), paint);
			} finally {
				// Posting in finally releases the locked surface even when decoding or drawing
				// throws.
				holder.unlockCanvasAndPost(canvas);
			}
		}
	}
}
