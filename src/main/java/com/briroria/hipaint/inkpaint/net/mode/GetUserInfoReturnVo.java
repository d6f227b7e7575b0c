package com.briroria.hipaint.inkpaint.net.mode;

/**
 * The member server's answer to the user-info request: a status (1 = found) and the user's info.
 */
public class GetUserInfoReturnVo {
    public int mStatus;
    public UserInfo mInfo;

    public static class UserInfo {
        public int sextype;
        public String nickname;
        public String email;
        //个性签名
        public String endorse;
        public String userid;
        public String avatar_url;
    }
}
