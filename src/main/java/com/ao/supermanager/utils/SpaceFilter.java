/*
 * Input filter for text fields that rejects an inserted chunk equal to the single-space string and
 * passes everything else.
 */
package com.ao.supermanager.utils;

import android.text.InputFilter;
import android.text.Spanned;

public class SpaceFilter implements InputFilter {

	@Override
	public CharSequence filter(CharSequence source, int start, int end,
	                           Spanned dest, int dstart, int dend) {
		// Returning "" replaces the insertion with nothing; "a b" is not equal to " " and passes
		// unchanged.
		if (source.equals(" ")) return "";

		//source是你要输入的字符，返回null表示接受输入的字符
		return null;
	}

}
