package com.zalverel.app;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;

import android.app.TabActivity;
import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Lets LocalActivityManager start embedded activities under Robolectric (the tabs of a
 * TabActivity, MainPathActivity's channel). Robolectric's own TabActivity and TabHost shadows
 * only record tabs and start none: a test whose tabs should run names the three shadows below,
 * which leave the real classes at work:
 * {@code @Config(shadows = { RealTabActivity.class, RealTabHost.class, RealTabSpec.class })}.
 * On SDK 35 ActivityThread.performLaunchActivity asks,
 * behind the flag sandbox_activity_sdk_based_context, whether the intent is an SDK-sandbox
 * activity through its system context, which Robolectric leaves null; with the flag off it asks
 * nothing, as on devices without the SDK sandbox.
 */
public final class EmbeddedActivities {

	private EmbeddedActivities() {
	}

	/** TabActivity as it is: its own tab host, whose tabs run their activities. */
	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivity {
	}

	/** TabHost as it is. */
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	/** TabHost.TabSpec as it is. */
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	/** Call before starting a screen that embeds activities. */
	public static void enable() {
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
	}
}
