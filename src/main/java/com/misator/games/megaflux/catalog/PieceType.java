/*
 * Catalogues rewardable items as enum constants, each bound once, when the enum class initializes,
 * to a single Reward object built from a sprite, a tile type, a board size, a level source or a
 * difficulty, plus one or two numbers. The constants fall into generator, tile, processor-entry
 * and level-size groups, marked by region comments. The only state is that one reward per
 * constant, and callers reach it through getDescriptor(). Adding an item means adding a constant
 * with its constructed reward; nothing else in the enum has to change.
 */
package com.misator.games.megaflux.catalog;

import com.misator.games.megaflux.entities.rewards.GeneratorReward;
import com.misator.games.megaflux.entities.rewards.LevelSizeReward;
import com.misator.games.megaflux.entities.rewards.ProcessorEntryReward;
import com.misator.games.megaflux.entities.rewards.RandomLevelSizeReward;
import com.misator.games.megaflux.entities.rewards.Reward;
import com.misator.games.megaflux.entities.rewards.TileReward;
import com.misator.games.megaflux.levels.BoardSize;
import com.misator.games.megaflux.levels.Difficulty;
import com.misator.games.megaflux.levels.LevelSource;
import com.misator.games.megaflux.levels.TileType;
import com.misator.games.megaflux.component.TileSprite;

/**
 * Represents the different kinds of tiles, processor entries and level sizes
 * that can be rewarded to the player.
 */
public enum PieceType {
	//region generator
	COMPONENT_GENERATOR_BLUE_1CONNECT(
			new GeneratorReward(TileSprite.COMPONENT_GENERATOR_1CONNECT, TileType.BLUE, 1)),

	/**
	 * Each generator pairs a connector-shape sprite with a TileType and one number. The five
	 * shapes (1, 2 straight, 2 bent, 3, 4 connections) repeat for BLUE, ZIPBLUE, YELLOW,
	 * ZIPYELLOW, SUPERFLUX and VIRUS. The numbers do not follow the shape order inside a group:
	 * BLUE goes 1, 14, 25, 32, 18.
	 */
	COMPONENT_GENERATOR_BLUE_2CONNECT_STRAIGHT(
			new GeneratorReward(TileSprite.COMPONENT_GENERATOR_2CONNECT_STRAIGHT, TileType.BLUE, 14)),

	COMPONENT_GENERATOR_BLUE_2CONNECT_BENT(
			new GeneratorReward(TileSprite.COMPONENT_GENERATOR_2CONNECT_BENT, TileType.BLUE, 25)),

	COMPONENT_GENERATOR_BLUE_3CONNECT(
			new GeneratorReward(TileSprite.COMPONENT_GENERATOR_3CONNECT, TileType.BLUE, 32)),

	COMPONENT_GENERATOR_BLUE_4CONNECT(
			new GeneratorReward(TileSprite.COMPONENT_GENERATOR_4CONNECT, TileType.BLUE, 18)),

	/**
	 * The zip variants reuse the plain generator sprites and differ from BLUE only by TileType.
	 * Whatever tells ZIPBLUE apart from BLUE on screen is therefore not encoded in the sprite
	 * chosen here.
	 */
	COMPONENT_GENERATOR_ZIPBLUE_1CONNECT(
			new GeneratorReward(TileSprite.COMPONENT_GENERATOR_1CONNECT, TileType.ZIPBLUE, 6)),

	COMPONENT_GENERATOR_ZIPBLUE_2CONNECT_STRAIGHT(
			new GeneratorReward(TileSprite.COMPONENT_GENERATOR_2CONNECT_STRAIGHT, TileType.ZIPBLUE, 27)),

	COMPONENT_GENERATOR_ZIPBLUE_2CONNECT_BENT(
			new GeneratorReward(TileSprite.COMPONENT_GENERATOR_2CONNECT_BENT, TileType.ZIPBLUE, 11)),

