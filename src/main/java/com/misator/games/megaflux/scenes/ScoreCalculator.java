/*
 * Computes a finished level's score, stars and perfect flag, then stores the result in the session
 * data. getScore, getMaxScore, getStars, the star thresholds and isPerfect each cache their value
 * in a field. Each recomputes only while its field holds the unset marker, -1 or null for
 * isPerfect; moves, blocks and elapsed are read from fields the caller fills. After play,
 * finishLevel saves challenge results and sets the unlock and ending flags, refreshStats saves
 * community bests, and recordStats adds the result to the random-mode totals. Scoring reads the
 * scene's level, category, index, difficulty and circuit board.
 */
package com.misator.games.megaflux.scenes;

import com.misator.games.megaflux.catalog.LevelHelper;
import com.misator.games.megaflux.levels.Board;
import com.misator.games.megaflux.levels.Difficulty;
import com.misator.games.megaflux.levels.LevelSource;
import com.misator.games.megaflux.board.cell.IconView;
import com.misator.games.megaflux.component.ProcessorType;
import com.misator.games.megaflux.levels.data.LevelData;
import com.misator.games.megaflux.levels.data.RandomModeData;
import com.misator.games.megaflux.levels.data.UserData;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class ScoreCalculator {

    /** Target scene reference. */
    final PlayScene scene;
    /**
     * moves and elapsed are subtracted from the max score; moves and blocks also decide isPerfect.
     */
    int moves;
    int blocks;
    float elapsed;
    /**
     * score through maxScore are caches: each is computed only while it holds -1, so for a new
     * result they must be set back to -1 first.
     */
    int score;
    int minScore;
    int stars;
    int oneStarThreshold;
    int twoStarThreshold;
    int threeStarThreshold;
    int maxScore;
    /**
     * Results of finishLevel and refreshStats, set from the LevelData update calls and from the
     * unlock checks made before and after the save.
     */
    boolean reachedOneStar;
    boolean reachedTwoStars;
    boolean reachedThreeStars;
    boolean improvedRecord;
    boolean newlyUnlocked;
    boolean shouldShowPopup;
    /**
     * Boxed, so null can mean not yet computed.
     */
    Boolean isPerfect;
    boolean previouslyPlayed;
    int previousStars;
    int bonusCount;
    long startTime;

    /**
     * One-arg constructor.
     *
     * @param theScene target scene
     */
    public ScoreCalculator(final PlayScene theScene) {
        scene = theScene;
    }

    /**
     * Evaluates the level result, saves it and updates the unlock flags.
     */
    public final void finishLevel() {
        // Without the level helper, the session manager or the level data, nothing is evaluated or
        // saved.
        if (scene.levelHelper != null && scene.sessionManager != null && scene.levelData != null) {

            // check progress
            final boolean levelWasFinished = scene.levelData.bestStars > 0;
            final boolean bonusWasUnlocked = scene.levelHelper.hasBonusUnlocked();
            final boolean worldWasUnlocked = scene.levelHelper
                    .isWorldUnlocked(LevelHelper.getWorldNumber(scene.levelIndex));
            final int numorldsWereUnlocked = scene.levelHelper.countCompletedWorlds();

            // update level result
            reachedOneStar = scene.levelData.updateBestScore(getScore());
            reachedThreeStars = scene.levelData.updateBestTime((int) elapsed);
            reachedTwoStars = scene.levelData.updateBestStars(getStars());
            scene.levelData.markPerfected(isPerfect());
            scene.sessionManager.updateChallengeLevelData(scene.levelData);

            // check end results
            improvedRecord = previouslyPlayed
                    && numorldsWereUnlocked < scene.levelHelper.countCompletedWorlds();
            // newlyUnlocked and shouldShowPopup each need reachedTwoStars plus a switch from
            // locked to unlocked, of the bonus and of this level's world respectively.
            newlyUnlocked = reachedTwoStars
                    && !bonusWasUnlocked
                    && scene.levelHelper.hasBonusUnlocked();
            shouldShowPopup = (reachedTwoStars
                    && !worldWasUnlocked)
                    && scene.levelHelper.isWorldUnlocked(LevelHelper.getWorldNumber(scene.levelIndex));

            // The first finish of the last unfinished boss level, or of the last of the 55
            // levels, is saved in the user data and earns its ending.
            if (!levelWasFinished) {
                final UserData user = scene.sessionManager.getUserData();
                // The flag starts as whether this level is a boss, then stays true only while each
                // of levels 1 to 55 is either not a boss or finished at least once; the loop stops
                // at the first miss.
                boolean allBossFinished = scene.levelHelper.isBossLevel(scene.levelIndex);
                for (int level = 1; allBossFinished && level <= 55; level++) {
                    allBossFinished = !scene.levelHelper.isBossLevel(level) || scene.sessionManager.getLevelTotalFinishedChallengeInRange(level, level) > 0;
                }
                if (allBossFinished) {
                    user.allBossFinished = true;
                    scene.ending = EndingKind.BOSS;
                }
                // Checked after the boss test, so when both apply the ending is LVL55.
                if (scene.sessionManager.getLevelTotalFinishedChallenge() == 55) {
                    user.allLevelsFinished = true;
                    scene.ending = EndingKind.LVL55;
                }
                // The user data is written on every first finish, even when neither flag was set.
                scene.sessionManager.writeUserData(user);
            }
        }
    }

    /**
     * Updates the cumulated stats for random levels.
     */
    public final void recordStats() {
        // Adds one finish to the random-mode totals: the score, the stars, a perfect if earned,
        // and a new best score only when it is strictly beaten, so a tie of 800 against 800 leaves
        // it unchanged.
        if (scene.sessionManager != null) {
            final RandomModeData data = scene.sessionManager.getRandomModeData();
            final int result = getScore();
            final int stars = getStars();
            final boolean perfected = isPerfect();
            data.totalScore += result;
            data.totalStars += stars;
            if (perfected) {
                data.totalPerfects++;
            }
            data.nbLevelFinished++;
            if (result > data.bestScore) {
                data.bestScore = result;
            }
            scene.sessionManager.updateRandomModeData(data);
        }
    }

    /**
     * Updates the level result and saves it.
     */
    public final void refreshStats() {
        // Same update order as finishLevel, but saved as a community best and without any unlock
        // or ending checks.
        if (scene.sessionManager != null) {
            reachedOneStar = scene.levelData
                    .updateBestScore(getScore());
            reachedThreeStars = scene.levelData
                    .updateBestTime((int) elapsed);
            reachedTwoStars = scene.levelData
                    .updateBestStars(getStars());
            scene.levelData.markPerfected(isPerfect());
            scene.sessionManager.updateCommunityLevelBest(scene.levelData);
        }
    }

    /**
     * @return the score
     */
    public final int getScore() {
        if (score == -1) {
            // Each unit of elapsed and each move costs one point, and a negative sum counts as
            // zero: max 1000, elapsed 120.5 and 30 moves give (int) 849.5 = 849, plus the move
            // bonus if perfect.
            score = (int) (getMaxScore() - Math.max(0.0F, elapsed + moves));
            if (isPerfect()) {
                score += getMoveBonus();
            }
            // The floor is 25% of the max score in integer arithmetic: 1000 gives 250 and 99 gives
            // 24.
            if (minScore == -1) {
                minScore = Math.round(getMaxScore() * 25 / 100);
            }
            // The floor applies first and the 0 to 9999 clamp after it, so the result never goes
            // past 9999 even when the floor is higher.
            score = Math.max(score, minScore);
            score = Math.max(0, Math.min(9999, score));
        }
        return score;
    }

    /**
     * @return the max score for this level based on its world, grid and components
     */
    private int getMaxScore() {
        if (maxScore == -1) {
            // Challenge levels take their world from the level index; other levels use the level's
            // difficulty ordinal plus one.
            int world;
            if (LevelSource.CHALLENGE.equals(scene.levelCategory)) {
                world = LevelHelper.getWorldNumber(scene.levelIndex);
            } else {
                world = scene.level.metadata.difficulty.ordinal() + 1;
            }
            // Each tile counts 10 points: a 6 x 5 grid gives 300.
            final int nbTiles = scene.level.metadata.size.getWidth() * 10 * scene.level.metadata.size.getHeight();
            final Board lvl = scene.level;
            // Sources count once per distinct edge component state, so four sources with two
            // states give nbSources 2.
            final Set<Object> ids = new HashSet<Object>();
            if (lvl.sources != null) {
                for (final IconView icon : (List<IconView>) lvl.sources) {
                    ids.add(
                            icon.getEdgeComponent().getState());
                }
            }
            final int nbSources = ids.size();
            // Each free tile adds 5.
            final int pipes = scene.level.countFreeTiles() * 5;
            // Each source adds 15 and the distinct count n adds n * (n + 5) * 5: with 4 sources
            // and n = 2 that is 60 + 70 = 130.
            final int components = scene.level.sources.size() * 15 + nbSources * (nbSources + 5) * 5;
            // Clean processor tiles add 20 each and infected ones add 40 each.
            final int filters = scene.circuitBoard.getProcessorTiles(ProcessorType.CLEAN).size() * 20;
            final int viruses = scene.circuitBoard.getProcessorTiles(ProcessorType.INFECTED).size() * 40;
            final int total = nbTiles + components + pipes + filters + viruses;

            // Challenge levels add world squared times 10 plus 8 per level index. Random levels
            // scale world squared by 5, 10 or 20 for easy, medium and hard, and add nothing for
            // any other difficulty. All other categories add world squared times 10.
            int levelScore = 0;
            if (LevelSource.CHALLENGE.equals(scene.levelCategory)) {
                levelScore = world * world * 10 + scene.levelIndex * 8;
            } else if (LevelSource.RANDOM.equals(scene.levelCategory)) {
                switch (scene.difficulty) {
                    case EASY:
                        levelScore += world * world * 5;
                        break;
                    case MEDIUM:
                        levelScore += world * world * 10;
                        break;
                    case HARD:
                        levelScore += world * world * 20;
                        break;
                    default:
                }
            } else {
                levelScore = world * world * 10;
            }
            // Worked total: 300 tiles + 130 components + 50 pipes + 20 filters = 500; challenge
            // world 2 with index 12 adds 40 + 96 = 136, so maxScore is 636.
            maxScore = total + levelScore;
        }
        return maxScore;
    }

    /**
     * @return a bonus for using the minimum number of moves to finish the level
     */
    public final int getMoveBonus() {
        int level;
        // Challenge gives 50 per world; random hard levels use the ordinal + 2, all others the
        // ordinal + 1, each times 50.
        if (LevelSource.CHALLENGE.equals(scene.levelCategory)) {
            level = 50 * LevelHelper.getWorldNumber(scene.levelIndex);
        } else if (LevelSource.RANDOM.equals(scene.levelCategory)
                && scene.difficulty != null
                && Difficulty.HARD.equals(scene.difficulty)) {
            level = 50 * (scene.level.metadata.difficulty.ordinal() + 2);
        } else {
            level = 50 * (scene.level.metadata.difficulty.ordinal() + 1);
        }
        // Capped at 300: world 7 would give 350 and is cut to 300.
        return Math.min(level, 300);
    }

    /**
     * @return the number of stars for this level Based on the result score.
     */
    public final int getStars() {
        // Thresholds are tried from three stars down; if none is met, stars keeps its current
        // value, which is -1 when unset.
        if (stars == -1) {
            if (reachesThreeStars(getScore())) {
                stars = 3;
            } else if (reachesTwoStars(getScore())) {
                stars = 2;
            } else if (reachesOneStar(getScore())) {
                stars = 1;
            }
        }
        return stars;
    }

    /**
     * @param score
     *            evaluated for one star
     * @return true if a result is enough for earning one star on current level
     */
    public final boolean reachesOneStar(final int score) {
        if (oneStarThreshold == -1) {
            // One star needs twice the cell count, so a 6 x 5 grid needs 60 regardless of the max
            // score.
            oneStarThreshold = scene.level.metadata.size.getWidth() * scene.level.metadata.size.getHeight() * 2;
        }
        return score >= oneStarThreshold;
    }

    /**
     * @param score
     *            evaluated for two star
     * @return true if a result is enough for earning two stars on current level
     */
    public final boolean reachesTwoStars(final int score) {
        if (twoStarThreshold == -1) {
            // Integer percentage: with maxScore 636, 41340 / 100 gives 413.
            twoStarThreshold = getMaxScore() * 65 / 100;
        }
        return score >= twoStarThreshold;
    }

    /**
     * @param score
     *            evaluated for three star
     * @return true if a result is enough for earning three stars on current
     *         level
     */
    public final boolean reachesThreeStars(final int score) {
        if (threeStarThreshold == -1) {
            // With maxScore 636, 57240 / 100 gives 572.
            threeStarThreshold = getMaxScore() * 90 / 100;
        }
        return score >= threeStarThreshold;
    }

    /**
     * @return true if the level was perfectly solved
     */
    public final boolean isPerfect() {
        if (isPerfect == null) {
            // Perfect needs blocks within 120% of the source count and moves within 110% of the
            // minimum rotations, each rounded down: 4 sources allow 4 blocks and 20 rotations
            // allow 22 moves.
            final int maxSrcNb = this.scene.level.sources.size();
            final int minRotation = LevelHelper.computeMinimumRotation(this.scene.level);
            isPerfect = (blocks <= maxSrcNb * 120 / 100
                    && moves <= (minRotation * 110 / 100));
        }
        return isPerfect;
    }
}
