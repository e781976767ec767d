/*
 * Shows an audio item as a full-size, centered button whose background and start image come from
 * the item's style. Tapping it opens MusicPlayAct with the audio location, the online flag, the
 * title and the cover picture. An online item must have an http path, while an offline item is
 * resolved through the application cache from its audio file name. The playback methods drive a
 * MediaPlayer and swap the button image between the pause picture while playing and the start
 * picture when paused. The lifecycle callbacks pause playback in onPause and release the player in
 * onDestroy.
 */
package cn.cyrenia.vertify.activity.free.self;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.free.SelfDefineItemVo;
import cn.cyrenia.vertify.activity.ISelfView;

public class SelfMp3View extends LinearLayout implements 
		MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
		ISelfView {
	private MediaPlayer mediaPlayer; // 媒体播放器
	/**
	 * Static, so every instance refers to the button created by the most recently constructed
	 * view.
	 */
	private static ImageView playButton;
	/**
	 * Set only once the player reports it is ready, so onCompletion acts only after a successful
	 * preparation.
	 */
	private boolean prepared = false;
	private boolean autoPlay = true;


	private SelfDefineItemVo itemVo;
	private Context context;

	public SelfMp3View(Context context, SelfDefineItemVo itemVo) {
		super(context);
		this.itemVo = itemVo;
		this.context = context;
		

		playButton = new ImageView(context);
		playButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
		LinearLayout.LayoutParams viewLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		viewLayoutParams.gravity = Gravity.CENTER;
		addView(playButton, viewLayoutParams);

		init();

	}

	@Override
	public boolean isOnMethod() {
		return true;
	}

	@Override
	public void init() {
		FunctionPublic.setBackground(itemVo.getStyle_bgPic(), SelfMp3View.this);
		FunctionPublic.setImageDrawable(itemVo.getStyle_startPic(),
				playButton);

		playButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent myinent = new Intent(context, MusicPlayAct.class);

				// An isOnline value of exactly "1" selects the remote path; any other value,
				// including null, takes the local cache branch.
				if("1".equals(itemVo.getIsOnline())){
					myinent.putExtra("url", itemVo.getData_yinpinPath());

					if(!itemVo.getData_yinpinPath().startsWith("http")){
						Toast.makeText(context, "音频路径不存在", Toast.LENGTH_LONG).show();
						return ;
					}

				}else{
					myinent.putExtra("url", HQCHApplication.cacheUtil.generatePath(itemVo.getData_audioFile()));

					if(StringUtil.isNull(itemVo.getData_audioFile())){
						Toast.makeText(context, "音频文件不存在", Toast.LENGTH_LONG).show();
						return ;
					}
				}

				myinent.putExtra("isOnline", itemVo.getIsOnline());
				myinent.putExtra("title", itemVo.getData_title());
				myinent.putExtra("picUrl",itemVo.getStyle_coverPic());

				context.startActivity(myinent);
			}
		});

	}


	/**
	 * 在线播放
	 */
	public void playUrl(String videoUrl) {
		// A null, empty or whitespace-only address shows a short toast and leaves the player
		// untouched.
		if(videoUrl == null||"".equals(videoUrl.trim())){
			HQCHApplication.getInstance().initToast("播放地址为空", Toast.LENGTH_SHORT);
			return;
		}
		try {
			mediaPlayer.reset();
			mediaPlayer.setDataSource(videoUrl);
			// Preparation runs in the background, and playback begins in onPrepared once it
			// completes.
			mediaPlayer.prepareAsync();
			FunctionPublic.setImageDrawable(
					itemVo.getStyle_pausePic(), playButton);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 播放
	 */
	public void play() {
		mediaPlayer.start();
		FunctionPublic.setImageDrawable(
				itemVo.getStyle_pausePic(), playButton);
	}

	/**
	 * 暂停
	 */
	public void pause() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			FunctionPublic.setImageDrawable(
					itemVo.getStyle_startPic(), playButton);
		}
	}

	/**
	 * 跳到指定位置
	 */
	public void seekTo(int progress) {
		mediaPlayer.seekTo(progress);
	}

	/**
	 * 停止
	 */
	public void stop() {
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			// After the player is released and nulled, pause does nothing because it checks for
			// null.
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	// -----------------------播放器回调函数------------------------
	@Override
	public void onPrepared(MediaPlayer mp) {
		prepared = true;
		mp.start();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// After playback ends, this tries to restore the start picture through pause, which acts
		// only while the player still reports playing.
		if (prepared) {
			pause();
		}
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {

	}

	// -----------------------生命周期相关回调函数------------------------
	@Override
	public void onDestroy() {
		stop();
	}

	@Override
	public void onPause() {
		pause();
	}

	@Override
	public void onResume() {

	}
}