	COMPONENT_GENERATOR_ZIPBLUE_3CONNECT(
			new GeneratorReward(TileSprite.COMPONENT_GENERATOR_3CONNECT, TileType.ZIPBLUE, 21)),

	COMPONENT_GENERATOR_ZIPBLUE_4CONNECT(
			new GeneratorReward(TileSprite.COMPONENT_GENERATOR_4CONNECT, TileType.ZIPBLUE, 35)),

	COMPONENT_GENERATOR_YELLOW_1CONNECT(
			new GeneratorReward(TileSprite.COMPONENT_GENERATOR_1CONNECT, TileType.YELLOW, 2)),

	COMPONENT_GENERATOR_YELLOW_2CONNECT_STRAIGHT(
			new GeneratorReward(TileSprite.COMPONENT_GENERATOR_2CONNECT_STRAIGHT, TileType.YELLOW, 34)),

	COMPONENT_GENERATOR_YELLOW_2CONNECT_BENT(
			new GeneratorReward(TileSprite.COMPONENT_GENERATOR_2CONNECT_BENT, TileType.YELLOW, 19)),

	COMPONENT_GENERATOR_YELLOW_3CONNECT(
			new GeneratorReward(TileSprite.COMPONENT_GENERATOR_3CONNECT, TileType.YELLOW, 16)),

	COMPONENT_GENERATOR_YELLOW_4CONNECT(
			new GeneratorReward(TileSprite.COMPONENT_GENERATOR_4CONNECT, TileType.YELLOW, 26)),

	COMPONENT_GENERATOR_ZIPYELLOW_1CONNECT(
			new GeneratorReward(TileSprite.COMPONENT_GENERATOR_1CONNECT, TileType.ZIPYELLOW, 7)),

	COMPONENT_GENERATOR_ZIPYELLOW_2CONNECT_STRAIGHT(
			new GeneratorReward(TileSprite.COMPONENT_GENERATOR_2CONNECT_STRAIGHT, TileType.ZIPYELLOW, 31)),

	COMPONENT_GENERATOR_ZIPYELLOW_2CONNECT_BENT(
			new GeneratorReward(TileSprite.COMPONENT_GENERATOR_2CONNECT_BENT, TileType.ZIPYELLOW, 8)),

	COMPONENT_GENERATOR_ZIPYELLOW_3CONNECT(
			new GeneratorReward(TileSprite.COMPONENT_GENERATOR_3CONNECT, TileType.ZIPYELLOW, 24)),

	COMPONENT_GENERATOR_ZIPYELLOW_4CONNECT(
			new GeneratorReward(TileSprite.COMPONENT_GENERATOR_4CONNECT, TileType.ZIPYELLOW, 12)),

	COMPONENT_GENERATOR_SUPERFLUX_1CONNECT(
			new GeneratorReward(TileSprite.COMPONENT_GENERATOR_1CONNECT, TileType.SUPERFLUX, 17)),

	COMPONENT_GENERATOR_SUPERFLUX_2CONNECT_STRAIGHT(
			new GeneratorReward(TileSprite.COMPONENT_GENERATOR_2CONNECT_STRAIGHT, TileType.SUPERFLUX, 29)),

	COMPONENT_GENERATOR_SUPERFLUX_2CONNECT_BENT(
			new GeneratorReward(TileSprite.COMPONENT_GENERATOR_2CONNECT_BENT, TileType.SUPERFLUX, 23)),

	/**
	 * The value 34 also appears on COMPONENT_GENERATOR_YELLOW_2CONNECT_STRAIGHT, and 27 appears on
	 * both ZIPBLUE_2CONNECT_STRAIGHT and INFECTED_1CONNECT. The generator numbers are therefore
	 * not unique across constants.
	 */
	COMPONENT_GENERATOR_SUPERFLUX_3CONNECT(
			new GeneratorReward(TileSprite.COMPONENT_GENERATOR_3CONNECT, TileType.SUPERFLUX, 34)),

