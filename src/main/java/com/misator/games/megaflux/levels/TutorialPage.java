/*
 * Holds one tutorial page, built from a text, a title resource id, a tile index, a plain image or
 * a tiled image, together with a content resource id. Each constructor first resets every field to
 * -1 or null, so any field it does not set reads as unset. getText resolves the body from the
 * content resource id when it is asked for.
 */
package com.misator.games.megaflux.levels;

import com.misator.engine.andengine.ads.model.ResourceType;
import com.misator.engine.andengine.ads.model.TiledResourceType;
import com.misator.games.megaflux.MegaFluxApplication;
import com.misator.games.megaflux.R;

public final class TutorialPage
{
	public String text;
	public int titleResId;
	public int tileIndex;
	public ResourceType image;
	public ResourceType tiledImage;
	public int frameIndex;
	private String contentText;
	private int contentResId;
	
	public TutorialPage(String pText, ResourceType pTiledImageTexture, int pContentResId)
	{
		super();
		
		this.titleResId = -1;
		this.tileIndex = -1;
		this.image = null;
		this.text = null;
		this.contentResId = -1;
		this.contentText = null;
		
		this.text = pText;
		
		// Only a TiledResourceType is accepted; any other type, or null, throws a RuntimeException
		// before an image is stored. frameIndex starts at 0 on tiled pages and stays -1 on the
		// others.
		if (!(pTiledImageTexture instanceof TiledResourceType))
			throw new RuntimeException("TutorialPage(...) KO: pTiledImageTexture must be an instance of ITiledTextureType");
		this.tiledImage = pTiledImageTexture;
		this.frameIndex = 0;
			
		this.contentResId = pContentResId;
	}
	
	public TutorialPage(String pText, int pContentResId)
	{
		super();
		
		this.titleResId = -1;
		this.tileIndex = -1;
		this.image = null;
		this.tiledImage = null;
		this.frameIndex = -1;
		this.text = null;
		this.contentResId = -1;
		this.contentText = null;

		this.text = pText;
		
		this.contentResId = pContentResId;
	}
	
	public TutorialPage(int pTitleResId, int pTileIndex, int pContentResId)
	{
		super();

		this.titleResId = -1;
		this.tileIndex = -1;
		this.image = null;
		this.tiledImage = null;
		this.frameIndex = -1;
		this.text = null;
		this.contentResId = -1;
		this.contentText = null;
		
		this.titleResId = pTitleResId;
		this.tileIndex = pTileIndex;
		this.contentResId = pContentResId;
	}
	
	public TutorialPage(int pTitleResId, int pContentResId)
	{
		// Delegates with tileIndex -1, so the page has a title and content but no tile.
		this(pTitleResId, -1, pContentResId);
	}
	
	public TutorialPage(int pTitleResId, ResourceType pImageTexture, int pContentResId)
	{
		super();

		this.titleResId = -1;
		this.tileIndex = -1;
		this.image = null;
		this.tiledImage = null;
		this.frameIndex = -1;
		this.text = null;
		this.contentResId = -1;
		this.contentText = null;
		
		this.titleResId = pTitleResId;
		this.image = pImageTexture;
		this.contentResId = pContentResId;
	}
	
	public TutorialPage(ResourceType pTiledImageTexture)
	{
		super();

		this.titleResId = -1;
		this.tileIndex = -1;
		this.image = null;
		this.tiledImage = null;
		this.frameIndex = -1;
		this.text = null;
		this.contentResId = -1;
		this.contentText = null;
		
		// A page built from only a tiled image always uses the shared hints title and hints
		// content resource ids.
		this.titleResId = R.string.help_hints_title;
		if (!(pTiledImageTexture instanceof TiledResourceType))
			throw new RuntimeException("TutorialPage(...) KO: pTiledImageTexture must be an instance of ITiledTextureType");
		this.tiledImage = pTiledImageTexture;
		this.frameIndex = 0;
		this.contentResId = R.string.help_hints_content;
	}
	
	/**
	 * Returns the resource string when contentResId is set. Otherwise it returns contentText,
	 * which no constructor assigns, so a page built with -1 as its content id yields null. The
	 * public text field is not consulted here.
	 */
	public final String getText()
	{
		// if no resource id is set, use the message field
		String message = this.contentText;
		
		// check if resource id is used
		if (this.contentResId != -1)
		{
			// get resource
			message = MegaFluxApplication.getInstance().getString(this.contentResId);
		}
		
		return message;
	}
}
