/*
 * Holds one character's stroke data in the form HanziWriterView reads it.
 */
package com.melderen.zidian.bean;

import java.util.List;

public class StrokeBean {
	private String word;
	/**
	 * One outline path string per stroke, in the order the strokes are animated.
	 */
	private List<String> strokeData;
	/**
	 * A JSON array with one array of [x, y] points per stroke, in the same order as strokeData.
	 */
	private String medianData;

	public String getWord() {
		return word;
	}
	public void setWord(String word) {
		this.word = word;
	}
	public List<String> getStrokeData() {
		return strokeData;
	}
	public void setStrokeData(List<String> strokeData) {
		this.strokeData = strokeData;
	}
	public String getMedianData() {
		return medianData;
	}
	public void setMedianData(String medianData) {
		this.medianData = medianData;
	}
}
