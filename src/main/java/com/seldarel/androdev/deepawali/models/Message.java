/*
 * Immutable value for one message row: a drawable resource id, a category label and the message
 * text, set once in the constructor.
 */
package com.seldarel.androdev.deepawali.models;

/**
 * One row of the SMS list: an image, a category and the message text.
 */
public class Message {

	private final int image;
	private final String category;
	private final String message;

	public Message(int image, String category, String message) {
		this.image = image;
		this.category = category;
		this.message = message;
	}

	public int getImage() {
		return image;
	}

	public String getCategory() {
		return category;
	}

	public String getMessage() {
		return message;
	}
}
