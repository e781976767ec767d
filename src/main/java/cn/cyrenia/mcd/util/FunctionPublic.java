/*
 * Static UI helpers that turn configuration strings into colors, sizes, text styles, backgrounds
 * and images. Color strings pass through convertColor, and navigation text color follows
 * getColorType, which reads an application-wide flag. Picture names go to the application's
 * drawable cache, while http and https addresses go to Picasso. URL backgrounds use
 * BackgroundTarget, which stays in loadingTargets until Picasso reports success or failure. Other
 * methods cover media store lookup, package checks, location state kept on the application class,
 * date formatting and suppressing the hidden-API warning.
 */
package cn.cyrenia.mcd.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;
import com.squareup.picasso.Transformation;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.more.StringUtil;

/**
 * 界面公用方法：颜色、背景、文字样式、图片、繁体转换等
 */
public class FunctionPublic {

	/** 正在加载网络背景图的Target（Picasso只弱引用Target，加载完成前在此保持） */
	private static final Set<Target> loadingTargets = new HashSet<Target>();

	// ==================== 颜色

	/**
	 * 颜色串转颜色值，支持 "#RRGGBB"、"RRGGBB"、"#AARRGGBB"、"AARRGGBB"，无法识别时为透明
	 */
	public static int convertColor(String color) {
		// A color that StringUtil.isNull rejects gives transparent, so callers can pass absent
		// configuration values straight in.
		if (StringUtil.isNull(color)) {
			return Color.TRANSPARENT;
		}
		String value = color.trim();
		if (value.startsWith("#")) {
			value = value.substring(1);
		}
		// Six digits get full alpha prepended: "#3fc2f9" becomes "ff3fc2f9". Eight digits keep
		// their own alpha. Other lengths are not rejected, so "fff" parses to 0x00000fff, which
		// has zero alpha.
		if (value.length() == 6) {
			value = "ff" + value;
		}
		try {
			// The string is parsed as a long because eight hex digits with a high alpha exceed the
			// int range. The cast keeps the low 32 bits as the ARGB int, so "ff000000" becomes
			// 4278190080L and then -16777216, which is Color.BLACK.
			return (int) Long.parseLong(value, 16);
		} catch (NumberFormatException e) {
			return Color.TRANSPARENT;
		}
	}

