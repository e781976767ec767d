/*
 * Gets, transforms and stores images for screens. Camera capture and cropping write into new
 * timestamped JPEG files under the app's upload cache folder and publish their Uris in static
 * fields, for the caller to read when results arrive with codes 5001 and 5003; gallery picks
 * return with 5002. Other methods decode from Uris, files or HTTP, downscale and recompress,
 * encode to Base64, save to disk and straighten photos by EXIF orientation. Because the Uris are
 * static, a second capture or crop replaces the earlier Uri.
 */
package cn.cyrenia.mcd.util.imge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import cn.cyrenia.ckj11128009.HQCHApplication;

/**
 * 图片工具：拍照、相册、裁剪、压缩、保存
 * 拍照、相册、裁剪的返回请求码分别为 5001、5002、5003
 */
public class ImgUtil {

	/**
	 * The codes are private, so code handling onActivityResult has to match these numbers itself.
	 */
	private static final int REQUEST_CAMERA = 5001;
	private static final int REQUEST_LOCAL = 5002;
	private static final int REQUEST_CROP = 5003;

	/** 拍照保存的图片 */
	public static Uri imageUriFromCamera;
	/** 裁剪后保存的图片 */
	public static Uri cropImageUri;

	/**
	 * The name is the prefix, the current millis and .jpg, so two calls with the same prefix in
	 * the same millisecond get the same file; the folder is not created here.
	 */
	private static File createImageFile(String prefix) {
		File dir = new File(HQCHApplication.mDirGenerator.getFoldPath(HQCHApplication.IMAGE_CACHE_UPLOAD));
		return new File(dir, prefix + System.currentTimeMillis() + ".jpg");
	}

	/**
	 * 拍照保存到uri的Intent
	 */
	public static Intent takePhotoIntent(Uri uri) {
		// EXTRA_OUTPUT makes the camera app write the full-size image to uri.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		return intent;
	}

	/**
	 * 打开相机拍照，照片保存到imageUriFromCamera
	 */
	public static void openCameraImage(Activity activity) {
		// The file Uri is saved before launching so that it is still available when the result
		// comes back.
		imageUriFromCamera = Uri.fromFile(createImageFile("camera_"));
		activity.startActivityForResult(takePhotoIntent(imageUriFromCamera), REQUEST_CAMERA);
	}

	/**
	 * 打开本地相册选图
	 */
	public static void openLocalImage(Activity activity) {
		// The result Intent's data is the picked image's Uri, which getPath or getBitmapFromUri
		// can resolve.
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		activity.startActivityForResult(intent, REQUEST_LOCAL);
	}

	/**
	 * 1:1裁剪图片，结果保存到cropImageUri
	 */
	public static void cropImage(Activity activity, Uri srcUri) {
		cropImageUri = Uri.fromFile(createImageFile("crop_"));
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(srcUri, "image/*");
		// Lets the crop app read a content Uri that only this app has permission for.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.putExtra("crop", "true");
		// Aspect 1:1 with output 300x300 pixels gives a square result.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("scale", true);
		// With return-data false, the cropped image is written to cropImageUri instead of coming
		// back in the result Intent's extras.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cropImageUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		activity.startActivityForResult(intent, REQUEST_CROP);
	}

