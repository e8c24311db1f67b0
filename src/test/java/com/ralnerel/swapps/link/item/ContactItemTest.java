/*
 * Checks that a contact tile keeps its name, number and avatar path through serializing its
 * LauncherItem and parsing the result.
 */
package com.ralnerel.swapps.link.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContactItemTest {

	@Test
	public void contactIconSurvivesSerializeAndParse() {
		Context context = RuntimeEnvironment.getApplication();
		// Each field sits between a pair of its own markers.
		ContactItem contact = new ContactItem("::name::Ann Lee::name::::number::+331234::number::::avatar::/pics/ann.png::avatar::");
		String saved = new LauncherItem("1;0;3", contact).serialize();

		LauncherItem parsed = new LauncherItem(context, saved, false);

		assertTrue(parsed.isContact());
		assertEquals("1;0;3", parsed.getRef());
		assertEquals("Ann Lee", parsed.getContact().getName());
		assertEquals("+331234", parsed.getContact().getNumber());
		assertEquals("/pics/ann.png", parsed.getContact().getAvatarFile());
		// Also checks that the parsed contact still matches the original object, not just field by
		// field.
		assertTrue(parsed.getContact().matches(contact));
	}
}
