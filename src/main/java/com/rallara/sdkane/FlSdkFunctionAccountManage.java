/*
 * Opens account management from the AIR runtime and relays results as status events: setting
 * changes and logout come from the account listener, successful logins from the login listener.
 * The first four arguments obtain the FlGamePlatform instance.
 */
package com.rallara.sdkane;

import android.widget.Toast;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.rallara.gameplatform.FlGamePlatform;
import com.rallara.gameplatform.listener.FLOnAccountManagerListener;
import com.rallara.gameplatform.listener.FLOnLoginListener;

public class FlSdkFunctionAccountManage implements FREFunction
{
	@Override
	public FREObject call(final FREContext context, FREObject[] args)
	{
		try
		{
			// If reading these arguments or starting management throws, the error is printed and
			// also shown as a short toast.
			String[] data={args[0].getAsString(),
					args[1].getAsString(),
					args[2].getAsString(),
					args[3].getAsString()
			};
			FlGamePlatform mUserAccountManager=FlGamePlatform.getInstance(context.getActivity(), data);
			mUserAccountManager.FlAccountManage(new FLOnAccountManagerListener() {
				
				@Override
				public void OnSettingComplete(int bindedAccountStatus) {
					// The bound-account status travels as a decimal string in the event level.
					context.dispatchStatusEventAsync("kFlCPSuccessSetAccountNotification", bindedAccountStatus + "");
					
				}
				
				@Override
				public void OnLogout() {
					context.dispatchStatusEventAsync("kFlCPLoginOutNotification", "");
					
				}
			},
			new FLOnLoginListener() {
				// Failed and cancelled logins dispatch nothing, so ActionScript hears only of
				// success.
				@Override
				public void OnLoginFailed() {
					
				}
				
				@Override
				public void OnLoginComplete(final String Uuid,final String Sign,final String Timestamp) {
					// Only the Uuid is forwarded; Sign and Timestamp are dropped here.
					context.dispatchStatusEventAsync("kFlCPSuccessLoginNotification", Uuid);
				}
				
				@Override
				public void OnLoginCancel() {
					
				}
			});
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Toast.makeText(context.getActivity(), "账号管理 error"+e, Toast.LENGTH_SHORT).show();
		}
		// Always null; results arrive only as events.
		return null;
	}

}
