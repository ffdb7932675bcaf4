/*
 * Measures text for a caller that gives a font name or .ttf path, a font size and a box, and
 * reports whether the text fits. getStringConstrainedSize pads empty lines via refactorString and
 * builds a Paint with newPaint. If the one-line width exceeds maxWidth, it gets the wrapped height
 * through computeTextProperty, which uses splitString and divideStringWithMaxWidth. Line height is
 * the font's bottom minus top metric throughout.
 */
package cn.jj.common.utils;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.Arrays;
import java.util.LinkedList;

/**
 * 本类用来计算字符串长度和判断字符串是否换行
 *
 */
public class StringSize {
	// 如果一段字符串一开始是空行，在它前面塞一个空格

	public static String refactorString(String text) {
		// Inserts a space before each newline that starts the text or follows another newline, so
		// no line is empty. Example: "\n\nab" becomes " \n \nab"; after an insert pos skips the
		// space and the newline. Empty text becomes a single space.
		StringBuilder builder;
		int pos;

		if (text.compareTo("") == 0) {
			return " ";
		}
		builder = new StringBuilder(text);
		pos = 0;
		pos = builder.indexOf("\n");
		while (pos != -1) {
			if (pos == 0 || builder.charAt(pos - 1) == '\n') {
				builder.insert(pos, " ");
				pos += 2;
			} else {
				pos++;
			}

			// 防止\n在文本末尾的情况下，死循环
			if (pos > builder.length()) {
				break;
			}
			if (pos == builder.length()) {
				break;
			}

			pos = builder.indexOf("\n", pos);
		}
		text = builder.toString();
		return text;
	}

	/**
	 * 根据字体名称和字号创建画笔
	 */
	public static Paint newPaint(String fontName, int fontSize) {
		// A name ending in .ttf is loaded as a file; if that throws, or for any other name,
		// Typeface.create treats it as a family name with style 0 (normal).
		Paint paint;

		paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setTextSize(fontSize);
		// 使用抗锯齿
		paint.setAntiAlias(true);

		// 设置字体
		if (fontName.endsWith(".ttf")) {
			try {
				paint.setTypeface(Typeface.createFromFile(fontName));
			} catch (Exception e) {
				paint.setTypeface(Typeface.create(fontName, 0));
			}
		} else {
			paint.setTypeface(Typeface.create(fontName, 0));
		}
		return paint;
	}

	/**
	 * Splits on newlines, and String.split drops trailing empty lines, so "a\n\n" gives one line.
	 * maxRow = maxHeight / line height caps the line count when positive, e.g. a 45 px box with 20
	 * px lines keeps 2 lines; maxHeight 0 means no cap. With maxWidth 0 nothing is wrapped and
	 * only the cap applies.
	 */
	public static String[] splitString(String text, int maxWidth,
			int maxHeight, Paint paint) {
		String[] spans;
		spans = text.split("\\n");
		Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
		int height = (int) Math.ceil((metrics.bottom - metrics.top));
		// 如果最大行数等于0，说明不限制行数
		int maxRow = maxHeight / height;
		if (0 != maxWidth) {// 需要换行
			LinkedList<String> newSpans;
			newSpans = new LinkedList<String>();
			for (String span : spans) {
				int width = (int) Math.ceil(paint.measureText(span));
				if (width > maxWidth) {
					newSpans.addAll(StringSize.divideStringWithMaxWidth(span,
							maxWidth, paint));
				} else {
					newSpans.add(span);
				}
				// Stops reading source lines once the cap is reached; one wrapped line can
				// overshoot it, and the trim below removes the excess.
				if (maxRow > 0) {
					if (newSpans.size() >= maxRow) {
						break;
					}
				}
			}
			if (maxRow > 0) {
				if (newSpans.size() > maxRow) {
					while (newSpans.size() > maxRow) {
						newSpans.removeLast();
					}
				}
			}
			spans = new String[newSpans.size()];
			newSpans.toArray(spans);
		} else {// 只要符合回车换行，不需要调整行
			if (0 != maxHeight && spans.length > maxRow) {
				LinkedList<String> newSpans;
				newSpans = new LinkedList(Arrays.asList(spans).subList(0,
						maxRow));
				spans = new String[newSpans.size()];
				newSpans.toArray(spans);
			}
			// spans不大于高度，不用处理
		}
		return spans;
	}

