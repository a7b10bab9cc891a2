/*
 * Adapts a DeviceFragment.Task to Runnable, so that run() just calls execute().
 */
package com.valbedor.fragments;

class TaskRunnable implements Runnable {

    final DeviceFragment.Task task;

    TaskRunnable(DeviceFragment.Task task){
        this.task = task;
    }

    @Override
    public void run() {
        task.execute();
    }



}
