/*
 * Runnable that sends its scene back to the menu through PlayScene.returnToMenu.
 */
package com.misator.games.megaflux.scenes;

final class MenuButtonTask implements Runnable {
    final MenuButtonListener parent;

    MenuButtonTask(MenuButtonListener menuButtonListener) {
        this.parent = menuButtonListener;
    }

    @Override
    public final void run() {
        PlayScene.returnToMenu(this.parent.scene);
    }
}
