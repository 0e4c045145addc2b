/*
 * Reports whether the player chose to exit the game.
 */
package com.ly.core.bridge.callback;

/**
 * 退出游戏结果
 */
public interface ExitGameCallback {
    void onExitGame(boolean exitGame);
}
