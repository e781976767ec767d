/*
 * Checks that the chat service creates the member's chat account, signs in to the XMPP server and
 * announces the outcome through the "xmpp_login" broadcast. One test starts the service the way
 * the message centre does and expects a register call, a stored JID, a success status and a secure
 * connection. The other stores a wrong password, starts the service directly and expects an error
 * status with nothing signed in and no server calls.
 */
package cn.cyrenia.vertify.activity.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.mcd.xmpptool.XMPPManager;
import cn.cyrenia.mcd.xmpptool.XmppConstant;
import cn.cyrenia.vertify.activity.xmpp.XmppTest;
import cn.cyrenia.vertify.activity.xmpp.xf.XfMsgCenter;
import cn.cyrenia.vertify.base.ClientPersionInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** J138 XChatService: started by the message centre, makes the member's chat account and signs in on the server */
public class XChatServiceTest extends XmppTest {

	/** the status of the last "xmpp_login" broadcast, -1 when none */
	private static int loginStatus() {
		// The result starts at -1, so callers can wait until any login broadcast has arrived.
		int status = -1;
		// Every broadcast sent so far is scanned, and a later matching one overwrites an earlier
		// one. A success followed by an error therefore reports the error.
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if (XmppConstant.X_BROADCASET_LOGIN.equals(i.getAction())) {
				status = i.getIntExtra("status", -1);
			}
		}
		return status;
	}

	@Test
	public void registersTheChatAccountSignsInAndReportsIt() {
		XfMsgCenter centre = Robolectric.buildActivity(XfMsgCenter.class).setup().get();
		// Opening the message centre must be what starts XChatService; the intent it started is
		// then used to run the sign-in.
		Intent start = shadowOf(centre).getNextStartedService();
		assertEquals(XChatService.class.getName(), start.getComponent().getClassName());
		signIn(start);

		// The first server call recorded must be the chat account registration.
		assertEquals("userRegister", cms.calls.get(0)[0]);
		ClientPersionInfo info = new ClientPersionInfo(centre);
		assertEquals(ME, info.getUserJIDUserName());
		assertEquals(ME, HQCHApplication.selfJid);
		assertEquals(XmppConstant.X_LOGIN_SECCESS, loginStatus());
		assertTrue(XMPPManager.getInstance().getConnection().isSecureConnection());
	}

	@Test
	public void aWrongChatPasswordIsReportedAndNothingIsSignedIn() {
		ClientPersionInfo info = new ClientPersionInfo(RuntimeEnvironment.getApplication());
		info.setUserJIDUserName(ME);
		info.setUserJIDPass("wrong");
		// With a JID name and password already stored, the service is started directly rather than
		// through the message centre.
		Robolectric.buildService(XChatService.class).create().startCommand(0, 1);
		waitFor(() -> loginStatus() != -1);

		assertEquals(XmppConstant.X_LOGIN_ERROR_ACCOUNT_PASS, loginStatus());
		assertEquals(false, XMPPManager.isXmppLogin());
		assertNull(HQCHApplication.selfJid);
		// A stored account means no server call at all is recorded, not even a registration.
		assertEquals(0, cms.calls.size());
	}
}
