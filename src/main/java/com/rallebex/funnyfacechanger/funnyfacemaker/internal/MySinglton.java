package com.rallebex.funnyfacechanger.funnyfacemaker.internal;

/**
 * Process-wide singleton, created once by MyApplication when the process starts.
 */
public class MySinglton {

    private static MySinglton instance;

    public static void initInstance() {
        if (instance == null) {
            instance = new MySinglton();
        }
    }
}
