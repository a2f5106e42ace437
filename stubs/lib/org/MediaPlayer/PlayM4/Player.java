// Plain stand-in for the PlayM4 decoder bundled with the EZVIZ Open SDK (org.MediaPlayer.PlayM4), not
// served by Maven Central. The stand-in players never open a decoder port.
package org.MediaPlayer.PlayM4;

public class Player {
    private static final Player INSTANCE = new Player();

    public static Player getInstance() {
        return INSTANCE;
    }

    /** 1 hard, 0 soft decoding for an open port; -1 as no port is ever open. */
    public int getDecoderType(int port) {
        return -1;
    }
}
