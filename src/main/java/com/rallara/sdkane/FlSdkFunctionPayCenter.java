/*
 * Starts an asynchronous payment from the AIR runtime and reports the outcome as a status event.
 * Arguments 0 to 3 obtain the FlGamePlatform instance and arguments 4 to 8 are the payment fields
 * passed in order to FlUniPayAsyn.
 */
package com.rallara.sdkane;

import android.widget.Toast;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.rallara.gameplatform.FlGamePlatform;
import com.rallara.gameplatform.listener.FLOnPayListener;

public class FlSdkFunctionPayCenter implements FREFunction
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
			
		  String   appName=args[4].getAsString();
		  // A wrong type here makes getAsInt throw; the catch below prints it and shows a toast.
		  int   amount=args[5].getAsInt();
		  String   cpOrderId=args[6].getAsString();	
		  String   describe=args[7].getAsString();
		  String   merpriv=args[8].getAsString();
			
			FlGamePlatform mUserAccountManager=FlGamePlatform.getInstance(context.getActivity(), data);
			mUserAccountManager.FlUniPayAsyn(appName,amount,cpOrderId,describe,merpriv,new FLOnPayListener() {
				
				@Override
				public void OnPayComplete(final int payStatus) {
					// The pay status goes out as its decimal string, so 1 becomes "1".
					context.dispatchStatusEventAsync("kFlCPPayCompleteNotification", payStatus+"");
				}
			});
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Toast.makeText(context.getActivity(), "pay error"+e, Toast.LENGTH_SHORT).show();
		}
		// Nothing is returned to the caller; the result comes only through the event.
		return null;
	}

}
