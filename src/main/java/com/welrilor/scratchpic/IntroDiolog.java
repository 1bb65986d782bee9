/*
 * Shows the intro help layout as a title-less dialog that dismisses itself when its root layout is
 * tapped; MainScratch.showInfoHelp sizes, dims and clears its window before showing it.
 */
package com.welrilor.scratchpic;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

public class IntroDiolog extends Dialog {

	public IntroDiolog(Context context) {
		super(context);
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.intro_help);
		RelativeLayout rl = (RelativeLayout)findViewById(R.id.intro_help_rel);
		rl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
				
			}
		});
	}

}
