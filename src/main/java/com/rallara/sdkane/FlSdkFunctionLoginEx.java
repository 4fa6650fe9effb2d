/*
 * Starts a login through FlLoginEx, which takes no auto flag, and relays the outcome to
 * ActionScript: success dispatches the Uuid and cancel dispatches an empty event. The first four
 * arguments obtain the FlGamePlatform instance.
 */
package com.rallara.sdkane;

import android.widget.Toast;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.rallara.gameplatform.FlGamePlatform;
import com.rallara.gameplatform.listener.FLOnLoginListener;

/**
 * 快速登录
 */
public class FlSdkFunctionLoginEx implements FREFunction
{
	@Override
	public FREObject call(final FREContext context, FREObject[] args)
	{
		try
		{
			String[] data={args[0].getAsString(),
					args[1].getAsString(),
					args[2].getAsString(),
					args[3].getAsString()
					};
			FlGamePlatform mUserAccountManager=FlGamePlatform.getInstance(context.getActivity(), data);
			mUserAccountManager.FlLoginEx(new FLOnLoginListener()
			{
				// Failures are not reported to ActionScript.
				@Override
				public void OnLoginFailed()
				{
					
				}
				
				@Override
				public void OnLoginComplete(String Uuid, String Sign, String Timestamp)
				{
					context.dispatchStatusEventAsync("kFlCPSuccessLoginNotification", Uuid);
				}
				
				@Override
				public void OnLoginCancel()
				{
					context.dispatchStatusEventAsync("kFlCPCancelLoginNotification", "");
				}
			} );
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Errors thrown while starting the login are printed and shown briefly as a toast.
			Toast.makeText(context.getActivity(), "快速登录 error"+e, Toast.LENGTH_SHORT).show();
		}
		return null;
	}

}