	COMPONENT_GENERATOR_SUPERFLUX_4CONNECT(
			new GeneratorReward(TileSprite.COMPONENT_GENERATOR_4CONNECT, TileType.SUPERFLUX, 37)),

	/**
	 * Unlike the other colour groups, the VIRUS generators use their own INFECTED sprites rather
	 * than the shared generator sprites. Keeping the sprite and TileType.VIRUS in step is up to
	 * whoever edits these five lines.
	 */
	COMPONENT_GENERATOR_INFECTED_1CONNECT(
			new GeneratorReward(TileSprite.COMPONENT_GENERATOR_INFECTED_1CONNECT, TileType.VIRUS, 27)),

	COMPONENT_GENERATOR_INFECTED_2CONNECT_STRAIGHT(
			new GeneratorReward(TileSprite.COMPONENT_GENERATOR_INFECTED_2CONNECT_STRAIGHT, TileType.VIRUS, 28)),

	COMPONENT_GENERATOR_INFECTED_2CONNECT_BENT(
			new GeneratorReward(TileSprite.COMPONENT_GENERATOR_INFECTED_2CONNECT_BENT, TileType.VIRUS, 33)),

	COMPONENT_GENERATOR_INFECTED_3CONNECT(
			new GeneratorReward(TileSprite.COMPONENT_GENERATOR_INFECTED_3CONNECT, TileType.VIRUS, 36)),

	COMPONENT_GENERATOR_INFECTED_4CONNECT(
			new GeneratorReward(TileSprite.COMPONENT_GENERATOR_INFECTED_4CONNECT, TileType.VIRUS, 38)),
	//endregion

	//region tiles
	PIPE_STRAIGHT(new TileReward(TileSprite.PIPE_STRAIGHT, 1)),
	/**
	 * Tile rewards carry a sprite and one number, and no TileType. Values repeat, as PIPE_STRAIGHT
	 * and PIPE_BENT both use 1, so no tile can be identified by its number alone.
	 */
	PIPE_BENT(new TileReward(TileSprite.PIPE_BENT, 1)),
	PIPE_TEE(new TileReward(TileSprite.PIPE_TEE, 3)),
	PIPE_CROSS(new TileReward(TileSprite.PIPE_CROSS, 2)),

	COMPONENT_REVERSER_2CONNECT_STRAIGHT(new TileReward(TileSprite.COMPONENT_REVERSER_2CONNECT_STRAIGHT, 4)),
	COMPONENT_REVERSER_2CONNECT_BENT(new TileReward(TileSprite.COMPONENT_REVERSER_2CONNECT_BENT, 3)),
	COMPONENT_REVERSER_3CONNECT(new TileReward(TileSprite.COMPONENT_REVERSER_3CONNECT, 5)),

	COMPONENT_REVERSER_ZIP_2CONNECT_STRAIGHT(new TileReward(TileSprite.COMPONENT_REVERSER_ZIP_2CONNECT_STRAIGHT, 16)),
	COMPONENT_REVERSER_ZIP_2CONNECT_BENT(new TileReward(TileSprite.COMPONENT_REVERSER_ZIP_2CONNECT_BENT, 7)),
	/**
	 * This is the two-number form of TileReward. Wherever a second number appears in this enum, it
	 * equals the first rounded down to a multiple of ten. Here 12 gives 10; elsewhere 21 gives 20,
	 * 43 gives 40 and 29 gives 20. A new two-number entry that breaks that pattern would be the
	 * first one to do so.
	 */
	COMPONENT_REVERSER_ZIP_3CONNECT(new TileReward(TileSprite.COMPONENT_REVERSER_ZIP_3CONNECT, 12, 10)),

	COMPONENT_UNZIPPER_2CONNECT_STRAIGHT(new TileReward(TileSprite.COMPONENT_UNZIPPER_2CONNECT_STRAIGHT, 14, 10)),
	COMPONENT_UNZIPPER_2CONNECT_BENT(new TileReward(TileSprite.COMPONENT_UNZIPPER_2CONNECT_BENT, 6)),
	COMPONENT_UNZIPPER_3CONNECT(new TileReward(TileSprite.COMPONENT_UNZIPPER_3CONNECT, 8)),

