/*
 * Nine constants; ordinals run from Unknown, 0, to Incomplete, 8.
 */
package com.jalralin.internal;

public enum NeighborState {
    Unknown,
    None,
    Reachable,
    Permanent,
    Delay,
    Stale,
    Noarp,
    Probe,
    Incomplete
}
