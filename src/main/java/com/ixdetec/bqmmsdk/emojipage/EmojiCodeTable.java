/*
 * Holds a table of emoji code points and turns each entry into an Emoji whose code is that entry's
 * text. An entry is either an Integer holding one code point or an int[] whose code points are
 * joined into one string. buildEmojiList walks the current table in order, and setCodePoints
 * replaces the whole table for every later build.
 */
package com.ixdetec.bqmmsdk.emojipage;

import com.ixdetec.bqmmsdk.bean.Emoji;

import java.util.ArrayList;
import java.util.List;

/**
 * emoji表情对应的unicode
 */
public final class EmojiCodeTable
{

	/**
	 * 表情对应的code,创建emoji时,使用codePoints[i]的值.
	 * 整数为单个码点，int[]为多个码点的组合。
	 */
	private static Object[] codePoints = {
			128516, 128513, 128514, 128524, 128519, 128521, 128522, 128515, 128518, 128525, 128538,
			128536, 128540, 128541, 128523, 128526, 128527, 128566, 128528, 128530, 128563, 128542, 128543, 128545,
			128532, 128547, 128534, 128513, 128558, 128561, 128552, 128560, 128559, 128551, 128549, 128554, 128531,
			128557, 128547, 128567, 128564, 128128, 128125, 128584, 128585, 128586, 128018, 128079, 128077, 128078,
			128074, 128076, 128170, 128591, 128583, 128581, 128111, 128133, 128068, 128132, 128064, 128157, 128176,
			127874, 127867, 127848, 9749, 128169, 128123, 10084, 128148, 128142, 128081, 128163, 128162, 128166, 128168,
			128262, 127925, 128138
	};

	/**
	 * 设置表情集合
	 * @param json 表情码点数组
	 */
	public static void setCodePoints(Object[] json)
	{
		// The array reference is stored as given; an entry that is neither Integer nor int[] later
		// yields an Emoji with an empty code rather than an error.
		codePoints = json;
	}

	/**
	 * 根据表情unicode生成对应的string
	 * @param obj 码点(Integer)或码点数组(int[])
	 * @return 对应的字符串，类型不符时为空串
	 */
	private static String toEmojiString(Object obj)
	{
		String emojiSpecialCharacter = "";
		if (obj instanceof Integer)
		{
			int codePoint = (Integer) obj;
			// Character.toChars gives two chars (a surrogate pair) for a code point above 0xFFFF
			// and one char otherwise; it throws IllegalArgumentException for an invalid code
			// point.
			emojiSpecialCharacter = new String(Character.toChars(codePoint));
		}
		else if (obj instanceof int[])
		{
			int[] codes = (int[]) obj;
			// The first pass converts each code point and sums the char lengths, so the second
			// pass can fill one array of exact size; one code point above 0xFFFF plus one below it
			// gives 2 + 1 = 3 chars.
			char[][] codeChars = new char[codes.length][];
			int charCount = 0;
			for (int code = 0; code < codes.length; code++)
			{
				codeChars[code] = Character.toChars(codes[code]);
				charCount += codeChars[code].length;
			}
			int idx = 0;
			char[] chars = new char[charCount];
			for (char[] codePoint : codeChars)
			{
				for (char aCodePoint : codePoint)
				{
					chars[idx++] = aCodePoint;
				}
			}
			emojiSpecialCharacter = new String(chars);
		}
		return emojiSpecialCharacter;
	}

	/**
	 * 创建emoji表情集合
	 * @return emoji列表
	 */
	static List<Emoji> buildEmojiList()
	{
		List<Emoji> emojis = new ArrayList<Emoji>();
		// Produces one Emoji per table entry, in table order; an empty table gives an empty list,
		// and only emoCode is set on each Emoji.
		for (Object codePoint : codePoints)
		{
			Emoji emoji = new Emoji();
			String emojiString = toEmojiString(codePoint);

			emoji.setEmoCode(emojiString);
			emojis.add(emoji);
		}
		return emojis;
	}
}