	/**
	 * The capacitor variants are split by the side named in the sprite (right, bottom, left)
	 * rather than by connection count. Only the bottom variant uses the two-number form (13, 10).
	 */
	COMPONENT_CAPACITOR_RIGHT(new TileReward(TileSprite.COMPONENT_CAPACITOR_RIGHT, 18)),
	COMPONENT_CAPACITOR_BOTTOM(new TileReward(TileSprite.COMPONENT_CAPACITOR_BOTTOM, 13, 10)),
	COMPONENT_CAPACITOR_LEFT(new TileReward(TileSprite.COMPONENT_CAPACITOR_LEFT, 9)),

	COMPONENT_HEATSINK_1CONNECT(new TileReward(TileSprite.COMPONENT_HEATSINK_1CONNECT, 21, 20)),
	COMPONENT_HEATSINK_2CONNECT_STRAIGHT(new TileReward(TileSprite.COMPONENT_HEATSINK_2CONNECT_STRAIGHT, 13)),
	COMPONENT_HEATSINK_2CONNECT_BENT(new TileReward(TileSprite.COMPONENT_HEATSINK_2CONNECT_BENT, 15)),
	COMPONENT_HEATSINK_3CONNECT(new TileReward(TileSprite.COMPONENT_HEATSINK_3CONNECT, 17)),
	COMPONENT_HEATSINK_4CONNECT(new TileReward(TileSprite.COMPONENT_HEATSINK_4CONNECT, 25)),

	COMPONENT_RADIOEMITTER_1CONNECT(new TileReward(TileSprite.COMPONENT_RADIOEMITTER_1CONNECT, 22)),
	COMPONENT_RADIOEMITTER_2CONNECT_STRAIGHT(new TileReward(TileSprite.COMPONENT_RADIOEMITTER_2CONNECT_STRAIGHT, 24)),
	COMPONENT_RADIOEMITTER_2CONNECT_BENT(new TileReward(TileSprite.COMPONENT_RADIOEMITTER_2CONNECT_BENT, 31)),
	COMPONENT_RADIOEMITTER_3CONNECT(new TileReward(TileSprite.COMPONENT_RADIOEMITTER_3CONNECT, 28)),
	COMPONENT_RADIOEMITTER_4CONNECT(new TileReward(TileSprite.COMPONENT_RADIOEMITTER_4CONNECT, 35)),

	COMPONENT_RADIORECEIVER_1CONNECT(new TileReward(TileSprite.COMPONENT_RADIORECEIVER_1CONNECT, 22)),
	COMPONENT_RADIORECEIVER_2CONNECT_STRAIGHT(new TileReward(TileSprite.COMPONENT_RADIORECEIVER_2CONNECT_STRAIGHT, 26)),
	COMPONENT_RADIORECEIVER_2CONNECT_BENT(new TileReward(TileSprite.COMPONENT_RADIORECEIVER_2CONNECT_BENT, 23)),
	COMPONENT_RADIORECEIVER_3CONNECT(new TileReward(TileSprite.COMPONENT_RADIORECEIVER_3CONNECT, 37)),
	COMPONENT_RADIORECEIVER_4CONNECT(new TileReward(TileSprite.COMPONENT_RADIORECEIVER_4CONNECT, 32)),

	/**
	 * From the resistance group on, the numbers are mostly in the thirties and forties. Three
	 * tiles in these groups take the two-number form: RESISTANCE_3CONNECT (43, 40),
	 * ANTIVIRUSBLUE_3CONNECT (44, 40) and ANTIVIRUSYELLOW_2CONNECT_BENT (46, 40).
	 */
	COMPONENT_RESISTANCE_2CONNECT_STRAIGHT(new TileReward(TileSprite.COMPONENT_RESISTANCE_2CONNECT_STRAIGHT, 33)),
	COMPONENT_RESISTANCE_2CONNECT_BENT(new TileReward(TileSprite.COMPONENT_RESISTANCE_2CONNECT_BENT, 36)),
	COMPONENT_RESISTANCE_3CONNECT(new TileReward(TileSprite.COMPONENT_RESISTANCE_3CONNECT, 43, 40)),

