/*
 * Shows the level_type_two_widget layout when the activity is created, and keeps no state of its
 * own.
 */
package cn.cyrenia.vertify.activity.threeLevelType;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cn.cyrenia.ckj11128009.R;

/**
 * Description: 二级分类页面
 *
 */

public class TwoLevelTypeAct extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before setContentView so that FragmentActivity can restore any saved fragments
        // first.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.level_type_two_widget);
    }

    public void setTopMenuViewColor() {
    }
}
