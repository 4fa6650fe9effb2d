/*
 * Asks the platform whether an order has been paid and reports the pay status to ActionScript as
 * an asynchronous status event. The first four arguments obtain the FlGamePlatform instance; the
 * fifth is the order id.
 */
package com.rallara.sdkane;

import android.widget.Toast;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.rallara.gameplatform.FlGamePlatform;
import com.rallara.gameplatform.listener.FLOnPayListener;

public class FlSdkFunctionCheckPaySuccess implements FREFunction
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
			// A call with fewer than five arguments throws here and ends in the toast below.
			String orderid=args[4].getAsString();
			FlGamePlatform mUserAccountManager=FlGamePlatform.getInstance(context.getActivity(), data);
			mUserAccountManager.FlCheckPaySuccess(orderid,new FLOnPayListener() {
				
				@Override
				public void OnPayComplete(final int payStatus) {
					// The pay status is sent as its decimal string, so 0 becomes "0".
					context.dispatchStatusEventAsync("kFlCPPayCompleteNotification", payStatus+"");
					
				}
			});
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Toast.makeText(context.getActivity(), "pay error"+e, Toast.LENGTH_SHORT).show();
		}
		return null;
	}

}