	COMPONENT_ANTIVIRUSBLUE_2CONNECT_STRAIGHT(new TileReward(TileSprite.COMPONENT_ANTIVIRUSBLUE_2CONNECT_STRAIGHT, 47)),
	COMPONENT_ANTIVIRUSBLUE_2CONNECT_BENT(new TileReward(TileSprite.COMPONENT_ANTIVIRUSBLUE_2CONNECT_BENT, 41)),
	COMPONENT_ANTIVIRUSBLUE_3CONNECT(new TileReward(TileSprite.COMPONENT_ANTIVIRUSBLUE_3CONNECT, 44, 40)),

	COMPONENT_ANTIVIRUSYELLOW_2CONNECT_STRAIGHT(new TileReward(TileSprite.COMPONENT_ANTIVIRUSYELLOW_2CONNECT_STRAIGHT, 42)),
	COMPONENT_ANTIVIRUSYELLOW_2CONNECT_BENT(new TileReward(TileSprite.COMPONENT_ANTIVIRUSYELLOW_2CONNECT_BENT, 46, 40)),
	COMPONENT_ANTIVIRUSYELLOW_3CONNECT(new TileReward(TileSprite.COMPONENT_ANTIVIRUSYELLOW_3CONNECT, 39)),

	/**
	 * The processor tiles use ENTRY rather than CONNECT in their sprite names. The clean set stays
	 * at 15 or below, while the infected set reaches 48, the largest single tile number in the
	 * enum.
	 */
	PROCESSOR_CLEAN_1ENTRY(new TileReward(TileSprite.PROCESSOR_CLEAN_1ENTRY, 1)),
	PROCESSOR_CLEAN_2ENTRY_STRAIGHT(new TileReward(TileSprite.PROCESSOR_CLEAN_2ENTRY_STRAIGHT, 4)),
	PROCESSOR_CLEAN_2ENTRY_BENT(new TileReward(TileSprite.PROCESSOR_CLEAN_2ENTRY_BENT, 2)),
	PROCESSOR_CLEAN_3ENTRY(new TileReward(TileSprite.PROCESSOR_CLEAN_3ENTRY, 5)),
	PROCESSOR_CLEAN_4ENTRY(new TileReward(TileSprite.PROCESSOR_CLEAN_4ENTRY, 15)),

	PROCESSOR_INFECTED_1ENTRY(new TileReward(TileSprite.PROCESSOR_INFECTED_1ENTRY, 9)),
	/**
	 * The only two-number processor tile; 29 rounds down to 20 as in the other two-number entries.
	 */
	PROCESSOR_INFECTED_2ENTRY_STRAIGHT(new TileReward(TileSprite.PROCESSOR_INFECTED_2ENTRY_STRAIGHT, 29, 20)),
	PROCESSOR_INFECTED_2ENTRY_BENT(new TileReward(TileSprite.PROCESSOR_INFECTED_2ENTRY_BENT, 19)),
	PROCESSOR_INFECTED_3ENTRY(new TileReward(TileSprite.PROCESSOR_INFECTED_3ENTRY, 45)),
	PROCESSOR_INFECTED_4ENTRY(new TileReward(TileSprite.PROCESSOR_INFECTED_4ENTRY, 48)),
	//endregion

