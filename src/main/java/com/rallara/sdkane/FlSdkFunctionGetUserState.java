/*
 * Returns the login status string from the platform's account info to ActionScript, using the
 * first four arguments to obtain the FlGamePlatform instance.
 */
package com.rallara.sdkane;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.rallara.gameplatform.FlGamePlatform;

public class FlSdkFunctionGetUserState implements FREFunction
{
	@Override
	public FREObject call(FREContext context, FREObject[] args)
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
			String loginStatus=mUserAccountManager.getFlAccountInfo().getLoginStatus();
			// When anything above throws, the exception is printed and null is returned instead.
			result=FREObject.newObject(loginStatus);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}
}
