/*
 * Holds two float points, FX1/FY1 and FX2/FY2, and writes them under the same four key names for
 * nesting inside ConfigureType's PosData array.
 */
package com.smart.synchro;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 坐标 JSON 建造者
 */
public class CoordinateType {
    private float FX1;
    private float FY1;
    private float FX2;
    private float FY2;

    /**
     * All four keys are always written, as 0.0 when unset. Each float widens to double, and
     * org.json's put throws JSONException for NaN or infinite values.
     */
    public JSONObject toJson() throws JSONException {

        JSONObject coor = new JSONObject();
        coor.put("FX1", FX1);
        coor.put("FY1", FY1);
        coor.put("FX2", FX2);
        coor.put("FY2", FY2);
        return coor;
    }

    public float getFX1() {
        return FX1;
    }

    public void setFX1(float fX1) {
        FX1 = fX1;
    }

    public float getFY1() {
        return FY1;
    }

    public void setFY1(float fY1) {
        FY1 = fY1;
    }

    public float getFX2() {
        return FX2;
    }

    public void setFX2(float fX2) {
        FX2 = fX2;
    }

    public float getFY2() {
        return FY2;
    }

    public void setFY2(float fY2) {
        FY2 = fY2;
    }

}
