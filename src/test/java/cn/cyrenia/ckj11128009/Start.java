package cn.cyrenia.ckj11128009;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import cn.cyrenia.ckj11128009.view.LoginActivity;
import cn.cyrenia.ckj11128009.view.SplashActivity;
import cn.cyrenia.ckj11128009.view.ViewMyAppList;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start: runs the app under Robolectric from its launcher SplashActivity against the CMS stand-in on
 * loopback, signs in as the stand-in's user (-Duser / -Dpassword, default demo / demo123) and prints what each
 * screen shows. Not a test of the suite: run it with the README's start command.
 */
public class Start extends AppTest {

	private static void show(Activity a) {
		System.out.println("==== " + a.getClass().getSimpleName() + " ====");
		System.out.print(screen(a));
	}

	@Test
	public void start() {
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		show(splash);
		// Lets the splash screen's delayed start run. ShellStartTest waits the same 1300 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
		Activity login = next(splash, LoginActivity.class);
		show(login);
		((EditText) login.findViewById(R.id.testmain_et_username)).setText(System.getProperty("user", "demo"));
		((EditText) login.findViewById(R.id.testmain_et_passowrd)).setText(System.getProperty("password", "demo123"));
		login.findViewById(R.id.testmain_btn).performClick();
		waitFor(login::isFinishing);
		Activity apps = next(login, ViewMyAppList.class);
		waitFor(() -> screen(apps).split("\n").length > 3);
		show(apps);
	}
}
