package com.misator.games.megaflux.catalog;

import android.annotation.SuppressLint;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.games.megaflux.entities.TileEntity;
import com.misator.games.megaflux.entities.rewards.GeneratorReward;
import com.misator.games.megaflux.entities.rewards.LevelSizeReward;
import com.misator.games.megaflux.entities.rewards.ProcessorEntryReward;
import com.misator.games.megaflux.entities.rewards.RandomLevelSizeReward;
import com.misator.games.megaflux.entities.rewards.Reward;
import com.misator.games.megaflux.entities.rewards.TileReward;
import com.misator.games.megaflux.levels.BoardSize;
import com.misator.games.megaflux.levels.Difficulty;
import com.misator.games.megaflux.levels.Direction;
import com.misator.games.megaflux.levels.LevelSource;
import com.misator.games.megaflux.levels.TileType;
import com.misator.games.megaflux.board.cell.GeneratorTile;
import com.misator.games.megaflux.board.cell.ProcessorInfectionState;
import com.misator.games.megaflux.board.cell.Tile;
import com.misator.games.megaflux.component.TileSprite;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Indexes every PieceType reward by level id and by tile sprite once, at construction. Every query
 * below reads earnings, which stays null here until a subclass assigns it.
 */
public class RewardManager {
	/**
	 * Level id to list of PieceType. A piece whose descriptor lists several levels appears in each
	 * of those lists.
	 */
	private final SparseArray rewardsById = new SparseArray();
	/**
	 * Only TileReward descriptors are indexed here, keyed by their tileTypeId.
	 */
	private final EnumMap rewardsByTileType = new EnumMap(TileSprite.class);
	
	public List entities;

	protected GameDatabase earnings;

    public RewardManager(){
    	this.entities = new ArrayList();
    	
    	for (PieceType rewardCur : PieceType.values()) {
    		for (int lvl : rewardCur.getDescriptor().levels) {
    			// SparseArray.get returns null for an absent key, so each list is created on the
    			// first reward for that level.
    			if (rewardsById.get(lvl) == null) {
    				rewardsById.put(lvl, new ArrayList());
    			}
    			((List)rewardsById.get(lvl)).add(rewardCur);
    		}
    		
    		Reward lReward = rewardCur.getDescriptor();
    		if (lReward instanceof TileReward) {
    			// S'il s'agit d'une tuile statique on indexe les rewards de tuiles (pour determiner les rewards qui seront notifies lors de diffusions d'infection)
    			TileReward lTileRwd = (TileReward)lReward;
    			TileSprite lKey = lTileRwd.tileTypeId;
    			if (rewardsByTileType.get(lKey) == null) {
    				rewardsByTileType.put(lKey, new ArrayList());
    			}
    			((List)rewardsByTileType.get(lKey)).add(rewardCur);
    		}
    	}
    }
    
    public final int getEarnedCount() {
    	return this.earnings.getTotalRewardEarned();
    }
  
