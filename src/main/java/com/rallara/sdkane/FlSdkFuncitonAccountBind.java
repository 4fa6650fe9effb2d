/*
 * Exposes account binding to the AIR runtime: the first four arguments go as a string array to
 * FlGamePlatform.getInstance, and the returned instance starts the bind.
 */
package com.rallara.sdkane;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.rallara.gameplatform.FlGamePlatform;

public class FlSdkFuncitonAccountBind implements FREFunction
{
	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		FREObject result=null;
		try
		{
			// Fewer than four arguments throws here; the exception is only printed.
			String[] data={args[0].getAsString(),
					args[1].getAsString(),
					args[2].getAsString(),
					args[3].getAsString()
					};
			FlGamePlatform mUserAccountManager=FlGamePlatform.getInstance(context.getActivity(), data);
			mUserAccountManager.FlAccountBind();
			
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// Always null; binding reports nothing back through this call.
		return result;
	}

}
