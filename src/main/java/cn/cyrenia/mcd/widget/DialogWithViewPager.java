/*
 * Shows a dialog with a swipeable pager of QR codes, one page per code, plus a title, a position
 * label and a close icon. The Builder inflates the layout and stores the pager and labels on the
 * dialog, so setViewPager needs a dialog from create(). setViewPager turns the list into parallel
 * code and used-flag lists, and the adapter builds each page on demand, encoding its code with
 * ZXing into a bitmap 180dp square.
 */
package cn.cyrenia.mcd.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.vo.buy.BuyComsuptionCodeVo;

/**
 * 左右滑动查看消费码/核销码二维码的对话框
 */
public class DialogWithViewPager extends Dialog {

	/**
	 * Kept for inflating pages and converting dp to pixels.
	 */
	private Context context;
	private ViewPager viewPager;
	private TextView indexText;
	private TextView titleText;

	public DialogWithViewPager(Context context) {
		super(context, R.style.widget_dialog);
		this.context = context;
	}

	/**
	 * 设置要显示的券码
	 * 
	 * @param list
	 *            券码，元素为券码字符串或BuyComsuptionCodeVo(带使用状态)
	 * @param type
	 *            "1" 核销码(同城服务)，"2" 消费码(商城)
	 */
	public void setViewPager(ArrayList<?> list, String type) {
		// codes and useds stay index-aligned: each list item adds exactly one entry to both.
		final ArrayList<String> codes = new ArrayList<String>();
		final ArrayList<Boolean> useds = new ArrayList<Boolean>();
		for (Object item : list) {
			if (item instanceof BuyComsuptionCodeVo) {
				BuyComsuptionCodeVo vo = (BuyComsuptionCodeVo) item;
				codes.add(vo.getConsumerCode());
				// Only an isUse of exactly "1" marks a code as used; any other value, null
				// included, counts as unused.
				useds.add("1".equals(vo.getIsUse()));
			} else {
				// Other items go through String.valueOf, so a null element becomes the text "null"
				// and is encoded as such.
				codes.add(String.valueOf(item));
				useds.add(false);
			}
		}
		// Any type other than "1", null included, shows the consumption-code title.
		titleText.setText("1".equals(type) ? "核销码" : "消费码");
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return codes.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View page = LayoutInflater.from(context).inflate(R.layout.widget_dialog_viewpager_item, container, false);
				ImageView qrImage = (ImageView) page.findViewById(R.id.widget_vp_item_img_qr);
				TextView codeText = (TextView) page.findViewById(R.id.widget_vp_item_tv_code);
				TextView stateText = (TextView) page.findViewById(R.id.widget_vp_item_tv_state);
				String code = codes.get(position);
				// createQRCode returns null when encoding fails, leaving the image empty while the
				// code text still shows.
				qrImage.setImageBitmap(createQRCode(code, dip2px(180)));
				codeText.setText(code);
				if (useds.get(position)) {
					stateText.setText("已使用");
					// setFlags replaces the paint's flags, so strike-through and anti-aliasing
					// become the only ones set.
					codeText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
					qrImage.setAlpha(0.3f);
				} else {
					stateText.setText("未使用");
				}
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// Each call to setViewPager adds another listener, each reading its own codes list.
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				indexText.setText((position + 1) + "/" + codes.size());
			}
		});
		// Sets the label for the first page up front; an empty list shows no label rather than
		// "1/0".
		indexText.setText(codes.size() > 0 ? "1/" + codes.size() : "");
	}

	private int dip2px(float dp) {
		// Rounds to the nearest pixel: 180dp at density 2.0 gives 360.5, cast to 360.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * 用zxing生成二维码图片
	 */
	private static Bitmap createQRCode(String content, int size) {
		// Any exception during encoding or bitmap creation makes the method return null.
		try {
			Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
			// UTF-8 lets non-ASCII codes encode; MARGIN 1 keeps a one-module quiet zone around the
			// symbol.
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			hints.put(EncodeHintType.MARGIN, 1);
			BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
			int w = matrix.getWidth();
			int h = matrix.getHeight();
			int[] pixels = new int[w * h];
			for (int y = 0; y < h; y++) {
				for (int x = 0; x < w; x++) {
					// Row-major fill: pixel (x, y) goes to index y * w + x, black for set modules
					// and white otherwise.
					pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
			return bitmap;
		} catch (Exception e) {
			return null;
		}
	}

	public static class Builder {
		private Context context;

		public Builder(Context context) {
			this.context = context;
		}

		public DialogWithViewPager create() {
			final DialogWithViewPager dialog = new DialogWithViewPager(context);
			View layout = LayoutInflater.from(context).inflate(R.layout.widget_dialog_viewpager, null);
			dialog.viewPager = (ViewPager) layout.findViewById(R.id.widget_dialog_vp);
			dialog.indexText = (TextView) layout.findViewById(R.id.widget_dialog_vp_tv_index);
			dialog.titleText = (TextView) layout.findViewById(R.id.widget_dialog_vp_tv_title);
			layout.findViewById(R.id.widget_dialog_vp_img_close).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
