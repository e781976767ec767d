/*
 * Plays one audio URL at a time in a background service and reports its state to the playback
 * screen, the lock screen and a custom notification. onStartCommand either reports duration and
 * position for the URL already playing, or builds a new player and prepares it asynchronously;
 * onPrepared then sends the duration to MusicPlayAct.handler. Control broadcasts on the
 * package-name action reach controlReceiver, which turns each status string into a servicehandler
 * code; the handler starts, pauses, resumes, restarts or seeks the player and refreshes the
 * notification and lock screen. These parts share state through static fields, and progress
 * threads poll once a second until isStopThread is set.
 */
package cn.cyrenia.vertify.activity.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.widget.photoview.CircleTransform;
import cn.cyrenia.vertify.activity.free.self.MusicLockScreenAct;
import cn.cyrenia.vertify.activity.free.self.MusicPlayAct;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.IOException;

/**
 * 音乐播放服务类
 */
public class MusicService extends Service implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener
{
	/**
	 * Static so the binder, receivers, handler and static helpers all reach the same player; it is
	 * replaced for each new URL and nulled in onDestroy.
	 */
	public static MediaPlayer mediaPlayer;
	private String musicUrl;
	private static Context appContext;
	/**
	 * Becomes true once the lock-screen activity has been launched, and gates every call into
	 * MusicLockScreenAct's static setters.
	 */
	private static boolean lockScreenShown = false;

	/**
	 * Used both as the control broadcast action and as the notification tag with id 111; onCreate
	 * sets it to the package name, which controlReceiver compares against.
	 */
	public static String PALYER_TAG;
	/**
	 * Loop condition for every thread started by updateSeekBar; cleared by onStartCommand and set
	 * by onDestroy.
	 */
	public static  boolean isStopThread = false;

	public static Notification notification;
	public static NotificationManager notificationManager;
	/**
	 * Title and picture path from the latest start intent, read by the static showNotification and
	 * by the lock-screen intent.
	 */
	private static String musicTitle;
	private int duration;
	private static String musicPicUrl;

	@Override
	public void onCreate()
	{
		super.onCreate();
		// Must be assigned before notiFilter below uses it as its action.
		PALYER_TAG = PublicUtil.getPackageName(this);
		// Kept so the static notification methods can create intents and system services.
		appContext = this;
		mediaPlayer = new MediaPlayer();

		//监听锁屏广播
		screenOffReceiver = new ScreenOffReceiver();
		IntentFilter intentFilter = new IntentFilter();
		// Both actions reach ScreenOffReceiver, but it acts only on ACTION_SCREEN_OFF.
		intentFilter.addAction("cn.cyrenia.ckj11128009");
		intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
		registerReceiver(screenOffReceiver, intentFilter);

		//监听通知的广播
		IntentFilter notiFilter = new IntentFilter();
		notiFilter.addAction(PALYER_TAG);
		registerReceiver(controlReceiver, notiFilter);
	}

	@Override
	@Nullable
	public IBinder onBind(Intent arg0)
	{
		// Each bind gets a new MyBinder; its methods call the static player directly and so need
		// it non-null.
		return new MyBinder();
	}

	@Override
	public void onDestroy()
	{
		isStopThread = true;
		if (mediaPlayer != null)
		{
			mediaPlayer.release();
			mediaPlayer = null;
		}

		if (notificationManager != null)
		{
			// Tag and id 111 match the notify calls in showNotification and updateNotification.
			notificationManager.cancel(PALYER_TAG, 111);
		}

		unregisterReceiver(screenOffReceiver);
		unregisterReceiver(controlReceiver);
		super.onDestroy();
	}

	/**
	 * Drives the player directly, without the notification or lock-screen updates that
	 * servicehandler performs.
	 */
	public class MyBinder extends Binder
	{

		public void play()
		{
			mediaPlayer.start();
		}

		public void pause()
		{
			if (mediaPlayer.isPlaying())
			{
				mediaPlayer.pause();
			}
		}

		public void moveon()
		{
			mediaPlayer.start();
		}

		public void rePlay()
		{
			mediaPlayer.start();
		}

		public void seekToPosition(int position)
		{
			mediaPlayer.seekTo(position);
		}

