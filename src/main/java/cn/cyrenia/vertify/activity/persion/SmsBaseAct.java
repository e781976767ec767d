package cn.cyrenia.vertify.activity.persion;

import cn.cyrenia.vertify.activity.AppBaseAct;

/**
 * 手机号+短信验证码登录页面的基类（免密登录）
 */
public abstract class SmsBaseAct extends AppBaseAct {
}