	/**
	 * 返回文本分行后的总高度
	 */
	public static int computeTextProperty(String text, int maxWidth,
			int maxHeight, Paint paint) {
		int lines = 0;
		String[] spans;

		Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
		// Result is line height times wrapped line count, e.g. 3 lines of 20 px give 60.
		int height = (int) Math.ceil(metrics.bottom - metrics.top);

		spans = StringSize.splitString(text, maxWidth, maxHeight, paint);
		lines = spans.length;

		return height*lines;
	}

	/**
	 * Grows a window [start, end) one character at a time and measures it with the paint. Once it
	 * reaches width, it breaks at the last space after start, dropping that space. If there is
	 * none and the window is wider than width with more than one character, it breaks before the
	 * last character. Otherwise the whole window becomes a line. Spaces after a break are skipped
	 * so the next line does not start with one.
	 */
	public static LinkedList<String> divideStringWithMaxWidth(String input,
			int width, Paint paint) {
		int inputWidth = input.length();

		int start = 0;
		int end = 1;

		LinkedList<String> result = new LinkedList<String>();

		while (end <= inputWidth) {
			// 计算要被截取的字符串在屏幕上的长度
			int totalWidth = (int) Math.ceil(paint.measureText(input, start,
					end));

			// 截取到宽度的字符串，超过宽度的部分留给下次截取
			if (totalWidth >= width) {
				// 寻找最近的单词拆解点
				int wordEnd = input.substring(0, end).lastIndexOf(" ");
				if (wordEnd != -1 && wordEnd > start) {
					result.add(input.substring(start, wordEnd));
					end = wordEnd + 1;
				} else if (totalWidth > width && end - 1 > start) {
					// 宽度大于最大宽度，把最后一个字排到下一行，end减1
					result.add(input.substring(start, end - 1));
					end = end - 1;
				} else {
					// 没有找到分割点且在最大宽度范围内，直接分割
					result.add(input.substring(start, end));
				}

				// 因为截取的时候在字符串前面去掉了空格，所以start的值应往后推移,以正确截取后面的字符串
				while (end < inputWidth && input.charAt(end) == ' ') {
					end++;
				}

				start = end;
			}

			end++;
		}

		// 加入剩余的字符串
		if (start < inputWidth) {
			result.add(input.substring(start));
		}

		// 返回分割后的各行
		return result;
	}

	/**
	 * 返回两个int，分别与宽度和高度对应，用逗号分隔。第一个值为0时，表示该字符串一行放得下；
	 * 第二个值为0时，表示该字符串换行后的高度没有超过最大高度
	 */
	public static String getStringConstrainedSize(String text, String fontName,
			int fontSize, int maxWidth, int maxHeight) {
		Paint paint;
		int width;
		int height;

		text = StringSize.refactorString(text);
		paint = StringSize.newPaint(fontName, fontSize);
		width = maxWidth;
		height = maxHeight;
		// The wrapped height uses maxHeight 0, so no line cap applies. Example: maxWidth 100,
		// maxHeight 40, text 250 px wide that wraps to 3 lines of 20 px gives 60 > 40, so
		// "100,40"; text 80 px wide gives "0,0".
		if ((int) paint.measureText(text) > maxWidth) {
			int calHeight = StringSize.computeTextProperty(text, maxWidth, 0,
					paint);
			// 未超过最大高度或不限制高度时，高度返回0
			if (calHeight <= maxHeight || maxHeight <= 0) {
				height = 0;
			}
		} else {
			width = 0;
			height = 0;
		}
		return width + "," + height;
	}

}