    /**
     * Rebuilds entities from the rewards not yet earned for this level, then marks them earned. A
     * challenge level with no indexed reward, or any other category, leaves entities empty.
     */
    public final void populateEntities(int pLevelId, BoardSize pLevelSize, LevelSource pLevelCategory, Difficulty pDifficulty, org.andengine.opengl.d.e pTxtMgr){
    	this.entities.clear();
    	
    	List rewards = null;
		// S'il existe une récompense pour le niveau de la grille considérée ...
		if (LevelSource.CHALLENGE.equals(pLevelCategory)) {
			// S'il s'agit d'un niveau chalenge ...
			rewards = ((List)rewardsById.get(pLevelId));
    	}
		else if(LevelSource.RANDOM.equals(pLevelCategory)) {
			// S'il s'agit d'un niveau random (toutes les differentes tailles de grille sont compatibles)
			rewards = new ArrayList();
    		// Random levels unlock the next board size at the same difficulty. At 8x10 on EASY or
    		// MEDIUM, they also unlock 4x4 at the next difficulty.
    		rewards.add(findReward(LevelSource.RANDOM, pLevelSize.next(), pDifficulty));

    		if (pLevelSize.equals(new BoardSize(8, 10)) && Difficulty.EASY.equals(pDifficulty)) {
    			rewards.add(findReward(LevelSource.RANDOM, new BoardSize(4,4), Difficulty.MEDIUM));
    		}
    		else if (pLevelSize.equals(new BoardSize(8, 10)) && Difficulty.MEDIUM.equals(pDifficulty)) {
    			rewards.add(findReward(LevelSource.RANDOM, new BoardSize(4,4), Difficulty.HARD));
    		}
		}
		
		if (rewards != null) {
			TileType lEarnedSpecialRwdColor = null;
			org.andengine.c.c.b lBattery = null;
			
			// Flags are keyed by ordinal, which is why the loop below reads them by ordinal.
			SparseBooleanArray earnedRewards = this.earnings.areRewardsEarned(rewards);
			List rewardsEarned = new ArrayList();

			for (PieceType lRewardCur : (List<PieceType>)rewards) {
    			PieceType lReward = (PieceType)lRewardCur;
    			if (!earnedRewards.get(lReward.ordinal())) {
    				org.andengine.c.c.b lCur = null;
    				Reward lRewardData = lReward.getDescriptor();
    				// GeneratorReward is tested before TileReward, so a descriptor matching both
    				// gets the generator view.
    				if (lRewardData instanceof GeneratorReward) {
    					// Construit une piece de type generateur
    					GeneratorReward lGeneratorRwd = (GeneratorReward)lRewardData;
    					lCur = TileEntity.create(ComponentRegistry.createStatefulView(lGeneratorRwd.tileTypeId.toTile(), lGeneratorRwd.color), pTxtMgr);
    					this.entities.add(lCur);
    				}
    				else if (lRewardData instanceof TileReward) {
    					// Construit une piece sans comportement
    					TileReward lTileRwd = (TileReward)lRewardData;
    					lCur = TileEntity.create(ComponentRegistry.createView(lTileRwd.tileTypeId.toTile()), pTxtMgr);
    					this.entities.add(lCur);
    				} else if (lRewardData instanceof ProcessorEntryReward) {
    					// Construit une piece simple de type processeur
    					ProcessorEntryReward lEntryRwd = (ProcessorEntryReward)lRewardData;
    					// Builds no entity here. If several entry rewards are earned at once, only
    					// the last one's color is kept.
    					lEarnedSpecialRwdColor = lEntryRwd.color;
    				} else if (lRewardData instanceof LevelSizeReward) {
    					// Construit un bouton de nouveau niveau
    					LevelSizeReward lLevelSizeRwd = (LevelSizeReward)lRewardData;
    					GameSprite lButtonSkin;
    					if (!LevelSource.RANDOM.equals(lLevelSizeRwd.levelCategory)) {
    						lButtonSkin = GameSprite.BUTTON_POPUP_SMALL;
    					} else {
    						// Cast precondition: every RANDOM level-size descriptor is a
    						// RandomLevelSizeReward.
    						RandomLevelSizeReward lRandomLvlRwd = (RandomLevelSizeReward)lLevelSizeRwd;
    						if (Difficulty.EASY.equals(lRandomLvlRwd.randomDifficulty)) {
    							lButtonSkin = GameSprite.BUTTON_POPUP_SMALL_VALID;
    						} else if (Difficulty.MEDIUM.equals(lRandomLvlRwd.randomDifficulty)) {
    							lButtonSkin = GameSprite.BUTTON_POPUP_SMALL_YELLOW;
    						} else {
    							lButtonSkin = GameSprite.BUTTON_POPUP_SMALL_RED;
    						}
    					}
    					
    					ButtonEntity lButton = new ButtonEntity(0, 0, lButtonSkin.getTexture(), pTxtMgr, (byte) 0);
    					lCur = lButton;
    					
    					lButton.setText(lLevelSizeRwd.levelSize.toString(), FontId.UI_WHITE_28_SH.getFontType());
    					lButton.getText().createShadow();
    					// Buttons go to index 0 so they come before the tile entities.
    					this.entities.add(0, lButton);
    				}
    				
    				// The first battery tile built is reused to display the processor entry color.
    				if (lCur != null && lBattery == null && lCur instanceof TileEntity && ((TileEntity)lCur).getTile().isBattery()) {
    					lBattery = lCur;
    				}
    				// Recorded even when no entity is built, so an entry reward counts as earned.
    				rewardsEarned.add(lReward);
    			}
    		}
			// Persisted in one call, after all entities are built.
			this.earnings.setRewardsEarned(rewardsEarned);
			
			if (lEarnedSpecialRwdColor != null) {
				if (lBattery == null) {
					// Si nécessaire, crée une piece simple de type processeur
					lBattery = TileEntity.create(ComponentRegistry.createAnimatedView(TileSprite.PROCESSOR_CLEAN_1ENTRY.toTile()), pTxtMgr);
					this.entities.add(lBattery);
				}
				
				// Precondition: the battery's tile is a ProcessorInfectionState. Every side gets
				// the same color.
				List<Direction> sides = (List<Direction>)((ProcessorInfectionState)((TileEntity)lBattery).getTile()).getSides();
				for (Direction lEntry : sides) {
					ProcessorInfectionState tile = (ProcessorInfectionState)((TileEntity)lBattery).getTile();
					tile.setEntryState(lEntry, lEarnedSpecialRwdColor);
				}
			}
		}
    }
    
