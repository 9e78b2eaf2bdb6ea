/*
 * Describes one drawn item for the sync JSON: resolution, guid, type and shape strings, colours,
 * stroke size, text style flags, an image path, a list of CoordinateType points, and the
 * FStartJiao, FEndJiao and FRadius ints. toJson copies every field into one JSONObject and nests
 * each point's own JSON under PosData. addType builds that point list lazily. The object is a
 * mutable bean that callers fill with setters before serialising.
 */
package com.smart.synchro;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置JSON 建造者
 */
public class ConfigureType {
    private int FResolutionX;// 分辨率X
    private int FResolutionY;// 分辨率Y
    private String FGuid;
    private String FType;// 笔或板或贴图
    private String FShape;// 形状
    private String FColor;// 笔画颜色
    private String FFillColor; // 填充颜色
    private int FSize;// 笔画宽度
    private String FFont;// 字体类型
    private boolean FUnderline;// 文字下划线
    private boolean FStrikethrough;// 文字删除线
    private String FPath;// 图片路径
    private List<CoordinateType> PosData;// 坐标
    private int FStartJiao;
    private int FEndJiao;
    private int FRadius;

    /**
     * The int and boolean fields are always written, as 0 or false when never set. Null string
     * fields are dropped by put, so which string keys appear depends on what was set.
     */
    public JSONObject toJson() throws JSONException {

        JSONObject config = new JSONObject();
        config.put("FResolutionX", FResolutionX);
        config.put("FResolutionY", FResolutionY);
        config.put("FGuid", FGuid);
        config.put("FType", FType);
        config.put("FShape", FShape);
        config.put("FColor", FColor);
        config.put("FFillColor", FFillColor);
        config.put("FSize", FSize);
        config.put("FFont", FFont);
        config.put("FUnderline", FUnderline);
        config.put("FStrikethrough", FStrikethrough);
        config.put("FPath", FPath);
        config.put("FStartJiao", FStartJiao);
        config.put("FEndJiao", FEndJiao);
        config.put("FRadius", FRadius);
        JSONArray arr = new JSONArray();
        // PosData is written only when the list exists. An instance with no addType or setPosData
        // call produces no PosData key at all, not an empty array.
        if (PosData != null) {
            for (CoordinateType coordinateType : PosData) {
                // Each point serialises through CoordinateType.toJson, and a JSONException from
                // any point aborts this whole call.
                arr.put(coordinateType.toJson());
            }
            config.put("PosData", arr);
        }
        return config;
    }

    /**
     * Creates the list on first use, so the first call turns the PosData key from absent to
     * present in toJson output.
     */
    public void addType(CoordinateType type) {
        if (PosData == null) {
            PosData = new ArrayList<CoordinateType>();
        }
        PosData.add(type);
    }

    public int getFStartJiao() {
        return FStartJiao;
    }

    public void setFStartJiao(int FStartJiao) {
        this.FStartJiao = FStartJiao;
    }

    public int getFEndJiao() {
        return FEndJiao;
    }

    public void setFEndJiao(int FEndJiao) {
        this.FEndJiao = FEndJiao;
    }

    public int getFRadius() {
        return FRadius;
    }

    public void setFRadius(int FRadius) {
        this.FRadius = FRadius;
    }

    public String getFFillColor() {
        return FFillColor;
    }

    public void setFFillColor(String fFillColor) {
        FFillColor = fFillColor;
    }

    public String getFFont() {
        return FFont;
    }

    public void setFFont(String fFont) {
        FFont = fFont;
    }

    public int getFResolutionX() {
        return FResolutionX;
    }

    public void setFResolutionX(int fResolutionX) {
        FResolutionX = fResolutionX;
    }

    public int getFResolutionY() {
        return FResolutionY;
    }

    public void setFResolutionY(int fResolutionY) {
        FResolutionY = fResolutionY;
    }

    public String getFType() {
        return FType;
    }

    public void setFType(String fType) {
        FType = fType;
    }

    public String getFShape() {
        return FShape;
    }

    public void setFShape(String fShape) {
        FShape = fShape;
    }

    public String getFColor() {
        return FColor;
    }

    public void setFColor(String fColor) {
        FColor = fColor;
    }

    public int getFSize() {
        return FSize;
    }

    public void setFSize(int fSize) {
        FSize = fSize;
    }

    public boolean isFUnderline() {
        return FUnderline;
    }

    public void setFUnderline(boolean fUnderline) {
        FUnderline = fUnderline;
    }

    public boolean isFStrikethrough() {
        return FStrikethrough;
    }

    public void setFStrikethrough(boolean fStrikethrough) {
        FStrikethrough = fStrikethrough;
    }

    public String getFPath() {
        return FPath;
    }

    public void setFPath(String fPath) {
        FPath = fPath;
    }

    public List<CoordinateType> getPosData() {
        return PosData;
    }

    /**
     * Stores the given list reference, so later addType calls append to that same list.
     */
    public void setPosData(List<CoordinateType> posData) {
        PosData = posData;
    }

    public String getFGuid() {
        return FGuid;
    }

    public void setFGuid(String FGuid) {
        this.FGuid = FGuid;
    }

}
