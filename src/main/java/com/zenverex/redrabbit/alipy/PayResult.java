package com.zenverex.redrabbit.alipy;

import java.util.Map;

/**
 * Reads the map that Alipay's PayTask.payV2 answers. resultStatus "9000" is paid, "6001"
 * cancelled, "8000" being confirmed.
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
            result = rawResult.get("result");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
