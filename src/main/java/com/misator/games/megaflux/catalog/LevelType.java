/*
 * The three kinds that LevelHelper gives each challenge level number.
 */
package com.misator.games.megaflux.catalog;

enum LevelType {

    NORMAL, BOSS, SECRET

}
