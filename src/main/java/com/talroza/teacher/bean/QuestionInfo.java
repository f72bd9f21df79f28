/*
 * Serializable question record. It combines the server's content, category, checkpoint, reading
 * material and translation, audio, statistics and answers with pictures and Option choices. Two
 * further fields hold what the user answered. Every field sits behind a getter and setter, so one
 * object can travel between screens carrying both the question and the user's response.
 */
package com.talroza.teacher.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 题目
 */
public class QuestionInfo implements Serializable{

	private int id;
	private String content;
	private String category;
	private String checkpoint;
	private String zhenti;
	private String readingMaterial;
	private String readingMaterialTrs;
	private String audio;
	/**
	 * A String, so any arithmetic needs parsing first and must cope with null or with text that is
	 * not a number.
	 */
	private String correctPercent;
	private String checkpointParses;
	private String answers;
	private String listenWords;
	private String correctAnswer;
	private ArrayList<String> pics;
	/**
	 * A List interface field; Option implements Serializable, so serializing works when the list
	 * instance set here is serializable too.
	 */
	private List<Option> options;
	/**
	 * An int that stays 0 until set; this class does not check it against the ids in options.
	 */
	private int userChoiceOptionId;
	/**
	 * Sits beside userChoiceOptionId; either may be set, and the class compares neither with
	 * correctAnswer or answers.
	 */
	private String userInputAnswer;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getCheckpoint() {
		return checkpoint;
	}

	public void setCheckpoint(String checkpoint) {
		this.checkpoint = checkpoint;
	}

	public String getZhenti() {
		return zhenti;
	}

	public void setZhenti(String zhenti) {
		this.zhenti = zhenti;
	}

	public String getReadingMaterial() {
		return readingMaterial;
	}

	public void setReadingMaterial(String readingMaterial) {
		this.readingMaterial = readingMaterial;
	}

	public String getReadingMaterialTrs() {
		return readingMaterialTrs;
	}

	public void setReadingMaterialTrs(String readingMaterialTrs) {
		this.readingMaterialTrs = readingMaterialTrs;
	}

	public String getAudio() {
		return audio;
	}

	public void setAudio(String audio) {
		this.audio = audio;
	}

	public String getCorrectPercent() {
		return correctPercent;
	}

	public void setCorrectPercent(String correctPercent) {
		this.correctPercent = correctPercent;
	}

	public String getCheckpointParses() {
		return checkpointParses;
	}

	public void setCheckpointParses(String checkpointParses) {
		this.checkpointParses = checkpointParses;
	}

	public String getAnswers() {
		return answers;
	}

	public void setAnswers(String answers) {
		this.answers = answers;
	}

	public String getListenWords() {
		return listenWords;
	}

	public void setListenWords(String listenWords) {
		this.listenWords = listenWords;
	}

	public String getCorrectAnswer() {
		return correctAnswer;
	}

	public void setCorrectAnswer(String correctAnswer) {
		this.correctAnswer = correctAnswer;
	}

	public ArrayList<String> getPics() {
		return pics;
	}

	public void setPics(ArrayList<String> pics) {
		this.pics = pics;
	}

	public List<Option> getOptions() {
		return options;
	}

	public void setOptions(List<Option> options) {
		this.options = options;
	}

	public int getUserChoiceOptionId() {
		return userChoiceOptionId;
	}

	public void setUserChoiceOptionId(int userChoiceOptionId) {
		this.userChoiceOptionId = userChoiceOptionId;
	}

	public String getUserInputAnswer() {
		return userInputAnswer;
	}

	public void setUserInputAnswer(String userInputAnswer) {
		this.userInputAnswer = userInputAnswer;
	}

}
