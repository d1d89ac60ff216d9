package tmp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.zalverel.app.FansbookApp;

@RunWith(RobolectricTestRunner.class)
public class BootTest {
	@Test
	public void boots() {
		FansbookApp app = (FansbookApp) RuntimeEnvironment.getApplication();
		System.out.println("APP " + FansbookApp.CLIENT_ID + " " + app.PackageName + " " + app.fullPackageName + " " + app.PhotoDisplay.getBig());
	}
}
