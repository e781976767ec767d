package cn.cyrenia.ckj11128009.shadow;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test harness: Robolectric's ShadowActivity answers getParent() from a field only its own setParent fills, so an
 * activity embedded by LocalActivityManager (the pages in Main's PageGroup) would see no parent. This answers the
 * parent the framework really attached.
 */
@Implements(Activity.class)
public class ShadowEmbeddedActivity extends ShadowActivity {

	/**
	 * Robolectric fills this with the activity this shadow stands for.
	 */
	@RealObject
	private Activity realActivity;

	@Implementation
	protected Activity getParent() {
		// A parent given through setParent comes first. Otherwise the framework's mParent field is
		// read, which is null when nothing attached one.
		Activity parent = super.getParent();
		return parent != null ? parent : (Activity) ReflectionHelpers.getField(realActivity, "mParent");
	}
}
