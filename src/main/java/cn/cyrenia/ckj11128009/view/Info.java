/*
 * Stores the signed-in user's name, id and picture string, a start counter and a message switch in
 * the private preference file "info_ini", one key per value. Each getter reopens the file and
 * reads its key with a fallback: null for the strings, 0 for the counter and true for the switch.
 * Each update opens an editor, writes one key and commits it before returning. LoginOff clears the
 * three user strings and sets the switch back to true, so those four keys read as they did before
 * any login.
 */
package cn.cyrenia.ckj11128009.view;

import android.content.Context;
import android.content.SharedPreferences;

public class Info {
	/**
	 * Every method dereferences this context to reach the preference file, so it must not be null.
	 */
	private Context context;
	/**
	 * All keys share this one file, and values already written stay under this name.
	 */
	private String prefName = "info_ini";
	
	public Info(Context context) {
		super();
		this.context = context;
	}
	
	public final static String DEFAULT_DATE = "2000-00-00 00:00:00.000";
	
	
        //读取用户名
        public String getRealName(){
            SharedPreferences prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
            String info = prefs.getString("realName", null);
            return info;
        }
        
        //===========修改
        public void updateRealName(String info){
            SharedPreferences prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
            SharedPreferences.Editor localEditor=prefs.edit();
            localEditor.putString("realName", info);
            // commit writes synchronously, so a read right after this call sees the new value; a
            // null info removes the key, and getRealName then returns null.
            localEditor.commit();
        }

        //读取用户ID
        public String getUserId(){
            SharedPreferences prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
            String info1 = prefs.getString("_UserId", null);
            return info1;
        }
        
        //===========修改
        public void updateUserId(String info){
            SharedPreferences prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
            SharedPreferences.Editor localEditor=prefs.edit();
            localEditor.putString("_UserId", info);
            localEditor.commit();
        }
		//读取用户头像
        public String getUserPic(){
            SharedPreferences prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
            String info1 = prefs.getString("_UserPic", null);
            return info1;
        }
        
        //===========修改
        public void updateUserPic(String info){
            SharedPreferences prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
            SharedPreferences.Editor localEditor=prefs.edit();
            localEditor.putString("_UserPic", info);
            localEditor.commit();
        }
		    //读取启动次数
        public int getStartNum(){
            SharedPreferences prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
            // Returns 0 until updateStartNum has been called.
            int info1 = prefs.getInt("StartNum", 0);
            return info1;
        }
        
        //===========修改
        public void updateStartNum(int info){
            SharedPreferences prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
            SharedPreferences.Editor localEditor=prefs.edit();
            localEditor.putInt("StartNum", info);
            localEditor.commit();
        }
        
       
      //读取消息开关
        public boolean getMsg(){
            SharedPreferences prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
            // The switch reads as on until it has been written false.
            boolean f= prefs.getBoolean("msg",true);
            return f;
        }
        
        //===========修改
        public void updateMsg(boolean f){
            SharedPreferences prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
            SharedPreferences.Editor localEditor=prefs.edit();
            localEditor.putBoolean("msg", f);
            localEditor.commit();
        }
        
        //退出登录，清空用户信息
        public void LoginOff(){
        	// Putting null removes each key, so the matching getters return null again; StartNum
        	// is not touched.
        	updateUserId(null);
        	updateRealName(null);
        	updateUserPic(null);
        	updateMsg(true);
        }
}
