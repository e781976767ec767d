/*
 * Plays a fly-to-cart effect. For each unit added it clones the tapped image into the root layout
 * at the same spot, then moves it toward the cart icon while shrinking it to half size. Positions
 * are read in window coordinates and converted to the root layout's coordinates, and each clone
 * removes itself once its animation ends. A call does nothing when any of the three views is null.
 */
package cn.cyrenia.mcd.widget.PinnedHeaderListView;

import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 加入购物车动画：从点击的图标处飞出一个小图标，落到购物车图标上后消失
 */
public class AddCartAnimation {

	private static final int DURATION = 600;

	/**
	 * @param startView
	 *            动画起点(点击的加号图标)
	 * @param cartView
	 *            终点(购物车图标)
	 * @param context
	 *            上下文
	 * @param rootLayout
	 *            承载飞行图标的根布局
	 * @param count
	 *            飞出的图标个数(加入的件数)
	 */
	public static void AddToCart(ImageView startView, ImageView cartView, Context context, final RelativeLayout rootLayout, int count) {
		if (startView == null || cartView == null || rootLayout == null) {
			return;
		}
		int[] rootLoc = new int[2];
		int[] startLoc = new int[2];
		int[] endLoc = new int[2];
		rootLayout.getLocationInWindow(rootLoc);
		startView.getLocationInWindow(startLoc);
		cartView.getLocationInWindow(endLoc);
		// The start offset is relative to rootLayout, because the clone is placed there with
		// margins. toX and toY are relative to the start view and shift by half the size
		// difference, so the clone's centre lands on the cart's centre; e.g. start at 100, cart at
		// 400, cart 60 wide and start 40 wide give toX = 300 + 10 = 310.
		int startX = startLoc[0] - rootLoc[0];
		int startY = startLoc[1] - rootLoc[1];
		int toX = endLoc[0] - startLoc[0] + (cartView.getWidth() - startView.getWidth()) / 2;
		int toY = endLoc[1] - startLoc[1] + (cartView.getHeight() - startView.getHeight()) / 2;

		// At least one clone flies even when count is 0 or negative.
		for (int i = 0; i < Math.max(1, count); i++) {
			final ImageView flyView = new ImageView(context);
			flyView.setImageDrawable(startView.getDrawable());
			// Width and height are kept at least 1px, so an unmeasured start view still gives a
			// valid layout size.
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(Math.max(1, startView.getWidth()),
					Math.max(1, startView.getHeight()));
			lp.leftMargin = startX;
			lp.topMargin = startY;
			rootLayout.addView(flyView, lp);

			AnimationSet set = new AnimationSet(false);
			// Splitting the move into two translations lets each axis have its own interpolator: X
			// moves linearly and Y accelerates.
			TranslateAnimation translateX = new TranslateAnimation(0, toX, 0, 0);
			TranslateAnimation translateY = new TranslateAnimation(0, 0, 0, toY);
			translateY.setInterpolator(new AccelerateInterpolator()); // 抛物线：竖直方向加速
			ScaleAnimation scale = new ScaleAnimation(1f, 0.5f, 1f, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			set.addAnimation(scale);
			set.addAnimation(translateX);
			set.addAnimation(translateY);
			set.setDuration(DURATION);
			// Each clone starts 100ms after the previous one, so with count 3 the last one
			// finishes at 200 + 600 = 800ms.
			set.setStartOffset(i * 100L);
			set.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// Hiding the clone at once keeps it from reappearing at its starting spot
					// after the animation ends. The removal is posted so it happens outside the
					// drawing pass that delivers this callback.
					flyView.setVisibility(View.GONE);
					rootLayout.post(new Runnable() {
						@Override
						public void run() {
							rootLayout.removeView(flyView);
						}
					});
				}
			});
			flyView.startAnimation(set);
		}
	}
}