	/**
	 * "0x"开头的十六进制串转整数（如"0xff3fc2f9"）
	 */
	public static int OxStringtoInt(String str) {
		// Any failure, including a null str, returns 0.
		try {
			String value = str.trim();
			if (value.startsWith("0x") || value.startsWith("0X")) {
				value = value.substring(2);
			}
			// For example "0xff3fc2f9" becomes "ff3fc2f9", which is parsed as a long and cast
			// exactly as in convertColor.
			return (int) Long.parseLong(value, 16);
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 字符串转整数，无法转换时为0
	 */
	public static int str2int(String str) {
		if (StringUtil.isNull(str)) {
			return 0;
		}
		try {
			return Integer.parseInt(str.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * 顶部导航的文字颜色类型：TOP_NAV_TEXT_COLOR为"1"时白字，否则黑字
	 */
	public static int getColorType() {
		// The constant is compared with "1".equals, so a null flag gives black.
		return "1".equals(HQCHApplication.TOP_NAV_TEXT_COLOR) ? YYGYContants.COLOR_TYPE_WHITE
				: YYGYContants.COLOR_TYPE_BLACK;
	}

	private static int getNavTextColor(int colorType) {
		return colorType == YYGYContants.COLOR_TYPE_WHITE ? Color.WHITE : Color.BLACK;
	}

	public static void setBackgroundColor(String color, View view) {
		view.setBackgroundColor(convertColor(color));
	}

	public static void setTextColor(TextView textView, String color) {
		textView.setTextColor(convertColor(color));
	}

	/**
	 * 按颜色类型（白/黑）设置文字颜色
	 */
	public static void setTextColor(TextView textView, int colorType) {
		textView.setTextColor(getNavTextColor(colorType));
	}

	/**
	 * 设置为顶部导航的文字颜色
	 */
	public static void setTextColor(TextView textView) {
		setTextColor(textView, getColorType());
	}

	/**
	 * 按钮文字设置为顶部导航的文字颜色
	 */
	public static void setBtnTextColor(TextView button) {
		setTextColor(button, getColorType());
	}

	/**
	 * 顶部导航内所有文字设置为导航文字颜色
	 */
	public static void setTextColorFromRootView(ViewGroup root) {
		// The method recurses into nested groups, so every TextView at any depth gets the
		// navigation color; leaves that are not TextViews are skipped.
		for (int i = 0; i < root.getChildCount(); i++) {
			View child = root.getChildAt(i);
			if (child instanceof TextView) {
				setTextColor((TextView) child);
			} else if (child instanceof ViewGroup) {
				setTextColorFromRootView((ViewGroup) child);
			}
		}
	}

	/**
	 * 按导航文字颜色类型选用白色或黑色的背景图
	 */
	public static void setButtonBg(Context context, View button, int whiteResId, int blackResId) {
		button.setBackgroundResource(getColorType() == YYGYContants.COLOR_TYPE_WHITE ? whiteResId : blackResId);
	}

	/**
	 * 按导航文字颜色类型选用白色或黑色的图标
	 */
	public static void setImageBg(Context context, ImageView imageView, int whiteResId, int blackResId) {
		imageView.setImageResource(getColorType() == YYGYContants.COLOR_TYPE_WHITE ? whiteResId : blackResId);
	}

	// ==================== 文字

	/**
	 * 文字大小(sp)
	 */
	public static void setTextSize(TextView textView, String size) {
		try {
			// A malformed or null size throws, is only logged, and leaves the text size unchanged.
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, Float.parseFloat(size.trim()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 文字样式：大小(sp)、颜色、是否加粗("1"加粗)
	 */
	public static void setTextStyle(TextView textView, String size, String color, String bold) {
		// An empty size or color keeps the current value, but the typeface is always reset, so any
		// bold value other than "1" clears bold.
		if (StringUtil.isNotNull(size)) {
			setTextSize(textView, size);
		}
		if (StringUtil.isNotNull(color)) {
			setTextColor(textView, color);
		}
		textView.setTypeface(Typeface.defaultFromStyle("1".equals(bold) ? Typeface.BOLD : Typeface.NORMAL));
	}

	/**
	 * 设置文字及其样式
	 */
	public static void setTextStyle(TextView textView, String text, String size, String color, String bold) {
		textView.setText(text);
		setTextStyle(textView, size, color, bold);
	}

	/**
	 * 文字宽度(px)，textSize单位sp
	 */
	public static float getTextWidth(Context context, String text, int textSize) {
		return PublicUtil.getTextWidth(context, text, textSize);
	}

	/**
	 * sp转px
	 */
	public static float scaleNumber(int sp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
				HQCHApplication.getInstance().getResources().getDisplayMetrics());
	}

	/**
	 * 设计值转像素：设计稿1px=0.25dp
	 */
	public static int getConvertValue(int value) {
		// A design value of 8 is 2 dp, which dip2px rounds to pixels using the system density; at
		// density 3 that is 6 px.
		return PublicUtil.dip2px(value * 0.25f);
	}

	/**
	 * 应用设置为繁体时把简体转为繁体
	 */
	public static String convertToFanti(String text) {
		// Conversion runs only when isTraditional is "1"; in every other case, and for null text,
		// the input is returned unchanged.
		if (text == null || !"1".equals(HQCHApplication.isTraditional)) {
			return text;
		}
		try {
			// A failure inside the try, such as an unknown transliterator id, is logged and the
			// original text is returned.
			return android.icu.text.Transliterator.getInstance("Hans-Hant").transliterate(text);
		} catch (Exception e) {
			e.printStackTrace();
			return text;
		}
	}

	public static void convertToFantiWithTextView(TextView textView) {
		textView.setText(convertToFanti(textView.getText().toString()));
	}

	// ==================== 背景与图片

	/**
	 * 背景图：网络地址用Picasso加载，否则为资源目录中的文件名
	 */
	public static void setBackground(String pic, View view) {
		if (StringUtil.isNull(pic)) {
			return;
		}
		// Only the http and https prefixes go to the network; any other value is treated as a name
		// to look up in the drawable cache.
		if (pic.startsWith("http://") || pic.startsWith("https://")) {
			// The target is added before the load starts so it stays reachable; onBitmapLoaded and
			// onBitmapFailed remove it.
			BackgroundTarget target = new BackgroundTarget(view);
			loadingTargets.add(target);
			Picasso.with(view.getContext()).load(pic).into(target);
		} else {
			view.setBackgroundDrawable(HQCHApplication.cacheUtil.getCachedDrawable(pic));
		}
	}

	/**
	 * 按背景类型设置背景："1"纯色，"2"图片，其他无背景
	 */
	public static void setBackground(View view, String bgType, String bgPic, String bgColor) {
		view.setBackgroundDrawable(getBackgroundDrawable(bgType, bgPic, bgColor));
	}

	/**
	 * 按背景类型设置背景，按下时加一层半透明黑色
	 */
	public static void setBackgroundWithSel(View view, String bgType, String bgPic, String bgColor) {
		Drawable normal = getBackgroundDrawable(bgType, bgPic, bgColor);
		// A second drawable is built for the pressed state so that the normal and pressed states
		// do not share one instance.
		Drawable pressedNormal = getBackgroundDrawable(bgType, bgPic, bgColor);
		Drawable mask = new ColorDrawable(0x33000000);
		// With no background type, the pressed state is the mask alone and the normal state falls
		// back to transparent.
		Drawable pressed = pressedNormal == null ? mask : new LayerDrawable(new Drawable[] { pressedNormal, mask });
		StateListDrawable selector = new StateListDrawable();
		// The pressed state is added first because StateListDrawable picks the first matching
		// entry, and the empty state set matches every state.
		selector.addState(new int[] { android.R.attr.state_pressed }, pressed);
		selector.addState(new int[] {}, normal != null ? normal : new ColorDrawable(Color.TRANSPARENT));
		view.setBackgroundDrawable(selector);
	}

	/**
	 * Any type other than "1" or "2", including null, yields null, meaning no background.
	 */
	private static Drawable getBackgroundDrawable(String bgType, String bgPic, String bgColor) {
		if ("1".equals(bgType)) {
			return new ColorDrawable(convertColor(bgColor));
		} else if ("2".equals(bgType)) {
			return HQCHApplication.cacheUtil.getCachedDrawable(bgPic);
		}
		return null;
	}

	/**
	 * 图片：网络地址用Picasso加载，否则为资源目录中的文件名
	 */
	public static void setImageDrawable(String pic, ImageView imageView) {
		if (StringUtil.isNull(pic)) {
			return;
		}
		if (pic.startsWith("http://") || pic.startsWith("https://")) {
			Picasso.with(imageView.getContext()).load(pic).into(imageView);
		} else {
			imageView.setImageDrawable(HQCHApplication.cacheUtil.getCachedDrawable(pic));
		}
	}

	/**
	 * 资源目录中的图片按缩放方式显示在imageView上（x、y为组件在设计画布上的位置，图片已按组件裁好）
	 */
	public static void setImgBg(Context context, String pic, ImageView imageView, String x, String y,
			ImageView.ScaleType scaleType) {
		imageView.setScaleType(scaleType);
		imageView.setImageDrawable(HQCHApplication.cacheUtil.getCachedDrawable(pic));
	}

	/**
	 * 资源目录中图片的宽高(px)，没有该图片时为{0,0}
	 */
	public static int[] getBmpWidhtHeight(String pic) {
		Drawable drawable = HQCHApplication.cacheUtil.getCachedDrawable(pic);
		// A drawable that is missing, is not a BitmapDrawable or has no bitmap gives {0,0}.
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			return new int[] { bitmap.getWidth(), bitmap.getHeight() };
		}
		return new int[] { 0, 0 };
	}

	/**
	 * 按设计高度设置背景图，宽度按图片比例，返回布局参数
	 */
	public static RelativeLayout.LayoutParams setViewBackByHieght(View view, String pic, String height) {
		// Height is the design value times scaleUnite, and width follows the image ratio. Height
		// "100" with scaleUnite 2 gives 200 px, and a 300×150 image then gives width 200*300/150 =
		// 400. With no drawable or a zero image height, the width stays WRAP_CONTENT.
		int viewHeight = (int) (str2int(height) * YYGYContants.scaleUnite);
		int viewWidth = RelativeLayout.LayoutParams.WRAP_CONTENT;
		Drawable drawable = HQCHApplication.cacheUtil.getCachedDrawable(pic);
		if (drawable != null) {
			int[] wh = getBmpWidhtHeight(pic);
			if (wh[1] > 0) {
				// Multiplying before dividing keeps integer arithmetic from truncating the ratio
				// early.
				viewWidth = viewHeight * wh[0] / wh[1];
			}
			view.setBackgroundDrawable(drawable);
		}
		return new RelativeLayout.LayoutParams(viewWidth, viewHeight);
	}

	/**
	 * 加载网络图片
	 *
	 * @param isCircle 是否圆形
	 * @param radius   圆角(px)，0为直角
	 */
	public static void setImageUrl(Context context, ImageView imageView, String url, boolean isCircle, int radius) {
		if (StringUtil.isNull(url)) {
			return;
		}
		RequestCreator request = Picasso.with(context).load(url);
		if (isCircle) {
			// -1 tells RoundTransformation to make a circle; isCircle takes precedence over
			// radius.
			request.transform(new RoundTransformation(-1));
		} else if (radius > 0) {
			request.transform(new RoundTransformation(radius));
		}
		request.into(imageView);
	}

	/**
	 * 图片裁为圆形(radius<0)或圆角
	 */
	private static class RoundTransformation implements Transformation {
		private final int radius;

		RoundTransformation(int radius) {
			this.radius = radius;
		}

		@Override
		public Bitmap transform(Bitmap source) {
			int width = source.getWidth();
			int height = source.getHeight();
			Bitmap src = source;
			if (radius < 0) {// 圆形：取中间的正方形
				int size = Math.min(width, height);
				// The center square is cropped: a 400×300 image gives size 300 and offsets x 50, y
				// 0.
				src = Bitmap.createBitmap(source, (width - size) / 2, (height - size) / 2, size, size);
				// createBitmap can return the source itself when the crop covers the whole bitmap,
				// so only a distinct copy is recycled here.
				if (src != source) {
					source.recycle();
				}
				width = height = size;
			}
			// Drawing through a clamped BitmapShader into a new ARGB_8888 bitmap leaves the area
			// outside the rounded rectangle transparent.
			Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(result);
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setShader(new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
			// A corner radius of half the side turns the square into a circle.
			float r = radius < 0 ? width / 2f : radius;
			canvas.drawRoundRect(new RectF(0, 0, width, height), r, r, paint);
			// The source, or its crop, is recycled once drawn, because the returned bitmap
			// replaces it.
			src.recycle();
			return result;
		}

		@Override
		public String key() {
			// The key includes the radius, so Picasso caches the circle and each corner radius as
			// separate results.
			return "round(" + radius + ")";
		}
	}

	/**
	 * 把Picasso加载的图片设为View的背景
	 */
	private static class BackgroundTarget implements Target {
		/**
		 * The reference is weak so that a pending load does not keep the view reachable.
		 */
		private final WeakReference<View> viewRef;

		BackgroundTarget(View view) {
			this.viewRef = new WeakReference<View>(view);
		}

		@Override
		public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
			// The target is removed on both outcomes, so loadingTargets holds only loads still in
			// progress.
			loadingTargets.remove(this);
			View view = viewRef.get();
			if (view != null) {
				view.setBackgroundDrawable(new BitmapDrawable(view.getResources(), bitmap));
			}
		}

		@Override
		public void onBitmapFailed(Drawable errorDrawable) {
			loadingTargets.remove(this);
		}

		@Override
		public void onPrepareLoad(Drawable placeHolderDrawable) {
		}
	}

	/**
	 * 文件对应的媒体库content Uri（不在媒体库时加入）
	 */
	public static Uri getImageContentUri(Context context, File imageFile) {
		String filePath = imageFile.getAbsolutePath();
		// Looks up the media store row whose DATA column equals the file's absolute path.
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ",
				new String[] { filePath }, null);
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					// The row id is appended to the collection Uri; id 42 gives
					// EXTERNAL_CONTENT_URI/42.
					int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
					return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
				}
			} finally {
				cursor.close();
			}
		}
		// A file with no row that exists on disk is inserted so that it gets a Uri; a missing file
		// returns null.
		if (imageFile.exists()) {
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DATA, filePath);
			return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		}
		return null;
	}

	// ==================== 其他

	/**
	 * 是否安装了包名为packageName的应用
	 */
	public static boolean checkPackage(String packageName, Context context) {
		if (StringUtil.isNull(packageName)) {
			return false;
		}
		try {
			// Flags 0 are enough because only existence matters; NameNotFoundException means the
			// package is not installed.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 网络是否可用
	 */
	public static boolean isNetUseable(Context context) {
		return PublicUtil.isNetworkAvailable(context);
	}

	/**
	 * 更新当前位置信息：地址名、城市、纬度、经度、区域编码、城市编码
	 */
	public static void updateAllLocationInfo(String posName, String city, String lat, String lng, String adCode,
			String cityCode) {
		HQCHApplication.currentPosName = posName;
		HQCHApplication.currentCity = city;
		HQCHApplication.currentLat = lat;
		HQCHApplication.currentLng = lng;
		HQCHApplication.adCode = adCode;
		HQCHApplication.cityCode = cityCode;
		// When mHelper is null, only the static fields change.
		if (HQCHApplication.mHelper != null) {
			HQCHApplication.mHelper.setBaiduCityCode(cityCode);
		}
	}

	public static Date StringToDate(String str, String format) throws ParseException {
		// A new SimpleDateFormat is made on each call because instances of that class are not
		// thread-safe.
		return new SimpleDateFormat(format).parse(str);
	}

	public static String DateToString(Date date, String format) {
		if (date == null) {
			// A null date gives an empty string instead of throwing.
			return "";
		}
		return new SimpleDateFormat(format).format(date);
	}

	/**
	 * 关闭Android P上使用非公开API时弹出的提示框
	 */
	public static void closeAndroidPDialog() {
		try {
			// Each step sits in its own try, so a missing class in the first step does not stop
			// the second.
			Class<?> packageClass = Class.forName("android.content.pm.PackageParser$Package");
			Constructor<?> constructor = packageClass.getDeclaredConstructor(String.class);
			constructor.setAccessible(true);
		} catch (Throwable e) {
			// 没有该类时忽略
		}
		try {
			Class<?> threadClass = Class.forName("android.app.ActivityThread");
			Method currentMethod = threadClass.getDeclaredMethod("currentActivityThread");
			currentMethod.setAccessible(true);
			Object activityThread = currentMethod.invoke(null);
			Field field = threadClass.getDeclaredField("mHiddenApiWarningShown");
			field.setAccessible(true);
			// Setting mHiddenApiWarningShown to true on the current ActivityThread marks the
			// warning as already shown.
			field.setBoolean(activityThread, true);
		} catch (Throwable e) {
			// 不同系统版本字段可能不存在，忽略
		}
	}
}
