/*
 * Entered Promo event summarizing one promo code attempt from the text entered and the clips it
 * produced; a null or empty clip list counts as a failure.
 */
package com.renrinix.renrinix.scout.events;

import com.renrinix.renrinix.models.Clip;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PromoCodeEntryEvent extends Event {

    private String enteredText;
    private List<Clip> clips;

    public PromoCodeEntryEvent(String enteredText, List<Clip> clips) {
        this.enteredText = enteredText;
        this.clips = clips;
    }

    @Override
    protected void addProperties(Map<String, Object> properties) {
        properties.put("Text Entered", enteredText);
        // Success is true only for a non-null, non-empty list. Null and empty lists both give
        // Number of Clips 0, but Clip IDs is null for a null list and an empty list for an empty
        // one.
        properties.put("Success", clips != null && clips.size() != 0);
        properties.put("Number of Clips", clips != null ? clips.size() : 0);
        properties.put("Clip IDs", buildClipIds(clips));
        properties.put("Total Face Value (Cents)", sumFaceValueCents(clips));
    }

    private List<Integer> buildClipIds(List<Clip> clips) {
        if (clips == null) {
            return null;
        }

        List<Integer> ids = new ArrayList<Integer>();
        for (Clip clip : clips) {
            ids.add(clip.getId());
        }

        return ids;
    }

    /**
     * Sums each clip's renrinix face value, e.g. 150 and 250 cents give 400; a null list gives 0,
     * and each clip's renrinix must be non-null.
     */
    private int sumFaceValueCents(List<Clip> clips) {
        int sumCents = 0;
        if (clips != null) {
            for (Clip clip : clips) {
                sumCents += clip.getRenrinix().getFaceValueCents();
            }
        }

        return sumCents;
    }

    @Override
    public String getCollectionName() {
        return "Entered Promo";
    }
}
