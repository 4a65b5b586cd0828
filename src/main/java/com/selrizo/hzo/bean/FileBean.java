/*
 * Read-only record of one local file: its name, its absolute path, and a type code that
 * PlayState.scanFiles sets to 3 for audio suffixes and 0 otherwise.
 */
package com.selrizo.hzo.bean;

/**
 * 本地文件信息，音频文件的类型为3
 */
public class FileBean {

	private String fileName;
	private String filePath;
	private int fileType;

	public FileBean(String fileName, String filePath, int fileType) {
		this.fileName = fileName;
		this.filePath = filePath;
		this.fileType = fileType;
	}

	public String getFileName() {
		return fileName;
	}

	public String getFilePath() {
		return filePath;
	}

	public int getFileType() {
		return fileType;
	}
}
