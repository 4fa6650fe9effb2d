package com.rallara.gameplatform.sdklog.base.info;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The SIM card's carrier, from its operator code (MCC+MNC).
 */
public class SimCardType {

    /**
     * @return 1 China Mobile, 2 China Unicom, 3 China Telecom, 0 none or other
     */
    public static int getSimCard(Context context) {
        String op = "";
        try {
            op = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
        } catch (Exception e) {
        }
        if (op == null) {
            return 0;
        }
        if (op.equals("46000") || op.equals("46002") || op.equals("46004") || op.equals("46007")) {
            return 1;
        }
        if (op.equals("46001") || op.equals("46006") || op.equals("46009")) {
            return 2;
        }
        if (op.equals("46003") || op.equals("46005") || op.equals("46011")) {
            return 3;
        }
        return 0;
    }
}
