/*
 * Turns one tone-marked pinyin syllable into its lowercase plain-letter form with the tone number
 * appended.
 */
package com.dradator.pinyin;

public class JPinYinConvert {
	// Toned vowels, four tones per plain vowel, in the order of PLAIN_VOWELS
	private static final String TONED_VOWELS[] = {
		"ā", "á", "ǎ", "à",
		"ō", "ó", "ǒ", "ò",
		"ē", "é", "ě", "è",  
		"ī", "í", "ǐ", "ì", 
		"ū", "ú", "ǔ", "ù", 
		"ǖ", "ǘ", "ǚ", "ǜ", 
	};
	
	private static final String PLAIN_VOWELS[] = {
		"a", "o", "e", "i", "u", "v",
	};
	
	private static final int TONE_NUMBERS[] = {
		1, 2, 3, 4,
	};

	private static String getPlainVowel(int index) {
		return PLAIN_VOWELS[index/4];
	}

	private static int getToneNumber(int index) {
		return TONE_NUMBERS[index%4];
	}
	
	public static String convert(String pinyin) {
		String out = pinyin.toLowerCase();
		
		// Only the first toned vowel found in table order is handled: hǎo matches index 2, so the
		// vowel becomes PLAIN_VOWELS[2/4] = a and TONE_NUMBERS[2%4] = 3 is appended, giving hao3;
		// text with no toned vowel comes back just lowercased.
		for (int i=0; i<TONED_VOWELS.length; i++) {
			if (out.indexOf(TONED_VOWELS[i]) >= 0) {
				out = out.replace(TONED_VOWELS[i], getPlainVowel(i));
				out += getToneNumber(i);
				break;
			}
		}
		
		return out;
	}
}
