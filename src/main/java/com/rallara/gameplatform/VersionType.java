/*
 * Holds fixed constants for the SDK type, the debug flag and the version. It also has a lazily
 * created, synchronized singleton that carries a mutable ANE flag, whose setter and getter each
 * log the current state.
 */
package com.rallara.gameplatform;

import com.fl.gamehelper.ui.util.GLogUtils;

/**
 * sdk type
 *
 */
public final class VersionType {
	public static final String SDKTYPE="CH";
	public  static final boolean ISDEBUG=false;
	public static final String VERSIONCODE="4.0.0";
	private  static  VersionType instance=null;
    private boolean isAne=false;
    
    public static synchronized VersionType getInstance(){
    	  if(instance==null){
    		   instance=new VersionType();
    	   }
          return instance;
     }

    /**
     * The flag stays false until this is called.
     */
    public void setIsANE(boolean state){
 		isAne=state;
 		if(isAne)
 			 GLogUtils.d("devane", "setIsAne");
 		 else
 			  GLogUtils.d("devane", "setNotAne");
 	}
    public boolean getIsANE(){
    	 if(isAne){
    		 GLogUtils.d("devane", "IsAne");
    	 }else
    			  GLogUtils.d("devane", "notAne");
    	 
    	return isAne;
    }
}
