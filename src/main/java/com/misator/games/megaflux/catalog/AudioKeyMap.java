/*
 * Raw HashMap that pairs sound resource keys with sound types.
 */
package com.misator.games.megaflux.catalog;

import java.util.HashMap;

final class AudioKeyMap extends HashMap
{
}
