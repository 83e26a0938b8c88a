package com.seltalix.android.ui.live.model;

/**
 * One room of the live list: liveState "1" not started, "2" live, "3" ended; watchType "0" and
 * "2" are open to all, any other needs the room's password.
 */
public class LiveListBean {

    public String liveId;
    public String liveName;
    public String liveState;
    public String watchType;
    public String beginTime;
    public String password;
    public String roomid;
    public String permission;

    public String getPermission() {
        return permission;
    }

    @Override
    public String toString() {
        return "LiveListBean{liveId=" + liveId + ", liveName=" + liveName + ", liveState=" + liveState
                + ", watchType=" + watchType + "}";
    }
}
