package com.veldatia.huikan.net;

import com.veldatia.huikan.model.ScoreItem;

import java.text.Collator;
import java.util.Comparator;

/**
 * Raw Comparator, so any element that is not a ScoreItem throws ClassCastException.
 */
class ChapterNameComparator implements Comparator {
	private final Collator collator;

	ChapterNameComparator(Collator collator) {
		this.collator = collator;
	}

	public int compareNames(ScoreItem d1, ScoreItem d2) {
		String t1 = d1.getUrl();
		String t2 = d2.getUrl();
		// Lowercasing first makes ASCII case differences never affect the order; a null URL
		// throws.
		return this.collator.compare(t1.toLowerCase(), t2.toLowerCase());
	}

	@Override
	public int compare(Object object0, Object object1) {
		return compareNames((ScoreItem) object0, (ScoreItem) object1);
	}

}
