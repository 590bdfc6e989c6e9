/*
 * Main screen: builds an OrrerySurfaceView in code, adds it to the layout's RelativeLayout, and
 * forwards pause and resume to it. A request for the options menu opens the About dialog instead.
 */
package com.dordefen.copernicanorrery;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.widget.RelativeLayout;

public class CopernicanOrrery extends Activity {
	private String TAG = "CopernicanOrrery";
	private OrrerySurfaceView orrerySurfaceView;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_copernican_orrery);
        
        orrerySurfaceView = new OrrerySurfaceView(this);
        RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.orreryViewLayout);
        mainLayout.addView(orrerySurfaceView);
    }
	
	public void onPause() {
		super.onPause();
		orrerySurfaceView.onPause();
    }
        
    public void onResume() {
        super.onResume();
        // Settings are reloaded before the view resumes so it sees the current values, and
        // playback is off after each resume.
        CopernicanApplication.loadPreferences(getBaseContext());
        orrerySurfaceView.onResume();    
    }
    
    // shows the About dialog instead of an options menu
    public boolean onCreateOptionsMenu(Menu menu) {

		Log.i(TAG, "OnCreateOptionsMenu...Start");
		
		About about = new About(this);
		about.setTitle("About Copernican Orrery");
		about.show();		

		Log.i(TAG, "OnCreateOptionsMenu...Done");
		// Returning false tells Android not to display a menu.
		return false;
	}
    
    public void onConfigurationChanged(Configuration _newConfig) {
		super.onConfigurationChanged(_newConfig);
	}    
}
