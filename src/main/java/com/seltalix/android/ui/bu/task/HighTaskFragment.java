package com.seltalix.android.ui.bu.task;

/**
 * 高额任务: the task list of type 3.
 */
public class HighTaskFragment extends HotTaskFragment {

    @Override
    protected String taskType() {
        return "3";
    }

    @Override
    protected String taskTitle() {
        return "高额任务";
    }
}
