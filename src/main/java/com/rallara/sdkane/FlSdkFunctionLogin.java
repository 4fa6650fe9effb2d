/*
 * Starts a login from the AIR runtime, automatic or not according to the fifth argument, and
 * relays success and cancel to ActionScript as status events. The first four arguments obtain the
 * FlGamePlatform instance.
 */
package com.rallara.sdkane;

import android.widget.Toast;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.rallara.gameplatform.FlGamePlatform;
import com.rallara.gameplatform.listener.FLOnLoginListener;

public class FlSdkFunctionLogin implements FREFunction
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
			// The fifth argument must be an ActionScript Boolean; otherwise getAsBool throws and
			// the toast below reports it.
			Boolean isAuto=args[4].getAsBool();
			FlGamePlatform mUserAccountManager=FlGamePlatform.getInstance(context.getActivity(), data);
			mUserAccountManager.FlLogin(isAuto, new FLOnLoginListener()
			{
				// A failed login dispatches no event.
				@Override
				public void OnLoginFailed()
				{
					
				}
				
				@Override
				public void OnLoginComplete(String Uuid, String Sign, String Timestamp)
				{
					// Success carries only the Uuid as the event level.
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
			Toast.makeText(context.getActivity(), "login error"+e, Toast.LENGTH_SHORT).show();
		}
		// Always null; the outcome comes later through the events.
		return null;
	}

}
