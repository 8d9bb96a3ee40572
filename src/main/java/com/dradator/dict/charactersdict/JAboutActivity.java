/*
 * Shows the about screen. It sets the layout and title, wires the close button and fills the
 * version view with the package's versionName. super.onCreate is called only after the views are
 * set up.
 */
package com.dradator.dict.charactersdict;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import com.dradator.clearad.JAdAuthorActivity;

public class JAboutActivity extends JAdAuthorActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		setContentView(R.layout.layout_a_about);
		
		TextView title = (TextView) findViewById(R.id.fil_textview_title);
		title.setText("更多建议");
		
		Button btnclose = (Button) findViewById(R.id.fil_btn_close);
		btnclose.setOnClickListener(new AboutCloseListener(this));
		
		TextView tversion = (TextView) findViewById(R.id.fil_text_version);
		
        PackageManager PM = getPackageManager();
        try {
            // 返回包含在应用程序包中的版本名称和版本号的信息   
            PackageInfo PI = PM.getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
            String version_name = PI.versionName;
            tversion.setText(version_name);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("FIL_MESSAGE", e.toString());
        }
		
		super.onCreate(savedInstanceState);
	}
}
