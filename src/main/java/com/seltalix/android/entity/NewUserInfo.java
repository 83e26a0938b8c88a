/*
 * Mirrors the login answer: the session token, the invitation type, and two nested objects. One
 * holds the user's id, phone, first-login flag and role; the other holds the import code of the
 * user's place in the invitation network. Apart from the public importCode, fields are read
 * through getters and no setters are declared.
 */
package com.seltalix.android.entity;

/**
 * The logged-in user as the login answer gives it.
 */
public class NewUserInfo {

    private String token;
    private String invitationType;
    private UserInfoInfo userInfoInfo;
    private FindnetInfo findnetInfo;

    public String getToken() {
        return token;
    }

    public String getInvitationType() {
        return invitationType;
    }

    public UserInfoInfo getUserInfoInfo() {
        return userInfoInfo;
    }

    public FindnetInfo getFindnetInfo() {
        return findnetInfo;
    }

    public static class UserInfoInfo {
        private String userId;
        private String userPhone;
        private int isFirstLogin;
        private String roleId;

        public String getUserId() {
            return userId;
        }

        public String getUserPhone() {
            return userPhone;
        }

        public int getIsFirstLogin() {
            return isFirstLogin;
        }

        /** "2" / "-2": a 活力会员 (member). */
        public String getRoleId() {
            return roleId;
        }
    }

    /** The user's place in the invitation network. */
    public static class FindnetInfo {
        public String importCode;
    }
}