	//region processor input
	PROCESSOR_ENTRY_BLUE(new ProcessorEntryReward(TileType.BLUE, 1)),
	/**
	 * A processor-entry reward names a TileType and no sprite. Only BLUE, YELLOW and SUPERFLUX
	 * appear, so the zip and VIRUS types have no entry reward here.
	 */
	PROCESSOR_ENTRY_YELLOW(new ProcessorEntryReward(TileType.YELLOW, 2)),
	/**
	 * SUPERFLUX takes the two-number form of ProcessorEntryReward, and 11 gives 10 by the same
	 * round-down-to-ten pattern seen in TileReward.
	 */
	PROCESSOR_ENTRY_SUPERFLUX(new ProcessorEntryReward(TileType.SUPERFLUX, 11, 10)),
	//endregion

	//region level size
	LEVEL_SIZE_CHALLENGE_4x4(new LevelSizeReward(new BoardSize(4, 4), LevelSource.CHALLENGE, 1)),
	/**
	 * Challenge sizes pass their two BoardSize arguments in the order shown in the constant name,
	 * so 4x5 becomes BoardSize(4, 5). Both the sizes and their numbers rise together down the
	 * list, from 1 at 4x4 to 49 at 8x10, with no value repeated.
	 */
	LEVEL_SIZE_CHALLENGE_4x5(new LevelSizeReward(new BoardSize(4, 5), LevelSource.CHALLENGE, 8)),
	LEVEL_SIZE_CHALLENGE_4x6(new LevelSizeReward(new BoardSize(4, 6), LevelSource.CHALLENGE, 10)),
	LEVEL_SIZE_CHALLENGE_5x5(new LevelSizeReward(new BoardSize(5, 5), LevelSource.CHALLENGE, 11)),
	LEVEL_SIZE_CHALLENGE_5x6(new LevelSizeReward(new BoardSize(5, 6), LevelSource.CHALLENGE, 16)),
	LEVEL_SIZE_CHALLENGE_5x7(new LevelSizeReward(new BoardSize(5, 7), LevelSource.CHALLENGE, 20)),
	LEVEL_SIZE_CHALLENGE_6x6(new LevelSizeReward(new BoardSize(6, 6), LevelSource.CHALLENGE, 21)),
	LEVEL_SIZE_CHALLENGE_6x7(new LevelSizeReward(new BoardSize(6, 7), LevelSource.CHALLENGE, 26)),
	LEVEL_SIZE_CHALLENGE_6x8(new LevelSizeReward(new BoardSize(6, 8), LevelSource.CHALLENGE, 30)),
	LEVEL_SIZE_CHALLENGE_7x7(new LevelSizeReward(new BoardSize(7, 7), LevelSource.CHALLENGE, 31)),
	LEVEL_SIZE_CHALLENGE_7x8(new LevelSizeReward(new BoardSize(7, 8), LevelSource.CHALLENGE, 36)),
	LEVEL_SIZE_CHALLENGE_7x9(new LevelSizeReward(new BoardSize(7, 9), LevelSource.CHALLENGE, 40)),
	LEVEL_SIZE_CHALLENGE_8x8(new LevelSizeReward(new BoardSize(8, 8), LevelSource.CHALLENGE, 41)),
	LEVEL_SIZE_CHALLENGE_8x9(new LevelSizeReward(new BoardSize(8, 9), LevelSource.CHALLENGE, 46)),
	LEVEL_SIZE_CHALLENGE_8x10(new LevelSizeReward(new BoardSize(8, 10), LevelSource.CHALLENGE, 49)),

