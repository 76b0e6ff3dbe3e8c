package com.lanvinor;

import javax.microedition.lcdui.Image;

/**
 * One unit of a ground or sky wave. The wave moves, hits and retires it; tracker is its shot
 * (aimed for ground waves, seeking for sky waves).
 */
final class SmallPlane {
    boolean active, exploding, hit, tracking;
    int x, y, width, height, dx, dy, health, fireChance, explodeFrame;
    Image image;
    EnemyShot tracker;

    /**
     * kind 1..4 sets the art, speed, health and the per-mille chance to fire each frame. A unit
     * from the left or right edge drifts inwards; all fly down.
     */
    final void launch(int originX, int originY, int kind) {
        if (kind == 1) {
            image = Assets.smallPlaneAImage;
        } else if (kind == 2) {
            image = Assets.smallPlaneBImage;
        } else if (kind == 3) {
            image = Assets.smallPlaneCImage;
        } else {
            image = Assets.smallPlaneDImage;
        }
        width = image.getWidth();
        height = image.getHeight();
        x = originX;
        y = originY;
        if (originX < 0) {
            dx = 1 + kind;
        } else if (originX >= 240) {
            dx = -1 - kind;
        } else {
            dx = 0;
        }
        dy = 2 + kind;
        health = 3 + 3 * kind;
        fireChance = 10 * kind;
        active = true;
        exploding = false;
        hit = false;
        tracking = false;
        explodeFrame = 0;
        tracker = new EnemyShot();
    }
}
