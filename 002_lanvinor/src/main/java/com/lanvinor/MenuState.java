package com.lanvinor;

/**
 * Main-menu state read and moved by MainCanvas: the title slide-in, the selected entry and the
 * exit prompt.
 */
final class MenuState {
    /** True once the title has settled and the entries may be picked. */
    boolean visible;
    /** Second step of the exit screen. */
    boolean exitPrompt;
    /** True while the title is still sliding out to the left. */
    boolean scrolling;
    int scrollOffset;
    int scrollSpeed;
    int selectedIndex;

    MenuState() {
        reset();
    }

    /** The title starts off the right edge and slides in fast; MainCanvas slows it for the way back. */
    void reset() {
        visible = false;
        scrolling = true;
        selectedIndex = 0;
        exitPrompt = false;
        scrollOffset = 240;
        scrollSpeed = 24;
    }
}