		public long getCurrentPosition()
		{
			return 0;
		}

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		isStopThread = false;
		// A restarted service can be handed a null intent; nothing changes in that case.
		if (intent == null)
		{
			return super.onStartCommand(intent, flags, startId);
		}
		// 音乐资源文件
		musicUrl = intent.getStringExtra("url");
		musicPicUrl = intent.getStringExtra("picUrl");
		musicTitle = intent.getStringExtra("title");
		if (musicUrl != null)
		{
			// Treated as the same track only while playing and when the URL equals the one
			// recorded in HQCHApplication.playingUrl.
			if (mediaPlayer.isPlaying() && musicUrl.equals(HQCHApplication.playingUrl))
			{// 相同url音乐继续播放
				duration = mediaPlayer.getDuration();
				Message msg = Message.obtain();
				msg.what = 1;
				msg.arg1 = duration;
				// The outer test already required isPlaying, so arg2 is 1 here unless playback
				// stops between the two calls.
				if (mediaPlayer.isPlaying()) // 播放状态
				{
					msg.arg2 = 1;
				}
				else
				{
					msg.arg2 = 0;
				}
				Bundle bundle = new Bundle();
				// Position goes in the Bundle because arg1 and arg2 already carry duration and
				// play state.
				bundle.putInt("currentPosition", mediaPlayer.getCurrentPosition());
				msg.setData(bundle);
				MusicPlayAct.handler.sendMessage(msg);

				updateSeekBar();
			}
			else
			{
				// 清空并重新播放
				try
				{
					// A new player is built instead of reusing the old one, so the listeners below
					// are registered on the new instance.
					mediaPlayer.release();
					mediaPlayer = null;
					mediaPlayer = new MediaPlayer();
					mediaPlayer.reset();
					// For example "my song.mp3" becomes "my%20song.mp3".
					mediaPlayer.setDataSource(musicUrl.replaceAll(" ", "%20"));// 含有空格换为%20
					mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

					mediaPlayer.setLooping(false); // 不循环播放
					mediaPlayer.setOnPreparedListener(this); // 注册prepared事件
					mediaPlayer.setOnCompletionListener(this); // 注册播放完毕事件
					// Returns at once; onPrepared fires later, and playback starts only when
					// servicehandler gets code 1.
					mediaPlayer.prepareAsync();
					SystemClock.sleep(1000);
				}
				catch (IllegalArgumentException e)
				{
					e.printStackTrace();
				}
				catch (IllegalStateException e)
				{
					e.printStackTrace();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}


		}


		if (StringUtil.isNull(HQCHApplication.playingUrl))
		{
			HQCHApplication.playingUrl = musicUrl;// 记录当前播放的音乐

		}
		// Assigned unconditionally, so after this playingUrl holds this intent's url, or null when
		// it had none.
		HQCHApplication.playingUrl = musicUrl;// 记录当前播放的音乐
		HQCHApplication.musicpicUrl = musicPicUrl;// 记录当前播放音乐的图片
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra)
	{
		return false;
	}

	// 播放准备事件
	@Override
	public void onPrepared(MediaPlayer mp)
	{
		// Duration is in milliseconds; 0 sends code 5 with no data, otherwise code 1 carries it,
		// e.g. 215000 for a 3:35 track.
		duration = mp.getDuration(); // 总时长
		if (duration == 0)
		{
			Message msg = Message.obtain();
			msg.what = 5;
			MusicPlayAct.handler.sendMessage(msg);
		}
		else
		{
			Message msg = Message.obtain();
			msg.what = 1;
			msg.arg1 = duration;
			MusicPlayAct.handler.sendMessage(msg);
		}
	}

	// 播放完毕事件
	@Override
	public void onCompletion(MediaPlayer mp)
	{
		// 停止播放
		MusicPlayAct.handler.sendEmptyMessage(2);
		if (lockScreenShown)
		{
			MusicLockScreenAct.setPlayStatus(false);
		}
	}

