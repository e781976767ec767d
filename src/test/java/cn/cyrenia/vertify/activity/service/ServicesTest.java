/*
 * Robolectric tests for two background parts. The music service is started by its player screen
 * and paused through the broadcast behind its notification button. The app's repeating alarm goes
 * to a receiver that starts the location service only when both the static LBS flag and the
 * "lbs_on_off" preference are on. The test flips HQCHApplication.isLBSopen, which outlives the
 * test, so its value is captured when the test instance is made and restored in @After.
 */
package cn.cyrenia.vertify.activity.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.AppTest;
import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.vertify.activity.free.self.MusicPlayAct;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** J150 MusicService (started by its player MusicPlayAct) and J151 AlarmBroadCast / LBSService */
public class ServicesTest extends AppTest {

	/**
	 * Read when JUnit creates the test instance, before any test body changes it.
	 */
	private final boolean lbsOpen = HQCHApplication.isLBSopen;

	@After
	public void restore() {
		HQCHApplication.isLBSopen = lbsOpen;
	}

	@Test
	public void musicPlaysLocalFileAndNotificationPauseActionPausesIt() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		File song = new File(app.getCacheDir(), "song.mp3");
		// ShadowMediaPlayer does not decode the file, so three bytes are enough. addMediaInfo
		// gives this path a duration of 180000 ms and no preparation delay.
		Files.write(song.toPath(), new byte[] {1, 2, 3});
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getPath()), new ShadowMediaPlayer.MediaInfo(180000, 0));

		Intent open = new Intent(app, MusicPlayAct.class).putExtra("url", song.getPath()).putExtra("isOnline", "0")
				.putExtra("title", "晚安曲").putExtra("picUrl", new File(app.getCacheDir(), "cover.png").getPath());
		MusicPlayAct player = Robolectric.buildActivity(MusicPlayAct.class, open).setup().get();
		// Setting up the activity only records the service start. The test builds the service from
		// that intent itself, with flags 0 and startId 1.
		Intent start = shadowOf(player).getNextStartedService();
		assertEquals(MusicService.class.getName(), start.getComponent().getClassName());
		ServiceController<MusicService> service = Robolectric.buildService(MusicService.class, start).create().startCommand(0, 1);
		try {
			// mediaPlayer is a static field of the service and is polled directly.
			waitFor(() -> MusicService.mediaPlayer.isPlaying());
			assertEquals("暂停", ((TextView) player.findViewById(R.id.music_play_btn_play)).getText().toString());
			NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
			assertEquals(1, shadowOf(nm).getAllNotifications().size());

			// the notification's play/pause button: a broadcast to the service saying "pause"
			PendingIntent pause = PendingIntent.getBroadcast(app, 2, new Intent(MusicService.PALYER_TAG), PendingIntent.FLAG_NO_CREATE);
			assertEquals("pause", shadowOf(pause).getSavedIntent().getStringExtra("status"));
			pause.send();
			waitFor(() -> !MusicService.mediaPlayer.isPlaying());
			waitFor(() -> "播放".contentEquals(((TextView) player.findViewById(R.id.music_play_btn_play)).getText()));
		} finally {
			// The service is destroyed even when an assertion fails, so it does not carry into
			// later tests.
			service.destroy();
		}
	}

	@Test
	public void appStartSchedulesTheAlarmThatStartsLbsServiceOnlyWhenLbsIsOnAndPreferred() {
		Application app = RuntimeEnvironment.getApplication();
		// the app's start schedules a repeating broadcast to the receiver
		ShadowAlarmManager.ScheduledAlarm scheduled = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		assertEquals(HQCHApplication.PUSH_TIME, scheduled.getIntervalMs());
		assertTrue(shadowOf(scheduled.operation).isBroadcast());
		Intent broadcast = shadowOf(scheduled.operation).getSavedIntent();
		assertEquals(AlarmBroadCast.class.getName(), broadcast.getComponent().getClassName());
		// The receiver is called directly with the saved intent instead of waiting for the alarm
		// to fire.
		AlarmBroadCast alarm = new AlarmBroadCast();
		HQCHApplication.isLBSopen = true;
		// commit writes synchronously, so the receiver reads the new value immediately.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("lbs_on_off", false).commit();
		alarm.onReceive(app, broadcast);
		// Flag on and preference off starts nothing. Flag off and preference on also starts
		// nothing. Only both on starts LBSService, and the preference stays true from the second
		// case into the third.
		assertNull(shadowOf(app).getNextStartedService());

		HQCHApplication.isLBSopen = false;
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("lbs_on_off", true).commit();
		alarm.onReceive(app, broadcast);
		assertNull(shadowOf(app).getNextStartedService());

		HQCHApplication.isLBSopen = true;
		alarm.onReceive(app, broadcast);
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(LBSService.class.getName(), start.getComponent().getClassName());

		// the service takes one location (the stand-in answers none) and stops itself
		LBSService lbs = Robolectric.buildService(LBSService.class, start).create().startCommand(0, 1).get();
		// The wait ends once the service has called stopSelf.
		waitFor(() -> shadowOf(lbs).isStoppedBySelf());
	}
}
