/*
 * Static bitmap helpers that decode images from drawables, resources, files and byte arrays, then
 * scale, crop, rotate or recolor them, plus ImageView sizing from a screen width. File decoding
 * runs through FileHelper.isExists, reads the EXIF angle with readPictureDegree and turns the
 * result with rotaingImageView. The sized file decode reads the bounds first and picks a sample
 * size with computeSampleSize. cutBitmap fills the target with zoomBitmap and then takes the
 * center. Most methods catch OutOfMemoryError and exceptions and return null, so callers must
 * check for null rather than catch. No state is shared.
 */
package com.wellaza.android.framework.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.wellaza.android.framework.base.io.FileHelper;
import com.hitrust.tech.security.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * drawable类型的图片显示
 * 
 * 
 */
public class ImageHelper {

	/**
	 * Drawable转化成Bitmap
	 * 
	 * @param drawable
	 * @return
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {

		if (drawable == null) {
			return null;
		}

		// 取得drawable的长宽

		int w = drawable.getIntrinsicWidth();

		// A drawable with no intrinsic size reports -1, so createBitmap throws and the catch
		// returns null. Non-opaque drawables get ARGB_8888 to keep alpha; opaque ones use RGB_565
		// at 2 bytes per pixel.
		int h = drawable.getIntrinsicHeight();

		// 取得drawable的颜色格式

		Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
				: Bitmap.Config.RGB_565;
		Bitmap bitmap = null;
		try {
			// 建立对应bitmap

			bitmap = Bitmap.createBitmap(w, h, config);

			// 建立对应bitmap的画布

			Canvas canvas = new Canvas(bitmap);

			// Without these bounds the drawable draws into whatever bounds it already had, which
			// may not cover the bitmap.
			drawable.setBounds(0, 0, w, h);

			// 把drawable内容画到画布中

			drawable.draw(canvas);
		} catch (OutOfMemoryError e) {
			bitmap = null;
		} catch (Exception e) {
			bitmap = null;
		}

		return bitmap;

	}

	/**
	 * 创建bitmap
	 * 
	 * @param resId
	 * @return
	 */
	public static Bitmap createBitmap(int resId, Context context) {
		Bitmap bitmap = null;
		try {
			if (context == null) {
				return null;
			}
			// A missing id makes openRawResource throw; the outer catch turns that into null.
			InputStream is = context.getResources().openRawResource(resId);
			try {
				bitmap = BitmapFactory.decodeStream(is);
			} finally {
				// Closing in finally releases the stream even when decoding throws.
				is.close();
			}
		} catch (OutOfMemoryError e) {
			bitmap = null;
		} catch (Exception e) {
			bitmap = null;
		}

		return bitmap;
	}

	/**
	 * 创建bitmap
	 * 
	 * @param resId
	 * @return
	 */
	public static Bitmap createBitmap(Context context, String resId) {
		Bitmap bitmap = null;
		if (context == null || resId == null) {
			return null;
		}
		// getIdentifier returns 0 for an unknown drawable name, which the int overload's catch
		// turns into null.
		int id = context.getResources().getIdentifier(resId, "drawable",
				context.getPackageName());
		bitmap = createBitmap(id, context);

		return bitmap;
	}

	/**
	 * 创建图片
	 * 
	 * @param imagePathName
	 *            图片全路径
	 * @return
	 */
	public static Bitmap createBitmap(String imagePathName) {
		Bitmap bitmap = null;
		try {
			// Decoding happens only when FileHelper.isExists accepts the path; otherwise the
			// result stays null.
			if (FileHelper.isExists(imagePathName))
				bitmap = BitmapFactory.decodeFile(imagePathName);
		} catch (OutOfMemoryError e) {
			bitmap = null;
		} catch (Exception e) {
			bitmap = null;
		}
		return bitmap;
	}

