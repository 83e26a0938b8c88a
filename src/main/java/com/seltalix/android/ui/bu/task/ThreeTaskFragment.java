package com.seltalix.android.ui.bu.task;

/**
 * 三方任务: the task list of type 4.
 */
public class ThreeTaskFragment extends HotTaskFragment {

    @Override
    protected String taskType() {
        return "4";
    }

    @Override
    protected String taskTitle() {
        return "三方任务";
    }
}
