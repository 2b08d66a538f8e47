/*
 * Presents "beam" events and persists one pending event across sessions. An event that carries
 * clips opens a clip list dialog, and one without clips opens a plain alert. savePendingBeam
 * stores an event as JSON in preferences, overwriting any earlier one, and restorePendingBeam
 * decodes it and re-posts it on the event bus.
 */
package com.renrinix.renrinix.utilities;

import com.renrinix.renrinix.activities.BaseActivity;
import com.renrinix.renrinix.api.JsonUtils;
import com.renrinix.renrinix.eventbus.BusProvider;
import com.renrinix.renrinix.eventbus.ShowBeamDialogEvent;
import com.renrinix.renrinix.fragments.BeamedClipsDialogFragment;

import java.io.IOException;

public class BeamedClipsHelper {

  /**
   * A null or empty clip list falls back to the activity's alert, which shows the same title and
   * message.
   */
  public static void showBeamDialog(BaseActivity activity, ShowBeamDialogEvent event) {
    if (event.getClips() != null && event.getClips().size() > 0) {
      BeamedClipsDialogFragment dialog = new BeamedClipsDialogFragment();
      dialog.setClips(event.getClips());
      dialog.setHeader(event.getTitle());
      dialog.setBody(event.getMessage());
      dialog.show(activity.getSupportFragmentManager().beginTransaction(), "BeamedClipsDialog");
    } else {
      activity.showAlert(event.getTitle(), event.getMessage());
    }
  }

  public static void restorePendingBeam() {
    String pendingBeam = Preferences.getString(Preferences.PreferenceKey.PENDING_BEAM);

    if (pendingBeam != null) {
      try {
        ShowBeamDialogEvent event = JsonUtils.fromJson(pendingBeam, ShowBeamDialogEvent.class);
        BusProvider.post(event);
        // The stored value is overwritten only after a successful decode and post; if decoding
        // throws, the JSON stays in place and a later restore tries again.
        Preferences.putString(Preferences.PreferenceKey.PENDING_BEAM, null);
      } catch (IOException e) {
        timber.log.Timber.e(e);
      }
    }
  }

  public static void savePendingBeam(ShowBeamDialogEvent event) {
    String eventData = JsonUtils.toJson(event);
    Preferences.putString(Preferences.PreferenceKey.PENDING_BEAM, eventData);
  }

}
