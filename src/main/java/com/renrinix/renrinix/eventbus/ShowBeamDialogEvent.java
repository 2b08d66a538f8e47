/*
 * Holds a beam's dialog title, message and clip list as plain mutable fields with getter and
 * setter pairs. The list is stored by reference, so later changes to the caller's list show
 * through getClips.
 */
package com.renrinix.renrinix.eventbus;

import com.renrinix.renrinix.models.Clip;

import java.util.List;

/**
 * A beam to show: the dialog's title and message and the beamed clips, any of them may be null.
 * The no-argument constructor and the setters let BeamedClipsHelper store it as JSON and read it
 * back.
 */
public class ShowBeamDialogEvent {

    private String title;
    private String message;
    private List<Clip> clips;

    /**
     * Leaves all three fields null until the setters fill them.
     */
    public ShowBeamDialogEvent() {
    }

    public ShowBeamDialogEvent(String title, String message, List<Clip> clips) {
        this.title = title;
        this.message = message;
        this.clips = clips;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<Clip> getClips() {
        return clips;
    }

    public void setClips(List<Clip> clips) {
        this.clips = clips;
    }
}
