/*
 * Opens AgentActivity, checks it lists three entries under the hub heading, and taps the third.
 * That row starts AgentDetail with TYPE 3 in its intent. The detail screen built from that intent
 * shows the third hub title and a description containing Common.iAgentId, and its first button
 * closes it.
 */
package com.valrotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AgentActivityTest {

	/** The agent list has its three entries; the third opens the detail that names the agent id. */
	@Test
	public void agentListOpensTheDetailOfTheRowTapped() {
		AgentActivity agents = Robolectric.buildActivity(AgentActivity.class).setup().get();
		ListView list = (ListView) agents.findViewById(2131296265);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals(agents.getString(R.string.agent_hub_text), ((TextView) agents.findViewById(2131296376)).getText().toString());

		shadowOf(list).performItemClick(2);
		Intent open = shadowOf(agents).getNextStartedActivity();
		assertEquals(3, open.getIntExtra("TYPE", 0));
		AgentDetail detail = Robolectric.buildActivity(AgentDetail.class, open).setup().get();
		assertEquals(agents.getString(R.string.agent_hub_text3), ((TextView) detail.findViewById(R.id.title_text)).getText().toString());
		assertTrue(((TextView) detail.findViewById(R.id.description_text)).getText().toString().contains(Common.iAgentId));

		detail.findViewById(R.id.first_button).performClick();
		// The first button only finishes the detail screen; it starts nothing.
		assertTrue(detail.isFinishing());
	}
}
