// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (not served by any registry).
// There is no Alipay client here: every payment answers "6001" (user cancelled). It has no paid mode;
// only test code may substitute another answer (the class and its methods are non-final for that).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    static final String CANCELLED = "6001";
    static final String MEMO = "用户中途取消";

    public PayTask(Activity activity) {
    }

    /** Old API: the result string that the app's PayResult parses. */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={" + CANCELLED + "};memo={" + MEMO + "};result={}";
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", CANCELLED);
        result.put("memo", MEMO);
        result.put("result", "");
        return result;
    }
}
