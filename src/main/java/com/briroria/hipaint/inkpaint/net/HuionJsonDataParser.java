/*
 * Turns the member server's user-info JSON into a GetUserInfoReturnVo, or null when the text
 * cannot be parsed that way.
 */
package com.briroria.hipaint.inkpaint.net;

import com.briroria.hipaint.common.base.LogTool;
import com.briroria.hipaint.inkpaint.net.mode.GetUserInfoReturnVo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the member server's JSON answers.
 */
public class HuionJsonDataParser {

    /**
     * The user-info answer, {"status":1,"info":{"sextype":..,"nickname":..,"email":..,"endorse":..,
     * "userid":..,"avatar_url":..}}; info is read only for status 1. Null when it is no such JSON.
     */
    public static GetUserInfoReturnVo getUserinfoReturn(String json) {
        try {
            JSONObject root = new JSONObject(json);
            GetUserInfoReturnVo vo = new GetUserInfoReturnVo();
            // A missing or non-numeric status throws here, so the method returns null.
            vo.mStatus = root.getInt("status");
            // Any other status gives a vo with that status and mInfo left null. For example,
            // {"status":0} yields mStatus 0 with no info.
            if (vo.mStatus == 1) {
                // For status 1, info must be an object or the whole parse returns null. Its fields
                // are optional: missing ones become 0 or "".
                JSONObject info = root.getJSONObject("info");
                vo.mInfo = new GetUserInfoReturnVo.UserInfo();
                vo.mInfo.sextype = info.optInt("sextype");
                vo.mInfo.nickname = info.optString("nickname");
                vo.mInfo.email = info.optString("email");
                vo.mInfo.endorse = info.optString("endorse");
                vo.mInfo.userid = info.optString("userid");
                vo.mInfo.avatar_url = info.optString("avatar_url");
            }
            return vo;
        } catch (JSONException e) {
            LogTool.e("getUserinfoReturn: " + e.getMessage());
            return null;
        }
    }
}
