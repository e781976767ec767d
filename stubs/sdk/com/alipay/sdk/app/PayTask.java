// Stand-in for the Alipay SDK's PayTask (a billing service that can't be reached here): every payment answers
// unpaid (resultStatus 6001, the user left the cashier) and nothing is charged. Only a test's own call to
// answerWith() may change the answer.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	/** the cashier's answer when the user leaves without paying */
	public static final String UNPAID = "resultStatus={6001};memo={用户中途取消};result={}";

	private static String answer = UNPAID;

	public PayTask(Activity activity) {
	}

	/** for tests only: the answer of the next payments */
	public static void answerWith(String result) {
		answer = result;
	}

	public String pay(String orderInfo, boolean isShowPayLoading) {
		return answer;
	}
}
