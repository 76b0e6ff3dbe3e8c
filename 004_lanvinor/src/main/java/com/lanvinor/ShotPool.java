package com.lanvinor;

/**
 * The player's weapon tier and shot pools. nextPhase is the tier asked for by power-ups;
 * update() carries it into phase, the tier GameView fires with. The shots live in three pools of
 * 10, and the enemies' hit tests read the same three pools.
 */
public final class ShotPool {

    int phase = 3;
    int nextPhase = 3;
    int bombCounter = 3;
    int tick;
    int interval = 7; // ticks between shots, never 0

    Bomb[] centerShots = new Bomb[10];
    Bomb[] leftShots = new Bomb[10];
    Bomb[] rightShots = new Bomb[10];

    /**
     * A new tier takes effect here: 3-5 fire every 7 ticks, 6-8 every 6, 9-11 every 5.
     */
    public final void update() {
        if (phase != nextPhase) {
            phase = nextPhase;
            // bombCounter % 3 picks the shot image, so it follows the tier as damage does.
            bombCounter = phase;
            // Tiers 6-8 neither move nor draw the centre pool, so shots left in it are dropped.
            if (phase >= 6 && phase < 9) {
                for (int i = 0; i < centerShots.length; i++) {
                    centerShots[i] = null;
                }
            }
            if (phase < 6) {
                interval = 7;
            } else if (phase < 9) {
                interval = 6;
            } else {
                interval = 5;
            }
        }
    }
}
