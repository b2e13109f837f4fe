package com.evdavel.train.simulation.tracks;

/**
 * Permission names declared by this application.
 */
public final class Manifest {
  public final static class permission {
    /**
     * The permission name begins with the application's package name.
     */
    public static final String C2D_MESSAGE =
        "com.evdavel.train.simulation.tracks.permission.C2D_MESSAGE";
  }
}
