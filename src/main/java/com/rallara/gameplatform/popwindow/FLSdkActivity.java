/*
 * One activity that hosts four screens, chosen by the "frmtype" int extra: 0 ThirdLogin, 1
 * PayCenter, 2 UserAgreement, 3 ToolBarWebWindow. A missing extra gives 0. Lifecycle and back-key
 * handling are passed to the helper created in onCreate.
 */
package com.rallara.gameplatform.popwindow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.fl.gamehelper.ui.util.GLogUtils;

public class FLSdkActivity extends Activity {

	private int fromtype = 0;
	private ToolBarWebWindow toolBarWebPopWindow;
    private ThirdLogin thirdLogin;
    private PayCenter payCenter;
    private UserAgreement userAgreement;

    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    GLogUtils.d("iniwindow", getClass().getName());
	    
	    Intent intent = getIntent();  
	    fromtype = intent.getIntExtra("frmtype", 0);
	    switch (fromtype) {
		case 0:
			thirdLogin = new ThirdLogin();
			thirdLogin.onCreate(this,intent);
			break;
		case 1:
			payCenter = new PayCenter();
			payCenter.onCreate(this,intent);
			break;
		case 2:
			userAgreement = new UserAgreement();
			userAgreement.onCreate(this,intent);

			break;
		case 3:
			toolBarWebPopWindow = new ToolBarWebWindow();
            toolBarWebPopWindow.onCreate(this, intent);
			break;
		default:
			break;
		}
	}

	@Override
    protected void onPause() {
        super.onPause();
        // Each branch touches only the helper created for this fromtype; the others stay null.
        // UserAgreement gets no pause callback.
        switch (fromtype) {
		case 0:
			thirdLogin.onPause(isFinishing());
			break;
		case 1:
			payCenter.onPause(isFinishing());
			break;
		case 2:
			break;
		case 3:
			toolBarWebPopWindow.onPause(isFinishing());
			break;
		default:
			break;
		}
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret_value = false;

		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// For types 1 and 2, and any unknown type, super.onKeyDown is skipped and false is
				// returned, so the default back handling is not started and the key does not close
				// the activity.
				switch (fromtype) {
					case 0:
						ret_value = super.onKeyDown(keyCode, event);
						break;
					case 1:
						ret_value = false;
						break;
					case 2:
						ret_value = false;
						break;
					case 3:
						ret_value = super.onKeyDown(keyCode, event);
						break;
				}
			break;
			default:
				ret_value = super.onKeyDown(keyCode, event);
		}
		return ret_value;
	} 
    
}
