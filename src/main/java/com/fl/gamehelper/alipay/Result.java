package com.fl.gamehelper.alipay;

/**
 * The answer of PayTask.pay, fields as resultStatus={9000};memo={...};result={...}; keeps the status.
 */
public class Result {
    public String resultStatus;

    public Result(String raw) {
        for (String field : raw.split(";")) {
            if (field.startsWith("resultStatus=")) {
                resultStatus = field.substring(field.indexOf("{") + 1, field.lastIndexOf("}"));
            }
        }
    }
}
