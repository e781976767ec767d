/*
 * Robolectric tests drive the friend contact card through blacklisting and unblocking a friend,
 * and through an unknown user's card. The first test opens the card, waits for the name to load,
 * blocks through the popup's action button and waits for the stored roster flag and the send
 * button to change. It then goes from SetInfo to the blacklist, opens the entry again and
 * unblocks. The second test checks the error toast and the popup label for an unknown JID.
 */
package cn.cyrenia.vertify.activity.xmpp.xf;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.cms.CmsServer;
import cn.cyrenia.vertify.activity.persion.SetInfo;
import cn.cyrenia.vertify.activity.xmpp.XmppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J145 XfPersonDetail (contact card of friend u201 阿杰) blacklists him, and J147 XfBlackList shows him */
public class XfPersonDetailTest extends XmppTest {

	/**
	 * Reads isBlack from the first chatRosters row matching that userJID; get(0) fails if no row
	 * matches.
	 */
	private String isBlack() {
		return CmsServer.str(cms.where("chatRosters", "userJID", "11128009_u100_0").get(0), "isBlack");
	}

	/** the card's own popup: its red action button */
	private static void popupAction(String text) {
		// Takes the latest popup window, so each call must directly follow the click that opens
		// the popup.
		Button action = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.dialog_selpic_btn_pic);
		// Checking the label before clicking makes the test fail instead of triggering the wrong
		// action.
		assertEquals(text, action.getText().toString());
		action.performClick();
	}

	@Test
	public void theCardBlacklistsAFriendAndTheBlacklistShowsHim() {
		// Set before the activity is built, because setup() runs its lifecycle at once.
		HQCHApplication.selfJid = ME; // signed in to the chat server
		// as XfChatAct's "查看对方资料" starts it
		Intent open = new Intent(RuntimeEnvironment.getApplication(), XfPersonDetail.class)
				.putExtra("jid", "11128009_u201_0@chat.example").putExtra("name", "11128009_u201_0").putExtra("isChatAct", "isChatAct");
		XfPersonDetail card = Robolectric.buildActivity(XfPersonDetail.class, open).setup().get();
		waitFor(() -> "阿杰".equals(((TextView) card.findViewById(R.id.xf_tv_name)).getText().toString()));
		assertEquals("书友阿杰", ((TextView) card.findViewById(R.id.tv_remark)).getText().toString());
		assertEquals("发送消息", ((TextView) card.findViewById(R.id.xf_btn_add)).getText().toString());

		card.findViewById(R.id.xf_btn_blackList).performClick();
		popupAction("加入黑名单");
		// Waits for both the stored "1" and the unclickable send button, covering the store write
		// and the UI update.
		waitFor(() -> "1".equals(isBlack()) && !card.findViewById(R.id.xf_btn_add).isClickable());

		SetInfo set = Robolectric.buildActivity(SetInfo.class).setup().get();
		clickText(set.getWindow().getDecorView(), "黑名单");
		XfBlackList blacklist = next(set, XfBlackList.class);
		ListView list = blacklist.findViewById(R.id.xf_blacklist_lv);
		waitFor(() -> shown(list).equals("阿杰|\n"));
		list.performItemClick(null, 1, 1);
		XfPersonDetail again = next(blacklist, XfPersonDetail.class);
		waitFor(() -> "阿杰".equals(((TextView) again.findViewById(R.id.xf_tv_name)).getText().toString()));
		again.findViewById(R.id.xf_btn_blackList).performClick();
		popupAction("从黑名单移除");
		// the send button works again
		waitFor(() -> "0".equals(isBlack()) && again.findViewById(R.id.xf_btn_add).isClickable());
	}

	@Test
	public void aCardOfNoKnownUserSaysTheRequestFailed() {
		HQCHApplication.selfJid = ME;
		// Only the jid extra is passed here, with no name or isChatAct.
		Intent open = new Intent(RuntimeEnvironment.getApplication(), XfPersonDetail.class).putExtra("jid", "11128009_u999_0@chat.example");
		XfPersonDetail card = Robolectric.buildActivity(XfPersonDetail.class, open).setup().get();
		waitFor(() -> "请求数据错误".equals(ShadowToast.getTextOfLatestToast()));
		// the black-list button still offers to block
		card.findViewById(R.id.xf_btn_blackList).performClick();
		popupAction("加入黑名单");
	}
}