	/**
	 * The EASY random sizes pass no number and have no 4x4 entry, while MEDIUM and HARD each list
	 * a 4x4. The three difficulty blocks otherwise cover the same fourteen sizes, from 4x5 to
	 * 8x10.
	 */
	LEVEL_SIZE_RANDOM_4x5(new RandomLevelSizeReward(new BoardSize(4, 5), Difficulty.EASY)),
	LEVEL_SIZE_RANDOM_4x6(new RandomLevelSizeReward(new BoardSize(4, 6), Difficulty.EASY)),
	LEVEL_SIZE_RANDOM_5x5(new RandomLevelSizeReward(new BoardSize(5, 5), Difficulty.EASY)),
	LEVEL_SIZE_RANDOM_5x6(new RandomLevelSizeReward(new BoardSize(5, 6), Difficulty.EASY)),
	LEVEL_SIZE_RANDOM_5x7(new RandomLevelSizeReward(new BoardSize(5, 7), Difficulty.EASY)),
	LEVEL_SIZE_RANDOM_6x6(new RandomLevelSizeReward(new BoardSize(6, 6), Difficulty.EASY)),
	LEVEL_SIZE_RANDOM_6x7(new RandomLevelSizeReward(new BoardSize(6, 7), Difficulty.EASY)),
	LEVEL_SIZE_RANDOM_6x8(new RandomLevelSizeReward(new BoardSize(6, 8), Difficulty.EASY)),
	LEVEL_SIZE_RANDOM_7x7(new RandomLevelSizeReward(new BoardSize(7, 7), Difficulty.EASY)),
	LEVEL_SIZE_RANDOM_7x8(new RandomLevelSizeReward(new BoardSize(7, 8), Difficulty.EASY)),
	LEVEL_SIZE_RANDOM_7x9(new RandomLevelSizeReward(new BoardSize(7, 9), Difficulty.EASY)),
	LEVEL_SIZE_RANDOM_8x8(new RandomLevelSizeReward(new BoardSize(8, 8), Difficulty.EASY)),
	LEVEL_SIZE_RANDOM_8x9(new RandomLevelSizeReward(new BoardSize(8, 9), Difficulty.EASY)),
	LEVEL_SIZE_RANDOM_8x10(new RandomLevelSizeReward(new BoardSize(8, 10), Difficulty.EASY)),

	/**
	 * Within the MEDIUM block, only the 4x4 entry passes a number (4). The remaining MEDIUM sizes
	 * use the two-argument constructor.
	 */
	LEVEL_SIZE_RANDOM_4x4_MEDIUM(new RandomLevelSizeReward(new BoardSize(4, 4), Difficulty.MEDIUM, 4)),

	LEVEL_SIZE_RANDOM_4x5_MEDIUM(new RandomLevelSizeReward(new BoardSize(4, 5), Difficulty.MEDIUM)),
	LEVEL_SIZE_RANDOM_4x6_MEDIUM(new RandomLevelSizeReward(new BoardSize(4, 6), Difficulty.MEDIUM)),
	LEVEL_SIZE_RANDOM_5x5_MEDIUM(new RandomLevelSizeReward(new BoardSize(5, 5), Difficulty.MEDIUM)),
	LEVEL_SIZE_RANDOM_5x6_MEDIUM(new RandomLevelSizeReward(new BoardSize(5, 6), Difficulty.MEDIUM)),
	LEVEL_SIZE_RANDOM_5x7_MEDIUM(new RandomLevelSizeReward(new BoardSize(5, 7), Difficulty.MEDIUM)),
	LEVEL_SIZE_RANDOM_6x6_MEDIUM(new RandomLevelSizeReward(new BoardSize(6, 6), Difficulty.MEDIUM)),
	LEVEL_SIZE_RANDOM_6x7_MEDIUM(new RandomLevelSizeReward(new BoardSize(6, 7), Difficulty.MEDIUM)),
	LEVEL_SIZE_RANDOM_6x8_MEDIUM(new RandomLevelSizeReward(new BoardSize(6, 8), Difficulty.MEDIUM)),
	LEVEL_SIZE_RANDOM_7x7_MEDIUM(new RandomLevelSizeReward(new BoardSize(7, 7), Difficulty.MEDIUM)),
	LEVEL_SIZE_RANDOM_7x8_MEDIUM(new RandomLevelSizeReward(new BoardSize(7, 8), Difficulty.MEDIUM)),
	LEVEL_SIZE_RANDOM_7x9_MEDIUM(new RandomLevelSizeReward(new BoardSize(7, 9), Difficulty.MEDIUM)),
	LEVEL_SIZE_RANDOM_8x8_MEDIUM(new RandomLevelSizeReward(new BoardSize(8, 8), Difficulty.MEDIUM)),
	LEVEL_SIZE_RANDOM_8x9_MEDIUM(new RandomLevelSizeReward(new BoardSize(8, 9), Difficulty.MEDIUM)),
	LEVEL_SIZE_RANDOM_8x10_MEDIUM(new RandomLevelSizeReward(new BoardSize(8, 10), Difficulty.MEDIUM)),

