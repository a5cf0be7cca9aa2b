package com.dortelin.game.oversea.core.floatwindow.utils;

import java.util.Comparator;

public final class SortUtils$ComparatorByDate implements Comparator {
	/**
	 * For ASCII strings, compares bytes as signed values at the first difference. When one is
	 * non-empty and a shorter prefix of two, the result is -1 (1 the other way round); equal strings give 0.
	 */
	public int compare(Object a, Object b) {
		int ret = 0;
		String one = (String) a;
		String two = (String) b;
		if (one.length() <= two.length()) {
			for (int i = 0; i < one.length(); i++) {
				if (one.getBytes()[i] != two.getBytes()[i]) {
					if (one.getBytes()[i] > two.getBytes()[i]) {
						ret = 1;
					} else {
						ret = -1;
					}
					break;
				}

				if ((i == one.length() - 1) && (one.getBytes()[one.length() - 1] == two
						.getBytes()[one.length() - 1])) {
					ret = one.length() == two.length() ? 0 : -1;
					break;
				}
			}
		} else
			for (int i = 0; i < two.length(); i++) {
				if (one.getBytes()[i] != two.getBytes()[i]) {
					if (one.getBytes()[i] > two.getBytes()[i]) {
						ret = 1;
					} else {
						ret = -1;
					}
					break;
				}

				if ((i == two.length() - 1) && (one.getBytes()[two.length() - 1] == two
						.getBytes()[two.length() - 1])) {
					ret = 1;
					break;
				}
			}
		return ret;
	}
}
