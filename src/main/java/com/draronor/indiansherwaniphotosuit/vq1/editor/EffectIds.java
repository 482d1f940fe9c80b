/*
 * Keeps the suits' drawable ids in one fixed array and returns a new ArrayList copy on each call,
 * so changing a returned list never touches the array.
 */
package com.draronor.indiansherwaniphotosuit.vq1.editor;

import com.draronor.indiansherwaniphotosuit.vq1.R;

import java.util.ArrayList;
import java.util.List;

public class EffectIds {

	/**
	 * The suits' drawable ids, in bar order; a fresh list per call.
	 */
	public static List<Integer> getEffectIds() {
		List<Integer> effectList = new ArrayList<Integer>();
		for (Integer effectId : effectIdArray) {
			effectList.add(effectId);
		}
		return effectList;
	}

	private static final Integer[] effectIdArray = new Integer[] {
			R.drawable.photo1, R.drawable.photo2, R.drawable.photo3 };
}