	/**
	 * uri对应的文件路径
	 */
	public static String getPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		// A file Uri already holds the path.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		// Other Uris are asked for the MediaStore DATA column; with no cursor or no row, the Uri's
		// own path is returned as the last fallback.
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA },
				null, null, null);
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
				}
			} finally {
				cursor.close();
			}
		}
		return uri.getPath();
	}

	/**
	 * 读取uri对应的图片
	 */
	public static Bitmap getBitmapFromUri(Uri uri, Context context) {
		try {
			// Any exception, including an unopenable Uri, ends in null.
			InputStream in = context.getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 图片转Base64（JPEG）
	 */
	public static String pic2String(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Quality 100 JPEG drops any alpha; Base64.DEFAULT inserts line breaks in the output.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
	}

	/**
	 * 图片以JPEG保存到dirPath/fileName，返回文件路径，失败返回null
	 */
	public static String saveMyBitmap4Path(Bitmap bitmap, String dirPath, String fileName) {
		try {
			File dir = new File(dirPath);
			// The mkdirs result is not checked; a folder that cannot be created surfaces as an
			// exception from FileOutputStream, which makes the method return null.
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File file = new File(dir, fileName);
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
			return file.getPath();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 图片保存到dirPath/fileName，按扩展名(".png"或".jpg")选择格式，返回文件路径；写文件失败时抛出IOException
	 */
	public static String saveMyBitmap(Bitmap bitmap, String dirPath, String fileName, String ext) throws IOException {
		File dir = new File(dirPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(dir, fileName);
		FileOutputStream out = new FileOutputStream(file);
		// Example: ext ".PNG" gives PNG, and ".jpg", ".jpeg" or null give JPEG, because
		// equalsIgnoreCase(null) is false.
		bitmap.compress(".png".equalsIgnoreCase(ext) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG,
				100, out);
		out.flush();
		out.close();
		return file.getPath();
	}

	/**
	 * 读取图片并缩小到不超过width宽，再按quality压缩
	 */
	public static Bitmap compressBywidth(String path, int width, int quality) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Doubles the sample size while half the current width still reaches the target. Example:
		// outWidth 4000 and width 720 give sample 4 (2000 and 1000 both reach 720, 500 does not),
		// so about 1000 px is decoded. A width of 0 or less skips this.
		while (width > 0 && options.outWidth / (sample * 2) >= width) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return null;
		}
		if (width > 0 && bitmap.getWidth() > width) {
			// Keeps the aspect ratio: 1000x750 scaled to width 720 becomes 720x540.
			int height = (int) ((float) bitmap.getHeight() * width / bitmap.getWidth());
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
			// createScaledBitmap can hand back the same object, so only a distinct original is
			// recycled.
			if (scaled != bitmap) {
				bitmap.recycle();
			}
			bitmap = scaled;
		}
		// Round-trips through JPEG at the given quality; the dimensions stay the same, so the
		// decoded bitmap's memory size does not shrink.
		if (quality < 100) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			byte[] bytes = out.toByteArray();
			Bitmap compressed = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			if (compressed != null) {
				bitmap = compressed;
			}
		}
		return bitmap;
	}

	/**
	 * 降低JPEG质量直到不超过maxKb
	 */
	public static Bitmap compressImgQuality(Bitmap bitmap, int maxKb) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		// Steps down 10 at a time to quality 10 at most, which is nine recompressions, and stops
		// there even when still too large. Integer KB division lets maxKb 100 pass anything up to
		// 103423 bytes.
		while (out.toByteArray().length / 1024 > maxKb && quality > 10) {
			out.reset();
			quality -= 10;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		byte[] bytes = out.toByteArray();
		Bitmap result = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		// Falls back to the input bitmap if the compressed bytes fail to decode.
		return result != null ? result : bitmap;
	}

	/**
	 * 下载网络图片（需在子线程调用）
	 */
	public static Bitmap getBitMBitmap(String url) {
		// Blocks on network I/O with 10-second connect and read timeouts; any failure gives null.
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			conn.disconnect();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 按照片的EXIF方向把srcPath旋转为正，保存到destPath
	 */
	public static void rotateBitmapFileByPath(String srcPath, String destPath) {
		int degree = 0;
		try {
			// A missing EXIF tag or an unreadable file leaves degree at 0, so the image is saved
			// unrotated.
			int orientation = new ExifInterface(srcPath).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
				degree = 90;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
				degree = 180;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
				degree = 270;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath);
		if (bitmap == null) {
			return;
		}
		if (degree != 0) {
			Matrix matrix = new Matrix();
			matrix.postRotate(degree);
			// filter true smooths the rotated pixels; 90 and 270 swap width and height.
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		}
		File dest = new File(destPath);
		// A null parent means destPath is a bare file name, so it is saved into "."; save failures
		// are only printed by saveMyBitmap4Path.
		saveMyBitmap4Path(bitmap, dest.getParent() == null ? "." : dest.getParent(), dest.getName());
	}
}
