package com.zalverel.app;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;

import org.robolectric.util.ReflectionHelpers;

/**
 * Lets LocalActivityManager start embedded activities under Robolectric (the tabs of a
 * TabActivity, MainPathActivity's channel). On SDK 35 ActivityThread.performLaunchActivity asks,
 * behind the flag sandbox_activity_sdk_based_context, whether the intent is an SDK-sandbox
 * activity through its system context, which Robolectric leaves null; with the flag off it asks
 * nothing, as on devices without the SDK sandbox.
 */
public final class EmbeddedActivities {

	private EmbeddedActivities() {
	}

	/** Call before starting a screen that embeds activities. */
	public static void enable() {
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
	}
}
