/*
 * Drives the app's phone-based sign-in screens end to end through the shared account fixtures of
 * AccountTest. Each test clicks through a real activity, answers the image captcha, reads the
 * issued SMS code back from the fixtures and types it in. It then checks the member rows, the
 * stored user info, the toasts and the activity result codes. SMS login and phone binding both
 * hand off to the same VertifySmsCode screen, and the "type" extra tells that screen which flow it
 * serves.
 */
package cn.cyrenia.vertify.activity.persion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.widget.VerificationCodeView;

import com.google.gson.JsonObject;

import org.junit.Test;

/** J122-J125: SMS login through the login gate, the SMS code check, binding a phone, registration step 2 */
public class LoginTest extends AccountTest {

	/** the login screen the program's login gate opens */
	private SmsLogin openLogin() {
		// The gate only leads to SmsLogin while no one is signed in, so this precondition keeps
		// next() meaningful.
		assertFalse(main.isLogin());
		return next(main, SmsLogin.class);
	}

	/**
	 * Fills the code view and submits in one step, so each call is exactly one verification
	 * attempt.
	 */
	private static void enterCode(VertifySmsCode verify, String code) {
		type(verify.findViewById(R.id.verfity_verificationCodeView), code);
		verify.findViewById(R.id.verfity_btn_submit).performClick();
	}

	@Test
	public void smsLoginWithIssuedCodeSignsIn() {
		SmsLogin login = openLogin();
		((EditText) login.findViewById(R.id.secretfree_et_phone)).setText("13900000009");
		login.findViewById(R.id.secretfree_btn_login).performClick();
		// a wrong image code gets no SMS
		answerCaptcha("x");
		// The rejected image code must end with its error toast and no code stored for the phone;
		// only then is the button pressed again.
		waitFor(() -> "图形验证码错误".equals(toast()));
		assertNull(smsCode("13900000009"));

		login.findViewById(R.id.secretfree_btn_login).performClick();
		// The captcha is answered only after the fixtures hold two captcha rows, one per press of
		// the login button.
		waitFor(() -> cms.table("accountCaptchas").size() == 2);
		answerCaptcha("");
		Intent sms = awaitStarted(login);
		// Type "1" marks the SMS screen as serving a login; the binding test below expects "2".
		assertEquals("1", sms.getStringExtra("type"));
		VertifySmsCode verify = next(login, VertifySmsCode.class);
		assertTrue(screen(verify).contains("验证码已发送至13900000009"));

		// a code the stand-in did not send is refused
		String code = smsCode("13900000009");
		// Builds a six-digit code that always differs from the issued one by flipping its last
		// digit: "483920" becomes "483921", "483927" becomes "483920". It assumes the code has at
		// least six characters and that smsCode returned one.
		enterCode(verify, code.substring(0, 5) + (code.charAt(5) == '0' ? '1' : '0'));
		waitFor(() -> "验证码错误或已失效".equals(toast()));
		// After the refusal no user ID may be stored yet.
		assertNull(info().getUserId());

		enterCode(verify, code);
		waitFor(verify::isFinishing);
		JsonObject member = memberByPhone("13900000009");
		assertEquals(member.get("memberId").getAsString(), info().getUserId());
		assertEquals("13900000009", info().getPhone());
		// Result code 1 is what the SMS screen reports on a successful sign-in.
		assertEquals(1, shadowOf(verify).getResultCode());
		// a new member has no ID card yet: the login tells so
		waitFor(() -> "请完善身份证信息".equals(toast()));

		// Feeding the SMS screen's result back into the login screen makes the login screen finish
		// with the same code 1.
		shadowOf(login).receiveResult(sms, 1, null);
		assertTrue(login.isFinishing());
		assertEquals(1, shadowOf(login).getResultCode());
	}

