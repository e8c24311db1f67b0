/*
 * Checks under Robolectric how MessageInfo splits a raw message into a command and a payload: the
 * split happens at the first slash, and a message with no slash gives an empty payload.
 */
package com.ralnerel.swapps.link.notifications;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageInfoTest {

	@Test
	public void commandIsTextBeforeFirstSlashAndPayloadTheRest() {
		Context context = RuntimeEnvironment.getApplication();

		MessageInfo message = new MessageInfo(context, "RequestAppBitmap/com.example.app:noactivity/extra");
		assertEquals("RequestAppBitmap", message.getCommand());
		// Only the first slash splits the message, so the later slash stays inside the payload.
		assertEquals("com.example.app:noactivity/extra", message.getPayload());

		MessageInfo bare = new MessageInfo(context, "missedcallsrequest");
		assertEquals("missedcallsrequest", bare.getCommand());
		assertEquals("", bare.getPayload());
	}
}
