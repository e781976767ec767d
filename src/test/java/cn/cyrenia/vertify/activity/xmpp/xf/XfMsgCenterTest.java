/*
 * Drives the message-centre activity with two chat peers, each sending one message, and checks
 * three things: the list puts the newest chat first; deleting the older chat through its row's
 * delete button and the confirm dialog leaves one row; that peer's stored messages are gone.
 */
package cn.cyrenia.vertify.activity.xmpp.xf;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.db.manager.RoasterMessageDao;
import cn.cyrenia.vertify.activity.xmpp.XmppTest;

import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** J143 XfMsgCenter and J144 MsgFragment: the recent chats of the member, one deleted */
public class XfMsgCenterTest extends XmppTest {

	/**
	 * HQCHApplication.XMPP_HAVE_ROSTER_POWER is static, so it is reset to 0 after each test;
	 * otherwise the 1 set below would leak into later tests.
	 */
	@After
	public void noRosterPower() {
		HQCHApplication.XMPP_HAVE_ROSTER_POWER = 0;
	}

	@Test
	public void listsRecentChatsAndDeletesOne() throws Exception {
		HQCHApplication.XMPP_HAVE_ROSTER_POWER = 1;
		XMPPTCPConnection jie = peer("11128009_u201_0");
		XMPPTCPConnection zhou = peer("11128009_u202_0");
		XfMsgCenter centre = Robolectric.buildActivity(XfMsgCenter.class).setup().get();
		// signIn is given the service Intent that the activity started during setup.
		signIn(shadowOf(centre).getNextStartedService());

		say(jie, "晚上好", 1);
		ListView list = centre.findViewById(R.id.xf_msgfragment_lv);
		// Messages reach the list asynchronously, so the list is polled until the first one
		// appears before the second peer sends.
		waitFor(() -> shown(list).contains("晚上好"));
		say(zhou, "你好，我是老周", 1);
		// the newest chat first
		waitFor(() -> shown(list).matches("11128009_u202_0\\|你好，我是老周\\|[^\n]*\n11128009_u201_0\\|晚上好\\|[^\n]*\n"));

		// the second row's delete, then the dialog's 确定
		((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(1, null, list)
				.findViewById(R.id.xf_msg_item_tv_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.widget_dialog_btn_negative).performClick();
		waitFor(() -> shown(list).matches("11128009_u202_0\\|你好，我是老周\\|[^\n]*\n"));
		RoasterMessageDao dao = RoasterMessageDao.getInstance(centre);
		// Peers are addressed by their user name plus the @chat.example domain. The deleted chat's
		// count must drop to 0, while the kept chat still counts its single message.
		assertEquals(0, dao.getChatMsgCount2Roster("11128009_u201_0@chat.example"));
		assertEquals(1, dao.getChatMsgCount2Roster("11128009_u202_0@chat.example"));
	}
}