	@Test
	public void phoneIsCheckedBeforeAnyCode() {
		SmsLogin login = openLogin();
		login.findViewById(R.id.secretfree_btn_login).performClick();
		assertEquals("请输入手机号码", toast());
		((EditText) login.findViewById(R.id.secretfree_et_phone)).setText("1390000");
		login.findViewById(R.id.secretfree_btn_login).performClick();
		assertEquals("手机号码格式错误", toast());
		// Both bad inputs are caught locally: no "getCode" call reaches the fixtures.
		assertFalse(called("getCode"));
	}

	@Test
	public void bindingAPhoneGoesThroughTheSmsCode() {
		// FreeLoginAct opens it when the WeChat account (unionid) is not bound yet
		BindPhone bind = start(BindPhone.class, new Intent().putExtra("bindingType", "1").putExtra("openId", "wx-union-5577"));
		assertTrue(screen(bind).contains("绑定手机号"));
		((EditText) bind.findViewById(R.id.secretfree_et_phone)).setText("13900000003");
		bind.findViewById(R.id.secretfree_btn_login).performClick();
		answerCaptcha("");
		Intent sms = awaitStarted(bind);
		assertEquals("2", sms.getStringExtra("type"));
		// The openId has to travel on to the SMS screen, because the binding row created after
		// verification is keyed by it.
		assertEquals("wx-union-5577", sms.getStringExtra("openId"));
		VertifySmsCode verify = next(bind, VertifySmsCode.class);
		enterCode(verify, smsCode("13900000003"));
		waitFor(verify::isFinishing);
		// The signed-in user and the new binding row must name the same member, "u201".
		assertEquals("u201", info().getUserId());
		JsonObject binding = cms.where("accountBindings", "openId", "wx-union-5577").get(0);
		assertEquals("u201", binding.get("memberId").getAsString());
		assertEquals("1", binding.get("type").getAsString());
	}

	@Test
	public void registrationStep2Registers() {
		Intent intent = new Intent().putExtra("phone", "13900000011").putExtra("email", "new@appbuilder.example")
				.putExtra("password", "secret1");
		RegNewStep2 reg = start(RegNewStep2.class, intent);
		// The step-2 screen requests a code on its own when it opens; the test waits for that
		// before typing captcha().
		waitFor(() -> called("getCode"));
		((EditText) reg.findViewById(R.id.buy_reg_step2_et_nikename)).setText("新读者");
		((EditText) reg.findViewById(R.id.buy_reg_step2_et_code)).setText(captcha());
		// Choosing this option is what leads to the stored sex "0" asserted below.
		reg.findViewById(R.id.buy_reg_step2_famel).performClick();
		reg.findViewById(R.id.buy_reg_step2_btn_sure).performClick();
		waitFor(reg::isFinishing);
		JsonObject member = memberByPhone("13900000011");
		assertNotNull(member);
		assertEquals("0", member.get("sex").getAsString());
		assertEquals(member.get("memberId").getAsString(), info().getUserId());
		assertEquals("新读者", info().getUserNikeName());
		assertEquals(1, shadowOf(reg).getResultCode());
		waitFor(() -> "请完善身份证信息".equals(toast()));// the new member's ID-card check has answered

		// the same phone again: already registered
		RegNewStep2 again = start(RegNewStep2.class, intent);
		// The second screen also requests a code, so the fixtures hold two captcha rows before its
		// captcha() is typed.
		waitFor(() -> cms.table("accountCaptchas").size() == 2);
		((EditText) again.findViewById(R.id.buy_reg_step2_et_nikename)).setText("又一个");
		((EditText) again.findViewById(R.id.buy_reg_step2_et_code)).setText(captcha());
		again.findViewById(R.id.buy_reg_step2_btn_sure).performClick();
		waitFor(again::isFinishing);
		// A duplicate phone ends the screen with result -1 and the already-registered toast
		// instead of a new member.
		assertEquals(-1, shadowOf(again).getResultCode());
		assertEquals("该手机号已注册,请直接登录", toast());
	}
}
