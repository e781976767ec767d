/*
 * Player page that starts MusicService with url, title and picUrl, then mirrors its state.
 * Commands go out as broadcasts from sendControl on the PALYER_TAG action, each with a status
 * string and a progress value. State comes back through the static handler, which onCreate
 * replaces with a new PlayHandler so the service posts to the latest page. The playing and
 * finished flags decide which command the play button sends.
 */
package cn.cyrenia.vertify.activity.free.self;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.widget.RemoteImageView;
import cn.cyrenia.vertify.activity.AppBaseAct;
import cn.cyrenia.vertify.activity.service.MusicService;

/**
 * 音乐播放页：启动MusicService播放（url, title, picUrl），显示进度，播放/暂停/拖动通过广播交给服务
 */
public class MusicPlayAct extends AppBaseAct implements View.OnClickListener {

	/** MusicService 发来的播放状态：1-准备好(arg1总时长,arg2 1-已在播放) 2-播放完毕 3-进度(arg1当前,arg2总时长) 4-已暂停 5-无法播放 */
	public static Handler handler;

	private RelativeLayout topMenuLayout;
	private Button backButton, playButton;
	private SeekBar seekBar;
	private TextView timeText;
	/**
	 * playing is set by service messages 1, 4 and 5 and by the play button. finished is set only
	 * by message 2 and cleared by message 1 or by a replay.
	 */
	private boolean playing = false;
	private boolean finished = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.music_play);
		String url = getIntent().getStringExtra("url");
		String title = getIntent().getStringExtra("title");
		String picUrl = getIntent().getStringExtra("picUrl");

		topMenuLayout = (RelativeLayout) findViewById(R.id.music_play_topmenu);
		backButton = (Button) findViewById(R.id.music_play_btn_back);
		playButton = (Button) findViewById(R.id.music_play_btn_play);
		seekBar = (SeekBar) findViewById(R.id.music_play_seekbar);
		timeText = (TextView) findViewById(R.id.music_play_tv_time);
		((TextView) findViewById(R.id.music_play_tv_title)).setText(title);
		((RemoteImageView) findViewById(R.id.music_play_img_cover)).setImageUrl(picUrl);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenuLayout);
		backButton.setOnClickListener(this);
		playButton.setOnClickListener(this);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar bar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar bar) {
				// A seek is sent only when the drag ends, as status "5" with the bar position in
				// milliseconds. Changes made during the drag send nothing.
				sendControl("5", bar.getProgress());
			}
		});
		setTopMenuViewColor();

		// The handler is replaced before startService, so the service's first message reaches this
		// page and not an earlier one.
		handler = new PlayHandler();
		// Without a url no service is started, and the page only waits for handler messages.
		if (url != null) {
			Intent service = new Intent(this, MusicService.class);
			service.putExtra("url", url);
			service.putExtra("title", title);
			service.putExtra("picUrl", picUrl);
			startService(service);
		}
	}

	@Override
	public void setTopMenuViewColor() {
		FunctionPublic.setTextColorFromRootView(topMenuLayout);
		FunctionPublic.setButtonBg(mContext, backButton, R.drawable.t_back_new, R.drawable.black_back);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.music_play_btn_back) {
			finish();
		} else if (v.getId() == R.id.music_play_btn_play) {
			// Pause changes no UI here; the button updates when message 4 arrives. Replay and
			// continue update the flag and button at once.
			if (playing) {
				sendControl("pause", 0);
			} else if (finished) {
				finished = false;
				playing = true;
				playButton.setText("暂停");
				sendControl("replay", 0);
			} else {
				playing = true;
				playButton.setText("暂停");
				sendControl("continue", 0);
			}
		}
	}

	/**
	 * 向MusicService发控制广播
	 */
	private void sendControl(String status, int progress) {
		Intent intent = new Intent(MusicService.PALYER_TAG);
		intent.putExtra("status", status);
		intent.putExtra("progress", progress);
		sendBroadcast(intent);
	}

	private void showTime(int current, int total) {
		// The maximum is set before the progress so the new position is not clamped to the old
		// maximum.
		seekBar.setMax(total);
		seekBar.setProgress(current);
		timeText.setText(formatTime(current) + "/" + formatTime(total));
	}

	private static String formatTime(int millis) {
		int seconds = millis / 1000;
		// Milliseconds are truncated to seconds and split into minutes and seconds. For example,
		// 125000 formats as "02:05".
		return String.format("%02d:%02d", seconds / 60, seconds % 60);
	}

	@SuppressLint("HandlerLeak")
	class PlayHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:// 准备好
					// arg1 carries the total duration, while the current position comes from the
					// message's bundle.
					showTime(msg.getData().getInt("currentPosition"), msg.arg1);
					playing = true;
					finished = false;
					playButton.setText("暂停");
					// arg2 equal to 1 means the track is already playing, so no start command is
					// sent. Any other value sends "1" to start playback.
					if (msg.arg2 != 1) {// 新的音乐：开始播放
						sendControl("1", 0);
					}
					break;
				case 2:// 播放完毕
					playing = false;
					finished = true;
					playButton.setText("重新播放");
					break;
				case 3:// 进度
					showTime(msg.arg1, msg.arg2);
					break;
				case 4:// 已暂停
					playing = false;
					playButton.setText("播放");
					break;
				case 5:// 无法播放
					playing = false;
					playButton.setText("无法播放");
					initToast("音乐无法播放");
					break;
			}
		}
	}
}