    /**
     * Etat de complétion des challenges
     * @return True si tous les processeurs sont débloqués
     */
    public final boolean areAllProcessorsEarned() {
    	// Counts every TileReward descriptor. With none, 0 == 0 returns true.
    	List processors = new ArrayList();
    	for (PieceType rewardCur : PieceType.values()) {
    		if (rewardCur.getDescriptor() instanceof TileReward) {
    			processors.add(rewardCur);
    		}
    	}
    	return this.earnings.getNbRewardEarned(processors) == processors.size();
    };
    
    /**
     * Walls are skipped. Any other sprite without an indexed reward throws. An empty or all-wall
     * list returns false.
     */
    public final boolean isAnyTileTypeEarned(List tiles) {
    	List rewards = new ArrayList();
    	// Pour toutes les tuiles situees sur la grille ...
		for (com.misator.games.megaflux.component.Tile tile : (List<com.misator.games.megaflux.component.Tile>)tiles) {
			// S'il s'agit d'une tuile autre qu'un mur ...
			if (!tile.isEmpty()) {
				// Reccupere les data de recompenses associee au type de tuile
				List rewardsForTileType = getRewardsForTileType(tile.getState());
				if (rewardsForTileType == null) {
					throw new RuntimeException("isAnyTileTypeEarned(...) KO: no reward found for tile type '" + tile.getState() + "'");
				}
				rewards.addAll(rewardsForTileType);
			}
		}
		return this.earnings.getNbRewardEarned(rewards) > 0;
    }
    
    /**
     * Precondition: the tile's type is indexed. A junction is matched against generator rewards by
     * its getColor color. Any other type must map to exactly one reward.
     */
    public final boolean isTileEarned(Tile pTile) {
    	PieceType lReward = null;

		List rewardsForTileType = getRewardsForTileType(pTile.getType());
		if (pTile.isJunction()) {
			for (PieceType descriptorCur : (List<PieceType>)rewardsForTileType) {
				PieceType descriptorCurT = (PieceType)descriptorCur;
				Reward rewardDescriptorCur = descriptorCurT.getDescriptor();
				if (rewardDescriptorCur instanceof GeneratorReward && ((GeneratorReward)rewardDescriptorCur).color.equals(((GeneratorTile)pTile).getColor())) {
					lReward = descriptorCurT;
					break;
				}
			}
		} else {
			if (rewardsForTileType.size() > 1) {
				throw new RuntimeException("isTileEarned(...) KO: there should be only one reward for the non generator tile type '" + pTile.getType() + "'");
			}
			lReward = (PieceType)rewardsForTileType.get(0);
		}

		if (lReward == null) {
			throw new NullPointerException("isTileEarned(...) KO: no reward found for tile type '" + pTile.getType() + "' " + (pTile.isJunction() ? "color='" + ((GeneratorTile)pTile).getColor() + "'" : ""));
		} else {
			return this.earnings.isRewardEarned(lReward);
		}
    }
    
