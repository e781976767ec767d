package cn.cyrenia.ckj11128009;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import cn.cyrenia.ckj11128009.view.DownLoadAppActivity;
import cn.cyrenia.mcd.vo.model.AppListResult;
import cn.cyrenia.vertify.PageTest;

import com.google.gson.Gson;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** J16: the downloaded app runs in Main: its configuration is read and its first page shown, then its home page */
public class MainTest extends PageTest {

	@Test
	public void downloadedAppShowsItsFirstPage() throws Exception {
		installOfficialBuild();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);// the user allows the storage
		AppListResult.AppVo app = new Gson().fromJson(cms.find("apps", "20001"), AppListResult.AppVo.class);
		app.setClientUpdateTime("2010-01-01 00:00:00");// never downloaded
		Intent start = new Intent(RuntimeEnvironment.getApplication(), DownLoadAppActivity.class);
		start.putExtra("type", 1);
		start.putExtra("app", app);
		DownLoadAppActivity download = Robolectric.buildActivity(DownLoadAppActivity.class, start).setup().get();
		waitFor(() -> shadowOf(download).peekNextStartedActivity() != null);
		Main main = next(download, Main.class);

		assertEquals("街角咖啡", Main.clientBaseVo.getName());
		assertEquals("page_100.json", pageFile(main));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		waitFor(() -> "page_101.json".equals(pageFile(main)));
		assertTrue(screen(main).contains("搜索咖啡、甜点"));
	}
}
