/*
 * Runs a live camera scanner and hands each decoded code onward. onResume opens the camera through
 * CameraManager as soon as the preview surface exists, either at once when hasSurface is already
 * true or later from surfaceCreated. initCamera then builds a CaptureActivityHandler, and decoded
 * results come back through handleDecode. Each result is saved to scan history and signalled with
 * a beep and/or vibration, and its text is sent to CaptureAnalyticalActivity. onPause stops the
 * handler and closes the camera driver, so the next onResume rebuilds both.
 */
package cn.cyrenia.ckj11128009.view;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.db.CaptureHistoryManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.camera.CameraManager;
import com.google.zxing.decoding.CaptureActivityHandler;
import com.google.zxing.decoding.InactivityTimer;
import com.google.zxing.view.ViewfinderView;

import java.io.IOException;
import java.util.Vector;

public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback{
	public static final String TAG=CaptureActivity.class.getSimpleName();
	
	private CaptureHistoryManager historyManager;
	
	private CaptureActivityHandler handler;

	private ViewfinderView viewfinderView;

	/**
	 * True only between surfaceCreated and surfaceDestroyed, so onResume can tell whether the
	 * preview surface outlived the pause and the camera can be opened immediately.
	 */
	private boolean hasSurface;

	/**
	 * Reset to null on every resume, and passed unchanged with characterSet when initCamera builds
	 * the handler.
	 */
	private Vector<BarcodeFormat> decodeFormats;

	private String characterSet;

	private InactivityTimer inactivityTimer;

	private MediaPlayer mediaPlayer;

	/**
	 * Recomputed on every resume from the ringer mode, so a change of ringer setting takes effect
	 * the next time the screen comes back.
	 */
	private boolean playBeep;

	private boolean vibrate;
	
	private Bitmap bitmap;

	/**
	 * Applied to both left and right channels of the beep player, giving half volume on the music
	 * stream.
	 */
	private static final float BEEP_VOLUME = 0.50f;
	
	/*top bar*/
	private Button historyButton;
	private SurfaceView surfaceView;
	private SurfaceHolder surfaceHolder ;
	
	 /** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_capture_layout);
		initTopBar();
		initViews();
		// 初始化摄像位置
		CameraManager.init(this);
		// 初始化历史记录管理器
		historyManager = new CaptureHistoryManager(this);
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
	}

	private void initTopBar() {
		TextView titlText=(TextView)findViewById(R.id.tv_title);
		titlText.setText("二维码扫描");
		Button btn_left=(Button)findViewById(R.id.btn_left);
		btn_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CaptureActivity.this.finish();
			}
		});
		historyButton = (Button)findViewById(R.id.btn_right);
		historyButton.setBackgroundResource(R.drawable.view_top_bar_history);
		historyButton.setText("历史");
		historyButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CaptureActivity.this,CaptureHistoryActivity.class);
				startActivity(intent);
			}

		});
	}
	private void initViews() {
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		surfaceView = (SurfaceView) findViewById(R.id.preview_view);
	}

	@Override
	protected void onResume() {
		super.onResume();
		surfaceHolder = surfaceView.getHolder();
		// When the surface still exists the camera opens now; otherwise the holder callback is
		// registered and surfaceCreated opens it once the surface appears.
		if (hasSurface) {
			// Camera接口初始化
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			// Push-buffer surfaces were required for camera preview on old Android versions, and
			// newer versions ignore this deprecated call.
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;

		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Silent and vibrate ringer modes both turn the beep off, while vibrate is still set to
		// true below.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		// The player is created only while mediaPlayer is null, so it is built once per activity.
		// If the first resume had the beep off, a later resume in normal ringer mode creates it.
		initBeepSound();
		vibrate = true;

	}

	@Override
	protected void onPause() {
		super.onPause();
		// The decoding handler is stopped and cleared before the driver closes, so initCamera
		// creates a fresh handler against the reopened camera.
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		CameraManager.get().closeDriver();
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		if(bitmap != null){
			bitmap.recycle();
		}
		super.onDestroy();
	}

	/**
	 * History is written and the beep plays before the empty-text check, so an empty decode is
	 * still recorded and signalled but leads to a toast instead of the analysis screen.
	 */
	public void handleDecode(Result rawResult, Bitmap barcode) {
		inactivityTimer.onActivity();

		historyManager.addHistoryItem(rawResult);

		playBeepAndVibrate();
		
		String contentStr = rawResult.getText();
		if(contentStr.equals("")){
			Toast.makeText(CaptureActivity.this, "扫描失败", Toast.LENGTH_SHORT).show();
		}else{
			Intent intent = new Intent();
			intent.setClass(CaptureActivity.this, CaptureAnalyticalActivity.class);
			
			intent.putExtra("contentStr",contentStr);
			startActivity(intent);
		}
	}

	/**
	 * 初始化camera
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		// If the driver cannot open, the method returns without a handler and no decoding runs
		// until a later resume or surface creation tries again.
		try {
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			return;
		}
		// Only one handler exists between resumes, because onPause is the only place that clears
		// it.
		if (handler == null) {
			handler = new CaptureActivityHandler(this, decodeFormats,
					characterSet);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Guards against opening the camera twice if the callback fires while a surface is already
		// recorded.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Makes the next onResume wait for surfaceCreated instead of opening the camera on a
		// surface that is gone.
		hasSurface = false;
	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public Handler getHandler() {
		return handler;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();
	}

	/**
	 * The beep is read from a raw resource through its file descriptor, offset and length, and the
	 * descriptor is closed once the data source is set. The player is prepared synchronously. On
	 * IOException the player is dropped, so playBeepAndVibrate plays no sound.
	 */
	private void initBeepSound() {
		if (playBeep && mediaPlayer == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);

			AssetFileDescriptor file = getResources().openRawResourceFd(
					R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				file.close();
				mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
				mediaPlayer.prepare();
			} catch (IOException e) {
				mediaPlayer = null;
			}
		}
	}

	/**
	 * Vibration length in milliseconds: 200.
	 */
	private static final long VIBRATE_DURATION = 200L;

	private void playBeepAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}

	/**
	 * When the beep has finished playing, rewind to queue up another one.
	 */
	private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mediaPlayer) {
			// Rewinding after each play lets the next start() on the same player replay the beep
			// from the beginning.
			mediaPlayer.seekTo(0);
		}
	};

	
}