	// 运行线程去更新进度
	public void updateSeekBar()
	{
		// Each call starts another thread, sending code 3 with position and duration about once a
		// second until isStopThread becomes true.
		new Thread()
		{

			@Override
			public void run()
			{
				super.run();
				while (!isStopThread)
				{
					try
					{
						if (mediaPlayer != null)
						{
							int currentPosition = mediaPlayer.getCurrentPosition();
							Message msg = Message.obtain();
							msg.what = 3;
							msg.arg1 = currentPosition;
							msg.arg2 = mediaPlayer.getDuration();
							MusicPlayAct.handler.sendMessage(msg);
							if (lockScreenShown)
							{
								MusicLockScreenAct.setDuration(currentPosition, mediaPlayer.getDuration());
							}
							Thread.sleep(1000);
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
		}.start();
	}

	/**
	 * 显示通知栏
	 */
    private static void showNotification()
	{
		// Stored in the static field so updateNotification and onDestroy can reach the
		// notification later.
		notificationManager = (NotificationManager) appContext.getSystemService(NOTIFICATION_SERVICE);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext);
		RemoteViews remoteViews = new RemoteViews(appContext.getPackageName(), R.layout.music_notification);
		remoteViews.setTextViewText(R.id.music_notification_tv_title, musicTitle);
		// Loads the picture file with a circular transform; when loading finishes the bitmap is
		// written into remoteViews, and on failure the icon view keeps its layout default.
		Picasso.with(appContext).load(new File(musicPicUrl)).transform(new CircleTransform()).into(new Target()
		{
			@Override
			public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from)
			{
				remoteViews.setImageViewBitmap(R.id.music_notification_iv_icon, bitmap);
			}

			@Override
			public void onBitmapFailed(Drawable errorDrawable)
			{

			}

			@Override
			public void onPrepareLoad(Drawable placeHolderDrawable)
			{

			}
		});

		Intent closeIntent = new Intent(PALYER_TAG);
		closeIntent.putExtra("status", "close");
		// Both intents share one action, and PendingIntent identity ignores extras, so distinct
		// request codes 3 and 2 stop FLAG_UPDATE_CURRENT from overwriting one with the other.
		PendingIntent closePend = PendingIntent.getBroadcast(appContext, 3, closeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(R.id.music_notification_rel_close, closePend);

		Intent pauseIntent = new Intent(PALYER_TAG);
		pauseIntent.putExtra("status", "pause");
		PendingIntent pausePend = PendingIntent.getBroadcast(appContext, 2, pauseIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(R.id.music_notification_iv_play, pausePend);

		Intent notifyIntent = new Intent(appContext, MusicPlayAct.class);
		PendingIntent pend = PendingIntent.getActivity(appContext, 0, notifyIntent, 0);
		builder.setContent(remoteViews).setSmallIcon(R.drawable.icon).setContentIntent(pend);
		notification = builder.build();
		// FLAG_NO_CLEAR keeps the notification in place when the user clears all notifications.
		notification.flags = Notification.FLAG_NO_CLEAR;
		notificationManager.notify(PALYER_TAG, 111, notification);
	}

	/**
	 * 更新通知栏的播放按钮
	 * 
	 * @param status 1 播放中，2 已暂停，其他 播放结束
	 */
	public static void updateNotification(int status)
	{
		// Does nothing until showNotification has built a notification.
		if (notification != null)
		{
			// 1 shows the pause icon and sends "pause"; 2 shows the start icon and sends
			// "continue"; anything else shows the start icon and sends "replay".
			if (status == 1)
			{
				notification.contentView.setImageViewResource(R.id.music_notification_iv_play, R.drawable.icon_pause_gray);
				Intent pausePlayIntent = new Intent(PALYER_TAG);
				pausePlayIntent.putExtra("status", "pause");
				// Request code 2 matches the play button's intent in showNotification, so its
				// "status" extra is replaced in place.
				PendingIntent btPausePlay = PendingIntent.getBroadcast(appContext, 2, pausePlayIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				notification.contentView.setOnClickPendingIntent(R.id.music_notification_iv_play, btPausePlay);
			}
			else if (status == 2)
			{
				notification.contentView.setImageViewResource(R.id.music_notification_iv_play, R.drawable.icon_start_gray);
				Intent pausePlayIntent = new Intent(PALYER_TAG);
				pausePlayIntent.putExtra("status", "continue");
				PendingIntent btPausePlay = PendingIntent.getBroadcast(appContext, 2, pausePlayIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				notification.contentView.setOnClickPendingIntent(R.id.music_notification_iv_play, btPausePlay);
			}
			else
			// 重新开始播放
			{
				notification.contentView.setImageViewResource(R.id.music_notification_iv_play, R.drawable.icon_start_gray);
				Intent pausePlayIntent = new Intent(PALYER_TAG);
				pausePlayIntent.putExtra("status", "replay");
				PendingIntent btPausePlay = PendingIntent.getBroadcast(appContext, 2, pausePlayIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				notification.contentView.setOnClickPendingIntent(R.id.music_notification_iv_play, btPausePlay);
			}
			notificationManager.notify(PALYER_TAG, 111, notification);

		}
	}

	private ScreenOffReceiver screenOffReceiver;
	/**
	 * 监听通知栏及页面发来的控制广播
	 */
	private BroadcastReceiver controlReceiver = new BroadcastReceiver()
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			String status = intent.getStringExtra("status");
			int progress = intent.getIntExtra("progress", 0);
			// Broadcasts whose action is not the package name are ignored.
			if (!PublicUtil.getPackageName(context).equals(action))
			{
				return;
			}

			// Maps "pause" to 2, "continue" to 3, "replay" to 4 and "close" to 2 followed by
			// cancel and stop; "1" to "5" map to the same codes directly.
			if ("pause".equals(status))
			{
				Message msg = Message.obtain();
				msg.what = 2;
				servicehandler.sendMessage(msg);
			}
			else if ("continue".equals(status))
			{
				Message msg = Message.obtain();
				msg.what = 3;
				servicehandler.sendMessage(msg);
			}
			else if ("replay".equals(status))
			{
				Message msg = Message.obtain();
				msg.what = 4;
				servicehandler.sendMessage(msg);
			}
			else if ("close".equals(status))
			{
				Message msg = Message.obtain();
				msg.what = 2;
				servicehandler.sendMessage(msg);
				// Removes the notification and stops this service after queuing the pause.
				notificationManager.cancel(PALYER_TAG, 111);
				Intent i = new Intent(context, MusicService.class);
				context.stopService(i);
			}
			// 数字指令直接对应servicehandler的消息
			else if ("1".equals(status))
			{
				Message msg = Message.obtain();
				msg.what = 1;
				servicehandler.sendMessage(msg);
			}
			else if ("2".equals(status))
			{
				Message msg = Message.obtain();
				msg.what = 2;
				servicehandler.sendMessage(msg);
			}
			else if ("3".equals(status))
			{
				Message msg = Message.obtain();
				msg.what = 3;
				servicehandler.sendMessage(msg);
			}
			else if ("4".equals(status))
			{
				Message msg = Message.obtain();
				msg.what = 4;
				servicehandler.sendMessage(msg);
			}
			else if ("5".equals(status))
				// seekbar发生改变
			{
				Message msg = Message.obtain();
				msg.what = 5;
				// Seek target in milliseconds, taken from the "progress" extra; when the extra is
				// missing it is 0, the start of the track.
				msg.arg1 = progress;
				servicehandler.sendMessage(msg);
			}
		}
	};

	/**
	 * 锁屏广播接收器
 	 */
	class ScreenOffReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The lock screen opens only if music is playing when the screen turns off.
			if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF) && mediaPlayer.isPlaying()) {
				Intent lockIntent = new Intent(MusicService.this, MusicLockScreenAct.class);
				lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				lockIntent.putExtra("picUrl", musicPicUrl);
				lockIntent.putExtra("title", musicTitle);
				lockIntent.putExtra("duration", duration);
				startActivity(lockIntent);
				lockScreenShown = true;
			}
		}
	}

	/**
	 * 处理音乐播放服务的特定消息
	 */
	@SuppressLint("HandlerLeak")
	public Handler servicehandler = new Handler()
	{
		@Override
		public void handleMessage(android.os.Message msg)
		{
			super.handleMessage(msg);
			// Codes: 1 start with notification and progress thread, 2 pause, 3 resume, 4 restart
			// with a new progress thread, 5 seek.
			switch (msg.what)
			{
				case 1:
					mediaPlayer.start();
					showNotification();
					updateSeekBar();
					if (lockScreenShown){
						MusicLockScreenAct.setPlayStatus(true);
					}
					break;
				case 2:
					// Pausing only while playing makes a repeated pause a no-op, so it sends no
					// second code 4.
					if (mediaPlayer.isPlaying())
					{
						mediaPlayer.pause();
						updateNotification(2);
						Message uiMessage = Message.obtain();
						uiMessage.what = 4;
						MusicPlayAct.handler.sendMessage(uiMessage);
						if (lockScreenShown){
							MusicLockScreenAct.setPlayStatus(false);
						}
					}
					break;
				case 3:
					// Resume starts no progress thread, unlike case 4.
					updateNotification(1);
					mediaPlayer.start();
					if (lockScreenShown){
						MusicLockScreenAct.setPlayStatus(true);
					}
					break;
				case 4:
					mediaPlayer.start();
					updateSeekBar();
					updateNotification(1);
					if (lockScreenShown){
						MusicLockScreenAct.setPlayStatus(true);
					}
					break;
				case 5:
					int progress = msg.arg1;
					mediaPlayer.seekTo(progress);
					break;
			}
		};
	};
}
