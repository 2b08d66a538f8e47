/*
 * Process-wide, lazily created singleton that holds a set of integer ids, which clear empties.
 */
package com.renrinix.renrinix.utilities;

import java.util.HashSet;
import java.util.Set;

public class SeenIdsCache {

  private static SeenIdsCache instance;
  private Set<Integer> ids = new HashSet<>();

  public static SeenIdsCache getInstance() {

    if (instance == null) {
      instance = new SeenIdsCache();
    }

    return instance;
  }

  public void clear() {
    ids.clear();
  }

}
