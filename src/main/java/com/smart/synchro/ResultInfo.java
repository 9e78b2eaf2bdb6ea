/*
 * Models a response made of code, message and total strings plus an optional CommandType payload.
 * toJson writes it back out as JSON, nesting the payload's own JSON under resultData.
 */
package com.smart.synchro;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 响应JSON解析器
 */

public class ResultInfo {

    private String resultCode;
    private String resultMsg;
    private String resultTotal;
    private CommandType resultData;

    /**
     * The three string keys are dropped when null, because put with a null value removes the key.
     */
    public JSONObject toJson() throws JSONException {

        JSONObject result = new JSONObject();
        result.put("resultCode", resultCode);
        result.put("resultMsg", resultMsg);
        result.put("resultTotal", resultTotal);

        // With no payload, resultData is written as the four-letter text "null" rather than JSON
        // null. The key is therefore always present, and a missing payload is shown as a string
        // value.
        if (getResultData() != null) {
            result.put("resultData", resultData.toJson());
        } else {
            result.put("resultData", "null");
        }
        return result;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public String getResultTotal() {
        return resultTotal;
    }

    public void setResultTotal(String resultTotal) {
        this.resultTotal = resultTotal;
    }

    public CommandType getResultData() {
        return resultData;
    }

    public void setResultData(CommandType resultData) {
        this.resultData = resultData;
    }
}
