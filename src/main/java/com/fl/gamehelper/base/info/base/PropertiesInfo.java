package com.fl.gamehelper.base.info.base;

import android.content.Context;

import com.fl.gamehelper.base.info.UserData;

/**
 * The account's "properties" block, as last saved (see UserData). No field is null.
 */
public class PropertiesInfo {
    public String mobileBound;
    public String emailBound;
    /** "2": a guest account */
    public String accountType;
    public String isChecked;
    /** where the account comes from; 2, 4, 6 and 7 are third-party sign-ins */
    public String sourceid;
    /** "1": logged in */
    public String stauts;
    public String username;
    public String uuid;
    public String sign;
    public String timestamp;

    public PropertiesInfo(Context context) {
        UserData.getPropertiesInfo(context, this);
    }
}
