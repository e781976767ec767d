/*
 * Plays a video from the "videourl" extra in an Mp4VideoView, with a PopupWindow controller
 * holding play/pause, skip back and forward, a seek bar and elapsed and total time labels. Once
 * the player reports prepared, handler message 0 polls every 100 ms to move the seek bar, buffered
 * progress and elapsed time. Message 1 hides the controller and is posted 6868 ms after most
 * interactions, then cancelled again when the user acts. A single tap toggles the controller and a
 * double tap switches between a stretched full-screen scale and an aspect-fitted scale. The
 * lifecycle methods save the position on pause, restore it on every resume except the first, force
 * landscape, and stop the polling and popup on destroy.
 */
package cn.cyrenia.vertify.activity.free.self;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.util.MyAlphaAnima;
import cn.cyrenia.mcd.widget.Mp4VideoView;
import cn.cyrenia.mcd.widget.MySizeChangeLinstener;

/**
 * mp4视频播放Activity
 */
public class Mp4PlayerActivity extends Activity {

    /**
     * Static, so every instance shares these values; updateScreenSize refreshes them and sets
     * controllerHeight to a quarter of the screen height.
     */
    private static int screenWidth, screenHeight, controllerHeight; // 屏幕宽度,屏幕高度,控制器高度

    /**
     * Written in onPause and read back in onResume.
     */
    private int savedPosition; // 记录播放位置

    private String videoUrl = ""; // 视频源地址

    private boolean prepared = false; // 是否已初始化完成

    /**
     * Set at the end of onCreate so the onResume that follows immediately does not seek to the
     * still-zero savedPosition.
     */
    private boolean ignoreNextResume = false; // 首次onResume时不恢复播放位置

    private Mp4VideoView videoView = null; // 视频视图

    private SeekBar seekBar = null; //进度条

    private TextView durationView = null; // 展示总时长的文本框

    private TextView playedView = null; // 展示已播放时间的文本框

    private GestureDetector gestureDetector = null; // 手势探测器

    private ImageButton playButton = null, backButton = null, forwardButton = null; // 播放,快退,快进按钮

    private View controllerView = null; // 控制器视图

    private PopupWindow controllerPopup = null; // 控制器窗口

    private ProgressBar loadingProgress; // 加载进度条

    /**
     * playing is inverted from its name: true means the next play-button click starts playback,
     * false means it pauses.
     */
    private boolean controllerShown = true, playing = false, fullScreen = false; // 控制器是否展示,点击播放按钮时是否开始播放,是否全屏

