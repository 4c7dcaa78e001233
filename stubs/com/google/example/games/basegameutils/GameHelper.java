// Stand-in for the games sign-in helper: nothing signs in by itself here.
package com.google.example.games.basegameutils;

public class GameHelper {

    /** No automatic sign-in is ever attempted, so there is no limit to keep. */
    public void setMaxAutoSignInAttempts(int max) {
    }
}
