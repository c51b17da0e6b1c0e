/*
 * Holds small math helpers: a random whole number in a range, and eval, which hands a formula to a
 * one-use Parser and rejects any text the parser leaves unread.
 */
package ct.ajneb97.utils;

import java.util.Random;

public class UtilsMath {

	/**
	 * A whole number drawn uniformly from min to max, both included.
	 */
	public static double getRandomNumber(int min, int max) {
		// The bound max - min + 1 makes both ends reachable: min 2 and max 4 give nextInt(3), so 0
		// to 2, plus 2. If max is below min, the bound is 0 or less and nextInt throws.
		return min + new Random().nextInt(max - min + 1);
	}

	/**
	 * Evaluates a formula of numbers, + - * /, parentheses and unary minus: "(2+3)*-2" gives -10.
	 */
	public static double eval(String formula) {
		Parser parser = new Parser(formula);
		double value = parser.parseExpression();
		// The parser stops at the first character it cannot use, so "2 3" reads 2 and fails here
		// at '3'.
		if(parser.pos < formula.length()) {
			throw new IllegalArgumentException("Unexpected '"+formula.charAt(parser.pos)+"' in "+formula);
		}
		return value;
	}

	/**
	 * Parses by recursive descent: an expression is terms joined by + and -, a term is factors
	 * joined by * and /, and a factor is a sign, a parenthesised expression or a number. So
	 * "2+3*4" gives 14, and operators of one level apply left to right: "8-2-1" gives 5.
	 */
	private static class Parser {
		private final String text;
		private int pos;

		private Parser(String text) {
			this.text = text;
		}

		/**
		 * Only spaces are skipped, and only before the expected character.
		 */
		private boolean accept(char c) {
			while(pos < text.length() && text.charAt(pos) == ' ') {
				pos++;
			}
			if(pos < text.length() && text.charAt(pos) == c) {
				pos++;
				return true;
			}
			return false;
		}

		private double parseExpression() {
			double value = parseTerm();
			while(true) {
				if(accept('+')) {
					value += parseTerm();
				}else if(accept('-')) {
					value -= parseTerm();
				}else {
					return value;
				}
			}
		}

		private double parseTerm() {
			double value = parseFactor();
			while(true) {
				if(accept('*')) {
					value *= parseFactor();
				}else if(accept('/')) {
					// Division uses doubles, so dividing by zero gives infinity or NaN rather than
					// an exception.
					value /= parseFactor();
				}else {
					return value;
				}
			}
		}

		private double parseFactor() {
			if(accept('-')) {
				return -parseFactor();
			}
			if(accept('+')) {
				return parseFactor();
			}
			if(accept('(')) {
				double value = parseExpression();
				if(!accept(')')) {
					throw new IllegalArgumentException("Missing ')' in "+text);
				}
				return value;
			}
			int start = pos;
			// Digits and dots are collected without checking their form, so "1.2.3" reaches
			// parseDouble and throws NumberFormatException there.
			while(pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.')) {
				pos++;
			}
			if(start == pos) {
				throw new IllegalArgumentException("Number expected at "+pos+" in "+text);
			}
			return Double.parseDouble(text.substring(start, pos));
		}
	}
}
