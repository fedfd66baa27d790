/*
 * Lists four game states: waiting, hide phase, seek phase and end.
 */
package com.example.hideandseek.game;

public enum GameState {
    WAITING,
    HIDE_PHASE,
    SEEK_PHASE,
    END
}
