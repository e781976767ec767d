/*
 * Runs any number of independent Android countdowns, each turning the remaining milliseconds into
 * days, hours, minutes and seconds on every tick. Every started timer is kept in one list so that
 * cancel can stop them all, and a timer removes itself from the list when it finishes.
 */
package cn.cyrenia.mcd.util;

import android.os.CountDownTimer;

import java.util.ArrayList;
import java.util.List;

/**
 * 倒计时：每秒回调剩余的天、时、分、秒，到点回调结束（每次start各自计时，可用于列表的多行）
 */
public class CountDownUtil {

	/**
	 * Holds the timers still running; each one removes itself in its own onFinish.
	 */
	private final List<CountDownTimer> timers = new ArrayList<CountDownTimer>();

	public interface OnCountDownCallBack {
		void onProcess(int day, int hour, int min, int sec);

		void onFinish();
	}

	/**
	 * @param endTime 结束时间(毫秒时间戳)
	 * @param nowTime 当前时间(毫秒时间戳)，0表示取手机时间
	 */
	public void start(long endTime, long nowTime, final OnCountDownCallBack callBack) {
		long now = nowTime > 0 ? nowTime : System.currentTimeMillis();
		long remain = endTime - now;
		// An end time already past calls onFinish at once and starts no timer, so nothing is added
		// to timers.
		if (remain <= 0) {
			callBack.onFinish();
			return;
		}
		CountDownTimer timer = new CountDownTimer(remain, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Example: 90061000 ms gives 90061 s, which is day 1, hour 1, min 1, sec 1 (86400
				// + 3600 + 60 + 1).
				long seconds = millisUntilFinished / 1000;
				int day = (int) (seconds / 86400);
				int hour = (int) (seconds % 86400 / 3600);
				int min = (int) (seconds % 3600 / 60);
				int sec = (int) (seconds % 60);
				callBack.onProcess(day, hour, min, sec);
			}

			@Override
			public void onFinish() {
				// this is the anonymous CountDownTimer, so only this timer leaves the list.
				timers.remove(this);
				callBack.onFinish();
			}
		};
		timers.add(timer);
		timer.start();
	}

	/**
	 * 取消所有由start开启且尚未结束的倒计时
	 */
	public void cancel() {
		for (CountDownTimer timer : timers) {
			timer.cancel();
		}
		timers.clear();
	}
}