	/**
	 * 创建图片
	 * 
	 * @param imagePathName
	 *            图片全路径
	 * @return
	 */
	public static Bitmap getCameraBitmap(String imagePathName) {
		Bitmap bitmap = null;
		Bitmap bitmap2 = null;
		try {
			if (FileHelper.isExists(imagePathName)) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// A sample size of 2 halves both sides, so a 4000x3000 photo decodes to 2000x1500
				// at a quarter of the pixels.
				options.inSampleSize = 2;
				bitmap2 = BitmapFactory.decodeFile(imagePathName, options);
				int degree = readPictureDegree(imagePathName);
				bitmap = rotaingImageView(degree, bitmap2);
			}
		} catch (OutOfMemoryError e) {
			// bitmap is assigned last, so an OutOfMemoryError here still returns null.
			e.printStackTrace();
		} catch (Exception e) {
			bitmap = null;
		}
		return bitmap;
	}

	/**
	 * 创建图片
	 * 
	 * @param imagePathName
	 *            图片全路径
	 * @param width
	 * @param height
	 * @return
	 */
	public static Bitmap createBitmap(String imagePathName, int height,
			int width) {
		Bitmap bitmap = null;
		try {
			if (FileHelper.isExists(imagePathName)) {
				int degree = readPictureDegree(imagePathName);
				// opts stays null unless both sizes are positive, and a null opts decodes the file
				// at full size.
				BitmapFactory.Options opts = null;
				// Calculate inSampleSize
				if (width > 0 && height > 0) {
					opts = new BitmapFactory.Options();
					// This pass fills only outWidth/outHeight and allocates no pixels.
					opts.inJustDecodeBounds = true;
					// NOTE: 只读取图片的宽高,并把图片的宽高赋值给了options
					BitmapFactory.decodeFile(imagePathName, opts);
					// Example: a 4000x3000 file with a 400x300 target passes min side 300 and
					// 120000 pixels. computeInitialSampleSize gives 10, which rounds up to 16, so
					// the decoded bitmap is 250 by about 188.
					int minSideLength = Math.min(width, height);
					opts.inSampleSize = computeSampleSize(opts, minSideLength,
							width * height);
					// Must be cleared, or the second decodeFile would again return only bounds and
					// no bitmap.
					opts.inJustDecodeBounds = false;
					opts.inInputShareable = true;
					opts.inPurgeable = true;

				}
				Bitmap bitmap2 = BitmapFactory.decodeFile(imagePathName, opts);
				bitmap = rotaingImageView(degree, bitmap2);
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (Throwable ex) {
			// Every other Throwable, including a null path, ends as a null result.
			bitmap = null;
		}
		return bitmap;
	}

	/**
	 * 计算位图采样尺寸
	 * 
	 * @param options
	 * @param minSideLength
	 * @param maxNumOfPixels
	 * @return
	 */
	public static int computeSampleSize(BitmapFactory.Options options,
			int minSideLength, int maxNumOfPixels) {
		// NOTE: 计算采样比例 初始化SampleSize
		int initialSize = computeInitialSampleSize(options, minSideLength,
				maxNumOfPixels);

		// Sizes up to 8 round up to a power of two (3 gives 4, 5 gives 8); larger ones round up to
		// a multiple of 8 (10 gives 16, 17 gives 24).
		int roundedSize;
		// NOTE: 如果SampleSize不大于8,取不小于它的2的幂
		if (initialSize <= 8) {
			roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
		} else {
			roundedSize = (initialSize + 7) / 8 * 8;
		}

		return roundedSize;
	}

	/**
	 * 计算采样比例
	 * 
	 * @param options
	 * @param minSideLength
	 * @param maxNumOfPixels
	 * @return
	 */
	private static int computeInitialSampleSize(BitmapFactory.Options options,
			int minSideLength, int maxNumOfPixels) {

		// NOTE: 获得位图的宽高
		double w = options.outWidth;
		// lowerBound is the smallest factor that keeps w*h under maxNumOfPixels; upperBound is the
		// largest that keeps both sides at least minSideLength. A value of -1 disables that limit.
		double h = options.outHeight;

		// NOTE: 按最大像素数计算的下限
		int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math
				.sqrt(w * h / maxNumOfPixels));
		// NOTE: 按最短边计算的上限
		int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(
				Math.floor(w / minSideLength), Math.floor(h / minSideLength));

		// NOTE: 如果上限小于下限
		if (upperBound < lowerBound) {
			// return the larger one when there is no overlapping zone.
			return lowerBound;
		}

		// NOTE: 如果传入的宽高都没有设定
		if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
			// When the pixel cap and min side conflict, the pixel cap wins. Example: 4000x3000
			// with min side 1000 and cap 40000 gives lower 18 and upper 3, so the result is 18.
			return 1;
		} else if (minSideLength == -1) {
			return lowerBound;
		} else {
			// NOTE：如果设定了宽 高
			return upperBound;
		}
	}

	/**
	 * 按view的尺寸读取图片
	 * 
	 * @param view
	 * @param imagePathName
	 *            全路径名称
	 * @method getImage
	 */
	@SuppressWarnings("static-access")
	public static Bitmap getImage(View view, String imagePathName) {
		Bitmap intactBitmap = null;
		if (!FileHelper.isExists(imagePathName)) {
			return null;
		}
		// Measuring with UNSPECIFIED yields the view's own wanted size. Layout then makes
		// getWidth/getHeight return it, since both read 0 before layout. A zero side falls back to
		// a full-size decode.
		view.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
				.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		intactBitmap = createBitmap(imagePathName, view.getHeight(),
				view.getWidth());
		return intactBitmap;
	}

	/**
	 * 缩放图片
	 * 
	 * @param bitmap
	 * @param w
	 * @param h
	 * @return
	 */
	public static Bitmap zoomBitmap(Bitmap bitmap, int w, int h) {
		// Each axis scales on its own, so the aspect ratio changes. For example, 200x100 zoomed to
		// 100x100 uses 0.5 and 1.0. Filtering smooths the result.
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Matrix matrix = new Matrix();
		float scaleWidht = ((float) w / width);
		float scaleHeight = ((float) h / height);
		matrix.postScale(scaleWidht, scaleHeight);
		Bitmap newbmp = null;

		try {
			newbmp = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix,
					true);
		} catch (OutOfMemoryError e) {
			newbmp = null;
		} catch (Exception e) {
			newbmp = null;
		}

		return newbmp;
	}

	/**
	 * 由byte获取图片
	 * 
	 * @param data
	 * @param offset
	 * @param length
	 * @return
	 * @method createBitmap
	 */
	public static Bitmap createBitmap(byte[] data, int offset, int length) {
		Bitmap bitmap = null;
		try {
			// Undecodable bytes give null; bad offset or length throws and is caught.
			bitmap = BitmapFactory.decodeByteArray(data, offset, length);
		} catch (OutOfMemoryError e) {
			bitmap = null;
		} catch (Exception e) {
			bitmap = null;
		}
		return bitmap;
	}

	/**
	 * 由byte获取图片并剪裁
	 * 
	 * @param data
	 * @param offset
	 * @param length
	 * @param width
	 * @param height
	 * @return
	 * @method curBitmap
	 */
	public static Bitmap curBitmap(byte[] data, int offset, int length,
			int width, int height) {
		Bitmap bitmap = null;
		try {
			Bitmap tmp = createBitmap(data, offset, length);
			bitmap = cutBitmap(tmp, width, height);
			// The intermediate is recycled only when it is a separate object from the returned
			// crop.
			if (tmp != null && tmp != bitmap && !tmp.isRecycled()) {
				tmp.recycle();
			}
		} catch (OutOfMemoryError e) {
			bitmap = null;
		} catch (Exception e) {
			bitmap = null;
		}
		return bitmap;
	}

	/**
	 * 剪裁图片
	 * 
	 * @param img
	 *            图片地址
	 * @param width
	 *            剪裁宽度
	 * @param height
	 *            剪裁高度
	 * @return 剪裁后的图片
	 */
	public static Bitmap cutBitmap(String img, int width, int height) {
		Bitmap bitmap = null;
		try {
			Bitmap tmp = createBitmap(img);
			bitmap = cutBitmap(tmp, width, height);
			if (tmp != null && tmp != bitmap && !tmp.isRecycled()) {
				tmp.recycle();
			}
		} catch (OutOfMemoryError e) {
			bitmap = null;
		} catch (Exception e) {
			bitmap = null;
		}
		return bitmap;
	}

	/**
	 * 剪裁图片
	 * 
	 * @param img
	 *            Bitmap
	 * @param width
	 *            剪裁宽度
	 * @param height
	 *            剪裁高度
	 * @return 剪裁后的图片
	 */
	public static Bitmap cutBitmap(Bitmap img, int width, int height) {
		if (img == null) {
			return null;
		}
		Bitmap bitmap = null;
		try {
			float scaleWidth = 0;
			float scaleHeight = 0;
			float srcWidth = img.getWidth();
			float srcHeight = img.getHeight();
			// Scaling picks the smallest size that covers width x height while keeping the aspect.
			// Example: 800x600 to 300x300 is landscape, so height becomes 300 and width 400, which
			// is already wide enough.
			if ((srcWidth / srcHeight) >= 1) {
				scaleHeight = height;
				scaleWidth = (scaleHeight * srcWidth) / srcHeight;
				if (scaleWidth < width) {
					scaleWidth = width;
					scaleHeight = (scaleWidth * srcHeight) / srcWidth;
				}
			} else {
				scaleWidth = width;
				scaleHeight = (scaleWidth * srcHeight) / srcWidth;
				if (scaleHeight < height) {
					scaleHeight = height;
					scaleWidth = (scaleHeight * srcWidth) / srcHeight;
				}
			}
			Bitmap tmp = null;
			tmp = zoomBitmap(img, (int) scaleWidth, (int) scaleHeight);
			if (tmp == null) {
				return null;
			}

			// The crop is centered. In the example above x = (400-300)/2 = 50 and y = 0, so a
			// 300x300 region is taken from (50,0).
			int x = Math.abs(tmp.getWidth() - width) / 2;
			int y = Math.abs(tmp.getHeight() - height) / 2;

			bitmap = Bitmap.createBitmap(tmp, x, y, width, height);
			MyLogger.logD("ImageHelper",
					"w:h = " + bitmap.getWidth() + ":" + bitmap.getHeight());
			// Bitmap.createBitmap may hand back its source object, so tmp is recycled only when it
			// is neither the result nor the caller's img.
			if (tmp != null && tmp != bitmap && tmp != img && !tmp.isRecycled()) {
				tmp.recycle();
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			bitmap = null;
		} catch (Exception e) {
			e.printStackTrace();
			bitmap = null;
		}
		return bitmap;
	}

	/**
	 * 剪裁图片
	 * 
	 * @param img
	 *            Bitmap
	 * @param x
	 *            剪裁起始点横坐标
	 * @param y
	 *            剪裁起始点纵坐标
	 * @param width
	 *            剪裁宽度
	 * @param height
	 *            剪裁高度
	 * @return 剪裁后的图片
	 */
	public static Bitmap cutBitmap(Bitmap img, int x, int y, int width,
			int height) {
		Bitmap bitmap = null;
		try {
			// A region reaching past img's edges, or a null img, throws and is returned as null.
			bitmap = Bitmap.createBitmap(img, x, y, width, height);
		} catch (OutOfMemoryError e) {
			bitmap = null;
		} catch (Exception e) {
			bitmap = null;
		}
		return bitmap;
	}

	/**
	 * 图片换色
	 */
	public static Bitmap changeColor(Bitmap bitmap, int color) {
		int width, height;
		width = height = 0;
		Bitmap res = null;
		// A null bitmap returns null.
		if (bitmap == null) {
			return null;
		}
		try {
			// The input bitmap is changed in place and returned. An immutable bitmap throws on
			// setPixel and yields null. Every pixel ends up as color; matching pixels are skipped
			// only to avoid writes.
			res = bitmap;
			width = bitmap.getWidth();
			height = bitmap.getHeight();
			for (int i = 0; i < width; i++) {
				for (int j = 0; j < height; j++) {
					if (res.getPixel(i, j) == color)
						continue;
					res.setPixel(i, j, color);
				}
			}
		} catch (Exception e) {
			res = null;
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * 读取本地图片
	 * 
	 * @param context
	 * @param resId
	 * @return
	 */
	public static Drawable getDrawable(Context context, int resId) {
		// 0 is never a valid resource id, which also covers unknown names passed through the
		// String overload.
		if (context == null || resId == 0) {
			return null;
		}
		Drawable img = null;
		try {
			img = context.getResources().getDrawable(resId);
		} catch (Exception | OutOfMemoryError e) {
		}
		return img;
	}

	/**
	 * 读取本地图片
	 * 
	 * @param context
	 * @param resId
	 * @return
	 */
	public static Drawable getDrawable(Context context, String resId) {
		if (context == null || resId == null) {
			return null;
		}
		Drawable drawable = null;
		int id = context.getResources().getIdentifier(resId, "drawable",
				context.getPackageName());
		drawable = getDrawable(context, id);
		return drawable;
	}

	/**
	 * 图片旋转
	 * 
	 * @param angle
	 * @param bitmap
	 * @method rotaingImageView
	 */
	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		if (bitmap == null)
			return null;
		Bitmap returnBm = null;

		// 根据旋转角度，生成旋转矩阵
		try {
			Matrix matrix = new Matrix();
			// Filtering is off. A 90 degree turn of a 400x300 bitmap yields 300x400, and 0 keeps
			// the size.
			matrix.postRotate(angle);
			// 将原始图片按照旋转矩阵进行旋转，并得到新的图片
			returnBm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
					bitmap.getHeight(), matrix, false);
		} catch (OutOfMemoryError e) {
			returnBm = null;
		} catch (Exception e) {
			returnBm = null;
		}

		return returnBm;
	}

	/**
	 * 读取照片的角度
	 * 
	 * @param path
	 *            照片的路径
	 * @method readPictureDegree
	 */
	public static int readPictureDegree(String path) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			// Only the three pure rotations map to an angle; flips, transposes, missing tags and
			// IOException all give 0.
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * 将bitmap转换为byte数组
	 * 
	 * @param bitmap
	 * @return
	 * @method getBitmapByte
	 */
	public static byte[] getBitmapByte(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// JPEG at quality 100 drops any alpha channel. toByteArray still works after close on a
		// ByteArrayOutputStream.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		try {
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return out.toByteArray();
	}

	/**
	 * byte转string
	 * 
	 * @param midbytes
	 * @return
	 * @throws UnsupportedEncodingException
	 * @method byteToString
	 */
	public static String byteToString(byte[] midbytes)
			throws UnsupportedEncodingException {
		// Base64 text from the imported Base64 class; StringToByte decodes with the same class.
		return Base64.encode(midbytes);
	}

	public static byte[] StringToByte(String str)
			throws UnsupportedEncodingException {
		byte[] midbytes = null;
		midbytes = Base64.decode(str);
		return midbytes;
	}

	/**
	 * byte数组转Bitmap
	 * 
	 * @param temp
	 * @return
	 * @method getBitmapFromByte
	 */
	public static Bitmap getBitmapFromByte(byte[] temp) {
		if (temp != null) {
			// decodeByteArray yields null for bytes that do not decode.
			return BitmapFactory.decodeByteArray(temp, 0, temp.length);
		} else {
			return null;
		}
	}

	/**
	 * 基于宽度的按比例操作
	 * 
	 * @param iv
	 * @param winWidth
	 * @param type
	 */
	public static void countImageView(ImageView iv, int winWidth, int type) {
		// For winWidth 1080: type 0 gives 540x270, type 1 gives 360x360 and type 2 gives 540x540.
		// Other types, and parameters that are neither LinearLayout nor RelativeLayout, are left
		// unchanged.
		if (type == 0) {
			if(iv.getLayoutParams() instanceof LinearLayout.LayoutParams){
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv
						.getLayoutParams();
				params.width = winWidth / 2;
				params.height = winWidth / 2 / 2;
				iv.setLayoutParams(params);
			}
			if(iv.getLayoutParams() instanceof RelativeLayout.LayoutParams){
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv
						.getLayoutParams();
				params.width = winWidth / 2;
				params.height = winWidth / 2 / 2;
				iv.setLayoutParams(params);
			}
		}
		if (type == 1) {
			if(iv.getLayoutParams() instanceof LinearLayout.LayoutParams){
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv
						.getLayoutParams();
				params.width = winWidth / 3;
				params.height = winWidth / 3;
				iv.setLayoutParams(params);
			}
			if(iv.getLayoutParams() instanceof RelativeLayout.LayoutParams){
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv
						.getLayoutParams();
				params.width = winWidth / 3;
				params.height = winWidth / 3;
				iv.setLayoutParams(params);
			}
		}
		if (type == 2) {
			if(iv.getLayoutParams() instanceof LinearLayout.LayoutParams){
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv
						.getLayoutParams();
				params.width = winWidth / 2;
				params.height = winWidth / 2;
				iv.setLayoutParams(params);
			}
			if(iv.getLayoutParams() instanceof RelativeLayout.LayoutParams){
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv
						.getLayoutParams();
				params.width = winWidth / 2;
				params.height = winWidth / 2;
				iv.setLayoutParams(params);
			}
		}
	}

	/**
	 * 基于宽度的按比例操作
	 * 
	 * @param iv
	 * @param ll
	 * @param winWidth
	 */
	public static void imageSquare(ImageView iv, LinearLayout ll, int winWidth) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv
				.getLayoutParams();
		// Both views get the same square side, winWidth/4 - 70, for example 200 at width 1080.
		// Non-LinearLayout parameters throw ClassCastException, which is not caught.
		params.width = winWidth / 4 - 70;
		params.height = winWidth / 4 - 70;
		iv.setLayoutParams(params);

		LinearLayout.LayoutParams llparams = (LinearLayout.LayoutParams) ll
				.getLayoutParams();
		llparams.width = winWidth / 4 - 70;
		llparams.height = winWidth / 4 - 70;

		ll.setLayoutParams(llparams);
	}

}
