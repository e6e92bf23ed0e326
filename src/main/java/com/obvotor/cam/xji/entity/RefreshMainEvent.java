package com.obvotor.cam.xji.entity;

/** Posted on the EventBus when a job has added a file that the main screen lists. */
public class RefreshMainEvent {
}