    public final boolean isSpecialRewardEarned(TileType rewardColor) {
    	// Scans from the last ordinal. The first color match from the end decides, and false is
    	// returned when nothing matches.
    	for (int i = PieceType.values().length - 1; i >= 0; i--) {
    		PieceType rewardCur = PieceType.values()[i];
    		if (rewardCur.getDescriptor() instanceof ProcessorEntryReward) {
    			ProcessorEntryReward codeRwd = (ProcessorEntryReward)rewardCur.getDescriptor();
    			if (codeRwd.color.equals(rewardColor)) {
    				return this.earnings.isRewardEarned(rewardCur);
    			}
    		}
    	}
		return false;
    }
    
    /**
     * Recompenses de niveau.
     * Une recompense de niveau spécifique existe à chaque taille de grille atteinte.
     * Ne recherche que les recompenses de niveau !! (car des recompenses peuvent être paramétrées avec d'autres propiétés)
     * Efficacite du parcours de liste raisonable car sur quelques dizaines d'éléments.
     * @param pLevelSize Taille de grille
     * @return La donnée de recompense
     */
	public static PieceType findReward(LevelSource pCategory, BoardSize pLevelSize) {
		// With a null difficulty, a RANDOM reward matches on category and size alone, so the
		// highest-ordinal one for that size wins.
		return findReward(pCategory, pLevelSize, null);
	}
    
    /**
     * Scans from the highest ordinal and returns null when nothing matches. A RANDOM candidate
     * with another difficulty is skipped, and the scan continues.
     */
    private static PieceType findReward(LevelSource pCategory, BoardSize pLevelSize, Difficulty pRandomDifficulty) {
    	for (int i = PieceType.values().length - 1; i >= 0; i--) {
    		PieceType rewardCur = PieceType.values()[i];
    		Reward lReward = rewardCur.getDescriptor();
    		if (rewardCur.getDescriptor() instanceof LevelSizeReward) {
    			if (((LevelSizeReward)lReward).levelCategory.equals(pCategory) && ((LevelSizeReward)rewardCur.getDescriptor()).levelSize.equals(pLevelSize)) {
    				// Pour les niveaux random, contrairement aux autres niveaux, il faut discriminer aussi sur la difficulte
    				if (LevelSource.RANDOM.equals(((LevelSizeReward)lReward).levelCategory) && pRandomDifficulty != null) {
    					if (((RandomLevelSizeReward)lReward).randomDifficulty.equals(pRandomDifficulty)) {
    						return rewardCur;
    					}
    				} else {
    					return rewardCur;
    				}
    			}
    		}
    	}
    	return null;
    }
    
    /**
     * Recompenses de niveau.
     * Ne recherche que les recompenses de niveau !! (car des recompenses peuvent être paramétrées avec d'autres propiétés)
     * @param pCategory Categorie de niveau
     * @param pRandomDifficulty Difficulte (niveaux random uniquement), ou null
     * @return Les recompenses indexees par leur ordinal
     */
    @SuppressLint("UseSparseArrays")
    private static Map collectRewardsById(LevelSource pCategory, Difficulty pRandomDifficulty) {
    	// Keys are boxed ordinals. A HashMap gives no order to values().
    	Map coll = new HashMap();
    	for (int i = PieceType.values().length - 1; i >= 0; i--) {
    		PieceType rewardCur = PieceType.values()[i];
    		Reward lReward = rewardCur.getDescriptor();
    		if (rewardCur.getDescriptor() instanceof LevelSizeReward) {
    			if (((LevelSizeReward)lReward).levelCategory.equals(pCategory)) {
    				// Pour les niveaux random, contrairement aux autres niveaux, il faut discriminer aussi sur la difficulte
    				if (LevelSource.RANDOM.equals(((LevelSizeReward)lReward).levelCategory) && pRandomDifficulty != null) {
    					if (((RandomLevelSizeReward)lReward).randomDifficulty.equals(pRandomDifficulty)) {
    						coll.put(rewardCur.ordinal(), rewardCur);
    					}
    				} else {
    					coll.put(rewardCur.ordinal(), rewardCur);
    				}
    			}
    		}
    	}
    	return coll;
    }
    
