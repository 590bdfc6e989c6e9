/*
 * Builds a dialog from the about layout and fills its two text views with the whole text of two
 * raw resources, read as UTF-8.
 */
package com.dordefen.copernicanorrery;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import java.io.InputStream;
import java.util.Scanner;

/**
 * Dialog that shows the texts of raw/info and raw/legal. The caller sets the title.
 */
public class About extends Dialog {

	public About(Context context) {
		super(context);
		setContentView(R.layout.activity_about);
		((TextView) findViewById(R.id.info_text)).setText(readRaw(R.raw.info));
		((TextView) findViewById(R.id.legal_text)).setText(readRaw(R.raw.legal));
	}

	private String readRaw(int resId) {
		InputStream is = getContext().getResources().openRawResource(resId);
		// The \A delimiter matches only the start of input, so next() returns the whole stream as
		// one token; an empty resource has no token, which the hasNext check turns into "".
		Scanner scanner = new Scanner(is, "UTF-8").useDelimiter("\\A");
		String text = scanner.hasNext() ? scanner.next() : "";
		scanner.close();
		return text;
	}
}
