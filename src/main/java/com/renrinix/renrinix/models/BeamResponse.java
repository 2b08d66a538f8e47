/*
 * Deserialized response that nests clips, a message and a notification. Its getters flatten these
 * and return null when a nested object is absent. Nothing in the class assigns its fields, so
 * values arrive only through deserialization. @Keep stops code shrinking from removing or renaming
 * these classes and their members.
 */
package com.renrinix.renrinix.models;

import android.support.annotation.Keep;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;
import java.util.Map;

@Keep
public class BeamResponse {

    @JsonDeserialize
    private ClipObject clips;

    @JsonDeserialize
    private Message message;

    @JsonDeserialize
    private Message notification;

    /**
     * Reads 0 when the response omits it, as does locationId.
     */
    private int retailerId;

    private int locationId;

    public List<Clip> getClips() {
        return clips == null ? null : clips.getBeamedClips();
    }

    public int getLocationId() {
        return locationId;
    }

    public int getRetailerId() {
        return retailerId;
    }

    public String getMessageTitle() {
        return message == null ? null : message.getHeading();
    }

    public String getMessageBody() {
        return message == null ? null : message.getText();
    }

    public String getNotificationTitle() {
        return notification == null ? null : notification.getHeading();
    }

    public String getNotificationBody() {
        return notification == null ? null : notification.getText();
    }

    @Keep
    public static class Message {

        private String heading;

        private String text;

        public String getHeading() {
            return heading;
        }

        public String getText() {
            return text;
        }
    }

    @Keep
    public static class ClipObject {

        private List<Clip> beamedClips;

        /**
         * Keyed to single strings, unlike the list-valued errors map in BaseModel.
         */
        private Map<String, String> errors;

        public List<Clip> getBeamedClips() {
            return beamedClips;
        }

        public Map<String, String> getErrors() {
            return errors;
        }
    }
}
