package com.ralnerel.swapps.launcherwear;

import android.content.Intent;

/**
 * The broadcast that asks Tasker to run one of its tasks by name, as Tasker documents it for other
 * apps: action ACTION_TASK with the task name and the protocol version as extras. Tasker runs it
 * only when it allows external access and this app holds Tasker's run-tasks permission.
 */
public class TaskerIntent extends Intent {

	public static final String ACTION_TASK = "net.dinglisch.android.tasker.ACTION_TASK";
	public static final String EXTRA_TASK_NAME = "task_name";
	public static final String EXTRA_VERSION_NUMBER = "version_number";
	public static final String TASKER_VERSION = "1.1";
	public static final String PERMISSION_RUN_TASKS = "net.dinglisch.android.tasker.PERMISSION_RUN_TASKS";

	public TaskerIntent(String taskName) {
		super(ACTION_TASK);
		putExtra(EXTRA_VERSION_NUMBER, TASKER_VERSION);
		putExtra(EXTRA_TASK_NAME, taskName);
	}
}
