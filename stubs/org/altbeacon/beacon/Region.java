/*
 * Stand-in: AltBeacon's Region: a unique id and up to three identifiers (a null one matches any).
 */
package org.altbeacon.beacon;

public class Region {
    private final String uniqueId;
    private final j id1, id2, id3;

    public Region(String uniqueId, j id1, j id2, j id3) {
        this.uniqueId = uniqueId;
        this.id1 = id1;
        this.id2 = id2;
        this.id3 = id3;
    }

    public j a() {
        return id1;
    }

    public j b() {
        return id2;
    }

    public j c() {
        return id3;
    }

    public String getUniqueId() {
        return uniqueId;
    }
}