	/**
	 * As with MEDIUM, only the HARD 4x4 entry passes a number (9). This makes it the single
	 * three-argument RandomLevelSizeReward in its block.
	 */
	LEVEL_SIZE_RANDOM_4x4_HARD(new RandomLevelSizeReward(new BoardSize(4, 4), Difficulty.HARD, 9)),

	LEVEL_SIZE_RANDOM_4x5_HARD(new RandomLevelSizeReward(new BoardSize(4, 5), Difficulty.HARD)),
	LEVEL_SIZE_RANDOM_4x6_HARD(new RandomLevelSizeReward(new BoardSize(4, 6), Difficulty.HARD)),
	LEVEL_SIZE_RANDOM_5x5_HARD(new RandomLevelSizeReward(new BoardSize(5, 5), Difficulty.HARD)),
	LEVEL_SIZE_RANDOM_5x6_HARD(new RandomLevelSizeReward(new BoardSize(5, 6), Difficulty.HARD)),
	LEVEL_SIZE_RANDOM_5x7_HARD(new RandomLevelSizeReward(new BoardSize(5, 7), Difficulty.HARD)),
	LEVEL_SIZE_RANDOM_6x6_HARD(new RandomLevelSizeReward(new BoardSize(6, 6), Difficulty.HARD)),
	LEVEL_SIZE_RANDOM_6x7_HARD(new RandomLevelSizeReward(new BoardSize(6, 7), Difficulty.HARD)),
	LEVEL_SIZE_RANDOM_6x8_HARD(new RandomLevelSizeReward(new BoardSize(6, 8), Difficulty.HARD)),
	LEVEL_SIZE_RANDOM_7x7_HARD(new RandomLevelSizeReward(new BoardSize(7, 7), Difficulty.HARD)),
	LEVEL_SIZE_RANDOM_7x8_HARD(new RandomLevelSizeReward(new BoardSize(7, 8), Difficulty.HARD)),
	LEVEL_SIZE_RANDOM_7x9_HARD(new RandomLevelSizeReward(new BoardSize(7, 9), Difficulty.HARD)),
	LEVEL_SIZE_RANDOM_8x8_HARD(new RandomLevelSizeReward(new BoardSize(8, 8), Difficulty.HARD)),
	LEVEL_SIZE_RANDOM_8x9_HARD(new RandomLevelSizeReward(new BoardSize(8, 9), Difficulty.HARD)),
	/**
	 * The final constant ends without a comma because the semicolon after the region marker ends
	 * the constant list. ordinal() and values() follow this declaration order, so inserting or
	 * moving any constant above this line shifts the ordinals of every constant after it.
	 */
	LEVEL_SIZE_RANDOM_8x10_HARD(new RandomLevelSizeReward(new BoardSize(8, 10), Difficulty.HARD))
	//endregion
	;

	/**
	 * Each constant holds one Reward instance, built once in its declaration. Every caller that
	 * reaches a given constant shares that same object.
	 */
	private final Reward descriptor;

	/**
	 * Enum constructors are implicitly private, so the rewards built in the constant list are the
	 * only ones ever stored. No null check is made here, but every constant in this enum passes a
	 * newly constructed object.
	 */
	PieceType(Reward descriptor) {
		this.descriptor = descriptor;
	}

	/**
	 * Returns the stored reward itself rather than a new one, so successive calls on the same
	 * constant give identical references. The declared type is the Reward supertype, so a caller
	 * needing generator, tile, entry or level-size details must narrow it.
	 */
	public final Reward getDescriptor() {
		return descriptor;
	}
}
