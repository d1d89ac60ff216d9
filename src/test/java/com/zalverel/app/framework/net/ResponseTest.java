/*
 * Checks that Response yields a JSON object only for a body that parses as JSON, and that it
 * parses whichever body was set last, while toString still shows a body that is not JSON.
 */
package com.zalverel.app.framework.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResponseTest {

	@Test
	public void parsesOnlyJsonBodiesAndTheCurrentOne() throws Exception {
		Response resp = new Response(502, "<html>Bad gateway</html>");
		assertNull(resp.asJsonObject());
		assertTrue(resp.toString().contains("Bad gateway"));

		resp.setResponseStr("{\"access_token\":\"t\"}");
		assertEquals("t", resp.asJsonObject().getString("access_token"));
		// A status of -1 with a null body must also give null rather than throw.
		assertNull(new Response(-1, null).asJsonObject());
	}

}
