package com.welsatec.spaceracing.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.welsatec.util.GameView;
import com.welsatec.util.g;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	@Before
	public void mountStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@Test
	public void startsTheGameInItsApplication() {
		GameActivity activity = Robolectric.setupActivity(GameActivity.class);
		assertTrue(RuntimeEnvironment.getApplication() instanceof CmgameApplication);
		ViewGroup content = activity.findViewById(android.R.id.content);
		ViewGroup layout = (ViewGroup) content.getChildAt(0);
		assertTrue(layout.getChildAt(0) instanceof GameView);
		assertNotEquals(0, activity.getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		assertTrue(g.created);
		assertEquals("支付初始化成功啦!", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void unreadableStorageEndsTheStart() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		GameActivity activity = Robolectric.setupActivity(GameActivity.class);
		assertTrue(ShadowToast.showedToast(activity.getString(R.string.app_read_storage_fail)));
		assertTrue(activity.isFinishing());
	}
}
