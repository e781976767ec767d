/*
 * Lock-screen player page. It shows the title, cover and progress above the keyguard, and sends
 * pause or continue to MusicService as a broadcast. The static current reference lets the static
 * setPlayStatus and setDuration reach the visible instance, and each posts its view change through
 * runOnUiThread. onCreate sets current, and onDestroy clears it only if it still points to this
 * instance.
 */
package cn.cyrenia.vertify.activity.free.self;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.widget.RemoteImageView;
import cn.cyrenia.vertify.activity.AppBaseAct;
import cn.cyrenia.vertify.activity.service.MusicService;

/**
 * 锁屏播放页：锁屏时由MusicService打开（picUrl, title, duration），显示播放状态和进度，可暂停/继续
 */
public class MusicLockScreenAct extends AppBaseAct implements View.OnClickListener {

	/**
	 * This is cleared only when it still equals the destroyed instance, so an older page finishing
	 * cannot clear a newer one.
	 */
	private static MusicLockScreenAct current;// 正在显示的锁屏页

	private Button playButton;
	private ProgressBar progressBar;
	private TextView timeText;
	/**
	 * The flag starts true and only setPlayStatus changes it. A click sends the command but waits
	 * for the service's callback before updating the flag and button.
	 */
	private boolean playing = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This flag lets the window show above the keyguard.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		setContentView(R.layout.music_lockscreen);
		((TextView) findViewById(R.id.music_lock_tv_title)).setText(getIntent().getStringExtra("title"));
		((RemoteImageView) findViewById(R.id.music_lock_img_cover)).setImageUrl(getIntent().getStringExtra("picUrl"));
		progressBar = (ProgressBar) findViewById(R.id.music_lock_progress);
		// Without a duration extra the maximum is 0 until setDuration supplies the real value.
		progressBar.setMax(getIntent().getIntExtra("duration", 0));
		timeText = (TextView) findViewById(R.id.music_lock_tv_time);
		playButton = (Button) findViewById(R.id.music_lock_btn_play);
		playButton.setOnClickListener(this);
		findViewById(R.id.music_lock_tv_close).setOnClickListener(this);
		current = this;
	}

	@Override
	protected void onDestroy() {
		if (current == this) {
			current = null;
		}
		super.onDestroy();
	}

	@Override
	public void setTopMenuViewColor() {
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.music_lock_tv_close) {
			finish();
		} else if (v.getId() == R.id.music_lock_btn_play) {
			Intent intent = new Intent(MusicService.PALYER_TAG);
			// The current flag decides the command: "pause" while playing, "continue" otherwise.
			intent.putExtra("status", playing ? "pause" : "continue");
			sendBroadcast(intent);
		}
	}

	/**
	 * 播放状态改变（服务调用）
	 */
	public static void setPlayStatus(final boolean isPlaying) {
		// The reference is copied once so the posted Runnable uses the same instance even if
		// current is later changed or cleared.
		final MusicLockScreenAct act = current;
		if (act == null) {
			return;
		}
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				act.playing = isPlaying;
				act.playButton.setText(isPlaying ? "暂停" : "播放");
			}
		});
	}

	/**
	 * 播放进度（服务的进度线程调用）
	 */
	public static void setDuration(final int currentPosition, final int duration) {
		// This uses the same pattern of a local copy plus runOnUiThread as setPlayStatus, because
		// it is called from the service's progress thread.
		final MusicLockScreenAct act = current;
		if (act == null) {
			return;
		}
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				act.progressBar.setMax(duration);
				act.progressBar.setProgress(currentPosition);
				// Integer division truncates to whole seconds. For example, 65300 and 180000 ms
				// display as "65s/180s".
				act.timeText.setText(currentPosition / 1000 + "s/" + duration / 1000 + "s");
			}
		});
	}
}
