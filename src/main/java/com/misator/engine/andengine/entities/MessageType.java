package com.misator.engine.andengine.entities;

import com.misator.engine.andengine.ads.model.ResourceType;

/** Indicates the type of message or icon to provide context */
public enum MessageType {
	/**
	 * Textures are captured once, at enum load; configure MessageFactory first.
	 */
	ERROR(MessageFactory.errorTexture), INFO(MessageFactory.infoTexture);

	final ResourceType texture;

	private MessageType(final ResourceType pTexture) {
		texture = pTexture;
	}
}
