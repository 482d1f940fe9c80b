/*
 * Supplies the sticker resource ids. getStickerIds copies the static array into a new ArrayList on
 * each call, so a caller changing the result does not affect the array.
 */
package com.draronor.indiansherwaniphotosuit.editor;

import java.util.ArrayList;
import java.util.List;

public class StickerIds {

	public static String stickerDir = "bg changer sticker dir";
	public static String imageExtension = ".png";

	public static List<Integer> getStickerIds() {
		List<Integer> stickerList = new ArrayList<Integer>();
		for (Integer stickerId : stickerIdArray) {
			stickerList.add(stickerId);
		}
		return stickerList;
	}

	/**
	 * Initialised when the class loads, before any getStickerIds call.
	 */
	private static final Integer[] stickerIdArray = new Integer[] {
	};
	


}
