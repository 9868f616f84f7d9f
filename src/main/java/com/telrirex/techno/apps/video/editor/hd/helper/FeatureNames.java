/*
 * Display names for the editor's features, kept as public static strings that are not final, so
 * any code can read or reassign them.
 */
package com.telrirex.techno.apps.video.editor.hd.helper;

public class FeatureNames {
	public static String feedInFeedOutTransaction = "FeedIn FeedOut Transaction";
	public static String videoCut = "Video Cut";
	public static String join2Files = "Join 2 Files";
	public static String reverseVideo = "Reverse Video";
	public static String blackWhiteFilter = "Black & White Filter";
	public static String rotateVideo = "Rotate Video";
	/**
	 * The trailing space is part of the string, so any exact comparison must include it.
	 */
	public static String overlay2Videos = "Overlay 2 Video ";
	public static String waterMark = "Water Mark";
	public static String extractPicture = "Extract Picture";
	public static String extractSound = "Extract Sound";
	public static String changeVideoQuality = "Change Video Quality";
	public static String increaseVideoSpeed = "Increase Video Speed";

}
