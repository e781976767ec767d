// Stand-in for the Sina Weibo SDK's WeiboMultiMessage (text of a Weibo post).
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
	public TextObject textObject;
}
