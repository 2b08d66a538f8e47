// Stand-in for AltBeacon's Region (org.altbeacon.beacon.Region): a null identifier matches any value; regions are
// the same when their unique ids are.
package org.altbeacon.beacon;

public class Region {
    private final String uniqueId;
    private final Identifier[] ids;

    public Region(String uniqueId, Identifier id1, Identifier id2, Identifier id3) {
        this.uniqueId = uniqueId;
        ids = new Identifier[] {id1, id2, id3};
    }

    boolean matches(Beacon beacon) {
        Identifier[] beaconIds = {beacon.id1, beacon.getId2(), beacon.getId3()};
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] != null && !ids[i].equals(beaconIds[i])) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Region && ((Region) o).uniqueId.equals(uniqueId);
    }

    @Override
    public int hashCode() {
        return uniqueId.hashCode();
    }

    @Override
    public String toString() {
        return uniqueId;
    }
}
