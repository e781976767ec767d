/*
 * Exercises the member screens for u200. It covers account security with its bound third-party
 * accounts, the personal page with a birthday that can be set once, and the message centre reached
 * from the main page. Each test clicks through the screens, waits for the loaded values and checks
 * them against the stored rows.
 */
package cn.cyrenia.vertify.activity.persion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.vertify.activity.tieba.TMsg;

import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** J126-J129: account protection and third-party accounts, the profile, the message centre (member u200) */
public class ProfileTest extends AccountTest {

	@Before
	public void member() {
		signIn("u200");
	}

	@Test
	public void thirdPartyAccountsAreListedAndUnbound() {
		SetInfo set = start(SetInfo.class, new Intent());
		clickText(set.getWindow().getDecorView(), "账号与安全");
		AccountSafeSetting safe = next(set, AccountSafeSetting.class);
		// The phone is shown masked, keeping its first three and last four digits.
		waitFor(() -> "139****0002".contentEquals(((TextView) safe.findViewById(R.id.account_tv_phone)).getText()));
		safe.findViewById(R.id.accountsafe_ll_account).performClick();
		ManageBindAccount manage = next(safe, ManageBindAccount.class);
		TextView qq = manage.findViewById(R.id.manager_account_tv_qq);
		waitFor(() -> "已绑定".contentEquals(qq.getText()));
		assertEquals("未绑定", ((TextView) manage.findViewById(R.id.manager_account_tv_wechat)).getText().toString());

		// Tapping a bound account asks for confirmation; after the positive button its label turns
		// back to unbound and no accountBindings row is left for u200.
		manage.findViewById(R.id.manager_account_ll_qq).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.widget_dialog_btn_positive).performClick();
		waitFor(() -> "未绑定".contentEquals(qq.getText()));
		assertTrue(cms.where("accountBindings", "memberId", "u200").isEmpty());
		// binding needs the Weibo client, which this device does not have
		manage.findViewById(R.id.manager_account_ll_weibo).performClick();
		assertTrue(toast().startsWith("请确保已经安装且启动过微博客户端"));
	}

	@Test
	public void birthdayIsSetOnce() {
		PersonInfo person = start(PersonInfo.class, new Intent());
		waitFor(() -> called("detail"));
		TextView birthday = person.findViewById(R.id.buy_personinfo_tv_birthday);
		// The birthday starts empty; submitting the picker unchanged stores today's date in the
		// yyyy-MM-dd form that LocalDate.toString gives.
		assertEquals("", birthday.getText().toString());
		person.findViewById(R.id.buy_personinfo_ll_birthday).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.widget_picker_tv_submit).performClick();
		String today = LocalDate.now().toString();
		waitFor(() -> today.contentEquals(birthday.getText()));
		assertEquals(today, cms.where("mallMembers", "memberId", "u200").get(0).get("birthday").getAsString());
		person.findViewById(R.id.buy_personinfo_ll_birthday).performClick();
		// Once a birthday is stored, another tap only gives a toast saying it cannot be changed.
		assertEquals("生日已设置,无法修改", toast());

		person.findViewById(R.id.buy_personinfo_ll_sex).performClick();
		// The sex row opens UpdateInfo with type 4.
		assertEquals(4, next(person, UpdateInfo.class).getIntent().getIntExtra("type", 0));
	}

	@Test
	public void messageCentreShowsTheConfiguredRows() {
		// the person centre (5006) of the app's page "我的" shows system and tieba messages
		clickText(openPage(main, "1").getWindow().getDecorView(), "我的消息");
		PersonMsgCenterAct msgs = next(main, PersonMsgCenterAct.class);
		assertTrue(screen(msgs).contains("我的消息"));
		ListView list = msgs.findViewById(R.id.msgcenter_listview);
		assertEquals(2, rows(list).size());
		assertTrue(rows(list).get(0).startsWith("系统消息"));
		assertTrue(rows(list).get(1).startsWith("贴吧消息"));
		// a tap on the second row (after the list's pull-down header) opens the tieba messages
		list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
		next(msgs, TMsg.class);
		// Opening the tieba messages leaves a last-message time stored for u200.
		assertFalse(info().getLastMsgTime("u200") == null);
	}
}
