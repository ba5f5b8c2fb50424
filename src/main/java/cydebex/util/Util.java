package cydebex.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Scanner;

public class Util extends Activity {
	public static boolean isAlive = false;		// Is the Live Contact Picker being built?
	public static boolean liveContactPicker;	// Whether or not the user chooses to use the "live" picker.
	
	/**
	 * Splits on commas, dropping empty and repeated entries and keeping order. "123,,456,123"
	 * gives [123, 456]. Entries are not trimmed.
	 */
	public static ArrayList<String> parseNumbers(String numbers) {	// Helper method to pull numbers out of string.
		final ArrayList<String> numberList = new ArrayList<String>();
		Scanner sc = new Scanner(numbers).useDelimiter(",");
		while (sc.hasNext()) {
			String next = sc.next();
			if (!numberList.contains(next) && next.length()!=0) {
				numberList.add(next);
			}
		} return numberList;
	}
	
	/**
	 * Allowed: digits, parentheses, comma, space, hyphen and plus. "12a" returns 2, and "" returns
	 * 0.
	 */
	public static int validate(String numbers) {	// Returns the index of the first invalid character, or the length if all are valid.
		int i;
		for (i=0; i< numbers.length(); i++) {
			if (!Character.isDigit(numbers.charAt(i)))
				if(numbers.charAt(i) != ')')
					if(numbers.charAt(i) != '(')
						if(numbers.charAt(i) != ',')
							if(numbers.charAt(i) != ' ')
								if(numbers.charAt(i) != '-')
									if(numbers.charAt(i) != '+')
										return i;
		}
		return numbers.length();
	}
}