    /**
     * In milliseconds, the same unit as the seek bar because its max is set to the duration in ms.
     */
    int seekStep = 2000; // 前进,后退毫秒数

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mp4_video);                                                                 //设置视频layout
        videoUrl = getIntent().getStringExtra("videourl");
        // Showing the popup is deferred until the main queue first goes idle, after onCreate and
        // layout, so it can be anchored to videoView. Returning false removes this handler after
        // one run.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {        //延迟加载controller
            public boolean queueIdle() {
                // controllerPopup is assigned further down in onCreate, but this callback only
                // runs after onCreate returns.
                if (controllerPopup != null && videoView.isShown()) {
                    controllerPopup.showAtLocation(videoView, Gravity.BOTTOM, 0, 0);
                    controllerPopup.update(0, 0, screenWidth, controllerHeight);
                }
                return false;
            }
        });
        controllerView = getLayoutInflater().inflate(R.layout.mp4_controler, null);
        controllerPopup = new PopupWindow(controllerView);
        durationView = (TextView) controllerView.findViewById(R.id.duration);
        playedView = (TextView) controllerView.findViewById(R.id.has_played);
        loadingProgress = (ProgressBar) this.findViewById(R.id.dynmp4_video_pro);
        playButton = (ImageButton) controllerView.findViewById(R.id.button3);
        backButton = (ImageButton) controllerView.findViewById(R.id.mp4_back);
        forwardButton = (ImageButton) controllerView.findViewById(R.id.mp4_forward);
        backButton.setOnTouchListener(new MyAlphaAnima());
        forwardButton.setOnTouchListener(new MyAlphaAnima());
        videoView = (Mp4VideoView) findViewById(R.id.vv);
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {        //错误监听
            public boolean onError(MediaPlayer player, int arg1, int arg2) {
                videoView.stopPlayback();
                prepared = false;
                new AlertDialog.Builder(Mp4PlayerActivity.this).setTitle("对不起").setMessage("您所播的视频格式不正确，播放已停止。").setPositiveButton(
                        "知道了", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                videoView.stopPlayback();
                            }
                        }).setCancelable(false).show();
                return false;
            }
        });
        // An Intent data URI, if present, is loaded immediately and the pause icon is shown.
        // Otherwise the play icon is shown. In both cases the path from the "videourl" extra is
        // set at the end of onCreate.
        Uri src = getIntent().getData();
        if (src != null) {
            videoView.stopPlayback();
            videoView.setVideoURI(src);
            prepared = true;
            playButton.setImageResource(R.drawable.mp4_pause);
        } else {
            playButton.setImageResource(R.drawable.mp4_play);
        }

        // Whenever the view reports a size change, the aspect-fitted scale (mode 1) is recomputed.
        videoView.setMySizeChangeLinstener(new MySizeChangeLinstener() {
            @Override
            public void doMyThings() {
                setScreenMode(1);
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {        //播放完成监听
            public void onCompletion(MediaPlayer player) {
                HQCHApplication.getInstance().initToast("播放完成", 0);
                videoView.pause();
                // 按钮换换itemImage 播放图片
                playButton.setImageResource(R.drawable.mp4_play);
                // Flipped so that the next button press starts playback again.
                playing = !playing;
            }
        });
        playButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                // Any pending hide is cancelled so the controller stays up while paused. A new
                // hide is scheduled only when playback starts.
                cancelHide();
                if (playing) {
                    videoView.start();
                    // 按钮换换itemImage 暂停图片
                    playButton.setImageResource(R.drawable.mp4_pause);
                    scheduleHide();
                } else {
                    videoView.pause();
                    // 按钮换换itemImage 播放图片
                    playButton.setImageResource(R.drawable.mp4_play);
                }
                playing = !playing;
            }
        });

        forwardButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                if (prepared) {
                    // The target is clamped to the end. For example, progress 59000 with max 60000
                    // gives 59000 + 2000 = 61000, which is at least the max, so the seek goes to
                    // 60000.
                    int pos = (seekBar.getProgress()) + seekStep >= seekBar.getMax() ? seekBar.getMax()
                            : (seekBar.getProgress()) + seekStep;
                    videoView.seekTo(pos);
                }
            }
        });
        backButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                if (prepared) {
                    // The target is clamped to the start. For example, progress 1500 gives -500,
                    // so the seek goes to 0.
                    int pos = (seekBar.getProgress()) - seekStep >= 0 ? (seekBar.getProgress()) - seekStep : 0;
                    videoView.seekTo(pos);
                }
            }
        });
        seekBar = (SeekBar) controllerView.findViewById(R.id.seekbar);
        seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The 100 ms poll also calls setProgress, which lands here. Without the fromUser
                // check the player would seek to its own position ten times a second.
                if (fromUser && prepared) {
                    videoView.seekTo(progress);
                }
            }

            // The controller stays visible while the thumb is dragged, and the 6868 ms hide
            // countdown restarts on release.
            public void onStartTrackingTouch(SeekBar seekBar) {
                handler.removeMessages(1);
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                handler.sendEmptyMessageDelayed(1, 6868);
            }
        });
        // Must run before any gesture, popup update or setScreenMode call, since they all read the
        // static sizes.
        updateScreenSize();
        gestureDetector = new GestureDetector(new SimpleOnGestureListener() {
            public boolean onDoubleTap(MotionEvent e) {
                // While full screen, a double tap returns to the fitted scale, and otherwise it
                // stretches to the whole screen. A visible controller then gets its bounds
                // re-applied.
                if (fullScreen) {
                    setScreenMode(1);
                } else {
                    setScreenMode(0);
                }
                fullScreen = !fullScreen;
                if (controllerShown) {
                    showController();
                }
                return true;
            }

            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (!controllerShown) {
                    showController();
                    scheduleHide();
                } else {
                    cancelHide();
                    hideController();
                }
                return true;
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                // Every prepare resets to the fitted, non-full-screen mode, so fullScreen is
                // forced back to false.
                setScreenMode(1);
                fullScreen = false;
                if (controllerShown) {
                    showController();
                }
                int t = videoView.getDuration();
                Log.d("onCompletion", t + "");
                // The seek bar max is the duration in ms, so its progress values can be passed
                // straight to seekTo.
                seekBar.setMax(t);
                // For t = 3725000 ms: seconds = 3725, minutes = 62, hours = 1, then seconds = 5
                // and minutes = 2, giving "01:02:05".
                int seconds = t / 1000;
                int minutes = seconds / 60;
                int hours = minutes / 60;
                seconds = seconds % 60;
                minutes = minutes % 60;
                durationView.setText(String.format("%02d:%02d:%02d", hours, minutes, seconds));
                videoView.start();
                playButton.setImageResource(R.drawable.mp4_pause);
                scheduleHide();
                loadingProgress.setVisibility(View.GONE);
                // Starts the self-reposting message 0 poll loop.
                handler.sendEmptyMessage(0);
            }
        });

        videoView.setVideoPath(videoUrl);
        // Marked prepared as soon as the path is set, before onPrepared has fired, so seeks are
        // allowed from this point.
        prepared = true;
        ignoreNextResume = true;
    }

    /**
     * Created during construction on the main thread, so messages are handled there. Message 0 is
     * the progress poll and message 1 hides the controller.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    int ts = videoView.getCurrentPosition();
                    seekBar.setProgress(ts);
                    if (prepared) {
                        int percent = videoView.getBufferPercentage();
                        // The buffer percentage is scaled to the ms range. For example, 40% of a
                        // 60000 max gives a secondary progress of 24000.
                        seekBar.setSecondaryProgress(percent * seekBar.getMax() / 100);
                    } else {
                        seekBar.setSecondaryProgress(0);
                    }
                    int seconds = ts / 1000;
                    int minutes = seconds / 60;
                    int hours = minutes / 60;
                    seconds = seconds % 60;
                    minutes = minutes % 60;
                    playedView.setText(String.format("%02d:%02d:%02d", hours, minutes, seconds));
                    // Re-posts itself, so the loop runs until onDestroy removes message 0.
                    sendEmptyMessageDelayed(0, 100);
                }
                    break;
                case 1: {
                    hideController();
                }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The gesture detector sees every touch first, and only unconsumed events fall through to
        // the default handling.
        boolean consumed = gestureDetector.onTouchEvent(event);
        if (!consumed) {
            consumed = super.onTouchEvent(event);
        }
        return consumed;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // Sizes are re-read after rotation. A visible controller is hidden and re-shown at the new
        // width and quarter height, with its hide timer restarted.
        updateScreenSize();
        if (controllerShown) {
            cancelHide();
            hideController();
            showController();
            scheduleHide();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onPause() {
        // The position must be captured before pause so onResume can seek back to it.
        savedPosition = videoView.getCurrentPosition(); // 保存播放位置
        videoView.pause();
        playButton.setImageResource(R.drawable.mp4_play);
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (!ignoreNextResume) {
            // Later resumes seek to the saved position and start playback whether or not it had
            // been paused before.
            videoView.seekTo(savedPosition);
            videoView.start();

        } else {
            ignoreNextResume = false;
        }
        if (videoView.isPlaying()) {
            playButton.setImageResource(R.drawable.mp4_pause);
            scheduleHide();
        }
        // The screen is forced to landscape on every resume unless it is already requested.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The popup is dismissed before the activity's window is destroyed.
        if (controllerPopup.isShowing()) {
            controllerPopup.dismiss();
        }
        // Both message types are removed so the poll loop and the hide timer do not touch views
        // after destroy.
        handler.removeMessages(0);
        handler.removeMessages(1);
        if (videoView.isPlaying()) {
            videoView.stopPlayback();
        }
        super.onDestroy();
    }

    private void updateScreenSize() {
        Display display = getWindowManager().getDefaultDisplay();
        screenHeight = display.getHeight();
        screenWidth = display.getWidth();
        // For example, a 1080-pixel-high display gives a 270-pixel controller.
        controllerHeight = screenHeight / 4;
    }

    private void hideController() {
        if (controllerPopup.isShowing()) {
            // Hiding shrinks the popup to 0x0 instead of dismissing it, so showController can grow
            // it back with update. This only works once the idle handler has shown the popup at
            // least once.
            controllerPopup.update(0, 0, 0, 0);
            controllerShown = false;
        }
    }

    private void showController() {
        controllerPopup.update(0, 0, screenWidth, controllerHeight);
        controllerShown = true;
    }

    private void scheduleHide() {
        handler.sendEmptyMessageDelayed(1, 6868);
    }

    private void cancelHide() {
        handler.removeMessages(1);
    }

    /**
     * Mode 0 stretches to the full screen size and sets FLAG_FULLSCREEN. Mode 1 fits the video's
     * aspect ratio inside the width and 25 pixels less than the height, and clears that flag. Any
     * other mode does nothing.
     */
    private void setScreenMode(int mode) {
        switch (mode) {
            case 0: {
                videoView.setVideoScale(screenWidth, screenHeight);
                Mp4PlayerActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
                break;
            case 1: {
                int videoWidth = videoView.getVideoWidth();
                int videoHeight = videoView.getVideoHeight();
                int widthLimit = screenWidth;
                int heightLimit = screenHeight - 25;
                int w;
                int h;
                if (videoWidth > 0 && videoHeight > 0) {
                    // Aspect ratios are compared by cross-multiplying, with no division. For a
                    // 1920x1080 video in 1280x775 limits: 1920*775 = 1488000 > 1280*1080 =
                    // 1382400, so the video is wider and the result is w = 1280, h =
                    // 1280*1080/1920 = 720.
                    if (videoWidth * heightLimit > widthLimit * videoHeight) {
                        h = widthLimit * videoHeight / videoWidth;
                        w = widthLimit;
                    } else if (videoWidth * heightLimit < widthLimit * videoHeight) {
                        h = heightLimit;
                        w = heightLimit * videoWidth / videoHeight;
                    } else {
                        w = widthLimit;
                        h = heightLimit;
                    }
                } else {
                    // The video size is unknown (zero) before the player is prepared, so the full
                    // limits are used.
                    w = widthLimit;
                    h = heightLimit;
                }
                videoView.setVideoScale(w, h);
                Mp4PlayerActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
                break;
            default:
                break;
        }
    }
}
