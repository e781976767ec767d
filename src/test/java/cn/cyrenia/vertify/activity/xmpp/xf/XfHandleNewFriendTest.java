/*
 * Checks that a friend request arriving over the chat server can be accepted. A second account
 * sends a type-7 message carrying the requester's name and greeting. The chat service turns it
 * into notification 1, whose content Intent opens the new-friend page with the sender's JID.
 * Clicking the pass button on the request row changes its label, and the CMS roster must then hold
 * this pair with isFriend set to "1".
 */
package cn.cyrenia.vertify.activity.xmpp.xf;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.cms.CmsServer;
import cn.cyrenia.vertify.activity.service.XChatService;
import cn.cyrenia.vertify.activity.xmpp.XmppTest;

import com.google.gson.JsonObject;

import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** J146 XfHandleNewFriend: a friend request from u202 老周 arrives over the chat server and is accepted */
public class XfHandleNewFriendTest extends XmppTest {

	@Test
	public void aFriendRequestIsAccepted() throws Exception {
		XMPPTCPConnection zhou = peer("11128009_u202_0");
		Context app = RuntimeEnvironment.getApplication();
		signIn(new Intent(app, XChatService.class));
		// Type 7, together with the friendName and validate extension values, makes the service
		// treat the message as a friend request.
		say(zhou, "请求添加你为好友", 7, "friendName", "老周", "validate", "我是老周，一起读书吧");

		// the service's notification opens the page with the requester's JID
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(() -> shadowOf(nm).getNotification(1) != null);
		Notification n = shadowOf(nm).getNotification(1);
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals("11128009_u202_0@chat.example", open.getStringExtra("fromJid"));
		XfHandleNewFriend page = Robolectric.buildActivity(XfHandleNewFriend.class, open).setup().get();
		ListView list = page.findViewById(R.id.xf_ll_newfriend_lv);
		// One row: name, greeting, pass and delete.
		waitFor(() -> shown(list).equals("老周|我是老周，一起读书吧|通过|删除|\n"));

		((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list)
				.findViewById(R.id.xf_newfriend_item_btn_pass).performClick();
		waitFor(() -> shown(list).equals("老周|我是老周，一起读书吧|已添加|删除|\n"));
		JsonObject row = null;
		// Scans the member's roster rows. If several rows match the requester, the last one wins.
		// The assertion fails if none match.
		for (JsonObject r : cms.where("chatRosters", "userJID", "11128009_u100_0")) {
			row = "11128009_u202_0".equals(CmsServer.str(r, "friendJID")) ? r : row;
		}
		assertEquals("1", CmsServer.str(row, "isFriend"));
	}
}
