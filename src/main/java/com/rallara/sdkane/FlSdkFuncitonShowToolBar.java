/*
 * Shows the platform toolbar and forwards its listener callbacks to ActionScript as asynchronous
 * status events, using the first four arguments to obtain the FlGamePlatform instance.
 */
package com.rallara.sdkane;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.rallara.gameplatform.FlGamePlatform;
import com.rallara.gameplatform.listener.FLOnAccountManagerListener;

public class FlSdkFuncitonShowToolBar implements FREFunction
{
	@Override
	public FREObject call(final FREContext context, FREObject[] args)
	{
		FREObject result=null;
		try
		{
			String[] data={args[0].getAsString(),
					args[1].getAsString(),
					args[2].getAsString(),
					args[3].getAsString()
			};
			FlGamePlatform mUserAccountManager=FlGamePlatform.getInstance(context.getActivity(), data);
			// context is final so these callbacks, which may run after call returns, can still
			// dispatch events through it.
			mUserAccountManager.FlShowToolBar(new FLOnAccountManagerListener()
			{
				@Override
				public void OnSettingComplete(int bindedAccountStatus)
				{
					// The status is sent as its decimal string in the event level, so 1 becomes
					// "1".
					context.dispatchStatusEventAsync("kFlCPSuccessSetAccountNotification", bindedAccountStatus+"");
				}
				
				@Override
				public void OnLogout()
				{
					// A logout is signalled with an empty level string.
					context.dispatchStatusEventAsync("kFlCPLoginOutNotification", "");
				}
			},3);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}

}
