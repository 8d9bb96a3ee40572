/*
 * Shows a font settings screen. The zoom-out and zoom-in buttons get listeners holding this
 * activity, and the back button closes it. When the screen is destroyed, the preview view saves
 * its text status.
 */
package com.dradator.dict.charactersdict;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.dradator.clearad.JAdAuthorActivity;
import com.dradator.ui.JTextView;

public class JFontSettingActivity extends JAdAuthorActivity
{
	/**
	 * Set in onCreate and read in onDestroy, so it is null until onCreate has run.
	 */
	JTextView previewText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	setContentView(R.layout.font_setting);
    	TextView textView = (TextView)findViewById(R.id.tip_text_view);
    	textView.setText("字体设置");
    	
    	Button button = (Button)findViewById(R.id.back_button);
		button.setOnClickListener(new FontSettingCloseListener(this));
		
		previewText = (JTextView)findViewById(R.id.example_text_view);
		button = (Button)findViewById(R.id.subs_write_color);
		button.setOnClickListener(new FontZoomOutListener(this));
		button = (Button)findViewById(R.id.add_write_color);
		button.setOnClickListener(new FontZoomInListener(this));
		
        super.onCreate(savedInstanceState);
    }
    
    @Override
    protected void onDestroy() {
    	previewText.saveTextStatus();
    	super.onDestroy();
    }
}
