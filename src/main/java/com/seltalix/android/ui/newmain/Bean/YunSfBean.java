package com.seltalix.android.ui.newmain.Bean;

/**
 * One step of the cash activity's progress: its status and time; complete once the step is done.
 */
public class YunSfBean {

    private String processStatus;
    private String processTime;
    private boolean complete;

    public String getProcessStatus() {
        return processStatus;
    }

    public String getProcessTime() {
        return processTime;
    }

    public void setProcessTime(String processTime) {
        this.processTime = processTime;
    }

    public boolean isComplete() {
        return complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }
}
