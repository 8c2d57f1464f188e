package com.misator.games.megaflux.component;

import com.misator.games.megaflux.catalog.GameSprite;
import com.misator.games.megaflux.levels.TileType;

import java.util.Arrays;

/**
 * A game data processor.
 */
public final class Processor extends Tile {
	/**
	 * The kind of processor.
	 */
	public final ProcessorType kind;
	/**
	 * The tile sprite when the processor is in a clean state (not
	 * infected).
	 */
	private final GameSprite cleanSprite;
	/**
	 * The tile sprite when the processor is in a infected state.
	 */
	private final GameSprite infectedSprite;

	/**
	 * Instantiate a processor.
	 * 
	 * @param type
	 *            the type of the processor.
	 * @param connections
	 *            the connections of this component (independently from the
	 *            pictures representation).
	 * @param base
	 *            the base icon to use on the game board.
	 * @param stateClean
	 *            the picture to represent this processor in its clean
	 *            (not-infected) state.
	 * @param stateInfected
	 *            the picture to represent this processor in infected state.
	 * @param background
	 *            the secondary sprite of this processor.
	 * @param bottomSprite
	 *            the picture to represent this processor when connected to a
	 *            bottom neighbor.
	 * @param leftSprite
	 *            the picture to represent this processor when connected to a left
	 *            neighbor.
	 * @param topSprite
	 *            the picture to represent this processor when connected to a top
	 *            neighbor.
	 * @param rightSprite
	 *            the picture to represent this processor when connected to a right
	 *            neighbor.
	 */
	public Processor(final ProcessorType type, final Connections connections, final GameSprite base,
			final GameSprite stateClean, final GameSprite stateInfected, final GameSprite background,
			final GameSprite bottomSprite, final GameSprite leftSprite, final GameSprite topSprite,
			final GameSprite rightSprite) {
		// Every processor has the PROCESSOR kind and is animated and rotatable, whatever the
		// overload.
		super(TileKind.PROCESSOR, connections, base, background, bottomSprite, leftSprite, topSprite, rightSprite,
				true, true);
		kind = type;
		cleanSprite = stateClean;
		infectedSprite = stateInfected;
		// Comparing on the constant means a null type is treated as clean, not as an error. The
		// delay of 100 set below must stay after super, because Tile's constructor sets 125.
		if (ProcessorType.INFECTED.equals(kind)) {
			// An infected processor accepts only VIRUS. Both lists are fixed size, so
			// acceptedStates cannot be grown in place.
			acceptedStates = Arrays.asList(TileType.VIRUS);
		} else {
			// A clean processor only accepts non-infected states
			acceptedStates = Arrays.asList(TileType.BLUE, TileType.YELLOW, TileType.SUPERFLUX);
		}
		/*
		 * processor-specific delay, shorter than the default tile delay
		 */
		delay = 100;
	}
	/**
	 * Same as the main constructor but without infected sprite (using
	 * {@code null} value).<br />
	 */
	public Processor(final ProcessorType type, final Connections connections, final GameSprite base,
			final GameSprite stateClean, final GameSprite background, final GameSprite bottomSprite,
			final GameSprite leftSprite, final GameSprite topSprite, final GameSprite rightSprite) {
		// getInfectedSprite returns null for processors built through this overload.
		this(type, connections, base, stateClean, null, background, bottomSprite, leftSprite, topSprite,
				rightSprite);
	}
	/**
	 * Same as the main constructor but without defining the pictures to use on
	 * each side of the processor (using {@code null} values).
	 */
	public Processor(final ProcessorType type, final Connections connections, final GameSprite base,
			final GameSprite stateClean, final GameSprite stateInfected, final GameSprite background) {
		// getSprites is empty for processors built this way.
		this(type, connections, base, stateClean, stateInfected, background, null, null, null, null);
	}
	/**
	 * Same as the main constructor but without infected sprite and without
	 * defining the pictures to use on each side of the processor (using
	 * {@code null} values).<br />
	 */
	public Processor(final ProcessorType type, final Connections connections, final GameSprite base,
			final GameSprite stateClean, final GameSprite background) {
		// Both the infected sprite and the side sprites are null here.
		this(type, connections, base, stateClean, null, background, null, null, null, null);
	}
	/**
	 * {@inheritDoc} Processors are always connectable.
	 */
	@Override
	public final boolean isConnectable() {
		// This override drops Tile's rules, so a processor connects even with an empty or null
		// state or FOUR connections.
		return true;
	}
	/**
	 * Get the kind of this processor.
	 * 
	 * @return the kind of this processor.
	 */
	public final ProcessorType getKind() {
		// Returns the same value as the public kind field.
		return kind;
	}
	/**
	 * Get the tile sprite of the clean state (non-infected) of this processor.
	 * 
	 * @return the tile sprite of the clean (non-infected) state of this
	 *         processor.
	 */
	public final GameSprite getCleanSprite() {
		return cleanSprite;
	}
	/**
	 * Get the tile sprite of the infected state of this processor.
	 * 
	 * @return the tile sprite of the infected state of this processor.
	 */
	public final GameSprite getInfectedSprite() {
		return infectedSprite;
	}
}
