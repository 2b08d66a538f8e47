/*
 * Holds a list of clips, four message strings (success, exit confirmation, timeout, special
 * instructions), the id of the retailer redeemed at and the inherited errors map. Each has a plain
 * getter and setter.
 */
package com.renrinix.renrinix.models;

import java.util.ArrayList;

public class RedeemResponse extends BaseModel {

    /**
     * Typed as ArrayList rather than List, so the setter accepts and the getter returns only that
     * concrete class.
     */
    private ArrayList<Clip> clips;

    private String successMessage;

    private String exitConfirmation;

    private String timeoutMessage;

    private String specialInstructions;

    /**
     * An int, so it reads 0 when the response never sets it.
     */
    private int redeemedAtRetailerId;

    public ArrayList<Clip> getClips() {
        return clips;
    }

    public void setClips(ArrayList<Clip> clips) {
        this.clips = clips;
    }

    public String getSuccessMessage() {
        return successMessage;
    }

    public void setSuccessMessage(String successMessage) {
        this.successMessage = successMessage;
    }

    public String getExitConfirmation() {
        return exitConfirmation;
    }

    public void setExitConfirmation(String exitConfirmation) {
        this.exitConfirmation = exitConfirmation;
    }

    public String getTimeoutMessage() {
        return timeoutMessage;
    }

    public void setTimeoutMessage(String timeoutMessage) {
        this.timeoutMessage = timeoutMessage;
    }

    public String getSpecialInstructions() {
        return specialInstructions;
    }

    public void setSpecialInstructions(String specialInstructions) {
        this.specialInstructions = specialInstructions;
    }

    public int getRedeemedAtRetailerId() {
        return redeemedAtRetailerId;
    }

    public void setRedeemedAtRetailerId(int redeemedAtRetailerId) {
        this.redeemedAtRetailerId = redeemedAtRetailerId;
    }
}