	/**
	 * Covers every difficulty, since computeEarnedFlags passes none. An empty flag set returns
	 * true.
	 */
	public final boolean areAllEarned(LevelSource pCategory) {
		SparseBooleanArray lEarneds = (SparseBooleanArray)computeEarnedFlags(pCategory);
		for (int i = 0; i < lEarneds.size(); i++) {
			if (!lEarneds.valueAt(i)) {
				return false;
			}
		}
		return true;
	}
	
	public final SparseBooleanArray getEarnedFlags(LevelSource pCategory) {
		return computeEarnedFlags(pCategory);
	}
	
	private SparseBooleanArray computeEarnedFlags(LevelSource pCategory) {
		// Pour les cas de recompense de niveau (la comparaison de l'index n'a pas de sens dans le cas d'un random), les recompenses sont triees
		Map rewardsCollT = collectRewardsById(pCategory, null);
		return this.earnings.areRewardsEarned(rewardsCollT.values());
	}
	
	/**
	 * Renvoie toutes les tailles de niveaux deja debloquees par le joueur.
	 * @return Les tailles de niveau debloquees
	 */
	public final List getEarnedLevelSizes(LevelSource pCategory, Difficulty pLevelDifficulty) {
		// Pour les cas de recompense de niveau (la comparaison de l'index n'a pas de sens dans le cas d'un random), les recompenses sont triees
		Map rewardsCollT = collectRewardsById(pCategory, pLevelDifficulty);
		SparseBooleanArray anyRewardEarneds = this.earnings.areRewardsEarned(rewardsCollT.values());
		List levelSizeEarneds = new ArrayList();
		// 4x4 is added on EASY without any reward behind it, so it always comes first.
		if (Difficulty.EASY.equals(pLevelDifficulty)) {
			// S'il s'agit d'une difficulte facile on ajoute la toute premiere taille de grille, systematiquement disponible
			levelSizeEarneds.add(new BoardSize(4, 4));
		}
		for (int i = 0; i < anyRewardEarneds.size(); i++) {
			if (anyRewardEarneds.valueAt(i)) {
				// Each flag key must be an ordinal present in rewardsCollT. SparseBooleanArray
				// keeps keys ascending, so sizes follow ordinal order.
				Reward lRewardCur = ((PieceType)rewardsCollT.get(anyRewardEarneds.keyAt(i))).getDescriptor();
				if (!(lRewardCur instanceof LevelSizeReward)) {
					throw new IllegalStateException("getLevelSizeEarned(...) KO: there should be only LevelSizeReward here (lReward='" + lRewardCur + "') !");
				}
				levelSizeEarneds.add(((LevelSizeReward)lRewardCur).levelSize);
			}
		}
		return levelSizeEarneds;
	}
	
	public final boolean hasEarnedAny(LevelSource pCategory, Difficulty pLevelDifficulty) {
		Map rewardsCollT = collectRewardsById(pCategory, pLevelDifficulty);
		return this.earnings.getNbRewardEarned(rewardsCollT.values()) > 0;
	}
	
	public final boolean areAllEarnedForDifficulty(LevelSource pCategory, Difficulty pLevelDifficulty) {
		Map rewardsCollT = collectRewardsById(pCategory, pLevelDifficulty);
		// The easy 4x4 size, free from the start, has no reward in the collection to count.
		return this.earnings.getNbRewardEarned(rewardsCollT.values()) == rewardsCollT.size();
	}

	/**
	 * Returns null for a sprite with no TileReward.
	 */
	private List getRewardsForTileType(TileSprite lTileTypeCodCur) {
    	return (List)rewardsByTileType.get(lTileTypeCodCur);
    }
}
