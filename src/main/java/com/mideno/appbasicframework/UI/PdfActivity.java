/*
 * Displays the activity_pdf layout, then runs initData once the content view exists, so setup
 * there can find the layout's views.
 */
package com.mideno.appbasicframework.UI;

import android.app.Activity;
import android.os.Bundle;

import com.mideno.appbasicframework.R;

public class PdfActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pdf);
		initData();
	}

	private void initData() {
	}
}
