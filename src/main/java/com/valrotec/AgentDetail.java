/*
 * Shows one sub-agent help page chosen by the integer "TYPE" extra: 1, 2 and 3 each pick a title
 * and description string, and page 3's description is formatted with the agent id. A back button
 * is shown and the second toolbar button is hidden.
 */
package com.valrotec;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class AgentDetail extends Activity {

	/** 1:关于子代理 2:怎样加盟 3:如何获利 */
	int type;
	String title;
	String description;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agent_detail);
		
		
		Intent intent = getIntent();
		// A missing extra defaults to page 1.
		type = intent.getIntExtra("TYPE", 1);
		
		switch (type) {
		case 1:
			title = getString(R.string.agent_hub_text1);
			description = getString(R.string.agent_hub_text4);
			break;
		case 2:
			title = getString(R.string.agent_hub_text2);
			description = getString(R.string.agent_hub_text5);
			break;
			
		case 3:
			title = getString(R.string.agent_hub_text3);
			// The agent id fills three format slots, passed as the varargs array.
			description = String.format(getString(R.string.agent_hub_text6),
					new String[] { Common.iAgentId, Common.iAgentId, Common.iAgentId });
			break;	
		}
		
		// A TYPE outside 1–3 leaves both strings null, so the layout's own texts stay.
		if (title != null && description != null) {
			TextView titleText = (TextView) findViewById(R.id.title_text);
			titleText.setText(title);
			
			TextView desText = (TextView) findViewById(R.id.description_text);
			desText.setText(description);
		}
		
		View dialButton = findViewById(R.id.again_button);
		dialButton.setVisibility(View.INVISIBLE);
		
		Button backButton = (Button) findViewById(R.id.first_button);
		backButton.setText(R.string.option_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new AgentDetailBackListener(this));	
	}
}
