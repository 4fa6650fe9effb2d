package com.rallara.sdkane;

import java.util.HashMap;
import java.util.Map;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREFunction;
import com.rallara.gameplatform.VersionType;
import com.rallara.gameplatform.sdklog.RallaRaLog;

/**
 * The extension's initializer, which the AIR runtime loads; its context maps each function's name, as
 * the script calls it, to the function.
 */
public class FlSdkExtension implements FREExtension
{
	@Override
	public void initialize()
	{
		// Before the UI strings load: the SDK then reads its files where AIR packs an extension's files.
		VersionType.getInstance().setIsANE(true);
	}

	@Override
	public FREContext createContext(String contextType)
	{
		return new FREContext()
		{
			@Override
			public Map<String, FREFunction> getFunctions()
			{
				RallaRaLog.init(getActivity()); // the SDK's event log, which the functions' screens write to
				Map<String, FREFunction> functions=new HashMap<String, FREFunction>();
				functions.put("FlLogin", new FlSdkFunctionLogin());
				functions.put("FlLoginEx", new FlSdkFunctionLoginEx());
				functions.put("FlAccountManage", new FlSdkFunctionAccountManage());
				functions.put("FlAccountBind", new FlSdkFuncitonAccountBind());
				functions.put("FlShowToolBar", new FlSdkFuncitonShowToolBar());
				functions.put("FlHideToolBar", new FlSdkFuncitonHideToolBar());
				functions.put("FlPayCenter", new FlSdkFunctionPayCenter());
				functions.put("FlCheckPaySuccess", new FlSdkFunctionCheckPaySuccess());
				functions.put("FlGetUuid", new FlSdkFunctionGetUuid());
				functions.put("FlGetSign", new FlSdkFunctionGetSign());
				functions.put("FlGetTimestamp", new FlSdkFunctionGetTimestamp());
				functions.put("FlGetUserState", new FlSdkFunctionGetUserState());
				return functions;
			}

			@Override
			public void dispose()
			{
			}
		};
	}
}
