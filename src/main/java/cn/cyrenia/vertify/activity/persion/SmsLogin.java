package cn.cyrenia.vertify.activity.persion;

/**
 * 短信登录页面：应用的登录页，即手机号+短信验证码的免密登录（FreeLoginAct）。
 * 个人中心、自由页面等以此名启动登录（extra loginRequestFrom），登录成功 setResult(1)。
 */
public class SmsLogin extends FreeLoginAct {
}
